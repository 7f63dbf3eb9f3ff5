/*
 * One event in a simulated match minute, holding its type, the card involved, the side it counts
 * for and injury length.
 */
package com.solvenix.dogefut19.simulation;

import com.solvenix.dogefut19.squadbuilder.SBCard;

public class MatchEvent {
    public MatchEventType matchEventType;
    public SBCard player;
    public int injuryMatches;
    public boolean forFirstTeam;
    public int chanceForFirst;
    public boolean secondYellowCard;

    public MatchEvent(MatchEventType matchEventType) {
        this.matchEventType = matchEventType;
    }
}
