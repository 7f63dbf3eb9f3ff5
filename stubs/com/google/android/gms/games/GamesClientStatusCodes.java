package com.google.android.gms.games;

import com.google.android.gms.common.api.CommonStatusCodes;

/** Stand-in for Play Games' GamesClientStatusCodes: a readable name for a status code. */
public final class GamesClientStatusCodes {

    private GamesClientStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
