// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// what takeFromSale sends.
package com.solvenix.market.myApi.model;

/**
 * Plain fields, unlike the generated GenericJson model; MarketServer treats a null forceRemove as
 * false.
 */
public final class RemoveFromSaleParams {
    private String itemGuid;
    private String uid;
    private Boolean forceRemove;

    public String getItemGuid() {
        return itemGuid;
    }

    public RemoveFromSaleParams setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public RemoveFromSaleParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public Boolean getForceRemove() {
        return forceRemove;
    }

    public RemoveFromSaleParams setForceRemove(Boolean forceRemove) {
        this.forceRemove = forceRemove;
        return this;
    }
}
