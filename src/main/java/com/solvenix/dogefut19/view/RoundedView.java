package com.solvenix.dogefut19.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout on a rounded rectangle of one colour, with an optional border. A plain colour
 * background given in the layout becomes the fill colour.
 */
public class RoundedView extends RelativeLayout {

    private static final int CORNER_RADIUS_DP = 8;
    private static final int BORDER_WIDTH_DP = 2;

    private GradientDrawable shape;

    public RoundedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Drawable background = getBackground();
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
        shape = new GradientDrawable();
        shape.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
        shape.setColor(color);
        setBackground(shape);
    }

    public void setColor(int color) {
        shape.setColor(color);
    }

    public void setBorderColor(int color) {
        shape.setStroke(Math.round(BORDER_WIDTH_DP * getResources().getDisplayMetrics().density), color);
    }
}
