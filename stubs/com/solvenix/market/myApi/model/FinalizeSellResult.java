// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of finalizeSell.
package com.solvenix.market.myApi.model;

public final class FinalizeSellResult {
    private Integer result;

    public Integer getResult() {
        return result;
    }

    public FinalizeSellResult setResult(Integer result) {
        this.result = result;
        return this;
    }
}
