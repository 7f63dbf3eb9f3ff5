/*
 * Compound view that inflates the coins layout into itself and shows a text value in its value
 * field.
 */
package com.solvenix.dogefut19.packs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenix.dogefut19.R;

public final class CoinsView extends ConstraintLayout {

    private TextView valueTextView;

    public CoinsView(Context context) {
        this(context, null);
    }

    /**
     * defStyleAttr is ignored: this delegates to the two-argument constructor, so all three
     * constructors end in the same inflation.
     */
    public CoinsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public CoinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.coins, this);
        valueTextView = findViewById(R.id.value);
    }

    public void setValue(String value) {
        valueTextView.setText(value);
    }

}
