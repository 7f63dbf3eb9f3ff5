/*
 * Holds one club the player has listed for sale, with its price and sold state.
 */
package com.solvenix.dogefut19.market;

import com.solvenix.dogefut19.game.Club;

public class MyClubItemOnSale {
    public Club club;
    public String guid;
    public Integer inventoryItemId;
    public int price;
    public boolean sold;
}
