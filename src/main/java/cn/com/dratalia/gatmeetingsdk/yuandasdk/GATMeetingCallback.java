/*
 * Gives a concrete, stateless implementation of the SDK's meeting event callback, so code can
 * subclass it and override only the events it needs instead of implementing the whole interface.
 * Its methods cover events named for meeting entry and exit, audio and video state, screen sharing
 * and marking, instant messages, page and video wall layout, whiteboards, net disk files, mixers,
 * recording and media playback. There are no fields and no method calls another, so the callbacks
 * share no state and need no call order.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk;

import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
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

//会议的事件回调
public class GATMeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback{
    /**
     * Every QualerexVideoCallback method here has an empty body, so registering this object
     * satisfies the interface while ignoring all meeting events. To react to one, override that
     * method. The enter-meeting result code, success or failure, is dropped.
     */
    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {

    }

    /**
     * Arrivals and departures pass only a single string; since the class has no fields, it keeps
     * no roster of who is in the meeting.
     */
    @Override
    public void userEnterMeeting(String s) {

    }

    @Override
    public void userLeftMeeting(String s) {

    }

    @Override
    public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err) {

    }

    /**
     * The nickname reply and the change notice both go unused, so any displayed name stays as it
     * was unless an override updates it.
     */
    @Override
    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String s, String s1) {

    }

    @Override
    public void notifyNickNameChanged(String s, String s1, String s2) {

    }

    /**
     * Neither meetingStopped nor meetingDropped does any cleanup or rejoin here; a subclass that
     * must react to the meeting ending has to override both, and stopMeetingRslt too.
     */
    @Override
    public void meetingStopped() {

    }

    @Override
    public void meetingDropped() {

    }

    @Override
    public void notifyRoomStateChanged(boolean b) {

    }

    @Override
    public void notifyLockRoomFail(boolean b) {

    }

    /**
     * The integer passed to netStateChanged is not checked against any range, and the values given
     * to micEnergyUpdate likewise go unread.
     */
    @Override
    public void netStateChanged(int i) {

    }

    @Override
    public void micEnergyUpdate(String s, int i, int i1) {

    }

    @Override
    public void audioDevChanged() {

    }

    /**
     * The PCM byte array is neither read nor stored, so any audio samples delivered through this
     * method are discarded.
     */
    @Override
    public void notifyAudioPCMData(int i, byte[] bytes) {

    }

    @Override
    public void recordErr(CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void audioStatusChanged(String s, ASTATUS astatus, ASTATUS astatus1) {

    }

    @Override
    public void notifyAllAudioClose(String s) {

    }

    @Override
    public void openVideoRslt(String s, boolean b) {

    }

    /**
     * Old and new audio and video status values are both received but never compared, so no state
     * transition is acted on.
     */
    @Override
    public void videoStatusChanged(String s, VSTATUS vstatus, VSTATUS vstatus1) {

    }

    @Override
    public void notifyVideoData(UsrVideoId usrVideoId, long l) {

    }

    @Override
    public void videoDevChanged(String s) {

    }

    @Override
    public void defVideoChanged(String s, short i) {

    }

    @Override
    public void recordStateChanged(int i) {

    }

    @Override
    public void cancelUploadRecordFileErr(int i) {

    }

    /**
     * Both screen-share results discard their error value, so a failed start looks the same as a
     * successful one to code that relies on this class.
     */
    @Override
    public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void notifyScreenShareStarted() {

    }

    @Override
    public void notifyScreenShareStopped() {

    }

    @Override
    public void notifyScreenShareData(String s, Rect rect, Size size) {

    }

    @Override
    public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void notifyScreenMarkStarted() {

    }

    @Override
    public void notifyScreenMarkStopped() {

    }

    @Override
    public void enableOtherMark(boolean b) {

    }

    /**
     * Single marks, the full mark list and the clear notice are all dropped; no mark is stored, so
     * there is nothing to clear.
     */
    @Override
    public void sendMarkData(ScreenMarkData screenMarkData) {

    }

    @Override
    public void sendAllMarkData(ArrayList<ScreenMarkData> arrayList) {

    }

    @Override
    public void clearAllMarks() {

    }

    /**
     * The send result's error and each incoming message's strings and integer go unused, so no
     * chat history is kept.
     */
    @Override
    public void sendIMmsgRlst(String s, CRVIDEOSDK_ERR_DEF err, String s1) {

    }

    @Override
    public void notifyIMmsg(String s, String s1, int i) {

    }

    @Override
    public void notifySwitchToPage(MAIN_PAGE main_page, SubPage subPage) {

    }

    @Override
    public void notifyVideoWallMode(VIDEO_WALL_MODE video_wall_mode) {

    }

    @Override
    public void notifyMainVideo(String s) {

    }

    /**
     * Every whiteboard notice, from board setup through element add, change and delete to cursor
     * hot spots and page numbers, is ignored, so this class holds no board contents.
     */
    @Override
    public void notifyInitBoards(ArrayList<SubPageInfo> arrayList) {

    }

    @Override
    public void notifyInitBoardPageDat(SubPage subPage, int i, String s, String s1, String s2) {

    }

    @Override
    public void notifyCreateBoard(SubPageInfo subPageInfo, String s) {

    }

    @Override
    public void notifyCloseBoard(SubPage subPage, String s) {

    }

    @Override
    public void notifyAddBoardElement(SubPage subPage, int i, String s, String s1) {

    }

    @Override
    public void notifyModifyBoardElement(SubPage subPage, int i, String s, String s1) {

    }

    @Override
    public void notifyDelBoardElement(SubPage subPage, int i, ArrayList<String> arrayList, String s) {

    }

    @Override
    public void notifyMouseHotSpot(SubPage subPage, int i, int i1, int i2, String s) {

    }

    @Override
    public void notifyBoardCurPageNo(SubPage subPage, int i, int i1, int i2, String s) {

    }

    /**
     * Net disk summary, file lists, deletes and transfer progress all go unused, and progress
     * integers are not checked for range.
     */
    @Override
    public void getNetDiskSummaryRslt(DiskSummary diskSummary) {

    }

    @Override
    public void getNetDiskFileListRslt(ArrayList<FileInfo> arrayList) {

    }

    @Override
    public void notifyNetDiskFileDeleteRslt(String s, boolean b) {

    }

    @Override
    public void notifyNetDiskTransforProgress(String s, int i, boolean b) {

    }

    @Override
    public void listNetDiskDocFileRslt(String s, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir netDiskDocDir) {

    }

    @Override
    public void getNetDiskDocFilePageInfoRslt(String s, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo netDiskDocFilePageInfo) {

    }

    @Override
    public void deleteNetDiskDocFileRslt(String s, CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void notifyNetDiskDocFileTrsfProgress(String s, int i) {

    }

    /**
     * Local and server mixer state, config and output notices are ignored, including the error
     * value in svrMixerStateChanged.
     */
    @Override
    public void locMixerStateChanged(String s, MIXER_STATE mixer_state) {

    }

    @Override
    public void locMixerOutputInfo(String s, String s1, MixerOutputInfo mixerOutputInfo) {

    }

    @Override
    public void svrMixerStateChanged(String s, MIXER_STATE mixer_state, CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void svrMixerCfgChanged() {

    }

    @Override
    public void svrMixerOutputInfo(MixerOutputInfo mixerOutputInfo) {

    }

    /**
     * Record file state, upload success, progress and upload errors are all dropped, so no upload
     * is retried or reported.
     */
    @Override
    public void notifyRecordFileStateChanged(String s, RECORD_FILE_STATE record_file_state) {

    }

    @Override
    public void uploadRecordFileSuccess(String s, String s1) {

    }

    @Override
    public void notifyRecordFileUploadProgress(String s, int i) {

    }

    @Override
    public void uploadRecordFileErr(String s, int i) {

    }

    @Override
    public void svrRecordStateChanged(RECORD_STATE record_state, CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void svrRecContentsChanged() {

    }

    /**
     * Media open, start, stop, pause and data notices return at once; the stop reason and the
     * pause flag are not examined.
     */
    @Override
    public void notifyMediaOpened(int i, Size size) {

    }

    @Override
    public void notifyMediaStart(String s) {

    }

    @Override
    public void notifyMediaStop(String s, MEDIA_STOP_REASON media_stop_reason) {

    }

    @Override
    public void notifyMediaPause(String s, boolean b) {

    }

    @Override
    public void notifyMediaData(String s, int i) {

    }
}
