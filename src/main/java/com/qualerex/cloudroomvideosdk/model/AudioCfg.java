/*
 * Holds the selected microphone and speaker plus echo and gain switches for audio setup.
 */
package com.qualerex.cloudroomvideosdk.model;

public class AudioCfg {
	public String _micName = ""; // 当前选择的麦克风
	public String _speakerName = ""; // 当前选择的扬声器

	// 是否启用设备自带硬件回音消除
	@Deprecated
	public boolean _privEC;

	@Deprecated
	public boolean _HILevelEC;

	// 是否启用设备自带自动增益控制
	public boolean _privAgc = true;

	// 是否启用回音抑制
	public boolean echoSuppression = false;

	// 回音消除延迟，默认-1
	public int echoCancelDelay = -1;

	@Override
	public boolean equals(Object o) {
		if (o instanceof AudioCfg) {
			AudioCfg oth = (AudioCfg) o;
			// Compares only the two device names and three flags. A non-`AudioCfg` argument falls
			// back to `Object` equality.
			return _HILevelEC == oth._HILevelEC && _privAgc == oth._privAgc
					&& _privEC == oth._privEC
					&& _speakerName.equals(oth._speakerName)
					&& _micName.equals(oth._micName);
		} else {
			return super.equals(o);
		}

	}
}
