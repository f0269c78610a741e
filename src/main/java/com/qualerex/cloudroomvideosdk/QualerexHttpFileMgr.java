/*
 * Holds one lazily created HTTP file transfer manager, whose only operation here is the native
 * setCallback, and declares the three-method listener interface that setCallback accepts.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;

/**
 * HTTP 文件传输管理类
 */
public final class QualerexHttpFileMgr {
    private static String TAG = "QualerexHttpFileMgr";
    private static QualerexHttpFileMgr mInstance = null;

    private QualerexHttpFileMgr() {}

    /**
     * Creates the instance on the first call under the TAG lock; every later call returns that
     * same object.
     */
    public static QualerexHttpFileMgr getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexHttpFileMgr();
            }
            return mInstance;
        }
    }

    /**
     * Called once from QualerexVideoSDK.init with the HttpFileMgrCallback dispatcher.
     */
    native void setCallback(QualerexHttpFileMgrCallback callback);

    public interface QualerexHttpFileMgrCallback {
        void fileStateChanged(String fileID, HTTP_TRANSFER_STATE state);
        void fileProgress(String fileID, int finisedSize, int totalSize);
        void fileFinished(String fileID, int rslt);
    }
}
