/*
 * Fans each manager event out to any number of registered listeners: every interface method wraps
 * its arguments in an Event and posts one runnable to the main looper, and that runnable hands the
 * event to a copy of the listener list. Registration and removal are posted to the same Handler,
 * so the list is only read and written on the main thread, and changes take effect in the same
 * order as events. A listener registered after an event was posted does not see that event. Calls
 * may come from any thread and return before any listener runs. One shared instance is obtained
 * through getInstance.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 服务管理回调接口，主要用于多个CallBack消息派发。SDK内部使用
 */
final class MgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback {
    /**
     * Besides tagging, this constant is the object getInstance synchronizes on.
     */
    private static final String TAG = "MgrCallback";
    /**
     * Bound to the main looper, so every runnable in this class, whether for listeners or for list
     * changes, runs there one at a time; that is what keeps mCallbacks consistent without a lock.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily under the TAG lock and never reset.
     */
    private static MgrCallback mInstance = null;
    /**
     * Kept in registration order with no duplicates, because registerCallback checks contains
     * before adding; it is touched only inside main-thread runnables.
     */
    private final LinkedList<QualerexVideoMgr.QualerexVideoMgrCallback> mCallbacks = new LinkedList<>();

    /**
     * One delivery of one event to one listener; post calls send once per listener, which keeps
     * each override down to a one-line lambda.
     */
    private interface Event {
        void send(QualerexVideoMgr.QualerexVideoMgrCallback callback);
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MgrCallback() {
    }

