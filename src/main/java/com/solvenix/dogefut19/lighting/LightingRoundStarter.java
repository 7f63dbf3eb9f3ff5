/*
 * Opens the lightning round screen by creating a fragment with a fresh presenter bound to the main
 * activity and passing it to the base starter's navigation, optionally on the back stack.
 */
package com.solvenix.dogefut19.lighting;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;

public class LightingRoundStarter extends MainActivityFragmentStarter {

    public LightingRoundStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public void start(boolean addToStack) {
        gotoFragment(LightingRoundFragment.newInstance(
                new LightingRoundPresenter(mainActivity)), addToStack);
    }
}
