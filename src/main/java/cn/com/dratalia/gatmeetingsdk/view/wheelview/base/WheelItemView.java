/*
 * Frame layout that builds one WheelView in code and forwards every setting and query to it, so a
 * wheel can be placed in XML layouts. Attributes given to the wrapper apply only to the frame. The
 * inner wheel is built from the context alone, fills the width, and takes the height it measures
 * for itself.
 */
package cn.com.dratalia.gatmeetingsdk.view.wheelview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 布局中使用的滚轮：包着一个 WheelView，设置都交给它
 */
public class WheelItemView extends FrameLayout implements IWheelViewSetting {
    private final WheelView wheelView;

    public WheelItemView(Context context) {
        this(context, null);
    }

    public WheelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView(context);
        // Wrap-content height lets the wheel's onMeasure choose the height from text size, row gap
        // and show count.
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setOnSelectedListener(WheelView.OnSelectedListener listener) {
        wheelView.setOnSelectedListener(listener);
    }

    @Override
    public void setTotalOffsetX(int offset) {
        // Shifts the wheel's text horizontally by this many pixels.
        wheelView.setTotalOffsetX(offset);
    }

    @Override
    public boolean isScrolling() {
        return wheelView.isScrolling();
    }

    @Override
    public void setItems(IWheel[] datas) {
        // Replacing the items also resets the selection to the first one.
        wheelView.setItems(datas);
    }

    @Override
    public void setSelectedIndex(int index) {
        // Clamped into range by the wheel, which then notifies the listener.
        wheelView.setSelectedIndex(index);
    }

    @Override
    public int getSelectedIndex() {
        return wheelView.getSelectedIndex();
    }

    @Override
    public void setSelectedIndex(int location, boolean anim) {
        wheelView.setSelectedIndex(location, anim);
    }

    @Override
    public void setTextSize(float textSize) {
        wheelView.setTextSize(textSize);
    }

    @Override
    public void setTextColor(int color) {
        wheelView.setTextColor(color);
    }

    @Override
    public void setItemVerticalSpace(int space) {
        wheelView.setItemVerticalSpace(space);
    }

    @Override
    public void setShowCount(int count) {
        // Changes both the wheel's height and how fast its rows fade.
        wheelView.setShowCount(count);
    }
}
