/*
 * A reusable title bar with a back area, a centre title, an optional right area holding a text or
 * an icon, and a content text. initView inflates the title layout into this view, hides the right
 * area and registers this view for clicks on the back and right areas. onClick forwards those taps
 * to the TitleClick callback if one is set. Callers customise the bar through the setters, or by
 * reaching the inner views through the getters.
 */
package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;

/**
 * 自定义TitleBar控件
 *
 */

public class TitleBar extends FrameLayout implements View.OnClickListener {
    /**
     * title
     */
    private TextView titleText;
    /**
     * right
     */
    private TextView tvRight;
    /**
     * iv_back
     */
    private ImageView ivBack;

    /**
     * The back container is what receives taps; ivBack inside it only shows the image.
     */
    private FrameLayout flBack;
    /**
     * iv_right
     */
    private ImageView titleIv;
    private FrameLayout flRight;
    private RelativeLayout root;
    private TextView tvContent;
    private Context context;
    private TitleClick titleClick;

    public TextView getTvContent() {
        return tvContent;
    }

    public TitleClick getTitleClick() {
        return titleClick;
    }

    public void setTitleClick(TitleClick titleClick) {
        this.titleClick = titleClick;
    }

    public FrameLayout getFlRight() {
        return flRight;
    }

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //绑定layout里面的ID
        View v = mInflater.inflate(R.layout.title, this);
        tvRight = v.findViewById(R.id.tv_right);
        ivBack = v.findViewById(R.id.iv_back);
        flBack = v.findViewById(R.id.fl_back);
        flBack.setOnClickListener(this);
        titleText = v.findViewById(R.id.title_text);
        titleIv = v.findViewById(R.id.title_iv);
        flRight = v.findViewById(R.id.fl_right);
        flRight.setOnClickListener(this);
        root = v.findViewById(R.id.root);
        // The right area starts hidden, and no method here shows it again, so callers make it
        // visible themselves through getFlRight().
        flRight.setVisibility(GONE);
        tvContent = v.findViewById(R.id.tv_content);
        //使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public void setMiddleText(String middleText) {
        titleText.setText(middleText);
    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * Switches the right area to icon mode by showing titleIv and hiding tvRight. It leaves
     * flRight's visibility unchanged, so the icon stays hidden until flRight is shown.
     */
    public void setImageViewRightResource(@DrawableRes int reID) {
        titleIv.setVisibility(VISIBLE);
        titleIv.setImageResource(reID);
        tvRight.setVisibility(GONE);
    }

    public ImageView getTitleIv() {
        return titleIv;
    }


    public ImageView getIvBack() {
        return ivBack;
    }

    public void setImageViewBackResource(@DrawableRes int reID) {
        ivBack.setImageResource(reID);
    }

    public TextView getTvRight() {
        return tvRight;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the two containers registered in initView reach here. When no TitleClick is set,
        // their taps are dropped.
        if (viewId == R.id.fl_back) {
            if (titleClick != null) {
                titleClick.backClick();
            }
        } else if (viewId == R.id.fl_right) {
            if (titleClick != null) {
                titleClick.rightClick();
            }
        }
    }


    public interface TitleClick {
        void backClick();

        void rightClick();
    }
}
