/*
 * Pairs a drawn card with an integer finalUpgrade, and holds data only.
 */
package com.solvenix.dogefut19.game;

public class LLamaDraw {
    public Card card;
    public int finalUpgrade;
}
