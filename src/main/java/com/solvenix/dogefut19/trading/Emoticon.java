/*
 * Trade reaction icons, each holding a drawable id; ordinals cross the network, so constant order
 * matters.
 */
package com.solvenix.dogefut19.trading;

import com.solvenix.dogefut19.R;

public enum Emoticon {
    VERY_HAPPY(R.drawable.emoji_super),
    HAPPY(R.drawable.emoji_ok),SAD(R.drawable.emoji_no),VERY_SAD(R.drawable.emoji_never);

    private int resId;

    Emoticon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
