// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// the drawing area of a chart, handed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
