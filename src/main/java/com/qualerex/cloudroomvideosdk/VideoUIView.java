/*
 * Displays one user's video on a GL texture view by pulling frames from the meeting singleton and
 * handing them to the base class `update`. Setting a user ID or quality level does several things:
 * it computes a quality-offset camera ID, builds a `VideoDataRunnable` for that ID and posts it to
 * `mMainHandler`. `notifyVideoData` and `setVisibility` repost the same runnable. Each run fetches
 * one frame, drops stale or unusable ones, and resets the texture when the format changes. It also
 * defers work while the texture is unusable or the view is hidden. The view is registered with
 * `SDKUIHelper` only while attached, and it asks the helper to refresh watched videos when
 * visibility or the selection changes.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

/**
 * 视频显示视图<br>
 * 此类封装了底层的视频渲染操作，使您无需处理视频渲染的细节。
 * <p>
 * 每一个视频显示视图只能显示一个用户的视频画面，使用
 * {@link #setUsrVideoId(UsrVideoId)}
 * 来设置要显示的画面，使用{@link #setQualityLevel(int)}
 * 可以设置画质，默认画质等级为1
 */
public class VideoUIView extends CRGLTextureView {
	private static final String CLASS_NAME = "VideoUIView";
	private String TAG = CLASS_NAME;
	// 用户ID
	private UsrVideoId mUsrVideoId = null;
	// 画质等级
	private int mQualityLevel = 1;
	/**
	 * Camera ID offset by quality level, as computed by `makeBatVideoID`; -1 when no user is set.
	 */
	private short mBatVideoID = -1;
	/**
	 * Format of the last accepted frame; null until one is accepted, and reset to null by
	 * `clear()` when it was H264.
	 */
	private VIDEO_FORMAT lastFramefmt = null;
	/**
	 * Set when a run found the texture unusable or the view hidden. While set, drawing an H264
	 * frame schedules another run 15 ms later. A failed fetch clears it.
	 */
	private boolean hasCacheFrame = false;
	/**
	 * H264 frame held back after a texture reset; it is drawn at the start of the next run that
	 * finds the texture usable and the view visible.
	 */
	private RawFrame cacheframe = null;
	private VideoDataRunnable mVideoDataRunnable = null;

	public VideoUIView(Context context) {
		super(context);
	}

	public VideoUIView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoUIView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("NewApi")
	public VideoUIView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration lasts only while attached; `onDetachedFromWindow` removes it.
		SDKUIHelper.getInstance().addVideoUIView(VideoUIView.this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SDKUIHelper.getInstance().removeVideoUIView(VideoUIView.this);
	}

	/**
	 * {@link android.view.View#setVisibility(int)}
	 */
	@Override
	public void setVisibility(int visibility) {
		// Acts only on a real change. Becoming visible reposts the runnable so frames skipped
		// while hidden get fetched. The helper is notified before the new visibility is applied.
		if (getVisibility() != visibility) {
			if (visibility == View.VISIBLE && mVideoDataRunnable != null) {
				mMainHandler.post(mVideoDataRunnable);
			}
			SDKUIHelper.getInstance().updateWatchVideos();
			super.setVisibility(visibility);
		}
	}

	/**
	 * 获取视频画面用户ID
	 * 
	 * @return
	 */
	public UsrVideoId getUsrVideoId() {
		return mUsrVideoId;
	}

	/**
	 * 获取画质等级
	 * 
	 * @return
	 * @see #setQualityLevel(int)
	 */
	public int getQualityLevel() {
		return mQualityLevel;
	}

	/**
	 * Returns the quality-offset ID, not the raw `videoID` of `mUsrVideoId`.
	 */
	short getCamID() {
		return mBatVideoID;
	}

	/**
	 * 设置视频画面的用户ID
	 * <p>
	 * 如果{@code usrVideoId}为自己的视频，画质等级固定为1
	 * </p>
	 * 
	 * @param usrVideoId
	 *            用户ID,传入null清除显示画面
	 * @param qualityLevel
	 *            画质等级
	 * @see #setUsrVideoId(UsrVideoId)
	 * @see #setQualityLevel(int)
	 */
	public void setUsrVideoId(UsrVideoId usrVideoId, int qualityLevel) {		
		// Proceeds when the level changes or the IDs differ by null-safe equals; passing the
		// current ID and level again does nothing.
		if (mQualityLevel != qualityLevel
				|| ((mUsrVideoId != null || usrVideoId != null) && (mUsrVideoId == null || !mUsrVideoId
						.equals(usrVideoId)))) {
			if (usrVideoId == null) {
				// 清空显示画面
				this.clear();
				mVideoDataRunnable = null;
			} else {
				// The local user's own video is forced to level 1 whatever level was requested.
				if (usrVideoId.userId.equals(QualerexVideoMeeting
						.getInstance().getMyUserID())) {
					qualityLevel = 1;
				}
				// 用户ID改变，清空显示画面
				if (!usrVideoId.equals(mUsrVideoId)
						&& (mUsrVideoId == null || !usrVideoId.userId
								.equals(mUsrVideoId.userId))) {
					this.clear();
				}
			}
			mUsrVideoId = usrVideoId;
			mQualityLevel = qualityLevel;
			// Must run after both fields are stored, because `makeBatVideoID` reads `mUsrVideoId`
			// and the quality level.
			mBatVideoID = makeBatVideoID();
			if (mUsrVideoId != null) {
				// The runnable is keyed on the offset ID, so it fetches the stream for the chosen
				// quality level.
				UsrVideoId batUsrVideoId = new UsrVideoId(mUsrVideoId.userId,
						mBatVideoID);
				TAG = CLASS_NAME + ":" + batUsrVideoId.toString();
				mVideoDataRunnable = new VideoDataRunnable(batUsrVideoId);
				mMainHandler.post(mVideoDataRunnable);
			} else {
				TAG = CLASS_NAME;
			}
			SDKUIHelper.getInstance().updateWatchVideos();
		}
	}

