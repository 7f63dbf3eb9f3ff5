package com.solvenix.dogefut19.ships;

import android.util.Log;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.PriceDao;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Runs one battleship game. Both sides send their version, a random seed and their staked cards
 * with the fields they stand on. The side whose best card is better shoots first; with equal best
 * cards the larger seed shoots first. Then the sides take turns: each turn is one shot at a field
 * of the other board, or none when time runs out. A side that hits all its opponent's cards
 * (MAX_SHIPS_ITEMS) wins. Turns are numbered, and a shot message for a turn already over is
 * dropped.
 */
public class GamePresenter {

    /**
     * Sent in the start message; players of different versions do not play each other.
     */
    static final int GAME_VERSION = 1;

    private GameView gameView;
    private GameModel gameModel;
    private final Random random;
    private final CardDao cardDao;
    private final PriceDao priceDao;
    private final Map<Integer, Integer> myCards = new TreeMap<>();
    private Map<Integer, Integer> opponentCards = new TreeMap<>();
    private Battleships myBoard;
    private Battleships opponentBoard;
    private long mySeed = 0;
    private long opponentSeed = 0;
    private int opponentVersion;
    private boolean wasMessageSend;
    private boolean wasMessageReceived;
    /**
     * Set by leaving and by a connection error; a decided game is finished too (isGameFinished).
     */
    private boolean gameFinished = false;
    private boolean equalCards;
    private boolean myTurn = false;
    private int turn = 0;
    private int myScore = 0;
    private int opponentScore = 0;

    /**
     * myItems maps a field index (0..10 of the 4-3-3 formation) to my staked card.
     */
    public GamePresenter(Random random, Map<Integer, SBCard> myItems, CardDao cardDao, PriceDao priceDao) {
        this.random = random;
        this.cardDao = cardDao;
        this.priceDao = priceDao;
        for (Map.Entry<Integer, SBCard> item : myItems.entrySet()) {
            myCards.put(item.getKey(), item.getValue().getCardId());
        }
    }

    public void setView(GameView gameView) {
        this.gameView = gameView;
    }

    public void setModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

    /**
     * If the view is no longer active, the room is left and nothing is sent.
     */
    public void startGame(SimpleParticipant me, SimpleParticipant opponent) {
        if (!gameView.isActive()) {
            gameModel.leaveRoom();
            return;
        }
        gameView.showParticipants(me, opponent);
        mySeed = random.nextLong();
        gameModel.sendStart(GAME_VERSION, mySeed, myCards);
        startGameIfAllInfo(true);
    }

    /**
     * cards is null when the opponent plays another version. A repeated start message is ignored.
     */
    void receiveStart(int version, long seed, Map<Integer, Integer> cards) {
        if (!gameView.isActive()) {
            gameModel.leaveRoom();
            return;
        }
        if (wasMessageReceived) {
            return;
        }
        opponentVersion = version;
        opponentSeed = seed;
        if (cards != null) {
            opponentCards = cards;
        }
        startGameIfAllInfo(false);
    }

    /**
     * Our start message being sent (true) and the opponent's arriving (false) may happen in either
     * order; the game starts when the second of the two happens.
     */
    private synchronized void startGameIfAllInfo(boolean sent) {
        if (wasMessageSend && wasMessageReceived) {
            return;
        }
        if (sent) {
            wasMessageSend = true;
        } else {
            wasMessageReceived = true;
        }
        if (wasMessageSend && wasMessageReceived) {
            if (opponentVersion != GAME_VERSION) {
                Log.i("smok", "ships version: " + GAME_VERSION + ", opponent's: " + opponentVersion);
                gameView.showNeedsUpdate();
                return;
            }
            myBoard = new Battleships(myCards);
            opponentBoard = new Battleships(opponentCards);
            Card myBest = getBestCard(myCards);
            Card opponentBest = getBestCard(opponentCards);
            boolean isMyCardBetter = isSecondCardBetter(opponentBest, myBest, priceDao);
            equalCards = !isMyCardBetter && !isSecondCardBetter(myBest, opponentBest, priceDao);
            myTurn = equalCards ? mySeed > opponentSeed : isMyCardBetter;
            Log.i("smok", "seeds:" + mySeed + "," + opponentSeed + " my turn: " + myTurn);
            gameView.showCards(opponentCards, isMyCardBetter);
        }
    }

