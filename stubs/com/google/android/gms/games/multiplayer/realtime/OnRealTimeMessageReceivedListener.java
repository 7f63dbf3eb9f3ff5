package com.google.android.gms.games.multiplayer.realtime;

/** Stand-in for Play Games' OnRealTimeMessageReceivedListener: gets the messages other participants send. */
public interface OnRealTimeMessageReceivedListener {

    void onRealTimeMessageReceived(RealTimeMessage realTimeMessage);
}
