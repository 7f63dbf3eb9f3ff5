package com.solvenix.dogefut19.jackpotfirebase;

import android.graphics.Bitmap;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards staked in one round of the card jackpot. A card's value is its price, and a player's
 * chance is the share of the round's value that the player staked.
 */
public class JackpotSkinBag {
    private final CardService cardService;
    private final String uid;

    private final List<JackpotSkin> skins = new ArrayList<>();
    /**
     * Value staked per player, in the order the players came in.
     */
    private final Map<String, Integer> playerPrices = new LinkedHashMap<>();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public JackpotSkinBag(CardService cardService, String uid) {
        this.cardService = cardService;
        this.uid = uid;
    }

    /**
     * Returns false, and leaves the bag as it was, for a card this game does not know.
     */
    public boolean add(JackpotSkin skin) {
        Card card = cardService.getCardDao().findById(skin.getItemId());
        if (card == null) {
            return false;
        }
        int price = cardService.getCardPrice(card);
        skins.add(skin);
        Integer playerPrice = playerPrices.get(skin.getUid());
        playerPrices.put(skin.getUid(), (playerPrice == null ? 0 : playerPrice) + price);
        return true;
    }

    /**
     * The picture shown for a player in the draw.
     */
    public void setBitmap(String uid, Bitmap bitmap) {
        bitmaps.put(uid, bitmap);
    }

    public Bitmap getBitmap(String uid) {
        return bitmaps.get(uid);
    }

    public List<JackpotSkin> getSkins() {
        return skins;
    }

    /**
     * The value each player staked, in the order the players came in.
     */
    public Map<String, Integer> getPlayerPrices() {
        return playerPrices;
    }

    public int getPlayersCount() {
        return playerPrices.size();
    }

    public int getSkinsCount() {
        return skins.size();
    }

    public int getMyItemsCount() {
        int count = 0;
        for (JackpotSkin skin : skins) {
            if (uid.equals(skin.getUid())) {
                count++;
            }
        }
        return count;
    }

    public int getMyItemsPrices() {
        Integer myPrices = playerPrices.get(uid);
        return myPrices == null ? 0 : myPrices;
    }

    public int getTotalSC() {
        int total = 0;
        for (int price : playerPrices.values()) {
            total += price;
        }
        return total;
    }

    /**
     * From 0 to 100.
     */
    public double getMyChance() {
        int total = getTotalSC();
        if (total == 0) {
            return 0;
        }
        return 100.0 * getMyItemsPrices() / total;
    }

    /**
     * My staked cards as they are in the inventory; cards no longer there are left out.
     */
    public List<InventoryCard> getMyItems() {
        List<InventoryCard> myItems = new ArrayList<>();
        for (JackpotSkin skin : skins) {
            if (uid.equals(skin.getUid())) {
                InventoryCard inventoryCard = cardService.getInventoryCard(skin.getId());
                if (inventoryCard != null) {
                    myItems.add(inventoryCard);
                }
            }
        }
        return myItems;
    }
}
