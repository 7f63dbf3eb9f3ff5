/*
 * Runs the end of a card jackpot round. startDraw first moves the cards between inventories. It
 * then builds a strip of player indices drawn with the seed and pins the server's winner at
 * WINNER_POSITION. It starts the spinner and posts showResult for when the spin ends. wonItems is
 * filled during the card move and later feeds the won-cards grid. leaveRoom cancels the posted
 * result and stops the spinner; the OK button calls it before going back to the room.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.draw.GameView;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.jackpot.MultiplayerGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The end of a card jackpot round. The server has named the winner and sent the seed of the
 * draw; the spinner, seeded with it, runs over the players (each shown as often as the value of
 * the cards they staked makes likely) and stops on the winner. The cards change hands as soon as
 * the draw starts: the winner keeps their own cards and gets everybody else's, the others lose
 * the cards they staked.
 */
public class JackpotOnlineGame {
    private static final String TAG = "Jackpot";

    private final FirebaseActivity activity;
    private final JackpotSkinBag jackpotSkinBag;
    private final String uid;
    /**
     * Uid of the winner named by the server; comparing it with uid decides who gets the cards.
     */
    private final String victorId;
    private final Handler handler = new Handler();
    private GameView moveBox;
    /**
     * The winner's cards: their own staked ones plus one new inventory entry for every other
     * player's skin. This stays empty for a loser.
     */
    private List<InventoryCard> wonItems = new ArrayList<>();

    public JackpotOnlineGame(FirebaseActivity activity, JackpotSkinBag jackpotSkinBag, String uid, String victorId) {
        this.activity = activity;
        this.jackpotSkinBag = jackpotSkinBag;
        this.uid = uid;
        this.victorId = victorId;
    }

