/*
 * Nickname dialog. The hint goes into the text field, the delete icon clears the field, cancel
 * closes the dialog, and confirm closes it and passes the typed text to the Ok listener. setHint
 * and setOk must be called before the view is created, because convertView reads them then.
 */
package cn.com.dratalia.gatmeetingsdk.view.dialog;

import android.view.View;
import android.widget.EditText;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;

/**
 * 修改昵称
 */
public class UpdateNickNameNiceDialog extends BaseNiceDialog {
    private Ok ok;
    private String hint;
    /**
     * Kept in a field so the click listeners can read and clear the field after convertView
     * returns.
     */
    private EditText et;

    public static UpdateNickNameNiceDialog newInstance() {
        return new UpdateNickNameNiceDialog();
    }

    public UpdateNickNameNiceDialog setOk(Ok ok) {
        this.ok = ok;
        return this;
    }

    public UpdateNickNameNiceDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.update_nike_name_nice_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        et = holder.getView(R.id.et_nick_name);
        et.setHint(hint);
        holder.setOnClickListener(R.id.but_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        holder.setOnClickListener(R.id.but_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ok != null) {
                    // The text is passed exactly as typed: untrimmed, and possibly empty. Any
                    // check is left to the listener.
                    ok.okClick(et.getText().toString());
                }
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; the dialog stays open.
                et.setText("");
            }
        });
    }

    public interface Ok {
        void okClick(String text);
    }
}
