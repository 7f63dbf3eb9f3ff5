/*
 * Wraps a Case as a prize and ranks it into a rarity tier by price, which selects the gradient
 * backgrounds for its list label and its details view. getItemRarity picks the tier through
 * descending price thresholds, and both resource getters switch on that tier, with mil-spec as the
 * default.
 */
package com.solvenix.dogefut19.draw;

import android.graphics.drawable.Drawable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class Item {

    /**
     * The tier codes are compared only for equality, as switch labels and return values.
     */
    public static final int RARITY_CLASSIFIED = 35;
    public static final int RARITY_RARE = 10;
    public static final int RARITY_COVERT = 20;
    public static final int RARITY_RESTRICTED = 162;
    public static final int RARITY_MIL_SPEC = 773;
    public static final int RARITY_INDUSTRIAL = 900;
    public static final int RARITY_CONSUMER = 950;



    public Case aCase;

    public Item(Case aCase) {
        this.aCase = aCase;
    }

    /**
     * Loads the image named by the case's fileName from the "packs" asset folder.
     */
    public Drawable getItemImageFromAsset(ActivityUtils activityUtils) {
        return activityUtils.getPngImageFromAsset("packs", aCase.fileName);
    }



    /**
     * Mil-spec has no case of its own and falls through to the default.
     */
    public int getTextBackgroundResource() {
        switch (getItemRarity()) {
            case Item.RARITY_RARE:
                return R.drawable.rare_gradient;
            case Item.RARITY_COVERT:
                return R.drawable.covert_gradient;
            case Item.RARITY_CLASSIFIED:
                return R.drawable.classified_gradient;
            case Item.RARITY_RESTRICTED:
                return R.drawable.restricted_gradient;
            case Item.RARITY_INDUSTRIAL:
                return R.drawable.industrial_gradient;
            case Item.RARITY_CONSUMER:
                return R.drawable.consumer_gradient;
            default:
                return R.drawable.mil_spec_gradient;
        }
    }



    /**
     * Thresholds are tested from highest down and are exclusive, so the first one exceeded wins: a
     * price of 60000 is restricted and 60001 is classified.
     */
    private int getItemRarity() {
        int price = aCase.getPrice();
        if (price > 500000) {
            return RARITY_RARE;
        } else if (price > 200000) {
            return RARITY_COVERT;
        } else if (price > 60000) {
            return RARITY_CLASSIFIED;
        } else if (price > 20000) {
            return RARITY_RESTRICTED;
        } else if (price > 10000) {
            return RARITY_MIL_SPEC;
        } else if (price > 5000) {
            return RARITY_INDUSTRIAL;
        } else {
            return RARITY_CONSUMER;
        }
    }

    /**
     * Uses the same tier mapping as getTextBackgroundResource, with the details variant of each
     * gradient.
     */
    public int getDetailsResourceId() {
        switch (getItemRarity()) {
            case Item.RARITY_RARE:
                return R.drawable.rare_gradient_details;
            case Item.RARITY_COVERT:
                return R.drawable.covert_gradient_details;
            case Item.RARITY_CLASSIFIED:
                return R.drawable.classified_gradient_details;
            case Item.RARITY_RESTRICTED:
                return R.drawable.restricted_gradient_details;
            case Item.RARITY_INDUSTRIAL:
                return R.drawable.industrial_gradient_details;
            case Item.RARITY_CONSUMER:
                return R.drawable.consumer_gradient_details;
            default:
                return R.drawable.mil_spec_gradient_details;
        }
    }
}
