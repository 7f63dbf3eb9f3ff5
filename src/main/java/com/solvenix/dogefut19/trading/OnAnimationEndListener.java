package com.solvenix.dogefut19.trading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An AnimatorListener for callers that only need the end; unlike AnimatorListenerAdapter, they
 * must implement it.
 */
public abstract class OnAnimationEndListener extends AnimatorListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animator animation);
}
