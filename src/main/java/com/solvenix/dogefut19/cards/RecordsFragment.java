/*
 * Shows two tabs of the player's records in one pack panel: the best pack by score and the top-12
 * players. onCreateView inflates the layout and gathers the card service, view factory and
 * activity; onViewCreated wires the two tab buttons and posts the first drawing of the best-pack
 * tab. Each tab method clears the panel, rebinds the shared leaderboard button to its own action,
 * writes the score line, then either fills the card grid or shows an empty-tab message. Views are
 * found through the stored container rather than the inflated root.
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
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.PackInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class RecordsFragment extends Fragment {

    /**
     * Parent passed to onCreateView; every later findViewById and the post go through it.
     */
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

        mainView = (ViewGroup) inflater.inflate(R.layout.records_layout, container, false);
        application =  ((OpenPackApplication) getContext().getApplicationContext());
        cardService = application.getAppManager().getCardService();
        viewFactory = new PackViewFactory(getActivity());
        mainActivity = (MainActivity) getActivity();
        // Reports the screen to Firebase Analytics under this class's simple name.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null /* class override */);

        return mainView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        final View bestPackButton = container.findViewById(R.id.best_pack_button);
        final View top12Button = container.findViewById(R.id.top_12_button);

        // The clicked tab turns green and the other orange, so the colours show which tab fills
        // the panel.
        bestPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewsBestScore(container);
                bestPackButton.setBackgroundResource(R.drawable.custom_button_green);
                top12Button.setBackgroundResource(R.drawable.custom_button_orange);
            }
        });

        top12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewsTop12(container);
                top12Button.setBackgroundResource(R.drawable.custom_button_green);
                bestPackButton.setBackgroundResource(R.drawable.custom_button_orange);
            }
        });
        // The first drawing of the best-pack tab happens on every creation. It is posted so it runs
        // after the current pass instead of inside onViewCreated.
        packPanel = (RelativeLayout) container.findViewById(R.id.pack_panel);

        container.post(new Runnable() {
            public void run() {
                initViewsBestScore(container);
            }
        });
    }

    /**
     * Draws the top-12 tab. Calling setOnClickListener again replaces the earlier listener, so the
     * shared leaderboard button acts for whichever tab was drawn last.
     */
    public void initViewsTop12(View view) {
        int bestPackScore = cardService.getTop12Players().price;
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 4, 3, 20, 20,
                packPanel, this, mainActivity);

        final PackInfo bestPack = cardService.getTop12Players();

        View bestPackLeaderboardButton = view.findViewById(R.id.best_pack_leaderboard);
        bestPackLeaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
                // The score is submitted before the top-12 leaderboard opens.
                activity.submitScoreTop12();
                activity.showTop12Leaderboard();
            }
        });

        TextView currentPackInfoScore = view.findViewById(R.id.pack_info_score);
        currentPackInfoScore.setText(mainActivity.getString(R.string.top12) + ": " +
                ActivityUtils.formatPrice(bestPackScore) + " " + getString(R.string.points));

        // Clears whatever the other tab drew; without this both tabs' cards would pile up in the
        // same panel.
        packPanel.removeAllViews();
        // A null pack, or one whose price is below 12, shows the not-enough-cards message instead
        // of a grid; price 11 lands here while 12 draws the cards.
        if (bestPack == null || bestPack.price < 12) {
            TextView emptyTabTextView = viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40),
                    mainActivity.getString(R.string.not_enough_cards));
            packPanel.addView(emptyTabTextView);
        } else {
            cardGridFiller.fillCardsGrid(bestPack.cards, false, true);
        }
    }

    /**
     * Draws the best-pack tab in the same steps as initViewsTop12, but its button only opens the
     * best-pack leaderboard, and the tab is empty only when there is no pack or its price is 0.
     */
    public void initViewsBestScore(View view) {
        int bestPackScore = cardService.getBestPackScore();
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 4, 3, 20, 20,
                packPanel, this, mainActivity);

        final PackInfo bestPack = cardService.getBestPack();

        View bestPackLeaderboardButton = view.findViewById(R.id.best_pack_leaderboard);
        bestPackLeaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
                activity.showBestPackLeaderboard();
            }
        });

        TextView currentPackInfoScore = view.findViewById(R.id.pack_info_score);
        currentPackInfoScore.setText(getString(R.string.your_best_pack) + ActivityUtils.formatPrice(bestPackScore) + " " + getString(R.string.points));

        packPanel.removeAllViews();
        if (bestPack == null || bestPack.price == 0) {
            TextView emptyTabTextView = viewFactory.newTextViewEmptyTab(cardGridFiller.scale(40),
                    mainActivity.getString(R.string.no_packs));
            packPanel.addView(emptyTabTextView);
        } else {
            cardGridFiller.fillCardsGrid(bestPack.cards, false, true);
        }
    }

    /**
     * Passes the inflated root to ActivityUtils.unbindDrawablesOnStop before the base detach runs.
     */
    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
