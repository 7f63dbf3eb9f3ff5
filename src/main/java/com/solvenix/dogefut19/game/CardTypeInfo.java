/*
 * Mutable holder pairing a card type with two public integer counters.
 */
package com.solvenix.dogefut19.game;

public class CardTypeInfo {
    public CardType cardType;

    public CardTypeInfo(CardType cardType) {
        this.cardType = cardType;
    }

    public int have;
    public int all;

}
