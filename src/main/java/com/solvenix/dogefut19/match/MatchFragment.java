/*
 * Runs one simulated match screen. Kinds other than tournament first meet through a real-time
 * multiplayer room, and the room manager calls back with both squads and a seed. Tournament
 * matches start directly from the activity's stored squads. showDraw then runs a timed sequence on
 * handlers: the opponent formation, then the rating and chance summary at 4 s, then the match
 * clock at 7 s. The result is fixed by the seed before the clock starts, and the clock only
 * replays its goals minute by minute. The lifecycle methods stop the handlers and leave the room,
 * and onStart can resume a clock that the extra-time banner held back.
 */
package com.solvenix.dogefut19.match;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.career.CareerDao;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.career.SeasonsFragment;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.PlayFriendlyMatchMission;
import com.solvenix.dogefut19.missions.missions.WinDraftManyMission;
import com.solvenix.dogefut19.missions.missions.WinDraftMission;
import com.solvenix.dogefut19.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut19.missions.missions.WinTournamentMission;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.squadbuilder.DrawView;
import com.solvenix.dogefut19.squadbuilder.FormationInfo;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MatchFragment extends Fragment {

    /**
     * Milliseconds per simulated minute, so regular time plays in about 9 s (90 × 100 ms), and
     * extra time to minute 120 adds about 3 s plus the banner animation.
     */
    private static final int MINUTE_DURATION = 100;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private AppManager appManager;
    private MatchSimulation matchSimulation;
    /**
     * mainView is the inflated root of the whole screen; formationView is whichever child is
     * currently shown inside mainFormationView, either a formation or the chances summary, and it
     * is swapped out via clearFormationView.
     */
    private ViewGroup mainView, formationView;
    private RoomStatusUpdateCallback roomStatusUpdateCallback;
    /**
     * Clock state for the running match; simulateMatch resets all three to zero, and the two
     * scores count only goals already shown, which is what finishMatch compares.
     */
    private int minute = 0, myScore = 0, opponentScore = 0;
    private ViewGroup mainFormationView;
    /**
     * handler1 drives the minute clock, handler2 shows the chances summary and handler3 starts the
     * clock; onStop clears all three so no delayed step touches the view after stop.
     */
    private Handler handler1, handler2, handler3;
    /**
     * Set in onStop and cleared in onStart; read by the extra-time banner listener to decide
     * whether to resume the clock or park it in heldTicker.
     */
    private boolean stopped;
    // The clock that the extra-time banner held back while the fragment was stopped.
    private Runnable heldTicker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is kept because later delayed steps and showSquad inflate further layouts
        // after this method returns.
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.match_simulation_layout, container, false);
        // container is dereferenced here, so the fragment must be attached to a parent view group
        // rather than added without a container.
        this.appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();

        mainActivity = (MainActivity) getActivity();

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A match starts only on first creation; a restored fragment skips this, so recreation
        // does not begin or record a second match.
        if (savedInstanceState == null) {
            MatchSquad mySquad = mainActivity.matchSquad;

            // Tournament matches take both squads from the activity and a seed from the current
            // tournament keyed by the two team names, bypassing the multiplayer room entirely.
            if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.TOURNAMENT) {
                startMatch(mainActivity.matchSquad, mainActivity.matchSquad2, mainActivity.firebaseTournamentDao.getCurrentTournament().getSeed(mainActivity.matchSquad.teamName, mainActivity.matchSquad2.teamName));
            } else {
                startQuickGame(mySquad);
            }
        }
    }

    /**
     * Public entry for the visible sequence, reached from startMatch once matchSimulation is set.
     * The score and its stored side effects are computed immediately, not when the clock ends, so
     * they apply even if the user leaves before the 7 s delay.
     */
    public void showDraw(int seed) {
        this.mainFormationView = (ViewGroup) this.mainView.findViewById(R.id.main);

        View waitingLayout = this.mainView.findViewById(R.id.waiting_layout);
        // If the view no longer has the waiting layout, the screen is not in a state to show the
        // match, so nothing is shown or computed.
        if (waitingLayout == null) {
            return;
        }
        waitingLayout.setVisibility(View.GONE);

        // The avatar size is the decoded bitmap size requested from Glide, taken from a dimension
        // resource.
        int avatarWidthHeight = (int) getResources().getDimension(R.dimen.match_avatar_width_height);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        if (matchSimulation.getMyTeam().avatarUrl != null) {
            // Remote avatars load asynchronously; the target looks the image view up again and
            // null-checks it because the fragment view may have changed by the time the bitmap
            // arrives.
            Glide.with(mainActivity).load(matchSimulation.getMyTeam().avatarUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(avatarWidthHeight, avatarWidthHeight) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ImageView myAvatar = (ImageView) mainView.findViewById(R.id.my_avatar);
                    if (myAvatar != null) {
                        myAvatar.setImageBitmap(resource);
                    }
                }

            });
        } else if (matchSimulation.getMyTeam().localImgUrl != null) {
            ImageView myAvatar = (ImageView) mainView.findViewById(R.id.my_avatar);
            // localImgUrl must hold a decimal integer, because Integer.valueOf parses it and the
            // result selects a bundled badge or flag.
            myAvatar.setImageDrawable(activityUtils.getPngBadgeOrFlag(Integer.valueOf(matchSimulation.getMyTeam().localImgUrl)));
        }

        if (matchSimulation.getOpponentTeam().avatarUrl != null) {
            Glide.with(mainActivity).load(matchSimulation.getOpponentTeam().avatarUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(avatarWidthHeight, avatarWidthHeight) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ImageView opponentAvatar = (ImageView) mainView.findViewById(R.id.second_avatar);
                    if (opponentAvatar != null) {
                        opponentAvatar.setImageBitmap(resource);
                    }
                }

            });
        } else if (matchSimulation.getOpponentTeam().localImgUrl != null) {
            ImageView opponentAvatar = (ImageView) mainView.findViewById(R.id.second_avatar);

            opponentAvatar.setImageDrawable(activityUtils.getPngBadgeOrFlag(Integer.valueOf(matchSimulation.getOpponentTeam().localImgUrl)));
        }
        // The reward button and result text are hidden again so nothing from the end state shows
        // during the intro.
        this.mainView.findViewById(R.id.reward_button).setVisibility(View.GONE);
        this.mainView.findViewById(R.id.lose_textview).setVisibility(View.GONE);
        ((TextView) this.mainView.findViewById(R.id.team_name_view)).setText(mainActivity.getString(R.string.opponent_team, matchSimulation.getOpponentTeam().teamName));

        // First step of the sequence: the opponent's formation fades in right away.
        showSquad(matchSimulation.getOpponentTeam());

        this.handler2 = new Handler();
        // Second step, 4 s in: the opponent formation is replaced by the summary layout, showing
        // both teams' stats and each side's win chance as text.
        this.handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearFormationView();

                mainView.findViewById(R.id.team_name_view_layout).setVisibility(View.GONE);

                formationView = (ViewGroup) inflater.inflate(R.layout.match_simulation_chances_layout, null);
                mainFormationView.addView(formationView);

                showDraftStats(matchSimulation.getMyTeam(), (ViewGroup) formationView.findViewById(R.id.summary_part_1));
                showDraftStats(matchSimulation.getOpponentTeam(), (ViewGroup) formationView.findViewById(R.id.summary_part_2));


                // The chance is computed in both orders, mine against theirs and theirs against
                // mine, so each line shows that side's own estimate.
                String chance1 = MatchResultOracle.getChance(matchSimulation.getMyTeam().squadBuilder.getScore(), matchSimulation.getOpponentTeam().squadBuilder.getScore());
                String chance2 = MatchResultOracle.getChance(matchSimulation.getOpponentTeam().squadBuilder.getScore(), matchSimulation.getMyTeam().squadBuilder.getScore());
                ((TextView)formationView.findViewById(R.id.chance1_view)).setText(String.format(getString(R.string.your_team_chance), chance1));
                ((TextView)formationView.findViewById(R.id.chance2_view)).setText(String.format(getString(R.string.opponent_chance), matchSimulation.getOpponentTeam().teamName, chance2));
            }
        }, 4000);

        // Computed before the delays so the final 7000 ms step can only replay it; this call
        // already writes draft, challenge and seasons results to stored state.
        final MatchScorersOracle.MatchResultWithScorers matchResult = calcAndHandleMatchScore(seed);

        this.handler3 = new Handler();
        // Third step, 7 s in: the summary is cleared and the minute clock starts.
        this.handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearFormationView();
                mainView.findViewById(R.id.match_score_view).setVisibility(View.VISIBLE);
                simulateMatch(matchResult);
            }
        }, 7000);
    }

    /**
     * Builds the full result from a Random seeded with seed, so the same seed always yields the
     * same draw sequence for the oracle. Tournament results use the tournament's stored next score
     * and side order; other kinds use the room simulation, and then record draft, challenge or
     * seasons results right away. Tournament results are recorded later, in finishMatch.
     */
    private MatchScorersOracle.MatchResultWithScorers calcAndHandleMatchScore(int seed) {
        Random r = new Random(seed);
        MatchScorersOracle.MatchResultWithScorers matchResultWithScorers;
        if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.TOURNAMENT) {
            matchResultWithScorers = MatchScorersOracle.getMatchResultWithScores(r, matchSimulation, mainActivity.firebaseTournamentDao.getCurrentTournament().getNextScore(), mainActivity.firebaseTournamentDao.getCurrentTournament().isMyTeamFirstInNextMatch(), false);
        } else {
            // Only the seasons kind passes true as the career flag to the simulation.
            boolean isCareer = mainActivity.currentSimulationKind == MainActivity.SimulationKind.SEASONS;
            matchResultWithScorers = MatchScorersOracle.getGoogleGamesSimulationMatchResult(r, matchSimulation, isCareer);

            if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
                setupDraftScore(matchResultWithScorers);
            } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
                setupFutChallengeScore(matchResultWithScorers);
            } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.SEASONS) {
                int division = appManager.getStateService().getDivision();
                CareerDao careerDao = new CareerDao(mainActivity);
                // The career update below reads indexes 0, 1, 2 and 5 of this list, so the saved
                // squad with bench must hold at least six entries or get throws.
                List<Integer> lineUp = mainActivity.getStateService().getMySquadWithBench(mainActivity.getSBCPrefix());

                // Single-entry map from the lineup entry at index 5 to the value 3, passed with
                // two other lists built from lineup entries to finalizeMatch.
                Map<Integer, Integer> map = new HashMap<>();
                map.put(lineUp.get(5), 3);
                careerDao.finalizeMatch(division, lineUp, map, Arrays.asList(lineUp.get(1), lineUp.get(2)), Arrays.asList(lineUp.get(0)));

                SeasonsDao seasonsDao = new SeasonsDao(mainActivity);
                // The season table and match XP both take the goal counts from the computed
                // result, not from the clock tallies.
                seasonsDao.addMatch(appManager.getStateService().getSeason(), matchResultWithScorers.getMyGoalsCount(), matchResultWithScorers.getOpponentGoalsCount());
                SeasonsFragment.addMatchXP(mainActivity, matchResultWithScorers.getMyGoalsCount(), matchResultWithScorers.getOpponentGoalsCount(), false);
            }
        }

        // Each of my goals scored by the card with id 2 increases the dev goal counter once, so
        // two such goals add two.
        for (SBCard myGoal : matchResultWithScorers.myGoals.values()) {
            if (myGoal.getCardId() == 2) {
                mainActivity.getStateService().increaseDevGoalCounter();
            }
        }
        return matchResultWithScorers;
    }

    /**
     * Shows one team's rating and chemistry, their sum as the total, and half the sum on the total
     * bar. For example, chemistry 80 and rating 90 show a total of 170 and fill the total bar to
     * 85.
     */
    private void showDraftStats(TeamSquad teamSquad, ViewGroup summaryLayout) {
        int rating = teamSquad.squadBuilder.getTeamRating();
        int chemistry = teamSquad.squadBuilder.getTeamChemistry();
        ((TextView) summaryLayout.findViewById(R.id.team_chemistry_num)).setText(String.valueOf(chemistry));
        ((TextView) summaryLayout.findViewById(R.id.team_rating_num)).setText(String.valueOf(rating));
        ((TextView) summaryLayout.findViewById(R.id.total_rating_num)).setText(String.valueOf(chemistry + rating));

        ((ProgressBar) summaryLayout.findViewById(R.id.chemistry_progress_bar)).setProgress(chemistry);
        ((ProgressBar) summaryLayout.findViewById(R.id.total_rating_progress_bar)).setProgress((chemistry + rating) / 2);
        // Each star is updated with its index and the team rating, which the helper uses to decide
        // how that star appears.
        SquadBuilderHelper.updateStar(summaryLayout.findViewById(R.id.star_1), 1, rating);
        SquadBuilderHelper.updateStar(summaryLayout.findViewById(R.id.star_2), 2, rating);
        SquadBuilderHelper.updateStar(summaryLayout.findViewById(R.id.star_3), 3, rating);
        SquadBuilderHelper.updateStar(summaryLayout.findViewById(R.id.star_4), 4, rating);
        SquadBuilderHelper.updateStar(summaryLayout.findViewById(R.id.star_5), 5, rating);
    }

    /**
     * Replays a precomputed result: each tick advances one minute and shows any goal stored under
     * that minute for either side. Both maps are keyed by minute, so each side shows at most one
     * goal per minute. Regular time ends at 90; with extra time, minute 90 hands control to the
     * banner instead of reposting.
     */
    private void simulateMatch(final MatchScorersOracle.MatchResultWithScorers matchResult) {
        this.mainView.findViewById(R.id.match_score_view).setVisibility(View.VISIBLE);
        this.mainView.findViewById(R.id.team_name_view_layout).setVisibility(View.GONE);
        this.minute = 0;
        this.myScore = 0;
        this.opponentScore = 0;
        final boolean extraTime = matchResult.hasExtraTime();

        this.handler1 = new Handler();
        this.handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                minute++;
                ((TextView) mainView.findViewById(R.id.minute_view)).setText(minute + "'");
                boolean nextNeeded = false;
                SBCard myGoal = matchResult.myGoals.get(minute);
                SBCard opponentGoal = matchResult.opponentGoals.get(minute);
                if (myGoal != null) {
                    addGoal(myGoal, true);
                    nextNeeded = true;
                    myScore++;
                }
                if (opponentGoal != null) {
                    addGoal(opponentGoal, false);
                    nextNeeded = true;
                    opponentScore++;
                }
                // The score text is rewritten only on minutes with a goal, so it keeps its layout
                // value until the first goal.
                if (nextNeeded) {
                    ((TextView) mainView.findViewById(R.id.score_view)).setText(myScore + ":" + opponentScore);
                }
                if (minute < 90) {
                    handler1.postDelayed(this, MINUTE_DURATION);
                } else {
                    if (extraTime) {
                        // At 90 the runnable is not reposted; the banner reposts it after its
                        // first animation, so minute 91 follows the banner.
                        if (minute == 90) {
                            extraTimeAnimation(handler1, this);
                        } else if (minute >= 120) {
                            finishMatch(matchResult);
                        } else {
                            handler1.postDelayed(this, MINUTE_DURATION);
                        }
                    } else {
                        finishMatch(matchResult);
                    }
                }
            }
        }, MINUTE_DURATION);
    }

    /**
     * Shows the extra-time banner over the formation area and resumes the paused clock when the
     * banner has grown in. The text size is a twelfth of the area height, for example 100 px for a
     * 1200 px area. The banner grows and fades in over 1 s, then fades out over 0.7 s.
     */
    private void extraTimeAnimation(final Handler handler, final Runnable runnable) {
        final TextView extraTimeView = new TextView(mainActivity);
        extraTimeView.setGravity(Gravity.CENTER);
        extraTimeView.setText(R.string.extra_time);
        extraTimeView.setAllCaps(true);
        extraTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainFormationView.getHeight() / 12);
        extraTimeView.setAlpha(0);

        extraTimeView.setTextColor(Color.WHITE);
        mainFormationView.addView(extraTimeView);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(extraTimeView, "scaleX", 0.45f, 1f),
                ObjectAnimator.ofFloat(extraTimeView, "scaleY", 0.45f, 1f),
                ObjectAnimator.ofFloat(extraTimeView, "alpha", 0f, 1f));
        set.setDuration(1000);

        AnimatorSet set2 = new AnimatorSet();
        set2.playSequentially(
                set,
                ObjectAnimator.ofFloat(extraTimeView, "alpha", 1f, 0f).setDuration(700));
        // The listener sits on the first part, not on the whole sequence, so the clock resumes as
        // soon as the banner is fully visible while its fade-out runs in parallel with minutes 91
        // onward.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the fragment is no longer added, the clock is not resumed and the match never
                // reaches finishMatch. A stopped fragment holds it until onStart.
                if (MatchFragment.this.isAdded()) {
                    if (stopped) {
                        heldTicker = runnable;
                        return;
                    }

                    // Reposted on the same handler that onStop clears, so a later stop cancels it
                    // like any other tick.
                    handler.postDelayed(runnable, MINUTE_DURATION);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The banner view stays in mainFormationView at zero alpha after the fade; nothing here
        // removes it.
        set2.start();
    }

    /**
     * Ends the match using the clock tallies myScore and opponentScore; a draw counts as not
     * winning in every branch. Tournament results are stored here. Every other kind counts a
     * played friendly-match mission, then shows an outcome control that depends on the kind.
     */
    private void finishMatch(MatchScorersOracle.MatchResultWithScorers matchResult) {
        Button draftButton = (Button) mainView.findViewById(R.id.draft_button);

        if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.TOURNAMENT) {
            setupTournamentScore(matchResult);
        } else {
            // Counted for every non-tournament kind, including draft, challenge and seasons.
            MissionManager.increaseMissionCount(appManager.getStateService(), PlayFriendlyMatchMission.class);

            if (myScore > opponentScore) {
                if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
                    draftButton.setVisibility(View.VISIBLE);
                    draftButton.setText(R.string.you_win);
                    draftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A challenge win only offers navigation; the win itself was already
                            // counted in setupFutChallengeScore.
                            mainActivity.gotoDogeChampions();
                        }
                    });
                } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
                    draftButton.setVisibility(View.VISIBLE);
                    draftButton.setText(R.string.you_win);
                    draftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.gotoDraftPrizeProgress();
                        }
                    });
                } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.SEASONS) {
                    // Seasons reuses the lose text view for every outcome and sets its text for a
                    // win or a draw; a loss keeps the text from the layout.
                    TextView loseTextView = (TextView) mainView.findViewById(R.id.lose_textview);
                    loseTextView.setVisibility(View.VISIBLE);
                    loseTextView.setText(R.string.you_win);
                } else {
                    // Only the remaining kinds, friendly matches, count a win mission and give a
                    // pack.
                    MissionManager.increaseMissionCount(appManager.getStateService(), WinFriendlyMatchMission.class);

                    View rewardButton = mainView.findViewById(R.id.reward_button);
                    rewardButton.setVisibility(View.VISIBLE);

                    final PackReward prize = PrizeGenerator.getPrizeForFriendlyMatch();
                    // The pack is stored as soon as the match is won; the button only opens a
                    // dialog showing it, so skipping the click does not lose the prize.
                    appManager.getMyPacksDao().insertCase(prize);
                    rewardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, appManager);
                            rewardDialogCreator.showRewardDialog(null, prize.getPackCode(), null, true);
                        }
                    });
                }
            } else {
                if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
                    draftButton.setVisibility(View.VISIBLE);
                    // A lost draft still offers the prize screen, because setupDraftScore already
                    // set the prizes for the final level reached.
                    draftButton.setText(R.string.get_your_reward);
                    draftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.gotoDraftPrizeProgress();
                        }
                    });
                } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
                    mainView.findViewById(R.id.lose_textview).setVisibility(View.VISIBLE);
                } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.SEASONS) {
                    TextView loseTextView = (TextView) mainView.findViewById(R.id.lose_textview);
                    loseTextView.setVisibility(View.VISIBLE);
                    if (myScore == opponentScore) {
                        loseTextView.setText(R.string.draw);
                    }
                } else {
                    mainView.findViewById(R.id.lose_textview).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Records a challenge win or a loss from the computed result; a draw counts as a loss because
     * the comparison is strict.
     */
    private void setupFutChallengeScore(MatchScorersOracle.MatchResultWithScorers matchResultWithScorers) {

        StateService stateService = appManager.getStateService();

        boolean win = matchResultWithScorers.getMyGoalsCount() > matchResultWithScorers.getOpponentGoalsCount();

        if (win) {
            stateService.increaseFutChampionsWins();
        } else {
            stateService.increaseFutChampionsLoses();
        }
    }

    /**
     * Appends this match's goals to the stored draft goal lists, so size after the append is the
     * number of draft matches played including this one. A loss, including a draw, or a fourth win
     * ends the draft: the state becomes 3 and three prize packs are stored for the level reached.
     * Earlier wins only record goals.
     */
    private void setupDraftScore(MatchScorersOracle.MatchResultWithScorers matchResultWithScorers) {
        StateService stateService = appManager.getStateService();

        stateService.addMyDraftGoals(matchResultWithScorers.getMyGoalsCount());
        stateService.addDraftOpponentGoals(matchResultWithScorers.getOpponentGoalsCount());

        int size = stateService.getDraftMyGoals().size();
        boolean win = matchResultWithScorers.getMyGoalsCount() > matchResultWithScorers.getOpponentGoalsCount();

        if (!win || size == 4) {
            stateService.setDraftState(3);
            // Level is matches won: losing the third match gives size 3 and level 2, and winning
            // the fourth gives size 4 and level 4.
            PrizeGenerator prizeGenerator = new PrizeGenerator(size - (win ? 0 : 1));

            List<PackReward> draftPrizesPacks = prizeGenerator.getDraftPrizesPacks();
            // Exactly three prize slots are read, so the generator must return at least three
            // packs.
            stateService.setDraftPrize1(draftPrizesPacks.get(0).getPackCode());
            stateService.setDraftPrize2(draftPrizesPacks.get(1).getPackCode());
            stateService.setDraftPrize3(draftPrizesPacks.get(2).getPackCode());

            if (size == 4 && win) {
                mainActivity.unlockAchievements(R.string.achievement_draft_winner);

                MissionManager.increaseMissionCount(appManager.getStateService(), WinDraftMission.class);
                MissionManager.increaseMissionCount(appManager.getStateService(), WinDraftManyMission.class);
            }


        }
    }

    /**
     * Reads the round before advancing it, so round is the one just played. The tournament ends on
     * a loss, including a draw, or on a win in round 3. The prize level then counts rounds
     * cleared: losing in round 1 gives level 1, and winning round 3 gives level 4.
     */
    private void setupTournamentScore(MatchScorersOracle.MatchResultWithScorers matchResultWithScorers) {
        final int round = mainActivity.firebaseTournamentDao.getCurrentTournament().getCurrentRound();

        mainActivity.firebaseTournamentDao.increaseCurrentRound();
        boolean win = matchResultWithScorers.getMyGoalsCount() > matchResultWithScorers.getOpponentGoalsCount();

        StateService stateService = appManager.getStateService();
        if (!win || round == 3) {

            PrizeGenerator prizeGenerator = new PrizeGenerator(round + (win ? 1 : 0));

            List<String> tournamentPrizesPacks = prizeGenerator.getTournamentPrizesPacks(mainActivity.firebaseTournamentDao.getCurrentTournament().getActiveTournament().num);
            // The prize codes are both stored on the tournament and inserted into the user's packs
            // right away, one insert per code.
            mainActivity.firebaseTournamentDao.setPrizes(tournamentPrizesPacks);
            for (final String packCode : tournamentPrizesPacks) {
                appManager.getMyPacksDao().insertCase(packCode);
            }

            // Only the final win adds a trophy, counts the tournament mission and unlocks the
            // challenge mode.
            if (round == 3 && win) {
                mainActivity.firebaseTournamentDao.increaseTrophyCounter();

                MissionManager.increaseMissionCount(appManager.getStateService(), WinTournamentMission.class);

                mainActivity.getStateService().setFutChampionsLocked(false);
            }
        }
    }

    /**
     * Adds one goal line to the scorer list, right-aligned for the opponent, with text a twentieth
     * of the formation area height, for example 60 px for 1200 px. It must run after layout, since
     * a zero height would give zero-size text.
     */
    private void addGoal(SBCard sbCard, boolean me) {
        int height = mainFormationView.getHeight();
        TextView goalView = new TextView(mainActivity);
        goalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!me) {
            layoutParams.gravity = Gravity.RIGHT;
        }
        goalView.setLayoutParams(layoutParams);
        goalView.setTextColor(Color.WHITE);
        goalView.setText(minute + "' " + sbCard.getPlayerName());
        ((ViewGroup) mainView.findViewById(R.id.goals_view)).addView(goalView);
    }

    /**
     * Swaps in the formation layout for the team, fades it and the link lines in over 2 s, and
     * places the cards once layout is done. The formation name must be a key of the helper's
     * formation map, or formationMap is null.
     */
    public void showSquad(final TeamSquad teamSquad) {

        final SquadBuilderHelper squadBuilderHelper = new SquadBuilderHelper(mainActivity, mainView, appManager, inflater, false);

        FormationInfo formationMap = SquadBuilderHelper.getFormationMap().get(teamSquad.formation.name);

        // Any previous content is removed first so only one formation or summary sits in the
        // container.
        if (formationView != null) {
            clearFormationView();
        }
        formationView = (ViewGroup) inflater.inflate(formationMap.getLayoutId(), mainFormationView, false);
        mainFormationView.addView(formationView);

        Animator formationAnim = ObjectAnimator.ofFloat(formationView, "alpha", 0, 1);
        formationAnim.setDuration(2000);
        formationAnim.start();

        Animator linksAnim = ObjectAnimator.ofFloat(((DrawView) mainView.findViewById(R.id.links_view)), "alpha", 0, 1);
        linksAnim.setDuration(2000);
        linksAnim.start();

        ViewTreeObserver viewTreeObserver = formationView.getViewTreeObserver();
        // Card placement needs measured positions, so it waits for the first global layout; the
        // listener removes itself so the cards are placed once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i("smok", "inflated:");
                ActivityUtils.removeGlobalLayoutListener(formationView, this);
                squadBuilderHelper.setProCard(teamSquad.proCard);
                // The click listener is empty, and the last argument is passed as true, so the
                // displayed squad is read-only here.
                squadBuilderHelper.changeFormation(teamSquad.formation.name, formationView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int position) {

                    }
                }, teamSquad.squadBuilder.getMatchIds(), teamSquad.squadBuilder.getMatchPositions(), true);


            }
        });
    }

    /**
     * Clears the link lines, removes the current child and redraws, so no stale links from the old
     * formation remain drawn; formationView still points at the removed view afterwards.
     */
    private void clearFormationView() {
        ((DrawView) mainView.findViewById(R.id.links_view)).setLinks(null);
        mainFormationView.removeView(formationView);
        ((DrawView) mainView.findViewById(R.id.links_view)).invalidate();
    }

    /**
     * Opens or joins a real-time room for a one-against-one match. The manager reports both squads
     * and a seed through the listener, which starts the match only while the fragment is still
     * added and not being removed. The manager is kept on the activity so onStop can leave the
     * room.
     */
    public void startQuickGame(MatchSquad mySquad) {
        final MatchSimulationManager.OnMatchStartedListener onMatchStartedListener = new MatchSimulationManager.OnMatchStartedListener() {
            @Override
            public void startMatch(final MatchSquad mySquad, MatchSquad opponentSquad, final int seed) {
                if (!isAdded()) {
                    return;
                }
                if (isRemoving()) {
                    return;
                }

                MatchFragment.this.startMatch(mySquad, opponentSquad, seed);
            }
        };
        Log.i("smok", "start Quick game");
        // Auto-matching asks for exactly one other player, minimum 1 and maximum 1, with no
        // exclusive role mask.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        final MatchSimulationManager matchSimulationManager = new MatchSimulationManager(mainActivity, mySquad, onMatchStartedListener, getGameVariant());
        RoomConfig.Builder builder = RoomConfig.builder(matchSimulationManager);
        builder.setOnMessageReceivedListener(matchSimulationManager);
        roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(matchSimulationManager);
        builder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);
        builder.setVariant(getGameVariant());

        mainActivity.matchManager = matchSimulationManager;

        // 1350 is the friendly variant, which may use invitations
        if (getGameVariant() != 1350) {
            builder.setAutoMatchCriteria(autoMatchCriteria);
            final RoomConfig roomConfig = builder.build();
            mainActivity.mRealTimeMultiplayerClient.create(roomConfig);
            matchSimulationManager.setRoomConfig(roomConfig);
        } else {
            List<String> mInvitees = mainActivity.friendlyInvitees;
            Invitation mIncomingInvitation = mainActivity.friendlyInvitation;

            // With no invitee list the room uses auto-match; with one, those players are invited
            // instead.
            if (mInvitees == null) {
                builder.setAutoMatchCriteria(autoMatchCriteria);
            }
            // An incoming invitation is accepted by joining the room built from it; otherwise a
            // new room is created, even when players are being invited.
            if (mIncomingInvitation != null) {
                builder.setInvitationIdToAccept(mIncomingInvitation.getInvitationId());
            }
            if (mInvitees != null) {
                builder.addPlayersToInvite(new ArrayList<>(mInvitees));
            }
            final RoomConfig roomConfig = builder.build();
            if (mIncomingInvitation != null) {
                mainActivity.mRealTimeMultiplayerClient.join(roomConfig);
            } else {
                mainActivity.mRealTimeMultiplayerClient.create(roomConfig);
            }
            matchSimulationManager.setRoomConfig(roomConfig);
        }
    }

    /**
     * Maps the simulation kind to the room variant; seasons, tournament and any other kind share
     * the friendly variant 1350, so seasons matches also take the invitation path.
     */
    private int getGameVariant() {
        int gameVariant;

        switch (mainActivity.currentSimulationKind) {
            case DRAFT:
                gameVariant = 1551;
                break;
            case FUT_CHALLENGE:
                gameVariant = 1353;
                break;
            case SEASONS:
            case TOURNAMENT:
            default:
                gameVariant = 1350;
                break;
        }
        return gameVariant;
    }

    /**
     * Builds the simulation from both squads using the card, formation, club and league data. If
     * the opponent squad is incomplete it shows a toast and stops, leaving the waiting layout on
     * screen with no match started.
     */
    private void startMatch(final MatchSquad mySquad, final MatchSquad opponentSquad, final int seed) {
        this.matchSimulation = new MatchSimulation(appManager.getCardDao(), appManager.getFormationDao(), appManager.getClubDao(), appManager.getLeagueDao(), mySquad, opponentSquad);
        if (!matchSimulation.getOpponentTeam().squadBuilder.isSquadComplete()) {
            Toast.makeText(mainActivity, R.string.unknown_skin_upgrade, Toast.LENGTH_LONG).show();
            return;
        }
        Log.i("smok", "Start match, seed: " + seed);
        showDraw(seed);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before reposting so a later banner end resumes the clock normally.
        stopped = false;
        if (heldTicker != null) {
            // Resumes with one minute's delay on the clock handler; heldTicker is set only after
            // simulateMatch created handler1.
            handler1.postDelayed(heldTicker, MINUTE_DURATION);
            heldTicker = null;
        }
    }

    @Override
    public void onStop() {
        // Set before the handlers are cleared so a banner that ends after this point parks the
        // clock instead of posting it.
        stopped = true;
        if (handler1 != null) {
            // Cancels every pending tick, summary and start step; only a clock parked by the
            // banner resumes later.
            handler1.removeCallbacksAndMessages(null);
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
        }

        // The room is left on every stop, and the reference is cleared so that a later stop does
        // not leave it again. Nothing restarts the match on resume but a clock that the extra-time
        // banner held back.
        if (mainActivity.matchManager != null) {
            mainActivity.matchManager.leaveGameRoom();
            mainActivity.matchManager = null;
        }

        super.onStop();
    }

    @Override
    public void onDetach() {
        // Releases drawables from the whole view tree when the fragment leaves its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
