package standin;

import com.qualerex.cloudroomvideosdk.QualerexQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of QualerexQueue: the app uses no queue.
 */
@Implements(value = QualerexQueue.class, isInAndroidSdk = false)
public class ShadowQualerexQueue {

    @Implementation
    protected void setCallback(QualerexQueue.QualerexQueueCallback callback) {
    }
}