	/**
	 * Example: videoID 2 at level 3 gives 2 + 2*100 = 202, and no user at level 2 gives -1 - 100 =
	 * -101. Level 1, or any level outside 2..3, leaves the ID unchanged.
	 */
	private short makeBatVideoID() {
		short camID = -1;
		if (null != mUsrVideoId) {
			camID = mUsrVideoId.videoID;
		}
		int qualityLevel = getQualityLevel();
		// 画质等级2、3时，视频ID按等级偏移100的倍数
		if (qualityLevel > 1 && qualityLevel <= 3) {
			if (camID >= 0) {
				camID = (short) (camID + (qualityLevel - 1) * 100);
			} else {
				camID = (short) (-1 - (qualityLevel - 1) * 100);
			}
		}
		return camID;
	}

	/**
	 * 设置视频显示视图的用户ID
	 * 
	 * @param usrVideoId
	 * @see #VideoUIView(Context, AttributeSet, int)
	 * @see #setUsrVideoId(UsrVideoId, int)
	 */
	public void setUsrVideoId(UsrVideoId usrVideoId) {
		setUsrVideoId(usrVideoId, mQualityLevel);
	}

	/**
	 * 设置画质级别
	 * 
	 * @param qualityLevel
	 *            画质级别
	 * @see #setUsrVideoId(UsrVideoId, int)
	 */
	public void setQualityLevel(int qualityLevel) {
		setUsrVideoId(mUsrVideoId, qualityLevel);
	}

	@Override
	protected void onLayoutTureView(int l, int t, int r, int b) {
	}

	@Override
	protected Bitmap getDrawingBitmap() {
		// Returns null when no user is set, when the picture size is not yet known, or when the
		// native copy reports no frame; otherwise returns a new ARGB_8888 bitmap of the picture
		// size.
		if (mUsrVideoId == null) {
			return null;
		}
		if (this.getPicWidth() > 0 && this.getPicHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(this.getPicWidth(),
					this.getPicHeight(), Bitmap.Config.ARGB_8888);
			boolean getFrame = getVideoBitmap(mUsrVideoId, bitmap);
			if (!getFrame) {
				bitmap = null;
			}
			return bitmap;
		} else {
			return null;
		}
	}

	void notifyVideoData(UsrVideoId usrVideoID, long frameTime) {
		// 判断用户ID和视频ID是否匹配
		if(mUsrVideoId == null || usrVideoID == null || mVideoDataRunnable == null){
			return;
		}
		// Matches on user and on the offset ID. At levels 2 and 3 a notification carrying the
		// plain videoID (e.g. 2 instead of 102) is ignored.
		boolean update = usrVideoID != null
				&& usrVideoID.userId.equals(mUsrVideoId.userId)
				&& usrVideoID.videoID == mBatVideoID;
		if (update) {
			mMainHandler.post(mVideoDataRunnable);
		}
	}

	@Override
	protected void clearMessage() {
		if (mVideoDataRunnable != null) {
			// Removes only pending posts of the current runnable.
			mMainHandler.removeCallbacks(mVideoDataRunnable);
		}
	}

	private final class VideoDataRunnable implements Runnable {
		// 当有新数据时，把userID暂存
		private UsrVideoId usrVideoId = null;
		/**
		 * Timestamp of the last accepted frame, used to skip repeated non-H264 frames.
		 */
		private long lastFrameTime = 0;
		/**
		 * Buffer handed to `getVideoImg` on each run; replaced by the fetched frame's array
		 * whenever the length changes.
		 */
		private byte[] dataBytes = null;

		VideoDataRunnable(UsrVideoId usrVideoId) {
			this.usrVideoId = usrVideoId;
		}

