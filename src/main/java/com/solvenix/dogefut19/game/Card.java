/*
 * Holds one player card's ids, rating, position and attribute values, and passes tier and image
 * questions on to its CardType. The old flag is set by CardDao while it loads cards.
 */
package com.solvenix.dogefut19.game;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Card {

    /**
     * The order matters: getSho reads index 2, which is "shooting".
     */
    public static final List<String> attributes = Arrays.asList(new String[]{"pace", "dribbling", "shooting",
            "defending", "passing", "physical"});

    public int id;
    public int playerId;
    public String name;
    public String cleanName;
    public String position;
    public int overall;
    public int nationId;
    public int clubId;
    public int leagueId;

    public CardType cardType;
    public Map<String, Integer> vals;

    public boolean old;

    public boolean isGoalkeeper() {
        return "GK".equals(position);
    }

    public String getFlagFileName() {
        return "f_" + nationId;
    }

    /**
     * When useName is false, the first character of the upper-cased name is dropped, so an empty
     * name makes substring throw.
     */
    public String getShortName(boolean useName) {
        String result = name.toUpperCase();
        return useName ? result : result.substring(1);
    }

    public int getCardResourceId() {
        return cardType.getCardResourceId();
    }

    public boolean isInform() {
        return cardType.isInform();
    }

    public boolean isBronze() {
        return cardType.isBronze();
    }

    public boolean isSilver() {
        return cardType.isSilver();
    }

    public boolean isGold() {
        return cardType.isGold();
    }

    public boolean isRegular() {
        return cardType.isRegular();
    }

    public int getDetailsResourceId() {
        return 0;
    }

    @Override
    public String toString() {
        return name + "[" + overall + "]";
    }

    /**
     * Throws NullPointerException when vals lacks a "shooting" entry, because the Integer is
     * unboxed to int.
     */
    public int getSho() {
        return vals.get(attributes.get(2));
    }
}
