/*
 * Connects the penalty game to the Google Play Games real-time multiplayer client. It receives
 * room lifecycle and peer callbacks, records the room and participant ids, and passes outcomes to
 * the presenter. Outgoing messages are 9-byte buffers: a type tag (0 seed, 1 shot, 2 save)
 * followed by a long or two ints, and incoming ones are decoded the same way. The callbacks use
 * the presenter without null checks, so initGameModel or setPresenter must run before any callback
 * arrives. Only the seed is resent on retry; shots and saves go out once.
 */
package com.solvenix.dogefut19.penalties;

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

public class PenaltyGameModel extends RoomUpdateCallback implements OnRealTimeMessageReceivedListener, RoomStatusUpdateListener {

    private static final String TAG = "roomListener";
    private RealTimeMultiplayerClient realTimeMultiplayerClient;
    /**
     * Player id used to look up this device's participant id in the room.
     */
    private String currentPlayerId;
    /**
     * Set on room creation or on the first connect, and cleared on disconnect. Every send checks
     * it, so nothing goes out without a room.
     */
    private String roomId;
    private String myId;
    /**
     * Filled in onRoomConnected with a participant whose id differs from myId. If there are
     * several such participants, the last one iterated is kept.
     */
    private String opponentId;
    private RoomConfig roomConfig;
    private PenaltyGamePresenter gamePresenter;

    /**
     * The attempt counter and confirmation flag live here rather than in the callbacks, so the
     * receive handler can mark the seed as confirmed.
     */
    private ReliableMessageSenderHolder messageSenderHolder = new ReliableMessageSenderHolder();

    public void initGameModel(PenaltyGamePresenter gamePresenter, RealTimeMultiplayerClient realTimeMultiplayerClient,
                              String currentPlayerId) {
        this.gamePresenter = gamePresenter;
        this.realTimeMultiplayerClient = realTimeMultiplayerClient;
        this.currentPlayerId = currentPlayerId;
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }

