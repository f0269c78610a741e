/*
 * Texture view that draws the frames of media played in a meeting. While it is attached to a
 * window it listens to meeting callbacks: a start records whose media is playing, a stop forgets
 * it, and each data notice schedules one pull of the latest frame, which goes to update as
 * YUV420P. getDrawingBitmap instead has native code fill a bitmap for the recorded user.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

/**
 * 媒体播放画面显示控件
 */

 public class MediaUIView extends CRGLTextureView {
    private static final String TAG = "MediaUIView";

    public MediaUIView(Context context) {
        super(context);
    }

    public MediaUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaUIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public MediaUIView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayoutTureView(int left, int top, int right, int bottom) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means the view gets media events only while
        // it is in a window.
        QualerexVideoMeeting.getInstance().registerCallback(mCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
    }

    @Override
    protected Bitmap getDrawingBitmap() {
        // Nothing has started, or the media has stopped, so there is no source to draw from.
        if (TextUtils.isEmpty(mMediaUserID)) {
            return null;
        }

        if (getPicWidth() <= 0 || getPicHeight() <= 0) {
            return null;
        }

        // Sized to the current picture, for example 640x360 at 4 bytes per pixel allocates 921600
        // bytes; the native call fills it, and if it returns false the bitmap is discarded and
        // null is returned.
        Bitmap bitmap  = Bitmap.createBitmap(getPicWidth(), getPicHeight(), Bitmap.Config.ARGB_8888);
        if (!getMediaBitmap(mMediaUserID, bitmap)) {
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    protected void clearMessage() {
        // Drops a queued frame pull so that it cannot run after the view has been cleared.
        mMainHandler.removeCallbacks(mMediaDataRunnable);
    }

    /**
     * Set by the start and stop callbacks and read by getDrawingBitmap.
     */
    private String mMediaUserID = null;

    private GATMeetingCallback mCallback = new GATMeetingCallback() {
        @Override
        public void notifyMediaPause(String userID, boolean bPause) {
        }

        @Override
        public void notifyMediaStart(String userID) {
            MediaUIView.this.clear();
            mMediaUserID = userID;
        }

        @Override
        public void notifyMediaStop(String userID, MEDIA_STOP_REASON reason) {
            MediaUIView.this.clear();
            mMediaUserID = null;
        }

        @Override
        public void notifyMediaOpened(int total, Size picSize) {
        }

        @Override
        public void notifyMediaData(String userID, int curTime) {
            // One shared runnable is removed and then posted again, so a burst of notices before
            // the handler runs yields a single pull using the last userID.
            mMainHandler.removeCallbacks(mMediaDataRunnable);
            mMediaDataRunnable.userID = userID;
            mMainHandler.post(mMediaDataRunnable);
        }

    };

    private MediaDataRunnable mMediaDataRunnable = new MediaDataRunnable();

    private class MediaDataRunnable implements Runnable {
        /**
         * Reused by every run; getMediaImg writes into it, and each run replaces the previous
         * frame's data.
         */
        RawFrame mediaFrame = new RawFrame();
        String userID = null;

        @Override
        public void run() {
            // While the view is hidden, frames are skipped, not queued for later.
            if (getVisibility() != View.VISIBLE) {
                return;
            }

            boolean ret = QualerexVideoMeeting.getInstance().getMediaImg(userID, mediaFrame);
            // On a failed or empty fetch, update is not called and the view keeps whatever it last
            // drew.
            if (!ret || mediaFrame.dat == null || mediaFrame.dat.length <= 0) {
                return;
            }
            update(mediaFrame.dat, mediaFrame.frameWidth, mediaFrame.frameHeight,
                    VIDEO_FORMAT.VFMT_YUV420P, mediaFrame.frameTime);
        }
    }

    private native boolean getMediaBitmap(String userID, Bitmap bitmap);
}
