/*
 * Focus-setting signal holding two independent string values, each set and read through plain
 * accessors.
 */
package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：设置焦点
 */
public class SetFocus extends BaseSignal {
	private String focus1;
	private String focus2;

	public void setFocus1(String focus1) {
		this.focus1 = focus1;
	}

	public void setFocus2(String focus2) {
		this.focus2 = focus2;
	}

	public String getFocus1() {
		return focus1;
	}

	public String getFocus2() {
		return focus2;
	}
}
