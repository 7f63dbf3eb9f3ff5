package com.solvenix.dogefut19.view;

/**
 * Holds the colour callback of the tab strips (see SlidingTabLinearLayout).
 */
public class SlidingTabLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }
}
