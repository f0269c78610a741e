/*
 * A non-cancelable permission prompt that shows itself as soon as it is built and replaces the
 * dialog's content with a custom layout holding a message and two buttons. Callers set the
 * message, button texts and listeners after construction, and close it with dismiss or clean.
 */
package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;

public class PermissionDialogView{

    private AlertDialog ad;
    private TextView message;
    private LinearLayout buttonLayout;
    private PermissionDialogView alertDialog = null;

    @SuppressWarnings("deprecation")
    public PermissionDialogView(Context context) {
        alertDialog = this;
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        // show() runs before setContentView so that the dialog has already built its own content;
        // the custom layout then replaces it.
        ad.show();
        Window window = ad.getWindow();
        if (window != null) {
            window.setContentView(R.layout.view_dialog_permission);
            // If the window is null, these views stay null, and setMessage then does nothing.
            buttonLayout= window.findViewById(R.id.custom_btn_parent);
            message = window.findViewById(R.id.alert_message);
        }
    }

    public void setCancelable(boolean flag){
        ad.setCancelable(flag);
    }
    public PermissionDialogView setMessage(String strMessage) {
        if (message != null) {
            message.setText(strMessage);
        }
        // Returns this same instance so that calls can be chained.
        return alertDialog;
    }
    public PermissionDialogView setMessage(int resID) {
        if (message != null) {
            message.setText(resID);
        }
        return alertDialog;
    }
    public void setPositiveButton(String text, View.OnClickListener listener){
        TextView button=buttonLayout.findViewById(R.id.alert_positive);
        button.setText(text);
        button.setOnClickListener(listener);
    }
    public void setNegativeButton(String text, View.OnClickListener listener){
        TextView button=buttonLayout.findViewById(R.id.alert_negative);
        button.setText(text);
        button.setOnClickListener(listener);
    }
    public void dismiss() {
        ad.dismiss();
    }

    public boolean isShowing(){
        return ad.isShowing();
    }

    /**
     * Drops the dialog reference after dismissing, so a second clean() does nothing.
     */
    public void clean(){
        if(ad!=null) {
            ad.dismiss();
            ad = null;
        }
    }
}
