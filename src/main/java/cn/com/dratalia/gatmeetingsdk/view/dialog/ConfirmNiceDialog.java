/*
 * Yes/no confirmation dialog built from a fixed layout. The caller sets the message and listeners
 * through chained setters before showing it. Only the confirm button reaches the listener; cancel
 * just closes the dialog.
 */
package cn.com.dratalia.gatmeetingsdk.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;

public class ConfirmNiceDialog extends BaseNiceDialog {
    private DialogInterface onDismissListener;
    /**
     * Public, so it can be assigned directly as well as through setOk.
     */
    public ConfirmDialogClickListener ok;
    private String msg;

    public static ConfirmNiceDialog newInstance() {
        ConfirmNiceDialog dialog = new ConfirmNiceDialog();
        return dialog;
    }

    public ConfirmNiceDialog setOk(ConfirmDialogClickListener ok) {
        this.ok = ok;
        return this;
    }

    public ConfirmNiceDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ConfirmNiceDialog setOnDismissListener(DialogInterface onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_confirm_nice;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        holder.setOnClickListener(R.id.but_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        holder.setOnClickListener(R.id.but_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog first and then calls onConfirm; with no listener, it
                // only closes.
                dialog.dismiss();
                if (ok != null) {
                    ok.onConfirm();
                }
            }
        });
        // A null or empty message keeps whatever text the layout defines for the msg view.
        if (!TextUtils.isEmpty(msg))
        ((TextView) holder.getView(R.id.msg)).setText(msg);

    }

    public interface ConfirmDialogClickListener {
        void onConfirm();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every teardown, whether the dialog was closed by cancel or by confirm.
        if (onDismissListener != null) {
            onDismissListener.dismiss();
        }
    }
}
