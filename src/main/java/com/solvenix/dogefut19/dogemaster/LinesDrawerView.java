/*
 * Custom view that draws each CardLine as a straight segment in that line's own colour. The stroke
 * width scales with the view's height.
 */
package com.solvenix.dogefut19.dogemaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.squadbuilder.CardLine;

import java.util.List;

public class LinesDrawerView extends View {

    private Paint paint = new Paint();
    private List<CardLine> links;

    public LinesDrawerView(Context context) {
        super(context);
        init();
    }

    public LinesDrawerView(Context context, @Nullable AttributeSet attrs) {
        // The two-argument constructor passes a default style attribute of 0.
        super(context, attrs, 0);
        init();
    }

    public LinesDrawerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(5);
    }

    /**
     * Stores the list without calling invalidate, so new lines appear only on the next draw of the
     * view.
     */
    public void setLinks(List<CardLine> links) {
        this.links = links;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Stroke width is height/200, e.g. 1000 px tall gives 5 px; at zero height the previous
        // width is kept, initially 5.
        if (getHeight() != 0) {
            paint.setStrokeWidth(getHeight()/200.0F);
        }
        if (links != null) {
            for (CardLine cardLine : links) {
                paint.setColor(cardLine.color);
                canvas.drawLine(cardLine.x1, cardLine.y1, cardLine.x2, cardLine.y2, paint);
            }
        }
    }
}
