package com.solvenix.dogefut19.view;

/**
 * Position (offsets from the parent's top left) and size of a view, in pixels or design units.
 */
public class ViewBounds {

    public int x;
    public int y;
    public int width;
    public int height;

    public ViewBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * A new ViewBounds with every value multiplied by ratio and rounded.
     */
    public ViewBounds scale(float ratio) {
        return new ViewBounds(Math.round(x * ratio), Math.round(y * ratio),
                Math.round(width * ratio), Math.round(height * ratio));
    }
}
