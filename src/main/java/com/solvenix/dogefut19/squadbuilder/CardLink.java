/*
 * Plain mutable pair of two int positions, both set by the constructor.
 */
package com.solvenix.dogefut19.squadbuilder;

public class CardLink {

    public CardLink(int fromPos, int toPos) {
        this.fromPos = fromPos;
        this.toPos = toPos;
    }

    public int fromPos;
    public int toPos;
}
