/*
 * Base for the SDK's activities. onCreate removes the title bar, keeps the screen on, inflates the
 * subclass layout and registers the activity with GATApplication, then calls initData, initView
 * and setListener in that order, so views exist before subclasses fill them. The class holds one
 * progress dialog and an input method manager that is fetched on first use; onDestroy drops both
 * and unregisters the activity.
 */
package cn.com.dratalia.gatmeetingsdk.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.view.dialog.CustomProgressDialog;

public abstract class BaseActivity extends AppCompatActivity{

    protected CustomProgressDialog mDialog;

    private InputMethodManager imm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题、设置屏幕常亮
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The no-title feature request comes before setContentView because Android requires window
        // features to be requested before content is set.
        setContentView(setLayoutId());
        GATApplication.onActivityCreate(this);
        initData();
        initView();
        setListener();
    }


    /**
     * 初始化内容
     */
    protected abstract void initData();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 子Activity的布局id
     *
     * @return 布局id
     */
    public abstract int setLayoutId();

    /**
     * 设置监听
     */
    public void setListener() {
    }


    /**
     * Reuses mDialog if one exists; if the activity is finishing, the dialog is not shown and the
     * field is cleared, so a window that is going away never gets a dialog.
     */
    protected void createDialog(boolean cancelable) {
        if (mDialog == null){
            mDialog = CustomProgressDialog.createDialog(this, cancelable)
                    .setTitle("加载中...");
            mDialog.setCancelable(cancelable);
            if (isFinishing()){
                mDialog = null;
                return;
            }
            mDialog.show();
            return;
        }
        if (isFinishing()){
            mDialog = null;
            return;
        }
        mDialog.show();
    }

    /**
     * Dismisses only when showing, and always clears the field so the next createDialog builds a
     * new dialog.
     */
    protected void destoryDialog(){
        if (mDialog != null){
            if (mDialog.isShowing()) mDialog.dismiss();
            mDialog = null;
        }
    }

    protected boolean isLoading(){
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryDialog();
        imm = null;
        GATApplication.onActivityDestroy(this);
    }

    /**
     * The manager is fetched once and kept. Nothing happens when no view has focus, because the
     * window token comes from the focused view.
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
