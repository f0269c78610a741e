package cn.com.dratalia.gatmeetingsdk.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载的页面基类：页面已创建（onActivityCreated 之后）且第一次可见时调用 onFirstVisible，之后随可见页面的切换调用
 * onVisible / onInvisible（由 FragmentStatePagerAdapter 调用的 setUserVisibleHint 驱动）
 */
public class JokerLazyFragment extends Fragment {
    private boolean viewCreated;
    private boolean firstVisible = true;
    private boolean visible;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else if (visible) {
            visible = false;
            onInvisible();
        }
    }

    private void dispatchVisible() {
        if (visible) {
            return;
        }
        visible = true;
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
        }
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        visible = false;
        firstVisible = true;
    }

    public void onFirstVisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * 释放页面持有的视频
     */
    public void release() {
    }
}
