/*
 * Static Android helpers: an OpenGL ES 2.0 capability check, a dp-to-pixel conversion, and running
 * one shell command through su.
 */
package com.qualerex.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import java.io.DataOutputStream;

/**
 * Android 工具方法
 */
public class AndroidTool {

    /**
     * 设备是否支持 OpenGL ES 2.0
     */
    public static boolean supportOpenGLES20(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 means 2.0; a
        // missing service or configuration gives false.
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to nearest: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 以 root 身份执行命令，成功返回 true
     */
    public static boolean suCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The trailing exit closes the su shell, so waitFor below can return.
            os.writeBytes(command + "\nexit\n");
            os.flush();
            // Only exit code 0 counts as success; any exception gives false, and finally destroys
            // the process either way.
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
