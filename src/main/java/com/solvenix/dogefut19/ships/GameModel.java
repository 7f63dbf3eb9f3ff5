/*
 * Receives the room callbacks of the Play Games real-time multiplayer client, learns the room id,
 * its own participant id and the opponent's, and turns room events into presenter calls: waiting
 * room, game start, errors and a departed opponent. Outgoing start and shot messages are packed
 * into ByteBuffers and sent reliably to the opponent alone, and incoming ones are unpacked and
 * handed to the presenter. initGameModel must run before any room callback, since nearly all of
 * them reach the presenter. roomId gates all sending and leaving.
 */
package com.solvenix.dogefut19.ships;

import android.os.Handler;
import android.util.Log;

import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.jackpot.SimpleParticipantGoogle;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds one two-player real-time battleship room and forwards its events to the presenter. The
 * first byte of every message is its type. 0, start: the game version (int), a random seed (long),
 * the number of staked cards (int), then a field index and a card id (ints) per card. 1, shot: the
 * turn number and the field index shot, -1 when the turn ran out (ints).
 */
public class GameModel implements RoomUpdateListener, OnRealTimeMessageReceivedListener, RoomStatusUpdateListener {

    private static final String TAG = "roomListener";
    /**
     * A received message whose first byte is neither START nor SHOT is read but ignored.
     */
    private static final byte START = 0;
    private static final byte SHOT = 1;

    private RealTimeMultiplayerClient realTimeMultiplayerClient;
    private GamePresenter gamePresenter;
    /**
     * The creator gets this in onRoomCreated and a joiner in onConnectedToRoom. A disconnect sets
     * it back to null.
     */
    private String roomId;
    /**
     * This device's participant id, looked up from currentPlayerId in onConnectedToRoom.
     */
    private String myId;
    /**
     * Set in onRoomConnected to the last listed participant whose id differs from myId.
     */
    private String opponentId;
    private String currentPlayerId;
    /**
     * Every sendStart call replaces this holder's callback, sender and failure runner.
     */
    private ReliableMessageSenderHolder messageSenderHolder = new ReliableMessageSenderHolder();
    /**
     * Passed to leave in leaveRoom, so setRoomConfig must run before the room is left.
     */
    private RoomConfig roomConfig;

    /**
     * currentPlayerId is the player's id, which onConnectedToRoom turns into a participant id.
     */
    public void initGameModel(GamePresenter gamePresenter, RealTimeMultiplayerClient realTimeMultiplayerClient, String currentPlayerId) {
        this.gamePresenter = gamePresenter;
        this.realTimeMultiplayerClient = realTimeMultiplayerClient;
        this.currentPlayerId = currentPlayerId;
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }

