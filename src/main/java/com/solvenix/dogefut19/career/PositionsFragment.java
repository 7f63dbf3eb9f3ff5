/*
 * Second wizard step: lists the positions from CardService.getPlayerPositions. Tapping a row
 * stores its code in MainActivity.wizardPosition and opens card creation. Together with
 * wizardNationId from the nation step, these activity fields carry the wizard's choices forward.
 * onDetach releases the drawables of the layout.
 */
package com.solvenix.dogefut19.career;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class PositionsFragment extends Fragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup)inflater.inflate(R.layout.positions_layout, container, false);

        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        // Looked up here so that showDraw, called from onViewCreated, can attach the adapter
        // straight away.
        listView = (ListView) mainView.findViewById(R.id.positions_list);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike FragmentTemplate, this runs on every view creation, including after a restore, so
        // the adapter is rebuilt each time.
        showDraw();
    }

    public void showDraw() {
        // The listener reads from the same list the adapter shows, so row n stores the code of
        // playerPositions.get(n).
        final List<PlayerPosition> playerPositions = CardService.getPlayerPositions();
        listView.setAdapter(new PositionsAdapter(playerPositions, mainActivity, inflater));

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        mainActivity.wizardPosition = playerPositions.get(position).code;
                        mainActivity.gotoCardCreateFragment();

                    }
                }
        );
    }


    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
