/*
 * Opens the challenge grid through the main activity's fragment navigation. It supplies an
 * interface that routes tile clicks to the sub type list and reads finished state from the app's
 * state service.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;

public class SBCGridFragmentStarter extends MainActivityFragmentStarter {

    /**
     * Convenience method that builds a starter for the activity and starts it in one call.
     */
    public static void start(MainActivity mainActivity, boolean addToBackStack) {
        SBCGridFragmentStarter starter = new SBCGridFragmentStarter(mainActivity);
        starter.start(addToBackStack);
    }

    public SBCGridFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public void start(boolean addToBackStack) {
        gotoFragment(SBCGridFragment.newInstance(new StarterActivityInterface()), addToBackStack);
    }


    /**
     * A non-static inner class, so it can reach the enclosing starter's mainActivity each time a
     * callback fires.
     */
    public class StarterActivityInterface implements SBCGridFragment.SBCGridFragmentInterface {

        @Override
        public void gotoSBCList(SBCSubType sbcSubType) {
            mainActivity.gotoSBCList(null, sbcSubType, true);
        }

        @Override
        public boolean isSBCFinished(String code) {
            // Completion is read fresh from the state service on every call, so the grid reflects
            // the state at the time it is built.
            return mainActivity.getAppManager().getStateService().isSBCFinished(code);
        }
    }
}
