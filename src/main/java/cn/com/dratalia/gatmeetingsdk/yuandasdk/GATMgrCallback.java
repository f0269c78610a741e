/*
 * Supplies a stateless, do-nothing implementation of the SDK's management callback, meant to be
 * subclassed so only the needed events are overridden. Its methods cover events named for login
 * and going offline, do-not-disturb and user status push, meeting creation and lookup, call setup
 * and teardown, command, buffer and file transfer, multi-party invites and token expiry.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

//   登陆服务器的回调
public class GATMgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback{
    /**
     * Like GATMeetingCallback, every QualerexVideoMgrCallback method is an empty body. Login
     * success or failure triggers nothing unless the method is overridden.
     */
    @Override
    public void loginSuccess(String s, String s1) {

    }

    /**
     * Login failure returns at once, so the failure code is not kept; lineOff likewise drops its
     * error.
     */
    @Override
    public void loginFail(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {

    }

    @Override
    public void lineOff(CRVIDEOSDK_ERR_DEF crvideosdk_err_def) {

    }

    /**
     * Do-not-disturb results, user status queries and the start and stop results of status push
     * all go unused, and no user status is cached.
     */
    @Override
    public void setDNDStatusSuccess(String s) {

    }

    @Override
    public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {

    }

    @Override
    public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, ArrayList<UserStatus> arrayList, String s) {

    }

    @Override
    public void notifyUserStatus(UserStatus userStatus) {

    }

    @Override
    public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {

    }

    @Override
    public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {

    }

    /**
     * Meeting creation, destruction and lookup results are ignored, so a created MeetInfo is not
     * kept and no meeting list is built.
     */
    @Override
    public void createMeetingSuccess(MeetInfo meetInfo, String s) {

    }

    @Override
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {

    }

    @Override
    public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {

    }

    @Override
    public void getMeetingSuccess(ArrayList<MeetInfo> arrayList, String s) {

    }

    @Override
    public void getMeetingFailed(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {

    }

    /**
     * Every call step, from placing and accepting to rejecting and hanging up, drops its success
     * strings and error values alike.
     */
    @Override
    public void callSuccess(String s, String s1) {

    }

    @Override
    public void callFail(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void acceptCallSuccess(String s, String s1) {

    }

    @Override
    public void acceptCallFail(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void rejectCallSuccess(String s, String s1) {

    }

    @Override
    public void rejectCallFail(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void hangupCallSuccess(String s, String s1) {

    }

    @Override
    public void hangupCallFail(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    /**
     * Incoming call, accept, reject and hang-up notices are ignored, so nothing in this class
     * answers an incoming call.
     */
    @Override
    public void notifyCallIn(String s, MeetInfo meetInfo, String s1, String s2) {

    }

    @Override
    public void notifyCallAccepted(String s, MeetInfo meetInfo, String s1) {

    }

    @Override
    public void notifyCallRejected(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void notifyCallHungup(String s, String s1) {

    }

    /**
     * Send results and progress for commands, buffers and files are dropped, and progress integers
     * are not checked.
     */
    @Override
    public void sendCmdRlst(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void sendBufferRlst(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void sendFileRlst(String s, String s1, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s2) {

    }

    @Override
    public void sendProgress(String s, int i, int i1, String s1) {

    }

    @Override
    public void cancelSendRlst(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    /**
     * Received command, buffer and file data and cancel notices are discarded without being
     * parsed.
     */
    @Override
    public void notifyCmdData(String s, String s1) {

    }

    @Override
    public void notifyBufferData(String s, String s1) {

    }

    @Override
    public void notifyFileData(String s, String s1, String s2) {

    }

    @Override
    public void notifyCancelSend(String s) {

    }

    /**
     * Multi-party call results and invite status changes are ignored.
     */
    @Override
    public void callMorePartyRslt(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void cancelCallMorePartyRslt(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

    }

    @Override
    public void notifyCallMorePartyStatus(String s, INVITE_STATUS invite_status) {

    }

    /**
     * The token expiry warning does nothing here, so no token is renewed unless an override does
     * it.
     */
    @Override
    public void notifyTokenWillExpire() {

    }
}
