/*
 * Shows every card type from CardService in a grid. When one is tapped, it is stored on
 * MainActivity as the chosen type, and the app goes back through returnFromCardFilter. The grid is
 * built in a posted task and is looked up through the parent container passed to onCreateView, not
 * through the inflated layout.
 */
package com.solvenix.dogefut19.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardTypeAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CardTypesFragment extends Fragment {

    private ViewGroup mainView;
    private View container;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent container and the inflater are kept for initViews, which runs later and needs
        // both.
        this.container = container;
        this.inflater = inflater;
        mainView =  (ViewGroup) inflater.inflate(R.layout.card_types_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Posting delays setup until the inflated layout has been added to container, since
        // initViews finds the grid through container.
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

        GridView gridView = (GridView) container.findViewById(R.id.gridview);
        // One list backs both the adapter and the click handler, so a grid position indexes it
        // directly.
        final List<CardTypeInfo> cardTypesInfo = cardService.getCardTypesInfo();
        CardTypeAdapter cardTypeAdapter = new CardTypeAdapter(this.getContext(),
                cardTypesInfo,
                getActivity(),
                inflater
        );
        gridView.setAdapter(cardTypeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MainActivity mainActivity = (MainActivity) getActivity();
                // The tapped card type is set first, so it is in place when returnFromCardFilter
                // runs.
                mainActivity.setCardTypeInfo(cardTypesInfo.get(position));

                mainActivity.returnFromCardFilter();

            }
        });
    }


    @Override
    public void onDetach() {
        // Releases the layout's drawables before detaching.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
