/*
 * Coordinates the online shootout between WCPenaltyGameModel and a WCPenaltyGameView: it exchanges
 * random seeds through the model, starts the penalties once both are known, and relays the
 * player's and the opponent's shots and saves. finishGame blocks all further relaying, while
 * leaveGame and connectionError only mark the game finished for isGameFinished.
 */
package com.solvenix.dogefut19.ucl;

import android.util.Log;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.Random;

public class WCPenaltyGamePresenter {

    private WCPenaltyGameModel gameModel;
    private WCPenaltyGameView gameView;
    private final Random random;

    private long mySeed = 0;
    private long opponentSeed = 0;

    private boolean wasMessageReceived;
    private boolean wasMessageSend;
    private boolean gameFinished = false;
    private boolean opponentLeft = false;
    private boolean gameOver = false;

    public WCPenaltyGamePresenter(Random random) {
        this.random = random;
    }

    public void startGame(SimpleParticipant myParticipant, SimpleParticipant opponent) {

        // If the view is gone by the time the room connects, the room is left and no seed is sent.
        if (!gameView.isActive()) {
            gameModel.leaveRoom();
            return;
        }
        gameView.showParticipants(myParticipant, opponent);
        mySeed = generateRandomSeed();
        gameModel.sendSeed(mySeed);
        // true marks the local seed as sent; receiveSeed passes false for the opponent's.
        startGameIfAllInfo(true);
    }

    public boolean myShot(int x, int y) {
        if (!isGameOver()) {
            gameModel.sendShot(x, y);
            return true;
        }
        return false;
    }

    public boolean mySave(int x, int y) {
        if (!isGameOver()) {
            gameModel.sendSave(x, y);
            return true;
        }
        return false;
    }

    // starts the penalties once both seeds were exchanged; the higher seed starts
    private synchronized void startGameIfAllInfo(boolean initiator) {
        // Synchronized and returning once both flags are set, so repeated seeds from the
        // opponent's resends never start the penalties twice.
        if (wasMessageSend && wasMessageReceived) {
            return;
        }
        if (initiator) {
            wasMessageSend = true;
        } else {
            wasMessageReceived = true;
        }
        if (wasMessageSend && wasMessageReceived) {
            Log.i("smok", "seeds:" + mySeed + "," + opponentSeed);
            // The other device runs the same comparison in the mirrored direction and computes the
            // same sum; long overflow in the sum wraps identically on both.
            gameView.startPenalties(mySeed > opponentSeed, mySeed + opponentSeed);
        }
    }

    void receiveOpponentShot(int x, int y) {
        if (!isGameOver()) {
            gameView.onOpponentShot(x, y);
        }
    }

    private boolean isGameOver() {
        return gameOver;
    }

    void receiveOpponentSave(int x, int y) {
        if (!isGameOver()) {
            gameView.onOpponentSave(x, y);
        }
    }

    public void setView(WCPenaltyGameView gameView) {
        this.gameView = gameView;
    }

    public void setModel(WCPenaltyGameModel gameModel) {
        this.gameModel = gameModel;
    }

    private long generateRandomSeed() {
        return random.nextLong();
    }

    public void onOpponentLeft() {
        if (!isGameOver()) {
            // Ignored after finishGame, so an opponent leaving after the end is not shown.
            this.opponentLeft = true;
            gameView.showOpponentLeft();
        }
    }

    public void onGameError(int statusCode) {
        gameView.onConnectionError(statusCode);
    }

    public void showWaitingRoom(Room room) {
        gameView.showWaitingRoom(room);
    }

    public void leaveGame() {
        gameFinished = true;
        gameModel.leaveRoom();
    }

    public boolean isGameFinished() {
        return this.gameFinished;
    }

    public void connectionError(int statusCode) {
        // Unlike onGameError, this also marks the game finished.
        gameFinished = true;
        gameView.onConnectionError(statusCode);
    }

    public void sendTimeOutShot() {
        if (!isGameOver()) {
            // A timed-out kick is sent as the point (0, 0).
            gameModel.sendShot(0, 0);
        }
    }

    public void sendTimeOutSave() {
        if (!isGameOver()) {
            gameModel.sendSave(0, 0);
        }
    }

    public void receiveSeed(long seed) {
        // A seed arriving after finishGame or while the view is inactive makes this side leave the
        // room instead.
        if (!isGameOver() && gameView.isActive()) {
            this.opponentSeed = seed;
            startGameIfAllInfo(false);
        } else {
            gameModel.leaveRoom();
        }

    }

    public void finishGame() {
        this.gameOver = true;
    }

    public boolean isOpponentLeft() {
        return this.opponentLeft;
    }
}
