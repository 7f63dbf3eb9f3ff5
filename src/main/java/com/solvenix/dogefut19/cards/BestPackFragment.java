/*
 * Shows the best pack the player has opened, with its score and a button to the leaderboard.
 * onCreateView keeps the container and services, onViewCreated finds the pack panel through that
 * container and posts initViews to run later on the UI thread. initViews then fills the panel from
 * CardService's stored best pack or shows an empty-tab message.
 */
package com.solvenix.dogefut19.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.PackInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class BestPackFragment extends Fragment {

    private RelativeLayout packPanel;
    private ViewGroup mainView;
    private PackViewFactory viewFactory;
    private CardService cardService;
    private MainActivity mainActivity;
    private OpenPackApplication application;
    /**
     * Kept because views are found through it rather than through the fragment's own view.
     */
    private ViewGroup container;

    public BestPackFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.best_pack_layout, container, false);

        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        cardService = appManager.getCardService();
        viewFactory = new PackViewFactory(getActivity());
        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity,getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The views are found through the container passed to onCreateView, not through the view
        // argument.
        packPanel = container.findViewById(R.id.pack_panel);

        // initViews is deferred with post, so it runs after the current UI-thread work instead of
        // inside onViewCreated.
        container.post(new Runnable() {
            public void run() {
                initViews(container);
            }
        });
    }

    public void initViews(final View view) {

        // The score is read separately from getBestPack, so the text shows it even when no pack is
        // drawn.
        int bestPackScore = cardService.getBestPackScore();
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 4, 3, 20, 20, packPanel, this, mainActivity);


        final PackInfo bestPackInfo = cardService.getBestPack();
        view.findViewById(R.id.best_pack_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is fetched again at click time instead of using the field.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showBestPackLeaderboard();
            }
        });

        TextView infoText = (TextView) view.findViewById(R.id.pack_info_score);
        // The score is appended directly after the your_best_pack string, so any spacing must come
        // from that resource.
        infoText.setText(getString(R.string.your_best_pack) + bestPackScore + " " + mainActivity.getString(R.string.points));

        // A missing best pack and one with price 0 both count as no pack and get the no-packs text
        // instead of a grid.
        if (bestPackInfo != null && bestPackInfo.price != 0) {
            cardGridFiller.fillCardsGrid(bestPackInfo.cards, false, true);
        } else {
            packPanel.addView(viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40), mainActivity.getString(R.string.no_packs)));
        }
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
