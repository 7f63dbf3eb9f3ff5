package com.solvenix.dogefut19.trading;

import android.animation.Animator;

/**
 * An AnimatorListener for callers that only need the end.
 */
public abstract class OnAnimationEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
