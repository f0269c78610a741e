/*
 * Callback that binds a NiceDialog's inflated views, given their holder and the dialog to dismiss.
 */
package cn.com.dratalia.gatmeetingsdk.view.nicedialog;

/**
 * NiceDialog 的视图绑定
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
