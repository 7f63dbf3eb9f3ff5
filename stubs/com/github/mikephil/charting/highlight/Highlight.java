// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// the selection a tap reports, which the game never reads (it takes the entry).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
