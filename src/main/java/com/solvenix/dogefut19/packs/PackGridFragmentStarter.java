/*
 * Builds the pack-grid screen and hands it an interface that forwards its two navigation requests
 * to MainActivity. The static start is a shortcut that makes a starter and starts it at once.
 */
package com.solvenix.dogefut19.packs;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.PackSubType;

public class PackGridFragmentStarter extends MainActivityFragmentStarter {

    public PackGridFragmentStarter(MainActivity activity) {
        super(activity);
    }

    /**
     * Makes a throwaway starter for one navigation, since this starter keeps no state between
     * calls.
     */
    public static void start(MainActivity mainActivity, boolean addGlobalHistory) {
        new PackGridFragmentStarter(mainActivity).start(addGlobalHistory);
    }

    public void start(boolean addGlobalHistory) {
        PackGridFragment packGridFragment = PackGridFragment.newInstance(new StarterActivityInterface());
        gotoFragment(packGridFragment, addGlobalHistory);
    }

    public class StarterActivityInterface implements PackGridFragment.PackGridFragmentInterface {
        @Override
        public void gotoPackList(PackSubType packSubType) {
            // Passes true as the second argument of gotoPackList every time.
            mainActivity.gotoPackList(packSubType, true);
        }

        @Override
        public void gotoLightingRound() {
            mainActivity.gotoLightingRound();
        }
    }
}
