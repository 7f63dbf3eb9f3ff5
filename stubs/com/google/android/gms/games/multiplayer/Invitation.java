// Stand-in for Play Games' Invitation: an invitation to a real-time room, Parcelable so that the
// inbox can return it in its result ("invitation" extra).
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Player;

/**
 * A concrete class built from three values in this stub, whereas Play Games' Invitation is an
 * interface that also reports creation time, game, invitation type, participants and open
 * auto-match slots.
 */
public final class Invitation implements Parcelable {

    private final String invitationId;
    private final Participant inviter;
    private final int variant;

    public Invitation(String invitationId, Participant inviter, int variant) {
        this.invitationId = invitationId;
        this.inviter = inviter;
        this.variant = variant;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public Participant getInviter() {
        return inviter;
    }

    public int getVariant() {
        return variant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invitationId);
        out.writeInt(variant);
        out.writeString(inviter.getParticipantId());
        out.writeInt(inviter.getStatus());
        out.writeString(inviter.getPlayer().getPlayerId());
        out.writeString(inviter.getPlayer().getDisplayName());
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            String invitationId = in.readString();
            int variant = in.readInt();
            String participantId = in.readString();
            int status = in.readInt();
            Player player = new Player(in.readString(), in.readString());
            return new Invitation(invitationId, new Participant(participantId, player, status), variant);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
