package com.solvenix.dogefut19.ships;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.Map;

public interface GameView {
    void showParticipants(SimpleParticipant me, SimpleParticipant opponent);

    /**
     * The opponent plays another version of the game.
     */
    void showNeedsUpdate();

    /**
     * Both sides' staked cards are known. opponentCards maps the opponent's field index to a card
     * id; isMyCardBetter tells whether my best card beats the opponent's best card.
     */
    void showCards(Map<Integer, Integer> opponentCards, boolean isMyCardBetter);

    void showOpponentLeft();

    /**
     * The opponent's turn ended. index is the field of my board they shot, or -1 when the turn ran
     * out without a shot; cardId is my card on that field, null for an empty field; turn is the
     * number of the turn that ended.
     */
    void opponentShot(int index, Integer cardId, Integer turn);

    void showWaitingRoom(Room room);

    void onConnectionError();

    /**
     * The result of my shot at the opponent's field index: their card id there, or null for an
     * empty field.
     */
    void showOpponentCard(int index, Integer cardId);

    /**
     * My turn begins; the board is the opponent's, as far as I know it.
     */
    void makeTurn(Battleships battleships);

    /**
     * The opponent's turn begins; the board is mine.
     */
    void waitForOpponentTurn(Battleships battleships);

    boolean isActive();
}
