/*
 * Singleton that receives the SDK's meeting callbacks and passes each one on to every registered
 * listener. Each override wraps its call in an Event lambda and hands it to post, which queues a
 * message on the main looper; there each listener is called in turn. Registration and removal are
 * queued on the same handler, so the list is touched only on the main thread, and list changes
 * take effect in order with events. Listeners therefore hear events later than the SDK raises
 * them, on the main thread, whatever thread raised them.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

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

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 会议回调接口，主要用于多个CallBack消息派发。SDK内部使用
 */
final class MeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback {
    private static final String TAG = "MeetingCallback";
    /**
     * Handler on the main looper. Every list change and every delivery runs through it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static MeetingCallback mInstance = null;
    /**
     * Read and written only inside runnables on mMainHandler, so no lock is needed.
     */
    private final LinkedList<QualerexVideoMeeting.QualerexVideoCallback> mCallbacks = new LinkedList<>();

    /**
     * One pending delivery: given a listener, makes the matching call with the captured arguments.
     */
    private interface Event {
        void send(QualerexVideoMeeting.QualerexVideoCallback callback);
    }

    private MeetingCallback() {
    }

    public static MeetingCallback getInstance() {
        // Lazy creation under a lock, so concurrent first calls get the same instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MeetingCallback();
            }
            return mInstance;
        }
    }

    /**
     * As in HttpFileMgrCallback, list changes are posted to the main thread, in call order.
     */
    public void registerCallback(final QualerexVideoMeeting.QualerexVideoCallback callback) {
        mMainHandler.post(() -> {
            // contains uses equals, so registering the same listener twice keeps one entry, and it
            // receives each event once.
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        });
    }

    public void unregisterCallback(final QualerexVideoMeeting.QualerexVideoCallback callback) {
        // Removal is queued, so an event posted before this call still reaches the listener.
        // Removing a listener that is not in the list does nothing.
        mMainHandler.post(() -> mCallbacks.remove(callback));
    }

    /**
     * Hands the event to every listener on the main thread, in registration order; an exception
     * from one listener does not keep it from the others.
     */
    private void post(final Event event) {
        mMainHandler.post(() -> {
            // The list is read when this message runs, not when the event was raised. A listener
            // whose registration was queued earlier gets the event; one queued later does not.
            for (QualerexVideoMeeting.QualerexVideoCallback callback : new ArrayList<>(mCallbacks)) {
                try {
                    event.send(callback);
                } catch (Exception e) {
                    // Only Exception is caught. An Error thrown by a listener escapes the loop and
                    // skips the listeners after it.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
        // Like every override below, this returns at once, and the listener calls run later on the
        // main thread. Events posted from one thread arrive in the order they were raised.
        post(callback -> callback.enterMeetingRslt(err));
    }

    @Override
    public void userEnterMeeting(String s) {
        post(callback -> callback.userEnterMeeting(s));
    }

    @Override
    public void userLeftMeeting(String s) {
        post(callback -> callback.userLeftMeeting(s));
    }

    @Override
    public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.stopMeetingRslt(err));
    }

    @Override
    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String s, String s1) {
        post(callback -> callback.setNickNameRsp(err, s, s1));
    }

    @Override
    public void notifyNickNameChanged(String s, String s1, String s2) {
        post(callback -> callback.notifyNickNameChanged(s, s1, s2));
    }

    @Override
    public void meetingStopped() {
        // Queued behind every event posted before it, so listeners finish handling those first.
        post(callback -> callback.meetingStopped());
    }

    @Override
    public void meetingDropped() {
        post(callback -> callback.meetingDropped());
    }

    @Override
    public void notifyRoomStateChanged(boolean b) {
        post(callback -> callback.notifyRoomStateChanged(b));
    }

    @Override
    public void notifyLockRoomFail(boolean b) {
        post(callback -> callback.notifyLockRoomFail(b));
    }

    @Override
    public void netStateChanged(int i) {
        post(callback -> callback.netStateChanged(i));
    }

    @Override
    public void micEnergyUpdate(String s, int i, int i1) {
        // Each update queues its own message, and nothing merges them. A busy main thread receives
        // them late but in order.
        post(callback -> callback.micEnergyUpdate(s, i, i1));
    }

    @Override
    public void audioDevChanged() {
        post(callback -> callback.audioDevChanged());
    }

    @Override
    public void notifyAudioPCMData(int i, byte[] bytes) {
        // The array reference, not a copy of its contents, is captured. Every listener sees the
        // same array as it stands when the message runs, and a change by one listener is seen by
        // the next.
        post(callback -> callback.notifyAudioPCMData(i, bytes));
    }

    @Override
    public void recordErr(CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.recordErr(err));
    }

    @Override
    public void audioStatusChanged(String s, ASTATUS astatus, ASTATUS astatus1) {
        post(callback -> callback.audioStatusChanged(s, astatus, astatus1));
    }

    @Override
    public void notifyAllAudioClose(String s) {
        post(callback -> callback.notifyAllAudioClose(s));
    }

    @Override
    public void openVideoRslt(String s, boolean b) {
        post(callback -> callback.openVideoRslt(s, b));
    }

    @Override
    public void videoStatusChanged(String s, VSTATUS vstatus, VSTATUS vstatus1) {
        post(callback -> callback.videoStatusChanged(s, vstatus, vstatus1));
    }

    @Override
    public void notifyVideoData(UsrVideoId usrVideoId, long l) {
        // Each notification costs one main-thread message; they arrive in order, however quickly
        // they are raised.
        post(callback -> callback.notifyVideoData(usrVideoId, l));
    }

    @Override
    public void videoDevChanged(String s) {
        post(callback -> callback.videoDevChanged(s));
    }

    @Override
    public void defVideoChanged(String s, short i) {
        post(callback -> callback.defVideoChanged(s, i));
    }

    @Override
    public void recordStateChanged(int i) {
        post(callback -> callback.recordStateChanged(i));
    }

    @Override
    public void cancelUploadRecordFileErr(int i) {
        post(callback -> callback.cancelUploadRecordFileErr(i));
    }

    @Override
    public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.startScreenShareRslt(err));
    }

    @Override
    public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.stopScreenShareRslt(err));
    }

    @Override
    public void notifyScreenShareStarted() {
        post(callback -> callback.notifyScreenShareStarted());
    }

    @Override
    public void notifyScreenShareStopped() {
        post(callback -> callback.notifyScreenShareStopped());
    }

    @Override
    public void notifyScreenShareData(String s, Rect rect, Size size) {
        // The Rect and Size objects go to every listener as the same instances.
        post(callback -> callback.notifyScreenShareData(s, rect, size));
    }

    @Override
    public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.startScreenMarkRslt(err));
    }

    @Override
    public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.stopScreenMarkRslt(err));
    }

    @Override
    public void notifyScreenMarkStarted() {
        post(callback -> callback.notifyScreenMarkStarted());
    }

    @Override
    public void notifyScreenMarkStopped() {
        post(callback -> callback.notifyScreenMarkStopped());
    }

    @Override
    public void enableOtherMark(boolean b) {
        post(callback -> callback.enableOtherMark(b));
    }

    @Override
    public void sendMarkData(ScreenMarkData screenMarkData) {
        post(callback -> callback.sendMarkData(screenMarkData));
    }

    @Override
    public void sendAllMarkData(ArrayList<ScreenMarkData> arrayList) {
        // One list instance is shared by all listeners, so a listener that changes it changes what
        // later listeners receive.
        post(callback -> callback.sendAllMarkData(arrayList));
    }

    @Override
    public void clearAllMarks() {
        post(callback -> callback.clearAllMarks());
    }

    @Override
    public void sendIMmsgRlst(String s, CRVIDEOSDK_ERR_DEF err, String s1) {
        post(callback -> callback.sendIMmsgRlst(s, err, s1));
    }

    @Override
    public void notifyIMmsg(String s, String s1, int i) {
        post(callback -> callback.notifyIMmsg(s, s1, i));
    }

    @Override
    public void notifySwitchToPage(MAIN_PAGE main_page, SubPage subPage) {
        post(callback -> callback.notifySwitchToPage(main_page, subPage));
    }

    @Override
    public void notifyVideoWallMode(VIDEO_WALL_MODE video_wall_mode) {
        post(callback -> callback.notifyVideoWallMode(video_wall_mode));
    }

    @Override
    public void notifyMainVideo(String s) {
        post(callback -> callback.notifyMainVideo(s));
    }

    @Override
    public void notifyInitBoards(ArrayList<SubPageInfo> arrayList) {
        // The same list reaches each listener in turn, just as for the mark data above.
        post(callback -> callback.notifyInitBoards(arrayList));
    }

    @Override
    public void notifyInitBoardPageDat(SubPage subPage, int i, String s, String s1, String s2) {
        post(callback -> callback.notifyInitBoardPageDat(subPage, i, s, s1, s2));
    }

    @Override
    public void notifyCreateBoard(SubPageInfo subPageInfo, String s) {
        post(callback -> callback.notifyCreateBoard(subPageInfo, s));
    }

    @Override
    public void notifyCloseBoard(SubPage subPage, String s) {
        post(callback -> callback.notifyCloseBoard(subPage, s));
    }

    @Override
    public void notifyAddBoardElement(SubPage subPage, int i, String s, String s1) {
        post(callback -> callback.notifyAddBoardElement(subPage, i, s, s1));
    }

    @Override
    public void notifyModifyBoardElement(SubPage subPage, int i, String s, String s1) {
        post(callback -> callback.notifyModifyBoardElement(subPage, i, s, s1));
    }

    @Override
    public void notifyDelBoardElement(SubPage subPage, int i, ArrayList<String> arrayList, String s) {
        // The list of ids is shared among listeners, just like the other list arguments.
        post(callback -> callback.notifyDelBoardElement(subPage, i, arrayList, s));
    }

    @Override
    public void notifyMouseHotSpot(SubPage subPage, int i, int i1, int i2, String s) {
        post(callback -> callback.notifyMouseHotSpot(subPage, i, i1, i2, s));
    }

    @Override
    public void notifyBoardCurPageNo(SubPage subPage, int i, int i1, int i2, String s) {
        post(callback -> callback.notifyBoardCurPageNo(subPage, i, i1, i2, s));
    }

    @Override
    public void getNetDiskSummaryRslt(DiskSummary diskSummary) {
        post(callback -> callback.getNetDiskSummaryRslt(diskSummary));
    }

    @Override
    public void getNetDiskFileListRslt(ArrayList<FileInfo> arrayList) {
        // The file list is handed over as the same instance to every listener.
        post(callback -> callback.getNetDiskFileListRslt(arrayList));
    }

    @Override
    public void notifyNetDiskFileDeleteRslt(String s, boolean b) {
        post(callback -> callback.notifyNetDiskFileDeleteRslt(s, b));
    }

    @Override
    public void notifyNetDiskTransforProgress(String s, int i, boolean b) {
        // Progress updates are neither dropped nor merged; each is delivered in order on the main
        // thread.
        post(callback -> callback.notifyNetDiskTransforProgress(s, i, b));
    }

    @Override
    public void listNetDiskDocFileRslt(String s, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir netDiskDocDir) {
        post(callback -> callback.listNetDiskDocFileRslt(s, err, netDiskDocDir));
    }

    @Override
    public void getNetDiskDocFilePageInfoRslt(String s, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo netDiskDocFilePageInfo) {
        post(callback -> callback.getNetDiskDocFilePageInfoRslt(s, err, netDiskDocFilePageInfo));
    }

    @Override
    public void deleteNetDiskDocFileRslt(String s, CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.deleteNetDiskDocFileRslt(s, err));
    }

    @Override
    public void notifyNetDiskDocFileTrsfProgress(String s, int i) {
        post(callback -> callback.notifyNetDiskDocFileTrsfProgress(s, i));
    }

    @Override
    public void locMixerStateChanged(String s, MIXER_STATE mixer_state) {
        post(callback -> callback.locMixerStateChanged(s, mixer_state));
    }

    @Override
    public void locMixerOutputInfo(String s, String s1, MixerOutputInfo mixerOutputInfo) {
        post(callback -> callback.locMixerOutputInfo(s, s1, mixerOutputInfo));
    }

    @Override
    public void svrMixerStateChanged(String s, MIXER_STATE mixer_state, CRVIDEOSDK_ERR_DEF err) {
        // The state and the error arrive together in one call, so listeners get both at once.
        post(callback -> callback.svrMixerStateChanged(s, mixer_state, err));
    }

    @Override
    public void svrMixerCfgChanged() {
        post(callback -> callback.svrMixerCfgChanged());
    }

    @Override
    public void svrMixerOutputInfo(MixerOutputInfo mixerOutputInfo) {
        post(callback -> callback.svrMixerOutputInfo(mixerOutputInfo));
    }

    @Override
    public void notifyRecordFileStateChanged(String s, RECORD_FILE_STATE record_file_state) {
        post(callback -> callback.notifyRecordFileStateChanged(s, record_file_state));
    }

    @Override
    public void uploadRecordFileSuccess(String s, String s1) {
        post(callback -> callback.uploadRecordFileSuccess(s, s1));
    }

    @Override
    public void notifyRecordFileUploadProgress(String s, int i) {
        // Upload progress is queued per call, like the other progress events.
        post(callback -> callback.notifyRecordFileUploadProgress(s, i));
    }

    @Override
    public void uploadRecordFileErr(String s, int i) {
        post(callback -> callback.uploadRecordFileErr(s, i));
    }

    @Override
    public void svrRecordStateChanged(RECORD_STATE record_state, CRVIDEOSDK_ERR_DEF err) {
        post(callback -> callback.svrRecordStateChanged(record_state, err));
    }

    @Override
    public void svrRecContentsChanged() {
        post(callback -> callback.svrRecContentsChanged());
    }

    @Override
    public void notifyMediaOpened(int i, Size size) {
        post(callback -> callback.notifyMediaOpened(i, size));
    }

    @Override
    public void notifyMediaStart(String s) {
        post(callback -> callback.notifyMediaStart(s));
    }

    @Override
    public void notifyMediaStop(String s, MEDIA_STOP_REASON media_stop_reason) {
        post(callback -> callback.notifyMediaStop(s, media_stop_reason));
    }

    @Override
    public void notifyMediaPause(String s, boolean b) {
        post(callback -> callback.notifyMediaPause(s, b));
    }

    @Override
    public void notifyMediaData(String s, int i) {
        // Media data notifications each queue a message and reach listeners in the order they were
        // raised.
        post(callback -> callback.notifyMediaData(s, i));
    }
}
