// Stand-in for Play Games' RoomConfig: what a client asks of the room server when it creates or
// joins a room, and where the server sends that client's room events and messages.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class RoomConfig {

    private final RoomUpdateCallback roomUpdateCallback;
    private final RoomStatusUpdateCallback roomStatusUpdateCallback;
    private final OnRealTimeMessageReceivedListener messageReceivedListener;
    private final int variant;
    private final Bundle autoMatchCriteria;
    private final String invitationId;
    private final List<String> invitedPlayerIds;

    private RoomConfig(Builder builder) {
        roomUpdateCallback = builder.roomUpdateCallback;
        roomStatusUpdateCallback = builder.roomStatusUpdateCallback;
        messageReceivedListener = builder.messageReceivedListener;
        variant = builder.variant;
        autoMatchCriteria = builder.autoMatchCriteria;
        invitationId = builder.invitationId;
        invitedPlayerIds = new ArrayList<>(builder.invitedPlayerIds);
    }

    public static Builder builder(RoomUpdateCallback roomUpdateCallback) {
        return new Builder(roomUpdateCallback);
    }

    /** Criteria for auto-matching between minOpponents and maxOpponents other players. */
    public static Bundle createAutoMatchCriteria(int minOpponents, int maxOpponents, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minOpponents);
        criteria.putInt("max_automatch_players", maxOpponents);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateCallback getRoomUpdateCallback() {
        return roomUpdateCallback;
    }

    public RoomStatusUpdateCallback getRoomStatusUpdateCallback() {
        return roomStatusUpdateCallback;
    }

    public OnRealTimeMessageReceivedListener getOnMessageReceivedListener() {
        return messageReceivedListener;
    }

    public int getVariant() {
        return variant;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public String getInvitationId() {
        return invitationId;
    }

    /**
     * A List in this stub; Play Games' RoomConfig returns the invited player ids as a String
     * array.
     */
    public List<String> getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    public static final class Builder {

        private final RoomUpdateCallback roomUpdateCallback;
        private RoomStatusUpdateCallback roomStatusUpdateCallback;
        private OnRealTimeMessageReceivedListener messageReceivedListener;
        private int variant = -1;
        private Bundle autoMatchCriteria;
        private String invitationId;
        private final List<String> invitedPlayerIds = new ArrayList<>();

        private Builder(RoomUpdateCallback roomUpdateCallback) {
            this.roomUpdateCallback = roomUpdateCallback;
        }

        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
            roomStatusUpdateCallback = callback;
            return this;
        }

        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
            messageReceivedListener = listener;
            return this;
        }

        public Builder setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        /**
         * Takes any List in this stub; the Play Games builder offers a String varargs overload and
         * an ArrayList overload instead.
         */
        public Builder addPlayersToInvite(List<String> playerIds) {
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
