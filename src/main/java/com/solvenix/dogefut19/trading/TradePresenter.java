/*
 * Runs one side of a two-player trade of cards and coins. The fragment's requests come in through
 * the NewTradingFragmentInterface methods and go out through tradeModel. Remote events arrive
 * through the TradeRemoteMessageReceiver methods and are drawn through tradeView. Two TradeState
 * fields, one for this player and one for the second trader, gate every proposal, accept, reject
 * and confirmation. completeTrade applies the stored proposals to the local inventory and coins
 * once the confirmation exchange finishes. startMultiplayerGame must run before any send method,
 * because it is what assigns tradeModel, and setTradeView must run before any callback that draws.
 * Two inner presenters feed the card pickers and remember recent picks through TradeDao.
 */
package com.solvenix.dogefut19.trading;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.PriceDao;
import com.solvenix.dogefut19.googlegames.MultiplayerGameManager;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.Invitation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * On this side the handshake runs as follows. sendProposal moves ADDING_SKINS to PROPOSAL_SENT,
 * and sendAcceptTrade moves that to ACCEPT_SENT. An incoming confirmation while ACCEPT_SENT moves
 * both states to CONFIRM_SENT, and one while CONFIRM_SENT reaches TRADE_COMPLETE and swaps the
 * proposals. A reject in the allowed states drops both back to ADDING_SKINS.
 */
public class TradePresenter implements TradeFragment.NewTradingFragmentInterface, TradeRemoteMessageReceiver {

    private static final String TAG = "smok";

    private TradeModel tradeModel;
    private TradeView tradeView;
    /**
     * This player's progress in the handshake. Each send step checks it before acting, so a call
     * in the wrong state does nothing.
     */
    private TradeState tradeState = TradeState.ADDING_SKINS;
    /**
     * This side's record of the second trader's progress, changed by received messages and by the
     * confirmation receiveAcceptTrade sends.
     */
    private TradeState tradeStateSecondTrader = TradeState.ADDING_SKINS;

    /**
     * The cards this player offered in its last accepted sendProposal call; completeTrade removes
     * exactly these from the inventory.
     */
    private List<InventoryCard> myProposal = new ArrayList<>();
    /**
     * The cards from the opponent's last accepted proposal; completeTrade adds these to the
     * inventory.
     */
    private List<InventoryCard> opponentProposal = new ArrayList<>();

    private MainActivity mainActivity;
    private AppManager appManager;
    /**
     * Set only by receiveProposal, not by receiveMoney, so only money that came with a proposal is
     * credited on completion.
     */
    private long opponentMoneyProposal;
    /**
     * Set only by sendProposal; sendMoney passes an amount on without storing it here.
     */
    private long moneyProposal;

    private List<String> invitees;
    private Invitation invitation;

    /**
     * Assigned in startMultiplayerGame and null before that, which is why onActivityResult checks
     * it.
     */
    private MultiplayerGameManager multiplayerGameManager;

    public TradePresenter(MainActivity mainActivity, List<String> invitees, Invitation invitation) {
        this.mainActivity = mainActivity;
        this.appManager = mainActivity.getAppManager();
        this.invitees = invitees;
        this.invitation = invitation;
    }

    public void setTradeView(TradeView tradeView) {
        this.tradeView = tradeView;
    }

    @Override
    public int getCardsSC(List<InventoryCard> selectedCards) {
        PriceDao priceDao = mainActivity.getAppManager().getPriceDao();
        int result = 0;
        for (InventoryCard inventoryCard : selectedCards) {
            result += priceDao.getCardPrice(inventoryCard.card);
        }
        return result;
    }

    @Override
    public boolean hasCard(int cardId) {
        return getCardService().findCardByCardIdInInventory(cardId) != null;
    }

    @Override
    public void glideAvatar(ImageView imageView, String imageUrl) {
        mainActivity.glideAvatar(imageUrl, imageView, null);
    }

    @Override
    public void gotoChooseTrader() {
        mainActivity.gotoChooseTrader(false);
    }

