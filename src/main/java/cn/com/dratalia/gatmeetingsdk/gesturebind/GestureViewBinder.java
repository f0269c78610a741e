package cn.com.dratalia.gatmeetingsdk.gesturebind;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * 双指缩放与拖动：目标视图在父布局中放大（1 到 4 倍），放大后可拖动但不移出父布局
 */
public class GestureViewBinder {
    private static final float MAX_SCALE = 4f;
    private final ViewGroup group;
    private final View view;
    private final ScaleGestureDetector scaleDetector;
    private OnScaleListener onScaleListener;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean dragging;

    public interface OnScaleListener {
        void onScale(float scale);
    }

    public static GestureViewBinder bind(Activity activity, ViewGroup group, View view) {
        return new GestureViewBinder(activity, group, view);
    }

    private GestureViewBinder(Activity activity, ViewGroup group, View view) {
        this.group = group;
        this.view = view;
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    /**
     * 返回 false 的触摸（未缩放时的单指点击）仍交给视图自己的点击处理
     */
    private boolean handleTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = false;
                return scale > 1f;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && event.getPointerCount() == 1) {
                    dragging = true;
                    moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return scale > 1f || scaleDetector.isInProgress();
            default:
                return dragging || scaleDetector.isInProgress();
        }
    }

    private void setScale(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        moveBy(0, 0);
        if (onScaleListener != null) {
            onScaleListener.onScale(scale);
        }
    }

    private void moveBy(float dx, float dy) {
        float maxX = Math.max(0, (view.getWidth() * scale - group.getWidth()) / 2);
        float maxY = Math.max(0, (view.getHeight() * scale - group.getHeight()) / 2);
        view.setTranslationX(Math.max(-maxX, Math.min(maxX, view.getTranslationX() + dx)));
        view.setTranslationY(Math.max(-maxY, Math.min(maxY, view.getTranslationY() + dy)));
    }

    /**
     * 目标视图铺满父布局
     */
    public void setFullGroup(boolean fullGroup) {
        if (fullGroup) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    /**
     * 恢复原始大小与位置
     */
    public void reset() {
        view.setTranslationX(0);
        view.setTranslationY(0);
        setScale(1f);
    }

    public void release() {
        view.setOnTouchListener(null);
        onScaleListener = null;
        reset();
    }
}
