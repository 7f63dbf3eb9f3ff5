package com.google.android.gms.games;

/** Stand-in for Play Games' GamesCallbackStatusCodes: the status that room callbacks report on success. */
public final class GamesCallbackStatusCodes {

    public static final int OK = 0;

    private GamesCallbackStatusCodes() {
    }
}
