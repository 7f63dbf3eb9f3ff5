/*
 * Text view that draws with the typeface from the assets file fonts/font.ttf. The typeface is held
 * in a static field, so it is loaded on the first construction and then shared by every instance,
 * whichever constructor is used.
 */
package com.solvenix.dogefut19.adventcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AdventTextView extends AppCompatTextView {
    private static Typeface font;

    public AdventTextView(Context context) {
        super(context);
        setFont();
    }

    public AdventTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public AdventTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
        if (font == null) {
            font = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.ttf");
        }
        setTypeface(font, Typeface.NORMAL);
    }
}
