/*
 * Connects native code to Android screen capture, handling the screen-share permission, starting
 * and stopping capture, and passing each captured frame to native code. For permission,
 * requestScreenSharePermission reuses a stored grant or launches PermissionActivity, and
 * onActivityResult stores the grant and reports it through requestScreenSharePermissionRslt.
 * startScreenCapture builds a MediaProjection, a capture thread, an ImageReader and a mirroring
 * virtual display. Each new image then flows through onCaptureScreen to the native callback while
 * the frame write lock is held. Start and stop calls are counted, and releaseCapture tears
 * everything down when the count reaches zero or a start fails. The managers set by
 * initEnvironment must exist first, otherwise requests throw, are caught and report failure.
 */
package com.qualerex.screencapture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressLint("NewApi")
class ScreenCapture{
    private static String         TAG                           = "ScreenCapture";
    /**
     * Created lazily under the TAG lock, so every caller shares one capture state.
     */
    private static ScreenCapture    mInstance                     = null;
    private Context                 mContext                      = null;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * permission work posted here runs on that thread.
     */
    private Handler                 mMainHandler                  = new Handler();

    private HandlerThread           mCaptureThread                = null;
    private Handler                 mCaptureHandler               = null;
    private int                     mWindowWidth                  = -1;
    private int                     mWindowHeight                 = -1;
    private int                     mScreenDensity                = -1;
    private VirtualDisplay          mVirtualDisplay               = null;
    private WindowManager           mWindowManager                = null;
    private ImageReader             mImageReader                  = null;
    private MediaProjectionManager  mMediaProjectionManager       = null;
    private MediaProjection         mMediaProjection              = null;
    private ScreenFrame             mFrame                        = null;
    /**
     * onCaptureScreen holds the write lock while native code reads a frame, and
     * acquireScreenFrame/releaseScreenFrame hold the read lock, so the two exclude each other.
     */
    private ReentrantReadWriteLock  mFrameLock                    = new ReentrantReadWriteLock();
    /**
     * Once a grant is stored, later permission requests succeed immediately, and
     * startScreenCapture hands these values to getMediaProjection.
     */
    private int                     mResultCode                   = 0;
    private Intent                  mResultData                   = null;
	/**
	 * Counts successful starts not yet matched by a stop; the capture is torn down only when it
	 * falls back to zero.
	 */
	private int						mCaptureCount				  = 0;
	
	/**
	 * Longest side, in pixels, of the captured image; larger screens are scaled down to it.
	 */
	private final static int        MAX_SHARE                     = 1920; //max share pixels
         final static int        REQUEST_MEDIA_PROJECTION      = 1101; //request code

    /**
     * constructor
     */
    private ScreenCapture(){

    }

    /**
     * get instance
     * 
     * @return ScreenCapture instance
     */
    public static ScreenCapture getInstance() {
        // Every synchronized block in the class locks on this same string, so they all exclude
        // each other.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new ScreenCapture();
            }

