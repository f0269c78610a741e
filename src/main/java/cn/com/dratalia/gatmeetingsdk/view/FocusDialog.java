package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框：以 Toast 显示消息，只需应用的 Context，不依赖 Activity
 */
public class FocusDialog {
    private final Context context;
    private CharSequence msg;
    private int duration;

    public FocusDialog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    /**
     * 0 为短时显示，其他为长时显示
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        Toast.makeText(context, msg, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