    /**
     * Keeps resending this side's seed until the opponent's seed arrives. After the fifth
     * unconfirmed sent-report, the presenter is told there is a connection error.
     */
    void sendSeed(long mySeed) {
        if (roomId != null) {
            // One tag byte plus an 8-byte long makes 9 bytes.
            final ByteBuffer buffer = ByteBuffer.allocate(9);
            buffer.put((byte) 0);
            buffer.putLong(mySeed);
            Log.i(TAG, "sends seed");

            messageSenderHolder.callback = new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                private static final int MAX_ATTEMPTS = 5;

                @Override
                public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                    // Counts every completion report regardless of statusCode. Confirmation comes
                    // only from receiving the opponent's seed.
                    messageSenderHolder.attempt++;
                    if (!messageSenderHolder.confirmationReceived) {
                        Log.i(TAG, "sends not confirmed: " + messageSenderHolder.attempt);
                        // With MAX_ATTEMPTS at 5, reports 1 to 4 schedule a resend and report 5
                        // calls onFailure.
                        if (messageSenderHolder.attempt >= MAX_ATTEMPTS) {
                            Log.i(TAG, "failure: ");
                            messageSenderHolder.onFailure.run();
                        } else {
                            Log.i(TAG, "sends fail, trying again: ");
                            // The no-argument Handler posts to the calling thread's Looper, so the
                            // resend runs there one second later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messageSenderHolder.sender.run();
                                }
                            }, 1000L);
                        }
                    } else {
                        Log.i(TAG, "sends ok");
                    }
                }
            };

            messageSenderHolder.sender = new ReliableMessageSenderHolder.Runner() {
                @Override
                public void run() {
                    // Checked again because the room may have been left or disconnected during the
                    // one-second delay.
                    if (roomId != null) {
                        // array() returns the whole filled 9-byte backing array regardless of the
                        // buffer's position, so the same bytes can be resent unchanged.
                        realTimeMultiplayerClient.sendReliableMessage(buffer.array(), roomId, opponentId, messageSenderHolder.callback);
                    }
                }
            };

            messageSenderHolder.onFailure = new ReliableMessageSenderHolder.Runner() {
                @Override
                public void run() {
                    gamePresenter.connectionError();
                }
            };
            // This is the first send; later sends come only from the callback above.
            messageSenderHolder.sender.run();
        }
    }


    /**
     * Tag 1 plus two 4-byte ints fills exactly 9 bytes. It is sent once, with no sent-callback and
     * no retry.
     */
    void sendShot(int dx, int dy) {
        if (roomId != null) {
            final ByteBuffer buffer = ByteBuffer.allocate(9);
            buffer.put((byte) 1);
            buffer.putInt(dx);
            buffer.putInt(dy);
            realTimeMultiplayerClient.sendReliableMessage(buffer.array(), roomId, opponentId, null);
        }
    }

    /**
     * Same layout as sendShot, but with tag 2.
     */
    void sendSave(int dx, int dy) {
        if (roomId != null) {
            final ByteBuffer buffer = ByteBuffer.allocate(9);
            buffer.put((byte) 2);
            buffer.putInt(dx);
            buffer.putInt(dy);
            realTimeMultiplayerClient.sendReliableMessage(buffer.array(), roomId, opponentId, null);
        }
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        final ByteBuffer buffer = ByteBuffer.wrap(realTimeMessage.getMessageData());
        // The tag byte decides how the remaining bytes are read.
        byte type = buffer.get();

        if (type == 0) {
            long opponentSeed = buffer.getLong();
            gamePresenter.receiveSeed(opponentSeed);
            // Once the opponent's seed is received, the next sent-report for this side's seed
            // stops the retry loop.
            messageSenderHolder.confirmationReceived = true;
        } else if (type == 1) {
            int dx = buffer.getInt();
            int dy = buffer.getInt();
            gamePresenter.receiveOpponentShot(dx, dy);
        } else {
            int dx = buffer.getInt();
            int dy = buffer.getInt();
            gamePresenter.receiveOpponentSave(dx, dy);
        }
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");
        // Maps the player id to this room's participant id, which later separates self from
        // opponent.
        myId = room.getParticipantId(currentPlayerId);

        // Keeps a room id that onRoomCreated has already stored.
        if (roomId == null) {
            roomId = room.getRoomId();
        }

        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        Log.d(TAG, "onLeftRoom, code " + statusCode);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Clearing the id turns every later send and leaveRoom into a no-op.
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

        // Stored here so sends and leaveRoom can address the room before onConnectedToRoom runs.
        roomId = room.getRoomId();

        // show the waiting room UI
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

        List<SimpleParticipant> list = new ArrayList<>();
        SimpleParticipant myParticipant = null;
        SimpleParticipant opponentParticipant = null;
        // Participants are split by myId. If myId is null, every participant counts as an
        // opponent, myParticipant stays null, and the check below reports an error.
        for (Participant p : room.getParticipants()) {
            SimpleParticipant sp = new SimpleParticipantGoogle(p);
            list.add(sp);
            Log.e(TAG, p.getDisplayName() + " status: " + p.getStatus());
            if (!p.getParticipantId().equals(myId)) {
                opponentId = p.getParticipantId();
                opponentParticipant = sp;
            } else {
                myParticipant = sp;
            }
        }

        if (opponentParticipant == null || myParticipant == null) {
            gamePresenter.onGameError();
            return;
        }

        room.getVariant();

        Log.i(TAG, "start game");
        gamePresenter.startGame(myParticipant, opponentParticipant);
    }

    /**
     * Does nothing once the room id has been cleared.
     */
    void leaveRoom() {
        if (roomId != null) {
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
        // Joining a room shows the same waiting room as creating one.
        gamePresenter.showWaitingRoom(room);
    }

    @Override
    public void onP2PConnected(String p0) {
    }

    @Override
    public void onPeerDeclined(Room room, List<String> peerIds) {
        Log.i(TAG, "onP2P Declined!!!");
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> peerIds) {
        updateRoom(room);
    }

    @Override
    public void onP2PDisconnected(String peerId) {
        Log.i(TAG, "onP2PDisconnected!!!");
    }

    @Override
    public void onPeerJoined(Room room, List<String> peerIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peerIds) {
        // The presenter is notified once for each departed peer other than this device, so several
        // leavers produce several calls.
        for (String peerId : peerIds) {
            if (peerId != null && !peerId.equals(myId)) {
                gamePresenter.onOpponentLeft();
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

    private void updateRoom(Room room) {
    }

    @Override
    public void onPeersConnected(Room room, List<String> peerIds) {
        updateRoom(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peerIds) {
        Log.i(TAG, "disconnected!!!");
        updateRoom(room);
    }

    public void setPresenter(PenaltyGamePresenter gamePresenter) {
        this.gamePresenter = gamePresenter;
    }

    /**
     * Mutable holder whose fields the anonymous classes in sendSeed read and write, since they
     * cannot reassign captured locals.
     */
    private static class ReliableMessageSenderHolder {
        /**
         * A plain no-argument action, used both for sending and for the failure handler.
         */
        private interface Runner {
            void run();
        }

        public RealTimeMultiplayerClient.ReliableMessageSentCallback callback;
        public Runner onFailure;
        public boolean confirmationReceived = false;
        public Runner sender;
        /**
         * Counts sent-reports across the seed's retries and is compared with MAX_ATTEMPTS.
         */
        public int attempt = 0;
    }
}
