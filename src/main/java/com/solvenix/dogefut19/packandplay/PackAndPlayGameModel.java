/*
 * Runs the network side of a two-player pack-and-play match over a Google Play Games real-time
 * room and relays events to a PackAndPlayGamePresenter. Room callbacks record the room id and this
 * player's participant id. onRoomConnected then picks the opponent and asks the presenter to
 * start, after which seeds and card lists travel as reliable byte messages whose first byte tags
 * the type (0 for a seed, 1 for cards). initGameModel must run before any callback, because the
 * callbacks reach gamePresenter or realTimeMultiplayerClient. onConnectedToRoom must set myId
 * before onRoomConnected can tell the players apart. A null roomId turns sending and leaving into
 * no-ops.
 */
package com.solvenix.dogefut19.packandplay;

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
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PackAndPlayGameModel extends RoomUpdateCallback implements OnRealTimeMessageReceivedListener, RoomStatusUpdateListener {

    private static final String TAG = "roomListener";

    private RealTimeMultiplayerClient realTimeMultiplayerClient;
    private PackAndPlayGamePresenter gamePresenter;
    /**
     * Set by onRoomCreated, or by onConnectedToRoom if still null. onDisconnectedFromRoom clears
     * it, which also stops pending seed retries.
     */
    private String roomId;
    /**
     * This device's participant id, resolved from currentPlayerId and used to tell self from
     * opponent.
     */
    private String myId;
    /**
     * Recipient of every outgoing message; assigned in onRoomConnected.
     */
    private String opponentId;
    private String currentPlayerId;
    /**
     * Seed resend state. There is one instance per model and sendSeed never resets attempt or
     * confirmationReceived, so their values carry over if sendSeed runs again.
     */
    private ReliableMessageSenderHolder messageSenderHolder =
        new ReliableMessageSenderHolder();
    /**
     * Handed back to leave() when quitting the room.
     */
    private RoomConfig roomConfig;

    public void initGameModel(PackAndPlayGamePresenter gamePresenter, RealTimeMultiplayerClient realTimeMultiplayerClient, String currentPlayerId) {
        this.gamePresenter = gamePresenter;
        this.realTimeMultiplayerClient = realTimeMultiplayerClient;
        this.currentPlayerId = currentPlayerId;
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }

    /**
     * Packs a CARDS message: a tag byte, the title length as an int, each title char as two bytes,
     * then one int per card with null written as 0. The buffer has room for exactly 11 card ints,
     * matching what the receiver reads. For example, title "Ab" gives 1+4+4+44 = 53 bytes. No
     * sent-callback is passed, so there is no retry.
     */
    void sendCards(String title, List<Integer> cards) {
        if(roomId != null) {
            final byte CARDS = 1;
            ByteBuffer buf = ByteBuffer.allocate(
                    1 + 4 + title.length() * 2 + 4 * 11);
            buf.put(CARDS);
            buf.putInt(title.length());
            for (int i = 0; i < title.length(); i++) {
                buf.putChar(title.charAt(i));
            }
            for (Integer card : cards) {
                buf.putInt(card != null? card : 0);
            }
            realTimeMultiplayerClient.sendReliableMessage(buf.array(), roomId, opponentId,
                    null);
        }
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {
        // Dispatches on the leading type byte; any other type value is silently ignored.
        ByteBuffer buf = ByteBuffer.wrap(message.getMessageData());

        byte type = buf.get();
        final byte SEED = 0;
        final byte CARDS = 1;
        if(type == SEED) {
            // An opponent seed is forwarded and also sets confirmationReceived, which is what ends
            // the resend loop in sendSeed.
            long opponentSeed = buf.getLong();
            gamePresenter.receiveSeed(opponentSeed);
            messageSenderHolder.confirmationReceived = true;
            return;

        } else if(type == CARDS) {
            int titleLength = buf.getInt();
            // Rejects a negative length, or one needing more chars than the remaining bytes can
            // hold at two bytes each, before the array is allocated.
            if (titleLength < 0 || titleLength > buf.remaining() / 2) {
                Log.w(TAG, "invalid title length: " + titleLength);
                return;
            }
            char chars[] = new char[titleLength];
            for(int i = 0; i < titleLength; i++) {
                char c = buf.getChar();
                chars[i] = c;
            }
            String title = String.valueOf(chars);

            List<Integer> cardRatings = new ArrayList<>();
            // Always reads 11 ratings, the count sendCards sizes its buffer for.
            for(int i = 0; i < 11; i++) {
                int cardRating = buf.getInt();
                cardRatings.add(cardRating);
            }

            gamePresenter.receiveCards(title, cardRatings);
            return;
        }
    }

    /**
     * Sends a 9-byte SEED message (tag plus long) and repeats it until the opponent's seed
     * arrives. Each sent callback counts one attempt. While confirmationReceived is false, the
     * callback reschedules sender after 1000 ms, and on the fifth unconfirmed attempt it runs
     * onFailure. Example: attempts 1 to 4 each schedule a resend and attempt 5 gives up, so at
     * most five sends go out.
     */
    void sendSeed(final long seed) {

        if(roomId != null) {
            final byte SEED = 0;
            final ByteBuffer buf = ByteBuffer.allocate(1 + 8);
            buf.put(SEED);

            buf.putLong(seed);
            Log.i(TAG, "sends seed");
            messageSenderHolder.callback = new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                @Override
                public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                    final int MAX_ATTEMPTS = 5;
                    // Counted on every callback whatever the statusCode, so failed and delivered
                    // sends use up attempts alike.
                    messageSenderHolder.attempt++;
                    if (!messageSenderHolder.confirmationReceived) {
                        Log.i(TAG, "sends not confirmed: " + messageSenderHolder.attempt);
                        if (messageSenderHolder.attempt >= MAX_ATTEMPTS) {
                            Log.i(TAG, "failure: ");
                            messageSenderHolder.onFailure.run();
                        } else {
                            Log.i(TAG, "sends fail, trying again: ");
                            // The no-argument Handler posts to the Looper of the thread running
                            // this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messageSenderHolder.sender.run();
                                }
                            }, 1000);
                        }
                    } else {
                        Log.i(TAG, "sends ok");
                    }
                }
            };
            messageSenderHolder.sender = new ReliableMessageSenderHolder.Runner() {
                @Override
                public void run() {
                    // Checked on every run so that a retry scheduled before a disconnect sends
                    // nothing.
                    if (roomId != null) {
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

            // First send; every later one is triggered from the callback.
            messageSenderHolder.sender.run();
        }
    }


    /**
     * Mutable state shared by the seed callback and runners, so the anonymous classes can update
     * it in place.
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

    @Override
    public void onP2PConnected(String s) {

    }


    @Override
    public void onP2PDisconnected(String participantId) {
        Log.i(TAG, "onP2PDisconnected!!!");
    }


    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        // Resolves this player's participant id. A roomId already set by onRoomCreated is kept.
        myId = room.getParticipantId(currentPlayerId);
        if(roomId == null) {
            roomId = room.getRoomId();
        }

        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);

        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }


    @Override
    public void onLeftRoom(int i, String leftRoomId) {
        Log.d(TAG, "onLeftRoom, code " + i);
    }


    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Clearing roomId disables sendCards, seed retries and leaveRoom.
        roomId = null;
        Log.i(TAG, "onDisconnectedFromRoom: " + room.getParticipantIds());
    }


    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }
        roomId = room.getRoomId();
        gamePresenter.showWaitingRoom(room);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }

        List<SimpleParticipant> gaParticipants = new ArrayList<>();

        SimpleParticipant opponent = null;
        SimpleParticipant me = null;
        for(Participant p:room.getParticipants()) {
            SimpleParticipantGoogle participant = new SimpleParticipantGoogle(p);
            gaParticipants.add(participant);


            Log.e(TAG, p.getDisplayName() + " status: " + p.getStatus());

            if (!p.getParticipantId().equals(myId)) {
                opponentId = p.getParticipantId();
                opponent = participant;
            } else {
                me = participant;
            }
        }
        if(opponent == null || me == null) {
            gamePresenter.onGameError();
            return;
        }
        room.getVariant();
        Log.i(TAG, "start game");
        gamePresenter.startGame(me, opponent);
    }



    /**
     * Does nothing once roomId is null.
     */
    void leaveRoom() {
        if(roomId != null) {
            realTimeMultiplayerClient.leave(roomConfig, roomId);
        }
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            gamePresenter.onGameError();
            return;
        }
        gamePresenter.showWaitingRoom(room);
    }


    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        Log.i(TAG, "onP2P Declined!!!");
        updateRoom(room);
    }


    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        updateRoom(room);
    }


    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        updateRoom(room);
    }


    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        for(String peerWhoLeftId:peersWhoLeft) {
            if (peerWhoLeftId != null) {
                if (!peerWhoLeftId.equals(myId)) {
                    gamePresenter.onOpponentLeft();
                }
            }
        }
        updateRoom(room);
    }


    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }


    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }


    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
        updateRoom(room);
    }


    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
        Log.i(TAG, "disconnected!!!");
        updateRoom(room);
    }

    private void updateRoom(Room room) {

    }

    public void setPresenter(PackAndPlayGamePresenter gamePresenter) {
        this.gamePresenter = gamePresenter;
    }
}
