/*
 * Wraps an Android Camera device for video capture: it lists and probes cameras, opens one by
 * index, sets preview size, format and frame-rate range, and hands preview frames to a caller that
 * polls for them. initByDevId opens the device and takes a process-wide static lock, and startCap
 * configures and starts preview. onPreviewFrame pushes each frame into a two-slot queue, and
 * getRawData takes the oldest one and holds it until its next call returns that array to the
 * camera. A read-write lock guards the slots shared by the camera callback and the consumer. If
 * frames stop for a second while the app is in the foreground, getRawData restarts preview, and if
 * that throws it reopens the camera and reapplies the saved format and zoom.
 */
package com.qualerex.tool;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static com.qualerex.tool.MeetingTool.javaLog;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.qualerex.tool.MeetingTool.LOG_LEVEL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class VideoCatch implements PreviewCallback, AutoFocusCallback
{
	private static final String TAG             = "VideoCatch";
	public static final String  PARAM_ZOOM      = "zoom";

	// Number of preallocated frame buffers: one can be held by the consumer, up to two wait in the
	// slots, and the rest are queued with the camera.
	private static final int    PRE_DATA_COUNT  = 4;
	private static final int    MAGIC_TEXTURE_ID = 10;
	// Camera fps ranges are frames per second times this factor, so a range maximum of 30000 means
	// 30 fps.
	private static final int    RATE_SCALE = 1000;
	
	// Shared texture set from outside; only instances constructed after it is set pick it up.
	private static SurfaceTexture mPreviewTexture = null;
	// When false, rotateDegree reports no rotation.
	private static boolean mBSupportPortrait = true;

	// Process-wide holder record: mCameraLocker is the holding instance's toString, or null when
	// no instance holds it.
	private static Object mCameraLock = new Object();
	private static String mCameraLocker = null;

	// True delivers frames into the preallocated pool through setPreviewCallbackWithBuffer; false
	// lets the camera allocate each frame through setPreviewCallback.
	private boolean         mBUseBuffers = true;
	// Time in ms of the last frame handed out by getRawData; 0 means none since preview started,
	// which keeps the stall check from firing before the first frame.
	private long            mLastDataTime = 0;
	private int             mDevId = -1;

	// Last requested capture settings, reused by resetPreview to restart with the same rate,
	// format and size.
	private int             preRate = 15;
	private int             preFormat = -1;
	private int             preWidth = 0;
	private int             preHeight = 0;

	// Parameters applied through setLocalVideoParam, replayed after a reset.
	private HashMap<String, String> preParams = new HashMap<String, String>();

	public static SurfaceTexture getPreviewTexture() {
		return mPreviewTexture;
	}

	public static void setPreviewTexture(SurfaceTexture previewTexture) {
		mPreviewTexture = previewTexture;
	}

	// startCap binds the preview to this texture before starting preview.
	public SurfaceTexture              mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
	private Camera                     mCamera = null;
	private ReentrantReadWriteLock     mBuffersLock = new ReentrantReadWriteLock();
	// mBufferDatas is the pool; mCurData1 is the older pending frame, mCurData2 the newer, and
	// mJniUseData the one last returned by getRawData.
	private byte[]                     mBufferDatas[] = new byte[PRE_DATA_COUNT][];
	private byte[]                     mCurData1 = null;
	private byte[]                     mCurData2 = null;
	private byte[]                     mJniUseData = null;
	private boolean                    mBPreview = false;
	private boolean                    mBPreviewCallback = false;
	private BaseHelper                 mBaseHelper = null;
	private Camera.CameraInfo          mCameraInfo = null;

	private ActivityManager            mActivityManager = null;
	private String                     mAppPackageName = null;

	private int                        mFpsCount = 0;
	private long                       mTime = 0;
	

	public VideoCatch(BaseHelper baseHelper) {
		mBaseHelper = baseHelper;

		mBPreview = false;
		mCamera = null;
        
		// A texture registered through setPreviewTexture before construction replaces this
		// instance's own texture, which is released.
		if (mPreviewTexture != null){
			mSurfaceTexture.release();
			mSurfaceTexture = mPreviewTexture;
		}
		// With this OEM key, buffered callbacks are turned off.
		if ("BEXA".equals(mBaseHelper.GetOemKey())){
			mBUseBuffers = false;
		}

		Context context = mBaseHelper.GetAppContext();
		this.mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		this.mAppPackageName = context.getPackageName();
	}
	
	// Builds one "index:facing;" entry per camera, e.g.
	// "0:CAMERA_FACING_BACK;1:CAMERA_FACING_FRONT;" for two cameras, or an empty string when there
	// are none.
	public static String EnumerateDeviceNames()
	{
		int num = Camera.getNumberOfCameras();
		StringBuffer deviceInfo = new StringBuffer("");
		if (num > 0)
		{
			for (int i = 0; i < num; i++)
			{
				CameraInfo info = new CameraInfo();
				Camera.getCameraInfo(i, info);

				String devID = "" + i;
				String devName = getDevName(info.facing);
				deviceInfo.append(devID).append(":").append(devName).append(";");
			}
		}
        return deviceInfo.toString();
	}
	
	// Opens the camera only to read its capabilities and then releases it; returns an empty string
	// if it cannot be opened or anything throws.
	public static String GetDeviceCapabilities(int devId)
	{
		String capStr = "";
		try
		{
			Camera camera = openCamera(devId, 15);
			if (camera != null)
			{     
				capStr = CameraDeviceCapabilities(camera);
				closeCamera(camera);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
        return capStr;
	}
	
	// Emits every combination of preview size, format and distinct maximum rate as
	// "w:h:format:fps;". For example, size 640x480, format 17 and ranges {15000,15000} and
	// {7500,30000} give rates 15 and 30, so two entries, in set order. An exception partway
	// through returns what was built so far.
	private static String CameraDeviceCapabilities(Camera camera)
	{
		if (camera == null)
			return "";
		
		StringBuffer localBuffer = new StringBuffer("");
		try
		{
			Parameters parameters = camera.getParameters();
			List<int[]>      localRangeList = parameters.getSupportedPreviewFpsRange();
			List<Camera.Size> Sizes = parameters.getSupportedPreviewSizes();
			List<Integer>     formats = parameters.getSupportedPreviewFormats();
			
			Set<Integer> macRates = new HashSet<Integer>();
			for (int ii = 0; ii < localRangeList.size(); ii++)
			{
				Integer  maxRate = localRangeList.get(ii)[1] / RATE_SCALE;
				macRates.add(maxRate);
			}
			
			javaLog(LOG_LEVEL.DEBUG, "VideoCatch CameraDeviceCapabilities macRates:" + macRates.size() + " previewSizes:" + Sizes.size() + " previewFormats:" +formats.size());
			
			for (int i = 0; i < Sizes.size(); i++)
			{
				Camera.Size size = Sizes.get(i);
				
				for (int j = 0; j < formats.size(); j++)
				{
					Integer format = formats.get(j);
					
					for (Integer rate : macRates)
					{
						localBuffer.append(size.width).append(":").append(size.height).append(":").append(format).append(":").append(rate).append(";");
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return localBuffer.toString();
	}

	// If another instance holds the record, waits once, up to five seconds, for unlock's
	// notification, then records this instance as the holder; an interrupted wait returns without
	// recording it.
	private void lock()
	{
		long tickTime = System.currentTimeMillis();
		synchronized(mCameraLock)
		{
			if (!TextUtils.isEmpty(mCameraLocker))
			{
				try 
				{   
					mCameraLock.wait(1000 * 5);
				}
				catch (Exception e) 
				{
					javaLog(LOG_LEVEL.DEBUG, "VideoCatch lock ex:" + e.getMessage());
					e.printStackTrace();
					return;
				}
			}
			mCameraLocker = this.toString();
		}

		javaLog(LOG_LEVEL.DEBUG, "VideoCatch lock success, time:" + (System.currentTimeMillis()-tickTime));
	}

	// Only the instance recorded by lock can clear the record, so destroy can call this
	// unconditionally; any other instance returns with no effect.
	private void unlock()
	{
		long tickTime = System.currentTimeMillis();
		synchronized(mCameraLock)
		{
			if (TextUtils.isEmpty(mCameraLocker) || !mCameraLocker.equals(this.toString()))
				return;

			mCameraLocker = null;
			
			try 
			{
				mCameraLock.notifyAll();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				javaLog(LOG_LEVEL.DEBUG, "VideoCatch unlock ex:" + e.getMessage());
			}
		}
		javaLog(LOG_LEVEL.DEBUG, "VideoCatch unlock success, time:" + (System.currentTimeMillis()-tickTime));
	}

	public String GetDeviceCapabilities()
	{
		return CameraDeviceCapabilities(this.mCamera);
	}
	
	// Returns true when the video device node is already readable and writable; otherwise passes a
	// chmod 666 command to AndroidTool.suCommand and returns its result.
	static boolean VideoRoot(int devId)
	{
		String filePath = "/dev/video" + devId;
		File   file = new File(filePath);
		if (file.canWrite() && file.canRead())
			return true;
		return AndroidTool.suCommand("chmod 666 " + filePath);
	}
	
	// True when exactly one of two things is upside down: the camera mount (180 degrees) or the
	// screen (rotation 180 or 270). A camera mounted at 180 with the screen at 0 gives true, and
	// both upside down cancel out.
	public boolean bNeedUpsideDown()
	{
		WindowManager windowManager = (WindowManager)mBaseHelper.GetAppContext().getSystemService(Context.WINDOW_SERVICE);  
		Display display = windowManager.getDefaultDisplay(); 
		int orientation = display.getRotation();
		int deviceOrientation = 0;
		if (mCameraInfo != null)
		{
			// Converts the mount angle to quarter turns, so 270 gives 3 and only a 180-degree
			// mount gives 2.
			deviceOrientation = mCameraInfo.orientation % 360 / 90;
		}
		
		// camera mounted at 180 degrees
		boolean devUD = deviceOrientation == 2;
		boolean scrUD = orientation == Surface.ROTATION_180 || orientation == Surface.ROTATION_270;
		return devUD != scrUD;
	}
	
	public boolean isFacingFront()
	{
		return this.mCameraInfo.facing == CAMERA_FACING_FRONT;
	}
	
	// Front cameras add the screen rotation to the mount angle and back cameras subtract it. A
	// back camera at 90 with the screen at 90 gives 0, and a front camera at 270 with the screen
	// at 90 gives (270+90)%360 = 0.
	public int rotateDegree()
	{
		int rslt = 0;
		if (!VideoCatch.mBSupportPortrait)
			return 0;
		
		Camera.CameraInfo  info = this.mCameraInfo;

		WindowManager windowManager = (WindowManager)mBaseHelper.GetAppContext().getSystemService(Context.WINDOW_SERVICE);  
		Display display = windowManager.getDefaultDisplay(); 

		int degree = 0;
        switch (display.getRotation()) 
        {
	        case Surface.ROTATION_0:
	        	degree = 0;
	        	break;
	        case Surface.ROTATION_90:
	        	degree = 90;
	        	break;
	        case Surface.ROTATION_180:   
	        	degree = 180;
	        	break;
	        case Surface.ROTATION_270:
	        	degree = 270;
	        	break;
        }

		if (info.facing == CAMERA_FACING_FRONT)
		{
			rslt = (info.orientation + degree) % 360;
		}
		else  
		{ 
			rslt = (info.orientation - degree + 360) % 360;
		}

		return rslt;
	}

	// Size and format go in one setParameters call and are the only step whose failure returns
	// false. Rate and fps range are applied in separate best-effort steps, so rejecting them does
	// not undo the size. The request is recorded for resets, and the result is whether the camera
	// reports the requested format.
	public boolean updateFrameInfo(int rate, int format, int width, int height)
	{
		boolean rslt = false;
		if (this.mCamera == null)
			return rslt;

		Parameters parameters = null;
		try
		{
			parameters = this.mCamera.getParameters();
			parameters.setPreviewSize(width, height);
			parameters.setPreviewFormat(format);
			mCamera.setParameters(parameters);
		}
		catch (Exception e)
		{
			return rslt;
		}
		
		preFormat = format;
		preWidth = width;
		preHeight = height;
		
		try
		{
			parameters = this.mCamera.getParameters();
			parameters.setPreviewFrameRate(rate);
			mCamera.setParameters(parameters);
			javaLog(LOG_LEVEL.DEBUG, "VideoCatch setPreviewFrameRate:" + rate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			parameters = this.mCamera.getParameters();
			// Picks the supported range with the smallest maximum still at or above the requested
			// rate, or the range with the highest maximum if none reaches it. For rate 20 and
			// ranges {15000,15000}, {15000,30000} and {30000,30000}, {15000,30000} is kept,
			// because the later range's maximum is not strictly smaller.
			int realRate = rate * RATE_SCALE;
			List<int[]> localRangeList = parameters.getSupportedPreviewFpsRange();
			List<int[]> supportFrameRates = new ArrayList<int[]>();
			for (int[] tmp : localRangeList)
			{
				if (tmp[1] >= realRate)
					supportFrameRates.add(tmp);
			}
			int[] range = localRangeList.get(0);
			if (supportFrameRates.size() > 0)
			{
				range = supportFrameRates.get(0);
				for (int i = 0; i < localRangeList.size(); i++)
				{
					int[] tmp = localRangeList.get(i);
					if (tmp[1] >= realRate && tmp[1] < range[1])
						range = tmp;
				}
			}
			else
			{
				for (int i = 0; i < localRangeList.size(); i++)
				{
					int[] tmp = localRangeList.get(i);
					if (tmp[1] > range[1])
						range = tmp;
				}
			}

			parameters.setPreviewFpsRange(range[0], range[1]);
			mCamera.setParameters(parameters);
			javaLog(LOG_LEVEL.DEBUG, "VideoCatch setPreviewFpsRange:" + range[0] + "-" + range[1]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Saved even if the rate steps failed, so a reset asks for the same rate again.
		preRate = rate;
		rslt = this.mCamera.getParameters().getPreviewFormat() == format;
		return rslt;
	}
	
	// Stops any running preview first, then configures the frame, sizes the buffers, sets focus,
	// installs the callback, sets orientation, binds the texture and starts preview. Returns false
	// when no camera is open or the format was not accepted.
	public boolean startCap(int rate, int format, int width, int height)   //启动成功返回 true
	{
		boolean rslt = false;
		try
		{
			stopCap();

			if (this.mCamera != null)
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("startCap  rate:").append(rate).append("  format:").append(format).append("  width:").append(width).append("  height:").append(height);
				javaLog(LOG_LEVEL.DEBUG, "VideoCatch " + buffer.toString());
				
				if (!updateFrameInfo(rate, format, width, height))
					return rslt;

				if (mBUseBuffers)
				{
					Camera.Parameters parameters = this.mCamera.getParameters();
					int pixIndex = width * height;
					// Buffer bytes come from the format's bits per pixel, e.g. 640x480 in NV21 (12
					// bits) gives 307200*12/8 = 460800.
					int bufferSize = pixIndex * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat())/8;
					initBuffers(bufferSize);
				}
				
				setFocusMode(this.mCamera);
				
				// Must follow initBuffers, because enabling the callback queues the pool's current
				// arrays to the camera.
				setPreviewCallback(this);

				updateRotation();

				this.mCamera.setPreviewTexture(mSurfaceTexture);
				this.mCamera.startPreview();

				mBPreview = true;
				// Reset so the stall check in getRawData waits for the first frame.
				mLastDataTime = 0;

				clearCountFps();

				
				// Triggers one autofocus cycle; onAutoFocus then reapplies the focus mode.
				mCamera.autoFocus(this);
				
				rslt = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rslt;
	}
	
	// Replaces every pool buffer with a new array of the given size and clears the slots, so no
	// frame of the old size is handed out.
	private void initBuffers(int bufferSize)
	{
		mBuffersLock.writeLock().lock();
		for (int i = 0; i < PRE_DATA_COUNT; i++)
		{
			mBufferDatas[i] = new byte[bufferSize];
		}
		mBuffersLock.writeLock().unlock();
		
		initBufferState();
	}
	
	private void initBufferState()
	{
		mBuffersLock.writeLock().lock();
		mCurData1 = null;
		mCurData2 = null;
		mJniUseData = null;
		mBuffersLock.writeLock().unlock();
	}

	// For front cameras the summed angle is taken from 360 to mirror it: a front camera at 270
	// with the screen at 0 gives 360-270 = 90, and a back camera at 90 with the screen at 0 gives
	// 90.
	private void updateRotation()
	{
		try
		{
			if (this.mCamera != null && mCameraInfo != null)
			{
				WindowManager wm = (WindowManager) mBaseHelper.GetAppContext().getSystemService(Context.WINDOW_SERVICE); 
				int rotation = wm.getDefaultDisplay().getRotation();
				int degrees = 0;
				switch (rotation)
				{
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				}

				int result;
				if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				{
					result = (mCameraInfo.orientation + degrees) % 360;
					result = (360 - result) % 360; 
				}
				else 
				{
					result = (mCameraInfo.orientation - degrees + 360) % 360;
				}
				this.mCamera.setDisplayOrientation(result);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Flags are cleared even if the camera calls throw, so isRunning reports false afterwards, and
	// addCallbackBuffer stops queueing buffers once mBPreviewCallback is false.
	public void stopCap()
	{
		try
		{
			if (this.mCamera != null && mBPreview)
			{
				setPreviewCallback(null);
				this.mCamera.stopPreview();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		mBPreview = false;
		mBPreviewCallback = false;
		mLastDataTime = 0;
	}

	@Override  
	protected void finalize() throws Throwable
	{
		super.finalize();  
		try
		{
			// Exceptions from destroy are swallowed during collection.
			destroy();
		}
		catch (Exception e)
		{
		}
	} 

	// Can be called more than once: with no camera it still clears state and releases the static
	// record if this instance holds it.
	public void destroy()
	{
		if (mCamera != null)
		{
			stopCap();
			closeCamera(mCamera);
		}
		
		mCamera = null;
		mCameraInfo = null;
		preParams.clear();
		unlock();
	}
	
	public boolean checkSession()
	{
		return true;
	}
	
	//===============相机设备操作==================================================================
	public boolean isRunning()
	{
		return mBPreview;
	}
	
	private static String getDevName(int facing)
	{
		switch(facing)
		{
		case Camera.CameraInfo.CAMERA_FACING_BACK:
			return "CAMERA_FACING_BACK";
		case Camera.CameraInfo.CAMERA_FACING_FRONT:
			return "CAMERA_FACING_FRONT";
		}
		return "CAMERA_FACING_UNKNOW";
	}
	// Retries Camera.open up to tryCount attempts, 200 ms apart; returns null when all fail or a
	// sleep is interrupted. With 15 attempts that is 14 sleeps, about 2.8 seconds.
	private static Camera openCamera(int devId, int tryCount)
	{
		Camera camera = null;
		int count = 0;
		while (true) 
		{
			try 
			{
				camera = Camera.open(devId);
				break;
			} 
			catch (Exception e)
			{
				android.util.Log.i(TAG, "openCamera fail");
				if (++count < tryCount)
				{
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e1)
					{
						break;
					}
				}
				else
				{
					break;
				}
			}
		}
		
		javaLog(LOG_LEVEL.DEBUG, "VideoCatch openCamera tryCount:" + count + " rslt:" +(camera != null));
		return camera;
	}
	private static void closeCamera(Camera camera)
	{
		if (camera != null)
		{
			try
			{
				camera.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// Reads the camera info before opening, and on success keeps it with the id and takes the
	// static lock, which can block up to five seconds.
	public boolean initByDevId(int devId)
	{
		Camera.CameraInfo  info = new Camera.CameraInfo();
		Camera.getCameraInfo(devId, info);

		this.mCamera = openCamera(devId, 15);
		
		boolean rslt = initDevParameters();
		if (rslt)
		{
			mCameraInfo = info;
			this.mDevId = devId;
			lock();
		}	

		javaLog(LOG_LEVEL.DEBUG, "VideoCatch initByDevId:" + devId + " rslt:" + rslt + " mCamera:" + this.mCamera);
		return rslt;
	}
	
	// Sets the "orientation" string parameter and ignores any failure, so the result depends only
	// on whether a camera was opened.
	private boolean initDevParameters()
	{
		if (this.mCamera == null)
		{
			return false;
		}
		try
		{
			Camera.Parameters parameters = this.mCamera.getParameters();
			parameters.set("orientation", "landscape");
			this.mCamera.setParameters(parameters);
		}
		catch (Exception e)
		{
		}
		return true;
	}
	
	private void setPreviewCallback(PreviewCallback cb)
	{
		if (this.mCamera != null)
		{
			// mBPreviewCallback is set first so addCallbackBuffer accepts the pool when the
			// callback is enabled. Afterwards the slots are cleared so frames from before the
			// switch are dropped.
			mBuffersLock.writeLock().lock();
			mBPreviewCallback  = cb != null;
			if (mBUseBuffers)
			{
				this.mCamera.setPreviewCallbackWithBuffer(cb);
				if (mBPreviewCallback)
				{
					for (byte[] buf : mBufferDatas)
					{
						addCallbackBuffer(buf);
					}
				}
			}
			else
			{
				this.mCamera.setPreviewCallback(cb);
			}
			
			mBuffersLock.writeLock().unlock();
			initBufferState();
		}
	}

	//===============服务器视频发送操作==================================================================
	public byte[] getRawData()
	{
		// The array returned by the previous call goes back to the camera here, so the caller must
		// be done with it before calling again.
		if (mJniUseData != null)//user by this,release
		{
			addCallbackBuffer(mJniUseData);
			mJniUseData = null;
		}
		
		boolean needReset = false;
		// Takes the older pending frame first, so frames leave in arrival order; returns null when
		// none is pending.
		mBuffersLock.readLock().lock();
		if (mBPreview)
		{
			if (mCurData1 != null)
			{
				mLastDataTime = System.currentTimeMillis();
				mJniUseData  = mCurData1; //锁定
				mCurData1 = null;
			}
			else
			{
				if (mCurData2 != null)
				{
					mLastDataTime = System.currentTimeMillis();
					mJniUseData  = mCurData2;
					mCurData2 = null;
				}
				else if (mLastDataTime > 0 && System.currentTimeMillis() - mLastDataTime >= 1000)
				{
					// Once frames had been arriving but none came for a second, preview is
					// restarted, only while the app is in the foreground; a restart that throws
					// leads to a full reopen.
					mLastDataTime = System.currentTimeMillis();
					if (!isAppBackground())//仅在前台时重启预览
					{
						try
						{
							this.mCamera.startPreview();
						}catch (Exception e){
							needReset = true;
						}
					}

				}
			}
		}
		mBuffersLock.readLock().unlock();
		// resetPreview runs after the read lock is released because it takes the write lock, which
		// a thread holding the read lock of a ReentrantReadWriteLock cannot acquire.
		if (needReset){
			resetPreview();
		}
		return mJniUseData;
	}

	private void resetPreview()
	{
		// Copied before destroy, because destroy clears preParams.
		HashMap<String, String> params = new HashMap<String, String>();
		params.putAll(preParams);
		// The camera this instance still holds, and its lock, are released before it is reopened.
		destroy();
		if (!initByDevId(mDevId)) {
			Log.d(TAG, "reset camera initByDevId fail");
		}
		else if (!startCap(preRate, preFormat, preWidth, preHeight)) {
			Log.d(TAG, "reset camera startCap fail");
		}
		else
		{
			Set<String> paramKeys = params.keySet();
			for (String key: paramKeys)
			{
				String val = params.get(key);
				setLocalVideoParam(key, val);
			}
		}
	}

	//===============设备方向改变通知==================================================================
	public void deviceOrientationChanged()
	{
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Shifts the queue: the oldest unconsumed frame goes back to the camera, the newer becomes
		// the older, and the new frame becomes newest. At most two frames wait, and stale ones are
		// recycled rather than delivered.
		mBuffersLock.writeLock().lock();
		addCallbackBuffer(mCurData1);
		mCurData1 = mCurData2;
		mCurData2 = data;
		mBuffersLock.writeLock().unlock();
		countFps();
	}
	
	private void addCallbackBuffer(byte[] buf)
	{
		// Null slots and unbuffered mode are skipped, so the first frames, which shift out nulls,
		// queue nothing.
		if (mBUseBuffers && buf != null && mBPreviewCallback)
		{
			this.mCamera.addCallbackBuffer(buf);
		}
	}
	
	private void clearCountFps()
	{
		mFpsCount = 0;
	}
	
	// The first frame opens a window; the count is logged divided by 3 once three seconds pass,
	// e.g. 45 frames logs 15, and then restarts.
	private void countFps()
	{
		if (mFpsCount == 0)
		{
			mTime = System.currentTimeMillis();
			mFpsCount += 1;
			return;
		}
		
		if ((System.currentTimeMillis() - mTime) >= 3000)
		{
			javaLog(LOG_LEVEL.DEBUG, "VideoCatch countFps:" + (mFpsCount/3));
			mFpsCount = 0;
		}
		else
		{
			mFpsCount += 1;
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		try
		{
			// Reapplies the focus mode, restarts preview, then cancels the finished autofocus
			// cycle.
			setFocusMode(camera);
			camera.startPreview();
			camera.cancelAutoFocus();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void setFocusMode(Camera camera)
	{
		try
		{
			// Turns the flash off and asks for continuous-video focus; any error is ignored.
			Parameters params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			params.setFocusMode("continuous-video");
			camera.setParameters(params);
		}
		catch (Exception e){}
	}

	//UI设置部分
	public String getLocalVideoParams()
	{
		// Returns JSON with a "zoom" array of the camera's zoom ratios (100 means 1x), e.g.
		// {"zoom":[100,150,200]}. It is "{}" without zoom support and an empty string with no
		// camera.
		String rslt = "";
		if (mCamera != null)
		{
			try
			{
				JSONObject json = new JSONObject();
				Camera.Parameters parameters = mCamera.getParameters();
				if (parameters.isZoomSupported()) 
				{
					List<Integer> zoomRatios = parameters.getZoomRatios();
					JSONArray zoomJson = new JSONArray(zoomRatios);
					json.put(PARAM_ZOOM, zoomJson);
				}
				rslt = json.toString();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			Log.d(TAG, "getLocalVideoParams:" + rslt);
		}
		return rslt;
	}
	
	public boolean setLocalVideoParam(String param, String value)
	{
		boolean rslt = false;
		if (mCamera == null)
			return rslt;
		if (TextUtils.isEmpty(param) || TextUtils.isEmpty(value))
			return rslt;

		// The value is a zoom ratio, not an index; it is mapped to its index, so ratios
		// [100,150,200] and value "150" zoom to index 1. Unlisted or non-numeric values and any
		// other parameter name return false. Applied values are saved for replay after a reset.
		if (param.equals(PARAM_ZOOM))
		{
			try
			{
				Camera.Parameters parameters = mCamera.getParameters();
				List<Integer> zoomRatios = parameters.getZoomRatios();
				Log.d(TAG, "setLocalVideoParameter:" + zoomRatios);
				int zoom = Integer.parseInt(value);
				if (zoomRatios.contains(zoom))
				{
					if (parameters.isSmoothZoomSupported())
					{
						mCamera.startSmoothZoom(zoomRatios.indexOf(zoom));
					}
					else
					{
						parameters.setZoom(zoomRatios.indexOf(zoom));
						mCamera.setParameters(parameters);
					}
					preParams.put(param, value);
					mCamera.startPreview();
					rslt = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return rslt;
	}

	private boolean isAppBackground()
	{
		// The app counts as background when the process named after the package is not at
		// foreground importance; no matching process gives false.
		List<RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		boolean bBackground = false;
		for (RunningAppProcessInfo appProcess : appProcesses)
		{
			if (appProcess.processName.equals(mAppPackageName))
			{
				if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					bBackground = true;
				}
				else
				{
					bBackground = false;
				}
			}
		}

		return bBackground;
	}
}
