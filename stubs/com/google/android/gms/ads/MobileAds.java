package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's MobileAds: there is no ad network here, so initializing does nothing. */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
