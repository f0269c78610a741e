/*
 * Signal carrying one string focus value through a plain getter and setter.
 */
package cn.com.dratalia.gatmeetingsdk.signalmodel;

public class ShareFocusSignal extends BaseSignal {

    String focus;

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }
}
