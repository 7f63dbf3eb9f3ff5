/*
 * The four event kinds that MatchSimulationResult filters on.
 */
package com.solvenix.dogefut19.simulation;

public enum MatchEventType {
    GOAL, YELLOW_CARD, RED_CARD, INJURY
}
