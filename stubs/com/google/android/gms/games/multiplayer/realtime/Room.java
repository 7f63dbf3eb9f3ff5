// Stand-in for Play Games' Room: a snapshot of a real-time room as it was when a callback was sent.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

public final class Room {

    private final String roomId;
    private final int variant;
    private final List<Participant> participants;

    public Room(String roomId, int variant, List<Participant> participants) {
        this.roomId = roomId;
        this.variant = variant;
        this.participants = participants;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getVariant() {
        return variant;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    /** The participant id of the given player in this room, or null when the player is not in it. */
    public String getParticipantId(String playerId) {
        for (Participant participant : participants) {
            if (participant.getPlayer().getPlayerId().equals(playerId)) {
                return participant.getParticipantId();
            }
        }
        return null;
    }
}
