/*
 * Gives the sliding tab strip the same indicator color for every tab, taken from the app's color
 * resources.
 */
package com.solvenix.dogefut19.trading;

import android.content.res.Resources;
import android.graphics.Color;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.view.SlidingTabLayout;

public class TabColorizer implements SlidingTabLayout.TabColorizer {

    private Resources resources;

    public TabColorizer(Resources resources) {
        this.resources = resources;
    }

    @Override
    public int getIndicatorColor(int tabPosition) {
        // If the resource lookup throws, the indicator falls back to white.
        try {
            return this.resources.getColor(R.color.sliding_tab_indicator_color);
        } catch (Exception ex) {
            return Color.WHITE;
        }
    }

}
