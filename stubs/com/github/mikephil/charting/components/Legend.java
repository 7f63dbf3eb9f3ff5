// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// the legend of a chart.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * The stand-in chart draws no legend, so there is nothing to switch.
     */
    public void setEnabled(boolean enabled) {
    }
}
