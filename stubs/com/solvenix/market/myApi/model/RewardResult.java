// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of the reward day checks and claims.
package com.solvenix.market.myApi.model;

public final class RewardResult {
    private Boolean res;

    public Boolean getRes() {
        return res;
    }

    public RewardResult setRes(Boolean res) {
        this.res = res;
        return this;
    }
}
