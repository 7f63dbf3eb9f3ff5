/*
 * Draws a knockout bracket for the DAO's current tournament. It places team logos in slot layouts
 * and adds score labels over the layout. Connector lines are built as CardLine segments from the
 * on-screen positions of dot views and handed to LinesDrawerView. After the first layout pass,
 * showDraw wires the reward and play buttons. It then either renders a tournament whose players
 * are known, up to its current round, or shows a waiting layout and fills the bracket from
 * retrievePlayers callbacks as players and scores arrive. Play copies both teams into
 * MainActivity's matchSquad fields before starting the simulation. onPause stops the repeating
 * particle bursts and the player retrieval.
 */
package com.solvenix.dogefut19.dogemaster;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.match.MatchSquad;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.squadbuilder.CardLine;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Bracket slots are indexed by round: teams holds 16 first-round slots, teams2 holds 8, teams3
 * holds 4 and teams4 holds 2. A team's index in the tournament's per-round getters is its index in
 * the matching array.
 */
public class TournamentFragment extends Fragment {
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    private ViewGroup mainView;
    private LinesDrawerView drawView;
    private Handler particleHandler;
    private List<ParticleSystem> particleSystems = new ArrayList<>();

    private View rewardButton;
    private View playButton;
    private View waitingLayoutView;

    private AppManager appManager;

    /**
     * Set only on the waiting-for-players path, and kept so onPause can cancel it.
     */
    private FirebaseTournamentDao.RetrievePlayersTask retrievePlayersTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();

        mainView = (ViewGroup) inflater.inflate(R.layout.tournament_layout, container, false);
        // The reward dialog needs the application's AppManager.
        appManager = ((OpenPackApplication)mainActivity.getApplicationContext()).getAppManager();

        // Reports the screen to analytics under the fragment's class simple name.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity,this.getClass().getSimpleName(), null);

        return mainView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drawView = (LinesDrawerView)mainView.findViewById(R.id.links_view);

