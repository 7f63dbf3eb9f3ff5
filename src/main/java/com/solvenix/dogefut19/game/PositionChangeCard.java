package com.solvenix.dogefut19.game;

/**
 * Item recording a from and a to position as strings. InventoryItem uses its id as the item id.
 */
public class PositionChangeCard {
    public int id;
    public String positionFrom;
    public String positionTo;
}
