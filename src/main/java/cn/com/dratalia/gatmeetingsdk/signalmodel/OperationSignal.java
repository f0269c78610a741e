package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：云台控制
 */
public class OperationSignal extends BaseSignal {

    private String platform;

    private String controlcommand;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getControlcommand() {
        return controlcommand;
    }

    public void setControlcommand(String controlcommand) {
        this.controlcommand = controlcommand;
    }
}
