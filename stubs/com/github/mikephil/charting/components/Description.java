// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// the description of a chart.
package com.github.mikephil.charting.components;

public class Description {

    /**
     * The stand-in chart draws no description, so there is nothing to switch.
     */
    public void setEnabled(boolean enabled) {
    }
}
