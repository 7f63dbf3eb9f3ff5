/*
 * Declares the events a trade peer delivers to this side: card, money and chat updates, the
 * proposal, accept, reject and confirmation steps, and notices for game start and disconnect.
 * TradePresenter implements it.
 */
package com.solvenix.dogefut19.trading;

import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;

import java.util.List;

public interface TradeRemoteMessageReceiver {
    void receiveCards(List<InventoryCard> inventoryCards);

    void receiveThumbUp(int yourNumber, Emoticon yourEmoticon);

    void receiveMoney(long amount);

    void receiveProposal(List<InventoryCard> myCards, long selectedMoney);

    void receiveAcceptTrade();

    void receiveRemoveCard(int inventoryId);

    void secondTraderDisconnectedFromRoom();

    void startGame(SimpleParticipant myself, SimpleParticipant secondTrader);

    void receiveChatMessage(ChatMessage chatMessage);

    void receiveTradeConfirmation();

    void receiveRejectTrade();
}
