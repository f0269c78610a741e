package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.dratalia.gatmeetingsdk.util.UsrVideoIdSortUtils;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

/**
 * 操作端的图像墙：操作端（@teachClient）的每一路图像一个画面，第一路为大画面，其余在下方一排。
 * 双击放大一路、长按关闭一路，位置都指当前显示的顺序
 */
public class OperationWall extends LinearLayout {
    private final String userId;
    private final FrameLayout bigArea;
    private final LinearLayout smallRow;
    /** 当前显示顺序的画面 */
    private final List<VideoUIView> shown = new ArrayList<>();
    private final List<VideoUIView> closed = new ArrayList<>();
    private VideoUIView zoomed;
    private OperationListener operationListener;

    public interface OperationListener {
        void onClick(int position);

        void onDoubleClick(int position);

        void onLongClick(int position);
    }

    public static class Bulider {
        private final Context context;
        private final String userId;

        public Bulider(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }

        public OperationWall build() {
            return new OperationWall(context, userId);
        }
    }

    private OperationWall(Context context, String userId) {
        super(context);
        this.userId = userId;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        bigArea = new FrameLayout(context);
        addView(bigArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
        smallRow = new LinearLayout(context);
        addView(smallRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** 按视频ID顺序显示全部图像 */
    public void defaultShow() {
        setSort(new String[0]);
    }

    /**
     * 按布局中的视频ID顺序排列，未列出的图像按视频ID排在后面
     */
    public void setSort(String[] order) {
        ArrayList<UsrVideoId> videos = GATVideoRoomUtil.getWatchableVideos();
        GATVideoRoomUtil.dealOperationGetTeacherDate(videos);
        List<UsrVideoId> mine = new ArrayList<>();
        for (UsrVideoId id : videos) {
            if (id.userId.equals(userId)) {
                mine.add(id);
            }
        }
        Collections.sort(mine, new UsrVideoIdSortUtils());
        List<UsrVideoId> sorted = new ArrayList<>();
        for (String item : order) {
            for (UsrVideoId id : mine) {
                if (item.trim().equals(String.valueOf(id.videoID)) && !sorted.contains(id)) {
                    sorted.add(id);
                }
            }
        }
        for (UsrVideoId id : mine) {
            if (!sorted.contains(id)) {
                sorted.add(id);
            }
        }
        destroy();
        for (UsrVideoId id : sorted) {
            VideoUIView view = new VideoUIView(getContext());
            view.setUsrVideoId(id);
            bindGestures(view);
            shown.add(view);
        }
        relayout();
    }

    private void bindGestures(final VideoUIView view) {
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (operationListener != null) {
                    operationListener.onClick(shown.indexOf(view));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (operationListener != null) {
                    operationListener.onDoubleClick(shown.indexOf(view));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (operationListener != null) {
                    operationListener.onLongClick(shown.indexOf(view));
                }
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    private void relayout() {
        bigArea.removeAllViews();
        smallRow.removeAllViews();
        smallRow.setVisibility(zoomed == null ? VISIBLE : GONE);
        for (int i = 0; i < shown.size(); i++) {
            VideoUIView view = shown.get(i);
            if (zoomed != null && view != zoomed) {
                continue;
            }
            if (view == zoomed || i == 0) {
                bigArea.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                params.setMargins(2, 2, 2, 2);
                smallRow.addView(view, params);
            }
        }
    }

    /**
     * 放大某一路；已放大时恢复图像墙
     */
    public void zoomVideo(int position) {
        if (zoomed != null) {
            zoomed = null;
        } else if (position >= 0 && position < shown.size()) {
            zoomed = shown.get(position);
        }
        relayout();
    }

    public boolean isZoomOut() {
        return zoomed != null;
    }

    public void closeVideo(int position) {
        if (position >= 0 && position < shown.size()) {
            VideoUIView view = shown.remove(position);
            if (view == zoomed) {
                zoomed = null;
            }
            closed.add(view);
            relayout();
        }
    }

    public void restoreVideos() {
        shown.addAll(closed);
        closed.clear();
        relayout();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void destroy() {
        bigArea.removeAllViews();
        smallRow.removeAllViews();
        shown.clear();
        closed.clear();
        zoomed = null;
    }
}
