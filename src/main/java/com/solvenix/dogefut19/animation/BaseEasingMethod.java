package com.solvenix.dogefut19.animation;

import android.animation.TypeEvaluator;

/**
 * An animator evaluator that follows an easing curve. The curve is given in the classic
 * (t, b, c, d) form: time, start value, change and duration.
 */
public abstract class BaseEasingMethod implements TypeEvaluator<Number> {

    private final float duration;

    public BaseEasingMethod(float duration) {
        this.duration = duration;
    }

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float t = duration * fraction;
        float b = startValue.floatValue();
        float c = endValue.floatValue() - b;
        return calculate(t, b, c, duration);
    }

    public abstract Float calculate(float t, float b, float c, float d);
}
