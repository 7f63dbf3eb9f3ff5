// Stand-in for Play Games' RealTimeMultiplayerClient: the player's requests to the in-process room
// server (LocalGameServer), whose answers arrive through the RoomConfig's callbacks on the main
// looper.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RealTimeMultiplayerClient {

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private final Activity activity;
    private final Player player;

    RealTimeMultiplayerClient(Activity activity, Player player) {
        this.activity = activity;
        this.player = player;
    }

    public Task<Void> create(RoomConfig config) {
        LocalGameServer.get(activity).create(player, config);
        return Tasks.forResult(null);
    }

    public Task<Void> join(RoomConfig config) {
        LocalGameServer.get(activity).join(player, config);
        return Tasks.forResult(null);
    }

    public Task<Void> leave(RoomConfig config, String roomId) {
        LocalGameServer.get(activity).leave(player, config, roomId);
        return Tasks.forResult(null);
    }

    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId,
                                             ReliableMessageSentCallback callback) {
        return Tasks.forResult(LocalGameServer.get(activity)
                .sendReliableMessage(player, messageData, roomId, recipientParticipantId, callback));
    }

    public Task<Void> sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        LocalGameServer.get(activity).sendUnreliableMessage(player, messageData, roomId, recipientParticipantId);
        return Tasks.forResult(null);
    }

    /** The picker lists the other local players; it answers RESULT_OK with the chosen ids in the "players" extra. */
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers) {
        return Tasks.forResult(GamesUiActivity.intent(activity, GamesUiActivity.ACTION_SELECT_OPPONENTS, player)
                .putExtra(GamesUiActivity.EXTRA_MIN, minPlayers)
                .putExtra(GamesUiActivity.EXTRA_MAX, maxPlayers));
    }

    /**
     * The waiting room answers RESULT_OK once the room is connected (or minParticipantsToStart have
     * joined), RESULT_LEFT_ROOM when the player leaves it, RESULT_CANCELED on back.
     */
    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return Tasks.forResult(GamesUiActivity.intent(activity, GamesUiActivity.ACTION_SHOW_WAITING_ROOM, player)
                .putExtra(GamesUiActivity.EXTRA_ROOM_ID, room.getRoomId())
                .putExtra(GamesUiActivity.EXTRA_MIN, minParticipantsToStart));
    }
}
