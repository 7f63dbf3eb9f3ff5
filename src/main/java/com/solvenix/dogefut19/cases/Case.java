/*
 * Holds the settings of one openable pack, scratch card, case, llama, wheel or player pick: its
 * type, league and nation filters, a long set of per-category guarantee and chance values, display
 * data and its price. Each type check compares caseType with a single CaseType constant. The base
 * price is stored offset by a fixed seed and handed back with the seed added, while a promo price,
 * once set, takes its place in getPrice.
 */
package com.solvenix.dogefut19.cases;

import com.solvenix.dogefut19.utils.AbstractBean;

public class Case extends AbstractBean {

    /**
     * Offset kept between the stored price field and every price read back; setAntiHackPrice
     * subtracts it and both getters add it again.
     */
    private final int ANTI_HACK_SEED = 1111;

    public CaseType caseType;

    public Integer leagueId;
    public Integer nationId;
    public Integer rankGuarantee;
    public String name;

    public boolean hidden;
    public int maxOverallPlayerPick;
    public int minOverallPlayerPick;

    public int totwGuarantee;

    public int lastTotwGuarantee;

    public int totsGuarantee;
    public int totksGuarantee;
    public int oldTotwGuarantee;
    public int otwGuarantee;
    public int redGuarantee;
    public int motmGuarantee;
    public int goldGuarantee;
    public int silverGuarantee;
    public int totgsChance;
    public int totwChance;
    public int totsChance;
    public int otwChance;

    public int birGuarantee;
    public int bronzeGuarantee;

    public int defenderGuarantee;
    public int forwardGuarantee;
    public int midfielderGuarantee;
    public int goalkeeperGuarantee;

    public int specialGuarantee;
    public String fileName;

    public int summerTransfer;
    public int motmChance;
    public int screamChance;
    public int screamGuarantee;
    public int silverChance;
    public int bronzeChance;
    public int goldChance;
    public int greenGuarantee;
    public PackSubType packSubType;
    public int chlGuarantee;
    public int ratingsRefreshGuarantee;
    public int tots92Guarantee;
    public int optimusGuarantee;
    public int totw84Guarantee;
    public int legendGuarantee;
    public int legendChance;
    public int ptgGuarantee;
    public int pacGuarantee;
    public int phyGuarantee;
    public int shoGuarantee;
    public int driGuarantee;
    public String textColor;
    public int totyGuarantee;
    public int totyChance;
    public int playerCount;
    public int undroppableGuarantee;
    public int swapChance;
    public int futmasGuarantee;
    public int futmasChance;
    public int futureChance;

    public enum CaseType {
        PACK, SCRATCH, CASE, LLAMA, WHEEL, PLAYER_PICK
    }

    public boolean isScratch() {
        return caseType==CaseType.SCRATCH;
    }

    public boolean isCase() {
        return caseType==CaseType.CASE;
    }

    public boolean isLlama() {
        return caseType==CaseType.LLAMA;
    }

    public boolean isWheel() {
        return caseType==CaseType.WHEEL;
    }

    public boolean isPlayerPick() {
        return caseType==CaseType.PLAYER_PICK;
    }

    /**
     * Takes the real price and stores it minus 1111, so setAntiHackPrice(500) stores -611 and
     * getPrice then returns 500.
     */
    public void setAntiHackPrice(int price) {
        this.price = price - ANTI_HACK_SEED;
    }
    public void setPromoPrice(int price) {
        this.hasPromo = true;
        this.promoPrice = price;
    }

    /**
     * Once setPromoPrice has run, the promo price wins; nothing shown here clears hasPromo again.
     */
    public int getPrice() {
        return hasPromo ? this.promoPrice : this.price + ANTI_HACK_SEED;
    }

    /**
     * Ignores any promo, e.g. for showing the normal price next to a promo price.
     */
    public int getPriceNoPromo() {
        return this.price + ANTI_HACK_SEED;
    }

    private boolean hasPromo;
    private int price;
    private int promoPrice;

    /**
     * Stores the value as given, without subtracting the seed; getPrice then adds 1111, so
     * setPrice(500) reads back as 1611.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isPack() {
        return caseType == CaseType.PACK;
    }

    /**
     * A playerCount of 0 means unset and falls back to 12 players.
     */
    public int getPlayersCount() {
        return playerCount == 0 ? 12 : playerCount;
    }
}
