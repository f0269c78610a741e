/*
 * Exposes the meeting API as one shared object. Nearly every operation is a native method; the few
 * Java methods forward listener registration to MeetingCallback's single instance or wrap a native
 * call with a default argument. QualerexVideoCallback declares the events, among them result
 * events such as enterMeetingRslt and startScreenShareRslt, covering members, audio, video, screen
 * sharing and marking, whiteboards, net disk, mixers, recording and media. Image methods take a
 * frame object from the caller and return a boolean, which the one-argument getVideoImg turns into
 * either the frame or null.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

import java.util.ArrayList;

/**
 * 会议管理类：成员、音视频、屏幕共享与标注
 */
public final class QualerexVideoMeeting {
    /**
     * Also the lock object for getInstance.
     */
    private static String TAG = "QualerexVideoMeeting";
    private static QualerexVideoMeeting mInstance = null;

    private QualerexVideoMeeting() {}

    /**
     * Lazy creation inside the synchronized block yields one instance, however many threads make
     * the first call.
     */
    public static QualerexVideoMeeting getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoMeeting();
            }
            return mInstance;
        }
    }

    /**
     * Adds a listener to the MeetingCallback dispatcher, which init installs as the native callback.
     */
    public void registerCallback(QualerexVideoCallback callback) {
        MeetingCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexVideoCallback callback) {
        // Counterpart of registerCallback; it forwards the removal to the same MeetingCallback
        // instance.
        MeetingCallback.getInstance().unregisterCallback(callback);
    }

    /**
     * 获取某个成员的视频图像，无图像时返回 null
     */
    public RawFrame getVideoImg(UsrVideoId usrVideoId) {
        // A fresh VideoFrame on every call, so each call returns a distinct object. Because it is
        // returned as a RawFrame, VideoFrame must be a RawFrame subtype.
        VideoFrame frame = new VideoFrame();
        // The boolean from the native overload decides the result: true returns the filled frame,
        // and false returns null.
        return getVideoImg(usrVideoId, frame) ? frame : null;
    }

    /**
     * Same as sendIMmsg(text, toUserID, cookie) with an empty cookie.
     */
    public String sendIMmsg(String text, String toUserID) {
        return sendIMmsg(text, toUserID, "");
    }

    /**
     * Called once from QualerexVideoSDK.init with the MeetingCallback dispatcher.
     */
    native void setCallback(QualerexVideoCallback callback);

    /**
     * Returns nothing; QualerexVideoCallback declares enterMeetingRslt, which carries an error
     * code.
     */
    public native void enterMeeting(int meetID, String pswd, String userID, String nickName);

    public native void exitMeeting();

    /**
     * Each MemberInfo turns integer status codes into ASTATUS and VSTATUS through private setters
     * that index the enum constants in declaration order.
     */
    public native ArrayList<MemberInfo> getAllMembers();

    public native MemberInfo getMemberInfo(String userID);

    public native void setNickName(String userID, String nickName);

    public native String getNickName(String userID);

    public native boolean isUserInMeeting(String userID);

    public native String getMyUserID();

    public native void setAudioCfg(AudioCfg cfg);

    public native AudioCfg getAudioCfg();

    public native boolean setMicVolumeScaling(int scale);

    public native int getMicEnergy(String userID);

    public native void openMic(String userID);

    public native void closeMic(String userID);

    public native ASTATUS getAudioStatus(String userID);

    public native boolean setSpeakerVolume(int level);

    public native int getSpeakerVolume();

    public native void setSpeakerMute(boolean bMute);

    public native boolean getSpeakerMute();

    public native boolean setSpeakerOut(boolean speakerOut);

    public native boolean getSpeakerOut();

    public native ArrayList<UsrVideoInfo> getAllVideoInfo(String userID);

    public native void setVideoCfg(VideoCfg cfg);

    /**
     * Takes the whole list of UsrVideoId values at once; getWatchableVideos returns lists of the
     * same element type.
     */
    public native void watchVideos(ArrayList<UsrVideoId> usrVideoIds);

    public native ArrayList<UsrVideoId> getWatchableVideos();

    public native boolean isScreenShareStarted();

    public native void openVideo(String userID);

    public native void closeVideo(String userID);

    public native VSTATUS getVideoStatus(String userID);

    /**
     * Video IDs here and in setDefaultVideo, getLocalVideoParams and setLocalVideoParam are short,
     * so callers holding an int must narrow it.
     */
    public native short getDefaultVideo(String userID);

    public native void setDefaultVideo(String userID, short videoID);

    /**
     * Fills the caller's frame; the one-argument getVideoImg above wraps this call.
     */
    public native boolean getVideoImg(UsrVideoId usrVideoId, VideoFrame frame);

    /**
     * Returns all parameters as one String, while setLocalVideoParam sets a single name and value
     * pair at a time, both as strings.
     */
    public native String getLocalVideoParams(short videoID);

    public native void setLocalVideoParam(short videoID, String param, String value);

    public native VIDEO_WALL_MODE getVideoWallMode();

    public native void setVideoWallMode(VIDEO_WALL_MODE wallMode);

    public native void setMainVideo(String userID);

    public native String getMainVideo();

    /**
     * Returns a String at once; the callback interface declares sendIMmsgRlst, which carries a
     * String, an error code and another String.
     */
    public native String sendIMmsg(String text, String toUserID, String cookie);

    /**
     * Same fill-and-return-boolean shape as getVideoImg, but with a RawFrame the caller supplies
     * and no Java wrapper.
     */
    public native boolean getMediaImg(String userID, RawFrame frame);

    public native boolean getShareScreenDecodeImg(RawFrame frame);

    public native void sendMarkData(ScreenMarkData markData);

    /**
     * Returns void; the callback interface declares sendAllMarkData, which delivers a list of
     * ScreenMarkData.
     */
    public native void getAllMarkData();

    public native boolean isMarkedState();

    public native boolean isEnableOtherMark();

    /**
     * Meeting events. Instances are added with registerCallback and receive them through
     * MeetingCallback on the main thread.
     */
    public interface QualerexVideoCallback {
        /**
         * Every method is abstract with no default, so an implementation must define each one,
         * including events it ignores.
         */
        void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err);
        void userEnterMeeting(String s);
        void userLeftMeeting(String s);
        void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err);
        void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String s, String s1);
        void notifyNickNameChanged(String s, String s1, String s2);
        void meetingStopped();
        void meetingDropped();
        void notifyRoomStateChanged(boolean b);
        void notifyLockRoomFail(boolean b);
        void netStateChanged(int i);
        void micEnergyUpdate(String s, int i, int i1);
        void audioDevChanged();
        void notifyAudioPCMData(int i, byte[] bytes);
        void recordErr(CRVIDEOSDK_ERR_DEF err);
        void audioStatusChanged(String s, ASTATUS astatus, ASTATUS astatus1);
        void notifyAllAudioClose(String s);
        void openVideoRslt(String s, boolean b);
        void videoStatusChanged(String s, VSTATUS vstatus, VSTATUS vstatus1);
        void notifyVideoData(UsrVideoId usrVideoId, long l);
        void videoDevChanged(String s);
        void defVideoChanged(String s, short i);
        void recordStateChanged(int i);
        void cancelUploadRecordFileErr(int i);
        void startScreenShareRslt(CRVIDEOSDK_ERR_DEF err);
        void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF err);
        void notifyScreenShareStarted();
        void notifyScreenShareStopped();
        void notifyScreenShareData(String s, Rect rect, Size size);
        void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF err);
        void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF err);
        void notifyScreenMarkStarted();
        void notifyScreenMarkStopped();
        void enableOtherMark(boolean b);
        void sendMarkData(ScreenMarkData screenMarkData);
        void sendAllMarkData(ArrayList<ScreenMarkData> arrayList);
        void clearAllMarks();
        void sendIMmsgRlst(String s, CRVIDEOSDK_ERR_DEF err, String s1);
        void notifyIMmsg(String s, String s1, int i);
        void notifySwitchToPage(MAIN_PAGE main_page, SubPage subPage);
        void notifyVideoWallMode(VIDEO_WALL_MODE video_wall_mode);
        void notifyMainVideo(String s);
        void notifyInitBoards(ArrayList<SubPageInfo> arrayList);
        void notifyInitBoardPageDat(SubPage subPage, int i, String s, String s1, String s2);
        void notifyCreateBoard(SubPageInfo subPageInfo, String s);
        void notifyCloseBoard(SubPage subPage, String s);
        void notifyAddBoardElement(SubPage subPage, int i, String s, String s1);
        void notifyModifyBoardElement(SubPage subPage, int i, String s, String s1);
        void notifyDelBoardElement(SubPage subPage, int i, ArrayList<String> arrayList, String s);
        void notifyMouseHotSpot(SubPage subPage, int i, int i1, int i2, String s);
        void notifyBoardCurPageNo(SubPage subPage, int i, int i1, int i2, String s);
        void getNetDiskSummaryRslt(DiskSummary diskSummary);
        void getNetDiskFileListRslt(ArrayList<FileInfo> arrayList);
        void notifyNetDiskFileDeleteRslt(String s, boolean b);
        void notifyNetDiskTransforProgress(String s, int i, boolean b);
        void listNetDiskDocFileRslt(String s, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir netDiskDocDir);
        void getNetDiskDocFilePageInfoRslt(String s, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo netDiskDocFilePageInfo);
        void deleteNetDiskDocFileRslt(String s, CRVIDEOSDK_ERR_DEF err);
        void notifyNetDiskDocFileTrsfProgress(String s, int i);
        void locMixerStateChanged(String s, MIXER_STATE mixer_state);
        void locMixerOutputInfo(String s, String s1, MixerOutputInfo mixerOutputInfo);
        void svrMixerStateChanged(String s, MIXER_STATE mixer_state, CRVIDEOSDK_ERR_DEF err);
        void svrMixerCfgChanged();
        void svrMixerOutputInfo(MixerOutputInfo mixerOutputInfo);
        void notifyRecordFileStateChanged(String s, RECORD_FILE_STATE record_file_state);
        void uploadRecordFileSuccess(String s, String s1);
        void notifyRecordFileUploadProgress(String s, int i);
        void uploadRecordFileErr(String s, int i);
        void svrRecordStateChanged(RECORD_STATE record_state, CRVIDEOSDK_ERR_DEF err);
        void svrRecContentsChanged();
        void notifyMediaOpened(int i, Size size);
        void notifyMediaStart(String s);
        void notifyMediaStop(String s, MEDIA_STOP_REASON media_stop_reason);
        void notifyMediaPause(String s, boolean b);
        /**
         * notifyMediaOpened takes an int and a Size; the other media events each take a String
         * first.
         */
        void notifyMediaData(String s, int i);
    }
}
