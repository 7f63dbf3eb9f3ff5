package com.solvenix.dogefut19.jackpot;

import com.google.android.gms.games.multiplayer.Participant;

/**
 * Wraps a Play Games participant. It may be given null before the room is connected; only the
 * getters need a participant.
 */
public class SimpleParticipantGoogle implements SimpleParticipant {
    private final Participant participant;

    public SimpleParticipantGoogle(Participant participant) {
        this.participant = participant;
    }

    @Override
    public String getParticipantId() {
        return participant.getParticipantId();
    }

    @Override
    public String getDisplayName() {
        return participant.getDisplayName();
    }

    @Override
    public String getIconImageUrl() {
        return participant.getIconImageUrl();
    }

    @Override
    public int getStatus() {
        return participant.getStatus();
    }
}