            return mInstance;
        }
    }

    /**
     * init enviroment
     * 
     * @param context activity context.
     * @return void
     */
    private void initEnvironment(Context context){
        synchronized (TAG) {
            // Only the first call with a non-null context sets things up, and later contexts are
            // ignored. Below Lollipop mContext stays null, so each later call tries again.
            if(mContext == null){
                if(context == null){
                    Log.w(TAG, "initEnvironment fail, context is null");
                    return;
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    try{
                        mContext                = context.getApplicationContext();
                        mWindowManager          = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
                        mMediaProjectionManager = (MediaProjectionManager)this.mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    }
                    catch(Exception e){
                    }
                }
            }
        }
    }

    /**
     * call by JNI, request screen share permission
     * @return void
     */
    private void requestScreenSharePermission(){
		synchronized (TAG) {
			// The work is posted, so the result always reaches native code later, from the main
			// handler's thread, never during this call.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
						requestScreenSharePermissionRslt(false);
						return;
					}
	
					if(mResultCode == Activity.RESULT_OK && mResultData != null){
						requestScreenSharePermissionRslt(true);
						return;
					}
	
					try{
						// The capture intent goes to PermissionActivity through a static field.
						// NEW_TASK is needed because the activity is started from the application
						// context rather than from an activity.
						PermissionActivity.mScreenCaptureIntent = mMediaProjectionManager.createScreenCaptureIntent();
						Intent t_intent = new Intent(mContext, PermissionActivity.class);
						t_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(t_intent);
					}
					catch(Exception e){
						// Reached, for example, when initEnvironment never set the managers, which
						// leaves them null.
						requestScreenSharePermissionRslt(false);
					}
				}
			});
		}
    }

    /**
     * use to notify C++
     * @param rslt permission request result
     * @return void
     */
    private native void requestScreenSharePermissionRslt(boolean rslt);

    /**
     * notify C++ screen data
     * @param data screen data
     * @param width screen image width
     * @param height screen image height
     * @param rowPadding screen image row stride
     * @return void
     */
    private native void onCaptureScreen(ByteBuffer data, int width, int height, int rowPadding);

    /**
     * acquire a screen data for C++ to use.
     * @return ScreenFrame
     */
    private ScreenFrame acquireScreenFrame(){
		synchronized (TAG) {
			// Returns with the read lock still held. The same thread must call releaseScreenFrame,
			// and until it does, onCaptureScreen blocks on the capture thread.
			mFrameLock.readLock().lock();
			return mFrame;
		}
    }

    /**
     * release a screen data for C++ to use.
     * @return void
     */
    private void releaseScreenFrame(){
		synchronized (TAG) {
			mFrameLock.readLock().unlock();
		}
    }

    /**
     * call by JNI, start screen capture.
     * @return start result
     */
    private boolean startScreenCapture(){
		synchronized (TAG) {
			Log.d(TAG, "startScreenCapture");
			boolean rslt = true;
	
			// If a projection already exists, nothing is rebuilt and only the counter grows, so
			// repeated starts share one capture.
			if(mMediaProjection == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				int t_imageWidth;
				int t_imageHeight;
	
				mCaptureCount = 0;
				try{
					mWindowWidth  = mWindowManager.getDefaultDisplay().getWidth();
					mWindowHeight = mWindowManager.getDefaultDisplay().getHeight();
					DisplayMetrics t_metrics = new DisplayMetrics();
					mWindowManager.getDefaultDisplay().getMetrics(t_metrics);
					mScreenDensity = t_metrics.densityDpi;
	
					mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
	
					// A separate high-priority thread receives image callbacks, keeping frame
					// handling off the main thread.
					mCaptureThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_URGENT_DISPLAY);
					mCaptureThread.start();
					mCaptureHandler = new Handler(mCaptureThread.getLooper());
	
					t_imageWidth  = mWindowWidth;
					t_imageHeight = mWindowHeight;
	
					// Scales by the longer side. For example, 2560x1440 gives 1920/2560 = 0.75, so
					// 1920x1080, and portrait 1440x2560 gives 1080x1920.
					if(mWindowWidth > MAX_SHARE || mWindowHeight > MAX_SHARE){
						float t_scale = (float)MAX_SHARE / (float)mWindowWidth;
	
						if(mWindowWidth < mWindowHeight){
							t_scale = (float)MAX_SHARE / (float)mWindowHeight;
						}
	
						t_imageWidth  = (int)((float)mWindowWidth * t_scale + 0.5);
						t_imageHeight = (int)((float)mWindowHeight * t_scale + 0.5);
					}
	
					// Adding 16 and then clearing the low five bits rounds to the nearest multiple
					// of 32, for example 1080 becomes 1096 and then 1088. The height is unchanged,
					// so the aspect ratio shifts slightly.
					t_imageWidth = ((t_imageWidth + 16) & ~0x1f); //round to a multiple of 32
	
					// Holds a single image, so each frame must be closed before the next one can
					// arrive.
					mImageReader = ImageReader.newInstance(t_imageWidth, t_imageHeight, PixelFormat.RGBA_8888, 1);
					mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
						@Override
						public void onImageAvailable(ImageReader reader) {
							onCaptureScreen();
						}
	
					}, mCaptureHandler);
	
					// AUTO_MIRROR copies the default display into the reader's surface at the
					// scaled size.
					mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, t_imageWidth, t_imageHeight, mScreenDensity,
							DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
				}
				catch(Exception e){
					e.printStackTrace();
					rslt = false;
				}
			}
	
			// Failure is only possible on the fresh-build path, where the count was reset, so it
			// stays 0 while partial resources are freed.
			if(rslt == false){
				releaseCapture();
			}
			else{
				mCaptureCount++;
			}
	
			Log.d(TAG, "startScreenCapture rslt:"+rslt+" mCaptureCount:"+mCaptureCount);
			return rslt;
		}
    }

    /**
     * call by JNI, stop screen capture.
     * @return void
     */
    private void stopScreenCapture(){
		synchronized (TAG) {
			// An unmatched stop drives the count below zero. It is then clamped to 0 and a release
			// still happens.
			mCaptureCount--;
			if(mCaptureCount <= 0){
				releaseCapture();
				mCaptureCount = 0;
			}
	
			Log.d(TAG, "stopScreenCapture mCaptureCount:"+mCaptureCount);
		}
    }

    /**
     * release capture resource.
     * @return void
     */
    private void releaseCapture(){
        // Not synchronized itself and relies on callers holding the TAG lock. Each step has its
        // own try, so one failure does not skip the rest.
        Log.d(TAG, "releaseCapture");

        try{
            if(mCaptureThread != null){
                mCaptureThread.quit();
            }
        }
        catch(Exception e){
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try{
                if(mVirtualDisplay != null){
                    mVirtualDisplay.release();
                }
            }
            catch(Exception e){
            }

            try{
                if(mMediaProjection != null){
                    mMediaProjection.stop();
                }
            }
            catch(Exception e){
            }

            // Clearing the projection lets the next startScreenCapture rebuild everything.
            mVirtualDisplay = null;
            mMediaProjection = null;
        }

        try{
            if(mImageReader != null){
                mImageReader.close();
            }
        }
        catch(Exception e){
        }

        mCaptureHandler  = null;
        mCaptureThread   = null;
        mImageReader     = null;
    }

    /**
     * write on screen capture when has screen capture data.
     * @return void
     */
    private void onCaptureScreen(){
        mFrameLock.writeLock().lock();

        Image                  t_image  = null;

        try {
            // Drops any older queued frames and returns null when none is ready.
            t_image  = mImageReader.acquireLatestImage();

            if(t_image == null){
              return;
            }

            final int t_width         = t_image.getWidth();
            final int t_height        = t_image.getHeight();
            
            Image.Plane[] t_planes    = t_image.getPlanes();
            ByteBuffer    t_buffer    = t_planes[0].getBuffer();
            // The row stride is bytes per row. It can exceed width times 4 because of padding, so
            // native code must step rows by this value.
            int           t_rowPadding= t_planes[0].getRowStride();
            // Resets the position so native code reads from the first pixel.
            t_buffer.position(0);
            onCaptureScreen(t_buffer, t_width, t_height, t_rowPadding);
        }
        catch(Exception e){
        }
        finally {
            // The buffer becomes invalid after close, so native code must copy what it needs
            // inside the callback. Closing also frees the reader's only slot for the next frame.
            if(t_image != null){
                t_image.close();
            }
            mFrameLock.writeLock().unlock();
        }
    }

    /**
     * notify activity permission request result
     * @param requestCode permission request code
     * @param resultCode permission request result
     * @param data permission request result
     * @return void
     */
    void onActivityResult(int requestCode, int resultCode, Intent data){
		synchronized (TAG) {
			// Results with other request codes are ignored.
			if(requestCode == REQUEST_MEDIA_PROJECTION) {
				Log.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
				// A denial reports failure but leaves any earlier stored grant in place.
				if(resultCode != Activity.RESULT_OK){
					requestScreenSharePermissionRslt(false);
				}
				else{
					mResultCode = resultCode;
					mResultData = data;
					requestScreenSharePermissionRslt(true);
				}
			}
		}
    }
}
