// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// what buyItem sends.
package com.solvenix.market.myApi.model;

public final class BuyItemParams {
    private Integer price;
    private Integer itemId;
    private String uid;

    public Integer getPrice() {
        return price;
    }

    public BuyItemParams setPrice(Integer price) {
        this.price = price;
        return this;
    }

    public Integer getItemId() {
        return itemId;
    }

    public BuyItemParams setItemId(Integer itemId) {
        this.itemId = itemId;
        return this;
    }

    public BuyItemParams setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
