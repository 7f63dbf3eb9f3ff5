package com.solvenix.dogefut19.animation;

import android.animation.ValueAnimator;

public class Glider {

    public static ValueAnimator glide(float duration, ValueAnimator animator)
    {
        // The duration is handed to QuintEaseOut, so the animator's interpolated values follow
        // that easing curve.
        animator.setEvaluator(new QuintEaseOut(duration));
        return animator;
    }
}
