/*
 * Builds PackListFragment for one pack subtype and serves its data: it filters the case list by
 * the current subtype, remembers scroll state per subtype, and checks and routes case openings.
 * The inner interface reads the outer packSubType field on each call, so a later start with
 * another subtype also changes what an already-built interface returns. The map of recycler states
 * lives as long as this starter, so returning to a subtype restores its scroll position.
 */
package com.solvenix.dogefut19.packs;

import android.os.Parcelable;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.PackSubType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackListFragmentStarter extends MainActivityFragmentStarter {

    /**
     * Keyed by subtype. Each subtype keeps only the last saved state.
     */
    private Map<PackSubType, Parcelable> recyclerStates = new HashMap<>();
    private PackSubType packSubType = PackSubType.CLASSIC_PACK;

    public PackListFragmentStarter(MainActivity activity) {
        super(activity);
    }

    public void start(PackSubType packSubType, boolean addToBackStack) {
        // A null subtype falls back to CLASSIC_PACK, the same as the field's starting value.
        this.packSubType = packSubType == null ? PackSubType.CLASSIC_PACK : packSubType;

        PackListFragment packListFragment = PackListFragment.newInstance(new StarterActivityInterface());
        gotoFragment(packListFragment, addToBackStack);
    }

    /**
     * Reopens whatever subtype was last started, or CLASSIC_PACK if none was.
     */
    public void start(boolean addToBackStack) {
        start(packSubType, addToBackStack);
    }

    public class StarterActivityInterface implements PackListFragment.PackListFragmentInterface {

        @Override
        public List<Case> getFilteredCasesCurrentSubType() {
            List<Case> caseList = mainActivity.getAppManager().getCaseDao().getList();
            return filterByType(caseList, packSubType);
        }

        @Override
        public boolean openCase(String caseKey) {
            return openCaseByCode(caseKey);
        }

        /**
         * The checks run in order, and the first failure shows a toast and returns false. First,
         * coins below the price fail; a price equal to the coins passes. Second, 150000 or more
         * owned players fail. Only then does it navigate.
         */
        private boolean openCaseByCode(String caseCode) {
            Case packCase = mainActivity.getAppManager().getCaseDao().findByKey(caseCode);

            if (mainActivity.getCoins() < packCase.getPrice()) {
                Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (mainActivity.getAppManager().getCardService().getPlayersCount() >= 150000) {
                Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.card_limit_exceeded, 150000), Toast.LENGTH_SHORT).show();
                return false;
            }

            // The scratch flag is checked before caseType, so a scratch case goes to scratches
            // whatever its type. Any type not listed falls through to the ordinary pack opening.
            if (packCase.isScratch()) {
                mainActivity.gotoScratches(null, packCase, false);
            } else if (packCase.caseType == Case.CaseType.CASE) {
                mainActivity.gotoCaseOfPack(null, packCase, false);
            } else if (packCase.caseType == Case.CaseType.LLAMA) {
                mainActivity.gotoOpenLlamaPack(null, packCase, false);
            } else if (packCase.caseType == Case.CaseType.WHEEL) {
                mainActivity.gotoLuckyWheelLauncher(null, packCase, false);
            } else if (packCase.caseType == Case.CaseType.PLAYER_PICK) {
                mainActivity.gotoPlayerPick(null, packCase, false);
            } else {
                mainActivity.gotoOpenPack(null, packCase, false);
            }
            return true;
        }

        @Override
        public void setRecyclerState(Parcelable recyclerState) {
            recyclerStates.put(packSubType, recyclerState);
        }

        @Override
        public Parcelable getRecyclerStateCurrentSubType() {
            return recyclerStates.get(packSubType);
        }

        @Override
        public List<Integer> getCounts() {
            return null;
        }
    }

    /**
     * Keeps the source order, and keeps only cases whose subtype matches exactly and which are not
     * hidden. An empty result gives an empty list, not null.
     */
    private List<Case> filterByType(List<Case> caseList, PackSubType packSubType) {
        List<Case> result = new ArrayList<>();
        for (Case packCase : caseList) {
            if (packCase.packSubType == packSubType && !packCase.hidden) {
                result.add(packCase);
            }
        }
        return result;
    }
}
