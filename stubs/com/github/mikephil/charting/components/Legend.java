// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// the legend switch. The stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
