/*
 * Shows the rank reward for a given win count in a dialog and claims it on confirmation.
 * showRewardDialog looks the reward up once, fills in the cover and name, and wires two buttons.
 * OK dismisses the dialog, inserts the reward's three cases, clears the champions stats, resets
 * wins and losses, locks the mode, then opens the case reward dialog. Cancel only dismisses,
 * leaving the reward unclaimed and all state untouched.
 */
package com.solvenix.dogefut19.champions;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.ReachEliteMission;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class RankDialogCreator {


    /**
     * The click handler reaches the pack store, the state service and the follow-up dialog through
     * these two references.
     */
    private MainActivity mainActivity;
    private AppManager appManager;

    public RankDialogCreator(MainActivity mainActivity, AppManager appManager) {
        this.mainActivity = mainActivity;
        this.appManager = appManager;
    }

    public void showRewardDialog(final int wins) {
        final ActivityUtils utils = new ActivityUtils(mainActivity);

        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View dialogLayout = inflater.inflate(R.layout.champions_rank_layout, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogLayout);

        // Looked up once and captured by the OK listener, so the cases granted are the same ones
        // whose name and cover were shown.
        final PrizeGenerator.Reward reward = PrizeGenerator.getRewardForFutChampionsMatches(wins);


        ((ImageView) dialogLayout.findViewById(R.id.cover)).setImageDrawable(utils.getPngPrize(reward.fileName));
        ((TextView) dialogLayout.findViewById(R.id.name)).setText(reward.name);
        View okButton = dialogLayout.findViewById(R.id.ok_button);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
                // All three prizes are stored before stats and lock are reset and before the
                // follow-up dialog presents them.
                appManager.getMyPacksDao().insertCase(reward.prize1);
                appManager.getMyPacksDao().insertCase(reward.prize2);
                appManager.getMyPacksDao().insertCase(reward.prize3);

                SeasonsDao seasonsDao = new SeasonsDao(mainActivity);
                seasonsDao.clearStatsFutChampions();
                mainActivity.getStateService().resetFutChampionsWinsAndLoses();
                mainActivity.getStateService().setFutChampionsLocked(true);

                RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, appManager);
                rewardDialogCreator.showRewardDialog(reward.prize1, reward.prize2, reward.prize3, false);

                // The mission counter rises only when wins is at least 23: 23 or 30 count, 22 does
                // not.
                if (wins >= 23) {
                    MissionManager.increaseMissionCount(mainActivity.getStateService(), ReachEliteMission.class);
                }
            }
        });

        dialogLayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });


        scoreDialog.show();

    }

}
