/*
 * A top bar for the main meeting screen, with speaker, camera switch, exit and orientation
 * controls. init inflates the layout into this view and hooks clicks on the speaker and camera
 * containers, the exit text and the orientation container. onClick posts a HideEvent on the
 * default EventBus before handing the tap to the OptionTopBarLister, if one is set. The host
 * refreshes the bar through updateSpeakerBtn, which also sets the meeting SDK's speaker volume,
 * and through updateLandscapeAndPortrait and showLandOrPort.
 */
package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.event.HideEvent;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMeeting;

import org.greenrobot.eventbus.EventBus;

public class OptionTopBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Clickable containers around the speaker and camera icons. Taps are matched by the
     * containers' ids, fl_speaker and fl_camea, not by the icons inside them.
     */
    private View btnSpeaker,btnCamera;

    private Context context;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        EventBus.getDefault().post(new HideEvent());

        if (viewId == R.id.fl_speaker) {
            if (this.optionTopBarLister != null) {
                // Hands over the inner speaker icon rather than the container that was tapped.
                this.optionTopBarLister.speakerOut(speakerOut);
            }
        } else if (viewId == R.id.fl_camea) {
            if (this.optionTopBarLister != null) {
                this.optionTopBarLister.switchCamera();
            }
        } else if (viewId == R.id.exit_meeting) {
            if (this.optionTopBarLister != null) {
                this.optionTopBarLister.exitRoom();
            }
        } else if (viewId == R.id.rl_landscape_portrait) {
            if(this.optionTopBarLister!=null){
                this.optionTopBarLister.landscapeOrPortrait();
            }
        }
    }

    private ImageView speakerOut;
    private ImageView cameraSwitch;
    private TextView exitMeeting;

    private OptionTopBarLister optionTopBarLister;
    private ImageView landscape;
    private FrameLayout landscape_and_portrait;

    public OptionTopBar(Context context) {
        this(context, null);
    }

    public OptionTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOptionTopBarLister(OptionTopBarLister optionTopBarLister) {
        this.optionTopBarLister = optionTopBarLister;
    }

    private void init() {
        View view = View.inflate(context, R.layout.layout_main_option_topbar, this);

        this.btnSpeaker = view.findViewById(R.id.fl_speaker);
        this.btnCamera = view.findViewById(R.id.fl_camea);
        this.speakerOut = view.findViewById(R.id.speaker_out);
        this.cameraSwitch = view.findViewById(R.id.camera_switch);
        this.exitMeeting = view.findViewById(R.id.exit_meeting);

        this.btnSpeaker.setOnClickListener(this);
        this.btnCamera.setOnClickListener(this);
        this.exitMeeting.setOnClickListener(this);
        this.landscape = view.findViewById(R.id.landscape);
        this.landscape_and_portrait = view.findViewById(R.id.rl_landscape_portrait);
        this.landscape_and_portrait.setOnClickListener(this);

    }

    /**
     * Volume 0 when off and 255 when on, with the icon changed to match, so the button image
     * always reflects the muted state.
     */
    public void updateSpeakerBtn(boolean status) {
        if (!status) {
            speakerOut.setImageResource(R.mipmap.speek_out_close);
            GATVideoMeeting.getInstance().setSpeakerVolume(0);
        } else {
            speakerOut.setImageResource(R.mipmap.speek_out_open);
            GATVideoMeeting.getInstance().setSpeakerVolume(255);
        }
    }

    public void updateLandscapeAndPortrait(boolean status) {
        if (status) {
            landscape.setImageResource(R.mipmap.landscape);
        } else {
            landscape.setImageResource(R.mipmap.portralt);
        }
    }

    /**
     * Uses GONE, so the hidden orientation control takes no layout space and cannot be tapped.
     */
    public void showLandOrPort(boolean status){
        this.landscape_and_portrait.setVisibility(status==true?View.VISIBLE:View.GONE);
    }

    /**
     * Unlike the detail bar's listener, this one has no back callback.
     */
    public interface OptionTopBarLister {
        void exitRoom();
        void switchCamera();
        void speakerOut(ImageView id);
        void landscapeOrPortrait();
    }

}
