/*
 * The two lifecycle hooks a presenter exposes: subscribe and unsubscribe.
 */
package cn.com.dratalia.gatmeetingsdk.function.base;

public interface BasePresenter{
    void subscribe();
    void unsubscribe();
}
