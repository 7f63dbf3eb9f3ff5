// Stand-in for Play Games' GamesCallbackStatusCodes: the status that room callbacks report on
// success.
package com.google.android.gms.games;

public final class GamesCallbackStatusCodes {

    public static final int OK = 0;
}
