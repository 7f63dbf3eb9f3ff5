// Stand-in for MPAndroidChart (com.github.mikephil.charting), the pie chart parts the game uses:
// the easing named for an animation.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
