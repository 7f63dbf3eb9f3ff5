/*
 * Shows the mission catalog as a grid of reward cards and lets the player activate, restart or
 * claim a mission through a dialog. onCreateView inflates the layout and caches the app manager
 * and activity, and onViewCreated then wires the grid, so those fields are set before showDraw
 * runs. Each grid refresh rebuilds the list from MissionManager and builds a new MissionsAdapter
 * from it, and the click listener reads that same list by position. Progress lives in StateService
 * as a current mission code plus three counters, one per requirement slot; the dialog reads them
 * and its activate button resets them.
 */
package com.solvenix.dogefut19.missions;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.NationDao;
import com.solvenix.dogefut19.sbc.SBCManager;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;
import java.util.Map;

public class MissionFragment extends Fragment {

    private GridView gridView;
    /**
     * Parent passed to onCreateView; the grid is looked up through it, and it is the parent for
     * the reward card dialog.
     */
    private ViewGroup container;

    private AppManager appManager;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private ViewGroup mainView;
    /**
     * Replaced on every readMissions call; the grid listener and the activate handler both read
     * the latest list.
     */
    private List<Mission> missions;

    @Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.missions_layout, container, false);

        // The container's context is used to reach the application, so this method assumes a
        // non-null container.
        Context context = container.getContext();

        appManager = ((OpenPackApplication) context.getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so appManager, inflater and mainActivity are already set when
        // showDraw uses them.
        showDraw();
    }

    public void showDraw() {
        gridView = container.findViewById(R.id.gridview);

        readMissions();

        refreshGrid();

        // position indexes straight into missions because refreshGrid built the adapter from that
        // same list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Mission mission = missions.get(position);

                showMissionRequirementsDialog(mission);
            }
        });
    }

    /**
     * Asks StateService whether two fixed codes were used, passes both flags to MissionManager,
     * and replaces the list with a freshly built one.
     */
    public void readMissions() {
        boolean wasCodeUsed = appManager.getStateService().wasCodeUsed("DEVPRO18");
        boolean wasCodeUsed2 = appManager.getStateService().wasCodeUsed("JP24GMPRO");

        missions = new MissionManager().getMissions(wasCodeUsed, wasCodeUsed2);;
    }

    public void refreshGrid() {
        // Re-reading missions here lets a status change made by the dialog buttons appear as Done
        // or Active labels in the grid.
        readMissions();
        MissionsAdapter gridAdapter = new MissionsAdapter(missions, mainActivity, inflater, appManager.getCardService());
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Builds a one-off dialog for a mission: the reward card on top, one row per requirement with
     * progress text and a checkbox, a status line, and activate and reward buttons whose
     * visibility depends on whether the mission is finished, current and completable.
     */
    public void showMissionRequirementsDialog(Mission mission) {

        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.mission_requirements_layout, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogView);

        int width = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_width);
        int height = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_height);

        Card card = mainActivity.getAppManager().getCardDao().findById(mission.rewardPlayerId);
        ViewGroup rowCardElem = dialogView.findViewById(R.id.reward_sbc_card);
        final CardService cardService = mainActivity.getAppManager().getCardService();
        CardGridFiller.showInView(cardService,
                this, rowCardElem, card, width, height, mainActivity);

        // A finished mission is treated as done everywhere below, even if its code is still stored
        // as the current mission.
        final boolean finished = appManager.getStateService().isMissionFinished(mission.code);
        boolean currentMission = mission.code.equals(appManager.getStateService().getCurrentMission());
        final StateService stateService = appManager.getStateService();

        // counts[i] lines up with requirement i, the same index-to-counter mapping that
        // MissionManager.increaseCount uses.
        int[] counts = new int[] {stateService.getMissionCnt1(),
                stateService.getMissionCnt2(), stateService.getMissionCnt3()};

        boolean canFinish = true;


        // The loop needs three requirement rows and at least three requirements per mission; every
        // mission built by MissionManager has exactly three.
        int[] elems = new int[] {R.id.req1, R.id.req2, R.id.req3};

        for(int i=0;i< elems.length;i++) {
            ViewGroup elemV = dialogView.findViewById(elems[i]);
            MissionRequirement missionRequirement = mission.missionItems.get(i);

            int count = counts[i];
            TextView itemTxt = elemV.findViewById(R.id.item_txt);
            String requirementText = getMissionItemText(missionRequirement, count, currentMission, finished);
            itemTxt.setText(requirementText);

            // A row is ticked when the mission is finished, or when it is current and its counter
            // has reached the target; with target 100, a counter of 100 is ticked and 99 is not.
            // Any unticked row leaves canFinish false, which hides the reward button.
            if(finished || (currentMission && missionRequirement.getCount() <= count)) {
                ImageView checkbox = elemV.findViewById(R.id.item_checkbox);
                checkbox.setImageResource(R.drawable.checkbox);
            } else {
                canFinish  = false;
            }
        }

        final Button button = dialogView.findViewById(R.id.activate_mission);
        final View finishButton = dialogView.findViewById(R.id.reward_mission);
        final TextView missionStatus = dialogView.findViewById(R.id.mission_status);

        if(finished) {
            missionStatus.setText(R.string.mission_finished);
        } else if(currentMission) {
            missionStatus.setText(R.string.mission_active);
        } else {
            missionStatus.setText(R.string.mission_not_active);
        }

        // Activate is offered for missions that are not current and is relabelled as restart for
        // finished ones; for the running, unfinished mission it is hidden.
        if (!currentMission || finished) {
            if(finished) {
                button.setText(R.string.restart_mission);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finished) {
                        appManager.getStateService().restartMission(mission.code);
                    }

                    // Switching the current code and zeroing counters one and two drops any
                    // progress made on the previously active mission.
                    stateService.setCurrentMissionCode(mission.code);
                    stateService.setMissionCnt1(0, true);
                    stateService.setMissionCnt2(0, true);
                    // Some missions start their third counter from progress already made
                    if(mission.rewardPlayerId == 1) {
                        // Counter three starts at the number of catalog missions already finished;
                        // with 4 finished, the mission opens at 4.
                        int finishedMissions = 0;

                        for(Mission m : missions) {
                            if(stateService.isMissionFinished(m.code)) {
                                finishedMissions ++;
                            }
                        }

                        stateService.setMissionCnt3(finishedMissions, true);
                    } else if(mission.rewardPlayerId == 43885) {
                        NationDao nationDao = mainActivity.getAppManager().getNationDao();
                        SBCManager sbcManager = new SBCManager(nationDao);
                        Map<String, SquadBuilderChallange> sbCs = sbcManager.getSBCs(null, true);
                        // Counter three starts at the number of finished SBCs among those returned
                        // by SBCManager.
                        int finishedSBCs = 0;
                        for(SquadBuilderChallange sbc: sbCs.values()){
                            if(stateService.isSBCFinished(sbc.code)) {
                                finishedSBCs ++;
                            }
                        }

                        stateService.setMissionCnt3(finishedSBCs, true);
                    } else {
                        stateService.setMissionCnt3(0, true);
                    }
                    // The dialog closes first and the grid is then rebuilt, so the new Active
                    // label shows at once.
                    scoreDialog.dismiss();
                    refreshGrid();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }

        dialogView.findViewById(R.id.continue_mission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });


        // The reward can be claimed only for the current, unfinished mission with all three rows
        // ticked.
        if(!finished && currentMission && canFinish) {
            finishButton.setOnClickListener(new View.OnClickListener() {
                // Set on the first tap so that a quick second tap cannot grant the reward twice
                // before the dialog closes.
                boolean clicked = false;

                @Override
                public void onClick(View view) {
                    if(clicked) {
                        return;
                    }
                    clicked = true;
                    scoreDialog.dismiss();

                    finishMission(card, cardService, mission);
                    refreshGrid();
                }
            });
        } else {
            finishButton.setVisibility(View.GONE);
        }

        scoreDialog.show();
    }

    /**
     * Appends to the requirement text how many units remain, but only while the mission is active
     * and its target is more than one. count is clamped to the target so the remainder never goes
     * negative: with a target of 150, a counter of 170 shows 0 left and a counter of 40 shows 110
     * left.
     */
    private String getMissionItemText(MissionRequirement missionRequirement, int count, boolean currentMission, boolean finished) {

        int needed = missionRequirement.getCount();

        if(count > needed) {
            count = needed;
        }

        String txt = missionRequirement.getRequirementText(mainActivity);
        boolean showCnt = currentMission && !finished && needed != 1;
        return  txt + (showCnt ? String.format(mainActivity.getString(R.string.how_many_left), needed - count) : "");
    }

    @Override
    public void onDetach() {
        // Releases the drawables held by the inflated layout when the fragment leaves its
        // activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Adds the reward card to the inventory and marks the mission finished in StateService before
     * showing the card dialog; the caller's refreshGrid then shows the Done label.
     */
    private void finishMission(Card card, CardService cardService, Mission mission) {
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;

        cardService.addToInventory(mission.rewardPlayerId);
        appManager.getStateService().finishMission(mission.code);

        CardGridFiller.showCardInDialog(cardService, this, container, card, mainActivity);

        Toast.makeText(mainActivity.getApplicationContext(), R.string.new_sbc_card, Toast.LENGTH_SHORT).show();

    }



}
