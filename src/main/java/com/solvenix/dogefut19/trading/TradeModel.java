/*
 * Trade actions the screen asks of the trade session: chat, cards, money, proposals, emoticon
 * reactions, confirming, accepting or rejecting, and leaving the room.
 */
package com.solvenix.dogefut19.trading;

import com.solvenix.dogefut19.game.InventoryCard;

import java.util.List;

public interface TradeModel {

    void sendChatMessage(ChatMessage message);

    void sendTradeConfirmation();

    void sendRejectTrade();

    void sendAcceptTrade();

    void leaveTradeRoom();

    void sendCards(List<InventoryCard> cards);

    void sendMoney(long l);

    void sendThumbUp(int inventoryId, Emoticon emoticon);

    void removeCard(int inventoryId);

    void sendProposal(List<InventoryCard> cards, long money);
}
