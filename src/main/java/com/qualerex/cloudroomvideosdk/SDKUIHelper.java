/*
 * Package-private singleton with no state of its own that forwards adding and removing views,
 * watch-list updates and message clearing to VideoWatchHelper's shared instance.
 */
package com.qualerex.cloudroomvideosdk;

/**
 * 视频视图的辅助类：把 VideoUIView 的登记交给 VideoWatchHelper，由它决定要观看的视频
 */
final class SDKUIHelper {
    private static final String TAG = "SDKUIHelper";
    private static SDKUIHelper mInstance = null;

    private SDKUIHelper() {
    }

    static SDKUIHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new SDKUIHelper();
            }
            return mInstance;
        }
    }

    void addVideoUIView(VideoUIView view) {
        VideoWatchHelper.getInstance().addVideoUIView(view);
    }

    void removeVideoUIView(VideoUIView view) {
        VideoWatchHelper.getInstance().removeVideoUIView(view);
    }

    /**
     * Looks up VideoWatchHelper on every call rather than caching it.
     */
    void updateWatchVideos() {
        VideoWatchHelper.getInstance().updateWatchVideos();
    }

    void clearMessage() {
        VideoWatchHelper.getInstance().clearMessage();
    }
}
