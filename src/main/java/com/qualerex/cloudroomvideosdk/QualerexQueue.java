package com.qualerex.cloudroomvideosdk;

/**
 * 队列管理类
 */
public final class QualerexQueue {
    private static String TAG = "QualerexQueue";
    private static QualerexQueue mInstance = null;

    private QualerexQueue() {}

    public static QualerexQueue getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexQueue();
            }
            return mInstance;
        }
    }

    /**
     * Called once from QualerexVideoSDK.init with the QueueCallback dispatcher.
     */
    native void setCallback(QualerexQueueCallback callback);

    /**
     * Queue events; the app registers none.
     */
    public interface QualerexQueueCallback {
    }
}
