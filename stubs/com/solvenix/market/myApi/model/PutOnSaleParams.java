// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// what putOnSale sends.
package com.solvenix.market.myApi.model;

/**
 * Plain fields, unlike the generated GenericJson model; MarketServer copies all four fields into
 * its own offer record.
 */
public final class PutOnSaleParams {
    private Integer price;
    private Integer itemId;
    private String itemGuid;
    private String uid;

    public Integer getPrice() {
        return price;
    }

    public PutOnSaleParams setPrice(Integer price) {
        this.price = price;
        return this;
    }

    public Integer getItemId() {
        return itemId;
    }

    public PutOnSaleParams setItemId(Integer itemId) {
        this.itemId = itemId;
        return this;
    }

    public String getItemGuid() {
        return itemGuid;
    }

    public PutOnSaleParams setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public PutOnSaleParams setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