        rewardButton = mainView.findViewById(R.id.reward_button);
        waitingLayoutView= mainView.findViewById(R.id.waiting_for_players_layout);
        playButton = mainView.findViewById(R.id.play_button);
        // On every new view. Waiting for the first global layout makes the dots' coordinates
        // real before showDraw reads them.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before showDraw runs, so it fires once per view.
                // showDraw adds score TextViews to mainView, which causes further layout passes;
                // without the removal each pass would add labels again and start another
                // retrieval.
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                showDraw();
            }
        });
    }


    private void showDraw() {
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prizes map by list size. One prize goes to the second slot only, as in [A] →
                // (null, A, null). Two fill first and second, and three fill all three. An empty
                // or longer list leaves all three null.
                List<String> prizes = mainActivity.firebaseTournamentDao.getPrizes();
                String firstPrize = null;
                String secondPrize = null;
                String thirdPrize = null;
                if (prizes.size()==1){
                    secondPrize = prizes.get(0);
                } else if (prizes.size()==2) {
                    firstPrize = prizes.get(0);
                    secondPrize = prizes.get(1);
                } else if (prizes.size()==3) {
                    firstPrize = prizes.get(0);
                    secondPrize = prizes.get(1);
                    thirdPrize = prizes.get(2);
                }
                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(firstPrize, secondPrize, thirdPrize, false);
            }
        });

       

        // Captured once for the initial render and for the score callback below. The play click
        // reads the DAO again, so it acts on whatever tournament the DAO holds at click time.
        final Tournament tournament = mainActivity.firebaseTournamentDao.getCurrentTournament();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                // Without a network connection the click only shows a toast, and no squads are
                // set.
                if (!activityUtils.isNetworkAvailable()) {
                    Toast.makeText(mainActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                Tournament tournament = mainActivity.firebaseTournamentDao.getCurrentTournament();
                if (tournament == null) {
                    return;
                }

                ChampionPlayer myTeam = tournament.getMyTeam();
                // matchSquad is the user's team and matchSquad2 the next opponent. The player and
                // position lists are assigned by reference from the ChampionPlayer objects.
                mainActivity.matchSquad = new MatchSquad();
                mainActivity.matchSquad.localImgUrl = myTeam.flagImg;
                mainActivity.matchSquad.formation = myTeam.formation;
                mainActivity.matchSquad.teamName = myTeam.name;
                mainActivity.matchSquad.players = myTeam.players;
                mainActivity.matchSquad.positions = myTeam.positions;


                ChampionPlayer opponent = mainActivity.firebaseTournamentDao.getCurrentTournament().getNextOpponent();
                mainActivity.matchSquad2 = new MatchSquad();
                mainActivity.matchSquad2.localImgUrl = opponent.flagImg;
                mainActivity.matchSquad2.formation = opponent.formation;
                mainActivity.matchSquad2.teamName = opponent.name;
                mainActivity.matchSquad2.players = opponent.players;
                mainActivity.matchSquad2.positions = opponent.positions;


                mainActivity.currentSimulationKind = MainActivity.SimulationKind.TOURNAMENT;

                mainActivity.gotoSimulation();

            }
        });

        // A null tournament leaves both buttons wired but draws no bracket.
        if (tournament == null) {
            return;
        }
        // A tournament that is not completed takes the else branch, which waits for players. So
        // this branch handles a bracket whose players are already known.
        if (tournament.isCompleted()) {
            ChampionPlayer opponent = tournament.getNextOpponent();
            // A non-null next opponent means the user still has a match to play. With none left,
            // the final win or lose banner is shown instead.
            if (opponent != null) {
                showNextOpponentInfo(opponent);
            } else {
                mainView.findViewById(R.id.win_lose_layout).setVisibility(View.VISIBLE);

                TextView winLoseText = mainView.findViewById(R.id.win_lose_text);

                if (tournament.isOurTeamWinner()) {
                    // The star bursts repeat until onPause.
                    showParticle();
                    winLoseText.setText(R.string.you_win2);
                    winLoseText.setAllCaps(true);
                } else {
                    winLoseText.setText(R.string.not_this_time);

                }
            }
            // The current round decides how many bracket columns get logos, coloured lines and
            // scores.
            int currentRound = tournament.getCurrentRound();
            showLines(tournament.getScoresHolder(), currentRound);
            showPlayersLogos(tournament);
        } else {
            // Round 0 draws every line in the neutral colour and no scores. Slots show a progress
            // bar until onAddPlayer fills them.
            mainView.findViewById(R.id.waiting_for_players_layout).setVisibility(View.VISIBLE);
            showLines(tournament.getScoresHolder(), 0);

            retrievePlayersTask = mainActivity.firebaseTournamentDao.retrievePlayers(
                    new FirebaseTournamentDao.RetrievePlayersCallBack() {
                        @Override
                        public void onAddPlayer(final int index, final ChampionPlayer championPlayer) {
                            // Callbacks can arrive after the fragment has been detached. Touching
                            // mainActivity or the views then would act on a stale screen, so they
                            // are dropped.
                            if (!isAdded()) {
                                return;
                            }
                            // The index selects a first-round slot and must lie in 0..15, the
                            // range of teams.
                            addPlayer(index, championPlayer);
                        }

                        @Override
                        public void onAddScores(final List<Score> scoreList) {
                            if (!isAdded()) {
                                return;
                            }
                            // Recalculates the DAO's tournament from the new scores. The captured
                            // tournament is then redrawn from its round and scores holder.
                            mainActivity.firebaseTournamentDao.getCurrentTournament().calcTournament(scoreList);
                            showPlayersLogos(tournament);
                            ScoresHolder scoresHolder = tournament.getScoresHolder();

                            // Each call adds new score labels to mainView, so the labels for
                            // decided matches are added here.
                            showLines(scoresHolder, tournament.getCurrentRound());
                            showPlayersLogos(tournament);
                            ChampionPlayer opponent = mainActivity.firebaseTournamentDao.getCurrentTournament().getNextOpponent();
                            if (opponent != null) {
                                showNextOpponentInfo(opponent);
                            }

                            // The waiting layout stays visible until the first score list arrives,
                            // even if all players have been added.
                            waitingLayoutView.setVisibility(View.GONE);
                        }
                    });


        }
    }

    /**
     * Re-fires bursts on the four semi-final slots every 2000 ms until onPause clears the handler.
     * particleSystems holds only the four systems of the latest tick.
     */
    private void showParticle() {
        // Created on the main thread, since showParticle runs from the global-layout callback, so
        // the bursts run there too.
        particleHandler = new Handler();

        Runnable runHandler = new Runnable() {
            @Override
            public void run() {
                particleSystems.clear();
                particleSystems.add(showParticle(R.id.dark_club_25));
                particleSystems.add(showParticle(R.id.dark_club_26));
                particleSystems.add(showParticle(R.id.dark_club_27));
                particleSystems.add(showParticle(R.id.dark_club_28));
                // Reschedules itself every 2000 ms. Only removeCallbacksAndMessages in onPause
                // stops the loop.
                particleHandler.postDelayed(this, 2000);
            }
        };

        particleHandler.post(runHandler);

    }

    private ParticleSystem showParticle(int viewId) {

        // The Leonids system holds at most 100 particles of the star drawable, and each lives 2000
        // ms. The 90-degree acceleration pulls them downward, and they fade out over their last
        // 200 ms.
        ParticleSystem ps = new ParticleSystem(mainActivity, 100, R.drawable.star_pink, 2000);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        // Emits one burst of 100 particles from the given slot view. Each call returns a new
        // system so onPause can cancel it.
        ps.oneShot(mainView.findViewById(viewId), 100);
        return ps;
    }

    private void showNextOpponentInfo(ChampionPlayer opponent) {
        mainView.findViewById(R.id.next_opponent_layout).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) mainView.findViewById(R.id.next_opponent);
        imageView.setImageDrawable(opponent.logo);
    }

    /**
     * Fills slots column by column, gated by round. Round 0 shows the 16 first-round slots. Round
     * 1 adds 8 more, round 2 adds 4 and round 3 adds the final 2. At round 2, for example, 16 + 8
     * + 4 = 28 slots are filled.
     */
    private void showPlayersLogos(Tournament tournament) {
        int currentRound = tournament.getCurrentRound();
        for (int i = 0; i < 16; i++) {
            ChampionPlayer championPlayer = tournament.getFirstRoundPlayer(i);
            putTeamImage(teams[i], championPlayer);
        }

        if (currentRound > 0) {
            for (int i = 0; i < 8; i++) {
                ChampionPlayer championPlayer = tournament.getQuarterFinalPlayerAt(i);
                putTeamImage(teams2[i], championPlayer);
            }
        }

        if (currentRound > 1) {
            for (int i = 0; i < 4; i++) {
                ChampionPlayer championPlayer = tournament.getSemiFinalPlayerAt(i);
                putTeamImage(teams3[i], championPlayer);
            }
        }

        if (currentRound > 2) {
            for (int i = 0; i < 2; i++) {
                ChampionPlayer championPlayer = tournament.getFinalPlayerAt(i);
                putTeamImage(teams4[i], championPlayer);
            }
        }
    }

    private void addPlayer(int i, ChampionPlayer championPlayer) {
        putTeamImage(teams[i], championPlayer);
    }

    /**
     * A known team's logo replaces whatever the slot held. Teams that are not the user's are drawn
     * at half opacity so the user's own team stands out. A null player adds an indeterminate
     * progress bar without clearing the slot. The next logo for that slot removes it along with
     * any other children.
     */
    private void putTeamImage(int t, ChampionPlayer championPlayer) {
        RelativeLayout playerLayout = mainView.findViewById(t);
        if (championPlayer != null) {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setImageDrawable(championPlayer.logo);
            if (!championPlayer.myTeam) {
                imageView.setAlpha(0.5f);
            }

            playerLayout.removeAllViews();

            playerLayout.addView(imageView);
        } else {
            ProgressBar progressBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            playerLayout.addView(progressBar);

        }
    }

    /**
     * The order matches getFirstRoundPlayer(i) and the index passed to onAddPlayer.
     */
    int[] teams = new int[] {
            R.id.club_1,
            R.id.club_2,
            R.id.club_3,
            R.id.club_4,
            R.id.club_5,
            R.id.club_6,
            R.id.club_7,
            R.id.club_8,
            R.id.club_9,
            R.id.club_10,
            R.id.club_11,
            R.id.club_12,
            R.id.club_13,
            R.id.club_14,
            R.id.club_15,
            R.id.club_16
    };

    int[] teams2 = new int[] {
            R.id.dark_club_17,
            R.id.dark_club_18,
            R.id.dark_club_19,
            R.id.dark_club_20,
            R.id.dark_club_21,
            R.id.dark_club_22,
            R.id.dark_club_23,
            R.id.dark_club_24
    };

    /**
     * These four slots are also the emitters for the winner's star bursts.
     */
    int[] teams3 = new int[] {
            R.id.dark_club_25,
            R.id.dark_club_26,
            R.id.dark_club_27,
            R.id.dark_club_28,
    };

    int[] teams4 = new int[] {
            R.id.dark_club_29,
            R.id.dark_club_30
    };

    /**
     * Rebuilds every segment on each call and replaces the drawer's list. The coordinates come
     * from the dot views' positions after layout. Scores appear by threshold: the first column
     * needs round > 0, the second > 1, the third > 2, and the final needs round > 3. Score lists
     * are read by row index, so scores must hold 8 entries, scores2 4 and scores3 2 once their
     * round is reached.
     */
    private void showLines(ScoresHolder scoresHolder, int currentRound) {
        // Each row holds two first-round start dots and the junction dot they meet at. Row i pairs
        // with scoresHolder.scores.get(i).
        int[][] spaces = new int[][]{
                new int[]{
                        R.id.start_dot_1,
                        R.id.start_dot_2,
                        R.id.dot_1,
                },
                new int[]{
                        R.id.start_dot_3,
                        R.id.start_dot_4,
                        R.id.dot_2,
                },
                new int[]{
                        R.id.start_dot_5,
                        R.id.start_dot_6,
                        R.id.dot_3,
                },
                new int[]{
                        R.id.start_dot_7,
                        R.id.start_dot_8,
                        R.id.dot_4,
                },
                new int[]{
                        R.id.start_dot_9,
                        R.id.start_dot_10,
                        R.id.dot_5,
                },
                new int[]{
                        R.id.start_dot_11,
                        R.id.start_dot_12,
                        R.id.dot_6,
                },
                new int[]{
                        R.id.start_dot_13,
                        R.id.start_dot_14,
                        R.id.dot_7,
                },
                new int[]{
                        R.id.start_dot_15,
                        R.id.start_dot_16,
                        R.id.dot_8,
                }
        };

        // Each row is a straight link between two dots. Its third value is the round from which it
        // takes the winning colour. At round 1 the first eight links turn blue, while the last two
        // stay grey until round 3.
        int[][] links = new int[][]{
                new int[]{
                        R.id.dot_1,
                        R.id.dot_9,
                        1
                },
                new int[]{
                        R.id.dot_2,
                        R.id.dot_10,
                        1
                },
                new int[]{
                        R.id.dot_3,
                        R.id.dot_11,
                        1
                },
                new int[]{
                        R.id.dot_4,
                        R.id.dot_12,
                        1
                },
                new int[]{
                        R.id.dot_5,
                        R.id.dot_13,
                        1
                },
                new int[]{
                        R.id.dot_6,
                        R.id.dot_14,
                        1
                },
                new int[]{
                        R.id.dot_7,
                        R.id.dot_15,
                        1
                },
                new int[]{
                        R.id.dot_8,
                        R.id.dot_16,
                        1
                },
                new int[]{
                        R.id.dot_21,
                        R.id.dot_23,
                        3
                },
                new int[]{
                        R.id.dot_22,
                        R.id.dot_24,
                        3
                }
        };

        // The first two dots of each row are joined across the column, with the midpoint split
        // between the two sides. The third dot is the end of a vertical drop. The fourth dot only
        // bounds the score label. Row i pairs with scores2.get(i).
        int[][] spaces2 = new int[][]{
                new int[]{
                        R.id.dot_9,
                        R.id.dot_10,
                        R.id.dot_17,
                        R.id.dot_1,
                },
                new int[]{
                        R.id.dot_11,
                        R.id.dot_12,
                        R.id.dot_18,
                        R.id.dot_3,
                },
                new int[]{
                        R.id.dot_13,
                        R.id.dot_14,
                        R.id.dot_19,
                        R.id.dot_5,
                },
                new int[]{
                        R.id.dot_15,
                        R.id.dot_16,
                        R.id.dot_20,
                        R.id.dot_7,
                }
        };

        // Same shape as spaces2, but each side is joined straight to the third dot. Row i pairs
        // with scores3.get(i).
        int[][] spaces3 = new int[][]{
                new int[]{
                        R.id.dot_17,
                        R.id.dot_18,
                        R.id.dot_21,
                        R.id.dot_9,
                },
                new int[]{
                        R.id.dot_19,
                        R.id.dot_20,
                        R.id.dot_22,
                        R.id.dot_13,
                }
        };


        ArrayList<CardLine> lines = new ArrayList<>();


        for (int i = 0; i < spaces.length; i++) {
            int[] dot = spaces[i];
            View dot1 = mainView.findViewById(dot[0]);
            View dot2 = mainView.findViewById(dot[1]);
            View dot3 = mainView.findViewById(dot[2]);
            boolean showScore = currentRound > 0;

            int winIndex = -1;
            if (showScore) {
                Score score = scoresHolder.scores.get(i);
                winIndex = score.getWinnerIndex();
                // The label box spans horizontally from dot1 to dot2 and vertically from dot2's y
                // to dot3's y.
                showScore(score, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) dot3.getY());

            }
            // A winner index of 0 colours the upper branch and 1 the lower. Before the round, -1
            // leaves both grey.
            createLine2(dot1, dot3, lines, winIndex == 0);
            createLine2(dot2, dot3, lines, winIndex == 1);

        }

        for (int[] dot : links) {
            View dot1 = mainView.findViewById(dot[0]);
            View dot2 = mainView.findViewById(dot[1]);
            createLine(dot1, dot2, lines, currentRound >= dot[2]);
        }

        for (int i = 0; i < spaces2.length; i++) {
            int[] dot = spaces2[i];
            View dot1 = mainView.findViewById(dot[0]);
            View dot2 = mainView.findViewById(dot[1]);
            View dot3 = mainView.findViewById(dot[2]);
            View dot4 = mainView.findViewById(dot[3]);
            boolean showScore = currentRound > 1;

            int winIndex = -1;
            if (showScore) {
                Score score = scoresHolder.scores2.get(i);
                winIndex = score.getWinnerIndex();
                showScore(score, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) dot4.getY());

            }
            createLine4(dot1, dot2, lines, winIndex == 0, winIndex == 1);
            // The drop runs from the pair's y down to dot3. It turns blue once the round is
            // decided, whichever side won.
            createLine3((int) dot1.getY(), dot3, lines, showScore);
        }

        for (int i = 0; i < spaces3.length; i++) {
            int[] dot = spaces3[i];
            View dot1 = mainView.findViewById(dot[0]);
            View dot2 = mainView.findViewById(dot[1]);
            View dot3 = mainView.findViewById(dot[2]);
            View dot4 = mainView.findViewById(dot[3]);
            boolean showScore = currentRound > 2;

            int winIndex = -1;
            if (showScore) {
                Score score = scoresHolder.scores3.get(i);
                winIndex = score.getWinnerIndex();
                showScore(score, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) dot4.getY());

            }
            createLine(dot1, dot3, lines, winIndex == 0);
            createLine(dot2, dot3, lines, winIndex == 1);
        }

        // The final score has no line of its own. It is only a label placed in the box formed by
        // dots 17, 18 and 20.
        if (currentRound > 3) {
            View dot1 = mainView.findViewById(R.id.dot_17);
            View dot2 = mainView.findViewById(R.id.dot_18);
            View dot3 = mainView.findViewById(R.id.dot_20);

            showScore(scoresHolder.finalScore, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) dot3.getY());
        }
        // The drawer keeps only the latest list, and invalidate makes it repaint with the new
        // segments.
        drawView.setLinks(lines);
        drawView.invalidate();
    }

    /**
     * The label fills the box between the two points: width |x1 - x2|, height |y1 - y3|, and
     * top-left corner at the smaller coordinates. Text size comes from integer division of the
     * layout height. With a height of 1200, a decided score is drawn at 40 px. A draw adds the
     * penalty score on a second line and is drawn at 30 px to fit.
     */
    private void showScore(Score score, int x1, int y1, int x2, int y3) {
        TextView textView = new TextView(mainActivity);

        int height = Math.abs(y1 - y3);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(Math.abs(x1 - x2), height);
        params.setMargins(Math.min(x1, x2), Math.min(y1, y3), 0, 0);
        textView.setLayoutParams(params);


        String scoreText = (score.goals1 + ":" + score.goals2);
        if (score.goals1 != score.goals2) {
            textView.setText(scoreText);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainView.getHeight() / 30);
        } else {
            textView.setText(scoreText + "\n(" + score.penalty1 + ":" + score.penalty2 + ")");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainView.getHeight() / 40);
        }
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        mainView.addView(textView);
    }

    /**
     * COLOR marks undecided or losing paths, and WINCOLOR marks the winner's path.
     */
    private int COLOR = Color.GRAY;
    private int WINCOLOR = Color.BLUE;

    /**
     * Draws an L from dot1: first a vertical line at dot1's x down to dot2's y, then across to
     * dot2. With dot1 at (100,50) and dot2 at (200,120), this gives (100,50)-(100,120) and
     * (100,120)-(200,120).
     */
    private void createLine2(View dot1, View dot2, List<CardLine> lines, boolean win) {
        int x1 = (int) dot1.getX();
        int x2 = (int) dot2.getX();
        int y1 = (int) dot1.getY();
        int y2 = (int) dot2.getY();


        CardLine cardLine = new CardLine();
        cardLine.x1 = x1;
        cardLine.y1 = y1;
        cardLine.x2 = x1;
        cardLine.y2 = y2;
        cardLine.color = win ? WINCOLOR : COLOR;
        lines.add(cardLine);

        cardLine = new CardLine();
        cardLine.x1 = x1;
        cardLine.y1 = y2;
        cardLine.x2 = x2;
        cardLine.y2 = y2;
        cardLine.color = win ? WINCOLOR : COLOR;
        lines.add(cardLine);
    }

    /**
     * Draws a vertical segment at dot2's x from the given y to dot2's y.
     */
    private void createLine3(int y1, View dot2, List<CardLine> lines, boolean win) {
        int x1 = (int) dot2.getX();
        int y2 = (int) dot2.getY();


        CardLine cardLine = new CardLine();
        cardLine.x1 = x1;
        cardLine.y1 = y1;
        cardLine.x2 = x1;
        cardLine.y2 = y2;
        cardLine.color = win ? WINCOLOR : COLOR;
        lines.add(cardLine);


    }

    private void createLine(View dot1, View dot2, List<CardLine> lines, boolean win) {
        int x1 = (int) dot1.getX();
        int x2 = (int) dot2.getX();
        int y1 = (int) dot1.getY();
        int y2 = (int) dot2.getY();


        CardLine cardLine = new CardLine();
        cardLine.x1 = x1;
        cardLine.y1 = y1;
        cardLine.x2 = x2;
        cardLine.y2 = y2;
        cardLine.color = win ? WINCOLOR : COLOR;
        lines.add(cardLine);
    }

    /**
     * Splits the span at x3, the midpoint, so each half can take its own side's colour. With x1 =
     * 100, x2 = 300 and y1 = y2 = 500, x3 is 200, giving (100,500)-(200,500) and
     * (200,500)-(300,500).
     */
    private void createLine4(View dot1, View dot2, List<CardLine> lines, boolean win1, boolean win2) {
        int x1 = (int) dot1.getX();
        int x2 = (int) dot2.getX();
        int y1 = (int) dot1.getY();
        int y2 = (int) dot2.getY();
        int x3 = (x2 - x1) / 2 + x1;


        CardLine cardLine = new CardLine();
        cardLine.x1 = x1;
        cardLine.y1 = y1;
        cardLine.x2 = x3;
        cardLine.y2 = y2;
        cardLine.color = win1 ? WINCOLOR : COLOR;
        lines.add(cardLine);
        cardLine = new CardLine();
        cardLine.x1 = x3;
        cardLine.y1 = y1;
        cardLine.x2 = x2;
        cardLine.y2 = y2;
        cardLine.color = win2 ? WINCOLOR : COLOR;
        lines.add(cardLine);
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Stops future ticks first, then cancels the bursts of the latest tick that are still
        // running.
        if (particleHandler != null) {
            particleHandler.removeCallbacksAndMessages(null);
            for (ParticleSystem ps : particleSystems) {
                ps.cancel();
            }
        }
        // Stops further player and score callbacks once the fragment is paused.
        if (retrievePlayersTask != null) {
            retrievePlayersTask.cancelWork();
        }

        super.onPause();
    }
}
