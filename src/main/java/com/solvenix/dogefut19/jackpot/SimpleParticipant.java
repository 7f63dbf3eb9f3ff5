package com.solvenix.dogefut19.jackpot;

/**
 * A seat in a multiplayer game, whether it comes from a Play Games room or is made up locally (the
 * bots of the coin jackpot).
 */
public interface SimpleParticipant {

    String getParticipantId();

    String getDisplayName();

    String getIconImageUrl();

    /**
     * The Participant.STATUS_* value; 2 is joined.
     */
    int getStatus();
}
