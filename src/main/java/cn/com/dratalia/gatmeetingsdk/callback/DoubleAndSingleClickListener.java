/*
 * Callback for a view tapped once or twice, given the tapped view.
 */
package cn.com.dratalia.gatmeetingsdk.callback;

import android.view.View;

public interface DoubleAndSingleClickListener {
    void doubleClick(View v);
    void singleClick(View v);
}
