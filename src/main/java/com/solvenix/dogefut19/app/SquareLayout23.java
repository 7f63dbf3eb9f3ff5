/*
 * Relative layout that keeps a roughly two-to-three width-to-height shape, driven only by the
 * offered height.
 */
package com.solvenix.dogefut19.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout23 extends RelativeLayout {

    public SquareLayout23(Context context) {
        super(context);
    }

    public SquareLayout23(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The cast truncates: a height of 600 gives 0.6666 times 600, which is 399.96, so a width
        // of 399; the offered width is ignored.
        int width = (int) (0.6666f * height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
