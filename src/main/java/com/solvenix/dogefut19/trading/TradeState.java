/*
 * Handshake stages, held separately for this player and for the opponent.
 */
package com.solvenix.dogefut19.trading;

public enum TradeState {
    ADDING_SKINS, SKIN_SELECTION, PROPOSAL_SENT, ACCEPT_SENT, CONFIRM_SENT, TRADE_COMPLETE
}
