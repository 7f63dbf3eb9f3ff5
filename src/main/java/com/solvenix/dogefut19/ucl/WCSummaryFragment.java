/*
 * Shows the world cup summary. It adds up points from stage results, match points and goals, shows
 * each in its own row through showPoints, and puts the sum in a final row. When no next opponent
 * remains, the total goes to the single-player or multiplayer leaderboard. If the prize has not
 * been claimed yet, the reward button offers three packs, which are stored once and shown in a
 * dialog.
 */
package com.solvenix.dogefut19.ucl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class WCSummaryFragment extends Fragment {
    private ViewGroup mainView;

    /**
     * Running total for the summary, reset to zero each time the view is created.
     */
    public int points;
    private MainActivity mainActivity;
    public Button okButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.summary_layout, container, false);
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.best_score_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showWCBestPointsLeaderboard();
            }
        });

        view.findViewById(R.id.best_score_leaderboard2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showWCBestPointsSingleLeaderboard();
            }
        });

        // Scoring is 20, 40, 80 and 160 for getting past the group stage, last 16, quarter final
        // and semi final, plus 320 for the title and 320 for top scorer. Each match point adds 10
        // and each goal adds 20. Passing the group and last 16 with 7 points and 5 goals gives 20
        // + 40 + 70 + 100 = 230.
        points = 0;

        WorldCupManager worldCupManager = mainActivity.worldCupManager;

        points += showPoints(R.id.group_stage_summary, mainActivity.getString(R.string.group_stage), worldCupManager.hasAdvancedGroupStage(), null, 20);
        points += showPoints(R.id.one_eight_summary, mainActivity.getString(R.string.final_1_8), worldCupManager.hasAdvancedOneEight(), null, 40);
        points += showPoints(R.id.quorter_final_summary, mainActivity.getString(R.string.final_1_4), worldCupManager.hasAdvancedQuorterFinal(), null, 80);
        points += showPoints(R.id.semi_final_summary, mainActivity.getString(R.string.semi_final), worldCupManager.hasAdvancedSemiFinal(), null, 160);
        points += showPoints(R.id.world_cup_summary, mainActivity.getString(R.string.world_cup), worldCupManager.amIChampion(), null, 320);

        points += showPoints(R.id.best_scorer_summary, mainActivity.getString(R.string.top_scorer), worldCupManager.amITopScorer(), null, 320);
        points += showPoints(R.id.points_summary, mainActivity.getString(R.string.match_points), null, worldCupManager.getMyPointsCount(), 10 *worldCupManager.getMyPointsCount());
        points += showPoints(R.id.goals_summary, mainActivity.getString(R.string.matches_goals), null, worldCupManager.getMyGoalsCount(), 20*worldCupManager.getMyGoalsCount());

        // The sum row gets no check and no count, so it shows only its label and the total; its
        // return value is not added.
        showPoints(R.id.sum_summary, mainActivity.getString(R.string.your_score), null, null, points);

        okButton = (Button) mainView.findViewById(R.id.get_reward_button);

        // A next opponent nation id of -1 marks the tournament as over.
        boolean gameFinished = mainActivity.worldCupManager.getNextOpponentNationId() == -1;
        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity.getApplicationContext());

        // This runs each time the view is created after the end, so the leaderboard receives the
        // same total again on every visit.
        if(gameFinished) {
            if (worldCupManager.isSinglePlayer()) {
                mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_dogempions_vs_computer), points);
            } else {
                mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_dogempions_multiplayer), points);
            }
        }

        // isRewarded limits the prize to one claim per finished cup. Before the end, or after the
        // claim, the button is hidden.
        if ( gameFinished && !scoresSerializer.isRewarded()) {
            showRewards();
        } else {
            okButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one row. A non-null check makes it a pass/fail row: it shows a tick or a cross, and a
     * fail sets the points to zero. With check null, cnt fills the count text instead. It returns
     * the points actually shown, which callers add to the total.
     */
    private int showPoints(int id, String what, Boolean check, Integer cnt, int points) {
        ViewGroup viewGroup = (ViewGroup) mainView.findViewById(id);
        if (check != null && !check) {
            points = 0;
        }
        ImageView acceptedImageView = (ImageView) viewGroup.findViewById(R.id.accepted_image);
        if (check != null) {
            if(check) {
                acceptedImageView.setImageResource(R.drawable.done_icon);
            } else {
                acceptedImageView.setImageResource(R.drawable.red_cross2);
            }
        } else if(cnt != null) {
            TextView countTextView = (TextView) viewGroup.findViewById(R.id.count);
            countTextView.setText(String.valueOf(cnt));
        }


        TextView forWhatTextView = (TextView) viewGroup.findViewById(R.id.for_what);

        forWhatTextView.setText(what);

        TextView pointsTextView = (TextView) viewGroup.findViewById(R.id.pts);
        pointsTextView.setText(points + " " + mainActivity.getString(R.string.pts_big).toLowerCase());
        return points;
    }

    private void showRewards() {
        AppManager appManager = mainActivity.getAppManager();

        WorldCupManager worldCupManager = mainActivity.worldCupManager;

        // The prizes are drawn once here, before any click, so the dialog shows the same three
        // packs that are stored.
        final PackReward prize1;
        final PackReward prize2;
        final PackReward prize3;

        if(worldCupManager.isSinglePlayer()) {
            PrizeGenerator.DogempionsReward reward = PrizeGenerator.getDogempionsSinglePlayerReward(worldCupManager);
            prize1 = reward.getPrize1();
            prize2 = reward.getPrize2();
            prize3 = reward.getPrize3();
        } else {
            PrizeGenerator.DogempionsReward reward = PrizeGenerator.getDogempionsMultiPlayerReward(worldCupManager);
            prize1 = reward.getPrize1();
            prize2 = reward.getPrize2();
            prize3 = reward.getPrize3();
        }


        okButton.setOnClickListener(new View.OnClickListener() {
            // Guards against a second tap before the button hides, so the packs are inserted only
            // once.
            boolean clicked = false;

            @Override
            public void onClick(View v) {
                if(clicked) return;
                clicked = true;
                okButton.setVisibility(View.GONE);

                ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity.getApplicationContext());
                // The rewarded flag is written before the packs are inserted; isRewarded then
                // hides the button on later visits.
                scoresSerializer.setRewardedTrue();

                appManager.getMyPacksDao().insertCase(prize1);
                appManager.getMyPacksDao().insertCase(prize2);
                appManager.getMyPacksDao().insertCase(prize3);

                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(prize1.getPackCode(), prize2.getPackCode(), prize3.getPackCode(), false);
            }
        });

    }

    @Override
    public void onDetach() {
        // Releases the drawables of this view tree when the fragment detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
