/*
 * Runs an offline penalty ladder of four matches against randomly drawn club opponents, with a
 * higher coin prize for each later match lost and a pack for winning the last one. Once the first
 * layout pass is done, start() picks the opponents, shows their badges and begins the first
 * shootout through the inherited startOver() and setupMyKick(). The afterMyShot and afterMySave
 * overrides supply the opponent's random save and shot. onMatchFinished moves on to the next club
 * on a win or ends the run with a prize. All of these share currentMatch and clubs.
 */
package com.solvenix.dogefut19.penalties;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.WinPenaltiesMission;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PenaltyFragment extends PenaltyFragmentBase {

    /**
     * Index 0–3 of the current opponent in clubs, clubViews and scoreViews; it only increases when
     * the next-match button is pressed after a win.
     */
    private int currentMatch = 0;

    private View clubView;
    private Button playNextMatchButton;
    private View progressView;
    private TextView progressTextView;
    private ProgressBar progressBar;



    /**
     * Holds exactly four opponents after start(), taken from the top, good, mid and bad rarity
     * bands in that order.
     */
    private List<Club> clubs = new ArrayList<>();

    /**
     * Parallel to scoreViews and indexed by match number; both arrays need four entries to match
     * the fixed loops in start().
     */
    private final int[] clubViews = {R.id.club_1, R.id.club_2, R.id.club_3, R.id.club_4};
    private final int[] scoreViews = {R.id.score1, R.id.score2, R.id.score3, R.id.score4};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        clubView = view.findViewById(R.id.second_avatar);
        playNextMatchButton = (Button) view.findViewById(R.id.play_next_match);

        progressView = view.findViewById(R.id.progress_view);
        progressTextView = (TextView) view.findViewById(R.id.progress_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);


        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null /* class override */);

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only on a fresh creation, after the first layout pass, so that views such as the
        // goal have real sizes before the random kick ranges use them. Removing the listener on
        // its first call keeps start() from running again on later layouts.
        if (savedInstanceState == null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ActivityUtils.removeGlobalLayoutListener(view, this);
                    start();
                }
            });
        }
    }

    @Override
    protected void onMatchFinished(boolean win) {
        // The result panel appears two seconds later, while the score and button are set at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
            }
        }, 2000);


        TextView scoreTextView = (TextView) mainView.findViewById(scoreViews[currentMatch]);
        scoreTextView.setVisibility(View.VISIBLE);
        scoreTextView.setText(penaltyGame.getScore());
        scoreTextView.setBackgroundColor(win ? getResources().getColor(R.color.rouletteGreen)
                : getResources().getColor(R.color.rouletteRed));

        // A win in matches 0–2 sets up the button to advance. A win in match 3, or a loss in any
        // match, ends the run.
        if (win && currentMatch != 3) {
            progressTextView.setText("");
            playNextMatchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Incremented before getClubBadge so that the avatar shows the next opponent.
                    currentMatch++;
                    clubView.setBackgroundDrawable(getClubBadge(currentMatch));
                    progressView.setVisibility(View.GONE);
                    startOver();
                    setupMyKick();
                }
            });
        } else {
            // A final win grants a pack and adds one to the count for the win-penalties mission.
            if (win) {
                progressTextView.setText(R.string.you_win_icon_pack);
                mainActivity.getAppManager().getMyPacksDao().insertCase(PrizeGenerator.getPrizeForOfflinePenaltyWin());
                MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), WinPenaltiesMission.class);

            } else {
                // The coin prize depends on the match that was lost. For example, losing the third
                // match (currentMatch 2) pays 10000 coins.
                int coinPrize = 0;
                switch (currentMatch) {
                    case 0:
                        coinPrize = 1000;
                        break;
                    case 1:
                        coinPrize = 3000;
                        break;
                    case 2:
                        coinPrize = 10000;
                        break;
                    case 3:
                        coinPrize = 20000;
                        break;
                }
                progressTextView.setText(mainActivity.getString(R.string.you_have_recived, ActivityUtils.formatPrice(coinPrize)));
                mainActivity.addCoins(coinPrize);
                mainActivity.updateCoinsMenuItem();
            }

                // Starts the whole penalties screen again, which creates a new ladder.
                playNextMatchButton.setText(R.string.play_again);
                playNextMatchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.gotoPenalties();
                    }
                });
            }
    }


    private void start() {
        clubs = new ArrayList<>();
        List<Club> topClubs = new ArrayList<>();
        List<Club> goodClubs = new ArrayList<>();
        List<Club> midClubs = new ArrayList<>();
        List<Club> badClubs = new ArrayList<>();
        // Only clubs with a PNG badge are used. Rarity 0 is bad, 1 is mid, 2–3 are good and 4–5
        // are top; any other rarity is skipped.
        for (Club club : mainActivity.getAppManager().getClubDao().getClubWithBadgesList()) {
            if (club.png) {
                switch (club.rarity) {
                    case 0:
                        badClubs.add(club);
                        break;
                    case 1:
                        midClubs.add(club);
                        break;
                    case 2:
                    case 3:
                        goodClubs.add(club);
                        break;
                    case 4:
                    case 5:
                        topClubs.add(club);
                        break;
                }
            }
        }

        List<List<Club>> clubsLists = Arrays.asList(
                topClubs, goodClubs, midClubs, badClubs
        );

        // Draws one club per band and draws again while the pick is already in clubs.
        for (int i = 0; i < 4; ++i) {
            Club club;
            do {
                club = CollectionUtils.randomListItem(clubsLists.get(i), mainActivity.rand);
            } while (clubs.contains(club));

            clubs.add(club);
        }

        // The large avatar always shows the badge of the current opponent, starting with match 0.
        clubView.setBackgroundDrawable(getClubBadge(0));

        // Shows all four badges and hides the old scores before the first match.
        for (int i = 0; i < 4; ++i) {
            mainView.findViewById(clubViews[i]).setBackgroundDrawable(getClubBadge(i));
            mainView.findViewById(scoreViews[i]).setVisibility(View.GONE);
        }


        startOver();
        setupMyKick();
    }

    /**
     * clubPosiotion indexes into clubs, so start() must have filled it first.
     */
    private Drawable getClubBadge(int clubPosiotion) {
        return new ActivityUtils(mainActivity).getPngBadge(clubs.get(clubPosiotion).id);
    }

    @Override
    void afterMyShot(int kickX, int keeperY) {
        // The opponent keeper dives to a uniformly random point inside the goal, chosen without
        // reference to where the kick went.
        opponentSave(random.nextInt(goal.getWidth()),
                random.nextInt(goal.getHeight()), false);
    }

    @Override
    protected void afterMySave(int x, final int y) {
        // Limits the shot height so the ball stays inside the goal. For example, a 300-high goal
        // and a 40-wide ball give ballSize 20, so y falls in 0..280.
        int ballSize = ball.getWidth() / 2;
        opponentShot(
                randomBetween(0, goal.getWidth()),
                randomBetween(0, goal.getHeight() - ballSize), false);
    }

    /**
     * Includes both ends of the range. For example, randomBetween(0, 280) calls nextInt(281) and
     * so returns a value from 0 to 280.
     */
    private int randomBetween(int i, int goalWidth) {
        return random.nextInt((goalWidth - i) + 1) + i;
    }


}
