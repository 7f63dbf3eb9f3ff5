/*
 * Base listener for a Google Play Games real-time room with two participants. It records the room
 * id and both participants as callbacks arrive, opens the waiting-room screen once the room is
 * created or joined, and sends reliable messages to the other participant. Subclasses supply
 * message handling and the reaction to a disconnect. sendReliableMessage relies on
 * onConnectedToRoom having already set roomId and secondParticipant.
 */
package com.solvenix.dogefut19.googlegames;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.jackpot.SimpleParticipantGoogle;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public abstract class MultiplayerGameInterface extends RoomUpdateCallback implements
        OnRealTimeMessageReceivedListener,
        RoomStatusUpdateListener {


    /**
     * Request code for the waiting-room screen; MultiplayerGameManager matches it in
     * onActivityResult.
     */
    public static final int RC_GENERIC_ROOM = 1998;

    private static final String TAG = "smok";

    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    private String roomId = null;

    /**
     * Both are set in onConnectedToRoom: currentParticipant is this device's player and
     * secondParticipant is the other one.
     */
    private Participant currentParticipant;
    private Participant secondParticipant;
    private RoomConfig roomConfig;

    private MainActivity activity;
    private Fragment fragment;

    // My participant ID in the currently active game
    private String myId = null;

    public MultiplayerGameInterface(MainActivity mainActivity, Fragment fragment) {
        this.activity = mainActivity;
        this.fragment = fragment;
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }


    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        //get participants and my ID:
        List<Participant> participants = room.getParticipants();
        // Maps the signed-in player id to this room's participant id, the kind of id the
        // participant entries carry.
        myId = room.getParticipantId(activity.getPlayer().getPlayerId());

        // With two participants, whichever of index 0 and 1 is not ours becomes secondParticipant;
        // for [p_a, p_b] with myId p_b, secondParticipant is p_a and currentParticipant is p_b.
        if(myId.equals(participants.get(0).getParticipantId())) {
            secondParticipant = participants.get(1);
            currentParticipant = participants.get(0);
        } else {
            secondParticipant = participants.get(0);
            currentParticipant = participants.get(1);
        }

        // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
        if (roomId == null) {
            roomId = room.getRoomId();
        }

        // print out the room and participant IDs (for debug purposes)
        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }


    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "Disconnected.");

        // leave the room
        roomId = null;
        leaveGameRoom();

        // Runs on every onDisconnectedFromRoom; MultiplayerGameManager's subclass passes it to the
        // game's onSecondPlayerLeftRoom.
        secondPlayerDisconnectedFromRoom();
    }

    protected abstract void secondPlayerDisconnectedFromRoom();

    /**
     * Leave the room.
     */
    public void leaveGameRoom() {
        Log.d(TAG, "Leaving room.");
        activity.stopKeepingScreenOn();
        // With no room id there is nothing to leave; errors from leave are swallowed and the ids
        // are still cleared, so a second call does nothing more than stop keeping the screen on.
        if (roomId != null) {
            try {
                activity.mRealTimeMultiplayerClient.leave(roomConfig, roomId);
            } catch(Exception ex) {}
            roomId = null;
            myId = null;
        }
    }


    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomCreated(" + statusCode + ", " + room + ")");
        // Any non-zero status is a failure; status 4 gets its own error screen, and every other
        // code gets the general one.
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            if(statusCode == 4) {
                activity.showGameError4();
            } else {
                activity.showGameError();
            }
            return;
        }

        // save room ID so we can leave cleanly before the game starts.
        roomId = room.getRoomId();

        // show the waiting room UI
        showWaitingRoom(room);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "trade onJoinedRoom(" + statusCode + ", " + room + ")");
        // A failed join only shows the error, and roomId stays as it was.
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            activity.showGameError();
            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }


    public void showWaitingRoom(Room room) {
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        if (activity.mRealTimeMultiplayerClient != null) {
            activity.mRealTimeMultiplayerClient.getWaitingRoomIntent(room, Integer.MAX_VALUE)
                    .addOnSuccessListener(
                            new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    Log.i(TAG, "Start acitivity for result: MultiplayerGameInterface");
                                    // Same detached-fragment guard as the choose flows; the
                                    // waiting-room result comes back to this fragment under
                                    // RC_GENERIC_ROOM.
                                    if (fragment.isAdded()) {
                                        try {
                                            fragment.startActivityForResult(intent, RC_GENERIC_ROOM);
                                        } catch (ActivityNotFoundException e) {
                                            activity.showActivityNotFoundError();
                                        }
                                    }
                                }
                            })
                    .addOnFailureListener(
                            activity.createFailureListener(
                                    "There was a problem getting the waiting room!"));
        }
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            activity.showGameError();
            return;
        }
        // Keeps the screen on for the match on both the create and the join paths; leaveGameRoom
        // and MultiplayerGameManager.leaveRoom turn this off.
        activity.keepScreenOn();
    }

    /**
     * These handlers are empty, so only creation, join, connection and disconnection events change
     * the state here.
     */
    @Override
    public void onLeftRoom(int statusCode, @NonNull String s) {
    }


    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onRoomConnecting(Room room) {
    }

    @Override
    public void onP2PConnected(@NonNull String s) {
        // Called when another peer connects to the room via P2P (e.g. over WiFi or Bluetooth).
    }

    @Override
    public void onP2PDisconnected(@NonNull String s) {
        // Called when another peer disconnects from the room's reliable socket communications
        // channel.
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
    }
    @Override
    public void onPeerLeft(Room room, List<String> peers) {
    }

    @Override
    public void onPeerDeclined(Room room, List<String> arg1) { }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> arg1) { }

    @Override
    public void onPeerJoined(Room room, List<String> arg1) { }

    @Override
    public abstract void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage);

    /**
     * Sends only to secondParticipant over the reliable channel, and the delivery status is just
     * logged; it needs onConnectedToRoom to have run first.
     */
    public void sendReliableMessage(byte[] buffer) {
        Log.i(TAG, "sendReliableMessage!");
        activity.mRealTimeMultiplayerClient.sendReliableMessage(buffer,
                roomId,
                secondParticipant.getParticipantId(),
                new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                    @Override
                    public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                    Log.i(TAG, "Status code: " + statusCode);
                    }
                });
    }

    /**
     * Wraps the stored participant in a new SimpleParticipantGoogle on each call.
     */
    public SimpleParticipant getParticipant() {
        return new SimpleParticipantGoogle(currentParticipant);
    }



    public SimpleParticipant getSecondParticipant() {
        return new SimpleParticipantGoogle(secondParticipant);
    }
}