    @Override
    public void refreshStatues() {
        tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
    }

    @Override
    public CardService getCardService() {
        return mainActivity.getAppManager().getCardService();
    }

    @Override
    public void sendThumbUp(int yourNumber, Emoticon yourEmoticon) {
        tradeModel.sendThumbUp(yourNumber, yourEmoticon);
    }

    @Override
    public void sendChatMessage(ChatMessage chatMessage) {
        tradeModel.sendChatMessage(chatMessage);
    }

    @Override
    public void sendProposal(java.util.List<InventoryCard> selectedCards, long selectedMoney) {
        if (mainActivity.getCoins() < selectedMoney) {
            showNotEnoughMoney();
            return;
        }
        Log.i(TAG, "sendProposal");
        // Accepted only from ADDING_SKINS; once a proposal is out, later calls are dropped until a
        // reject resets the state.
        if (tradeState == TradeState.ADDING_SKINS) {
            // Copied so that later edits to the caller's selection don't change what completeTrade
            // will remove.
            myProposal = new ArrayList<>(selectedCards);
            moneyProposal = selectedMoney;
            tradeState = TradeState.PROPOSAL_SENT;
            Log.i(TAG, "sendProposal - inside");
            tradeModel.sendProposal(myProposal, selectedMoney);
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
        }
    }

    @Override
    public void sendAcceptTrade() {
        Log.i(TAG, "accptTrade");
        // This player can accept only after its own proposal is out.
        if (tradeState == TradeState.PROPOSAL_SENT) {
            tradeState = TradeState.ACCEPT_SENT;
            Log.i(TAG, "accptTrade -inside");
            tradeModel.sendAcceptTrade();
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
        }
    }

    @Override
    public void sendRejectTrade() {
        Log.i(TAG, "rejectTrade");
        // Resets both states locally, so both traders go back to adding cards.
        if (tradeState == TradeState.PROPOSAL_SENT) {
            tradeState = TradeState.ADDING_SKINS;
            tradeStateSecondTrader = TradeState.ADDING_SKINS;
            Log.i(TAG, "accptTrade -inside");
            tradeModel.sendRejectTrade();
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
        }
    }

    @Override
    public void leaveTradeRoom() {
        tradeModel.leaveTradeRoom();
    }

    @Override
    public void sendCards(List<InventoryCard> inventoryCards) {
        tradeModel.sendCards(inventoryCards);
    }

    @Override
    public void sendRemoveCard(int inventoryId) {
        tradeModel.removeCard(inventoryId);
    }

    @Override
    public void sendMoney(long amount) {
        if (mainActivity.getCoins() < amount) {
            showNotEnoughMoney();
        } else {
            tradeModel.sendMoney(amount);
        }
    }

