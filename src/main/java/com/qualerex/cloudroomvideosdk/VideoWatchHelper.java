/*
 * Keeps a list of video views and turns changes to it into one batched watch request for the
 * meeting, while passing incoming frame notifications on to the visible views. Adding or removing
 * a view that already has a user video id schedules a handler message, and watchVideos then
 * collects the ids of the visible views and sends the whole list to the meeting. The single
 * instance registers itself as a meeting callback when it is created, and the view list is guarded
 * by the same lock used to create that instance.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
final class VideoWatchHelper extends GATMeetingCallback {
    private static final String TAG = "VideoWatchHelper";
    private static final int MSG_WATCH_VIDEOS = 10000;

    private static VideoWatchHelper mInstance = null;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * watchVideos runs on that thread.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATCH_VIDEOS:
                    watchVideos();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private LinkedList<VideoUIView> mVideoUIViews = new LinkedList<VideoUIView>();

    /**
     * Runs once, because getInstance is the only place that constructs the helper.
     */
    private VideoWatchHelper() {
        QualerexVideoMeeting.getInstance().registerCallback(this);
    }

    /**
     * Lazy creation under the TAG lock, which is the same lock that guards mVideoUIViews.
     */
    public static VideoWatchHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new VideoWatchHelper();
            }
        }
        return mInstance;
    }

    /**
     * Duplicates are ignored; only a view that already has a video id triggers a refresh, because
     * a view without one adds nothing to the watch list.
     */
    void addVideoUIView(VideoUIView videoUIView) {
        if (videoUIView != null) {
            synchronized (TAG) {
                if (mVideoUIViews.contains(videoUIView)) {
                    return;
                } else {
                    mVideoUIViews.add(videoUIView);
                }
            }

            UsrVideoId usrVideoId = videoUIView.getUsrVideoId();
            if (usrVideoId != null) {
                updateWatchVideos();
            }
        }
    }

    void removeVideoUIView(VideoUIView videoUIView) {
        if (videoUIView != null) {
            synchronized (TAG) {
                if (!mVideoUIViews.contains(videoUIView)) {
                    return;
                } else {
                    mVideoUIViews.remove(videoUIView);
                }
            }

            UsrVideoId usrVideoId = videoUIView.getUsrVideoId();
            if (usrVideoId != null) {
                updateWatchVideos();
            }
        }
    }

    /**
     * Coalesces refreshes: while a message is pending, further calls add nothing, so three views
     * added within 10 ms produce a single watchVideos call.
     */
    void updateWatchVideos() {
        if (!mMainHandler.hasMessages(MSG_WATCH_VIDEOS)) {
            mMainHandler.sendEmptyMessageDelayed(MSG_WATCH_VIDEOS, 10);
        }
    }

    /**
     * Cancels a pending refresh that has not yet run.
     */
    void clearMessage() {
        mMainHandler.removeMessages(MSG_WATCH_VIDEOS);
    }

    /**
     * If the SDK has not initialised successfully, the request is dropped and is not retried
     * later.
     */
    private void watchVideos() {
        if (QualerexVideoSDK.getInstance().isInitSuccess()) {
            ArrayList<UsrVideoId> listUsrVideoId = new ArrayList<UsrVideoId>();

            synchronized (TAG) {
                UsrVideoId usrVideoId = null;
                for (VideoUIView videoUIView : mVideoUIViews) {
                    // Hidden views are left out, so hiding a view stops its stream only at the
                    // next refresh.
                    if (videoUIView != null && videoUIView.getVisibility() == View.VISIBLE) {
                        usrVideoId = videoUIView.getUsrVideoId();
                        if (usrVideoId != null && !listUsrVideoId.contains(usrVideoId)) {
                            // Sends a new id that pairs the view's user with the camera the view
                            // currently shows.
                            listUsrVideoId.add(new UsrVideoId(usrVideoId.userId, videoUIView.getCamID()));
                        }
                    }
                }
            }

            // An empty list is still sent, for example after the last view is removed.
            QualerexVideoMeeting.getInstance().watchVideos(listUsrVideoId);
        }
    }

    @Override
    public void notifyVideoData(UsrVideoId usrVideoID, long lTimeStamp) {
        synchronized (TAG) {
            for (VideoUIView videoUIView : mVideoUIViews) {
                if (videoUIView != null && videoUIView.getVisibility() == View.VISIBLE) {
                    videoUIView.notifyVideoData(usrVideoID, lTimeStamp);
                }
            }
        }
    }
}
