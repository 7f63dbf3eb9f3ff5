// Stand-in for Google Play services' Api: a handle naming an API that GoogleApiClient.Builder adds.
package com.google.android.gms.common.api;

public final class Api<O> {
}