    private void showNotEnoughMoney() {
        Toast.makeText(mainActivity, mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
    }

    /**
     * The parameters shadow the fields of the same names; receiveTradeConfirmation passes the
     * fields. Coins change by the difference of the two money offers. If the opponent offered 500
     * and this player 200, addCoins gets 300; with 0 against 1000 it gets -1000.
     */
    public void completeTrade(List<InventoryCard> myProposal, List<InventoryCard> opponentProposal) {
        Log.i(TAG, "completeTrade - remove and add cards. " + opponentMoneyProposal + " " + moneyProposal);
        CardService cardService = appManager.getCardService();
        for (InventoryCard inventoryCard : myProposal) {
            cardService.removeFromInventory(inventoryCard);
        }
        cardService.addInventoryCards(opponentProposal);
        mainActivity.submitScoreTop12();
        mainActivity.addCoins((int)(opponentMoneyProposal - moneyProposal));
        mainActivity.updateCoinsMenuItem();
    }


    @Override
    public void receiveThumbUp(int number, Emoticon emoticon) {
        Log.i(TAG, "receive thumb up");
        tradeView.thumbUp(number, emoticon);
    }

    @Override
    public void receiveMoney(long amount) {
        tradeView.showMoney(amount);
    }

    @Override
    public void receiveProposal(List<InventoryCard> inventoryCards, long selectedMoney) {
        Log.i(TAG, "secondTraderProposalReceived");
        // A negative money offer drops the whole proposal, since completeTrade later adds
        // opponentMoneyProposal to this player's coins.
        if (tradeStateSecondTrader == TradeState.ADDING_SKINS && selectedMoney >= 0) {
            opponentMoneyProposal = selectedMoney;
            tradeStateSecondTrader = TradeState.PROPOSAL_SENT;
            // The true flag marks these cards as the opponent's proposal; receiveCards passes
            // false for cards added while the opponent is still choosing.
            tradeView.addOpponentCards(inventoryCards, true);
            tradeView.showMoney(selectedMoney);
            opponentProposal = inventoryCards;
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
        }
    }

    @Override
    public void receiveAcceptTrade() {
        Log.i(TAG, "accept received");
        // The accept counts only if the opponent has proposed and this player has proposed or
        // already accepted.
        if (tradeStateSecondTrader == TradeState.PROPOSAL_SENT && (tradeState == TradeState.PROPOSAL_SENT || tradeState == TradeState.ACCEPT_SENT)) {
            tradeStateSecondTrader = TradeState.ACCEPT_SENT;
            Log.i(TAG, "accept received - inside");
            // If this player had already accepted, both sides have now accepted, so this side
            // starts the confirmation round. tradeState stays ACCEPT_SENT until a confirmation
            // comes back.
            if (tradeState == TradeState.ACCEPT_SENT) {
                tradeStateSecondTrader = TradeState.CONFIRM_SENT;
                tradeModel.sendTradeConfirmation();
            }
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);

        }
    }

    @Override
    public void receiveRejectTrade() {
        Log.i(TAG, "reject received");
        // Any reject from the opponent after its proposal resets both states, whatever this
        // player's own state is.
        if (tradeStateSecondTrader == TradeState.PROPOSAL_SENT || tradeStateSecondTrader == TradeState.ACCEPT_SENT) {
            tradeStateSecondTrader = TradeState.ADDING_SKINS;
            tradeState = TradeState.ADDING_SKINS;
            Log.i(TAG, "reject reseiced - inside");
            Toast.makeText(mainActivity, R.string.proposal_has_been_rejected, Toast.LENGTH_SHORT).show();
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
        }
    }

    @Override
    public void receiveTradeConfirmation() {
        Log.i(TAG, "accept confirm received");
        // First confirmation, while ACCEPT_SENT: both states move to CONFIRM_SENT and a
        // confirmation is sent back.
        if (tradeState == TradeState.ACCEPT_SENT) {
            tradeState = TradeState.CONFIRM_SENT;
            tradeStateSecondTrader = TradeState.CONFIRM_SENT;
            tradeModel.sendTradeConfirmation();
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
        } else if (tradeState == TradeState.CONFIRM_SENT) {
            tradeState = TradeState.TRADE_COMPLETE;
            tradeStateSecondTrader = TradeState.TRADE_COMPLETE;
            completeTrade(myProposal, opponentProposal);
            tradeView.completeTrade();
            tradeModel.sendTradeConfirmation();
            tradeView.refreshStatues(tradeState, tradeStateSecondTrader);
        }
    }

    @Override
    public void receiveCards(List<InventoryCard> inventoryCards) {
        Log.i(TAG, "cards received");
        // The opponent's card additions and removals are shown only while it is still adding. Once
        // it has proposed, its offer stays fixed until a reject.
        if (tradeStateSecondTrader == TradeState.ADDING_SKINS) {
            tradeView.addOpponentCards(inventoryCards, false);
        }
    }

    @Override
    public void receiveRemoveCard(int inventoryId) {
        Log.i(TAG, "received card remove");
        if (tradeStateSecondTrader == TradeState.ADDING_SKINS) {
            tradeView.removeOpponentCard(inventoryId);
        }
    }

