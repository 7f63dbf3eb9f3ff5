// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi):
// the answer of checkLightingRound.
package com.solvenix.market.myApi.model;

import java.util.List;

/**
 * Plain fields, unlike the generated GenericJson model; MarketServer sets roundId, remaining,
 * packs and counts only inside a round, so outside one they stay null.
 */
public final class LightingRoundResult {
    private Boolean hasNeverVersion;
    private Boolean inLightingRound;
    private String roundId;
    private Integer remaining;
    private List<String> packs;
    private List<Integer> counts;

    public Boolean getHasNeverVersion() {
        return hasNeverVersion;
    }

    public LightingRoundResult setHasNeverVersion(Boolean hasNeverVersion) {
        this.hasNeverVersion = hasNeverVersion;
        return this;
    }

    public Boolean getInLightingRound() {
        return inLightingRound;
    }

    public LightingRoundResult setInLightingRound(Boolean inLightingRound) {
        this.inLightingRound = inLightingRound;
        return this;
    }

    public String getRoundId() {
        return roundId;
    }

    public LightingRoundResult setRoundId(String roundId) {
        this.roundId = roundId;
        return this;
    }

    public Integer getRemaining() {
        return remaining;
    }

    public LightingRoundResult setRemaining(Integer remaining) {
        this.remaining = remaining;
        return this;
    }

    public List<String> getPacks() {
        return packs;
    }

    public LightingRoundResult setPacks(List<String> packs) {
        this.packs = packs;
        return this;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public LightingRoundResult setCounts(List<Integer> counts) {
        this.counts = counts;
        return this;
    }
}
