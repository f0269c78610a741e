package standin;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of QualerexVideoSDK (see MeetingEngine).
 */
@Implements(value = QualerexVideoSDK.class, isInAndroidSdk = false)
public class ShadowQualerexVideoSDK {

    @Implementation
    protected String GetQualerexVideoSDKVer() {
        return "stand-in engine";
    }

    @Implementation
    protected int init(SdkInitDat dat) {
        // The init data is ignored: init always returns 0 and marks the SDK initialised.
        MeetingEngine.initSuccess = true;
        return 0;
    }

    @Implementation
    protected boolean isInitSuccess() {
        return MeetingEngine.initSuccess;
    }

    @Implementation
    protected void setServerAddr(String serverAddr) {
        MeetingEngine.serverAddr = serverAddr;
    }

    @Implementation
    protected void writeLog(int level, String log) {
    }
}
