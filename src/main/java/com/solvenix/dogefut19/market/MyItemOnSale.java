/*
 * Holds one card the player has listed for sale, with its price and sold state.
 */
package com.solvenix.dogefut19.market;

import com.solvenix.dogefut19.game.Card;

public class MyItemOnSale {
    public Card card;
    public String guid;
    public Integer inventoryId;
    public int price;
    public boolean sold;
}
