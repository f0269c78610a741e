package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：信令基类，action 为信令类型，userid 为目标用户
 */
public class BaseSignal {

    private String action;

    private String userid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
