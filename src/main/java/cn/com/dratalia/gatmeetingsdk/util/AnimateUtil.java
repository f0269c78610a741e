/*
 * Plays a three-stage hint animation on a view. It slides in from the top over duration1, then
 * squeezes horizontally through scaleX 1.0, 0.8, 1.0, 0.9, 1.0 over another duration1. When that
 * second stage stops, it fades out over duration2. The one-argument overload uses 1000 ms for
 * each, about 3 s in all.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class AnimateUtil {

    public static void animateCompereHint(final View v, int duration1 , final int duration2) {
        // Visibility is forced first, because a GONE or INVISIBLE view would run the animation
        // unseen.
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
        ViewAnimator
                .animate(v)
                .slideTopIn()
                .duration(duration1)
                .start()
                .thenAnimate(v)
                .scaleX(1.0f, 0.8f, 1.0f, 0.9f, 1.0f)
                .duration(duration1)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        ViewAnimator
                                .animate(v)
                                .fadeOut()
                                .duration(duration2)
                                .start();
                    }
                });
    }

    public static void animateCompereHint(final View v) {
        animateCompereHint(v, 1000 , 1000);
    }
}
