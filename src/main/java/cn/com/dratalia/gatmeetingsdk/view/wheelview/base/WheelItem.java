/*
 * Wheel entry that shows a fixed string.
 */
package cn.com.dratalia.gatmeetingsdk.view.wheelview.base;

/**
 * 滚轮的一项
 */
public class WheelItem implements IWheel {
    private final String text;

    public WheelItem(String text) {
        this.text = text;
    }

    @Override
    public String getShowText() {
        return text;
    }
}
