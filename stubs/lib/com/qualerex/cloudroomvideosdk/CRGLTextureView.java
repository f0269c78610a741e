package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

/**
 * Stand-in for the video SDK's OpenGL renderer (part of its native library, which can't be had
 * here): a plain view group that keeps the last frame's size and draws a YUV420P frame as a
 * bitmap scaled to the view. H.264 frames are not decoded: only their size is kept.
 */
public abstract class CRGLTextureView extends RelativeLayout {
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Rect mDest = new Rect();
    private Bitmap mFrame;
    private int mPicWidth;
    private int mPicHeight;

    public CRGLTextureView(Context context) {
        this(context, null);
    }

    public CRGLTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    protected abstract void onLayoutTureView(int left, int top, int right, int bottom);

    protected abstract Bitmap getDrawingBitmap();

    protected abstract void clearMessage();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onLayoutTureView(0, 0, r - l, b - t);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearMessage();
        super.onDetachedFromWindow();
    }

    public int getPicWidth() {
        return mPicWidth;
    }

    public int getPicHeight() {
        return mPicHeight;
    }

    protected boolean isTextureAvailable() {
        return isAttachedToWindow();
    }

    /**
     * Takes one frame; a YUV420P frame becomes the picture drawn.
     */
    protected void update(byte[] dat, int width, int height, VIDEO_FORMAT fmt, long frameTime) {
        mPicWidth = width;
        mPicHeight = height;
        if (fmt == VIDEO_FORMAT.VFMT_YUV420P && width > 0 && height > 0
                && dat.length >= width * height * 3 / 2) {
            int[] argb = new int[width * height];
            int uBase = width * height;
            int vBase = uBase + uBase / 4;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int c = (y / 2) * (width / 2) + x / 2;
                    int yy = (dat[y * width + x] & 0xff) - 16;
                    int u = (dat[uBase + c] & 0xff) - 128;
                    int v = (dat[vBase + c] & 0xff) - 128;
                    int r = clamp((298 * yy + 409 * v + 128) >> 8);
                    int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                    int b = clamp((298 * yy + 516 * u + 128) >> 8);
                    argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            mFrame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        }
        invalidate();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    protected void resetTextureView() {
        mFrame = null;
        invalidate();
    }

    public void clear() {
        mFrame = null;
        mPicWidth = 0;
        mPicHeight = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame != null) {
            mDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mFrame, null, mDest, null);
        }
    }
}
