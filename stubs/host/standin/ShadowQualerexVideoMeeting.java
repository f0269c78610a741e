package standin;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the native half of QualerexVideoMeeting (see MeetingEngine).
 */
@Implements(value = QualerexVideoMeeting.class, isInAndroidSdk = false)
public class ShadowQualerexVideoMeeting {

    @Implementation
    protected void setCallback(QualerexVideoMeeting.QualerexVideoCallback callback) {
        // Every callback reaches the app through MeetingEngine.delayed, on the main looper and
        // LATENCY_MS after the engine event.
        MeetingEngine.meetingCallback = MeetingEngine.delayed(QualerexVideoMeeting.QualerexVideoCallback.class, callback);
    }

    @Implementation
    protected void enterMeeting(int meetID, String pswd, String userID, String nickName) {
        // The password is never passed on, so any pswd enters the room.
        MeetingEngine.enterMeeting(meetID, userID, nickName);
    }

    @Implementation
    protected void exitMeeting() {
        MeetingEngine.exitMeeting();
    }

    @Implementation
    protected ArrayList<MemberInfo> getAllMembers() {
        return MeetingEngine.members();
    }

    @Implementation
    protected MemberInfo getMemberInfo(String userID) {
        MeetingEngine.Member m = MeetingEngine.member(userID);
        return m == null ? null : m.info();
    }

    @Implementation
    protected void setNickName(String userID, String nickName) {
        MeetingEngine.setNickName(userID, nickName);
    }

    @Implementation
    protected String getNickName(String userID) {
        MeetingEngine.Member m = MeetingEngine.member(userID);
        return m == null ? "" : m.nickName;
    }

    @Implementation
    protected String getMyUserID() {
        return MeetingEngine.loginUserID == null ? "" : MeetingEngine.loginUserID;
    }

    @Implementation
    protected void setAudioCfg(AudioCfg cfg) {
    }

    @Implementation
    protected void openMic(String userID) {
        MeetingEngine.setAudio(userID, true);
    }

    @Implementation
    protected void closeMic(String userID) {
        MeetingEngine.setAudio(userID, false);
    }

    @Implementation
    protected ASTATUS getAudioStatus(String userID) {
        MeetingEngine.Member m = MeetingEngine.member(userID);
        return m == null ? ASTATUS.ANULL : m.audio;
    }

    @Implementation
    protected boolean setSpeakerVolume(int level) {
        // Any level is stored as given, with no range check, and the call always reports success.
        MeetingEngine.speakerVolume = level;
        return true;
    }

    @Implementation
    protected int getSpeakerVolume() {
        return MeetingEngine.speakerVolume;
    }

    /**
     * Mute is not recorded here, so it changes neither getSpeakerVolume nor anything MeetingEngine
     * reports.
     */
    @Implementation
    protected void setSpeakerMute(boolean mute) {
    }

    @Implementation
    protected boolean setSpeakerOut(boolean speakerOut) {
        return true;
    }

    @Implementation
    protected ArrayList<UsrVideoInfo> getAllVideoInfo(String userID) {
        MeetingEngine.Member m = MeetingEngine.member(userID);
        return m == null ? new ArrayList<UsrVideoInfo>() : new ArrayList<>(m.cameras);
    }

    @Implementation
    protected void setVideoCfg(VideoCfg cfg) {
    }

    @Implementation
    protected void watchVideos(ArrayList<UsrVideoId> ids) {
        MeetingEngine.watchVideos(ids);
    }

    @Implementation
    protected ArrayList<UsrVideoId> getWatchableVideos() {
        return MeetingEngine.watchableVideos();
    }

    @Implementation
    protected void openVideo(String userID) {
        MeetingEngine.setVideo(userID, true);
    }

    @Implementation
    protected void closeVideo(String userID) {
        MeetingEngine.setVideo(userID, false);
    }

    @Implementation
    protected VSTATUS getVideoStatus(String userID) {
        MeetingEngine.Member m = MeetingEngine.member(userID);
        return m == null ? VSTATUS.VNULL : m.video;
    }

    @Implementation
    protected short getDefaultVideo(String userID) {
        MeetingEngine.Member m = MeetingEngine.member(userID);
        return m == null ? -1 : m.defaultVideo;
    }

    @Implementation
    protected void setDefaultVideo(String userID, short videoID) {
        MeetingEngine.setDefaultVideo(userID, videoID);
    }

    @Implementation
    protected boolean getVideoImg(UsrVideoId id, VideoFrame frame) {
        return MeetingEngine.fillVideoFrame(id, frame);
    }

    @Implementation
    protected boolean getShareScreenDecodeImg(RawFrame frame) {
        return MeetingEngine.fillShareFrame(frame);
    }

    @Implementation
    protected void sendMarkData(ScreenMarkData mark) {
        MeetingEngine.sendMark(mark);
    }

    @Implementation
    protected void getAllMarkData() {
        MeetingEngine.allMarks();
    }

    @Implementation
    protected boolean isMarkedState() {
        return MeetingEngine.markStarted;
    }

    @Implementation
    protected boolean isEnableOtherMark() {
        return MeetingEngine.otherMarkEnabled;
    }
}
