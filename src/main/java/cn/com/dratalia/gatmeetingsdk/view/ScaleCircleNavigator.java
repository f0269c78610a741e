/*
 * Draws one dot per page in a row centred in the view, with the selected page's dot drawn 1.5
 * times larger and in the selected colour. The pager indicator drives it through onPageSelected,
 * which stores the index and redraws. The scroll callbacks are empty, so the highlight jumps from
 * dot to dot rather than sliding. After the count changes, notifyDataSetChanged pulls the
 * selection back inside the new range before redrawing.
 */
package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 页码圆点：每页一个圆点，当前页的圆点放大并用选中颜色
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float space;
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    /**
     * Index of the highlighted dot. onPageSelected stores any value, and an index outside
     * 0..circleCount-1 matches no dot, so every dot is drawn normally.
     */
    private int selected;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are set in dp and converted to pixels once: a 3 dp radius and an 8 dp gap between
        // dot edges.
        radius = 3 * density;
        space = 8 * density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius * 2 + space;
        // Centre of the first dot, chosen so the row is centred; the row spans step*circleCount -
        // space. At density 1 (radius 3, space 8, step 14), width 100 and 3 dots: (100 - 42 + 8) /
        // 2 + 3 = 36, giving centres 36, 50 and 64.
        float x = (getWidth() - step * circleCount + space) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            boolean current = i == selected;
            paint.setColor(current ? selectedCircleColor : normalCircleColor);
            // The step stays the same for the enlarged dot, so its radius grows from 3 to 4.5 and
            // the gaps beside it shrink from 8 to 6.5.
            canvas.drawCircle(x + i * step, y, current ? radius * 1.5f : radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        // Clamps a selection left beyond a shrunk count. With zero dots it becomes 0, and nothing
        // is drawn.
        if (selected >= circleCount) {
            selected = Math.max(0, circleCount - 1);
        }
        invalidate();
    }
}
