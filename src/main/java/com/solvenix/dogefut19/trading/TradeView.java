/*
 * Declares what the trade screen shows for TradePresenter: picked and opponent cards, money
 * offers, emoticons, chat, both traders' handshake stages and completion. TradePresenter reaches
 * it only through the field set by setTradeView.
 */
package com.solvenix.dogefut19.trading;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;

import java.util.List;

public interface TradeView {
    void addCardsFromSelector(List<Card> selectedCards);

    void thumbUp(int yourNumber, Emoticon yourEmoticon);

    void showMoney(long amount);

    /**
     * TradePresenter passes true for cards in a proposal and false for cards added while the
     * opponent is still choosing.
     */
    void addOpponentCards(List<InventoryCard> cards, boolean proposal);

    void addInventoryCardsFromSelector(List<InventoryCard> selectedCards);

    void removeOpponentCard(int inventoryId);

    void refreshStatues(TradeState tradeState, TradeState tradeStateSecondTrader);

    void startGame(SimpleParticipant myself, SimpleParticipant secondTrader);

    void showOpponentChatMessage(ChatMessage chatMessage);

    void completeTrade();
}
