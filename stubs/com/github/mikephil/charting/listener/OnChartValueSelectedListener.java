// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// hears which slice a tap selected.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
