/*
 * Draws a ring whose sweep in degrees is the progress field, and builds animators that change that
 * field. Each animation frame stores the new value and invalidates the view, so onDraw redraws the
 * arc with that sweep. The stroke width and the arc bounds are recomputed from the view size on
 * every draw.
 */
package com.solvenix.dogefut19.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A ring drawn clockwise from the top as far as the progress goes; 360 closes it. It starts
 * empty.
 */
public class CircleProgressBar extends View {
    private static final long ANIMATION_DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The sweep angle in degrees. Only the animator's update listener changes it.
     */
    private float progress = 0f;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FFD54F"));
    }

    /**
     * An animator, not yet started, that fills the ring from its current progress to the given
     * one.
     */
    public Animator getProgressWithAnimation(int progress) {
        // The animator starts from the value now shown, so an animator built partway through a
        // fill continues from where the ring stands.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressBar.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a fifteenth of the shorter side: a 300 by 450 view gets a 20-pixel stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 15f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke, because the stroke is centred on the oval's edge
        // and would otherwise be cut off at the view's border.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Canvas angles run clockwise from the right, so -90 is the top. Passing false draws an
        // open arc with no lines to the centre.
        canvas.drawArc(oval, -90f, progress, false, paint);
    }
}
