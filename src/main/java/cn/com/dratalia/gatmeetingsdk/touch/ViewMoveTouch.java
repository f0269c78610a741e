/*
 * Lets a view be dragged around the screen and, on release, slides it horizontally to the nearer
 * side. ACTION_DOWN records the raw press point and stops any running slide. Each ACTION_MOVE
 * shifts the view by the raw delta, clamped to the screen minus the status bar. ACTION_UP treats a
 * short total movement as a click, then animates the left edge to the padded left or right side.
 * An optional OnTouchListen hears drag state, the snap target and clicks.
 */
package cn.com.dratalia.gatmeetingsdk.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.com.dratalia.gatmeetingsdk.util.ContextUtils;

public class ViewMoveTouch implements View.OnTouchListener {

    private Context context;
    /**
     * Last raw pointer position, updated on every move so each move applies only the delta since
     * the previous event.
     */
    private int startX;// 起始坐标
    private int startY;
    private int mPadding;
    private ValueAnimator mAnimator;
    private OnTouchListen onTouchListen;
    private View view;
    /**
     * Despite the name, true means the pointer moved beyond the slop, so no click is reported.
     */
    private boolean mClick;
    private int mScaledTouchSlop;
    private float upX, downX, upY, downY;

    public void setOnTouchListen(OnTouchListen onTouchListen) {
        this.onTouchListen = onTouchListen;
    }

    /**
     * mScaledTouchSlop is the pixel threshold between click and drag; mpadding is the gap left
     * from the side edge after snapping.
     */
    public ViewMoveTouch(View view, int mScaledTouchSlop, int mpadding, Context context) {
        this.context = context;
        mPadding = mpadding;
        this.view = view;
        this.mScaledTouchSlop = mScaledTouchSlop;
    }

    public interface OnTouchListen {
        /**
         * Receives (true, true) on every move and (false, true) on release.
         */
        void moveState(boolean start, boolean cancel);

        void moveCurrentPosition(float width, float height);

        void onClick();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                downX = startX;
                downY = startY;
                // Stopping a running slide lets the user grab the view mid-animation without the
                // animator overwriting the new drag position.
                cancelAnimator();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();

                int move_bigX = moveX - startX;// 偏移量
                int move_bigY = moveY - startY;

                int left = view.getLeft();// view 原始位置
                int top = view.getTop();

                Log.e("ViewMoveTouch", "left:" + left + "top:" + top);

                left += move_bigX;// view 的最终位置是原始位置加上偏移量
                // Clamps left into [0, screenWidth - viewWidth]; e.g. screen 1080, view 200, left
                // 950 becomes 880.
                if (left >= ContextUtils.getSreenWidth(context) - view.getWidth()) {
                    left = ContextUtils.getSreenWidth(context) - view.getWidth();
                }
                if (left <= 0) {
                    left = 0;
                }
                top += move_bigY;
                if (top <= 0) {
                    top = 0;
                }

                // The bottom limit also subtracts the status bar height, capping top at
                // screenHeight - viewHeight - statusBarHeight.
                if (top >= ContextUtils.getSreenHeight(context) - view.getHeight() - ContextUtils.getStatusBarHeight(context)) {
                    top = ContextUtils.getSreenHeight(context) - view.getHeight() - ContextUtils.getStatusBarHeight(context);
                }

                if (onTouchListen != null) {
                    onTouchListen.moveState(true, true);
                }


                // Sets the view's bounds directly, keeping its current width and height.
                view.layout(left, top, left + view.getWidth(), top + view.getHeight());

                // Resetting the anchor makes the next move relative to this event rather than the
                // press point.
                startX = moveX;// 重新赋值
                startY = moveY;

                break;

            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();
                int left1 = view.getLeft();// view 原始位置

                int top1 = view.getTop();
                // 移动距离未超过触摸阈值时视为点击
                mClick = Math.abs(upX - downX) > mScaledTouchSlop || Math.abs(upY - downY) > mScaledTouchSlop;
                // E.g. slop 8 with a total travel of 5 px in x and 3 px in y gives mClick false,
                // so onClick fires.
                if (!mClick) {
                    if (onTouchListen != null) {
                        onTouchListen.onClick();
                    }
                }

                // This local shadows the field and holds the snap target. The view's centre picks
                // the side: screen 1080, view 200 at left 500 has centre 600 ≥ 540, so the target
                // is 880 - padding.
                int startX;
                if (view.getWidth() / 2 + left1 >= ContextUtils.getSreenWidth(context) / 2)
                    startX = ContextUtils.getSreenWidth(context) - view.getWidth() - mPadding;
                else
                    startX = 0 + mPadding;
                if (onTouchListen != null) {
                    // The listener receives the final snapped left and the unchanged top before
                    // the slide starts.
                    onTouchListen.moveCurrentPosition(startX, top1);
                    onTouchListen.moveState(false, true);
                }
                // Animates an int from the current left to the target; each update re-lays out the
                // view at that x with top fixed.
                mAnimator = ObjectAnimator.ofInt(left1, startX);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int leftX = (int) animation.getAnimatedValue();
                        view.layout(leftX, top1, leftX + view.getWidth(), top1 + view.getHeight());
                    }
                });
                startAnimator();
                break;
        }
        // Consuming every event keeps the move and up events coming to this listener after the
        // down.
        return true;
    }

    private void startAnimator() {
        // Decelerates over 500 ms; the end listener drops the animator so later cancelAnimator
        // calls see null.
        DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
        mAnimator.setInterpolator(mDecelerateInterpolator);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel, so the reference is cleared either way.
                mAnimator.removeAllUpdateListeners();
                mAnimator.removeAllListeners();
                mAnimator = null;
            }
        });
        mAnimator.setDuration(500).start();
    }

    private void cancelAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }
}
