/*
 * Holds the fixed rules for which player positions can change into which, as static tables filled
 * once when the class loads. cardsForPosition maps a position to the positions it can reach, and
 * poistionGroups puts related positions into numbered groups. Each (position, target) pair also
 * gets an index from a walk over the table in insertion order. getCardNumber and getCardByNum
 * convert between a pair and that index, so the order of the put calls defines those numbers.
 */
package com.solvenix.dogefut19.cards;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardPosModifiersDao {

    /**
     * A LinkedHashMap, so iteration follows insertion order, which the pair numbering relies on;
     * reordering the puts renumbers the pairs.
     */
    private static LinkedHashMap<String,List<String>> cardsForPosition = new LinkedHashMap<>();

    /**
     * Groups 1 to 5 are left full-backs, right full-backs, left wide, right wide and central
     * positions.
     */
    private static Map<String,Integer> poistionGroups = new HashMap<>();
    static {
        cardsForPosition.put("LWB", Arrays.asList("LB"));
        cardsForPosition.put("LB", Arrays.asList("LWB"));
        poistionGroups.put("LWB", 1);
        poistionGroups.put("LB", 1);
        cardsForPosition.put("RWB", Arrays.asList("RB"));
        cardsForPosition.put("RB", Arrays.asList("RWB"));
        poistionGroups.put("RWB", 2);
        poistionGroups.put("RB", 2);
        cardsForPosition.put("LM", Arrays.asList("LW"));
        cardsForPosition.put("LW", Arrays.asList("LM","LF"));
        cardsForPosition.put("LF", Arrays.asList("LW"));
        poistionGroups.put("LM", 3);
        poistionGroups.put("LW", 3);
        poistionGroups.put("LF", 3);
        cardsForPosition.put("RF", Arrays.asList("RW"));
        cardsForPosition.put("RM", Arrays.asList("RW"));
        cardsForPosition.put("RW", Arrays.asList("RM","RF"));
        poistionGroups.put("RF", 4);
        poistionGroups.put("RM", 4);
        poistionGroups.put("RW", 4);
        cardsForPosition.put("CM", Arrays.asList("CAM"));
        cardsForPosition.put("CAM", Arrays.asList("CM","CF"));
        cardsForPosition.put("CDM", Arrays.asList("CM"));
        cardsForPosition.put("CM", Arrays.asList("CDM"));
        cardsForPosition.put("CF", Arrays.asList("CAM","ST"));
        cardsForPosition.put("ST", Arrays.asList("CF"));
        poistionGroups.put("CM", 5);
        poistionGroups.put("CAM", 5);
        poistionGroups.put("CDM", 5);
        poistionGroups.put("CM", 5);
        poistionGroups.put("CF", 5);
        poistionGroups.put("ST", 5);
    }

    /**
     * A position missing from the groups belongs to none, so isInOneGroup("GK", "GK") is false.
     */
    public static boolean isInOneGroup(String pos1, String pos2) {
        Integer group1 = poistionGroups.get(pos1);
        Integer group2 = poistionGroups.get(pos2);
        return group1 != null && group2 != null && group1.equals(group2);
    }

    /**
     * Never returns null: an unknown position yields a new empty list. A known position returns
     * the stored Arrays.asList list, which is fixed-size, so callers must not add or remove
     * entries.
     */
    @NonNull
    public static List<String> getModifiers(String position) {
        List<String> modifiers = cardsForPosition.get(position);
        return modifiers == null ? new ArrayList<>() : modifiers;
    }

    /**
     * Counts pairs in table order and returns the index of the match, or -1 if there is none; for
     * example, LW to LF is 6, after LWB, LB, RWB, RB, LM and LW to LM. position must not be null.
     */
    public static int getCardNumber(String position, String modifiedPosition) {
        int i = 0;
        for (Map.Entry<String, List<String>> entry : cardsForPosition.entrySet()) {
            String key = entry.getKey();
            for ( String val : entry.getValue()) {
                if (position.equals(key) && modifiedPosition.equals(val)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * The inverse of getCardNumber, using the same walk; a number below zero, or at or past
     * getCardCount, gives null.
     */
    public static Pair<String, String> getCardByNum(int num) {
        int i = 0;
        for (Map.Entry<String, List<String>> entry : cardsForPosition.entrySet()) {
            String key = entry.getKey();
            for ( String val : entry.getValue()) {
                if (i == num) {
                    return new Pair<>(key, val);
                }
                i++;
            }
        }
        return null;
    }

    /**
     * The total number of pairs; valid inputs to getCardByNum run from 0 to this value minus one.
     */
    public static int getCardCount() {
        int i = 0;
        for (List<String> values : cardsForPosition.values()) {
            i += values.size();
        }
        return i;
    }

}
