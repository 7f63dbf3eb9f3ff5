/*
 * Opens the rank reward list and backs it with an interface that stores its scroll state and
 * builds its data. The inner interface class writes and reads the starter's recyclerState field.
 * State saved when one fragment stops is therefore handed to the next fragment started from the
 * same starter.
 */
package com.solvenix.dogefut19.champions;

import android.os.Parcelable;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.CaseDao;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;

import java.util.ArrayList;
import java.util.List;

public class RewardListFragmentStarter extends MainActivityFragmentStarter {

    public RewardListFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Null until a fragment stops, and returned as the restore state.
     */
    private Parcelable recyclerState = null;

    public void start(boolean addToBackStack) {
        gotoFragment(RewardListFragment.newInstance(new StarterActivityInterface()), addToBackStack);
    }

    public class StarterActivityInterface implements RewardListFragment.RewardListFragmentInterface {

        public StarterActivityInterface() {
        }

        @Override
        public void setRecyclerState(Parcelable parcelable) {
            recyclerState = parcelable;
        }

        @Override
        public Parcelable getRecyclerStateCurrentSubType() {
            return recyclerState;
        }

        @Override
        public CaseDao getCaseDao() {
            return mainActivity.getAppManager().getCaseDao();
        }

        @Override
        public List<PrizeGenerator.Reward> getRewardList() {
            List<PrizeGenerator.Reward> rewards = new ArrayList<PrizeGenerator.Reward>();

            // Seeds the list with the reward for 0 wins, so it is always the first entry.
            PrizeGenerator.Reward lastReward = PrizeGenerator.getRewardForFutChampionsMatches(0);
            rewards.add(lastReward);

            // one entry per rank: keep only rewards whose name differs from the previous one
            for (int i = 0 ; i <= 30 ; i++ ) {
                PrizeGenerator.Reward reward = PrizeGenerator.getRewardForFutChampionsMatches(i);

                // Only consecutive repeats collapse: if wins 0 to 2 share a name and 3 starts a
                // new one, the list holds the 0 and 3 rewards. A name that returns after a
                // different one is added again.
                if (!reward.name.equals(lastReward.name)) {
                    rewards.add(reward);
                    lastReward = reward;
                }
            }

            return rewards;
        }


    }


}
