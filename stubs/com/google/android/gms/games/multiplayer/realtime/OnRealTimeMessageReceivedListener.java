// Stand-in for Play Games' OnRealTimeMessageReceivedListener: gets the messages other participants
// send.
package com.google.android.gms.games.multiplayer.realtime;

public interface OnRealTimeMessageReceivedListener {

    void onRealTimeMessageReceived(RealTimeMessage realTimeMessage);
}
