/*
 * Camera-open signal carrying an integer flag; isOpen treats only the value 1 as open.
 */
package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：开启摄像头
 */
public class OpenCamera extends BaseSignal {
	private int isopen;

	public int getIsopen() {
		return isopen;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

	public boolean isOpen() {
		return isopen == 1;
	}
}
