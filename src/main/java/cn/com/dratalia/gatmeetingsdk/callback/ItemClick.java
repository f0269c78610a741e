/*
 * Callback for a tapped item, given its data and position index.
 */
package cn.com.dratalia.gatmeetingsdk.callback;

public interface ItemClick<T> {
    void onItemClick(T data, int index);
}
