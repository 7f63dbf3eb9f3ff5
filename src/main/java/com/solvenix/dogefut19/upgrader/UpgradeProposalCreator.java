/*
 * Builds up to five random upgrade targets for a card and rolls whether an upgrade succeeds.
 * getProposals prices the start card once. For each tier 0–4 it looks for non-old cards of the
 * constructor's card type whose price, as a percent of the start price, lies in a narrow band, and
 * falls back to a wider one if none does. A card picked at random from the matches becomes an
 * UpgradeProposal, holding the card and that percent as its multiplier. upgrade turns a multiplier
 * into a success chance of 100 divided by it.
 */
package com.solvenix.dogefut19.upgrader;

import android.util.Log;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.PriceDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UpgradeProposalCreator {

    /**
     * Each tier has a narrow band around a target percent (140–160 around 150) plus a wider _LOW
     * fallback. The fallbacks 101–180, 181–300, 301–450, 451–600 and 601–800 are adjacent, and
     * each narrow band lies inside its own fallback.
     */
    private int START_PRICE_PERCENT = 140;
    private int END_PRICE_PERCENT = 160;

    private int START_PRICE_PERCENT_LOW = 101;
    private int END_PRICE_PERCENT_LOW = 180;

    private int START_PRICE_PERCENT2 = 190;
    private int END_PRICE_PERCENT2 = 210;

    private int START_PRICE_PERCENT2_LOW = 181;
    private int END_PRICE_PERCENT2_LOW = 300;

    private int START_PRICE_PERCENT3 = 380;
    private int END_PRICE_PERCENT3 = 420;

    private int START_PRICE_PERCENT3_LOW = 301;
    private int END_PRICE_PERCENT3_LOW = 450;

    private int START_PRICE_PERCENT4 = 480;
    private int END_PRICE_PERCENT4 = 520;

    private int START_PRICE_PERCENT4_LOW = 451;
    private int END_PRICE_PERCENT4_LOW = 600;

    private int START_PRICE_PERCENT5 = 680;
    private int END_PRICE_PERCENT5 = 720;

    private int START_PRICE_PERCENT5_LOW = 601;
    private int END_PRICE_PERCENT5_LOW = 800;



    private CardDao itemDao;
    private PriceDao priceDao;
    private Random random;
    private CardType cardType;

    /**
     * multiplier is the proposed card's price as a truncated integer percent of the start card's
     * price.
     */
    public static class UpgradeProposal {
        public int multiplier;
        public InventoryCard proposalItem;
    }

    public UpgradeProposalCreator(Random random, CardDao itemDao, PriceDao priceDao, CardType cardType) {
        this.itemDao = itemDao;
        this.priceDao = priceDao;
        this.random = random;
        this.cardType = cardType;
    }

    /**
     * Map keys are tier indices 0–4. A tier is absent when neither of its bands matches any card,
     * and the map is empty when no tier matches. The start card's price must be non-zero, or the
     * integer divisions below throw ArithmeticException.
     */
    public Map<Integer, UpgradeProposal> getProposals(InventoryCard startItem) {
        Map<Integer, UpgradeProposal> upgradeProposalMap = new HashMap<>();

        int startItemPrice = priceDao.getCardPrice(startItem.card);
        createUpgradeProposal(0, upgradeProposalMap, startItemPrice, START_PRICE_PERCENT, END_PRICE_PERCENT, START_PRICE_PERCENT_LOW, END_PRICE_PERCENT_LOW);
        createUpgradeProposal(1, upgradeProposalMap, startItemPrice, START_PRICE_PERCENT2, END_PRICE_PERCENT2, START_PRICE_PERCENT2_LOW, END_PRICE_PERCENT2_LOW);
        createUpgradeProposal(2, upgradeProposalMap, startItemPrice, START_PRICE_PERCENT3, END_PRICE_PERCENT3, START_PRICE_PERCENT3_LOW, END_PRICE_PERCENT3_LOW);
        createUpgradeProposal(3, upgradeProposalMap, startItemPrice, START_PRICE_PERCENT4, END_PRICE_PERCENT4, START_PRICE_PERCENT4_LOW, END_PRICE_PERCENT4_LOW);
        createUpgradeProposal(4, upgradeProposalMap, startItemPrice, START_PRICE_PERCENT5, END_PRICE_PERCENT5, START_PRICE_PERCENT5_LOW, END_PRICE_PERCENT5_LOW);

        return upgradeProposalMap;
    }

    // Tries the narrow price range first and falls back to the wider one.
    private void createUpgradeProposal(int i, Map<Integer, UpgradeProposal> upgradeProposalMap, int startItemPrice, int start_price_percent, int end_price_percent,int start_price_percent_low, int end_price_percent_low) {
        UpgradeProposal upgradeProposal = getUpgradeProposal(startItemPrice, start_price_percent, end_price_percent);
        if (upgradeProposal == null) {
            upgradeProposal = getUpgradeProposal(startItemPrice, start_price_percent_low, end_price_percent_low);
        }
        if (upgradeProposal != null) {
            upgradeProposalMap.put(i, upgradeProposal);
        }
    }

    private UpgradeProposal getUpgradeProposal(int startItemPrice, int startPricePercent, int endPricePercent) {
        List<InventoryCard> inventoryBetterPerCutLanguageList = new ArrayList<>();
        for (Card card : itemDao.getList()) {
            if (!card.old && cardType == card.cardType) {
                // Integer division truncates. With a start price of 1000, a card at 1459 gives 145
                // and one at 1609 gives 160, so tier 0's narrow band accepts prices 1400 to 1609.
                int percentPrice = 100 * priceDao.getCardPrice(card) / startItemPrice;
                // Both bounds are inclusive. The lowest bound anywhere is 101, so the start card
                // itself, or any card at the same price (percent 100), never qualifies.
                if (percentPrice >= startPricePercent && percentPrice <= endPricePercent) {
                    InventoryCard inventoryCard = new InventoryCard();
                    inventoryCard.card = card;
                    inventoryBetterPerCutLanguageList.add(inventoryCard);
                }
            }
        }

        if (inventoryBetterPerCutLanguageList.size() > 0) {
            // The pick is uniform over the matches and advances the shared Random.
            InventoryCard inventoryCard2 = inventoryBetterPerCutLanguageList.get(random.nextInt(inventoryBetterPerCutLanguageList.size()));
            // Recomputed for the chosen card, so it equals the percent that passed the band test.
            int multiplier = 100 * priceDao.getCardPrice(inventoryCard2.card) / startItemPrice;

            UpgradeProposal upgradeProposal = new UpgradeProposal();
            upgradeProposal.proposalItem = inventoryCard2;
            upgradeProposal.multiplier = multiplier;
            return upgradeProposal;
        }
        return null;
    }

    public boolean upgrade(int multiplier) {
        // A multiplier of 150 gives a chance of 0.667. Since nextFloat returns a value in [0, 1),
        // the upgrade then succeeds about two times in three. Any multiplier of 100 or less gives
        // a chance of at least 1 and always succeeds.
        float chance = 100.0f / multiplier;
        Log.i("smok", "chance: " + chance);

        if (chance >= random.nextFloat()) {
            return true;
        }

        return false;
    }
}
