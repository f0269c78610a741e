/*
 * Fans out HTTP file-transfer events from the file manager to any number of application listeners,
 * as the single callback that manager holds. Registration, removal and every event are posted to
 * one Handler, so the listener list is read and changed only on that handler's thread, in the
 * order the posts were made. A listener that throws during dispatch is skipped silently, and the
 * rest still receive the event.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;

import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * HttpFile回调接口，主要用于多个CallBack消息派发。SDK内部使用
 */
final class HttpFileMgrCallback implements QualerexHttpFileMgr.QualerexHttpFileMgrCallback {
    private static final String TAG = "HttpFileMgrCallback";
    /**
     * new Handler() with no arguments binds to the looper of the constructing thread, which is
     * whichever thread first calls getInstance; that thread must have a looper.
     */
    private final Handler mMainHandler = new Handler();
    private static HttpFileMgrCallback mInstance = null;
    /**
     * Touched only inside runnables posted to mMainHandler, so every access happens on one thread.
     */
    private LinkedList<QualerexHttpFileMgr.QualerexHttpFileMgrCallback> mCallbacks = new LinkedList<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>();

    private HttpFileMgrCallback() {
    }

    public static HttpFileMgrCallback getInstance() {
        // Locking on the TAG constant makes concurrent first calls share one instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new HttpFileMgrCallback();
            }

            return mInstance;
        }
    }

    public void registerCallback(final QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
        // Registration is queued, so an event posted before this runnable will not reach the new
        // listener.
        mMainHandler.post(new Runnable() {
            public void run() {
                // The contains check stops a listener being added twice and then getting each
                // event twice.
                if (!mCallbacks.contains(callback)) {
                    try {
                        mCallbacks.add(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void unregisterCallback(final QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
        mMainHandler.post(new Runnable() {
            public void run() {
                try {
                    // Removing a listener that was never registered leaves the list unchanged.
                    mCallbacks.remove(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void fileStateChanged(final String fileID, final HTTP_TRANSFER_STATE state) {
        // The arguments are final copies, so the queued runnable delivers the values passed at
        // call time even though it runs later.
        mMainHandler.post(new Runnable() {
            public void run() {
                ListIterator<QualerexHttpFileMgr.QualerexHttpFileMgrCallback> iterator = mCallbacks.listIterator();
                while (iterator.hasNext()) {
                    QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback = iterator.next();
                    try {
                        // An exception from one listener is swallowed here, so it cannot stop
                        // delivery to the listeners after it.
                        callback.fileStateChanged(fileID, state);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void fileProgress(final String fileID, final int finisedSize, final int totalSize) {
        // Each progress report becomes its own queued runnable, so listeners see every report in
        // order and none is merged with another.
        mMainHandler.post(new Runnable() {
            public void run() {
                ListIterator<QualerexHttpFileMgr.QualerexHttpFileMgrCallback> iterator = mCallbacks.listIterator();
                while (iterator.hasNext()) {
                    QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback = iterator.next();
                    try {
                        callback.fileProgress(fileID, finisedSize, totalSize);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void fileFinished(final String fileID, final int rslt) {
        mMainHandler.post(new Runnable() {
            public void run() {
                ListIterator<QualerexHttpFileMgr.QualerexHttpFileMgrCallback> iterator = mCallbacks.listIterator();
                while (iterator.hasNext()) {
                    QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback = iterator.next();
                    try {
                        callback.fileFinished(fileID, rslt);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
