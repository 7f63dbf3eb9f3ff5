/*
 * Computes card prices from a table of base prices keyed by overall. It adds a fixed seed to the
 * base price and scales the sum by a percentage chosen by card type. The Card overload passes the
 * card's type and overall to the typed overload.
 */
package com.solvenix.dogefut19.game;

import java.util.Map;

public class PriceDao {

    /**
     * Added to every table price before scaling.
     */
    public static final int ANTI_HACK_PRICE_SEED = 123456;
    /**
     * Maps an overall rating to its base price, kept as the map passed in.
     */
    private final Map<Integer, Integer> prices;

    public PriceDao(Map<Integer, Integer> prices) {
        this.prices = prices;
    }

    public int getCardPrice(Card card) {
        return getCardPrice(card.cardType, card.overall);
    }

    public int getCardPrice(CardType cardType, int overall) {
        // Computes (base + seed) * multiplier / 100 in int arithmetic, which truncates. For a base
        // of 1000 and a rare gold card: (1000 + 123456) * 110 / 100 = 136901. An overall missing
        // from the table makes get return null, and unboxing that null throws
        // NullPointerException.
        return (prices.get(overall)+ANTI_HACK_PRICE_SEED) * getCardTypeMultiplier(cardType) / 100;
    }

    /**
     * Returns percentages. Types not listed, such as the non-rare ones, get 100 and stay at the
     * base price. Rare gold, silver and bronze get 110. The other listed types range from 120 up
     * to 400 for TOTS_BRONZE.
     */
    public int getCardTypeMultiplier(CardType cardType) {
        switch (cardType) {
            case RARE_GOLD:
            case RARE_BRONZE:
            case RARE_SILVER:
                return 110;
            case TOTW_GOLD:
            case SWAP:
            case EUROPA:
                return 120;
            case PINK:
            case POTY:
            case SCREAM:
            case SWAP_REWARD:
            case EUROTOTW:
            case EUROPA_MOTM:
            case UCL_MOMENTS:
            case UCL_MOTM:
            case EUROPA_MOMENTS:
                return 130;
            case FUTTIE:
            case FS:
            case OTW:
            case PTGS:
            case CARNIBALL:
            case PTG:
                return 140;
            case ORANGE:
            case IMOTM:
            case MOTM:
            case HERO:
            case TOTYN:
            case TOTY:
            case FOF:
            case CHAMP:
            case BIR:
            case TOTGS:
                return 150;
            case FUTTIE2:
            case RB:
            case POTM:
            case POTMB:
            case POTMM:
            case TOTS_GOLD:
                return 160;
            case RED_GOLD:
            case RED_SILVER:
            case RTTF:
                return 170;
            case LEGEND:
            case LEGENDP:
                return 180;
            case SBC:
            case TOTW_SILVER:
            case FUTMAS:
            case FLASH:
            case PRO:
                return 200;
            case SBCP:
                return 210;
            case TOTS_SILVER:
                return 250;
            case TOTW_BRONZE:
                return 300;
            case TOTS_BRONZE:
                return 400;
            default:
                return 100;

        }
    }
}
