/*
 * Displays a remote shared screen and, over it, a mark layer where strokes are drawn, encoded and
 * exchanged with the meeting. Meeting callbacks are registered while the inner mark view is
 * attached, and they drive the rest. Share start and stop control whether a picture can be taken.
 * Each share-data notice posts a task that pulls the decoded frame and passes it to update, and
 * mark start snapshots the current picture as the layer's background. Touch strokes are kept in
 * picture pixels and packed into bytes on finger-up; they share one list with received marks,
 * which onDraw replays scaled by the two show-scale fields.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.tool.AndroidTool;

import java.util.ArrayList;

import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;

/**
 * 远程桌面显示视图
 */

@SuppressLint({"ClickableViewAccessibility", "DrawAllocation"})
public class ScreenShareUIView extends CRGLTextureView {

    private static final String TAG = "ScreenShareUIView";
    private ScreenShareMarkView mScreenShareMarkView = null;

    public ScreenShareUIView(Context context) {
        super(context);
        initScreenShareView();
    }

    public ScreenShareUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenShareView();
    }

    public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenShareView();
    }

    @SuppressLint("NewApi")
    public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreenShareView();
    }

    // Called by every constructor. It adds the mark layer as a full-size child, hidden until
    // marking starts.
    private void initScreenShareView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
	    mScreenShareMarkView = new ScreenShareMarkView(getContext());
        addView(mScreenShareMarkView, params);
        mScreenShareMarkView.setVisibility(View.GONE);
    }

	private Handler mMainHandler = new Handler();
	// All strokes shown in the mark layer: local ones added on finger-up and ones delivered by
	// sendMarkData or sendAllMarkData. Cleared on mark start, mark stop and clearAllMarks.
	private ArrayList<ScreenMarkData> mAllMarkDatas = new ArrayList<ScreenMarkData>();
	// Stamped on each local stroke and then incremented; being a short, it wraps from 32767 to
	// -32768.
	private short mUseridSN = 0;
	private int mMarkColor = Color.RED;
	// Points of the stroke in progress, in picture pixels; cleared on finger-down and after the
	// stroke is sent.
	private ArrayList<PointF> mMarkingPath = new ArrayList<PointF>();
	private boolean mMarkEnable = false;
	private boolean mMarkStarted = false;
	private boolean mScreenShareStarted = false;
	// Snapshot used as the layer's background and as the size reference for both scales; set to
	// null on share start, share stop and mark stop.
	private Bitmap mScreenMarkBGBitMap = null;

	public int getMarkColor() {
		return mMarkColor;
	}

	public void setMarkColor(int markColor) {
		mMarkColor = markColor;
	}

	// View pixels per picture pixel across; mShowScaleY is the same down. Both stay 1.0 until
	// updateShowScale sees a bitmap.
	private float mShowScale = 1.0f;
	private float mShowScaleY = 1.0f;

	@Override
	protected void onLayoutTureView(int left, int top, int right, int bottom) {

		// Gives the mark layer the same bounds this hook receives, so it sits over the video
		// surface.
		mScreenShareMarkView.layout(left,top, right,bottom );
	}

	@Override
	protected Bitmap getDrawingBitmap() {
		// No share running means no snapshot, so callers get null.
		if(!mScreenShareStarted){
			return null;
		}
		// Falls back to 1x1 while the picture size is unknown, because createBitmap rejects zero
		// sizes.
		int w = 1;
		int h= 1;
		if(getPicWidth()>0 && getPicHeight()>0){
			w = getPicWidth();
			h = getPicHeight();
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The native call fills bmp with the decoded share picture; on false the bitmap is dropped
		// and null returned.
		if (!getShareScreenDecodeBitmap(bmp)) {
			bmp= null;
		}

		return bmp;
	}

	private native boolean getShareScreenDecodeBitmap(Bitmap bmp);

	private Paint mPaint = null;

	private boolean mBRedrawMarking = false;

	private class ScreenShareMarkView extends View {

		/**
		 * Applied on each draw to turn on anti-aliasing and bitmap filtering for the stretched
		 * picture.
		 */
		private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		private OnTouchListener mOnTouchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false leaves the event unconsumed when marking is off.
				if (!mMarkEnable) {
					return false;
				}
				float x = event.getX();
				float y = event.getY();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mMarkingPath.clear();
					// Points are stored divided by mShowScale (x) and mShowScaleY (y), so marks stay
					// in shared-bitmap pixels whatever the view size. With scale 0.5625, a touch at
					// x=540 is stored as 960.
					mMarkingPath.add(new PointF(x/mShowScale, y/mShowScaleY));
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Each move adds a point and requests a redraw so the live stroke follows the
					// finger.
					mMarkingPath.add(new PointF(x/mShowScale, y/mShowScaleY));
					mBRedrawMarking = true;
					invalidate();
					mBRedrawMarking = false;
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					mMarkingPath.add(new PointF(x/mShowScale, y/mShowScaleY));
					// On finger-up the stroke becomes a ScreenMarkData for this user, with the
					// current color and the next sequence number.
					ScreenMarkData markingData = new ScreenMarkData();
					markingData.userID = QualerexVideoMeeting.getInstance().getMyUserID();
					markingData.color = mMarkColor;
					markingData.useridSN = mUseridSN++;

					//计算鼠标轨迹数据
					int posCount = mMarkingPath.size();

					// Layout: byte 0 the job type, bytes 1-2 the point count high byte first, then
					// four bytes per point (x high, x low, y high, y low). A 10-point stroke takes
					// 3 + 40 = 43 bytes.
					int len = 3 + 4 * posCount;
					byte[] btdat = new byte[len];
					btdat[0] = (byte) JobType.JS_PEN.ordinal();
					btdat[2] = (byte) (posCount & 0xFF);
					btdat[1] = (byte) ((posCount >> 8) & 0xFF);

					int i = 0;
					for (PointF pt : mMarkingPath) {
						// Casting truncates to whole pixels and only the low 16 bits are kept:
						// x=960.7 becomes 960, stored as 0x03, 0xC0.
						int cx = (int) pt.x;
						int cy = (int) pt.y;
						btdat[3 + i * 4] = (byte) ((cx >> 8) & 0xFF);
						btdat[4 + i * 4] = (byte) (cx & 0xFF);
						btdat[5 + i * 4] = (byte) ((cy >> 8) & 0xFF);
						btdat[6 + i * 4] = (byte) (cy & 0xFF);
						i++;
					}
					markingData.mousePosSeq = btdat;
					// The stroke is both sent and kept locally, so it stays drawn once the live
					// path is cleared.
					QualerexVideoMeeting.getInstance().sendMarkData(markingData);
					mAllMarkDatas.add(markingData);
					mMarkingPath.clear();
					mScreenShareMarkView.postInvalidate();
				}

				return true;

			}
		};

		public ScreenShareMarkView(Context context) {
			super(context);
			init();
		}

		public ScreenShareMarkView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public ScreenShareMarkView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(AndroidTool.dip2px(getContext(),1 ));
		}

		/**
		 * The listener is attached only when enabled, so touches reach the stroke logic only while
		 * marking is allowed.
		 */
		void setMarkEnable(boolean markEnable) {
			mMarkEnable = markEnable;

			setOnTouchListener(mMarkEnable ? mOnTouchListener : null);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// Ties all meeting notifications for this view to the layer's attachment; detaching
			// unregisters them.
			QualerexVideoMeeting.getInstance().registerCallback(mCallback);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();

			QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
		}

		/**
		 * Replaces the background snapshot. When it is the first one or its size differs from the
		 * last, both scales are recomputed and, if the meeting is in marked state, all mark data
		 * is requested again.
		 */
		void setScreenImage(Bitmap bmp) {
			boolean bmpSizeChanged = false;
			if (mScreenMarkBGBitMap == null) {
				bmpSizeChanged = true;
			} else if (bmp.getWidth() != mScreenMarkBGBitMap.getWidth()
					|| bmp.getHeight() != mScreenMarkBGBitMap.getHeight()) {
				bmpSizeChanged = true;
			}

			mScreenMarkBGBitMap = bmp;
			if (bmpSizeChanged) {
				updateShowScale();
				if (QualerexVideoMeeting.getInstance().isMarkedState()) {
					QualerexVideoMeeting.getInstance().getAllMarkData();
				}
			}
			mScreenShareMarkView.postInvalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {

			// A full draw paints black, then the stretched snapshot, stored marks and the live
			// stroke. With mBRedrawMarking set, only the live stroke is drawn.
			if (!mBRedrawMarking) {
				canvas.drawColor(Color.BLACK);
			}

			canvas.setDrawFilter(mPaintFlagsDrawFilter);

			if (mScreenMarkBGBitMap != null) {
				if (!mBRedrawMarking) {
					Rect sr = new Rect(0, 0, mScreenMarkBGBitMap.getWidth(), mScreenMarkBGBitMap
							.getHeight());
					// The whole bitmap is stretched onto the whole view, which is why each axis
					// has its own scale.
					Rect dr = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(mScreenMarkBGBitMap, sr, dr, null);
				}
				if (mMarkStarted) {
					if (!mBRedrawMarking) {
						drawAllMark(canvas);
					}
					drawMarkingPath(canvas);
				}
			}

			super.onDraw(canvas);
		}

		/**
		 * Maps stored points back to view pixels and smooths them: each curve uses the previous
		 * point as control and ends at the midpoint to the next. It adds no final segment, so the
		 * live line ends at the last midpoint.
		 */
		private void drawMarkingPath(Canvas canvas) {
			if (canvas == null) {
				return;
			}

			// A single point gives no segment, so nothing is drawn.
			if (mMarkingPath.size() <= 1) {
				return ;
			}

			mPaint.setColor(mMarkColor);
			Path path = new Path();
			PointF prePt = null;
			for (PointF pt : mMarkingPath) {
				float x1 = posCover(mShowScale, pt.x);
				float y1 = posCover(mShowScaleY, pt.y);
				if (prePt == null) {
					prePt = pt;
					path.moveTo(x1, y1);
				} else {
					float x0 = posCover(mShowScale, prePt.x);
					float y0 = posCover(mShowScaleY, prePt.y);
					path.quadTo(x0, y0, (x0 + x1) / 2, (y0 + y1) / 2);
					prePt = pt;
				}
			}
			canvas.drawPath(path, mPaint);
		}

		private float posCover(float s, float dat) {
			return (dat * s);
		}

		/**
		 * Reads the x of point index from its slot at offset 3 + 4*index and scales it to view
		 * pixels; mousePosY reads offset 5 + 4*index.
		 */
		private float mousePosX(byte[] btPosSeq, int index) {
			short v = byteArray2Short(btPosSeq, 3 + index * 4);
			return (v * mShowScale);
		}

		private float mousePosY(byte[] btPosSeq, int index) {
			short v = byteArray2Short(btPosSeq, 5 + index * 4);
			return (v * mShowScaleY);
		}

		/**
		 * Joins two bytes high first into a signed short: 0x03, 0xC0 give 960, while 0x80, 0x00
		 * give -32768.
		 */
		private short byteArray2Short(byte[] btPosSeq, int offset) {
			short v = (short) (btPosSeq[offset] & 0xFF);
			return (short) ((v << 8) | (btPosSeq[offset + 1] & 0xFF));
		}

		private void drawAllMark(Canvas canvas) {
			for (ScreenMarkData markData : mAllMarkDatas) {
				drawMark(canvas, markData);
			}
		}

		private void drawMark(Canvas canvas, ScreenMarkData markData) {
			if (canvas == null) {
				return ;
			}

			byte[] posSeq = markData.mousePosSeq;
			if (posSeq == null || posSeq.length < 3) {
				return ;
			}
			JobType[] jobTypes = JobType.values();
			// The first byte picks the JobType by ordinal. Bytes outside the enum, including
			// negative ones, are ignored, and only JS_PEN is drawn.
			int jobIndex = posSeq[0];
			if (jobIndex < 0 || jobIndex >= jobTypes.length) {
				return ;
			}
			JobType jt = jobTypes[jobIndex];
			mPaint.setColor(markData.color);
			switch (jt) {
				case JS_PEN:
					drawPenMark(canvas, mPaint, markData);
					break;
				default:
					break;
			}
		}

		private void drawPenMark(Canvas canvas, Paint mPaint, ScreenMarkData markData) {
			// The header count is capped by the four-byte slots present: a 43-byte array holds (43
			// - 3) / 4 = 10 points, so a header claiming 12 draws 10. A count of one or less,
			// including a negative one, draws nothing.
			short posCount = byteArray2Short(markData.mousePosSeq, 1);
			int maxCount = (markData.mousePosSeq.length - 3) / 4;
			if (posCount > maxCount) {
				posCount = (short) maxCount;
			}
			if (posCount <= 1) {
				return ;
			}

			float preX = -1, preY = -1;
			Path path = new Path();
			for (int i = 0; i < posCount; i++) {
				float x0 = mousePosX(markData.mousePosSeq, i);
				float y0 = mousePosY(markData.mousePosSeq, i);
				if (i < 1) {
					preX = x0;
					preY = y0;
					path.moveTo(preX, preY);
				} else {
					path.quadTo(preX, preY, (preX + x0) / 2, (preY + y0) / 2);
					// At the last point a final curve runs from the last midpoint to the point
					// itself, so the stroke reaches its end.
					if (i >= posCount - 1) {
						path.quadTo((preX + x0) / 2, (preY + y0) / 2, x0, y0);
					}
					preX = x0;
					preY = y0;
				}
			}
			canvas.drawPath(path, mPaint);

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// A new view size changes the view-per-picture ratio, so both scales are recomputed.
			updateShowScale();
		}


	}

    // Ordinals are written as the first byte of each encoded mark and read back by drawMark, so
    // the constant order is part of the byte format.
    private enum JobType {
        JS_NULL,                ///<空任务
        JS_PEN,                    ///<涂鸦
        JS_BOLDPEN,                ///<加粗笔
        JS_LINE,                ///<线
        JS_ARROWLINE,            ///<箭头线
        JS_RECT,                ///<矩形
        JobType_BUTT,
    }

	// Runs on layer resize and on a snapshot of a new size, so stored picture coordinates keep
	// mapping to the right view pixels. A zero-width picture leaves both scales unchanged.
	private void updateShowScale() {
		if (mScreenMarkBGBitMap == null)
			return;

		int picWidth = mScreenMarkBGBitMap.getWidth();
		if (picWidth > 0) {
			// The picture is stretched over the mark view, so each axis has its own scale. A
			// 1080-wide view showing a 1920-wide picture gives 0.5625 across. It returns early
			// without a bitmap.
			mShowScale = mScreenShareMarkView.getWidth() / (float) picWidth;
			mShowScaleY = mScreenShareMarkView.getHeight() / (float) mScreenMarkBGBitMap.getHeight();
		}
	}

	// Fetches the latest decoded frame into the reused mShowFrame and passes it to update, but
	// only while visible and only when the fetch returned data.
	private Runnable mScreenShareDataRunnable = new Runnable() {
		@Override
		public void run() {
			if (getVisibility() == View.VISIBLE) {
				boolean ret = QualerexVideoMeeting.getInstance().getShareScreenDecodeImg(mShowFrame);
				if (ret && (mShowFrame.dat != null && mShowFrame.dat.length > 0))
					update(mShowFrame.dat, mShowFrame.frameWidth, mShowFrame.frameHeight,
							mShowFrame.fmt, mShowFrame.frameTime);
			}
		}
	};

	private RawFrame mShowFrame = new RawFrame();

	@Override
	protected void clearMessage(){

	}
	// Meeting notifications that drive both the picture and the mark layer, mostly by setting
	// shared fields and posting redraws.
	private GATMeetingCallback mCallback = new GATMeetingCallback() {
		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
			// After a successful entry, touch marking follows the meeting's allow-other-mark
			// setting.
			if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
				QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG,"enableOtherMark "+mMarkEnable);
			}
		}

		@Override
		public void notifyScreenShareStarted() {

			mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
			mScreenShareStarted = true;
			// Dropping the old snapshot lets the next share-data notice during marking take a
			// fresh one.
			mScreenMarkBGBitMap=null;
			mScreenShareMarkView.postInvalidate();
			clear();
		}

		@Override
	    public void notifyScreenShareStopped() {
			clear();
			mScreenShareStarted = false;
			mScreenMarkBGBitMap=null;
			mScreenShareMarkView.postInvalidate();
		}

		@Override
		public void notifyScreenShareData(String userId, Rect changedRect, Size screenSize) {
			// Removing pending copies first coalesces bursts of notices, so at most one fetch
			// waits on the handler.
			mMainHandler.removeCallbacks(mScreenShareDataRunnable);
			mMainHandler.post(mScreenShareDataRunnable);

			if (mMarkStarted && (mScreenMarkBGBitMap == null)) {//刚开始共享时标注图片为空，需要初始化
				mScreenShareMarkView.setScreenImage(getDrawingBitmap());
			}
		}

		@Override
		public void notifyScreenMarkStarted() {
			// Stored marks are cleared and the current picture is snapshotted before the layer is
			// shown. If no picture can be taken yet, the background stays null and later
			// share-data notices retry.
			mMarkStarted = true;
			mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
			mAllMarkDatas.clear();
			mScreenShareMarkView.setScreenImage(getDrawingBitmap());
			mScreenShareMarkView.setVisibility(View.VISIBLE);
			mScreenShareMarkView.postInvalidate();
		}

		@Override
		public void notifyScreenMarkStopped() {
			// Hides the layer and drops both the stored marks and the snapshot, so the next mark
			// start begins empty.
			mMarkStarted = false;
			mScreenMarkBGBitMap = null;
			mAllMarkDatas.clear();
			mScreenShareMarkView.setVisibility(View.GONE);
			mScreenShareMarkView.postInvalidate();
		}

		@Override
		public void enableOtherMark(boolean enable) {
			mScreenShareMarkView.setMarkEnable(enable);
		}

		@Override
		public void sendMarkData(ScreenMarkData dat) {
			// One delivered mark is appended, while sendAllMarkData replaces the whole list.
			mAllMarkDatas.add(dat);
			mScreenShareMarkView.postInvalidate();
		}

		@Override
		public void sendAllMarkData(ArrayList<ScreenMarkData> adats) {
			mAllMarkDatas.clear();
			mAllMarkDatas.addAll(adats);
			mScreenShareMarkView.postInvalidate();
		}

		@Override
		public void clearAllMarks() {
			mAllMarkDatas.clear();
			mScreenShareMarkView.postInvalidate();
		}
	};

}
