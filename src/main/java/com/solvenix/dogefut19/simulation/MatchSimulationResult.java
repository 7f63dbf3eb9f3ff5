/*
 * Holds a simulated match's final score and its minute-by-minute events. Every query walks all
 * minutes in list and keeps only events whose forFirstTeam flag is set, so list must be non-null
 * and each matching event needs a player. Results come back as goal counts, inventory id lists for
 * yellows and reds, or an injury map.
 */
package com.solvenix.dogefut19.simulation;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchSimulationResult {

    public int goals1;
    public int goals2;
    public List<OneMatchMinute> list;

    /**
     * Matches on card id, not inventory id, so goals by two copies of the same card are added
     * together.
     */
    public int howManyCardGoalsForFirstTeam(int cardId) {
        int goals = 0;
        for(OneMatchMinute oneMatchMinute : list) {
            for(MatchEvent matchEvent : oneMatchMinute.matchEvents) {
                if(matchEvent.forFirstTeam && matchEvent.matchEventType == MatchEventType.GOAL && matchEvent.player.getCardId() == cardId) {
                    goals++;
                }
            }
        }
        return goals;
    }

    /**
     * Direct reds come first, then second yellows; nothing removes duplicates, so a player with
     * both appears twice.
     */
    public List<Integer> getRedsInventoryIds() {
        List<Integer> reds = new ArrayList<>();

        for(OneMatchMinute oneMatchMinute : list) {
            for(MatchEvent matchEvent : oneMatchMinute.matchEvents) {
                if(matchEvent.forFirstTeam && matchEvent.matchEventType == MatchEventType.RED_CARD) {
                    reds.add(matchEvent.player.getInventoryId());
                }
            }
        }

        reds.addAll(this.getDoubleYellowsInventoryIds());

        return reds;
    }

    /**
     * Keyed by inventory id; a later injury to the same player overwrites the earlier match count.
     */
    public Map<Integer, Integer> getInjuryMapIds() {
        Map<Integer, Integer> injuries = new HashMap<>();

        for(OneMatchMinute oneMatchMinute : list) {
            for(MatchEvent matchEvent : oneMatchMinute.matchEvents) {
                if(matchEvent.forFirstTeam && matchEvent.matchEventType == MatchEventType.INJURY) {
                    injuries.put(matchEvent.player.getInventoryId(), matchEvent.injuryMatches);
                }
            }
        }

        return injuries;
    }

    /**
     * Every yellow after a player's first adds that id again: three yellows for id 7 give the list
     * [7, 7].
     */
    public List<Integer> getDoubleYellowsInventoryIds() {
        List<Integer> reds = new ArrayList<>();
        List<Integer> yellows = new ArrayList<>();

        for(OneMatchMinute oneMatchMinute : list) {
            for(MatchEvent matchEvent : oneMatchMinute.matchEvents) {
                if(matchEvent.forFirstTeam && matchEvent.matchEventType == MatchEventType.YELLOW_CARD) {
                    int id = matchEvent.player.getInventoryId();
                    if(yellows.contains(id)) {
                        reds.add(id);
                    }
                    else {
                        yellows.add(id);
                    }
                }
            }
        }

        return reds;
    }

    /**
     * Adds an id on its first yellow and removes it on the second, so only players with an odd
     * yellow count remain: yellows for A, A, B give [B].
     */
    public List<Integer> getYellowsInventoryIds() {
        List<Integer> yellows = new ArrayList<>();

        for(OneMatchMinute oneMatchMinute : list) {
            for(MatchEvent matchEvent : oneMatchMinute.matchEvents) {
                if(matchEvent.forFirstTeam && matchEvent.matchEventType == MatchEventType.YELLOW_CARD) {

                    Log.i("smok", "smok: " + matchEvent.player + matchEvent.matchEventType.toString());

                    int id = matchEvent.player.getInventoryId();
                    if(yellows.contains(id)) {
                        // Boxing selects remove(Object), which removes the value id rather than
                        // the element at index id.
                        yellows.remove(new Integer(id));
                        Log.i("smok", "double red card: " + id);
                        continue;
                    }
                    Log.i("smok", "add: " + id);
                    yellows.add(id);
                }
            }
        }

        return yellows;
    }

    /**
     * True if any recorded minute is past 90, checked over every minute in list.
     */
    public boolean hasExtraTime() {
        for(OneMatchMinute oneMatchMinute : list) {
            if(oneMatchMinute.minute > 90) {
                return true;
            }
        }
        return false;
    }
}
