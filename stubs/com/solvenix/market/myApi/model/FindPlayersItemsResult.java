// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of findPlayerItems.
package com.solvenix.market.myApi.model;

import java.util.List;

public final class FindPlayersItemsResult {
    private List<MySaleItem> items;

    public List<MySaleItem> getItems() {
        return items;
    }

    public FindPlayersItemsResult setItems(List<MySaleItem> items) {
        this.items = items;
        return this;
    }
}
