/*
 * Signal holding in-call tip and participant mute flags as strings; each boolean helper reports
 * true only when its flag equals "1".
 */
package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：通话中禁麦
 */
public class TipSignal extends BaseSignal {

    private String is_tip;

    private String participant_is_mute;

    public String getIs_tip() {
        return is_tip;
    }

    public void setIs_tip(String is_tip) {
        this.is_tip = is_tip;
    }

    public String getParticipant_is_mute() {
        return participant_is_mute;
    }

    public void setParticipant_is_mute(String participant_is_mute) {
        this.participant_is_mute = participant_is_mute;
    }

    /**
     * Calling equals on the literal makes a null field return false instead of throwing.
     */
    public boolean isMic() {
        return "1".equals(participant_is_mute);
    }

    public boolean isTip() {
        return "1".equals(is_tip);
    }
}
