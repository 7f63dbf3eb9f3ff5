/*
 * Holds the current card filter choices and tests a card against them: each null field means no
 * constraint, and a card passes only if it matches every field that is set.
 */
package com.solvenix.dogefut19.trading;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardType;

public class CardFiltersInfo {
    private String position;
    private Integer overall;
    private boolean duplicates;
    private CardType cardType;
    private Integer leagueId;
    private Integer nationId;

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOverall(Integer overall) {
        this.overall = overall;
    }

    public void setDuplicates(boolean duplicates) {
        this.duplicates = duplicates;
    }

    public boolean getDuplicates() {
        return duplicates;
    }

    /**
     * Always the negation of the duplicates flag; isFulfilled ignores both, so duplicate handling
     * is left to the caller.
     */
    public boolean getAllCards() {
        return !duplicates;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setLeagueId(Integer leagueId) {
        this.leagueId = leagueId;
    }

    public void setNationId(Integer nationId) {
        this.nationId = nationId;
    }

    /**
     * Example: with leagueId 13 and position ST set, a league 13 CB fails at the position check,
     * and any card outside league 13 fails first.
     */
    public boolean isFulfilled(Card card) {
        if(leagueId != null && card.leagueId != leagueId) {
            return false;
        }
        if(position != null && !position.equals(card.position)) {
            return false;
        }
        if(nationId != null && card.nationId != nationId) {
            return false;
        }
        if(cardType != null && card.cardType != cardType) {
            return false;
        }
        if(overall != null && card.overall != overall) {
            return false;
        }
        return true;
    }
}
