/*
 * Holds one player card's data and loaded images for display, and decides whether the card counts
 * as a walkout or a goalkeeper.
 */
package com.solvenix.dogefut19.cards;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.solvenix.dogefut19.game.CardType;

public class WalkoutCard {
    public int cardId;
    public String name;
    public int overall;
    public int pac, sho, pas, dri, def, phy;

    public String clubCode;
    public String position;
    public Drawable packDrawable;
    public Drawable clubDrawable;
    public Drawable bigFlagDrawable;
    public Drawable smallFlagDrawable;
    public Drawable cardDrawable;
    public CardType cardType;
    public Drawable photoDrawable;
    public Drawable screen1Drawable;
    public Drawable screen2Drawable;

    public Bitmap packBitmap;
    public Bitmap clubBitmap;
    public Bitmap bigFlagBitmap;

    /**
     * True for overall 83 or higher, or for any non-regular card type; 82 with a regular type is
     * false. cardType is read only when overall is 82 or less.
     */
    public boolean isWalkout() {
        return overall > 82 || !cardType.isRegular();
    }

    /**
     * With the literal on the left, a null position returns false instead of throwing.
     */
    public boolean isGoalkeeper() {
        return "GK".equals(position);
    }
}
