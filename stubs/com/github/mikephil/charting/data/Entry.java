// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// one value with the object it stands for.
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;
    private final Object data;

    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