    /**
     * Resends the start message every second until the opponent's start message arrives, which
     * counts as confirmation. After five send callbacks without it, the presenter gets a connection
     * error. Outside a room nothing is sent.
     */
    void sendStart(int version, long seed, Map<Integer, Integer> cards) {
        if (roomId != null) {
            // The size is 1 type byte, 4 for the version, 8 for the seed and 4 for the count, then
            // 8 per card (two ints). With three cards that is 17 + 24 = 41 bytes.
            final ByteBuffer buf = ByteBuffer.allocate(1 + 4 + 8 + 4 + cards.size() * 8);
            buf.put(START);
            buf.putInt(version);
            buf.putLong(seed);
            buf.putInt(cards.size());
            for (Map.Entry<Integer, Integer> card : cards.entrySet()) {
                buf.putInt(card.getKey());
                buf.putInt(card.getValue());
            }
            Log.i(TAG, "sends start");
            // This runs after each send attempt whatever statusCode says. It only checks whether
            // the opponent's start message has arrived since.
            messageSenderHolder.callback = new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                @Override
                public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                    final int MAX_ATTEMPTS = 5;
                    // This counts sends, not failures. Retries follow callbacks 1 to 4, and the
                    // callback of the fifth send reports the error.
                    messageSenderHolder.attempt++;
                    // Once confirmed, a callback neither resends nor fails, so the loop stops.
                    if (!messageSenderHolder.confirmationReceived) {
                        Log.i(TAG, "start not confirmed: " + messageSenderHolder.attempt);
                        if (messageSenderHolder.attempt >= MAX_ATTEMPTS) {
                            messageSenderHolder.onFailure.run();
                        } else {
                            // The no-argument Handler uses the looper of the thread this callback
                            // runs on.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messageSenderHolder.sender.run();
                                }
                            }, 1000);
                        }
                    }
                }
            };
            messageSenderHolder.sender = new ReliableMessageSenderHolder.Runner() {
                @Override
                public void run() {
                    // This is checked again on each retry. After a disconnect nothing is sent, no
                    // callback follows, and onFailure is never reached.
                    if (roomId != null) {
                        // buf.array() is sent whole; the allocation above matches exactly what was
                        // put, so no unused bytes go out.
                        realTimeMultiplayerClient.sendReliableMessage(buf.array(), roomId, opponentId,
                                messageSenderHolder.callback);
                    }
                }
            };
            messageSenderHolder.onFailure = new ReliableMessageSenderHolder.Runner() {
                @Override
                public void run() {
                    gamePresenter.connectionError();
                }
            };
            // This is the first send; any further ones are driven by the callback.
            messageSenderHolder.sender.run();
        }
    }

    void sendShot(int turn, int index) {
        if (roomId != null) {
            // One type byte plus two ints makes 9 bytes.
            ByteBuffer buf = ByteBuffer.allocate(1 + 4 + 4);
            buf.put(SHOT);
            buf.putInt(turn);
            buf.putInt(index);
            // With no callback, a shot is sent once and never retried. GamePresenter.receiveShot
            // drops a shot whose turn differs from its own.
            realTimeMultiplayerClient.sendReliableMessage(buf.array(), roomId, opponentId, null);
        }
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {
        // Fields are read in the order and byte order the sender wrote them, ByteBuffer's
        // big-endian default on both sides.
        ByteBuffer buf = ByteBuffer.wrap(message.getMessageData());
        byte type = buf.get();
        if (type == START) {
            // Any start message, even one from another version, counts as confirmation and ends
            // the resend loop on this side.
            messageSenderHolder.confirmationReceived = true;
            int version = buf.getInt();
            // Another version may lay out the rest differently, so only the version is passed on.
            if (version != GamePresenter.GAME_VERSION) {
                gamePresenter.receiveStart(version, 0, null);
                return;
            }
            long seed = buf.getLong();
            int count = buf.getInt();
            // A TreeMap keeps the cards ordered by field index. If an index repeats, the last card
            // id wins.
            Map<Integer, Integer> cards = new TreeMap<>();
            for (int i = 0; i < count; i++) {
                int index = buf.getInt();
                int cardId = buf.getInt();
                cards.put(index, cardId);
            }
            // The presenter acts only on the first start it receives, so the opponent's resends do
            // no harm.
            gamePresenter.receiveStart(version, seed, cards);
        } else if (type == SHOT) {
            int turn = buf.getInt();
            int index = buf.getInt();
            gamePresenter.receiveShot(turn, index);
        }
    }

    /**
     * Mutable state for the start resend loop, shared between the send callback and the retry
     * runnable.
     */
    private static class ReliableMessageSenderHolder {

        public RealTimeMultiplayerClient.ReliableMessageSentCallback callback;

        public boolean confirmationReceived = false;

        public Runner sender;
        public Runner onFailure;
        public int attempt = 0;

        private interface Runner {
            public void run();
        }
    }

    /**
     * Does nothing before a room id is known or after a disconnect.
     */
    void leaveRoom() {
        if (roomId != null) {
            realTimeMultiplayerClient.leave(roomConfig, roomId);
        }
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // On failure roomId stays unset, so later sends and leaves do nothing.
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }
        roomId = room.getRoomId();
        gamePresenter.showWaitingRoom(room);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onJoinedRoom, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }
        // roomId is not taken from room here; onConnectedToRoom sets it.
        gamePresenter.showWaitingRoom(room);
    }

    @Override
    public void onLeftRoom(int statusCode, String leftRoomId) {
        // This is only logged; the presenter is not told.
        Log.d(TAG, "onLeftRoom, code " + statusCode);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }
        // Each participant is wrapped and sorted into me or opponent by comparing its id with
        // myId.
        SimpleParticipant opponent = null;
        SimpleParticipant me = null;
        for (Participant p : room.getParticipants()) {
            SimpleParticipantGoogle participant = new SimpleParticipantGoogle(p);
            // If myId is still null, every participant counts as the opponent, me stays null, and
            // the check below reports an error.
            if (!p.getParticipantId().equals(myId)) {
                opponentId = p.getParticipantId();
                opponent = participant;
            } else {
                me = participant;
            }
        }
        // A room with no other participant, or one where this device was not found, is an error
        // rather than a game.
        if (opponent == null || me == null) {
            gamePresenter.onGameError();
            return;
        }
        Log.i(TAG, "start game");
        // startGame sends the start message, which needs opponentId, set just above, and roomId.
        gamePresenter.startGame(me, opponent);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");
        // myId must be known before onRoomConnected tells self from opponent.
        myId = room.getParticipantId(currentPlayerId);
        // This keeps the id onRoomCreated already set.
        if (roomId == null) {
            roomId = room.getRoomId();
        }
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Clearing the id stops sending and leaving, and ends pending start resends.
        roomId = null;
        Log.i(TAG, "onDisconnectedFromRoom");
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        // The presenter is told once for each departed peer other than this device, so two
        // departures give two calls.
        for (String peerWhoLeftId : peersWhoLeft) {
            if (peerWhoLeftId != null && !peerWhoLeftId.equals(myId)) {
                gamePresenter.onOpponentLeft();
            }
        }
    }

    /**
     * The room and peer status callbacks from here down are not acted on.
     */
    @Override
    public void onRoomConnecting(Room room) {
    }

    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
        // This is only logged; a peer that leaves the room reaches the presenter through
        // onPeerLeft.
        Log.i(TAG, "onPeersDisconnected");
    }

    @Override
    public void onP2PConnected(String participantId) {
    }

    @Override
    public void onP2PDisconnected(String participantId) {
    }
}