    /**
     * The first call creates the instance; later calls from any thread get the same object,
     * because the null check and the assignment sit inside one synchronized block.
     */
    public static MgrCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MgrCallback();
            }
            return mInstance;
        }
    }

    /**
     * As in HttpFileMgrCallback, list changes are posted to the main thread, in call order.
     */
    public void registerCallback(final QualerexVideoMgr.QualerexVideoMgrCallback callback) {
        mMainHandler.post(() -> {
            // Membership uses the listener's equals, so registering the same object twice leaves
            // one entry, and that listener gets each event once.
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        });
    }

    public void unregisterCallback(final QualerexVideoMgr.QualerexVideoMgrCallback callback) {
        // Removes the first equal entry, and removing a listener that was never registered changes
        // nothing. Because the removal is queued behind earlier posts, events already queued still
        // reach the listener.
        mMainHandler.post(() -> mCallbacks.remove(callback));
    }

    /**
     * Hands the event to every listener on the main thread, in registration order; an exception
     * from one listener does not keep it from the others.
     */
    private void post(final Event event) {
        mMainHandler.post(() -> {
            // The copy fixes the recipients to whatever the list holds when this runnable runs.
            for (QualerexVideoMgr.QualerexVideoMgrCallback callback : new ArrayList<>(mCallbacks)) {
                try {
                    event.send(callback);
                } catch (Exception e) {
                    // Only Exception subtypes are caught: the trace is printed and the loop moves
                    // on to the next listener, while an Error would leave the loop.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each override only captures its arguments in an Event and posts it, so it returns before any
     * listener runs, and every listener receives the same argument references that were passed
     * here.
     */
    @Override
    public void loginSuccess(String AppID, String cookie) {
        post(callback -> callback.loginSuccess(AppID, cookie));
    }

    @Override
    public void loginFail(CRVIDEOSDK_ERR_DEF code, String cookie) {
        post(callback -> callback.loginFail(code, cookie));
    }

    @Override
    public void lineOff(CRVIDEOSDK_ERR_DEF code) {
        post(callback -> callback.lineOff(code));
    }

    @Override
    public void notifyTokenWillExpire() {
        post(callback -> callback.notifyTokenWillExpire());
    }

    @Override
    public void setDNDStatusSuccess(String cookie) {
        post(callback -> callback.setDNDStatusSuccess(cookie));
    }

    @Override
    public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF code, String cookie) {
        post(callback -> callback.setDNDStatusFail(code, cookie));
    }

    @Override
    public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF result, ArrayList<UserStatus>information, String cookie) {
        // The one information list object reaches every listener in turn, so a change one listener
        // makes to it is seen by the listeners after it.
        post(callback -> callback.getUserStatusRslt(result, information, cookie));
    }

    @Override
    public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF result, String cookie) {
        post(callback -> callback.startStatusPushRslt(result, cookie));
    }

    @Override
    public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF result, String cookie) {
        post(callback -> callback.stopStatusPushRslt(result, cookie));
    }

    @Override
    public void notifyUserStatus(UserStatus userStatus) {
        post(callback -> callback.notifyUserStatus(userStatus));
    }

    @Override
    public void createMeetingSuccess(MeetInfo meetInfo, String cookie) {
        post(callback -> callback.createMeetingSuccess(meetInfo, cookie));
    }

    @Override
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF code, String cookie) {
        post(callback -> callback.createMeetingFail(code, cookie));
    }

    @Override
    public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF code, String cookie) {
        post(callback -> callback.destroyMeetingRslt(code, cookie));
    }

    @Override
    public void getMeetingSuccess(ArrayList<MeetInfo> meets, String cookie) {
        post(callback -> callback.getMeetingSuccess(meets, cookie));
    }

    @Override
    public void getMeetingFailed(CRVIDEOSDK_ERR_DEF code, String cookie) {
        post(callback -> callback.getMeetingFailed(code, cookie));
    }

    @Override
    public void callSuccess(String callID, String userExtDat) {
        post(callback -> callback.callSuccess(callID, userExtDat));
    }

    @Override
    public void callFail(String calledUserID, CRVIDEOSDK_ERR_DEF reason, String userExtDat) {
        post(callback -> callback.callFail(calledUserID, reason, userExtDat));
    }

    @Override
    public void callMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF reason, String userExtDat) {
        post(callback -> callback.callMorePartyRslt(callID, reason, userExtDat));
    }

    @Override
    public void cancelCallMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF reason, String userExtDat) {
        post(callback -> callback.cancelCallMorePartyRslt(callID, reason, userExtDat));
    }

    @Override
    public void acceptCallSuccess(String callID, String usrExtDat) {
        post(callback -> callback.acceptCallSuccess(callID, usrExtDat));
    }

    @Override
    public void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat) {
        post(callback -> callback.acceptCallFail(callID, reason, usrExtDat));
    }

    @Override
    public void rejectCallSuccess(String callID, String usrExtDat) {
        post(callback -> callback.rejectCallSuccess(callID, usrExtDat));
    }

    @Override
    public void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat) {
        post(callback -> callback.rejectCallFail(callID, reason, usrExtDat));
    }

    @Override
    public void hangupCallSuccess(String callID, String usrExtDat) {
        post(callback -> callback.hangupCallSuccess(callID, usrExtDat));
    }

    @Override
    public void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat) {
        post(callback -> callback.hangupCallFail(callID, reason, usrExtDat));
    }

    @Override
    public void notifyCallIn(String callID, MeetInfo peetInfo, String callerUserID, String userExtDat) {
        post(callback -> callback.notifyCallIn(callID, peetInfo, callerUserID, userExtDat));
    }

    @Override
    public void notifyCallMorePartyStatus(String userId, INVITE_STATUS status) {
        post(callback -> callback.notifyCallMorePartyStatus(userId, status));
    }

    @Override
    public void notifyCallAccepted(String callID, MeetInfo meetInfo, String usrExtDat) {
        post(callback -> callback.notifyCallAccepted(callID, meetInfo, usrExtDat));
    }

    @Override
    public void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat) {
        post(callback -> callback.notifyCallRejected(callID, reason, usrExtDat));
    }

    @Override
    public void notifyCallHungup(String callID, String usrExtDat) {
        post(callback -> callback.notifyCallHungup(callID, usrExtDat));
    }

    @Override
    public void notifyCmdData(String userID, String cmd) {
        post(callback -> callback.notifyCmdData(userID, cmd));
    }

    @Override
    public void notifyBufferData(String userID, String buffer) {
        post(callback -> callback.notifyBufferData(userID, buffer));
    }

    @Override
    public void notifyFileData(String userID, String md5, String filePath) {
        post(callback -> callback.notifyFileData(userID, md5, filePath));
    }

    @Override
    public void notifyCancelSend(String userID) {
        post(callback -> callback.notifyCancelSend(userID));
    }

    @Override
    public void sendProgress(String userID, int totalBytesSent, int totalBytesExpectedToSend, String fileLocalPath) {
        // The two byte counts are ints copied into the lambda at call time. If progress for 1024
        // and then 2048 of 4096 bytes is posted before the main thread runs, listeners still get
        // both, in that order.
        post(callback -> callback.sendProgress(userID, totalBytesSent, totalBytesExpectedToSend, fileLocalPath));
    }

    @Override
    public void sendCmdRlst(String userID, CRVIDEOSDK_ERR_DEF result, String cookie) {
        post(callback -> callback.sendCmdRlst(userID, result, cookie));
    }

    @Override
    public void sendBufferRlst(String userID, CRVIDEOSDK_ERR_DEF result, String cookie) {
        post(callback -> callback.sendBufferRlst(userID, result, cookie));
    }

    @Override
    public void sendFileRlst(String userID, String md5, CRVIDEOSDK_ERR_DEF result, String cookie) {
        post(callback -> callback.sendFileRlst(userID, md5, result, cookie));
    }

    @Override
    public void cancelSendRlst(String userID, CRVIDEOSDK_ERR_DEF result, String cookie) {
        // Like every forwarder here, null arguments are passed on to listeners unchanged, since
        // nothing in this class checks for null.
        post(callback -> callback.cancelSendRlst(userID, result, cookie));
    }
}
