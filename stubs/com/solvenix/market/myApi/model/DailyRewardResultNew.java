// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of getRewardDay.
package com.solvenix.market.myApi.model;

public final class DailyRewardResultNew {
    private Boolean available;
    private Integer day;

    public Boolean getAvailable() {
        return available;
    }

    public DailyRewardResultNew setAvailable(Boolean available) {
        this.available = available;
        return this;
    }

    public Integer getDay() {
        return day;
    }

    public DailyRewardResultNew setDay(Integer day) {
        this.day = day;
        return this;
    }
}
