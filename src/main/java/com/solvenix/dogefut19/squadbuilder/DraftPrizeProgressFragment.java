/*
 * Shows the progress of a draft run. Up to four match scores come from the state service, each
 * colored green for a win and red otherwise. Which controls appear depends on the draft state
 * number. In state 2 the online and bot match buttons are visible, and both build a MatchSquad
 * from the stored draft squad and pass it to the main activity to start a simulation. In state 3 a
 * reward button moves the three stored prizes into the packs store, clears them, sets state 4 and
 * opens a reward dialog. onCreateView must run first, because it caches the container, app
 * manager, state service and activity that showDraw reads.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.match.MatchSquad;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftPrizeProgressFragment extends Fragment {

    private AppManager appManager;
    private ViewGroup container;
    private LayoutInflater inflater;
    private ViewGroup mainView;
    /**
     * Shared by both match buttons so that a second tap is ignored while a match is being
     * launched. Only the online path clears it again, when the player is not signed in.
     */
    private boolean clicked = false;
    private StateService stateService;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.draft_prize_progress_layout, container, false);
        // Reaches the shared AppManager by casting the application context, so container must be
        // non-null at this point.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        stateService = appManager.getStateService();
        // Reports this screen to analytics under the class's simple name.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so every cached field is already set when showDraw
        // reads it.
        showDraw();
    }

    public void showDraw() {
        // Looks the view up through the parent container that holds the inflated layout, not
        // through mainView.
        final View rewardButton = container.findViewById(R.id.reward_button);

        // Marks the draft as the current simulation kind before either match button can start a
        // simulation.
        mainActivity.currentSimulationKind = MainActivity.SimulationKind.DRAFT;
        List<Integer> myGoals = stateService.getDraftMyGoals();
        List<Integer> opponentGoals = stateService.getDraftOpponentGoals();

        // A score slot is filled only if that many matches are recorded. For example, with two
        // entries slots 1 and 2 are shown and slots 3 and 4 keep their layout visibility.
        // opponentGoals is read at the same index, so it needs at least as many entries as
        // myGoals.
        int size = myGoals.size();
        if (size > 0) {
            showScore(myGoals, opponentGoals, 0, (TextView) container.findViewById(R.id.draft_score1));
        }
        if (size > 1) {
            showScore(myGoals, opponentGoals, 1, (TextView) container.findViewById(R.id.draft_score2));
        }
        if (size > 2) {
            showScore(myGoals, opponentGoals, 2, (TextView) container.findViewById(R.id.draft_score3));
        }
        if (size > 3) {
            showScore(myGoals, opponentGoals, 3, (TextView) container.findViewById(R.id.draft_score4));
        }

        View matchOnline = container.findViewById(R.id.match_online);
        View matchBot = container.findViewById(R.id.match_bot);
        // Match buttons are shown only in draft state 2 and hidden in every other state.
        if (stateService.getDraftState() == 2) {
            matchOnline.setVisibility(View.VISIBLE);
            matchBot.setVisibility(View.VISIBLE);
        } else {
            matchOnline.setVisibility(View.GONE);
            matchBot.setVisibility(View.GONE);
        }

        // In state 3 only the reward button is wired. In any other state the match listeners are
        // attached even while the buttons are hidden.
        if(stateService.getDraftState() == 3) {
            rewardButton.setVisibility(View.VISIBLE);
            rewardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state moves to 4 first. Each prize is then read, inserted into the packs
                    // store, and its stored slot set to null.
                    stateService.setDraftState(4);
                    String prize1 = stateService.getDraftPrize1();
                    String prize2 = stateService.getDraftPrize2();
                    String prize3 = stateService.getDraftPrize3();
                    appManager.getMyPacksDao().insertCase(prize1);
                    stateService.setDraftPrize1(null);
                    appManager.getMyPacksDao().insertCase(prize2);
                    stateService.setDraftPrize2(null);
                    appManager.getMyPacksDao().insertCase(prize3);
                    stateService.setDraftPrize3(null);

                    Log.i("smok", "Prize: " + prize1);
                    Log.i("smok", "Prize: " + prize2);
                    Log.i("smok", "Prize: " + prize3);

                    // The dialog receives the local copies, because the stored prize values are
                    // null by now. Hiding the button afterwards stops a second claim from this
                    // view.
                    new RewardDialogCreator(mainActivity, appManager).showRewardDialog(prize1, prize2, prize3, false);
                    rewardButton.setVisibility(View.GONE);
                }
            });
        } else {
            matchOnline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps after the first until the flag is cleared.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    // Without a Google Play Games sign-in, a connect dialog is shown and the flag
                    // is cleared so the player can tap again.
                    boolean signed = mainActivity.isSignInToGoogleGame();
                    if (!signed) {
                        mainActivity.showGooglePlayConnectDialog();
                        clicked = false;
                    } else {
                        MatchSquad myMatchSquad = new MatchSquad();
                        String formationName = stateService.getDraftSquadFormation();
                        myMatchSquad.avatarUrl = stateService.getImageIconUrl();
                        myMatchSquad.formation = formationName;
                        myMatchSquad.teamName = stateService.getDisplayPlayerName();

                        // The first eleven entries of the draft squad become the players. subList
                        // returns a view and throws if the squad holds fewer than 11 entries.
                        myMatchSquad.players = stateService.getDraftSquad().subList(0, 11);

                        // Adds one null position per player, so both lists have the same length
                        // (11).
                        myMatchSquad.positions = new ArrayList<>();
                        for (Integer cardId : myMatchSquad.players) {
                            myMatchSquad.positions.add(null);
                        }
                        myMatchSquad.managerId = stateService.getDraftManagerId();

                        mainActivity.gotoDraftSimulation(myMatchSquad);
                    }
                }
            });
            // Same squad as the online path, but with no sign-in check before the bot simulation
            // starts.
            matchBot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    MatchSquad myMatchSquad = new MatchSquad();
                    String formationName = stateService.getDraftSquadFormation();
                    myMatchSquad.avatarUrl = stateService.getImageIconUrl();
                    myMatchSquad.formation = formationName;
                    myMatchSquad.teamName = stateService.getDisplayPlayerName();

                    myMatchSquad.players = stateService.getDraftSquad().subList(0, 11);

                    myMatchSquad.positions = new ArrayList<>();
                    for (Integer cardId : myMatchSquad.players) {
                        myMatchSquad.positions.add(null);
                    }
                    myMatchSquad.managerId = stateService.getDraftManagerId();

                    mainActivity.gotoDraftBotSimulation(myMatchSquad);
                }
            });
        }
    }

    /**
     * Formats the result as "my:opponent": goals of 3 and 1 give "3:1" on green. Only a strict win
     * is green, so a 2:2 draw shows red.
     */
    private void showScore(List<Integer> myGoals, List<Integer> opponentGoals, int i, TextView score) {
        int my = myGoals.get(i);
        int opponent = opponentGoals.get(i);
        score.setText(my + ":" + opponent);
        score.setVisibility(View.VISIBLE);

        if(my > opponent) {
            score.setBackgroundColor(Color.GREEN);
        } else {
            score.setBackgroundColor(Color.RED);
        }

    }

    @Override
    public void onDetach() {
        // Releases the drawables under mainView before the fragment detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
