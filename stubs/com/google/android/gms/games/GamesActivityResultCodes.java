// Stand-in for Play Games' GamesActivityResultCodes: the waiting room's answer when the player
// leaves the room.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {

    public static final int RESULT_LEFT_ROOM = 10005;
}
