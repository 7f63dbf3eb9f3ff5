// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of putOnSale and takeFromSale.
package com.solvenix.market.myApi.model;

public final class SaleResult {
    private Integer result;

    public Integer getResult() {
        return result;
    }

    public SaleResult setResult(Integer result) {
        this.result = result;
        return this;
    }
}
