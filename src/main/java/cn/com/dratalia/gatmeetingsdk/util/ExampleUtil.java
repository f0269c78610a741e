/*
 * Builds a device identifier from DeviceUuidFactory's UUID, falls back to the caller's imei when
 * that text is empty, and always appends "@AndroidYS".
 */
package cn.com.dratalia.gatmeetingsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

public class ExampleUtil {

    @SuppressLint("MissingPermission")
    public static String getImei(Context context, String imei) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        String uuid = deviceUuidFactory.getDeviceUuid().toString();
        if (TextUtils.isEmpty(uuid)) uuid = imei;
        return uuid + "@AndroidYS";
    }
}
