package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.com.dratalia.gatmeetingsdk.callback.DoubleAndSingleClickListener;

/**
 * 区分单击与双击的布局
 */
public class DoubleClickRelativeLayout extends RelativeLayout {
    private DoubleAndSingleClickListener listener;
    private final GestureDetector detector;

    public DoubleClickRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return listener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.singleClick(DoubleClickRelativeLayout.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.doubleClick(DoubleClickRelativeLayout.this);
                }
                return true;
            }
        });
    }

    public void setDoubleAndSingleClickListener(DoubleAndSingleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
