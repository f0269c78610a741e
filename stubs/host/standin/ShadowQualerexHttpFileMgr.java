package standin;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of QualerexHttpFileMgr: the app transfers no files.
 */
@Implements(value = QualerexHttpFileMgr.class, isInAndroidSdk = false)
public class ShadowQualerexHttpFileMgr {

    @Implementation
    protected void setCallback(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
    }
}