    private Card getBestCard(Map<Integer, Integer> cards) {
        Card best = null;
        for (int cardId : cards.values()) {
            Card card = cardDao.findById(cardId);
            if (isSecondCardBetter(best, card, priceDao)) {
                best = card;
            }
        }
        return best;
    }

    /**
     * True when card beats best: a higher overall, or the same overall and a higher price. Any
     * card beats no card (best null).
     */
    public static boolean isSecondCardBetter(Card best, Card card, PriceDao priceDao) {
        if (best == null) {
            return true;
        }
        if (card.overall != best.overall) {
            return card.overall > best.overall;
        }
        return priceDao.getCardPrice(card) > priceDao.getCardPrice(best);
    }

    /**
     * Starts the current turn on the view: my turn shows the opponent's board, theirs shows mine.
     */
    public void sendReadyToPlay() {
        if (isGameFinished()) {
            return;
        }
        if (myTurn) {
            gameView.makeTurn(opponentBoard);
        } else {
            gameView.waitForOpponentTurn(myBoard);
        }
    }

    /**
     * Shoots at the opponent's field index. Returns true when the shot was made, which ends my
     * turn; false, and nothing happens, when it is not my turn or the field was already shot.
     */
    public boolean myShot(int index) {
        if (isGameFinished() || !myTurn) {
            return false;
        }
        GameField field = opponentBoard.getCardAtPosition(index);
        if (field.isShot) {
            return false;
        }
        field.isShot = true;
        if (field.cardId != null) {
            myScore++;
        }
        gameView.showOpponentCard(index, field.cardId);
        gameModel.sendShot(turn, index);
        nextTurn();
        return true;
    }

    /**
     * My time ran out: the turn passes without a shot.
     */
    public void sendTimeOutShot() {
        if (!isGameFinished() && myTurn) {
            gameModel.sendShot(turn, -1);
            nextTurn();
        }
    }

    /**
     * The opponent's time ran out on this side: the turn passes to me, and the opponent is told.
     */
    public void sendOpponentShotTimeOut() {
        if (!isGameFinished() && !myTurn) {
            gameModel.sendShot(turn, -1);
            nextTurn();
        }
    }

    /**
     * A shot of the opponent at my field index, or -1 when a turn ran out on their side (theirs,
     * or mine when they stopped waiting for it).
     */
    void receiveShot(int shotTurn, int index) {
        if (isGameFinished() || shotTurn != turn) {
            Log.i("smok", "ships: shot for turn " + shotTurn + " dropped in turn " + turn);
            return;
        }
        Integer cardId = null;
        if (index != -1) {
            GameField field = myBoard.getCardAtPosition(index);
            field.isShot = true;
            cardId = field.cardId;
            if (cardId != null) {
                opponentScore++;
            }
        }
        nextTurn();
        gameView.opponentShot(index, cardId, shotTurn);
    }

    private void nextTurn() {
        turn++;
        myTurn = !myTurn;
    }

    public boolean isMyTurn() {
        return myTurn;
    }

    public int getMyScore() {
        return myScore;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    public boolean isEqualCards() {
        return equalCards;
    }

    /**
     * Field index to card id of the opponent's staked cards.
     */
    public Map<Integer, Integer> getOpponentCards() {
        return opponentCards;
    }

    public boolean isGameFinished() {
        return gameFinished || myScore == BattleShipGameFragment.MAX_SHIPS_ITEMS
                || opponentScore == BattleShipGameFragment.MAX_SHIPS_ITEMS;
    }

    public void onOpponentLeft() {
        gameView.showOpponentLeft();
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

    public void connectionError() {
        gameFinished = true;
        gameView.onConnectionError();
    }
}
