/*
 * Java front end to the native service for login, presence, meetings, calls and peer messaging.
 * Most public methods without a cookie are overloads that fill omitted strings with "" and call
 * the native method of the same name; the six-argument login goes to the private loginByAppID.
 * Requests return at once, with results reported through QualerexVideoMgrCallback, whose listeners
 * are kept by the MgrCallback dispatcher rather than here. setMgrCallBack is a one-listener
 * shortcut over that register and unregister pair.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
* 服务管理类
 */

public final class QualerexVideoMgr
{
    private static String TAG = "QualerexMgr";
    private static QualerexVideoMgr mInstance = null;

    private QualerexVideoMgr() {}

    public static QualerexVideoMgr getInstance() {
        // Locking on TAG makes concurrent first calls share one instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoMgr();
            }
            return  mInstance;
        }
    }

    /**
     * Holds at most one listener in mCallback: the old one is unregistered before the new one is
     * registered, so passing null only removes the old one. Listeners added through
     * registerCallback are untouched unless one of them is the stored one.
     */
    @Deprecated
    public void setMgrCallBack(QualerexVideoMgrCallback callback) {
        if (mCallback != null) {
            unregisterCallback(mCallback);
        }

        if (callback != null) {
            registerCallback(callback);
        }

        mCallback = callback;
    }

    public void registerCallback(QualerexVideoMgrCallback callback) {
        // The listener is stored by the MgrCallback dispatcher, which is what the native side
        // calls.
        MgrCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexVideoMgrCallback callback) {
        MgrCallback.getInstance().unregisterCallback(callback);
    }

    public void login(LoginDat loginDat) {
        // Sends an empty cookie to the native LoginDat login.
        login(loginDat, "");
    }

    public void login(String appID, String appSecret, String nickName, String userID, String userAuthCode, String cookie) {
        // Same public name as login, but it takes app credentials and calls native loginByAppID
        // instead of using a LoginDat.
        loginByAppID(appID, appSecret, nickName, userID, userAuthCode, cookie);
    }

    /**
     * 更新token
     * @param newToken
     */
    public native void updateToken(String newToken);

    public void setDNDStatus(int DNDStatus) {
        setDNDStatus(DNDStatus, "");
    }

    public void getUserStatus() {
        getUserStatus("");
    }

    public void getUserStatus(String cookie) {
        // The one-argument form treats its argument as the cookie, not as a user ID, and passes ""
        // for the user ID.
        getUserStatus("", cookie);
    }

    public void startUserStatusNotify() {
        startUserStatusNotify("");
    }

    public void stopUserStatusNotify() {
        stopUserStatusNotify("");
    }

    public void createMeeting(String meetSubject, boolean createPswd) {
        createMeeting(meetSubject, createPswd, "");
    }

    public void destroyMeeting(int meetID) {
        destroyMeeting(meetID, "");
    }

    public void getMeetings() {
        getMeetings("");
    }

    public String call(String calledUserID, MeetInfo meetInfo, String userExtDat) {
        // Returns whatever string the native call returns; success or failure is reported later
        // through callSuccess or callFail.
        return call(calledUserID, meetInfo, userExtDat, "");
    }

    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
        acceptCall(callID, meetInfo, usrExtDat, "");
    }

    public void acceptCall(String callID, MeetInfo meetInfo) {
        // Both the extension data and the cookie are sent as empty strings.
        acceptCall(callID, meetInfo, "", "");
    }

    public void rejectCall(String callID, String usrExtDat) {
        rejectCall(callID, usrExtDat, "");
    }

    public void rejectCall(String callID) {
        rejectCall(callID, "", "");
    }

    public void hangupCall(String callID, String usrExtDat) {
        hangupCall(callID, usrExtDat,"");
    }

    public void hangupCall(String callID) {
        hangupCall(callID, "","");
    }

    /**
     * Private; reachable only through the six-argument login.
     */
    private native void loginByAppID(String appID, String appSecret, String nickName, String userID,
                                     String userAuthCode, String cookie);
    /**
     * Called once from QualerexVideoSDK.init with the MgrCallback dispatcher, not with
     * application listeners.
     */
    native void setCallback(QualerexVideoMgrCallback callback);

    /**
     * The cookie is passed through to the native layer; the one-argument overload sends "".
     */
    public native void login(LoginDat loginDat, String cookie);

    public native void loginByToken(String appID, String userID, String nickName, String token, String cookie);

    public native int getUserAuthErrCode();

    public native String getUserAuthErrDesc();

    public native void logout();

    public native void setDNDStatus(int DNDStatus, String cookie);

    public native void getUserStatus(String userID, String cookie);

    public native void startUserStatusNotify(String cookie);

    public native void stopUserStatusNotify(String cookie);

    public native void createMeeting(String meetSubject, boolean createPswd, String cookie);

    public native void destroyMeeting(int meetID, String cookie);

    public native void getMeetings(String cookie);

    /**
     * The overloads that omit the cookie return this same string unchanged.
     */
    public native String  call(String calledUserID, MeetInfo meetInfo, String userExtDat, String cookie);

    /**
     * All called users are passed in one string and no overload fills defaults for this method.
     */
    public native String  callMoreParty(String calledUserIDs, MeetInfo meetInfo, String userExtDat, String cookie);

    public native void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat, String cookie);

    public native void rejectCall(String callID, String usrExtDat, String cookie);

    public native void hangupCall(String callID, String usrExtDat, String cookie);

    public native void cancelCallMoreParty(String callID, String calledUserIDs, String cookie);

    /**
     * Unlike most requests, sendCmd, sendBuffer and sendFile take no cookie, while their result
     * callbacks sendCmdRlst, sendBufferRlst and sendFileRlst carry one.
     */
    public native String sendCmd(String userID, String cmd);

    public native String sendBuffer(String userID, String buffer);

    public native String sendFile(String userID, String filePath);

    /**
     * The only argument is a cookie; nothing here names the transfer to cancel.
     */
    public native void cancelSend(String cookie);

    /**
     * 设置某个视频文件的标注文本
     * @param videoFile 视频文件路径
     * @param markIndex 标注索引
     * @param text		标注内容
     */
    public native void setMarkText(String videoFile, int markIndex, String text);

    /**
     * 去掉某个视频文件的标注文本
     * @param videoFile 视频文件路径
     * @param markIndex 标注索引
     */
    public native void removeMarkText(String videoFile, int markIndex);

    public native String getVideoMarkFile(String videoFile);

    /**
     * 获取某个视频文件的所有标注
     * @param videoFile
     */
     public native String getAllMarks(String videoFile);

    /**
     * Implemented both by application listeners and by the MgrCallback dispatcher; none of its
     * methods has a default, so every implementation must define all of them.
     */
    public interface QualerexVideoMgrCallback {
        void loginSuccess(String AppID, String cookie);
        void loginFail(CRVIDEOSDK_ERR_DEF code, String cookie);
        void lineOff(CRVIDEOSDK_ERR_DEF code);
        void notifyTokenWillExpire();
        void setDNDStatusSuccess(String cookie);
        void setDNDStatusFail(CRVIDEOSDK_ERR_DEF code, String cookie);
        void getUserStatusRslt( CRVIDEOSDK_ERR_DEF result,  ArrayList<UserStatus>information, String cookie);
        void startStatusPushRslt( CRVIDEOSDK_ERR_DEF result, String cookie);
        void stopStatusPushRslt( CRVIDEOSDK_ERR_DEF result, String cookie);
        void notifyUserStatus(UserStatus userStatus);
        void createMeetingSuccess(MeetInfo meetInfo, String cookie);
        void createMeetingFail(CRVIDEOSDK_ERR_DEF code, String cookie);
        void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF code, String cookie);
        void getMeetingSuccess(ArrayList<MeetInfo> meets, String cookie);
        void getMeetingFailed(CRVIDEOSDK_ERR_DEF code, String cookie);
        void callSuccess(String callID, String userExtDat);
        void callFail(String calledUserID, CRVIDEOSDK_ERR_DEF reason, String userExtDat);
        void callMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF reason, String userExtDat);
        void cancelCallMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF reason, String userExtDat);
        void acceptCallSuccess(String callID, String usrExtDat);
        void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat);
        void rejectCallSuccess(String callID, String usrExtDat);
        void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat);
        void hangupCallSuccess(String callID, String usrExtDat);
        void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat);
        void notifyCallIn(String callID, MeetInfo peetInfo, String callerUserID, String userExtDat);
        void notifyCallMorePartyStatus(String userId, INVITE_STATUS status);
        void notifyCallAccepted(String callID, MeetInfo meetInfo, String usrExtDat);
        void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat);
        void notifyCallHungup(String callID, String usrExtDat);
        void notifyCmdData(String userID, String cmd);
        void notifyBufferData(String userID, String buffer);
        void notifyFileData(String userID, String md5, String filePath);
        void notifyCancelSend(String userID);
        /**
         * Progress arrives as two int byte counts; a listener works out the fraction itself, for
         * example 1024 sent of 4096 expected is 1024 * 100 / 4096 = 25 percent.
         */
        void sendProgress(String userID, int totalBytesSent,
                          int totalBytesExpectedToSend, String fileLocalPath);
        void sendCmdRlst(String userID, CRVIDEOSDK_ERR_DEF result, String cookie);
        void sendBufferRlst(String userID, CRVIDEOSDK_ERR_DEF result, String cookie);
        void sendFileRlst(String userID, String md5, CRVIDEOSDK_ERR_DEF result, String cookie);
        void cancelSendRlst(String userID, CRVIDEOSDK_ERR_DEF result, String cookie);
    }

    /**
     * Only the listener set through setMgrCallBack; listeners from registerCallback are not
     * recorded here.
     */
    private QualerexVideoMgrCallback mCallback = null;
}
