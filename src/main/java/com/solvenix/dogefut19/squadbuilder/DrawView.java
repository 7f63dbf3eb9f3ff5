package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.util.AttributeSet;

import com.solvenix.dogefut19.dogemaster.LinesDrawerView;

/**
 * The links view (R.id.links_view) of the formation layouts. It is the tournament bracket's
 * LinesDrawerView under the name the squad screens use: setLinks, then invalidate.
 */
public class DrawView extends LinesDrawerView {

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
