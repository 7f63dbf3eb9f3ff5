/*
 * Describes each card category with a display label and four text colours, and maps each category
 * to its drawables and screen names. The enum constants carry only the label and the colours.
 * Every other lookup is computed by comparing `this` against fixed sets of constants. The three
 * image lookups (full card, half card and mini card) share one structure. Each starts from the
 * non-rare silver drawable and overwrites it per constant. Constants without a case end at 0, so a
 * caller must treat 0 as "no image". The predicates group constants into tiers and categories that
 * overlap, for example TOTW_GOLD is both gold and TOTW.
 */
package com.solvenix.dogefut19.game;

import com.solvenix.dogefut19.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant passes, in order, a display label and then the colours for the card name, the
 * overall-and-position text, the properties text and the small-board position text. The colours
 * are "#rrggbb" strings. The switch statements below must be kept in step when a constant is
 * added: a new constant with no case in them gets 0 from all three image lookups.
 */
public enum CardType {
    /**
     * Most constants repeat one colour four times. The exceptions are SWAP, whose overall colour
     * differs, and SCREAM, RED_GOLD, RED_SILVER, TOTY and TOTYN, whose last (small-board position)
     * colour differs from the other three.
     */
    OTW20("OTW FUT 20", "#e85766", "#e85766", "#e85766", "#e85766"),
    POTMM("MLS POTM", "#f5f5f5", "#f5f5f5", "#f5f5f5", "#f5f5f5"),
    EUROPA_MOMENTS("EUROPA MOMENTS", "#0c0c0c", "#0c0c0c", "#0c0c0c", "#0c0c0c"),
    EUROPA_MOTM("EUROPA MOTM", "#f5f5f5", "#f5f5f5", "#f5f5f5", "#f5f5f5"),
    UCL_MOTM("UCL MOTM", "#f5f5f5", "#f5f5f5", "#f5f5f5", "#f5f5f5"),
    UCL_MOMENTS("UCL MOMENTS", "#f5f5f5", "#f5f5f5", "#f5f5f5", "#f5f5f5"),
    CARNIBALL("CARNIBALL", "#ffe632", "#ffe632", "#ffe632", "#ffe632"),
    RARE_GOLD("RARE GOLD", "#000000", "#000000", "#000000", "#000000"),
    NONRARE_GOLD("NON-RARE GOLD", "#000000", "#000000", "#000000", "#000000"),
    CHAMP("UCL", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    EUROPA("EUROPA TOTGS/TOTKS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    LEGEND("ICON", "#5f4d12", "#5f4d12", "#5f4d12", "#5f4d12"),
    LEGENDP("OPTIMUS ICON", "#5f4d12", "#5f4d12", "#5f4d12", "#5f4d12"),
    OTW("OTW", "#ff4d8b", "#ff4d8b", "#ff4d8b", "#ff4d8b"),
    SBC("SBC", "#72c0ff", "#72c0ff", "#72c0ff", "#72c0ff"),
    /**
     * SWAP is the only constant whose overall-and-position colour differs from its name colour. So
     * getColorForCardName and getOverallAndPositionColor return different strings only here.
     */
    SWAP("SWAP", "#05b3c3", "#ffffff", "#05b3c3", "#05b3c3"),
    SWAP_REWARD("SWAP REWARD", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    PRO("PRO", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    TOTW_GOLD("TOTW GOLD", "#e9cc74", "#e9cc74", "#e9cc74", "#e9cc74"),
    TOTW_SILVER("TOTW SILVER", "#b0bcc8", "#b0bcc8", "#b0bcc8", "#b0bcc8"),
    TOTW_BRONZE("TOTW BRONZE", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    POTM("EPL POTM", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    FLASH("FLASHBACK", "#e4d7bc", "#e4d7bc", "#e4d7bc", "#e4d7bc"),
    POTMB("BUNDESLIGA POTM", "#f5f5f5", "#f5f5f5", "#f5f5f5", "#f5f5f5"),
    /**
     * Here the small-board position colour differs from the other three. So getSBPositionColor
     * returns "#ffffff" while the other colour getters return "#ff690d".
     */
    SCREAM("SCREAM", "#ff690d", "#ff690d", "#ff690d", "#ffffff"),
    RED_GOLD("FUT CHAMPS GOLD", "#e3cf83", "#e3cf83", "#e3cf83", "#1f2227"),
    RED_SILVER("FUT CHAMPS SILVER", "#bdc3c9", "#bdc3c9", "#bdc3c9", "#1f2227"),
    RTTF("RTTF", "#f5f5f5", "#f5f5f5", "#f5f5f5", "#f5f5f5"),
    EUROTOTW("EUROPA TOTW", "#f39200", "#f39200", "#f39200", "#f39200"),
    HERO("HERO", "#cbb8f9", "#cbb8f9", "#cbb8f9", "#cbb8f9"),
    FS("", "#c0ff36", "#c0ff36", "#c0ff36", "#c0ff36"),
    PTG("HEADLINERS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    RARE_SILVER("RARE SILVER", "#5c5c5c", "#5c5c5c", "#5c5c5c", "#5c5c5c"),
    NONRARE_SILVER("NON-RARE SILVER", "#5c5c5c", "#5c5c5c", "#5c5c5c", "#5c5c5c"),
    RARE_BRONZE("RARE BRONZE", "#412b18", "#412b18", "#412b18", "#412b18"),
    NONRARE_BRONZE("NON-RARE BRONZE", "#412b18", "#412b18", "#412b18", "#412b18"),
    POTY("POTY", "#c0ff36", "#c0ff36", "#c0ff36", "#c0ff36"),
    MOTM("MOTM", "#e6e6e6", "#e6e6e6", "#e6e6e6", "#e6e6e6"),
    SBCP("SBC PREMIUM", "#72c0ff", "#72c0ff", "#72c0ff", "#72c0ff"),
    TOTGS("TOTGS/TOTKS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    TOTY("TOTY", "#ebcd5b", "#ebcd5b", "#ebcd5b", "#111111"),
    TOTYN("TOTY NOMINEE", "#ebcd5b", "#ebcd5b", "#ebcd5b", "#111111"),
    /**
     * Labels are not unique: MOTM, IMOTM and ORANGE all show "MOTM", and FUTTIE and FUTTIE2 both
     * show "FUTTIE". A constant therefore cannot be recovered from its getName() value. Use the
     * enum's own name()/valueOf for lookups.
     */
    IMOTM("MOTM", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    FUTMAS("FUTMAS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    FUTTIE("FUTTIE", "#e6e6e6", "#e6e6e6", "#e6e6e6", "#e6e6e6"),

    /**
     * GREEN, TOTS_SILVER, TOTS_BRONZE, ORANGE, FUTTIE2, PTGS and FOF have no case in the three
     * image switches. Each of them gets 0 from getCardResourceId, getHalfCardResourceId and
     * getSBCardResourceId. The same is true of TOTW_BRONZE and IMOTM above.
     */
    GREEN("ST. PATRICK", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    BIR("FUT BIRTHDAY", "#12fcc6", "#12fcc6", "#12fcc6", "#12fcc6"),
    RB("RECORD BREAKER", "#b5fa10", "#b5fa10", "#b5fa10", "#b5fa10"),
    TOTS_GOLD("GOLD TOTS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    TOTS_SILVER("SILVER TOTS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    TOTS_BRONZE("BRONZE TOTS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    ORANGE("MOTM", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    PINK("FUTTIE WINNER", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    FUTTIE2("FUTTIE", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    PTGS("PTGS", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    FOF("FOF", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),

    /**
     * The three career constants are outside isBronze, isRegular and isTotw. In the image lookups,
     * the rare and non-rare ones reuse the regular bronze drawables. The TOTW one keeps the
     * non-rare silver default.
     */
    CAREER_NONRARE_BROZNE("NON-BRONZE CAREER", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    CAREER_RARE_BROZNE("RARE BRONZE CAREER", "#ffffff", "#ffffff", "#ffffff", "#ffffff"),
    CAREER_TOTW_BROZNE("TOTW CAREER", "#ffffff", "#ffffff", "#ffffff", "#ffffff");
    /**
     * Display label shown to the user, distinct from the constant identifier returned by the
     * enum's built-in name(). For example, LEGEND.getName() is "ICON" while LEGEND.name() is
     * "LEGEND".
     */
    private String name;
    /**
     * The four colour fields are assigned only by the constructor, so each constant's colours stay
     * fixed for the life of the process.
     */
    private String nameColor;
    private String overallAndPositionColor;
    private String propertiesColor;
    private String sbPositionColor;

    /**
     * Enum constructors run once per constant when the class loads. The argument order here must
     * match the order used in every constant declaration above.
     */
    CardType(String name, String nameColor, String overallAndPositionColor, String propertiesColor, String sbPositionColor) {
        this.name = name;
        this.nameColor = nameColor;
        this.overallAndPositionColor = overallAndPositionColor;
        this.propertiesColor = propertiesColor;
        this.sbPositionColor = sbPositionColor;
    }

    /**
     * False for exactly four constants: SBC, SBCP, PRO and OTW20. Every other type, including the
     * career and TOTS variants, counts as tradable.
     */
    public boolean isTradable() {
        return this != SBC && this != SBCP && this != PRO && this != OTW20;
    }

    /**
     * Only the six plain rare and non-rare bronze, silver and gold types qualify. TOTW, red and
     * career variants of the same tiers return false, unlike isBronze/isSilver/isGold, which also
     * accept the TOTW variants.
     */
    public boolean isRegular() {
        return this == RARE_BRONZE || this == NONRARE_BRONZE || this == RARE_SILVER || this == NONRARE_SILVER
                || this == RARE_GOLD || this == NONRARE_GOLD;
    }

    /**
     * Returns the fifth constructor argument. For SCREAM this is "#ffffff", although its other
     * three colours are "#ff690d".
     */
    public String getSBPositionColor() {
        return sbPositionColor;
    }

    /**
     * Returns the second constructor argument, the colour for the player-name text.
     */
    public String getColorForCardName() {
        return nameColor;
    }

    /**
     * Returns the third constructor argument. It differs from the name colour only for SWAP.
     */
    public String getOverallAndPositionColor() {
        return overallAndPositionColor;
    }

    /**
     * Returns the fourth constructor argument, the colour of the properties text.
     */
    public String getPropertiesColor() {
        return propertiesColor;
    }

    /**
     * Unlike isTradable, this does not exclude OTW20. So OTW20 is droppable but not tradable,
     * while SBC, SBCP and PRO are neither.
     */
    public boolean isDropable() {
        return this != SBC && this != CardType.SBCP && this != CardType.PRO;
    }



    /**
     * Builds a list of 45 types in a fixed display order that does not follow declaration order.
     * The list leaves out, among others, NONRARE_SILVER, NONRARE_BRONZE, TOTW_BRONZE, all TOTS
     * variants except gold, and the career types.
     */
    public static List<CardType> getStandardCardList() {
        // A new ArrayList is created on every call, so a caller may sort or remove entries without
        // affecting other callers.
        List<CardType> result = new ArrayList<>();
        result.add(CardType.OTW20);
        result.add(CardType.TOTY);
        result.add(CardType.TOTS_GOLD);
        result.add(CardType.LEGENDP);
        result.add(CardType.LEGEND);
        result.add(CardType.PRO);
        result.add(CardType.TOTYN);
        result.add(CardType.PINK);
        result.add(CardType.FUTTIE);

        result.add(CardType.CARNIBALL);
        result.add(CardType.RB);
        result.add(CardType.FS);
        result.add(CardType.TOTGS);
        result.add(CardType.RTTF);
        result.add(CardType.BIR);
        result.add(CardType.UCL_MOTM);
        result.add(CardType.UCL_MOMENTS);
        result.add(CardType.CHAMP);
        result.add(CardType.FUTMAS);
        result.add(CardType.PTG);
        result.add(CardType.MOTM);

        result.add(CardType.OTW);
        result.add(CardType.POTY);
        result.add(CardType.POTM);
        result.add(CardType.POTMB);
        result.add(CardType.POTMM);
        result.add(CardType.HERO);
        result.add(CardType.EUROTOTW);

        result.add(CardType.EUROPA_MOTM);
        result.add(CardType.EUROPA);
        result.add(CardType.EUROPA_MOMENTS);

        result.add(CardType.SBCP);
        result.add(CardType.SBC);

        result.add(CardType.RED_GOLD);

        result.add(CardType.SCREAM);
        result.add(CardType.SWAP_REWARD);
        result.add(CardType.FLASH);
        result.add(CardType.SWAP);
        result.add(CardType.TOTW_GOLD);
        result.add(CardType.RARE_GOLD);
        result.add(CardType.NONRARE_GOLD);
        result.add(CardType.RED_SILVER);
        result.add(CardType.TOTW_SILVER);
        result.add(CardType.RARE_SILVER);
        result.add(CardType.RARE_BRONZE);
        return result;
    }

    /**
     * Picks a pair of screen names by category and returns the first of the pair when num is 1.
     * Any other value, including 0, 2 or a negative number, returns the second.
     */
    public String getScreen(int num) {
        // Defaults used by every type not matched below, for example getScreen(2) on RARE_GOLD
        // returns "screen2".
        String screen1 = "screen1";
        String screen2 = "screen2";
        if (this == SCREAM) {
            screen2 = "screen_orange2";
            screen1 = "screen_orange1";
        } else if (this == OTW) {
            screen2 = "screen_otw2";
            screen1 = "screen_otw1";
        } else if (this == HERO || this == CardType.PTGS) {
            screen1 = "screen_hero1";
            screen2 = "screen_hero2";
        } else if (this == LEGEND || this == LEGENDP) {
            screen1 = "screen_icon1";
            screen2 = "screen_icon2";
        } else if (this == PRO) {
            screen2 = "screen_otw2";
            screen1 = "screen_otw1";
        } else if (this == CardType.BIR) {
            screen2 = "screen_bir2";
            screen1 = "screen_bir1";
        } else if (this == CardType.FUTMAS) {
            screen2 = "screen_red2";
            screen1 = "screen_red1";
        } else if (this == CardType.TOTY || this == CardType.TOTYN) {
            screen2 = "screen_toty2";
            screen1 = "screen_toty1";
        }

        // Only the value 1 selects the first name. There is no range check, so an unexpected num
        // quietly falls back to the second name.
        if (num == 1) {
            return screen1;
        } else {
            return screen2;
        }
    }

    /**
     * Returns the full-size card drawable for this type, or 0 when the type has no case. The local
     * starts at the non-rare silver drawable. That value survives only for the cases that break
     * without assigning.
     */
    public int getCardResourceId() {
        // This starting value survives only for NONRARE_SILVER and CAREER_TOTW_BROZNE. Every
        // matched case either overwrites it or leaves it as is, and the default replaces it with
        // 0.
        int cardImageResourceId = R.drawable.card_nonrare_silver;
        switch (this) {
            case OTW20:
                cardImageResourceId = R.drawable.card_otw2;
                break;
            case POTMM:
                cardImageResourceId = R.drawable.card_potmm;
                break;
            case CARNIBALL:
                cardImageResourceId = R.drawable.card_carniball;
                break;
            case EUROPA_MOMENTS:
                cardImageResourceId = R.drawable.card_europa_moments;
                break;
            case UCL_MOMENTS:
                cardImageResourceId = R.drawable.card_ucl_moments;
                break;
            case UCL_MOTM:
                cardImageResourceId = R.drawable.card_ucl_motm;
                break;
            case EUROPA_MOTM:
                cardImageResourceId = R.drawable.card_europa_motm;
                break;
            case EUROPA:
                cardImageResourceId = R.drawable.card_europa;
                break;
            case TOTW_SILVER:
                cardImageResourceId = R.drawable.card_in_form_silver;
                break;
            case TOTW_GOLD:
                cardImageResourceId = R.drawable.card_in_form_gold;
                break;
            case LEGEND:
                cardImageResourceId = R.drawable.card_legend;
                break;
            case LEGENDP:
                cardImageResourceId = R.drawable.card_optimus;
                break;
            case SCREAM:
                cardImageResourceId = R.drawable.card_scream;
                break;
            case MOTM:
                cardImageResourceId = R.drawable.card_motm;
                break;
            case POTY:
                cardImageResourceId = R.drawable.card_poty;
                break;
            case POTM:
                cardImageResourceId = R.drawable.card_potm;
                break;
            case POTMB:
                cardImageResourceId = R.drawable.card_potmb;
                break;
            case RTTF:
                cardImageResourceId = R.drawable.card_rttf;
                break;
            case EUROTOTW:
                cardImageResourceId = R.drawable.card_eurototw;
                break;
            case FLASH:
                cardImageResourceId = R.drawable.card_flash;
                break;
            case SWAP:
                cardImageResourceId = R.drawable.card_swap;
                break;
            case SWAP_REWARD:
                cardImageResourceId = R.drawable.card_swap_reward;
                break;
            case PTG:
                cardImageResourceId = R.drawable.card_ptg;
                break;
            case CHAMP:
                cardImageResourceId = R.drawable.card_champ;
                break;
            case OTW:
                cardImageResourceId = R.drawable.card_otw;
                break;
            case RARE_BRONZE:
                cardImageResourceId = R.drawable.card_rare_bronze;
                break;
            // The career rare bronze shares the regular rare bronze art. CAREER_NONRARE_BROZNE
            // below does the same with the non-rare bronze art.
            case CAREER_RARE_BROZNE:
                cardImageResourceId = R.drawable.card_rare_bronze;
                break;
            case CAREER_NONRARE_BROZNE:
                cardImageResourceId = R.drawable.card_nonrare_bronze;
                break;
            case NONRARE_BRONZE:
                cardImageResourceId = R.drawable.card_nonrare_bronze;
                break;
            // Breaking without an assignment keeps the non-rare silver drawable set at the top. So
            // this type and NONRARE_SILVER below both render as non-rare silver.
            case CAREER_TOTW_BROZNE:
                break;
            case NONRARE_SILVER:
                break;
            case RARE_SILVER:
                cardImageResourceId = R.drawable.card_rare_silver;
                break;
            case RARE_GOLD:
                cardImageResourceId = R.drawable.card_rare_gold;
                break;
            case NONRARE_GOLD:
                cardImageResourceId = R.drawable.card_nonrare_gold;
                break;
            case TOTGS:
                cardImageResourceId = R.drawable.card_totgs;
                break;
            case RED_GOLD:
                cardImageResourceId = R.drawable.card_red_gold;
                break;
            case RED_SILVER:
                cardImageResourceId = R.drawable.card_red_silver;
                break;
            case HERO:
                cardImageResourceId = R.drawable.card_hero;
                break;
            case FS:
                cardImageResourceId = R.drawable.card_fs;
                break;
            case TOTY:
                cardImageResourceId = R.drawable.card_toty;
                break;
            case TOTYN:
                cardImageResourceId = R.drawable.card_totyn;
                break;
            case TOTS_GOLD:
                cardImageResourceId = R.drawable.card_tots_gold;
                break;

            case PRO:
                cardImageResourceId = R.drawable.card_pro;
                break;
            case SBC:
                cardImageResourceId = R.drawable.card_sbc;
                break;
            case FUTMAS:
                cardImageResourceId = R.drawable.card_futmas;
                break;
            case SBCP:
                cardImageResourceId = R.drawable.card_sbcp;
                break;
            case FUTTIE:
                cardImageResourceId = R.drawable.card_futtie;
                break;
            case PINK:
                cardImageResourceId = R.drawable.card_futtie_winner;
                break;
            case BIR:
                cardImageResourceId = R.drawable.card_bir;
                break;
            case RB:
                cardImageResourceId = R.drawable.card_rb;
                break;
            // Reached by the nine constants with no case, such as TOTW_BRONZE, IMOTM and FOF. The
            // result is 0, which is never a valid Android resource id.
            default:
                cardImageResourceId = 0;
                break;
        }
        return cardImageResourceId;
    }

    /**
     * Same mapping as getCardResourceId, but to the half-card drawables. The set of cases, the
     * shared career art and the 0 result for unmatched types are identical, so the three image
     * methods should be edited together.
     */
    public int getHalfCardResourceId() {
        // Kept only by NONRARE_SILVER and CAREER_TOTW_BROZNE, whose cases break without assigning.
        int cardImageResourceId = R.drawable.halves_nonrare_silver;
        switch (this) {
            case OTW20:
                cardImageResourceId = R.drawable.halves_otw2;
                break;
            case POTMM:
                cardImageResourceId = R.drawable.halves_potmm;
                break;
            case CARNIBALL:
                cardImageResourceId = R.drawable.halves_carniball;
                break;
            case EUROPA_MOMENTS:
                cardImageResourceId = R.drawable.halves_europa_moments;
                break;
            case UCL_MOMENTS:
                cardImageResourceId = R.drawable.halves_ucl_moments;
                break;
            case UCL_MOTM:
                cardImageResourceId = R.drawable.halves_ucl_motm;
                break;
            case EUROPA_MOTM:
                cardImageResourceId = R.drawable.halves_europa_motm;
                break;
            case EUROPA:
                cardImageResourceId = R.drawable.halves_europa;
                break;
            case TOTW_SILVER:
                cardImageResourceId = R.drawable.halves_in_form_silver;
                break;
            case TOTW_GOLD:
                cardImageResourceId = R.drawable.halves_in_form_gold;
                break;
            case LEGEND:
                cardImageResourceId = R.drawable.halves_legend;
                break;
            case LEGENDP:
                cardImageResourceId = R.drawable.halves_optimus;
                break;
            case SCREAM:
                cardImageResourceId = R.drawable.halves_scream;
                break;
            case MOTM:
                cardImageResourceId = R.drawable.halves_motm;
                break;
            case POTY:
                cardImageResourceId = R.drawable.halves_poty;
                break;
            case POTM:
                cardImageResourceId = R.drawable.halves_potm;
                break;
            case POTMB:
                cardImageResourceId = R.drawable.halves_potmb;
                break;
            case RTTF:
                cardImageResourceId = R.drawable.halves_rttf;
                break;
            case EUROTOTW:
                cardImageResourceId = R.drawable.halves_eurototw;
                break;
            case FLASH:
                cardImageResourceId = R.drawable.halves_flash;
                break;
            case SWAP:
                cardImageResourceId = R.drawable.halves_swap;
                break;
            case SWAP_REWARD:
                cardImageResourceId = R.drawable.halves_swap_reward;
                break;
            case PTG:
                cardImageResourceId = R.drawable.halves_ptg;
                break;
            case CHAMP:
                cardImageResourceId = R.drawable.halves_champ;
                break;
            case OTW:
                cardImageResourceId = R.drawable.halves_otw;
                break;
            case RARE_BRONZE:
                cardImageResourceId = R.drawable.halves_rare_bronze;
                break;
            // Career rare and non-rare bronze reuse the regular bronze halves, as in the full-card
            // lookup.
            case CAREER_RARE_BROZNE:
                cardImageResourceId = R.drawable.halves_rare_bronze;
                break;
            case CAREER_NONRARE_BROZNE:
                cardImageResourceId = R.drawable.halves_nonrare_bronze;
                break;
            case NONRARE_BRONZE:
                cardImageResourceId = R.drawable.halves_nonrare_bronze;
                break;
            // No assignment here, so the non-rare silver half set at the top is returned.
            case CAREER_TOTW_BROZNE:
                break;
            case NONRARE_SILVER:
                break;
            case RARE_SILVER:
                cardImageResourceId = R.drawable.halves_rare_silver;
                break;
            case RARE_GOLD:
                cardImageResourceId = R.drawable.halves_rare_gold;
                break;
            case NONRARE_GOLD:
                cardImageResourceId = R.drawable.halves_nonrare_gold;
                break;
            case TOTGS:
                cardImageResourceId = R.drawable.halves_totgs;
                break;
            case RED_GOLD:
                cardImageResourceId = R.drawable.halves_red_gold;
                break;
            case RED_SILVER:
                cardImageResourceId = R.drawable.halves_red_silver;
                break;
            case HERO:
                cardImageResourceId = R.drawable.halves_hero;
                break;
            case FS:
                cardImageResourceId = R.drawable.halves_fs;
                break;
            case TOTY:
                cardImageResourceId = R.drawable.halves_toty;
                break;
            case TOTYN:
                cardImageResourceId = R.drawable.halves_totyn;
                break;
            case TOTS_GOLD:
                cardImageResourceId = R.drawable.halves_tots_gold;
                break;

            case PRO:
                cardImageResourceId = R.drawable.halves_pro;
                break;
            case SBC:
                cardImageResourceId = R.drawable.halves_sbc;
                break;
            case FUTMAS:
                cardImageResourceId = R.drawable.halves_futmas;
                break;
            case SBCP:
                cardImageResourceId = R.drawable.halves_sbcp;
                break;
            case FUTTIE:
                cardImageResourceId = R.drawable.halves_futtie;
                break;
            case PINK:
                cardImageResourceId = R.drawable.halves_futtie_winner;
                break;
            case BIR:
                cardImageResourceId = R.drawable.halves_bir;
                break;
            case RB:
                cardImageResourceId = R.drawable.halves_rb;
                break;
            // Unmatched types get 0, the same nine constants as in the full-card lookup.
            default:
                cardImageResourceId = 0;
                break;
        }
        return cardImageResourceId;
    }

    /**
     * Returns the mini-card drawable used on the small board. It uses the same case list and
     * fallbacks as the other two image lookups.
     */
    public int getSBCardResourceId() {
        // Returned only for NONRARE_SILVER and CAREER_TOTW_BROZNE.
        int cardImageResourceId = R.drawable.mini_nonrare_silver;
        switch (this) {

            case OTW20:
                cardImageResourceId = R.drawable.mini_otw2;
                break;
            case POTMM:
                cardImageResourceId = R.drawable.mini_potmm;
                break;
            case CARNIBALL:
                cardImageResourceId = R.drawable.mini_carniball;
                break;
            case EUROPA_MOMENTS:
                cardImageResourceId = R.drawable.mini_europa_moments;
                break;
            case UCL_MOMENTS:
                cardImageResourceId = R.drawable.mini_ucl_moments;
                break;
            case UCL_MOTM:
                cardImageResourceId = R.drawable.mini_ucl_motm;
                break;
            case EUROPA_MOTM:
                cardImageResourceId = R.drawable.mini_europa_motm;
                break;
            case EUROPA:
                cardImageResourceId = R.drawable.mini_europa;
                break;
            case TOTW_SILVER:
                cardImageResourceId = R.drawable.mini_in_form_silver;
                break;
            case TOTW_GOLD:
                cardImageResourceId = R.drawable.mini_in_form_gold;
                break;
            case LEGEND:
                cardImageResourceId = R.drawable.mini_legend;
                break;
            case LEGENDP:
                cardImageResourceId = R.drawable.mini_optimus;
                break;
            case SCREAM:
                cardImageResourceId = R.drawable.mini_scream;
                break;
            case MOTM:
                cardImageResourceId = R.drawable.mini_motm;
                break;
            case POTY:
                cardImageResourceId = R.drawable.mini_poty;
                break;
            case POTM:
                cardImageResourceId = R.drawable.mini_potm;
                break;
            case POTMB:
                cardImageResourceId = R.drawable.mini_potmb;
                break;
            case RTTF:
                cardImageResourceId = R.drawable.mini_rttf;
                break;
            case EUROTOTW:
                cardImageResourceId = R.drawable.mini_eurototw;
                break;
            case FLASH:
                cardImageResourceId = R.drawable.mini_flash;
                break;
            case SWAP:
                cardImageResourceId = R.drawable.mini_swap;
                break;
            case SWAP_REWARD:
                cardImageResourceId = R.drawable.mini_swap_reward;
                break;
            case PTG:
                cardImageResourceId = R.drawable.mini_ptg;
                break;
            case CHAMP:
                cardImageResourceId = R.drawable.mini_champ;
                break;
            case OTW:
                cardImageResourceId = R.drawable.mini_otw;
                break;
            case RARE_BRONZE:
                cardImageResourceId = R.drawable.mini_rare_bronze;
                break;
            // Career bronze types again reuse the regular bronze minis.
            case CAREER_RARE_BROZNE:
                cardImageResourceId = R.drawable.mini_rare_bronze;
                break;
            case CAREER_NONRARE_BROZNE:
                cardImageResourceId = R.drawable.mini_nonrare_bronze;
                break;
            case NONRARE_BRONZE:
                cardImageResourceId = R.drawable.mini_nonrare_bronze;
                break;
            // Empty case: keeps the non-rare silver mini set at the top.
            case CAREER_TOTW_BROZNE:
                break;
            case NONRARE_SILVER:
                break;
            case RARE_SILVER:
                cardImageResourceId = R.drawable.mini_rare_silver;
                break;
            case RARE_GOLD:
                cardImageResourceId = R.drawable.mini_rare_gold;
                break;
            case NONRARE_GOLD:
                cardImageResourceId = R.drawable.mini_nonrare_gold;
                break;
            case TOTGS:
                cardImageResourceId = R.drawable.mini_totgs;
                break;
            case RED_GOLD:
                cardImageResourceId = R.drawable.mini_red_gold;
                break;
            case RED_SILVER:
                cardImageResourceId = R.drawable.mini_red_silver;
                break;
            case HERO:
                cardImageResourceId = R.drawable.mini_hero;
                break;
            case FS:
                cardImageResourceId = R.drawable.mini_fs;
                break;
            case TOTY:
                cardImageResourceId = R.drawable.mini_toty;
                break;
            case TOTYN:
                cardImageResourceId = R.drawable.mini_totyn;
                break;
            case TOTS_GOLD:
                cardImageResourceId = R.drawable.mini_tots_gold;
                break;

            case PRO:
                cardImageResourceId = R.drawable.mini_pro;
                break;
            case SBC:
                cardImageResourceId = R.drawable.mini_sbc;
                break;
            case FUTMAS:
                cardImageResourceId = R.drawable.mini_futmas;
                break;
            case SBCP:
                cardImageResourceId = R.drawable.mini_sbcp;
                break;
            case FUTTIE:
                cardImageResourceId = R.drawable.mini_futtie;
                break;
            case PINK:
                cardImageResourceId = R.drawable.mini_futtie_winner;
                break;
            case BIR:
                cardImageResourceId = R.drawable.mini_bir;
                break;
            case RB:
                cardImageResourceId = R.drawable.mini_rb;
                break;
            // Unmatched types return 0, so callers that set an image from this value must check
            // for it.
            default:
                cardImageResourceId = 0;
                break;
        }
        return cardImageResourceId;
    }

    /**
     * True for twelve constants, the three TOTW tiers and a set of special versions. Many special
     * types such as TOTY, LEGEND and SCREAM are not counted here. IMOTM, ORANGE and GREEN count as
     * in-form even though they have no image drawables.
     */
    public boolean isInform() {
        return this == CardType.TOTW_BRONZE || this == CardType.TOTW_GOLD || this == CardType.TOTW_SILVER
                || this == CardType.MOTM || this == CardType.IMOTM || this == CardType.ORANGE || this == HERO
                || this == CardType.BIR || this == CardType.RB || this == CardType.PINK
                || this == CardType.GREEN || this == CardType.FUTTIE;
    }

    /**
     * Includes TOTW_BRONZE but not the career bronze types or the TOTS_BRONZE type.
     */
    public boolean isBronze() {
        return this == CardType.RARE_BRONZE || this == CardType.NONRARE_BRONZE || this == CardType.TOTW_BRONZE;
    }

    /**
     * Includes TOTW_SILVER but not RED_SILVER or TOTS_SILVER.
     */
    public boolean isSilver() {
        return this == CardType.RARE_SILVER || this == CardType.NONRARE_SILVER || this == CardType.TOTW_SILVER;
    }

    /**
     * Includes TOTW_GOLD but not RED_GOLD or TOTS_GOLD, so a red card is gold-coloured yet not
     * gold here.
     */
    public boolean isGold() {
        return this == CardType.RARE_GOLD || this == CardType.NONRARE_GOLD || this == CardType.TOTW_GOLD;
    }

    /**
     * True for both icon constants, LEGEND and LEGENDP.
     */
    public boolean isLegend() {
        return this == CardType.LEGEND || this == CardType.LEGENDP;
    }

    /**
     * True only for the two red tiers. They are disjoint from isSilver and isGold.
     */
    public boolean isRed() {
        return this == CardType.RED_SILVER || this == CardType.RED_GOLD;
    }

    /**
     * Exactly the TOTW tiers. Each of these also passes its matching tier check and isInform.
     */
    public boolean isTotw() {
        return this == CardType.TOTW_BRONZE || this == CardType.TOTW_GOLD || this == CardType.TOTW_SILVER;
    }

    /**
     * Same as isLegend plus PRO. So PRO is grouped with the icons for chemistry purposes, while
     * isLegend(PRO) is false.
     */
    public boolean isLegendChemistry() {
        return this == CardType.LEGEND || this == CardType.LEGENDP || this == CardType.PRO;
    }

    /**
     * Returns the display label, which may repeat across constants. It is not the identifier that
     * the enum's valueOf accepts.
     */
    public String getName() {
        return name;
    }
}
