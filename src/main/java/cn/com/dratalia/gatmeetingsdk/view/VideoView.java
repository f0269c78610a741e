/*
 * Shows one meeting member as a tile: either their live video or a no-video placeholder, plus the
 * member's name, a mic-state icon and an operation marker. setUserID stores the id in userId and
 * looks up the member's video id through GATVideoRoomUtil. setUsrVideoId then refreshes the name,
 * marker and mic icon, and chooses between video and placeholder. Every refresh step reads the
 * userId field, so userId has to be assigned before setUsrVideoId runs. init calls setUserID(null)
 * so the tile starts in the empty, placeholder state.
 */
package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.model.VideoQuality;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

/**
 * 显示用的普通视频view、
 */
public class VideoView extends DoubleClickRelativeLayout implements GAVideo {
    private static final String TAG = "VideoView";
    public VideoUIView mVideoUIView = null;
    private TextView mNickNameTV = null;
    private String userId = "";
    private UsrVideoId usrVideoId;
    /**
     * Passed to the render view only inside hasVideo, so a new setQuality value takes effect the
     * next time the video is switched on.
     */
    private int quality = 1;
    private ImageView imageView;
    private ImageView iv;
    private RelativeLayout rl;
    private View llNoVideo;
    private TextView tvName;
    private View ivOperation;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context) {
        this(context, null);
    }

    // 初始化View
    private void init() {
        View.inflate(getContext(), R.layout.layout_video_view, this);
        mVideoUIView = findViewById(R.id.view_yuv_video);
        mNickNameTV = findViewById(R.id.tv_nickname);
        rl = findViewById(R.id.rl);
        llNoVideo = findViewById(R.id.ll_no_video);
        tvName = findViewById(R.id.tv_name);
        ivOperation = findViewById(R.id.iv_operation);
        iv = findViewById(R.id.iv);
        // An empty user id finds no video id, so a new tile shows the placeholder and hides the
        // nickname.
        setUserID(null);
    }

    @Override
    public UsrVideoId getUsrVideoId() {
        return usrVideoId;
    }

    @Override
    public void setUsrVideoId(UsrVideoId usrVideoId) {
        // These refreshes run on every call, even when the video id is unchanged, so calling
        // setUserID again with the same id still updates the name, marker and mic icon.
        showNickName();
        isOperation();
        setMicAble();
        if (usrVideoId == null) {
            this.usrVideoId = usrVideoId;
            noVideo(); // 用户直播状态被关闭
            mNickNameTV.setVisibility(View.GONE);
            postInvalidate();
        } else {
            mNickNameTV.setVisibility(View.VISIBLE);
            // The render view is rebound only when the new id is not equal to the stored one;
            // passing the same id again leaves the current video untouched.
            if (!usrVideoId.equals(this.usrVideoId)) {
                this.usrVideoId = usrVideoId;
                switchVideo(); // 视频状态发生改变
                postInvalidate();

            }
        }
    }

    private void isOperation() {
        // The marker shows only when the id contains "@teachClient"; an empty id, as after
        // releaseView, hides it.
        if (userId.contains("@teachClient")) {
            ivOperation.setVisibility(VISIBLE);
        } else {
            ivOperation.setVisibility(GONE);
        }
    }


    private void setMicAble() {
        ASTATUS astatus = GATVideoRoomUtil.getAudioStatus(userId);
        // A mic that is still opening gets the same icon as an open one; any status other than
        // open, opening or ANULL shows the closed icon.
        if (ASTATUS.AOPEN.equals(astatus) || ASTATUS.AOPENING.equals(astatus)) {
            iv.setImageResource(R.mipmap.mic_opened);
        } else if (ASTATUS.ANULL.equals(astatus)) {
            iv.setImageResource(R.mipmap.video_mic_null);
        } else {
            iv.setImageResource(R.mipmap.mic_closed);
        }
    }

    private void switchVideo() {
        // Even with a non-null video id, the placeholder is shown when the room reports the user's
        // video as not open.
        if (GATVideoRoomUtil.isOpenVideo(userId)) {
            hasVideo();
        } else {
            noVideo();
        }
    }

    private void hasVideo() {
        llNoVideo.setVisibility(View.GONE);
        mVideoUIView.setVisibility(View.VISIBLE);
        mVideoUIView.setUsrVideoId(usrVideoId, quality);
    }

    private void noVideo() {
        mVideoUIView.setVisibility(View.GONE);
        llNoVideo.setVisibility(View.VISIBLE);
    }

    public void releaseView() {
        setUserID(null);
    }

    public void setInVisible() {
        setVisibility(View.GONE);
        mVideoUIView.setVisibility(GONE);
    }

    private void showNickName() {
        rl.setVisibility(VISIBLE);
        MemberInfo info = GATVideoRoomUtil.getMemberInfo(userId);
        String name = "";
        if (info != null) {
            // An unknown member leaves both name labels empty.
            name = info.nickName;
        }
        mNickNameTV.setText(name);
        tvName.setText(name);
    }

    public void setVisible() {
        setVisibility(View.VISIBLE);
        mVideoUIView.setVisibility(View.VISIBLE);
    }

    public void setVisible(boolean isShow) {
        if (isShow) {
            setVisible();
        } else {
            setInVisible();
        }
    }

    public void setQuality(VideoQuality quality) {
        this.quality = quality.value();
    }

    @Override
    public String getUserID() {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    @Override
    public void setUserID(String usrId) {
        if (TextUtils.isEmpty(usrId)) {
            // Null is turned into "" here, so userId is never null for the contains check and the
            // room lookups.
            usrId = "";
        }
        userId = usrId;
        setUsrVideoId(GATVideoRoomUtil.getUsrVideoId(usrId));
    }

    /**
     * show(false) hides both the video and the placeholder; show(true) reveals only the render
     * view and leaves the placeholder as it was.
     */
    public void show(boolean show) {
        if (show) {
            mVideoUIView.setVisibility(View.VISIBLE);
        } else {
            llNoVideo.setVisibility(View.GONE);
            mVideoUIView.setVisibility(View.GONE);
        }
    }
}
