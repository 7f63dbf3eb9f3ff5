// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of getRewardAdventDay.
package com.solvenix.market.myApi.model;

public final class AdventDayResult {
    private Integer day;

    public Integer getDay() {
        return day;
    }

    public AdventDayResult setDay(Integer day) {
        this.day = day;
        return this;
    }
}
