/*
 * Screen contract the presenter drives; isActive lets it abandon a room the screen no longer
 * shows.
 */
package com.solvenix.dogefut19.packandplay;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

public interface PackAndPlayGameView {
    void showParticipants(SimpleParticipant me, SimpleParticipant opponent);

    void startPackAndPlay(long s, long opponentSeed);

    boolean isActive();

    void onReceiveCards(String title, List<Integer> cardRatings);

    void showOpponentLeft();

    void onConnectionError();

    void showWaitingRoom(Room room);
}
