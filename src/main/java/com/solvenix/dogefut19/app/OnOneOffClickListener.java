package com.solvenix.dogefut19.app;

import android.view.View;

/**
 * Passes only the first click to onOneClick; later clicks are dropped until reset().
 */
public abstract class OnOneOffClickListener implements View.OnClickListener {
    private boolean clicked = false;

    public abstract void onOneClick(View v);

    @Override
    public void onClick(View v) {
        if (clicked) {
            return;
        }
        clicked = true;
        onOneClick(v);
    }

    public void reset() {
        clicked = false;
    }
}
