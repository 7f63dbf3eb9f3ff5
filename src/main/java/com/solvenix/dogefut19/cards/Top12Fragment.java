/*
 * Shows the top-12 players as a card grid in one pack panel, with a score line and a leaderboard
 * button. onCreateView gathers the card service, view factory and activity, and onViewCreated
 * posts initViews so the drawing runs after the current pass, using views found through the stored
 * container.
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

public class Top12Fragment extends Fragment {

    private ViewGroup container;

    private PackViewFactory viewFactory;
    private CardService cardService;
    private ViewGroup mainView;
    private RelativeLayout packPanel;
    private MainActivity mainActivity;
    private OpenPackApplication application;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;

        mainView = (ViewGroup) inflater.inflate(R.layout.top_12_layout, container, false);
        application =  ((OpenPackApplication) getContext().getApplicationContext());

        AppManager appManager = application.getAppManager();
        mainActivity = (MainActivity) getActivity();

        cardService = appManager.getCardService();
        viewFactory = new PackViewFactory(getActivity());


        return mainView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Drawing is set up only when there is no saved state; on a restore packPanel stays unset
        // and initViews is not posted.
        if (savedInstanceState == null) {
            packPanel = (RelativeLayout) container.findViewById(R.id.pack_panel);

            container.post(new Runnable() {
                public void run() {
                    initViews(container);
                }
            });
        }
    }

    /**
     * Unlike the records tab, the score is printed as the raw number without
     * ActivityUtils.formatPrice, and nothing is removed from the panel before views are added.
     */
    public void initViews(View view) {
        int bestPackScore = cardService.getTop12Players().price;
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 4, 3, 20, 20,
                packPanel, this, mainActivity);

        final PackInfo bestPack = cardService.getTop12Players();

        View bestPackLeaderboardButton = view.findViewById(R.id.best_pack_leaderboard);
        bestPackLeaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
                // The score is submitted before the leaderboard opens.
                activity.submitScoreTop12();
                activity.showTop12Leaderboard();
            }
        });

        TextView currentPackInfoScore = view.findViewById(R.id.pack_info_score);
        currentPackInfoScore.setText(getString(R.string.top12) + ": " + bestPackScore + " " + getString(R.string.points));

        // A null pack or a price under 12 gives the not-enough-cards message; 12 or more fills a
        // grid with the pack's cards.
        if (bestPack == null || bestPack.price < 12) {
            TextView emptyTabTextView = viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40),
                    getString(R.string.not_enough_cards));
            packPanel.addView(emptyTabTextView);
        } else {
            cardGridFiller.fillCardsGrid(bestPack.cards, false, true);
        }
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
