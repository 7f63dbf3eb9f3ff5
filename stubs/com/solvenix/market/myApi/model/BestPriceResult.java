// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of findBestPrice.
package com.solvenix.market.myApi.model;

public final class BestPriceResult {
    private Integer price;

    public Integer getPrice() {
        return price;
    }

    public BestPriceResult setPrice(Integer price) {
        this.price = price;
        return this;
    }
}
