/*
 * Supplies one lazily created instance of the queue listener interface; since that interface
 * declares no methods, this class has nothing to forward.
 */
package com.qualerex.cloudroomvideosdk;

/**
 * 队列回调接口的派发者。SDK内部使用
 */
final class QueueCallback implements QualerexQueue.QualerexQueueCallback {
    private static final String TAG = "QueueCallback";
    private static QueueCallback mInstance = null;

    private QueueCallback() {
    }

    public static QueueCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QueueCallback();
            }
            return mInstance;
        }
    }
}
