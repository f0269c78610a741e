/*
 * Dialog whose layout id and view binding come from the caller, so a screen can build a dialog
 * without subclassing. Set the layout id and a ViewConvertListener, then show it;
 * refreshConvertView reruns the binding on the live view.
 */
package cn.com.dratalia.gatmeetingsdk.view.nicedialog;

/**
 * 通用对话框：布局与绑定由调用方给出
 */
public class NiceDialog extends BaseNiceDialog {
    /**
     * Must be set before show, because onCreateView inflates whatever id is stored here.
     */
    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            // Without a listener, the layout is shown unbound.
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    /**
     * 在已显示的视图上重新执行绑定
     */
    public void refreshConvertView() {
        // Before the view exists or after it is destroyed, nothing happens; otherwise the listener
        // runs again with a new holder.
        if (getView() != null) {
            convertView(ViewHolder.create(getView()), this);
        }
    }
}
