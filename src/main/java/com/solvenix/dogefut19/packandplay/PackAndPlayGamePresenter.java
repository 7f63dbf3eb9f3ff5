/*
 * Coordinates a pack-and-play match between the view and PackAndPlayGameModel. startGame sends
 * this player's random seed and receiveSeed stores the opponent's, and once both have happened, in
 * either order, the view starts play with both seeds. gameOver, set by finishGame, blocks card
 * traffic and opponent-left notices. gameFinished marks a match left or broken by connection
 * error. setView and setModel must run before any model callback.
 */
package com.solvenix.dogefut19.packandplay;

import android.util.Log;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;
import java.util.Random;

public class PackAndPlayGamePresenter {
    private PackAndPlayGameView gameView;
    private PackAndPlayGameModel gameModel;
    private boolean wasMessageReceived;
    private boolean wasMessageSend;
    private long mySeed = 0;
    private long opponentSeed = 0;
    private boolean gameFinished = false;
    private boolean opponentLeft = false;
    private boolean gameOver = false;
    private final Random random;


    public PackAndPlayGamePresenter(Random random) {
        this.random = random;
    }

    public void startGame(SimpleParticipant me, SimpleParticipant opponent) {
        // An inactive view means the room is left instead of the game starting.
        if(!gameView.isActive()) {
            gameModel.leaveRoom();
            return;
        }

        gameView.showParticipants(me, opponent);

        long seed = generateRandomSeed();
        mySeed = seed;

        gameModel.sendSeed(seed);

        startGameIfAllInfo(true);
    }

    /**
     * Returns false and sends nothing after finishGame.
     */
    public boolean sendCards(String title, List<Integer> cards) {
        if(!isGameOver()) {
            gameModel.sendCards(title, cards);
            return true;
        }
        return false;
    }

    /**
     * Each call sets one flag, and the call completing the pair starts play. The early return
     * makes startPackAndPlay fire only once, so a repeated seed after start is ignored.
     * Synchronized so the flags are checked and set as one step.
     */
    private synchronized void startGameIfAllInfo(boolean send) {
        if(wasMessageSend && wasMessageReceived) {
            return;
        }
        if(send) {
            wasMessageSend = true;
        } else {
            wasMessageReceived = true;
        }
        if(wasMessageSend && wasMessageReceived) {
            Log.i("smok", "seeds:"+mySeed+","+opponentSeed);
            gameView.startPackAndPlay(mySeed, opponentSeed);
        }
    }

    private boolean isGameOver() {
        return gameOver;
    }

    void receiveCards(String title, List<Integer> cardRatings) {
        if(!isGameOver()) {
            gameView.onReceiveCards(title, cardRatings);
        }
    }

    public void setView(PackAndPlayGameView gameView) {
        this.gameView = gameView;
    }

    public void setModel(PackAndPlayGameModel gameModel) {
        this.gameModel = gameModel;
    }

    private long generateRandomSeed() {
        return random.nextLong();
    }

    public void onOpponentLeft() {
        if(!isGameOver()) {
            opponentLeft = true;

            gameView.showOpponentLeft();
        }
    }

    public void onGameError() {
        gameView.onConnectionError();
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

    public void receiveSeed(long opponentSeed) {
        // A finished game or inactive view leaves the room rather than recording the seed.
        if(!isGameOver() && gameView.isActive()) {
            this.opponentSeed = opponentSeed;
            startGameIfAllInfo(false);
        } else {
            gameModel.leaveRoom();
        }
    }

    public void finishGame() {
        gameOver = true;
    }
}
