package com.solvenix.dogefut19.game;

import java.util.List;

/**
 * Contents of a pack, with its price and an isBest flag.
 */
public class PackInfo {
    public List<CardInfo> cards;
    public boolean isBest;
    public int price;

    /**
     * Takes the first entry as best, and throws IndexOutOfBoundsException on an empty list.
     */
    public Card getBestCard() {
        return cards.get(0).card;
    }

    /**
     * True as soon as any card is not new. False for an empty list.
     */
    public boolean hasDups() {
        for (CardInfo cardInfo : cards) {
            if (!cardInfo.isNew) {
                return true;
            }
        }
        return false;
    }
}
