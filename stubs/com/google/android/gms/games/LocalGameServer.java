// Stand-in for the Play Games server, kept in process: the local players, the scores and
// achievements they submit, their invitations and the real-time rooms. One server per Application
// (so each Robolectric test starts with an empty one).
//
// A create() with auto-match criteria and no invitees takes a seat in the oldest waiting room of
// the same variant that still wants auto-matched players and does not hold the player; otherwise it
// opens a new room, whose invitees get an Invitation (their registered InvitationCallbacks and
// their inbox). A room connects once its auto-match minimum is met and every invitee has joined.
// Every callback and message is posted to the main looper in the order the events happen.
package com.google.android.gms.games;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class LocalGameServer {

    static final int STATUS_INVITED = 1;
    static final int STATUS_LEFT = 4;
    private static final int OK = GamesCallbackStatusCodes.OK;
    private static final int REAL_TIME_MESSAGE_SEND_FAILED = 7001;
    private static final int INVALID_REAL_TIME_ROOM_ID = 7002;
    private static final int REAL_TIME_ROOM_NOT_JOINED = 7004;

    private static LocalGameServer server;

    private final Context application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> scores = new HashMap<>();
    private final Map<String, Set<String>> achievements = new HashMap<>();
    private final Map<String, List<InvitationCallback>> invitationCallbacks = new HashMap<>();
    private final Map<String, RoomState> rooms = new LinkedHashMap<>();
    private int lastId = 0;

    private static final class Seat {
        final String participantId;
        final Player player;
        int status;
        RoomConfig config;
        Invitation invitation;

        Seat(String participantId, Player player, int status, RoomConfig config) {
            this.participantId = participantId;
            this.player = player;
            this.status = status;
            this.config = config;
        }
    }

    private static final class RoomState {
        final String roomId;
        final int variant;
        int autoMatchWanted;
        boolean connected = false;
        final List<Seat> seats = new ArrayList<>();
        final List<Runnable> watchers = new ArrayList<>();

        RoomState(String roomId, int variant, int autoMatchWanted) {
            this.roomId = roomId;
            this.variant = variant;
            this.autoMatchWanted = autoMatchWanted;
        }
    }

    private LocalGameServer(Context application) {
        this.application = application;
    }

    static LocalGameServer get(Context context) {
        Context application = context.getApplicationContext();
        if (server == null || server.application != application) {
            server = new LocalGameServer(application);
        }
        return server;
    }

    // Players, leaderboards, achievements

    Player player(GoogleSignInAccount account) {
        Player player = players.get(account.getId());
        if (player == null) {
            player = new Player(account.getId(), account.getDisplayName());
            players.put(account.getId(), player);
        }
        return player;
    }

    Player playerById(String playerId) {
        return players.get(playerId);
    }

    List<Player> otherPlayers(Player player) {
        List<Player> others = new ArrayList<>(players.values());
        others.remove(player);
        return others;
    }

    void submitScore(String leaderboardId, Player player, long score) {
        Map<String, Long> board = scores.get(leaderboardId);
        if (board == null) {
            board = new LinkedHashMap<>();
            scores.put(leaderboardId, board);
        }
        Long best = board.get(player.getPlayerId());
        // Higher always wins here; a Play Games leaderboard can instead be set so that smaller
        // scores rank first.
        if (best == null || score > best) {
            board.put(player.getPlayerId(), score);
        }
    }

    /** Best score of each player (by player id) on the leaderboard. */
    Map<String, Long> scores(String leaderboardId) {
        Map<String, Long> board = scores.get(leaderboardId);
        return board == null ? Collections.<String, Long>emptyMap() : board;
    }

    void unlock(Player player, String achievementId) {
        Set<String> unlocked = achievements.get(player.getPlayerId());
        if (unlocked == null) {
            unlocked = new LinkedHashSet<>();
            achievements.put(player.getPlayerId(), unlocked);
        }
        unlocked.add(achievementId);
    }

    Set<String> achievements(Player player) {
        Set<String> unlocked = achievements.get(player.getPlayerId());
        return unlocked == null ? Collections.<String>emptySet() : unlocked;
    }

    // Invitations

    void registerInvitationCallback(Player player, InvitationCallback callback) {
        List<InvitationCallback> callbacks = callbacksOf(player);
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    boolean unregisterInvitationCallback(Player player, InvitationCallback callback) {
        return callbacksOf(player).remove(callback);
    }

    /** The player's inbox: invitations to rooms that are still open, oldest first. */
    List<Invitation> invitations(Player player) {
        List<Invitation> inbox = new ArrayList<>();
        for (RoomState state : rooms.values()) {
            for (Seat seat : state.seats) {
                if (seat.status == STATUS_INVITED && seat.player == player) {
                    inbox.add(seat.invitation);
                }
            }
        }
        return inbox;
    }

    private List<InvitationCallback> callbacksOf(Player player) {
        List<InvitationCallback> callbacks = invitationCallbacks.get(player.getPlayerId());
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            invitationCallbacks.put(player.getPlayerId(), callbacks);
        }
        return callbacks;
    }

    // Rooms

    void create(Player player, final RoomConfig config) {
        final RoomUpdateCallback callback = config.getRoomUpdateCallback();
        Bundle criteria = config.getAutoMatchCriteria();
        if (criteria != null && config.getInvitedPlayerIds().isEmpty()) {
            RoomState waiting = findWaitingRoom(config.getVariant(), player);
            if (waiting != null) {
                waiting.autoMatchWanted--;
                Seat seat = addSeat(waiting, player, Participant.STATUS_JOINED, config);
                seated(waiting, seat, room -> callback.onRoomCreated(OK, room));
                return;
            }
        }

        RoomState state = new RoomState(nextId("room_"), config.getVariant(),
                criteria == null ? 0 : criteria.getInt("min_automatch_players"));
        rooms.put(state.roomId, state);
        Seat creator = addSeat(state, player, Participant.STATUS_JOINED, config);
        Participant inviter = new Participant(creator.participantId, player, Participant.STATUS_JOINED);
        List<Seat> invited = new ArrayList<>();
        final List<String> invitedIds = new ArrayList<>();
        for (String playerId : config.getInvitedPlayerIds()) {
            Seat seat = addSeat(state, players.get(playerId), STATUS_INVITED, null);
            seat.invitation = new Invitation(nextId("inv_"), inviter, state.variant);
            invited.add(seat);
            invitedIds.add(seat.participantId);
        }

        final Room room = snapshot(state);
        post(() -> callback.onRoomCreated(OK, room));
        if (!invitedIds.isEmpty()) {
            postStatus(creator, s -> s.onPeerInvitedToRoom(room, invitedIds));
        }
        if (state.autoMatchWanted > 0) {
            postStatus(creator, s -> s.onRoomAutoMatching(room));
        }
        for (Seat seat : invited) {
            final Invitation invitation = seat.invitation;
            postInvitationEvent(seat.player, invitationCallback -> invitationCallback.onInvitationReceived(invitation));
        }
        changed(state);
    }

    void join(Player player, RoomConfig config) {
        final RoomUpdateCallback callback = config.getRoomUpdateCallback();
        RoomState state = null;
        Seat seat = null;
        for (RoomState candidate : rooms.values()) {
            for (Seat s : candidate.seats) {
                if (s.status == STATUS_INVITED && s.player.getPlayerId().equals(player.getPlayerId())
                        && s.invitation.getInvitationId().equals(config.getInvitationId())) {
                    state = candidate;
                    seat = s;
                }
            }
        }
        if (seat == null) {
            post(() -> callback.onJoinedRoom(INVALID_REAL_TIME_ROOM_ID, null));
            return;
        }

        seat.status = Participant.STATUS_JOINED;
        seat.config = config;
        seated(state, seat, room -> callback.onJoinedRoom(OK, room));
    }

    /**
     * The leaver gets onLeftRoom; each participant still in the room gets onPeerLeft, then, once the
     * room was connected, onPeersDisconnected, and onDisconnectedFromRoom when no peer is left.
     * A room nobody has joined any more closes and withdraws its invitations.
     */
    void leave(Player player, RoomConfig config, final String roomId) {
        final RoomUpdateCallback callback = config.getRoomUpdateCallback();
        RoomState state = rooms.get(roomId);
        Seat seat = state == null ? null : joinedSeat(state, player);
        if (seat == null) {
            post(() -> callback.onLeftRoom(REAL_TIME_ROOM_NOT_JOINED, roomId));
            return;
        }

        seat.status = STATUS_LEFT;
        post(() -> callback.onLeftRoom(OK, roomId));
        final Room room = snapshot(state);
        final List<String> left = Collections.singletonList(seat.participantId);
        List<Seat> joined = joinedSeats(state);
        for (Seat other : joined) {
            postStatus(other, s -> s.onPeerLeft(room, left));
            if (state.connected) {
                postStatus(other, s -> s.onPeersDisconnected(room, left));
                if (joined.size() < 2) {
                    postStatus(other, s -> s.onDisconnectedFromRoom(room));
                }
            }
        }
        if (joined.isEmpty()) {
            rooms.remove(roomId);
            for (Seat invited : state.seats) {
                if (invited.status == STATUS_INVITED) {
                    final String invitationId = invited.invitation.getInvitationId();
                    postInvitationEvent(invited.player, invitationCallback -> invitationCallback.onInvitationRemoved(invitationId));
                }
            }
        }
        changed(state);
    }

    int sendReliableMessage(Player player, byte[] data, String roomId, final String recipientId,
                            final RealTimeMultiplayerClient.ReliableMessageSentCallback callback) {
        final int tokenId = ++lastId;
        final int status = deliver(player, data, roomId, recipientId) ? OK : REAL_TIME_MESSAGE_SEND_FAILED;
        if (callback != null) {
            post(() -> callback.onRealTimeMessageSent(status, tokenId, recipientId));
        }
        return tokenId;
    }

    /**
     * Goes through the same path as a reliable message, so once the room is connected it is never
     * lost or reordered here, unlike Play Games, where unreliable messages may be dropped or
     * arrive out of order.
     */
    void sendUnreliableMessage(Player player, byte[] data, String roomId, String recipientId) {
        deliver(player, data, roomId, recipientId);
    }

    /** Copies the data (callers reuse their buffers) and posts it to the recipient's message listener. */
    private boolean deliver(Player player, byte[] data, String roomId, String recipientId) {
        RoomState state = rooms.get(roomId);
        if (state == null || !state.connected) {
            return false;
        }
        Seat sender = joinedSeat(state, player);
        Seat recipient = null;
        for (Seat seat : joinedSeats(state)) {
            if (seat.participantId.equals(recipientId)) {
                recipient = seat;
            }
        }
        if (sender == null || recipient == null) {
            return false;
        }
        final OnRealTimeMessageReceivedListener listener = recipient.config.getOnMessageReceivedListener();
        // No length limit is checked here; Play Games refuses messages longer than its reliable
        // and unreliable maximums.
        final RealTimeMessage message = new RealTimeMessage(sender.participantId, data.clone());
        if (listener != null) {
            post(() -> listener.onRealTimeMessageReceived(message));
        }
        return true;
    }

    // Waiting room

    /** The room as it is now, or null once it has closed. */
    Room room(String roomId) {
        RoomState state = rooms.get(roomId);
        return state == null ? null : snapshot(state);
    }

    boolean isReadyToStart(String roomId, int minParticipantsToStart) {
        RoomState state = rooms.get(roomId);
        return state != null && (state.connected || joinedSeats(state).size() >= minParticipantsToStart);
    }

    /** The watcher runs on the main looper after every change of the room. */
    void watchRoom(String roomId, Runnable watcher) {
        RoomState state = rooms.get(roomId);
        if (state != null) {
            state.watchers.add(watcher);
        }
    }

    void unwatchRoom(String roomId, Runnable watcher) {
        RoomState state = rooms.get(roomId);
        if (state != null) {
            state.watchers.remove(watcher);
        }
    }

    private RoomState findWaitingRoom(int variant, Player player) {
        for (RoomState state : rooms.values()) {
            if (!state.connected && state.autoMatchWanted > 0 && state.variant == variant
                    && joinedSeat(state, player) == null) {
                return state;
            }
        }
        return null;
    }

    /**
     * After a player took the seat: the player's answer (created or joined), onPeerJoined for
     * everyone else in the room, then the room connects if it is complete.
     */
    private void seated(RoomState state, Seat seat, final Consumer<Room> answer) {
        final Room room = snapshot(state);
        post(() -> answer.accept(room));
        final List<String> joined = Collections.singletonList(seat.participantId);
        for (Seat other : joinedSeats(state)) {
            if (other != seat) {
                postStatus(other, s -> s.onPeerJoined(room, joined));
            }
        }
        connectIfComplete(state);
        changed(state);
    }

    private void connectIfComplete(RoomState state) {
        List<Seat> joined = joinedSeats(state);
        if (state.connected || state.autoMatchWanted > 0 || joined.size() < 2) {
            return;
        }
        for (Seat seat : state.seats) {
            if (seat.status == STATUS_INVITED) {
                return;
            }
        }

        // The room connects as soon as it is complete, with no network step, so the connecting and
        // connected events for every seat are posted at once in one batch.
        state.connected = true;
        final Room room = snapshot(state);
        for (Seat seat : joined) {
            final List<String> peers = new ArrayList<>();
            for (Seat other : joined) {
                if (other != seat) {
                    peers.add(other.participantId);
                }
            }
            final RoomUpdateCallback callback = seat.config.getRoomUpdateCallback();
            postStatus(seat, s -> s.onRoomConnecting(room));
            postStatus(seat, s -> s.onConnectedToRoom(room));
            postStatus(seat, s -> s.onPeersConnected(room, peers));
            post(() -> callback.onRoomConnected(OK, room));
        }
    }

    private Seat addSeat(RoomState state, Player player, int status, RoomConfig config) {
        Seat seat = new Seat("p_" + (state.seats.size() + 1), player, status, config);
        state.seats.add(seat);
        return seat;
    }

    private Seat joinedSeat(RoomState state, Player player) {
        for (Seat seat : joinedSeats(state)) {
            if (seat.player.getPlayerId().equals(player.getPlayerId())) {
                return seat;
            }
        }
        return null;
    }

    private List<Seat> joinedSeats(RoomState state) {
        List<Seat> joined = new ArrayList<>();
        for (Seat seat : state.seats) {
            if (seat.status == Participant.STATUS_JOINED) {
                joined.add(seat);
            }
        }
        return joined;
    }

    private Room snapshot(RoomState state) {
        List<Participant> participants = new ArrayList<>();
        for (Seat seat : state.seats) {
            participants.add(new Participant(seat.participantId, seat.player, seat.status));
        }
        return new Room(state.roomId, state.variant, participants);
    }

    private void changed(RoomState state) {
        for (Runnable watcher : new ArrayList<>(state.watchers)) {
            post(watcher);
        }
    }

    private void postStatus(Seat seat, final Consumer<RoomStatusUpdateCallback> event) {
        final RoomStatusUpdateCallback callback = seat.config.getRoomStatusUpdateCallback();
        if (callback != null) {
            post(() -> event.accept(callback));
        }
    }

    /** To each invitation callback the player has registered now. */
    private void postInvitationEvent(Player player, final Consumer<InvitationCallback> event) {
        for (final InvitationCallback callback : new ArrayList<>(callbacksOf(player))) {
            post(() -> event.accept(callback));
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private String nextId(String prefix) {
        return prefix + (++lastId);
    }
}
