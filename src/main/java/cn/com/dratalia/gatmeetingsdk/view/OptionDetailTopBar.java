/*
 * A top bar for the meeting detail screen, with speaker, camera switch, exit, back and orientation
 * buttons. init inflates the layout into this view and registers this view as the click listener
 * for them. onClick posts a HideEvent on the default EventBus and then forwards the tap to the
 * OptionDetailTopBarLister, if one is set. updateSpeakerBtn and updateLandscapeAndPortrait let the
 * host redraw icons after it has acted, and the speaker method also sets the meeting SDK's volume.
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

public class OptionDetailTopBar extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private ImageView speakerOut;
    private FrameLayout fl_back;
    private ImageView cameraSwitch;
    private TextView exitMeeting;

    private OptionDetailTopBarLister optionTopBarLister;
    private FrameLayout frameLayout;
    private FrameLayout landscape_and_portrait;
    private ImageView landscape;

    public void setOptionTopBarLister(OptionDetailTopBarLister optionTopBarLister) {
        this.optionTopBarLister = optionTopBarLister;
    }

    public OptionDetailTopBar(Context context) {
        this(context,null);
    }

    public OptionDetailTopBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public OptionDetailTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before init runs, because init inflates the layout with this context.
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.layout_main_detail_option_topbar,this);

        this.speakerOut = view.findViewById(R.id.speaker_out);
        // fl_back and frameLayout both look up R.id.rl, so they hold the same view. A tap there
        // reaches the R.id.rl branch of onClick and calls back().
        this.fl_back = view.findViewById(R.id.rl);
        this.cameraSwitch = view.findViewById(R.id.camera_switch);
        this.exitMeeting = view.findViewById(R.id.exit_meeting);
        this.frameLayout = view.findViewById(R.id.rl);
        this.landscape = view.findViewById(R.id.landscape);
        this.landscape_and_portrait = view.findViewById(R.id.rl_landscape_portrait);
        this.landscape_and_portrait.setOnClickListener(this);

        this.speakerOut.setOnClickListener(this);
        this.cameraSwitch.setOnClickListener(this);
        this.exitMeeting.setOnClickListener(this);
        this.frameLayout.setOnClickListener(this);
        this.fl_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new HideEvent());
        int viewId = v.getId();
        if (viewId == R.id.speaker_out) {
            if (this.optionTopBarLister != null) {
                // The speaker ImageView is passed along so that the listener can act on the button
                // itself.
                this.optionTopBarLister.speakerOut(speakerOut);
            }
        } else if (viewId == R.id.camera_switch) {
            if (this.optionTopBarLister != null) {
                this.optionTopBarLister.switchCamera();
            }
        } else if (viewId == R.id.exit_meeting) {
            if (this.optionTopBarLister != null) {
                this.optionTopBarLister.exitRoom();
            }
        } else if (viewId == R.id.rl) {
            if(this.optionTopBarLister!=null){
                this.optionTopBarLister.back();
            }
        } else if (viewId == R.id.rl_landscape_portrait) {
            if(this.optionTopBarLister!=null){
                this.optionTopBarLister.landscapeOrPortrait();
            }
        }
    }

    /**
     * true selects the landscape icon and false the portrait one. This changes only the image, not
     * the screen orientation.
     */
    public void updateLandscapeAndPortrait(boolean status) {
        if (status) {
            landscape.setImageResource(R.mipmap.landscape);
        } else {
            landscape.setImageResource(R.mipmap.portralt);
        }
    }

    /**
     * Keeps the icon and the audio output in step. Off sets the GATVideoMeeting speaker volume to
     * 0 and on sets it to 255, so a call mutes or unmutes playback as well as redrawing the
     * button.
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

    /**
     * Each method answers one button. Rotation is left to the host, which then calls
     * updateLandscapeAndPortrait to refresh the icon.
     */
    public interface OptionDetailTopBarLister {
        void back();
        void exitRoom();
        void switchCamera();
        void speakerOut(ImageView id);
        void landscapeOrPortrait();
    }

}
