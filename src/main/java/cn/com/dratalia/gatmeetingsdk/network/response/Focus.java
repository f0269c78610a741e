/*
 * Plain holder for two focus identifier strings, with getters, setters and a logging toString and
 * no other logic.
 */
package cn.com.dratalia.gatmeetingsdk.network.response;

public class Focus {

    /**
     * Names start with a capital letter, so under Gson's default naming the matching JSON keys are
     * FocusId1 and FocusId2.
     */
    private String FocusId1;
    private String FocusId2;

    public String getFocusId1() {
        return FocusId1;
    }

    public void setFocusId1(String FocusId1) {
        this.FocusId1 = FocusId1;
    }

    public String getFocusId2() {
        return FocusId2;
    }

    public void setFocusId2(String FocusId2) {
        this.FocusId2 = FocusId2;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Focus{");
        sb.append("FocusId1='").append(FocusId1).append('\'');
        sb.append(", FocusId2='").append(FocusId2).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
