// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// one of a player's offers; buyDate is set once it is sold.
package com.solvenix.market.myApi.model;

import com.google.api.client.util.DateTime;

public final class MySaleItem {
    private String itemGuid;
    private Integer itemId;
    private Integer price;
    private DateTime buyDate;

    public String getItemGuid() {
        return itemGuid;
    }

    public MySaleItem setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }

    public Integer getItemId() {
        return itemId;
    }

    public MySaleItem setItemId(Integer itemId) {
        this.itemId = itemId;
        return this;
    }

    public Integer getPrice() {
        return price;
    }

    public MySaleItem setPrice(Integer price) {
        this.price = price;
        return this;
    }

    public DateTime getBuyDate() {
        return buyDate;
    }

    public MySaleItem setBuyDate(DateTime buyDate) {
        this.buyDate = buyDate;
        return this;
    }
}
