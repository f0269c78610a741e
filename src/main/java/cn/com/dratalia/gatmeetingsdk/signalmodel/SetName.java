package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：修改昵称
 */
public class SetName extends BaseSignal {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
