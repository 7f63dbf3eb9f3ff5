package com.solvenix.dogefut19.animation;

import android.animation.ValueAnimator;

public class Glider {

    public static ValueAnimator glide(float delay, ValueAnimator animator)
    {
        // The float is handed to QuintEaseOut as its duration, so the animator's interpolated
        // values follow that easing curve.
        animator.setEvaluator(new QuintEaseOut(delay));
        return animator;
    }
}
