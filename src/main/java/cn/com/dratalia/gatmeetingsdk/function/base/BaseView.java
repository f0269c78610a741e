/*
 * Contract a screen implements for a presenter: take the presenter, supply a Context, and show
 * loading, messages and errors.
 */
package cn.com.dratalia.gatmeetingsdk.function.base;

import android.content.Context;

public interface BaseView<T> {
    void setPresenter(T presenter);

    Context getContext();//获取 R.x的支持
    void showLoading();
    void closeLoading();
    void showMsg(CharSequence msg);
    void onError();
}
