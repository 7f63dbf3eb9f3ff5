/*
 * Holds the list of items passed in at construction.
 */
package com.solvenix.dogefut19.draw;

import java.util.List;

public class ItemDao {

    private List<Item> allItems;

    public ItemDao(List<Item> allItems) {
        this.allItems = allItems;
    }

}