		@Override
		public void run() {
			// 释放视频画面后停止渲染
			if (usrVideoId == null) {
				return;
			}
			// When the texture is unusable or the view hidden, nothing is fetched and
			// `hasCacheFrame` records the missed data.
			if (VideoUIView.this.isTextureAvailable()
					&& getVisibility() == VideoUIView.VISIBLE) {
				// A frame held back by a texture reset is drawn before a new one is fetched.
				if (cacheframe != null) {
					QualerexVideoSDK.logInfo(TAG
							+ " VideoDataRunnable has resetTextureView , render cacheframe, framefmt:"
									+ cacheframe.fmt + " frameSize:"
									+ cacheframe.dat.length);
					update(cacheframe.dat, cacheframe.frameWidth,
							cacheframe.frameHeight, cacheframe.fmt,
							cacheframe.frameTime);
					cacheframe = null;
				}
				VideoFrame frame = new VideoFrame();
				frame.dat = dataBytes;
				boolean getFrame = QualerexVideoMeeting.getInstance()
						.getVideoImg(usrVideoId, frame);
				if (getFrame) {
					updateFrame(frame);
				} else {
					// A failed fetch ends the 15 ms catch-up loop.
					hasCacheFrame = false;
				}
			} else {
				hasCacheFrame = true;
			}
		}

		void updateFrame(VideoFrame frame) {
			boolean frameok = frame != null && frame.dat != null
					&& frame.dat.length > 0;
			// Non-empty H264 frames are accepted regardless of timestamp; other formats are
			// accepted only when the timestamp has moved.
			if (frameok
					&& (frame.fmt == VIDEO_FORMAT.VFMT_H264 || lastFrameTime != frame.frameTime)) {
				// The first accepted frame never triggers a reset, since `lastFramefmt` starts
				// null.
				boolean resetTextView = lastFramefmt != null
						&& lastFramefmt != frame.fmt;
				if (resetTextView) {
					QualerexVideoSDK.logInfo(TAG + " resetTextureView framefmt:"
							+ frame.fmt + " lastFramefmt:" + lastFramefmt);
					resetTextureView();
				}
				// 切换到H264时，须从带SPS(NAL类型7)的关键帧开始渲染
				if (frame.fmt == VIDEO_FORMAT.VFMT_H264
						&& lastFramefmt != VIDEO_FORMAT.VFMT_H264) {
					boolean isIfame = false;
					// Scans at most the first 8 start offsets. For example, a 10-byte frame checks
					// offsets 0..5, while frames of 4 bytes or fewer check none and are dropped.
					int find4count = Math.min(8, frame.dat.length - 4);
					for (int i = 0; i < find4count; i++) {
						if (frame.dat[i] == 0 && frame.dat[i + 1] == 0
								&& frame.dat[i + 2] == 0 && frame.dat[i + 3] == 0
								&& (frame.dat[i + 4] & 0xf) == 7) {
							isIfame = true;
							break;
						}
						if (frame.dat[i] == 0 && frame.dat[i + 1] == 0
								&& frame.dat[i + 2] == 1
								&& (frame.dat[i + 3] & 0xf) == 7) {
							isIfame = true;
							break;
						}
					}
					// The frame is dropped and `lastFramefmt` is left unchanged, so the next H264
					// frame is tested again.
					if (!isIfame) {
						return;
					}
				}
				// 如果视频大小改变
				if (dataBytes == null || frame.dat.length != dataBytes.length) {
					dataBytes = frame.dat;
				}
				lastFrameTime = frame.frameTime;
				lastFramefmt = frame.fmt;

				// After a reset, an H264 frame is kept in `cacheframe` for the next run instead of
				// being drawn now; a non-H264 frame is not drawn in this call.
				if (resetTextView) {
					if (frame.fmt == VIDEO_FORMAT.VFMT_H264) {
						cacheframe = frame;
						QualerexVideoSDK.logInfo(TAG
								+ " VideoDataRunnable has resetTextureView , render iframe delay, framefmt:"
										+ frame.fmt + " frameSize:"
										+ frame.dat.length);
					}
				} else {
					update(frame.dat, frame.frameWidth, frame.frameHeight,
							frame.fmt, frame.frameTime);
					// While catching up after a hidden or texture-less period, H264 frames are
					// pulled again every 15 ms until a fetch fails.
					if (hasCacheFrame && frame.fmt == VIDEO_FORMAT.VFMT_H264) {
						mMainHandler.postDelayed(mVideoDataRunnable, 15);
					}
				}
			}
		}
	}

	native private boolean getVideoBitmap(UsrVideoId id, Bitmap bitmap);

	@Override
	public void clear() {
		// Resets the texture only for H264 and only while visible. Forgetting the format makes the
		// next H264 frame pass the key-frame check again.
		if (lastFramefmt == VIDEO_FORMAT.VFMT_H264) {
			if (getVisibility() == VideoUIView.VISIBLE) {
				resetTextureView();
			}
			lastFramefmt = null;
		}
		hasCacheFrame = false;
		cacheframe = null;
		QualerexVideoSDK.logInfo(TAG + " clear");
	}
}
