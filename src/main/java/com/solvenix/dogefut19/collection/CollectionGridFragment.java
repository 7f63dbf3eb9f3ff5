/*
 * Shows the collection overview grid: a have/total count for each category, an overall completion
 * percentage, and tiles that open each category. All data and navigation go through the
 * CollectionGridFragmentInterface passed to newInstance, which is the only place activityInterface
 * is set. onCreateView inflates mainView, and initFragment reads mainView, so it has to run after
 * onCreateView. initFragment fills the texts, computes the percentage and wires the click
 * listeners, passing that percentage on to the percent tile.
 */
package com.solvenix.dogefut19.collection;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;

public class CollectionGridFragment extends FiveDragonsFragment {

    /**
     * Set only by newInstance; every count and every tap in this fragment goes through it.
     */
    protected CollectionGridFragmentInterface activityInterface;
    /**
     * Selects which generic list gotoCollection opens.
     */
    public enum CollectionType {
        LEAGUES, NATIONS, CARDTYPES, POSITIONS, OVERALLS
    }

    public static CollectionGridFragment newInstance(CollectionGridFragmentInterface activityInterface) {
        CollectionGridFragment fragment = new CollectionGridFragment();
        fragment.activityInterface = activityInterface;
        return fragment;
    }

    public interface CollectionGridFragmentInterface {
        void gotoCardCollection();
        void gotoClubCollection();
        void gotoCollection(CollectionType collectionType);
        CollectionProgress getCollectionProgress();
        void submitScore(int completed);
        void gotoYoutube();
        void gotoLeaderboard();
    }

    /**
     * Plain counts filled by the interface. Each pair holds the completed items and the total for
     * one category.
     */
    public static class CollectionProgress {
        public int badges;
        public int badgesAll;
        public int cards;
        public int cardsAll;
        public int players;
        public int playersAll;
        public int leagues;
        public int leaguesAll;
        public int nations;
        public int nationsAll;
        public int cardTypes;
        public int cardTypesAll;
        public int positions;
        public int positionsAll;
        public int overalls;
        public int overallsAll;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = (ViewGroup)inflater.inflate(R.layout.fragment_collection_grid, container, false);
        return mainView;
    }

    /**
     * Integer percentage over badges and cards only. For example, 30 of 200 badges and 150 of 800
     * cards give (180 * 100) / 1000 = 18. The division truncates, and if both totals are zero it
     * throws ArithmeticException. Each call asks the interface for fresh progress.
     */
    public int getMainProgress() {
        CollectionProgress progress = activityInterface.getCollectionProgress();
        return ((progress.badges + progress.cards) * 100) / (progress.badgesAll + progress.cardsAll);
    }

    @Override
    public void initFragment() {
        // Progress is fetched here and then fetched again inside getMainProgress.
        CollectionProgress progress = activityInterface.getCollectionProgress();
        ((TextView)mainView.findViewById(R.id.overalls_completed_text)).setText(progress.overalls + "/" + progress.overallsAll);
        ((TextView)mainView.findViewById(R.id.positions_completed_text)).setText(progress.positions + "/" + progress.positionsAll);
        ((TextView)mainView.findViewById(R.id.badges_completed_text)).setText(progress.badges + "/" + progress.badgesAll);
        ((TextView)mainView.findViewById(R.id.nations_completed_text)).setText(progress.nations + "/" + progress.nationsAll);
        ((TextView)mainView.findViewById(R.id.leagues_completed_text)).setText(progress.leagues + "/" + progress.leaguesAll);
        ((TextView)mainView.findViewById(R.id.cards_completed_text)).setText(progress.cards + "/" + progress.cardsAll);
        ((TextView)mainView.findViewById(R.id.card_types_completed_text)).setText( progress.cardTypes + "/" + progress.cardTypesAll);

        int completed = getMainProgress();

        ((TextView)mainView.findViewById(R.id.percent_completed_text)).setText(completed + "%");

        // The percentage is captured now, so the score submitted on tap is the one displayed, even
        // if the collection changes before the tap.
        attacheOnClicks(completed);
    }

    private void attacheOnClicks(final int completed) {
        // Badges open the club book and cards open the card book; each other tile opens a generic
        // list for its CollectionType.
        mainView.findViewById(R.id.badges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoClubCollection();
            }
        });

        mainView.findViewById(R.id.nations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoCollection(CollectionType.NATIONS);
            }
        });

        mainView.findViewById(R.id.leagues).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoCollection(CollectionType.LEAGUES);
            }
        });

        mainView.findViewById(R.id.card_types).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoCollection(CollectionType.CARDTYPES);
            }
        });

        mainView.findViewById(R.id.cards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoCardCollection();
            }
        });

        mainView.findViewById(R.id.positions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoCollection(CollectionType.POSITIONS);
            }
        });

        mainView.findViewById(R.id.overalls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoCollection(CollectionType.OVERALLS);
            }
        });

        mainView.findViewById(R.id.percent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured score is submitted first, and then the leaderboard opens.
                activityInterface.submitScore(completed);
                activityInterface.gotoLeaderboard();
            }
        });
    }

    /**
     * Builds a dialog from dialog_allcards on the host activity. Each of its three buttons
     * dismisses it; the first two open YouTube or the leaderboard before doing so.
     */
    private void showDialog(int res) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_allcards, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);
        dialog.show();

        dialogView.findViewById(R.id.action_youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoYoutube();
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoLeaderboard();
                dialog.dismiss();
            }

        });

        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

}
