package standin;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.LoginDat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of QualerexVideoMgr (see MeetingEngine): login and commands.
 */
@Implements(value = QualerexVideoMgr.class, isInAndroidSdk = false)
public class ShadowQualerexVideoMgr {

    @Implementation
    protected void setCallback(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
        MeetingEngine.mgrCallback = MeetingEngine.delayed(QualerexVideoMgr.QualerexVideoMgrCallback.class, callback);
    }

    /** The login's privAcnt becomes the user id. */
    @Implementation
    protected void login(LoginDat loginDat, String cookie) {
        // Only privAcnt and nickName are read; the rest of loginDat plays no part in whether the
        // login succeeds.
        MeetingEngine.login(loginDat.privAcnt, loginDat.nickName, cookie);
    }

    @Implementation
    protected void logout() {
        MeetingEngine.logout();
    }

    @Implementation
    protected String sendCmd(String userID, String cmd) {
        return MeetingEngine.sendCmd(MeetingEngine.loginUserID, userID, cmd);
    }
}
