/*
 * Six tournament states in declaration order; no behaviour is attached to them here.
 */
package com.solvenix.dogefut19.dogemaster;

public enum TournamentStatus {
    READY_TO_ADD,
    WAIT_FOR_PLAYERS,
    WATCHED1,
    WATCHED2,
    WATCHED3,
    FINISHED
}
