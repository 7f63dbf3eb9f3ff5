/*
 * Bulk-sell helper over CardService's inventory list. removeCards picks the cards of one of six
 * groups and hands them to a callback, and getStats totals the same groups using CardService
 * prices. Both skip favorite and on-sale cards. Both count a card as a duplicate only when it
 * directly follows an entry with the same card id, so equal cards that are not adjacent in the
 * list are not duplicates. The groups are bronze, silver, gold, then duplicate bronze, silver and
 * gold, in the order of num and of the stats list.
 */
package com.solvenix.dogefut19.game;

import java.util.Arrays;
import java.util.List;

public class MultiSellService {

    private CardService cardService;

    public MultiSellService(CardService cardService) {
        this.cardService = cardService;
    }

    /**
     * num 0 to 2 sells every bronze, silver or gold card. num 3 to 5 sells only those cards of the
     * matching tier whose card id equals the previous entry's. Any other num sells nothing. For
     * example, with num 4 and two adjacent silver entries of one card id, only the second entry is
     * sold.
     */
    public void removeCards(int num, MultiSellCallBack multiSellCallBack) {
        InventoryCard last = null;
        for (InventoryCard inventoryCard : cardService.getInventoryList()) {
            boolean remove = false;
            if (!inventoryCard.favorite && !inventoryCard.onSale) {
                if (inventoryCard.card.isBronze() && num == 0 ||
                        inventoryCard.card.isSilver() && num == 1 ||
                        inventoryCard.card.isGold() && num == 2
                        ) {
                    remove = true;
                }
                if (last != null && last.card.id == inventoryCard.card.id) {
                    if (inventoryCard.card.isBronze() && num == 3 ||
                            inventoryCard.card.isSilver() && num == 4 ||
                            inventoryCard.card.isGold() && num == 5
                            ) {
                        remove = true;
                    }
                }
                if (remove) {
                    // A true result from the callback means a refresh is needed. It ends the loop
                    // at once, so the remaining entries are not visited.
                    boolean refreshRequired = multiSellCallBack.sellCard(inventoryCard);
                    if (refreshRequired) {
                        return;
                    }
                }
            }
            // last is updated even for skipped favorite or on-sale entries, so such an entry still
            // acts as the previous card for the next duplicate check.
            last = inventoryCard;
        }
    }

    /**
     * Returns six stats in group order. A duplicate card is counted both in its tier group and in
     * that tier's duplicate group. Cards that are not bronze, silver or gold are counted nowhere.
     */
    public List<MultiSellStats> getStats() {
        MultiSellStats bronzeStats = new MultiSellStats();
        MultiSellStats silverStats = new MultiSellStats();
        MultiSellStats goldStats = new MultiSellStats();
        MultiSellStats bronzeDupStats = new MultiSellStats();
        MultiSellStats silverDupStats = new MultiSellStats();
        MultiSellStats goldDupStats = new MultiSellStats();

        InventoryCard last = null;
        for (InventoryCard inventoryCard : cardService.getInventoryList()) {
            if (!inventoryCard.favorite && !inventoryCard.onSale) {
                int price = cardService.getCardPrice(inventoryCard.card);
                if (inventoryCard.card.isBronze()) {
                    addStat(bronzeStats, inventoryCard, price);
                } else if (inventoryCard.card.isSilver()) {
                    addStat(silverStats, inventoryCard, price);
                } else if (inventoryCard.card.isGold()) {
                    addStat(goldStats, inventoryCard, price);
                }

                if (last != null && last.card.id == inventoryCard.card.id) {
                    if (inventoryCard.card.isBronze()) {
                        addStat(bronzeDupStats, inventoryCard, price);
                    } else if (inventoryCard.card.isSilver()) {
                        addStat(silverDupStats, inventoryCard, price);
                    } else if (inventoryCard.card.isGold()) {
                        addStat(goldDupStats, inventoryCard, price);
                    }
                }
            }
            last = inventoryCard;
        }

        return Arrays.asList(bronzeStats, silverStats, goldStats, bronzeDupStats, silverDupStats, goldDupStats);
    }

    /**
     * Works for any group. bestCard keeps the first card added. The sum is a long, so many int
     * prices cannot overflow it.
     */
    private void addStat(MultiSellStats stats, InventoryCard inventoryCard, int price) {
        stats.howManyCards++;
        stats.howManySc += price;
        if (stats.bestCard == null) {
            stats.bestCard = inventoryCard;
        }
    }

    /**
     * Totals for one group: the number of cards, their summed price, and the first card met.
     */
    public static class MultiSellStats {
        public int howManyCards;
        public long howManySc;
        public InventoryCard bestCard;

        @Override
        public String toString() {
            return howManyCards + "," + howManySc + "," + getBestCardInfo();
        }

        /**
         * Returns null for an empty group, so toString shows the text null.
         */
        private String getBestCardInfo() {
            if (bestCard != null) {
                return bestCard.card.name + "(" + bestCard.card.overall + ")";
            }
            return null;
        }
    }

    /**
     * Sells one card. Returning true ends removeCards early.
     */
    public interface MultiSellCallBack {
        boolean sellCard(InventoryCard inventoryCard);
    }

}
