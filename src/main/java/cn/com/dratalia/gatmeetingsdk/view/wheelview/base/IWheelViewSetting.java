/*
 * Declares how a wheel view is filled with IWheel items, how its selected index is read and set
 * (optionally with animation) alongside a listener for changes, and how its text, spacing, visible
 * count and offset are set.
 */
package cn.com.dratalia.gatmeetingsdk.view.wheelview.base;

import android.support.annotation.ColorInt;

/**
 * WheelView interface.
 */
public interface IWheelViewSetting {

    void setOnSelectedListener(WheelView.OnSelectedListener listener);

    void setTotalOffsetX(int offset);

    boolean isScrolling();

    void setItems(IWheel[] datas);

    void setSelectedIndex(int index);

    int getSelectedIndex();

    void setSelectedIndex(int location, boolean anim);

    void setTextSize(float textSize);

    void setTextColor(@ColorInt int color);

    void setItemVerticalSpace(int space);

    void setShowCount(int count);

}
