/*
 * Coordinates the network model and the view for a penalty game. Once the room connects, it sends
 * a random seed. When its own seed has gone out and the opponent's has arrived, it starts the
 * penalties, passing whether this side's seed is larger. Shots and saves flow from the view to the
 * model, and the opponent's flow back to the view, until finishGame sets the game-over flag.
 * setView and setModel must be called before anything else.
 */
package com.solvenix.dogefut19.penalties;

import android.util.Log;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.Random;

public class PenaltyGamePresenter {

    private PenaltyGameModel gameModel;
    private PenaltyGameView gameView;
    private long mySeed = 0;
    private long opponentSeed = 0;
    private boolean gameFinished = false;
    private boolean opponentLeft = false;
    private boolean gameOver = false;
    private boolean wasMessageSend;
    private boolean wasMessageReceived;

    private final Random random;

    public PenaltyGamePresenter(Random random) {
        this.random = random;
    }

    public void startGame(SimpleParticipant myParticipant, SimpleParticipant opponentParticipant) {
        // If the view is no longer active, the room is left instead of starting the game.
        if (!gameView.isActive()) {
            gameModel.leaveRoom();
        } else {
            gameView.showParticipants(myParticipant, opponentParticipant);
            mySeed = generateRandomSeed();
            gameModel.sendSeed(mySeed);
            // true marks the seed as sent, which is one half of the start condition.
            startGameIfAllInfo(true);
        }
    }

    public boolean myShot(int dx, int dy) {
        if (!isGameOver()) {
            gameModel.sendShot(dx, dy);
            return true;
        }
        return false;
    }

    public boolean mySave(int dx, int dy) {
        if (!isGameOver()) {
            gameModel.sendSave(dx, dy);
            return true;
        }
        return false;
    }

    /**
     * Records a sent seed (true) or a received one (false). startPenalties fires only on the call
     * that completes the pair; later calls change nothing.
     */
    private synchronized void startGameIfAllInfo(boolean sent) {
        if (!wasMessageSend || !wasMessageReceived) {
            if (sent) {
                wasMessageSend = true;
            } else {
                wasMessageReceived = true;
            }
            if (wasMessageSend && wasMessageReceived) {
                Log.i("smok", "seeds:" + mySeed + "," + opponentSeed);
                // Both sides compare the same two seeds in opposite order, so only one gets true.
                // If the seeds are equal, both get false.
                gameView.startPenalties(mySeed > opponentSeed);
            }
        }
    }

    void receiveOpponentShot(int dx, int dy) {
        if (!isGameOver()) {
            gameView.onOpponentShot(dx, dy);
        }
    }

    private boolean isGameOver() {
        return gameOver;
    }

    void receiveOpponentSave(int dx, int dy) {
        if (!isGameOver()) {
            gameView.onOpponentSave(dx, dy);
        }
    }

    public void setView(PenaltyGameView gameView) {
        this.gameView = gameView;
    }

    public void setModel(PenaltyGameModel gameModel) {
        this.gameModel = gameModel;
    }

    private long generateRandomSeed() {
        return random.nextLong();
    }

    public void onOpponentLeft() {
        if (!isGameOver()) {
            opponentLeft = true;
            gameView.showOpponentLeft();
        }
    }

    public void showWaitingRoom(Room room) {
        gameView.showWaitingRoom(room);
    }

    public void leaveGame() {
        gameFinished = true;
        gameModel.leaveRoom();
    }

    public boolean isGameFinished() {
        return gameFinished;
    }

    public void connectionError() {
        gameFinished = true;
        gameView.onConnectionError();
    }

    /**
     * On timeout, a zero offset (0, 0) is sent as the shot.
     */
    public void sendTimeOutShot() {
        if (!isGameOver()) {
            gameModel.sendShot(0, 0);
        }
    }

    public void sendTimeOutSave() {
        if (!isGameOver()) {
            gameModel.sendSave(0, 0);
        }
    }

    public void receiveSeed(long opponentSeed) {
        // A seed that arrives after game over, or while the view is inactive, makes this side
        // leave the room instead.
        if (isGameOver() || !gameView.isActive()) {
            gameModel.leaveRoom();
        } else {
            this.opponentSeed = opponentSeed;
            startGameIfAllInfo(false);
        }
    }

    public void finishGame() {
        gameOver = true;
    }

    public void onGameError() {

    }
}
