package com.solvenix.dogefut19.view;

/**
 * Fits a design box into a container keeping its proportions, centred: the fit ratio scales
 * design units to pixels and the margins are the pixels left over on each side.
 */
public class BoundsResizer {

    private final float fitRatio;
    private final int leftMargin;
    private final int topMargin;

    public BoundsResizer(int designWidth, int designHeight, int containerWidth, int containerHeight) {
        fitRatio = Math.min((float) containerWidth / designWidth, (float) containerHeight / designHeight);
        leftMargin = Math.round((containerWidth - designWidth * fitRatio) / 2);
        topMargin = Math.round((containerHeight - designHeight * fitRatio) / 2);
    }

    public float getFitRatio() {
        return fitRatio;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
