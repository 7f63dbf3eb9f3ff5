/*
 * Lists tournament trophies fetched through firebaseTournamentDao in a grid. After the view is
 * created, a posted initViews looks up the grid and status views, then requests the trophies. When
 * the result arrives, the connecting layout is hidden and either the grid is filled with a
 * TrophyAdapter or the no-trophies message is shown.
 */
package com.solvenix.dogefut19.dogemaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.Trophy;
import com.solvenix.dogefut19.adapter.TrophyAdapter;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class TournamentTrophyFragment extends Fragment {
    private MainActivity mainActivity;
    private View container;
    private LayoutInflater inflater;

    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because initViews finds its views through the container rather than through
        // mainView.
        this.container = container;
        this.inflater = inflater;


        mainView = (ViewGroup) inflater.inflate(R.layout.tournament_trophies_layout, container, false);

        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity,this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Posted so it runs after mainView has been attached to container, which the container
        // lookups in initViews need.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }


    private void initViews() {

        final MainActivity mainActivity = (MainActivity) getActivity();
        final GridView gridview = (GridView) container.findViewById(R.id.gridview);

        final View connectingServer = container.findViewById(R.id.connecting_server_layout);
        final View noTrophies = container.findViewById(R.id.no_trophies_info);

        mainActivity.firebaseTournamentDao.retrieveTrophies(new FirebaseTournamentDao.RetrieveTrophiesCallBack() {
            @Override
            public void onRetrieveTrophies(final List<Trophy> result) {
                // The connecting layout is hidden for both outcomes. Only the emptiness of the
                // result decides whether the grid or the no-trophies view becomes visible.
                connectingServer.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    gridview.setVisibility(View.VISIBLE);
                    // The adapter gets the inflater saved in onCreateView.
                    gridview.setAdapter(new TrophyAdapter(result, mainActivity, inflater));

                } else {
                    noTrophies.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
