/*
 * Hosts a vertical list of the champions rank rewards. The fragment gets everything through
 * RewardListFragmentInterface: the reward list and CaseDao to build the adapter, plus a saved
 * layout state. It restores that state on init and writes it back on stop, so the scroll position
 * carries across visits as long as the same interface object is reused.
 */
package com.solvenix.dogefut19.champions;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.cases.CaseDao;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.packs.ChooseFormationFragment;
import com.solvenix.dogefut19.packs.ItemOffsetDecoration;

import java.util.List;

public class RewardListFragment extends FiveDragonsFragment {

    /**
     * The interface is set directly on the instance rather than through a Bundle, so newInstance
     * is the way to get a fragment that can build its list.
     */
    public static RewardListFragment newInstance(RewardListFragmentInterface activityInterface) {
        RewardListFragment fragment = new RewardListFragment();
        fragment.activityInterface = activityInterface;
        return fragment;
    }

    protected RewardListFragmentInterface activityInterface;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_pack_list, container, false);
        return mainView;
    }

    @Override
    public void initFragment() {
        recyclerView = (RecyclerView) mainView.findViewById(R.id.list);
        // Declares that adapter changes do not resize the RecyclerView itself, so it can skip
        // re-measuring on updates.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        List<PrizeGenerator.Reward> rewardList = activityInterface.getRewardList();

        adapter = new RewardAdapter(rewardList, activity,activityInterface.getCaseDao());
        recyclerView.setAdapter(adapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(ChooseFormationFragment.getStdSpacing(activity));
        recyclerView.addItemDecoration(itemDecoration);

        // Applied only after the adapter and layout manager are in place; null means no state was
        // saved yet, leaving the list at the top.
        Parcelable recyclerState = activityInterface.getRecyclerStateCurrentSubType();
        if (recyclerState != null) {
            layoutManager.onRestoreInstanceState(recyclerState);
        }
    }

    @Override
    public void onStop() {
        // recyclerView and layoutManager are both set in initFragment, so this guard skips saving
        // when init never ran.
        if (recyclerView != null) {
            activityInterface.setRecyclerState(layoutManager.onSaveInstanceState());
        }
        super.onStop();
    }

    public interface RewardListFragmentInterface {

        void setRecyclerState(Parcelable parcelable);

        CaseDao getCaseDao();

        List<PrizeGenerator.Reward> getRewardList();

        Parcelable getRecyclerStateCurrentSubType();

    }

}
