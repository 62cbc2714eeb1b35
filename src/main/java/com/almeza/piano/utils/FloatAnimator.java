/*
 * Wraps a ValueAnimator so callers set a range, a duration and two listeners once, then call start
 * as often as needed. Each start builds a fresh animator from the current fields. Its callbacks
 * look up the listener fields when they fire, so listeners set later still receive events from a
 * run already going.
 */
package com.almeza.piano.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs a float from one value to another over a duration and reports each value. Starting again
 * while a run is going cancels that run first (its end listener still fires).
 */
public class FloatAnimator {

    private float from;
    /**
     * With no setRange call a run goes from 0 to 1 over 300 ms.
     */
    private float to = 1f;
    private long duration = 300;
    private FloatUpdateListener updateListener;
    private AnimatorEndListener endListener;
    private ValueAnimator animator;

    /**
     * New values only apply from the next start; a run already going keeps its old range and
     * duration.
     */
    public void setRange(float from, float to, long duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
    }

    public void setUpdateListener(FloatUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setEndListener(AnimatorEndListener endListener) {
        this.endListener = endListener;
    }

    public void start() {
        if (animator != null && animator.isRunning()) {
            // Cancelling a ValueAnimator also calls onAnimationEnd, so endListener hears about the
            // cancelled run before the new one begins.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (updateListener != null) {
                    // ofFloat yields boxed Float values, which are unboxed here for the listener.
                    updateListener.onUpdate((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEnd(animation);
                }
            }
        });
        animator.start();
    }

    public interface FloatUpdateListener {
        void onUpdate(float value);
    }

    public interface AnimatorEndListener {
        void onEnd(Animator animation);
    }
}
