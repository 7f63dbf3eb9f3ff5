/*
 * Encodes trade actions as binary messages and decodes incoming ones into calls on a
 * TradeRemoteMessageReceiver. Each send method picks a one-letter code and goes through the
 * five-argument sendMessage, which checks the network, writes a 14-byte header plus 12 bytes per
 * card and sends it reliably through the MultiplayerGameInterface. onRealTimeMessageReceived
 * checks the length, reads the same layout in the same order, resolves card ids through the card
 * DAO and dispatches on the code. setMultiplayerGameInterface has to run before sending, starting
 * or leaving, since those all use that field.
 */
package com.solvenix.dogefut19.trading;

import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.googlegames.MultiplayerGame;
import com.solvenix.dogefut19.googlegames.MultiplayerGameInterface;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GoogleGamesTradeModel implements MultiplayerGame, TradeModel {
    /**
     * Returned by getVariant and given to ChooseOpponentPresenter, so trade rooms share this
     * value.
     */
    public static final int TRADE_VARIANT = 998;

    static final String TAG = "smok";
    private MainActivity mainActivity;
    private TradeRemoteMessageReceiver tradeRemoteMessageReceiver;
    private MultiplayerGameInterface multiplayerGameInterface;

    public GoogleGamesTradeModel(MainActivity mainActivity, TradeRemoteMessageReceiver tradeRemoteMessageReceiver) {
        this.mainActivity = mainActivity;
        this.tradeRemoteMessageReceiver = tradeRemoteMessageReceiver;
    }

    @Override
    public void setMultiplayerGameInterface(MultiplayerGameInterface multiplayerGameInterface) {
        this.multiplayerGameInterface = multiplayerGameInterface;
    }

    /**
     * Message layout: type char (1 byte), id (int), money (long), emoticon (1 byte),
     * then 12 bytes per card: card id, inventory id and changed position index.
     */
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        byte[] bytes = realTimeMessage.getMessageData();
        ByteBuffer wrap = ByteBuffer.wrap(bytes);


        // Header is 1 + 4 + 8 + 1 = 14 bytes; a 38-byte message (header plus two cards) passes,
        // while a 20-byte one is dropped silently.
        if (bytes.length < 14 || (bytes.length - 14) % 12 != 0) {
            return;
        }

        List<InventoryCard> newItems = new ArrayList<>();

        // Reads must follow sendMessage's write order exactly; both sides use ByteBuffer's default
        // big-endian order, and the single byte widens back to the code letter.
        char message = (char) wrap.get();
        int id = wrap.getInt();
        long money = wrap.getLong();
        byte emoticonId = wrap.get();

        Log.i(TAG, "received message:" + message);
        Log.i(TAG, "received money:" + money);
        Log.i(TAG, "received id:" + id);

        // The length check guarantees whole 12-byte records, so each pass reads exactly three
        // ints.
        while (wrap.hasRemaining()) {
            InventoryCard inventoryCard = new InventoryCard();
            int cardId = wrap.getInt();
            int inventoryId = wrap.getInt();
            int changedPosition = wrap.getInt();

            Card item = mainActivity.getAppManager().getCardDao().findById(cardId);
            inventoryCard.card = item;
            inventoryCard.inventoryId = inventoryId;
            // One unknown card id aborts the whole message: nothing is dispatched and
            // handleCardNotFound takes the user out of the room.
            if(item == null) {
                handleCardNotFound();
                return;
            }
            // -1 means no changed position; any other value is mapped through
            // SquadBuilder.getPosByIndex.
            if(changedPosition != -1) {
                Log.i(TAG, "Changed position: " + changedPosition);
                inventoryCard.changedPosition = SquadBuilder.getPosByIndex(changedPosition);
                Log.i(TAG, "Changed position2: " + inventoryCard.changedPosition);
            }

            Log.i(TAG, "Card: " + cardId);

            newItems.add(inventoryCard);
        }

        // Every header field is read for every code, but each case uses only its own; unknown
        // codes do nothing.
        switch (message) {
            case 'X':
                tradeRemoteMessageReceiver.receiveCards(newItems);
                break;
            case 'D':
                tradeRemoteMessageReceiver.receiveRemoveCard(id);
                break;
            case 'P':
                tradeRemoteMessageReceiver.receiveProposal(newItems, money);
                break;
            case 'A':
                tradeRemoteMessageReceiver.receiveAcceptTrade();
                break;
            case 'R':
                tradeRemoteMessageReceiver.receiveRejectTrade();
                break;
            case 'B':
                // id carries a MessageType ordinal, so both sides need the same enum order;
                // out-of-range values are ignored.
                MessageType[] messageTypes = MessageType.values();
                if (id < 0 || id >= messageTypes.length) {
                    break;
                }
                ChatMessage chatMessage = new ChatMessage(messageTypes[id]);
                // cards stays null when the message carried none, matching sendChatMessage, which
                // sends no cards for null.
                if(!newItems.isEmpty()) {
                    chatMessage.cards = new ArrayList<>();
                    for (InventoryCard newItem : newItems) {
                        chatMessage.cards.add(newItem.card);
                    }
                }
                tradeRemoteMessageReceiver.receiveChatMessage(chatMessage);
                break;
            case 'M':
                tradeRemoteMessageReceiver.receiveMoney(money);
                break;
            case 'C':
                tradeRemoteMessageReceiver.receiveTradeConfirmation();
                break;
            case 'U':
                Emoticon[] emoticons = Emoticon.values();
                // emoticonId is a signed byte, so negatives as well as too-large values are
                // rejected.
                if (emoticonId < 0 || emoticonId >= emoticons.length) {
                    break;
                }
                Emoticon emoticon = emoticons[emoticonId];
                tradeRemoteMessageReceiver.receiveThumbUp(id, emoticon);
                break;
        }
    }

    /**
     * Shows an error, leaves the room and returns to the trader chooser.
     */
    public void handleCardNotFound() {
        Toast.makeText(mainActivity.getApplicationContext(), R.string.unknown_skin,
                Toast.LENGTH_LONG).show();
        leaveTradeRoom();
        mainActivity.gotoChooseTrader(false);
    }

    @Override
    public void startGame() {
        tradeRemoteMessageReceiver.startGame(multiplayerGameInterface.getParticipant(), multiplayerGameInterface.getSecondParticipant());
    }

    @Override
    public void onSecondPlayerLeftRoom() {
        tradeRemoteMessageReceiver.secondTraderDisconnectedFromRoom();
    }

    @Override
    public void leaveTradeRoom() {
        multiplayerGameInterface.leaveGameRoom();
    }

    public void sendMessage(char message) {
        // Sends a header-only 14-byte message with zero money and id.
        sendMessage(message, null, 0, 0);
    }

    public void sendMessage(char message, List<InventoryCard> cards, long money, int id) {
        // VERY_HAPPY only fills the emoticon byte; receivers read it for 'U' alone.
        sendMessage(message, cards, money, id, Emoticon.VERY_HAPPY);
    }

    public void sendMessage(char message, List<InventoryCard> cards, long money, int id, Emoticon emoticon) {
        // Without network nothing is sent; the user is taken out of the room and back to the
        // trader chooser.
        if (!new ActivityUtils(mainActivity).isNetworkAvailable()) {
            Toast.makeText(mainActivity.getApplicationContext(), R.string.network_error,
                    Toast.LENGTH_LONG).show();
            leaveTradeRoom();
            mainActivity.gotoChooseTrader(false);
            return;
        }


        if (cards == null) {
            cards = new ArrayList<>();
        }

        int messageLength = 14;
        // Sized exactly, so array() returns just the message; three cards give 14 + 36 = 50 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(messageLength + cards.size() * (12));

        Log.i(TAG, "send message:" + message);
        Log.i(TAG, "send id:" + id);
        Log.i(TAG, "send money:" + money);
        Log.i(TAG, "send emoticon:" + emoticon.ordinal());

        // The cast keeps the low 8 bits, enough for the ASCII code letters used here.
        buffer.put((byte) (message));
        buffer.putInt(id);
        buffer.putLong(money);
        buffer.put((byte) emoticon.ordinal());


        for (InventoryCard card : cards) {
            buffer.putInt(card.card.id);
            buffer.putInt(card.inventoryId);
            // The receiver treats -1 here as no changed position.
            buffer.putInt(SquadBuilder.getIndexOfPos(card.changedPosition));
        }
        multiplayerGameInterface.sendReliableMessage(buffer.array());
    }

    @Override
    public void sendAcceptTrade() {
        Log.i(TAG, "sendAcceptTrade");
        sendMessage('A');
    }

    @Override
    public void sendRejectTrade() {
        Log.i(TAG, "sendRejectTrade");
        sendMessage('R');
    }

    @Override
    public void sendCards(List<InventoryCard> cards) {
        sendMessage('X', cards, 0, 0);
    }

    @Override
    public void removeCard(int id) {
        sendMessage('D', null, 0, id);
    }

    @Override
    public void sendChatMessage(ChatMessage chatMessage) {
        List<InventoryCard> inventoryCards = null;
        if(chatMessage.cards != null) {
            inventoryCards = new ArrayList<>();
            for (Card card : chatMessage.cards) {
                InventoryCard inventoryCard = new InventoryCard();
                inventoryCard.card = card;
                // Chat cards reuse the card id as inventoryId; the receiver keeps only the card
                // itself.
                inventoryCard.inventoryId = card.id;
                inventoryCards.add(inventoryCard);
            }
        }

        // The chat type travels as its ordinal in the id field.
        sendMessage('B', inventoryCards, chatMessage.money, chatMessage.messageType.ordinal());
    }

    @Override
    public void sendTradeConfirmation() {
        Log.i(TAG, "sendTradeConfirmation");
        sendMessage('C');
    }

    @Override
    public void sendProposal(List<InventoryCard> cards, long money) {
        sendMessage('P', cards, money, 0);
    }

    @Override
    public void sendThumbUp(int id, Emoticon emoticon) {
        sendMessage('U', null, 0, id, emoticon);
    }

    @Override
    public void sendMoney(long money) {
        sendMessage('M', null, money, 0);
    }

    @Override
    public int getVariant() {
        return TRADE_VARIANT;
    }
}
