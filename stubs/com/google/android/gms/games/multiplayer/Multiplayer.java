// Stand-in for Play Games' Multiplayer: the result extras of the player picker and the invitation
// inbox.
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {

    public static final String EXTRA_INVITATION = "invitation";
    public static final String EXTRA_PLAYER_IDS = "players";
}
