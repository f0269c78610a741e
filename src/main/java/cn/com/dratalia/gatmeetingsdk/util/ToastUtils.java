/*
 * Shows messages through one reused FocusDialog. The static context must be set before the first
 * non-empty message, because the dialog is built lazily from it and then kept.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.com.dratalia.gatmeetingsdk.view.FocusDialog;

public class ToastUtils {
    private static FocusDialog toast = null;

    public static void custom(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)){
            custom(msg, 0);
        }
    }

    @SuppressLint("CheckResult")
    public static void custom(CharSequence msg, int duration) {
        if (! TextUtils.isEmpty(msg.toString())){
            // Only the first call builds the dialog. Later calls swap the text and duration on the
            // same instance.
            if (toast == null) {
                toast = new FocusDialog(context);
            }
            toast.setMsg(msg);
            toast.setDuration(duration);
            toast.show();
        }
    }

    public static Context context;
}
