/*
 * Base for the app's dialogs, built as DialogFragments. A subclass names a layout and binds its
 * views in convertView, which onCreateView calls with a new ViewHolder each time the view is
 * inflated. Margin, position, height and cancel behaviour are kept in fields set by chained
 * setters and applied to the window in onStart, so setters called before show take effect when the
 * dialog appears. show adds the fragment in a transaction tagged with the current time.
 */
package cn.com.dratalia.gatmeetingsdk.view.nicedialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.com.dratalia.gatmeetingsdk.R;

/**
 * 对话框基类：子类给出布局并绑定视图；外边距、位置、高度与点击外部取消在显示时作用于窗口
 */
public abstract class BaseNiceDialog extends DialogFragment {
    private int margin;
    private int gravity = Gravity.CENTER;
    private int height;
    /**
     * Controls both touches outside the dialog and the back key; true by default.
     */
    private boolean outCancel = true;

    @LayoutRes
    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style and theme to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        // Binding runs before the view is returned, so click listeners are in place before the
        // dialog shows.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(outCancel);
        // Both cancel settings are reapplied on every start, so a changed outCancel takes effect
        // the next time the dialog starts.
        setCancelable(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) {
            // With no window, size and position are skipped, but the cancel settings above are
            // already applied.
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Screen width less the margin on both sides. The dp margin is converted and truncated to
        // whole pixels before doubling: 15 dp at density 2 on a 1080 px screen gives 1080 - 60 =
        // 1020 px.
        params.width = metrics.widthPixels - 2 * (int) (margin * metrics.density);
        // Zero means wrap content; otherwise dp is converted to pixels, for example 200 dp at
        // density 3 gives 600 px.
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (height * metrics.density);
        window.setAttributes(params);
    }

    /**
     * 左右外边距，单位 dp
     */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setPosition(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 高度，单位 dp；0 为包裹内容
     */
    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        // commitAllowingStateLoss lets this run after the activity has saved its state, though the
        // add can then be lost if the activity is recreated. The time tag differs on each call, so
        // repeated shows do not share a tag.
        manager.beginTransaction().add(this, String.valueOf(System.currentTimeMillis())).commitAllowingStateLoss();
        return this;
    }
}
