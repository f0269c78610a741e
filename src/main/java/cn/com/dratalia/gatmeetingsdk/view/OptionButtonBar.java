/*
 * A bottom bar of meeting controls for microphone, camera, participants, more and share. The
 * constructors inflate the bar's layout into this view and register this view as the click
 * listener for each button. onClick first posts a HideEvent on the default EventBus, then forwards
 * the tap to the OptionButtonBarListen set by the host, if there is one. The bar never changes its
 * own icons on a tap; the host redraws them through updateMic, updateCamera and showMember once it
 * knows the new state.
 */
package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.event.HideEvent;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;

import org.greenrobot.eventbus.EventBus;

/**
 * 按钮区域
 */

public class OptionButtonBar extends RelativeLayout implements View.OnClickListener {
    private ImageView imageViewMore;
    private TextView textViewMore;

    /**
     * Receives the forwarded taps. It may stay null, in which case a tap still posts the HideEvent
     * but no callback runs.
     */
    private OptionButtonBarListen optionButtonBarListen;



    public void setOptionButtonBarListen(OptionButtonBarListen optionButtonBarListen) {
        this.optionButtonBarListen = optionButtonBarListen;
    }

    public OptionButtonBar(Context context) {
        this(context, null);
    }

    public OptionButtonBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs exactly once however the view is created,
     * including inflation from XML.
     */
    public OptionButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private ImageView imageViewMicOpened;
    private TextView textViewMicOpened;
    private LinearLayout linearLayoutMicOpened;
    private LinearLayout linearLayoutMore;


    private TextView textViewChat;
    private LinearLayout linearLayoutChat;


    private LinearLayout linearLayoutCameraOpened;
    private ImageView imageViewOpened;
    private TextView textViewOpened;

    /**
     * Bound to the same R.id.more view as linearLayoutMore. setMore only replaces this reference;
     * the click listener set in init stays on the view that was inflated.
     */
    private LinearLayout more;

    public View getShare() {
        return share;
    }

    private View share;

    public LinearLayout getMore() {
        return more;
    }

    public void setMore(LinearLayout more) {
        this.more = more;
    }

    private void init() {
        // Passing this as the root attaches the layout's children to the bar itself, so the
        // findViewById calls below search only this bar's subtree.
        View view = View.inflate(getContext(), R.layout.layout_main_option_buttom_bar, this);

        linearLayoutMicOpened = view.findViewById(R.id.ll_mic_opened);
        imageViewMicOpened = view.findViewById(R.id.iv_mic_opened);
        textViewMicOpened = view.findViewById(R.id.tv_mic_opened);
        linearLayoutCameraOpened = view.findViewById(R.id.camera_opened);
        imageViewOpened = view.findViewById(R.id.iv_opened);
        more = view.findViewById(R.id.more);
        textViewOpened = view.findViewById(R.id.tv_opened);
        linearLayoutChat = view.findViewById(R.id.chat);
        imageViewChat = view.findViewById(R.id.iv_chat);
        textViewChat = view.findViewById(R.id.tv_chat);


        linearLayoutMore = view.findViewById(R.id.more);
        imageViewMore = view.findViewById(R.id.iv_more);
        textViewMore = view.findViewById(R.id.tv_more);


        share = view.findViewById(R.id.ll_share);
        // All five buttons share this one listener, and onClick tells them apart by view id.
        linearLayoutMicOpened.setOnClickListener(this);
        linearLayoutCameraOpened.setOnClickListener(this);
        linearLayoutChat.setOnClickListener(this);
        linearLayoutMore.setOnClickListener(this);
        share.setOnClickListener(this);

    }

    private ImageView imageViewChat;

    @Override
    public void onClick(View v) {
        // Posted before the id check and before the listener null check, so any tap on the bar
        // sends a HideEvent even when no listener is set.
        EventBus.getDefault().post(new HideEvent());
        int viewId = v.getId();
        if (viewId == R.id.ll_mic_opened) {
            if (this.optionButtonBarListen != null) {
                this.optionButtonBarListen.voiceCloseAndOpen();
            }
        } else if (viewId == R.id.camera_opened) {
            if (this.optionButtonBarListen != null) {
                this.optionButtonBarListen.videoCloseAndOpen();
            }
        } else if (viewId == R.id.chat) {
            if (this.optionButtonBarListen != null) {
                this.optionButtonBarListen.participantsClick();
            }
        } else if (viewId == R.id.more) {
            if (this.optionButtonBarListen != null) {
                this.optionButtonBarListen.moreClick();
            }
        } else if (viewId == R.id.ll_share) {
            if (this.optionButtonBarListen != null) {
                this.optionButtonBarListen.share();
            }
        }
    }

    /**
     * false shows the closed-camera icon with #ff3424 text, and true shows the open icon with
     * white text; the image and the colour change together.
     */
    public void updateCamera(boolean camera) {
        if (!camera) {
            imageViewOpened.setImageResource(R.mipmap.camera_closed);
            textViewOpened.setTextColor(Color.parseColor("#ff3424"));
        } else {
            imageViewOpened.setImageResource(R.mipmap.camera_opened);
            textViewOpened.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void updateMic(boolean mic) {
        if (!mic) {
            imageViewMicOpened.setImageResource(R.mipmap.mic_closed);
            textViewMicOpened.setTextColor(Color.parseColor("#ff3424"));
        } else {
            imageViewMicOpened.setImageResource(R.mipmap.mic_opened);
            textViewMicOpened.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    /**
     * Maps the SDK audio status onto three looks. AOPEN and AOPENING both count as on, so the icon
     * turns open while the mic is still starting. ANULL gives the closed icon with white text, and
     * any other status gives the closed icon with #ff3424 text. astatus must not be null, because
     * equals is called on it.
     */
    public void updateMic(ASTATUS astatus) {
        if( astatus.equals(ASTATUS.AOPEN)||astatus.equals(ASTATUS.AOPENING)){
            imageViewMicOpened.setImageResource(R.mipmap.mic_opened);
            textViewMicOpened.setTextColor(Color.parseColor("#ffffff"));
        }else {
            if(astatus.equals(ASTATUS.ANULL)){
                imageViewMicOpened.setImageResource(R.mipmap.mic_closed);
                textViewMicOpened.setTextColor(Color.parseColor("#ffffff"));
            }else {
                imageViewMicOpened.setImageResource(R.mipmap.mic_closed);
                textViewMicOpened.setTextColor(Color.parseColor("#ff3424"));
            }
        }

    }

    /**
     * 是否是开课方, 控制与会人的显示
     * @param show
     */
    public void showMember (boolean show) {
        // GONE rather than INVISIBLE, so the hidden participants button takes no space in the
        // layout and cannot be tapped.
        this.linearLayoutChat.setVisibility(show? View.VISIBLE: View.GONE);
    }

    /**
     * One callback per button. The implementer changes the state and then calls the matching
     * update method to refresh the bar.
     */
    public interface OptionButtonBarListen {

        void voiceCloseAndOpen();
        void videoCloseAndOpen();
        void participantsClick();
        void moreClick();

        void share();
    }
}
