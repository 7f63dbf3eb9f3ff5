package com.solvenix.dogefut19.game2048;

import android.view.View;
import android.view.ViewGroup;

/**
 * An overlay tile being animated, the grid cell it lands on and the value it carries there.
 */
public class BoardAnimationInfo {
    public View animationView;
    public ViewGroup gridView;
    public int number;
}
