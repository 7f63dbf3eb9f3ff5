/*
 * Sets up a two-player real-time room for a MultiplayerGame and routes the waiting-room result
 * back to it. createRoom builds a MultiplayerGameInterface subclass that forwards messages and
 * disconnects to the game, gives it to the game, and configures the room with the game's variant.
 * It then either joins an invitation or creates a new room. When the waiting room closes,
 * onActivityResult starts the game on OK or backs out of the screen when the player left or
 * cancelled.
 */
package com.solvenix.dogefut19.googlegames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MultiplayerGameManager {

    private MainActivity mainActivity;
    private Fragment fragment;
    private AppManager appManager;
    private MultiplayerGame multiplayerGame;

    private MultiplayerGameInterface gameInterface;
    private RoomStatusUpdateCallback roomStatusUpdateCallback;
    /**
     * Replaced, along with gameInterface, on each createRoom call.
     */
    private RoomConfig roomConfig;
    private final String TAG = "smok";

    public MultiplayerGameManager(MainActivity mainActivity, Fragment fragment, MultiplayerGame multiplayerGame) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.appManager = mainActivity.getAppManager();
        this.multiplayerGame = multiplayerGame;
    }

    public void onActivityResult(int requestCode,
            int resultCode, Intent data) {
       Log.d(TAG, "OnActivityResult MultiplayerGameManager");
        switch (requestCode) {
            case MultiplayerGameInterface.RC_GENERIC_ROOM:
                // we got the result from the "waiting room" UI.
                Log.d(TAG, "RC_CHESS_ROOM: " + requestCode);
                // Only RESULT_OK starts the game; result codes other than OK, left-room and
                // cancelled do nothing.
                if (resultCode == Activity.RESULT_OK) {
                    // ready to start playing
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    multiplayerGame.startGame();
                } else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    leaveRoom();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance). In our game,
                    // this means leaving the room too.
                    leaveRoom();
                }
                break;
        }

    }

    /**
     * Stops keeping the screen on and triggers the activity's back navigation; it makes no room
     * leave call itself.
     */
    public void leaveRoom() {
        mainActivity.stopKeepingScreenOn();
        mainActivity.onBackPressed();
    }

    /**
     * Example: a quick game passes (null, null), which sets auto-match criteria and creates a
     * room; an inbox pick passes (null, inv), which also sets auto-match, adds the invitation id
     * and joins; a picker pick passes (ids, null), which invites those players and creates a room.
     */
    public void createRoom(List<String> participantIds, Invitation invitation) {
        Bundle autoMatchCriteria = null;

        if (participantIds == null) {
            // Asks for exactly one auto-matched opponent (minimum 1, maximum 1) with an exclusive
            // bit mask of 0.
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0L);
        }

        gameInterface = new MultiplayerGameInterface(mainActivity, fragment) {
            @Override
            public void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage) {
                multiplayerGame.onRealTimeMessageReceived(realTimeMessage);
            }

            @Override
            protected void secondPlayerDisconnectedFromRoom() {
                multiplayerGame.onSecondPlayerLeftRoom();
            }
        };

        // The game gets the interface before any room callback can fire, so it can send messages
        // once connected.
        multiplayerGame.setMultiplayerGameInterface(gameInterface);

        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(gameInterface);
        roomConfigBuilder.setOnMessageReceivedListener(gameInterface);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(gameInterface);
        roomConfigBuilder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);
        roomConfigBuilder.setVariant(multiplayerGame.getVariant());

        if (autoMatchCriteria != null) {
            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }

        if (invitation != null) {
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
        }


        if (participantIds != null) {
            // The list is copied into an ArrayList because the builder method takes that type
            // while the parameter is a plain List.
            roomConfigBuilder.addPlayersToInvite(new ArrayList<String>(participantIds));
        }

        RealTimeMultiplayerClient realTimeMultiplayerClient = getRealTimeMultiplayerClient();
        roomConfig = roomConfigBuilder.build();

        Log.i(TAG, "start create, invitation: " + invitation);
        if(invitation != null) {
            // The join path does not call keepScreenOn here; onRoomConnected turns it on later for
            // both paths.
            realTimeMultiplayerClient.join(roomConfig);
        } else {
            realTimeMultiplayerClient.create(roomConfig);
            mainActivity.keepScreenOn();
        }
        // Stored after create or join so that leaveGameRoom can pass the same config to the
        // client's leave call.
        gameInterface.setRoomConfig(roomConfig);
    }

    @NotNull
    private RealTimeMultiplayerClient getRealTimeMultiplayerClient() {
        return Games.getRealTimeMultiplayerClient(mainActivity,
                GoogleSignIn.getLastSignedInAccount(mainActivity));
    }

}
