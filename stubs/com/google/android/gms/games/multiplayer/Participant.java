// Stand-in for Play Games' Participant: a player's seat in one room, with its room-local id and
// status.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public final class Participant {

    public static final int STATUS_JOINED = 2;

    private final String participantId;
    private final Player player;
    private final int status;

    public Participant(String participantId, Player player, int status) {
        this.participantId = participantId;
        this.player = player;
        this.status = status;
    }

    public String getParticipantId() {
        return participantId;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDisplayName() {
        return player.getDisplayName();
    }

    public String getIconImageUrl() {
        return player.getIconImageUrl();
    }

    public int getStatus() {
        return status;
    }
}
