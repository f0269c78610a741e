/*
 * Vertical picker that draws items as centred text, one row each, with the selected row in the
 * middle and other rows fading with distance from it. A drag adds to scrollY, which shifts every
 * row. On release, scrollY is rounded to whole rows and cleared, and the moved count is added to
 * the index through setSelectedIndex, which clamps it and notifies the listener. Text size, row
 * gap and show count call requestLayout because they set the measured height.
 */
package cn.com.dratalia.gatmeetingsdk.view.wheelview.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：拖动滚动，松手停在最近的一项，选中项居中并加深显示
 */
public class WheelView extends View implements IWheelViewSetting {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IWheel[] items = new IWheel[0];
    private OnSelectedListener listener;
    private int selectedIndex;
    private int showCount = 5;
    private int itemSpace;
    private int textColor = Color.DKGRAY;
    private int totalOffsetX;
    /**
     * Pixels dragged since touch down, positive when the finger moves up; reset to 0 on release.
     */
    private float scrollY;
    private float lastY;
    private boolean scrolling;

    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
        // Default gap of 20 dp between rows.
        itemSpace = (int) (20 * density);
    }

    private float itemHeight() {
        // Row height is text size plus gap: 16 dp + 20 dp = 36 dp by default.
        return paint.getTextSize() + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height fits showCount rows, 5 × 36 = 180 dp by default. resolveSize lets an
        // exact or smaller size from the parent win.
        int height = (int) (itemHeight() * showCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f + totalOffsetX;
        for (int i = 0; i < items.length; i++) {
            // Row i sits (i - selectedIndex) rows from the centre, shifted up by the drag. With a
            // row height of 36, selected index 2 and scrollY 10, row 3 is drawn at centre + 26.
            float y = centerY + (i - selectedIndex) * h - scrollY;
            // Rows more than one row beyond either edge are skipped.
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            // Distance from the centre as a fraction of half the visible rows, capped at 1. It is
            // 0 at the centre and reaches 1 at showCount/2 rows or more.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * showCount / 2f));
            paint.setColor(textColor);
            // The selected row is fully opaque only when not dragged. Otherwise alpha runs from
            // 230 at the centre down to 30 at distance 1; at distance 0.5 it is 130.
            paint.setAlpha(i == selectedIndex && scrollY == 0 ? 255 : (int) (200 * (1 - distance)) + 30);
            // The baseline is moved down a third of the text size so the glyphs sit roughly
            // centred on y.
            canvas.drawText(items[i].getShowText(), x, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = true;
                // Returning true claims the gesture, so the move and up events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases scrollY, which moves rows up and brings later
                // items toward the centre.
                scrollY += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                // Rounds to the nearest row. At a 36 px row height, a 50 px drag moves 1 row and
                // 60 px moves 2; a negative drag moves back.
                int moved = Math.round(scrollY / itemHeight());
                scrollY = 0;
                // Called even when moved is 0, so the listener hears every release.
                setSelectedIndex(selectedIndex + moved);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTotalOffsetX(int offset) {
        totalOffsetX = offset;
        invalidate();
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void setItems(IWheel[] datas) {
        // Null becomes an empty array. The selection resets to 0 without notifying the listener.
        items = datas == null ? new IWheel[0] : datas;
        selectedIndex = 0;
        invalidate();
    }

    @Override
    public void setSelectedIndex(int index) {
        setSelectedIndex(index, false);
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 越界时停在首项或末项
     */
    @Override
    public void setSelectedIndex(int location, boolean anim) {
        // With no items, the index is left as it is and the listener is not called.
        if (items.length == 0) {
            return;
        }
        // Clamped: -3 becomes 0, and 12 becomes 9 with 10 items. The listener is called even when
        // the index does not change.
        selectedIndex = Math.max(0, Math.min(items.length - 1, location));
        invalidate();
        if (listener != null) {
            listener.onSelected(getContext(), selectedIndex);
        }
    }

    @Override
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        // Text size sets the row height, so the view is measured again.
        requestLayout();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setItemVerticalSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    @Override
    public void setShowCount(int count) {
        // Also scales the fade in onDraw, because distance is measured against half this count.
        showCount = count;
        requestLayout();
    }
}
