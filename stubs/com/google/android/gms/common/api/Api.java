package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api: a handle naming an API that GoogleApiClient.Builder adds. */
public final class Api<O> {
}
