/*
 * Relative layout that measures itself as a square fitting inside both offered dimensions.
 */
package com.solvenix.dogefut19.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout2 extends RelativeLayout {

    public SquareLayout2(Context context) {
        super(context);
    }

    public SquareLayout2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller side wins: a 400 by 250 offer gives a 250 by 250 square, with both sides
        // forced with EXACTLY.
        int min = Math.min(width, height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
    }

}
