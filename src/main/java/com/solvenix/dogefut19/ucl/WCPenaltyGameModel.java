/*
 * Carries the two-player online shootout over the Play Games real-time multiplayer client: it
 * handles the room lifecycle callbacks, works out the local and opponent participant IDs, and
 * hands the game to WCPenaltyGamePresenter once the room is connected. Messages are 9-byte buffers
 * whose first byte is the type: 0 with a long seed, 1 with a shot's x and y, 2 with a save's x and
 * y. Only the seed is resent; shots and saves are sent once without a callback. roomId gates every
 * send and is cleared on disconnection, so later sends are dropped silently.
 */
package com.solvenix.dogefut19.ucl;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class WCPenaltyGameModel extends RoomUpdateCallback implements OnRealTimeMessageReceivedListener,
        RoomStatusUpdateListener {

    private final static String TAG = "roomListener";

    /**
     * Player ID that onConnectedToRoom maps to this device's participant ID within the room.
     */
    private String currentPlayerId;
    private WCPenaltyGamePresenter gamePresenter;
    /**
     * Kept for leaveRoom, which passes it back to the client.
     */
    private RoomConfig roomConfig;

    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    private String roomId = null;

    // My participant ID in the currently active game
    private String myId = null;

    // My opponent id in the currently active game
    private String opponentId = null;

    private RealTimeMultiplayerClient realTimeMultiplayerClient;

    /**
     * Shared state of the seed resend loop: the send callback, the count of completed sends,
     * whether the opponent's seed has arrived, and the actions that resend or report failure.
     */
    private static class ReliableMessageSenderHolder {
        public RealTimeMultiplayerClient.ReliableMessageSentCallback callback;
        public boolean confirmationReceived = false;
        public int attempt = 0;
        public Runner sender;
        public Runner onFailure;

        private interface Runner {
            void run();
        }
    }

    /**
     * Sets the presenter that every callback below forwards to, the client used by all sends, and
     * the player ID resolved in onConnectedToRoom.
     */
    public void initGameModel(WCPenaltyGamePresenter gamePresenter, RealTimeMultiplayerClient realTimeMultiplayerClient, String currentPlayerId) {
        this.gamePresenter = gamePresenter;
        this.realTimeMultiplayerClient = realTimeMultiplayerClient;
        this.currentPlayerId = currentPlayerId;
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }

    private ReliableMessageSenderHolder messageSenderHolder = new ReliableMessageSenderHolder();

    void sendSeed(final long seed) {
        if (roomId == null) {
            return;
        }


        // One type byte plus an eight-byte long fills the nine bytes; ByteBuffer writes big-endian
        // by default, matching the reads in onRealTimeMessageReceived.
        final ByteBuffer buffer = ByteBuffer.allocate(9);
        buffer.put((byte) 0);
        buffer.putLong(seed);
        Log.i(TAG, "sends seed");
        // resend the seed until the opponent's seed arrives or the attempts run out
        messageSenderHolder.callback = new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
            private static final int MAX_ATTEMPTS = 5;

            @Override
            public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                // statusCode is not checked: each completed send counts as an attempt, and only
                // receipt of the opponent's seed, not delivery, counts as confirmation. Attempts
                // one to four schedule a resend after one second; the fifth reports
                // connectionError(0).
                messageSenderHolder.attempt++;
                if (!messageSenderHolder.confirmationReceived) {
                    Log.i(TAG, "sends not confirmed: " + messageSenderHolder.attempt);
                    if (messageSenderHolder.attempt >= MAX_ATTEMPTS) {
                        Log.i(TAG, "failure: ");
                        messageSenderHolder.onFailure.run();
                    } else {
                        Log.i(TAG, "sends fail, trying again: ");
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
                // Rechecked on every resend; once the room is gone nothing is sent, no callback
                // fires and the loop stops without reporting failure.
                if (roomId != null) {
                    realTimeMultiplayerClient.sendReliableMessage(buffer.array(),
                            roomId, opponentId, messageSenderHolder.callback);
                }
            }
        };
        messageSenderHolder.onFailure = new ReliableMessageSenderHolder.Runner() {
            @Override
            public void run() {
                gamePresenter.connectionError(0);
            }
        };
        // First send; any further sends come only from the callback.
        messageSenderHolder.sender.run();
    }


    void sendShot(int x, int y) {
        if (roomId != null) {
            // Same nine-byte layout as the seed: type byte, then two four-byte ints. The null
            // callback means no confirmation and no retry.
            ByteBuffer buffer = ByteBuffer.allocate(9);
            buffer.put((byte) 1);
            buffer.putInt(x);
            buffer.putInt(y);
            realTimeMultiplayerClient.sendReliableMessage(buffer.array(),
                    roomId, opponentId, null);
        }
    }

    void sendSave(int x, int y) {
        if (roomId != null) {
            ByteBuffer buffer = ByteBuffer.allocate(9);
            buffer.put((byte) 2);
            buffer.putInt(x);
            buffer.putInt(y);
            realTimeMultiplayerClient.sendReliableMessage(buffer.array(),
                    roomId, opponentId, null);
        }
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        // Any type other than 0 or 1 is read as a save. A received seed also ends the local resend
        // loop through confirmationReceived.
        ByteBuffer buffer = ByteBuffer.wrap(realTimeMessage.getMessageData());
        byte messageType = buffer.get();
        if (messageType == 0) {
            long seed = buffer.getLong();
            gamePresenter.receiveSeed(seed);
            messageSenderHolder.confirmationReceived = true;
        } else {
            if (messageType == 1) {
                int x = buffer.getInt();
                int y = buffer.getInt();
                gamePresenter.receiveOpponentShot(x, y);
            } else {
                int x = buffer.getInt();
                int y = buffer.getInt();
                gamePresenter.receiveOpponentSave(x, y);
            }
        }
    }

    @Override
    public void onConnectedToRoom(Room room) {
        // The participant ID resolved next is what onRoomConnected and onPeerLeft compare against
        // to tell the opponent apart.
        Log.d(TAG, "onConnectedToRoom.");

        // get room ID, participants and my ID:
        myId = room.getParticipantId(currentPlayerId);

        // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
        if (roomId == null) {
            roomId = room.getRoomId();
        }

        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);

        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onLeftRoom(int statusCode, @NonNull String roomId) {
        Log.d(TAG, "onLeftRoom, code " + statusCode);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Clearing roomId turns sendSeed, sendShot, sendSave, the resend runner and leaveRoom into
        // no-ops.
        roomId = null;
        Log.i(TAG, "onDisconnectedFromRoom: " + room.getParticipantIds());
    }

    @Override
    public void onRoomCreated(int statusCode, @Nullable Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // room may be null on failure, so the return comes before it is used.
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            gamePresenter.onGameError(statusCode);
            return;
        }

        // save room ID so we can leave cleanly before the game starts.
        roomId = room.getRoomId();

        // show the waiting room UI
        gamePresenter.showWaitingRoom(room);
    }

    // Called when room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            gamePresenter.onGameError(statusCode);
            return;
        }
        List<Participant> participants = room.getParticipants();
        List<SimpleParticipantGoogle> simpleParticipants = new ArrayList<>();

        SimpleParticipantGoogle myParticipant = null;
        SimpleParticipantGoogle opponent = null;

        // Each participant whose ID differs from myId overwrites opponentId, so the last one
        // listed is kept. If myId is still null, every participant counts as opponent and
        // myParticipant stays null, which ends in onGameError below.
        for (Participant p : participants) {
            SimpleParticipantGoogle simpleParticipant = new SimpleParticipantGoogle(p);
            simpleParticipants.add(simpleParticipant);

            Log.e(TAG, p.getDisplayName() + " status: " + p.getStatus());

            if (!p.getParticipantId().equals(myId)) {
                opponentId = p.getParticipantId();
                opponent = simpleParticipant;
            } else {
                myParticipant = simpleParticipant;
            }
        }

        // Reported with this callback's OK statusCode, since the failure here is a missing
        // participant, not a status.
        if (opponent == null || myParticipant == null) {
            gamePresenter.onGameError(statusCode);
            return;
        }

        room.getVariant();
        Log.i(TAG, "start game");
        gamePresenter.startGame(myParticipant, opponent);
    }

    // Leave the room.
    void leaveRoom() {
        // Without a stored room ID there is nothing to leave, as after onDisconnectedFromRoom.
        if (roomId != null) {
            realTimeMultiplayerClient.leave(roomConfig, roomId);
        }
    }

    @Override
    public void onJoinedRoom(int statusCode, @Nullable Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        // Unlike onRoomCreated, this does not store roomId; onConnectedToRoom fills it in.
        if (statusCode != GamesCallbackStatusCodes.OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            gamePresenter.onGameError(statusCode);
            return;
        }

        // show the waiting room UI
        gamePresenter.showWaitingRoom(room);
    }

    @Override
    public void onPeerDeclined(@NonNull Room room, @NonNull List<String> participantIds) {
        Log.i(TAG, "onP2P Declined!!!");
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(@NonNull Room room, @NonNull List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onP2PDisconnected(@NonNull String participantId) {
        Log.i(TAG, "onP2PDisconnected!!!");
    }

    @Override
    public void onPeerJoined(@NonNull Room room, @NonNull List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(@NonNull Room room, @NonNull List<String> participantIds) {
        // Any departing ID other than my own counts as the opponent leaving; null entries are
        // skipped.
        for (String participantId : participantIds) {
            if (participantId != null && !participantId.equals(myId)) {
                gamePresenter.onOpponentLeft();
            }
        }
        updateRoom(room);
    }

    @Override
    public void onRoomAutoMatching(@NonNull Room room) {
        updateRoom(room);
    }

    @Override
    public void onRoomConnecting(@NonNull Room room) {
        updateRoom(room);
    }

    @Override
    public void onPeersConnected(@NonNull Room room, @NonNull List<String> participantIds) {
        updateRoom(room);
    }

    @Override
    public void onP2PConnected(@NonNull String participantId) {
    }

    @Override
    public void onPeersDisconnected(@NonNull Room room, @NonNull List<String> participantIds) {
        Log.i(TAG, "disconnected!!!");
        updateRoom(room);
    }

    private void updateRoom(Room room) {
    }

    /**
     * Replaces the presenter set in initGameModel; later callbacks go to the new one.
     */
    public void setPresenter(WCPenaltyGamePresenter gamePresenter) {
        this.gamePresenter = gamePresenter;
    }
}
