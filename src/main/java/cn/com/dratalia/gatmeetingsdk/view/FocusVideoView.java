package cn.com.dratalia.gatmeetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 第一页上的焦点小窗
 */
public class FocusVideoView extends VideoView {

    public FocusVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusVideoView(Context context) {
        super(context);
    }
}
