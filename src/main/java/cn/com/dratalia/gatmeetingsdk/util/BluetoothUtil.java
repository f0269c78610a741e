/*
 * Reports whether Bluetooth currently has a device connected on the A2DP, HEADSET or HEALTH
 * profile.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public class BluetoothUtil {

	public static boolean isBTConnected() {
		BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth, which counts as not connected.
		if (blueadapter == null) {
			return false;
		}

		int a2dp = blueadapter.getProfileConnectionState(BluetoothProfile.A2DP); // 蓝牙音频播放设备，如蓝牙耳机、音箱
		int headset = blueadapter.getProfileConnectionState(BluetoothProfile.HEADSET); // 蓝牙头戴式耳机，支持语音输入输出
		int health = blueadapter.getProfileConnectionState(BluetoothProfile.HEALTH); // 蓝牙穿戴式设备
		// 查看是否蓝牙是否连接到三种设备的一种，以此来判断是否处于连接状态还是打开并没有连接的状态
		if (a2dp == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTED || health == BluetoothProfile.STATE_CONNECTED) {
			return true;
		}

		// An adapter that is switched on, but only connecting or disconnected on all three
		// profiles, still returns false.
		return false;
	}

}
