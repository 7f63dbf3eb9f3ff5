/*
 * Shows the trophy cabinet: it reads the persisted trophy counts, turns each nonzero count into a
 * WCTrophy entry and hands the list to WCTrophyAdapter on a grid. When nothing was won, it reveals
 * a no-trophies notice instead. onCreateView keeps the inflater and container for later, and
 * onViewCreated defers the build with a post so it runs after the current layout pass.
 */
package com.solvenix.dogefut19.ucl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class WCTrophyFragment extends Fragment{

    private MainActivity mainActivity;
    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.wc_trophies_layout, container, false);
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The build is skipped when saved state is being restored, so a recreated fragment does
        // not populate the grid here.
        if (savedInstanceState == null) {
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }
    }

    private void initViews(){
        MainActivity activity = (MainActivity)getActivity();
        // Views are looked up through the parent container rather than mainView, which is why this
        // runs from the posted runnable after the view has been returned and added, not inside
        // onCreateView.
        GridView gridView = (GridView) container.findViewById(R.id.gridview);
        View noTrophiesInfo = container.findViewById(R.id.no_trophies_info);

        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(activity.getApplicationContext());
        ScoresSerializerImpl.WCTrophies thropies = scoresSerializer.getThropies();

        // Entries are added in a fixed order (first, second, third place, then top scorer), and a
        // zero count leaves its trophy out; counts 2, 0, 1, 0 give two cells, "w1" with cnt 2 and
        // "w3" with cnt 1.
        List<WCTrophy> trophyList = new ArrayList<>();
        if(thropies.firstPlace>0){
            trophyList.add(new WCTrophy("w1","World cup", thropies.firstPlace));
        }
        if(thropies.secondPlace>0){
            trophyList.add(new WCTrophy("w2",activity.getString(R.string.second_place), thropies.secondPlace));
        }
        if(thropies.thirdPlace>0){
            trophyList.add(new WCTrophy("w3",activity.getString(R.string.third_place), thropies.thirdPlace));
        }
        if(thropies.topScorer>0) {
            trophyList.add(new WCTrophy("w4", activity.getString(R.string.top_scorer), thropies.topScorer));
        }

        if(!trophyList.isEmpty()) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new WCTrophyAdapter(trophyList, activity, inflater));
        } else {
            // The grid is made visible only when there is at least one trophy; otherwise only the
            // notice is switched on.
            noTrophiesInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        // Drawables in the inflated tree are released through ActivityUtils before the fragment
        // leaves its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
