/*
 * Logs the given code, then kills this app's own process.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk.tool;

import android.os.Process;

import cn.com.dratalia.gatmeetingsdk.util.DBLog;

/**
 * 进程工具
 */
public class GATTool {

    /**
     * 结束本进程，code 记入日志说明原因
     */
    public static void killApp(int code) {
        DBLog.i("killApp: " + code);
        // Kills this process, so any code after this call does not run.
        Process.killProcess(Process.myPid());
    }
}