    public void startDraw(long seed) {
        AppManager appManager = ((OpenPackApplication) activity.getApplicationContext()).getAppManager();
        final CardService cardService = appManager.getCardService();
        // Cards change hands before the spinner starts, so leaving during the spin does not undo
        // the transfer.
        moveCards(cardService, appManager.getStateService());

        // A player's chance to fill a box is the value they staked over the round's value.
        List<String> players = new ArrayList<>(jackpotSkinBag.getPlayerPrices().keySet());
        int[] values = new int[players.size()];
        for (int i = 0; i < players.size(); i++) {
            values[i] = jackpotSkinBag.getPlayerPrices().get(players.get(i));
        }
        // pickWeighted turns the weights into ranges of tickets. With values {30, 10} and a total
        // of 40, tickets 0 to 29 pick index 0 and tickets 30 to 39 pick index 1. A total of 0 or
        // less makes every index equally likely.
        int total = jackpotSkinBag.getTotalSC();
        // This Random is advanced by the STRIP_LENGTH draws and then handed to the spinner as it
        // stands.
        Random random = new Random(seed);
        int[] strip = new int[MultiplayerGame.STRIP_LENGTH];
        for (int i = 0; i < MultiplayerGame.STRIP_LENGTH; i++) {
            strip[i] = MultiplayerGame.pickWeighted(random, values, total);
        }
        // GameView always stops with this slot under the marker, so the winner's index overwrites
        // whatever was drawn here. A victorId missing from players puts -1 here.
        strip[MultiplayerGame.WINNER_POSITION] = players.indexOf(victorId);
        Log.i(TAG, "draw won by " + victorId);

        int size = (int) activity.getResources().getDimension(R.dimen.cases_draw_column_width);
        Map<Integer, Bitmap> images = new HashMap<>();
        for (int i = 0; i < players.size(); i++) {
            Bitmap bitmap = jackpotSkinBag.getBitmap(players.get(i));
            // A player without a bitmap gets a square box in a colour cycled by index. Index 5,
            // for example, takes COLORS[1].
            if (bitmap == null) {
                bitmap = MultiplayerGame.createBox(getPlayerName(players.get(i)), MultiplayerGame.COLORS[i % MultiplayerGame.COLORS.length], size, size);
            }
            images.put(i, bitmap);
        }

        // Kept in a field so leaveRoom can stop its rendering.
        moveBox = activity.findViewById(R.id.jackpot_draw).findViewById(R.id.move_box);
        activity.startPlaying();
        moveBox.start(new GameView.TickerPlayer() {
            @Override
            public void startPlayingTick() {
                activity.startPlayingTick();
            }
        }, images, strip, appManager.getStateService().isSoundOn(), random);

        // Fires once the SPIN_MILLIS spin has run. leaveRoom cancels it if it has not fired yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult(cardService);
            }
        }, MultiplayerGame.SPIN_MILLIS);
    }

    public void leaveRoom() {
        handler.removeCallbacksAndMessages(null);
        // moveBox is still null if startDraw never ran.
        if (moveBox != null) {
            moveBox.stopRendering();
        }
    }

    private void moveCards(CardService cardService, StateService stateService) {
        List<InventoryCard> myItems = jackpotSkinBag.getMyItems();
        // Jackpot stats are counted only when this player staked at least one card.
        if (jackpotSkinBag.getMyItemsCount() > 0) {
            stateService.increasePlayedJackpotsWithCards();
            stateService.addJackpotCardBetCoins(jackpotSkinBag.getMyItemsPrices());
        }
        if (uid.equals(victorId)) {
            // The winner's own staked cards never left the inventory, so the copied list holds the
            // same entries.
            wonItems = new ArrayList<>(myItems);
            for (JackpotSkin skin : jackpotSkinBag.getSkins()) {
                if (!uid.equals(skin.getUid())) {
                    int inventoryId = cardService.addToInventory(skin.getItemId());
                    wonItems.add(cardService.getInventoryCard(inventoryId));
                }
            }
            // The win is recorded at the whole round's value, the winner's own stake included.
            stateService.addJackpotCardWinCoins(jackpotSkinBag.getTotalSC());
        } else {
            // A loser's staked cards are removed from their inventory one by one.
            for (InventoryCard inventoryCard : myItems) {
                cardService.removeFromInventory(inventoryCard);
            }
        }
    }

    /**
     * Returns the name on the first of this player's skins that has one, or the uid itself if none
     * does.
     */
    private String getPlayerName(String playerUid) {
        for (JackpotSkin skin : jackpotSkinBag.getSkins()) {
            if (playerUid.equals(skin.getUid()) && skin.getName() != null) {
                return skin.getName();
            }
        }
        return playerUid;
    }

    private void showResult(final CardService cardService) {
        boolean iWon = uid.equals(victorId);
        TextView whoWon = activity.findViewById(R.id.who_won);
        whoWon.setText(iWon ? activity.getString(R.string.you_win) : getPlayerName(victorId));

        final View okButton = activity.findViewById(R.id.jackpot_ok_button);
        final View viewWonButton = activity.findViewById(R.id.jackpot_view_won_skins);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending work and stops the spinner before leaving, so nothing from
                // this round runs afterwards.
                leaveRoom();
                okButton.setVisibility(View.GONE);
                viewWonButton.setVisibility(View.GONE);
                activity.backToGameInRoom();
            }
        });
        // Only the winner gets the button that shows the won cards.
        if (iWon) {
            viewWonButton.setVisibility(View.VISIBLE);
            viewWonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GridView gridView = activity.findViewById(R.id.screen_winning_skins).findViewById(R.id.gridview);
                    gridView.setAdapter(new WinningSkinsAdapter(activity, wonItems, cardService));
                    // Back from the won cards goes into the room by itself, so the round's buttons
                    // go now: OK would enter it a second time.
                    okButton.setVisibility(View.GONE);
                    viewWonButton.setVisibility(View.GONE);
                    activity.gotoWinningSkins();
                }
            });
        }
    }
}
