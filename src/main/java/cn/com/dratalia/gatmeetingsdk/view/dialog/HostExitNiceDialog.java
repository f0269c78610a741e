/*
 * Exit choice for a host, with three buttons: cancel, end and leave. End and leave each close the
 * dialog and then call the matching method of the listener; cancel only closes it. The dismiss
 * listener is told whenever the view is destroyed.
 */
package cn.com.dratalia.gatmeetingsdk.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;

public class HostExitNiceDialog extends BaseNiceDialog {
    private DialogInterface onDismissListener;
    /**
     * Public, so it can be assigned directly as well as through setExit.
     */
    public HostExitClickListener ok;
    private String msg;

    public static HostExitNiceDialog newInstance() {
        HostExitNiceDialog dialog = new HostExitNiceDialog();
        return dialog;
    }

    public HostExitNiceDialog setExit(HostExitClickListener ok) {
        this.ok = ok;
        return this;
    }

    public HostExitNiceDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public HostExitNiceDialog setOnDismissListener(DialogInterface onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_host_exit;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        holder.setOnClickListener(R.id.but_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        holder.setOnClickListener(R.id.but_end, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so onEnd runs after the dialog has
                // started closing.
                dialog.dismiss();
                if (ok != null) {
                    ok.onEnd();
                }
            }
        });
        holder.setOnClickListener(R.id.but_leave, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ok != null) {
                    ok.onLeave();
                }
            }
        });
    }

    /**
     * onEnd is called for the end button and onLeave for the leave button.
     */
    public interface HostExitClickListener {
        void onEnd();
        void onLeave();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs for all three buttons, because each of them dismisses the dialog.
        if (onDismissListener != null) {
            onDismissListener.dismiss();
        }
    }
}
