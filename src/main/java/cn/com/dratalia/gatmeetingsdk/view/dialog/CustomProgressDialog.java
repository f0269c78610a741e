/*
 * A loading dialog with a frame-animated image and one text line. show starts the animation and
 * dismiss stops it, so the animation runs only while the dialog is visible. The isDialogShow flag
 * decides whether the back key closes the dialog.
 */
package cn.com.dratalia.gatmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;

/**
 * 创建一个自定义的Dialog
 */

public class CustomProgressDialog extends Dialog {

    /**
     * When true, the back key does not dismiss the dialog.
     */
    private boolean isDialogShow;


    public CustomProgressDialog(Context context, boolean isDialogShow) {
        // Chains to the themed constructor, so the content view and window layout are already set
        // when the flag is stored.
        this(context, R.style.CustomProgressDialog);
        this.isDialogShow = isDialogShow;
    }

    /**
     * 定义dialog样式
     *
     * @param context
     * @param themeResId
     */
    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // set content
        setContentView(R.layout.dialog_custom_progress);
        if (getWindow() != null) {
            // set window params
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;

            // Width wraps the content and height fills the parent; FILL_PARENT is the older name
            // for MATCH_PARENT.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
    }

    public static CustomProgressDialog createDialog(Context context, boolean isDialogShow) {
        return new CustomProgressDialog(context, isDialogShow);
    }

    @Override
    public void dismiss() {
        //取消dialog的时候把动画关掉
        ImageView imageView = this.findViewById(R.id.pb_loading);
        // The pb_loading image must have an AnimationDrawable background, or this cast throws a
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.stop();
        super.dismiss();
    }

    @Override
    public void show() {
        // The animation is started after the window has been shown.
        super.show();
        //显示dialog的时候一定要把动画启动
        ImageView imageView = this.findViewById(R.id.pb_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * [Summary]
     * setTitile 标题
     *
     * @param strMessage
     * @return
     */
    public CustomProgressDialog setTitle(String strMessage) {
        // setTitle and setMessage write the same TextView, so whichever is called last wins.
        TextView tvMsg = this.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return this;
    }

    /**
     * [Summary]
     * setMessage 提示内容
     *
     * @param strMessage
     * @return
     */
    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = this.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return this;
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result;
        // Only the first back press is handled here; key repeats go to the default handling. A
        // first press is always consumed by returning true, so the default cancel never runs, and
        // the dialog closes only when isDialogShow is false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isShowing()) {
                if (!isDialogShow) {
                    dismiss();
                }
            }
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }
}
