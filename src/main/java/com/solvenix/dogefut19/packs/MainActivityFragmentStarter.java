/*
 * Base for classes that open a screen: it holds the main activity and forwards fragment navigation
 * to it, passing replace through unchanged.
 */
package com.solvenix.dogefut19.packs;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;

public class MainActivityFragmentStarter {

    protected MainActivity mainActivity;

    public MainActivityFragmentStarter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    protected void gotoFragment(Fragment toFragment, boolean replace) {
        mainActivity.gotoFragment(toFragment, replace);
    }
}
