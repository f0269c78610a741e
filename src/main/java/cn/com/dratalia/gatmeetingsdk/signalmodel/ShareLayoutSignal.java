package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：设置（共享）布局
 */
public class ShareLayoutSignal extends BaseSignal {

    private String layout;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
