/*
 * Update prompt built on BaseNiceDialog. Callers chain the message, the force flag and the
 * callback, then show the dialog, and convertView applies them when the view is created. With
 * forceUpdate set, the cancel button is hidden and confirming leaves the dialog open, so the
 * buttons offer no way to close it.
 */
package cn.com.dratalia.gatmeetingsdk.view.dialog;

import android.view.View;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;

/**
 * 版本更新提示；强制更新时没有取消按钮
 */
public class UpdateAppDialog extends BaseNiceDialog {
    private String updateMsg;
    private boolean forceUpdate;
    private UpdateCallback update;

    public static UpdateAppDialog newInstance() {
        return new UpdateAppDialog();
    }

    public UpdateAppDialog setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
        return this;
    }

    public UpdateAppDialog setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public UpdateAppDialog setUpdate(UpdateCallback update) {
        this.update = update;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_update_app;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        ((TextView) holder.getView(R.id.msg)).setText(updateMsg);
        // Read only when the view is built, so setForceUpdate must come before show; a later
        // change does not affect an open dialog.
        holder.getView(R.id.but_cancel).setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        holder.setOnClickListener(R.id.but_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. With no callback set, the
                // button only closes the dialog.
                dialog.dismiss();
                if (update != null) {
                    update.cancel();
                }
            }
        });
        holder.setOnClickListener(R.id.but_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 强制更新时对话框保持显示
                if (!forceUpdate) {
                    dialog.dismiss();
                }
                if (update != null) {
                    // Under forced update this runs on every tap, because the dialog stays up.
                    update.update();
                }
            }
        });
    }

    /**
     * Button callbacks: update() is called on confirm and cancel() on the cancel button, which is
     * absent under forced update.
     */
    public interface UpdateCallback {
        void update();

        void cancel();
    }
}
