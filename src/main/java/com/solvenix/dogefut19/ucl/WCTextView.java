/*
 * A text view subclass in which every constructor calls setFont after the superclass setup. Any
 * styling placed there therefore applies however the view is built, from code or from XML.
 */
package com.solvenix.dogefut19.ucl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WCTextView extends AppCompatTextView {

    public WCTextView(Context context) {
        super(context);
        setFont();
    }

    public WCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public WCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
    }
}
