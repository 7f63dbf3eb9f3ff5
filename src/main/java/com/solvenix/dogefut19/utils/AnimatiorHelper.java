package com.solvenix.dogefut19.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatiorHelper {

    /**
     * Alpha from 0 to 1 over duration ms.
     */
    public static Animator getFadeInAnimator(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * All the views fade in at the same time.
     */
    public static Animator getFadeInTogetherAnimator(int duration, View... views) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animators = new Animator[views.length];
        for (int i = 0; i < views.length; i++) {
            animators[i] = getFadeInAnimator(views[i], duration);
        }
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    /**
     * One beat of a pulse: scales the view up to 110% over duration ms. The caller sets the
     * repeat count and mode.
     */
    public static ObjectAnimator getPulseAnimator(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f));
        animator.setDuration(duration);
        return animator;
    }
}
