/*
 * Pairs a drawn Item with an int id; callers set both public fields directly.
 */
package com.solvenix.dogefut19.draw;

public class DrawItem {
    public Item item;
    public int id;
}
