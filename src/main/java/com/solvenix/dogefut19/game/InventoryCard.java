/*
 * Owned card entry with sale and favorite flags and an optional position override.
 */
package com.solvenix.dogefut19.game;

public class InventoryCard {
    public int inventoryId;
    public String guid;
    public boolean onSale;
    public boolean favorite;
    public Card card;
    public String changedPosition;

    /**
     * Falls back to the card's own position when no override is set. card must be non-null.
     */
    public String getChangedPosition(){
        return changedPosition==null ? card.position : changedPosition;
    }
}
