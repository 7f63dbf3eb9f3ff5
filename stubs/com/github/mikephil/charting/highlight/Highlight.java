// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// the slice that was tapped.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    /**
     * The index of the slice.
     */
    public float getX() {
        return x;
    }
}
