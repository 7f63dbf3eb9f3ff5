/*
 * Quintic ease-out curve c*((t/d-1)^5+1)+b: rises fast from b and settles at b+c when t reaches d.
 */
package com.solvenix.dogefut19.animation;

public class QuintEaseOut extends BaseEasingMethod {

    public QuintEaseOut(float duration) {
        super(duration);
    }

    @Override
    @SuppressWarnings({"RedundantCast"})
    public Float calculate(float t, float b, float c, float d) {
        return c*((t=t/d-1)*t*t*t*t + 1) + b;
    }

}
