// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of buyItem.
package com.solvenix.market.myApi.model;

/**
 * Plain fields, unlike the generated GenericJson model; MarketServer leaves transactionPrice null
 * unless result is 0.
 */
public final class BuyItemResult {
    private Integer result;
    private Integer transactionPrice;
    private Integer bestPrice;

    public Integer getResult() {
        return result;
    }

    public BuyItemResult setResult(Integer result) {
        this.result = result;
        return this;
    }

    public Integer getTransactionPrice() {
        return transactionPrice;
    }

    public BuyItemResult setTransactionPrice(Integer transactionPrice) {
        this.transactionPrice = transactionPrice;
        return this;
    }

    public Integer getBestPrice() {
        return bestPrice;
    }

    public BuyItemResult setBestPrice(Integer bestPrice) {
        this.bestPrice = bestPrice;
        return this;
    }
}
