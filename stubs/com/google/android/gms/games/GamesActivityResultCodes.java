package com.google.android.gms.games;

/** Stand-in for Play Games' GamesActivityResultCodes: the waiting room's answer when the player leaves the room. */
public final class GamesActivityResultCodes {

    public static final int RESULT_LEFT_ROOM = 10005;

    private GamesActivityResultCodes() {
    }
}
