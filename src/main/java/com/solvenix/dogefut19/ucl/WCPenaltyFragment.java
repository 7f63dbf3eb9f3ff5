/*
 * Runs the single-player penalty shootout of the world-cup mode on top of WCPenaltyFragmentBase,
 * filling its hooks with the two nations taken from mainActivity.worldCupManager. After the first
 * layout, start resets the base and sets up the player's kick. afterMyShot and afterMySave then
 * answer each of the player's kicks and saves with a computer-chosen save or shot point. The first
 * such call marks the match as aborted in ScoresSerializerImpl, so leaving mid-match asks for
 * confirmation. onMatchFinished clears that mark, stores the score and offers the next match.
 */
package com.solvenix.dogefut19.ucl;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.WinDogempionsMission;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WCPenaltyFragment extends WCPenaltyFragmentBase {
    private int myNationId;
    private int opponentNationId;
    private boolean isGroupMatch;
    private ImageView team1View;
    private ImageView team2View;
    private ProgressBar progressBar;
    /**
     * Six distinct match minutes in ascending order, drawn once per view; getNextMinute reads them
     * two per round.
     */
    private List<Integer> minutesList;
    private Button playNextMatchButton;
    /**
     * Guards setAbortedOn so the aborted flag is written once per fragment instance, not on every
     * kick.
     */
    private boolean wasSetAbortedOn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        team1View = (ImageView) view.findViewById(R.id.my_avatar);
        team2View = (ImageView) view.findViewById(R.id.second_avatar);
        team1View.setImageDrawable(mainActivity.worldCupManager.getMyFlagBig());
        team2View.setImageDrawable(mainActivity.worldCupManager.getNextOpponentFlagBig());
        myNationId = mainActivity.worldCupManager.getMyNationId();
        opponentNationId = mainActivity.worldCupManager.getOpponentNationId();
        playNextMatchButton = (Button) view.findViewById(R.id.play_next_match);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        progressBar.setVisibility(View.GONE);

        isGroupMatch = !mainActivity.worldCupManager.isGroupStageFinished();

        // six distinct match minutes, sorted, used for the penalty goals
        Set<Integer> minuteSet = new HashSet<>();
        // The set drops repeated draws, so the loop keeps drawing until six different minutes
        // exist; sorting then makes the goal minutes rise with the rounds.
        do {
            minuteSet.add(ScoresManager.getRandomMinute(random));
        } while (minuteSet.size() < 6);
        minutesList = new ArrayList<>();
        minutesList.addAll(minuteSet);
        Collections.sort(minutesList);
        return view;
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh creation; after a restore no listener is added, so start is not
        // triggered from here.
        if (savedInstanceState == null) {
            dogeView.setVisibility(View.GONE);

            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes start run once, on the first
                            // layout pass, when the ball and goal views that afterMyShot and
                            // afterMySave measure have real sizes instead of zero.
                            ActivityUtils.removeGlobalLayoutListener(view, this);
                            start();
                        }
                    });
        }
    }

    @Override
    protected Card getPenaltyScorer(boolean myPlayer, int round) {
        if (myPlayer) {
            return getPenaltyScorer(myNationId, round);
        } else {
            return getPenaltyScorer(opponentNationId, round);
        }
    }

    protected Card getPenaltyScorer(int nationId, int round) {
        return mainActivity.worldCupManager.getPenaltyScorer(nationId, round);
    }

    @Override
    public Card getPossibleScorerCardId(boolean myGoal) {
        if (myGoal) {
            return getPossibleScorerCardId(myNationId);
        } else {
            return getPossibleScorerCardId(opponentNationId);
        }
    }


    @Override
    public Card getGoalkeeperCard(boolean myGoal) {
        if (myGoal) {
            return getGoalkeeperCardId(myNationId);
        } else {
            return getGoalkeeperCardId(opponentNationId);
        }
    }

    @Override
    public int getNextMinute(boolean myPlayer, int round) {
        // Rounds 0 to 2 take the sorted minutes in order, the player's kick before the opponent's:
        // round 1 gives index 2 for the player and 3 for the opponent. Every later round is
        // reported as minute 90.
        if (round > 2) {
            return 90;
        }
        return minutesList.get(round * 2 + (myPlayer ? 0 : 1));
    }

    private Card getPossibleScorerCardId(int nationId) {
        return mainActivity.worldCupManager.getPossibleScorerCardId(nationId);
    }

    private Card getGoalkeeperCardId(int nationId) {
        return mainActivity.worldCupManager.getGoalkeeperCardId(nationId);
    }

    private void removeAborted() {
        new ScoresSerializerImpl(mainActivity.getApplicationContext()).removeAborted();
    }


    private void setAbortedOn() {
        wasSetAbortedOn = true;
        new ScoresSerializerImpl(mainActivity.getApplicationContext()).setAbortedTrue();
    }

    @Override
    protected void onMatchFinished() {
        // The aborted mark is cleared first, so shouldConfirmExit stops asking once the result is
        // being stored.
        removeAborted();
        // Stores the regular-time score and scorers together with the shootout goals.
        mainActivity.worldCupManager.addScore(regularPenaltyGame.getGoals(0), regularPenaltyGame.getGoals(1),
                regularPenaltyGame.getGoalScorers(), penaltyGame.getGoals(0), penaltyGame.getGoals(1));

        // Asked after addScore, so this match's result is already recorded when amIChampion is
        // checked.
        if (mainActivity.worldCupManager.amIChampion()) {
            MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), WinDogempionsMission.class);
        }

        // The button appears 1.5 seconds later, but the click listener is attached at once; the
        // stage check runs at click time, after this match's score was stored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextMatchButton.setVisibility(View.VISIBLE);
            }
        }, 1500);
        playNextMatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextMatchButton.setVisibility(View.GONE);
                if (!mainActivity.worldCupManager.isGroupStageFinished()) {
                    mainActivity.worldCupManager.gotoGroups();
                } else {
                    mainActivity.worldCupManager.gotoKnockoutStage();
                }
            }
        });
    }

    @Override
    public void start() {
        startOver();
        setupMyKick();
    }

    @Override
    void afterMyShot(int x, int y) {
        if (!wasSetAbortedOn) {
            setAbortedOn();
        }

        // Save point of the computer keeper: half the time anywhere between two ball widths from
        // either side edge, otherwise exactly at one of those two limits. The goal must be at
        // least four ball widths wide, or randomBetween throws.
        int ballWidth = ball.getWidth();
        int shotX;
        if (random.nextBoolean()) {
            shotX = randomBetween(ballWidth * 2, goal.getWidth() - ballWidth * 2);
        } else {
            if (random.nextBoolean()) {
                shotX = ballWidth * 2;
            } else {
                shotX = goal.getWidth() - ballWidth * 2;
            }
        }
        int shotY;

        // Height follows the horizontal third: left third 3.5 to 4 ball widths, right third 2.5 to
        // 3, middle 1.5. With goal width 600 and ball 40: x 80 is below 200 so y is 140..160, x
        // 520 is above 400 so y is 100..120, x 300 gives y 60.
        if (shotX < goal.getWidth() / 3) {
            shotY = randomBetween((int) (ballWidth * 3.5), ballWidth * 4);
        } else {
            if (shotX > goal.getWidth() * 2 / 3) {
                shotY = randomBetween((int) (ballWidth * 2.5), ballWidth * 3);
            } else {
                shotY = (int) (ballWidth * 1.5);
            }
        }

        opponentSave(shotX, shotY, false);
    }

    @Override
    protected void afterMySave(int x, int y) {
        if (!wasSetAbortedOn) {
            setAbortedOn();
        }

        int ballWidth = ball.getWidth();

        // The opponent's shot lands anywhere in the goal, half a ball from the side edges and a
        // full ball width from top and bottom; with a 600 by 200 goal and ball 40, x is 20..580
        // and y is 40..160.
        int ballRadius = ballWidth / 2;
        int shotX = randomBetween(ballRadius, goal.getWidth() - ballRadius);
        int shotY = randomBetween(ballWidth, goal.getHeight() - ballWidth);
        Log.i("smok", "shotX:" + shotX + ", shotY:" + shotY);
        Log.i("smok", "ballWidth:" + ballWidth);

        opponentShot(shotX, shotY, false);
    }

    private int randomBetween(int min, int max) {
        // Inclusive on both ends: randomBetween(80, 520) draws nextInt(441), 0..440, and adds 80.
        // If max is below min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        int i = random.nextInt(max - min + 1);
        return i + min;
    }

    @Override
    public boolean shouldConfirmExit() {
        // Reads the flag from ScoresSerializerImpl rather than the wasSetAbortedOn field.
        return new ScoresSerializerImpl(mainActivity.getApplicationContext()).isAborted();
    }
}
