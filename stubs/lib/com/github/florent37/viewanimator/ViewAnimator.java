package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ViewAnimator library (not served by any registry here): the chains the app
 * builds, handed on to android.animation. Views animated with andAnimate run together; a chain
 * made with thenAnimate starts when this one stops.
 */
public class ViewAnimator {
    private final List<AnimationBuilder> builders = new ArrayList<>();
    private AnimationListener.Stop stopListener;
    private ViewAnimator next;
    private long duration = 300;

    public static AnimationBuilder animate(View view) {
        return new ViewAnimator().addBuilder(view);
    }

    AnimationBuilder addBuilder(View view) {
        AnimationBuilder builder = new AnimationBuilder(this, view);
        builders.add(builder);
        return builder;
    }

    public ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.animators);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null) {
                    next.start();
                }
            }
        });
        set.start();
        return this;
    }

    public AnimationBuilder thenAnimate(View view) {
        next = new ViewAnimator();
        return next.addBuilder(view);
    }

    public ViewAnimator onStop(AnimationListener.Stop stop) {
        stopListener = stop;
        return this;
    }

    public static class AnimationBuilder {
        private final ViewAnimator animator;
        private final View view;
        final List<Animator> animators = new ArrayList<>();

        AnimationBuilder(ViewAnimator animator, View view) {
            this.animator = animator;
            this.view = view;
        }

        private AnimationBuilder property(String name, float... values) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
            return this;
        }

        public AnimationBuilder slideTopIn() {
            return property("translationY", -view.getHeight(), 0).property("alpha", 0, 1);
        }

        public AnimationBuilder slideBottomIn() {
            return property("translationY", view.getHeight(), 0).property("alpha", 0, 1);
        }

        public AnimationBuilder fadeOut() {
            return property("alpha", 1, 0);
        }

        public AnimationBuilder scaleX(float... values) {
            return property("scaleX", values);
        }

        public AnimationBuilder duration(long duration) {
            animator.duration = duration;
            return this;
        }

        public AnimationBuilder andAnimate(View view) {
            return animator.addBuilder(view);
        }

        /**
         * Called on a builder made by thenAnimate, this starts only that later chain, whereas the
         * library's start begins at the first chain and hands on to this one when that chain
         * stops.
         */
        public ViewAnimator start() {
            return animator.start();
        }

        public AnimationBuilder onStop(AnimationListener.Stop stop) {
            animator.onStop(stop);
            return this;
        }
    }
}
