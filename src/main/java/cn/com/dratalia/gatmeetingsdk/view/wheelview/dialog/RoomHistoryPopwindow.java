package cn.com.dratalia.gatmeetingsdk.view.wheelview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.IWheel;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelItem;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelItemView;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker popup window.
 */
public class RoomHistoryPopwindow extends PopupWindow {

    private TextView tvClear, tvOk, tvTitle;
    Context mContext;
    private LayoutInflater mInflater;
    private View mContentView;
    private WheelItemView wheelItem;

    public RoomHistoryPopwindow(Context context) {
        super(context);
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout width and height are ignored; the popup
        // sizes itself by WRAP_CONTENT below.
        mContentView = mInflater.inflate(R.layout.popup_roomid_history_wheel, null);
        this.setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // The interceptor runs before PopupWindow's own touch handling. Consuming ACTION_OUTSIDE
        // skips the default dismiss, so a touch outside leaves the popup open even though outside
        // touches are enabled.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        initView();
        initListener();
    }

    private void initListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the last index set by the wheel listener or setSelected; if neither ran,
                // the field default 0 is sent, even for an empty list.
                if (callBack != null) {
                    callBack.selectItem(index);
                }
                dismiss();

            }
        });

        // Both Clear and OK dismiss the popup whether or not a callback is set.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clear();
                }
                dismiss();
            }
        });

        wheelItem.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int selectedIndex) {
                // Keeps index in step with the wheel so OK reports the latest selection.
                index = selectedIndex;
            }
        });
    }

    private int index;

    /**
     * set ok button name.
     */
    public void setOKButton(CharSequence okName) {
        tvOk.setText(okName);
    }

    /**
     * set clear button name.
     */
    public void setClearButton(CharSequence clearName) {
        tvClear.setText(clearName);
    }

    /**
     * set dialog  title.
     */
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * init views.
     */
    private void initView() {
        tvClear = mContentView.findViewById(R.id.wheel_id_title_bar_cancel);
        tvOk = mContentView.findViewById(R.id.wheel_id_title_bar_ok);
        tvTitle = mContentView.findViewById(R.id.wheel_id_title_bar_title);
        wheelItem = mContentView.findViewById(R.id.wheel_view);
    }

    /**
     * execute when wheelview selected.
     *
     * @param wheel         current wheel view.
     * @param selectedIndex selected index.
     */
    private void executeSelected(WheelItemView wheel, int selectedIndex) {
        // While the wheel is GONE (no items) only the index field changes; before the popup is on
        // screen the wheel is still moved, so it shows the index that OK reports.
        if (wheel.getVisibility() == View.VISIBLE) {
            wheel.setSelectedIndex(selectedIndex);

        }
    }

    /**
     * 回调.
     */
    OnClickCallBack callBack;

    /**
     * selectItem receives the wheel index, which matches the position in the list given to
     * setItems.
     */
    public interface OnClickCallBack {
        void selectItem(int selected);

        void clear();

        void delete(int position);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * set default items.
     *
     * @param items          items will be set.
     */
    public void setItems(List<RoomIdHistoryBean.RoomBean> items) {
        // An empty list gives a zero-length array, which hides the wheel; a null list throws here.
        WheelItem[] wheelItems = new WheelItem[items.size()];
        for (int i = 0, n = items.size(); i < n; i++) {
            // For name "A" and id 12 the row reads "A : 12".
            wheelItems[i] = new WheelItem(items.get(i).getName() + " : " + items.get(i).getId());
        }
        setItems(wheelItems, -1);
    }

    /**
     * set default items and offset.
     *
     * @param datas   items will be set.
     * @param offsetX offset will be set. unit is px.
     */
    public void setItems(IWheel[] datas, int offsetX) {
        // -1 means "use the default dimension", so an offset of exactly -1 px cannot be requested.
        if (offsetX == -1) {
            offsetX = mContext.getResources().
                    getDimensionPixelSize(R.dimen.wheel_picker_total_offset_x);
        }

        updateShowPicker(wheelItem, datas);
        updateOffsetX(offsetX);
    }

    /**
     * show or hide wheelview.
     *
     * @param wheel current wheel view.
     * @param datas items will be set.
     */
    private void updateShowPicker(WheelItemView wheel, IWheel[] datas) {
        // Null or empty input hides the wheel and leaves its previous items in place.
        boolean wheelEnable = (datas != null && datas.length != 0);
        wheel.setVisibility(wheelEnable ? View.VISIBLE : View.GONE);
        if (wheelEnable) {
            wheel.setItems(datas);
        }
    }

    /**
     * update wheel view offset.
     *
     * @param offsetX will be set.
     */
    private void updateOffsetX(int offsetX) {
        List<WheelItemView> wheels = new ArrayList<>();
        // At most one wheel is collected, so the size > 2 branch is not reached and the wheel ends
        // with offset 0. Before the popup is shown the list is empty and nothing is reset.
        addVisibleView(wheels, wheelItem);
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setTotalOffsetX(0);
        }
        if (wheels.size() > 2) {
            wheels.get(0).setTotalOffsetX(offsetX);
            wheels.get(wheels.size() - 1).setTotalOffsetX(-offsetX);
        }
    }

    /**
     * add visible wheel to list.
     *
     * @param wheels output list.
     * @param wheel  check visible.
     */
    private void addVisibleView(List<WheelItemView> wheels, WheelItemView wheel) {
        if (wheel.isShown()) {
            wheels.add(wheel);
        }
    }

    /**
     * set default select.
     *
     * @param defaultSelectIndex default select index.
     */
    public void setSelected(int defaultSelectIndex) {
        // Set first so OK returns this index even while the wheel is not shown yet.
        index = defaultSelectIndex;
        executeSelected(wheelItem, defaultSelectIndex);
    }
}
