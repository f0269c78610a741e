package com.github.florent37.viewanimator;

/**
 * Stand-in for the ViewAnimator library's listener (not served by any registry here).
 */
public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
