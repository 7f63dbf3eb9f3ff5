/*
 * Opens DailyRewardFragment through the base class's gotoFragment, giving it a new
 * StarterActivityInterface and passing emptyBackstack straight through; the static start just
 * builds a starter for the activity and calls the instance start.
 */
package com.solvenix.dogefut19.dailybonus;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;

public class DailyRewardFragmentStarter extends MainActivityFragmentStarter {

    public static void start(MainActivity mainActivity, boolean emptyBackstack) {
        new DailyRewardFragmentStarter(mainActivity).start(emptyBackstack);
    }

    public DailyRewardFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public void start(boolean emptyBackstack) {
        gotoFragment(DailyRewardFragment.newInstance(new StarterActivityInterface()), emptyBackstack);
    }

    public class StarterActivityInterface implements DailyRewardFragment.DailyRewardFragmentInterface {

    }
}
