// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// what finalizeSell sends.
package com.solvenix.market.myApi.model;

public final class FinalizeSellParams {
    private String uid;
    private String itemGuid;

    public String getUid() {
        return uid;
    }

    public FinalizeSellParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getItemGuid() {
        return itemGuid;
    }

    public FinalizeSellParams setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
        return this;
    }
}
