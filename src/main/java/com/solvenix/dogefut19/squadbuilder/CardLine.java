/*
 * Plain mutable holder for a line segment's two endpoints and a color value.
 */
package com.solvenix.dogefut19.squadbuilder;

public class CardLine {
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int color;
}
