/*
 * Asks the user to type a number for a host application and hands the text back through Ok. It
 * reuses the nickname-edit layout, swapping in its own title and hiding the message line. Callers
 * chain setHint, setOk and setOnDismissListener before showing the dialog, because convertView
 * reads those fields when the view is built.
 */
package cn.com.dratalia.gatmeetingsdk.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;

public class ApplyHostDialog extends BaseNiceDialog {
    /**
     * Used only as a callback: its dismiss() is called from onDestroyView.
     */
    private DialogInterface onDismissListener;
    private Ok ok;
    private TextView title;
    private TextView msg;
    private EditText et;
    private String hint;
    private String type;
    public static ApplyHostDialog newInstance() {
        ApplyHostDialog dialog = new ApplyHostDialog();
        return dialog;
    }

    public ApplyHostDialog setOk(Ok ok) {
        this.ok = ok;
        return this;
    }

    public ApplyHostDialog setOnDismissListener(DialogInterface onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.update_nike_name_nice_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        title = holder.getView(R.id.title);
        msg = holder.getView(R.id.msg);
        msg.setVisibility(View.GONE);
        title.setText(R.string.apply_host_pass);

        et = holder.getView(R.id.et_nick_name);
        // The hint is read only once, here, so setHint must be called before the dialog builds its
        // view.
        et.setHint(hint);
        // Only a numeric keyboard is offered for the code.
        et.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        holder.setOnClickListener(R.id.but_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        holder.setOnClickListener(R.id.but_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, but the EditText still holds the
                // typed text when it is read. The text goes out as typed, including an empty
                // string.
                dialog.dismiss();
                if (ok != null) {
                    ok.okClick(et.getText().toString());
                }
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon only empties the field; the dialog stays open.
                et.setText("");
            }
        });
    }

    public interface Ok {
        void okClick(String name);
    }

    public ApplyHostDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs whenever the view is torn down, so the listener hears both cancel and confirm
        // closes.
        if (onDismissListener != null) {
            onDismissListener.dismiss();
        }
    }
}
