package com.solvenix.dogefut19.ucl;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

public interface WCPenaltyGameView {
    void showOpponentLeft();

    /**
     * myKickFirst is true when the local seed is the larger one; matchSeed, the sum of both seeds,
     * is the same on both sides.
     */
    void startPenalties(boolean myKickFirst, long matchSeed);

    void showParticipants(SimpleParticipant myParticipant, SimpleParticipant opponent);

    void onOpponentShot(int x, int y);

    /**
     * Checked before starting and when a seed arrives. false makes the presenter leave the room.
     */
    boolean isActive();

    void onOpponentSave(int x, int y);

    void onConnectionError(int statusCode);

    void showWaitingRoom(Room room);
}