    @Override
    public void secondTraderDisconnectedFromRoom() {
        Log.i(TAG, "received disconnect");
        // After TRADE_COMPLETE the opponent leaving is expected, so no toast is shown and no
        // navigation happens.
        if (tradeState != TradeState.TRADE_COMPLETE) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    R.string.player_disconnected, Toast.LENGTH_LONG).show();
            mainActivity.gotoChooseTrader(false);
        }
    }

    @Override
    public void startGame(SimpleParticipant participant, SimpleParticipant participant2) {
        tradeView.startGame(participant, participant2);
    }

    @Override
    public void receiveChatMessage(ChatMessage chatMessage) {
        tradeView.showOpponentChatMessage(chatMessage);
    }

    /**
     * Picks the grid column count from screenWidthDp: 320 gives 3, 360 gives 4, and 700 or more
     * gives 5.
     */
    private int getNumColumns() {
        int screenDensity = mainActivity.getResources().getConfiguration().screenWidthDp;
        Log.i(TAG, "screenWidthDp: " + screenDensity);
        int numColumns;
        if (screenDensity < 350) {
            numColumns = 3;
        } else if (screenDensity < 700) {
            numColumns = 4;
        } else {
            numColumns = 5;
        }
        return numColumns;
    }

    @Override
    public CardChooserFragment getCardChooserFragment(List<InventoryCard> inventoryCards) {
        return CardChooserFragment.newInstance(new CardAdapterPresenter());
    }

    @Override
    public InventoryCardChooserFragment createInventoryCardChooserFragment(List<InventoryCard> myItems, List<Integer> sharedSelectedItems) {
        return InventoryCardChooserFragment.newInstance(new InventoryCardAdapterPresenter(myItems, sharedSelectedItems));
    }

    /**
     * An id that is already stored is deleted before the insert, so each id is held once and goes
     * in as a new entry on every pick.
     */
    private void addToChosenCards(java.util.List<InventoryCard> selectedCards) {
        TradeDao tradeDao = new TradeDao(mainActivity);
        List<Integer> chosenCards = tradeDao.getChosenCards();
        for (InventoryCard inventoryCard : selectedCards) {
            if (chosenCards.contains(inventoryCard.inventoryId)) {
                tradeDao.deleteFromChosen(inventoryCard.inventoryId);
            }
            tradeDao.insertChosenCard(inventoryCard.inventoryId);
        }
    }

    /**
     * Same delete-then-insert scheme as addToChosenCards, keyed by card id instead of inventory
     * id.
     */
    private void addToWantedCards(java.util.List<Card> selectedCards) {
        TradeDao tradeDao = new TradeDao(mainActivity);
        List<Integer> wantedCards = tradeDao.getWantedCards();
        for (Card card : selectedCards) {
            if (wantedCards.contains(card.id)) {
                tradeDao.deleteFromWanted(card.id);
            }
            tradeDao.insertWantedCard(card.id);
        }
    }

    /**
     * In a reversed previous-items list, entries from this index on are deleted from TradeDao.
     */
    private static final int MAX_PICKED_LIFO_ITEMS = 100;
    /**
     * Fixed limit on requested cards, returned by CardAdapterPresenter.getMaxItems.
     */
    private static final int MAX_REQUESTED_ITEMS = 5;

    @Override
    public void startMultiplayerGame(Fragment fragment) {
        GoogleGamesTradeModel googleGamesTradeModel = new GoogleGamesTradeModel(mainActivity, this);
        tradeModel = googleGamesTradeModel;
        multiplayerGameManager = new MultiplayerGameManager(mainActivity, fragment, googleGamesTradeModel);
        multiplayerGameManager.createRoom(invitees, invitation);
    }

    @Override
    public void onActivityResult(int action, int resultCode, Intent data) {
        // Results that arrive before startMultiplayerGame are dropped.
        Log.i(TAG, "onActivityResult in TradePresenter (1)");
        if (multiplayerGameManager != null) {
            Log.i(TAG, "onActivityResult in TradePresenter (2)");
            multiplayerGameManager.onActivityResult(action, resultCode, data);
        }
    }

    /**
     * Feeds the inventory picker for this player's own offer. myTradeItems holds the cards already
     * in the trade, and requestedCards holds card ids from the shared selection.
     */
    public class InventoryCardAdapterPresenter implements InventoryCardsSelectorFragment.ActivityInterface {

        private List<InventoryCard> myTradeItems;
        private List<Integer> requestedCards;
        /**
         * One filter state per presenter instance, read on every getItems call.
         */
        private CardFiltersInfo cardFilterManager;

        public InventoryCardAdapterPresenter(List<InventoryCard> myTradeItems, List<Integer> requestedCards) {
            this.myTradeItems = myTradeItems;
            this.requestedCards = requestedCards;
            cardFilterManager = new CardFiltersInfo();
        }

        @Override
        public CardFiltersInfo getCardFilterInfo() {
            return cardFilterManager;
        }

        @Override
        public ProgressItemsManager getProgressItemsManager() {
            // Builds a new ProgressItemsManager on each call instead of holding one.
            return new ProgressItemsManager(mainActivity,
                    mainActivity.getAppManager().getCardService(), mainActivity.getAppManager().getCardDao());
        }

        @Override
        public List<InventoryCard> getItems(int section) {
            if (section == 0) {
                java.util.List<InventoryCard> result = new ArrayList<>();
                Set<Integer> uniqueSet = new HashSet<>();
                // With onlyDuplicates on, three copies of card id 7 yield two rows: the first copy
                // only registers the id in uniqueSet. A copy dropped by the on-sale or in-trade
                // check registers nothing.
                boolean onlyDuplicates = cardFilterManager.getDuplicates();

                for (InventoryCard inventoryCard : getCardService().getInventoryList()) {
                    if (cardFilterManager.isFulfilled(inventoryCard.card)) {
                        if (!inventoryCard.onSale && !myTradeItems.contains(inventoryCard)) {
                            // with the duplicates filter on, only further copies of an already seen card are listed
                            if (!onlyDuplicates || !uniqueSet.add(inventoryCard.card.id)) {
                                result.add(inventoryCard);
                            }
                        }
                    }
                }
                return result;
            } else if (section == 1) {
                return getPreviousItems();
            } else {
                java.util.List<InventoryCard> result = new ArrayList<>();

                for (InventoryCard inventoryCard : getCardService().getInventoryList()) {
                    if (!inventoryCard.onSale && !myTradeItems.contains(inventoryCard)) {
                        if (requestedCards.contains(inventoryCard.card.id)) {
                            result.add(inventoryCard);
                        }
                    }
                }
                return result;
            }
        }

        @Override
        public int getNumColumns() {
            return TradePresenter.this.getNumColumns();
        }

        /**
         * Turns stored inventory ids into cards. Ids whose card is no longer in the inventory are
         * deleted from storage; ones already in the trade are skipped but kept.
         */
        public List<InventoryCard> getPreviousItems() {
            CardService cardService = getCardService();
            TradeDao tradeDao = new TradeDao(mainActivity);
            List<Integer> chosenCards = tradeDao.getChosenCards();
            java.util.List<InventoryCard> result = new ArrayList<>();
            for (int inventoryId : chosenCards) {
                InventoryCard inventoryCard = cardService.getInventoryCard(inventoryId);
                if (inventoryCard != null) {
                    if (!myTradeItems.contains(inventoryCard)) {
                        result.add(inventoryCard);
                    }
                } else {
                    tradeDao.deleteFromChosen(inventoryId);
                }
            }
            // The list is reversed before trimming, and trimming deletes only storage entries.
            // With 103 entries, indexes 100 to 102 are deleted from TradeDao, but all 103 are
            // still returned this time.
            Collections.reverse(result);
            if (result.size() > MAX_PICKED_LIFO_ITEMS) {
                for (int i = MAX_PICKED_LIFO_ITEMS; i < result.size(); i++) {
                    InventoryCard extraCard = result.get(i);
                    tradeDao.deleteFromChosen(extraCard.inventoryId);
                }
            }

            return result;
        }

        @Override
        public int getMaxItems() {
            // An offer holds ten cards in total: with 3 already in the trade the picker allows 7,
            // and it returns zero or less once 10 or more are in.
            return 10 - myTradeItems.size();
        }

        @Override
        public CardService getCardService() {
            return appManager.getCardService();
        }

        @Override
        public void addItems(List<InventoryCard> selectedCards) {
            addToChosenCards(selectedCards);
            tradeView.addInventoryCardsFromSelector(selectedCards);
        }
    }

    /**
     * Feeds the picker for cards to request from the opponent, drawn from every card in CardDao
     * rather than from the inventory.
     */
    public class CardAdapterPresenter implements CardsSelectorFragment.ActivityInterface {

        private CardFiltersInfo cardFilterManager;

        public CardAdapterPresenter() {
            cardFilterManager = new CardFiltersInfo();
        }

        @Override
        public CardFiltersInfo getCardFilterInfo() {
            return cardFilterManager;
        }

        @Override
        public ProgressItemsManager getProgressItemsManager() {
            return new ProgressItemsManager(mainActivity,
                    mainActivity.getAppManager().getCardService(), mainActivity.getAppManager().getCardDao());
        }

        @Override
        public int getNumColumns() {
            return TradePresenter.this.getNumColumns();
        }

        @Override
        public List<Card> getItems() {
            java.util.List<Card> result = new ArrayList<>();
            Set<Integer> cardIds = getCardService().getUniqueCardIds();
            for (Card card : appManager.getCardDao().getList()) {
                if (cardFilterManager.isFulfilled(card)) {
                    if (cardFilterManager.getAllCards() || !cardIds.contains(card.id)) {
                        result.add(card);
                    }
                }
            }
            final PriceDao priceDao = appManager.getPriceDao();
            Collections.sort(result, new Comparator<Card>() {
                @Override
                public int compare(Card o1, Card o2) {
                    // Sorts by price descending, then card type multiplier descending, then id
                    // ascending. A 900 card comes before a 500 card, equal prices put multiplier 2
                    // before 1, and full ties put id 4 before id 9.
                    int result = -CardService.compareInts(priceDao.getCardPrice(o1), priceDao.getCardPrice(o2));

                    if (result == 0) {
                        result = -CardService.compareInts(priceDao.getCardTypeMultiplier(o1.cardType), priceDao.getCardTypeMultiplier(o2.cardType));
                        if (result == 0) {
                            result = CardService.compareInts(o1.id, o2.id);
                        }
                    }
                    return result;
                }
            });
            return result;
        }

        @Override
        public List<Card> getPreviousItems() {
            CardDao cardDao = appManager.getCardDao();
            TradeDao tradeDao = new TradeDao(mainActivity);
            List<Integer> wantedCards = tradeDao.getWantedCards();
            java.util.List<Card> result = new ArrayList<>();
            for (int cardId : wantedCards) {
                Card card = cardDao.findById(cardId);
                if (card != null) {
                    result.add(card);
                }
            }
            Collections.reverse(result);
            if (result.size() > MAX_PICKED_LIFO_ITEMS) {
                for (int i = MAX_PICKED_LIFO_ITEMS; i < result.size(); i++) {
                    Card extraCard = result.get(i);
                    tradeDao.deleteFromWanted(extraCard.id);
                }
            }

            return result;
        }

        @Override
        public CardService getCardService() {
            return appManager.getCardService();
        }

        @Override
        public void addItems(List<Card> selectedCards) {
            addToWantedCards(selectedCards);
            tradeView.addCardsFromSelector(selectedCards);
        }

        @Override
        public int getMaxItems() {
            return MAX_REQUESTED_ITEMS;
        }
    }

}
