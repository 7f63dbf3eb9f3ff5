/*
 * Callbacks the presenter uses to drive the screen: showing players and the waiting room, starting
 * the shootout, relaying the opponent's shots and saves, and reporting departures or connection
 * errors.
 */
package com.solvenix.dogefut19.penalties;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

public interface PenaltyGameView {
    void showParticipants(SimpleParticipant myParticipant, SimpleParticipant opponentParticipant);

    void startPenalties(boolean startWithGoalkeeper);

    void onOpponentShot(int dx, int dy);

    void onOpponentSave(int dx, int dy);

    /**
     * The presenter checks this before starting and on seed arrival, and leaves the room when it
     * is false.
     */
    boolean isActive();

    void showOpponentLeft();

    void showWaitingRoom(Room room);

    void onConnectionError();
}
