/*
 * Contract a two-player game offers to MultiplayerGameManager: a start signal, its variant,
 * incoming messages and the opponent leaving.
 */
package com.solvenix.dogefut19.googlegames;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

public interface MultiplayerGame {

    void startGame();

    void setMultiplayerGameInterface(MultiplayerGameInterface gameInterface);

    int getVariant();

    void onRealTimeMessageReceived(RealTimeMessage realTimeMessage);

    void onSecondPlayerLeftRoom();
}
