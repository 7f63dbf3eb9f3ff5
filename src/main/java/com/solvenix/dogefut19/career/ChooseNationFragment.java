/*
 * First wizard step: shows every country from CardService as a grid of flags. Tapping a flag
 * stores its country id in MainActivity.wizardNationId and moves on to choosing a position. View
 * setup runs in a Runnable posted to mainView rather than directly in onViewCreated. onDetach
 * releases the drawables held by the layout.
 */
package com.solvenix.dogefut19.career;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.ChooseFlagAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class ChooseNationFragment extends Fragment {

    /**
     * Kept from onCreateView because initViews reaches both the grid and the application context
     * through the container, not through mainView.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.choose_nation_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews looks up the grid with container.findViewById, which only finds it once
        // mainView is inside the container. Posting defers that lookup until after the current
        // callback returns.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    private void initViews() {
        AppManager appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        CardService cardService = appManager.getCardService();
        final GridView main = (GridView) container.findViewById(R.id.gridview);

        // The listener indexes the same list that was given to the adapter, so grid position n
        // selects countriesInfo.get(n).
        final List<CountryInfo> countriesInfo = cardService.getCountriesInfo();

        main.setAdapter(new ChooseFlagAdapter(getContext(), countriesInfo, getActivity(), inflater));

        main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The cast requires the host activity to be MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.wizardNationId = countriesInfo.get(position).countryId;
                mainActivity.gotoChoosePositionCareer();
            }
        });


    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
