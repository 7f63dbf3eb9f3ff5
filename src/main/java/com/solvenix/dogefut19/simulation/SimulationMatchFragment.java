/*
 * Plays back a precomputed match as a timed sequence on screen. After the root's first layout the
 * host is asked for a quick game, and startMatch reads the host's MatchSimulation. showDraw fills
 * the avatars and opponent formation, fetches the result and has the host handle it at once, swaps
 * in a rating comparison at 4 seconds and starts a minute ticker at 7. Each tick advances minute,
 * draws that minute's events as fading rows and waits longer for each event. Play ends at 90 or,
 * after an extra-time banner, at 120, with a result toast. onStop cancels all three handlers,
 * marks the fragment stopped and leaves the room.
 */
package com.solvenix.dogefut19.simulation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.match.MatchSimulation;
import com.solvenix.dogefut19.match.TeamSquad;
import com.solvenix.dogefut19.squadbuilder.DrawView;
import com.solvenix.dogefut19.squadbuilder.FormationInfo;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.Iterator;

public class SimulationMatchFragment extends FiveDragonsFragment {

    /**
     * Extra milliseconds added to a tick for each event shown in it, and the fade-in time of each
     * event row, so a row finishes appearing before the next minute starts.
     */
    private static final int MATCH_EVENT_DURATION = 300;
    /**
     * Base length of one simulated minute in milliseconds; also the delay before the first tick
     * and before a held or banner-paused ticker restarts. Ninety minutes without events take about
     * 9 seconds.
     */
    private static final int MINUTE_DURATION = 100;

    /**
     * Set only through newInstance, not through fragment arguments, so an instance the system
     * recreates has it null.
     */
    private SimulationMatchFragmentInterface activityInterface;

    private View matchScoreView;
    private View waitingView;
    private ImageView myImageView;
    private ImageView opponentImageView;
    private TextView opponentNameView;
    private TextView scoreTextView;
    private TextView minuteView;
    private TextView loseTextView;
    private ViewGroup goalsView;
    private View teamNameViewLayout;


    private ViewGroup mainView;
    private ViewGroup mainFormationView;
    private ViewGroup formationView;

    private AppManager appManager;
    private DrawView drawView;
    private MatchSimulation matchSimulation;

    /**
     * Runs the per-minute ticker; the banner listener and onStart also post to it.
     */
    private Handler handler1;
    /**
     * Carries the 4-second switch from the opponent's formation to the stats comparison.
     */
    private Handler handler2;
    /**
     * Carries the 7-second start of playback.
     */
    private Handler handler3;

    /**
     * Set in onStop and cleared in onStart; the extra-time banner reads it to decide whether to
     * post the ticker or hold it.
     */
    private boolean stopped;
    // The ticker that the extra-time banner held back while the fragment was stopped.
    private Runnable heldTicker;

    /**
     * Current simulated minute, shared by the ticker, which increments it, and addEvent, which
     * stamps it on each row.
     */
    private int minute = 0;

    /**
     * Running score tallied from GOAL events during playback and shown in scoreTextView; reset
     * when simulateMatch begins.
     */
    private int myScore = 0;
    private int opponentScore = 0;
    /**
     * Saved in onCreateView and reused by every later inflation, so no playback method can run
     * before the view is created.
     */
    private LayoutInflater inflater;


    /**
     * Hands the host interface straight to the new instance; only instances built here have the
     * interface set.
     */
    public static SimulationMatchFragment newInstance(SimulationMatchFragmentInterface activityInterface) {
        SimulationMatchFragment simulationMatchFragment = new SimulationMatchFragment();
        simulationMatchFragment.activityInterface = activityInterface;
        return simulationMatchFragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without attaching; the framework adds the returned view to the container
        // itself.
        mainView = (ViewGroup) inflater.inflate(R.layout.match_simulation_layout, container, false);
        // The application context must be an OpenPackApplication, or this cast throws
        // ClassCastException.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        return mainView;
    }


    @Override
    public void initFragment() {
        waitingView = mainView.findViewById(R.id.waiting_layout);
        goalsView = mainView.findViewById(R.id.goals_view);
        loseTextView = mainView.findViewById(R.id.lose_textview);
        myImageView = mainView.findViewById(R.id.my_avatar);
        opponentImageView = mainView.findViewById(R.id.second_avatar);
        matchScoreView = mainView.findViewById(R.id.match_score_view);
        opponentNameView = mainView.findViewById(R.id.team_name_view);
        teamNameViewLayout = mainView.findViewById(R.id.team_name_view_layout);
        minuteView = mainView.findViewById(R.id.minute_view);
        mainFormationView = mainView.findViewById(R.id.main);
        drawView = mainView.findViewById(R.id.links_view);
        scoreTextView = mainView.findViewById(R.id.score_view);

        // Waits for the first layout pass of the root; the listener removes itself, so the host is
        // asked for a quick game only once.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                activityInterface.startQuickGame();
            }
        });
    }

    /**
     * Reads the simulation from the host on each call; playback starts only if the opponent's
     * squad is complete, otherwise only a long toast is shown and the waiting view stays visible.
     */
    public void startMatch() {

        matchSimulation = activityInterface.getMatchSimulation();

        if (!matchSimulation.getOpponentTeam().squadBuilder.isSquadComplete()) {
            Toast.makeText(activity, R.string.unknown_skin_upgrade, Toast.LENGTH_LONG).show();
        } else {
            showDraw();
        }
    }


    public void showDraw() {
        waitingView.setVisibility(View.GONE);

        // The same dimension is used for width and height, so each avatar is fitted into a square
        // target.
        int avatarHeightWidth = (int) getResources().getDimension(R.dimen.match_avatar_width_height);

        glideAvatar(avatarHeightWidth, avatarHeightWidth, matchSimulation.getMyTeam(), myImageView);
        glideAvatar(avatarHeightWidth, avatarHeightWidth, matchSimulation.getOpponentTeam(), opponentImageView);

        loseTextView.setVisibility(View.GONE);

        opponentNameView.setText(activity.getString(R.string.opponent_team, matchSimulation.getOpponentTeam().teamName));

        // The opponent's formation is shown for the first 4 seconds, until the handler2 step
        // replaces it.
        showSquad(matchSimulation.getOpponentTeam());

        handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Removes the opponent formation added by showSquad and clears the drawn links
                // before the comparison layout takes its place.
                clearFormationView();

                teamNameViewLayout.setVisibility(View.GONE);

                // Inflated with no parent and then added; formationView now points at this layout,
                // so the 7-second step removes it in turn.
                formationView = (ViewGroup) inflater.inflate(R.layout.match_simulation_chances_layout, null);
                mainFormationView.addView(formationView);

                // Each lookup is null-checked, so the chances layout may omit any summary or name
                // view.
                ViewGroup summary1 = formationView.findViewById(R.id.summary_part_1);
                if (summary1 != null) {
                    showDraftStats(matchSimulation.getMyTeam(), summary1);
                }

                ViewGroup summary2 = formationView.findViewById(R.id.summary_part_2);
                if (summary2 != null) {
                    showDraftStats(matchSimulation.getOpponentTeam(), summary2);
                }

                TextView chance1View = formationView.findViewById(R.id.chance1_view);
                if (chance1View != null) {
                    chance1View.setText(matchSimulation.getMyTeam().teamName);
                }
                TextView chance2View = formationView.findViewById(R.id.chance2_view);
                if (chance2View != null) {
                    chance2View.setText(matchSimulation.getOpponentTeam().teamName);
                }
            }
        }, 4000);

        // Runs right away, before either delayed step, so the host handles the score even if
        // onStop later cancels the playback.
        final MatchSimulationResult matchResult = calcAndHandleMatchScore();

        handler3 = new Handler();
        // Fires 3 seconds after the comparison appears; both delays count from the same moment
        // because they are posted together.
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {

                clearFormationView();

                matchScoreView.setVisibility(View.VISIBLE);

                simulateMatch(matchResult);
            }
        }, 4000 + 3000);

    }

    /**
     * Prefers the remote avatarUrl; otherwise localImgUrl is parsed as an integer id for a badge
     * or flag, and Integer.valueOf throws NumberFormatException if it is not numeric. With neither
     * set, the image view keeps its current content.
     */
    private void glideAvatar(final int avatarWidth, final int avatarHeight, TeamSquad team, final ImageView imageView) {

        ActivityUtils activityUtils = new ActivityUtils(activity);
        if (team.avatarUrl != null) {

            // Loads asynchronously into a SimpleTarget of the given pixel size; the bitmap is set
            // only when Glide delivers it, which can be after later steps have run.
            Glide.with(activity).load(team.avatarUrl).asBitmap().fitCenter()
                    .into(new SimpleTarget<Bitmap>(avatarWidth, avatarHeight) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            if (imageView != null) {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });

        } else if (team.localImgUrl != null) {
            Drawable drawable = activityUtils.getPngBadgeOrFlag(Integer.valueOf(team.localImgUrl));
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Fetches the result from the host, then tells the host to handle the score, and returns the
     * fetched result for playback.
     */
    private MatchSimulationResult calcAndHandleMatchScore() {

        MatchSimulationResult matchResult = activityInterface.getScore();

        activityInterface.handleMatchScore();

        return matchResult;
    }

    /**
     * Fills one side of the comparison from the squad's rating and chemistry. The total is their
     * sum and the total bar their integer mean: chemistry 80 and rating 84 show 164 and set the
     * bar to 82.
     */
    private void showDraftStats(TeamSquad team, ViewGroup viewGroup) {
        Log.i("smok", "" + team.teamName + "Team managerid: " + team.squadBuilder.getManagerId());

        int teamRating = team.squadBuilder.getTeamRating();
        int teamChemistry = team.squadBuilder.getTeamChemistry();

        TextView team_chemistry_num = viewGroup.findViewById(R.id.team_chemistry_num);
        if (team_chemistry_num != null) {
            team_chemistry_num.setText(String.valueOf(teamChemistry));
        }

        TextView team_rating_num = viewGroup.findViewById(R.id.team_rating_num);
        if (team_rating_num != null) {
            team_rating_num.setText(String.valueOf(teamRating));
        }

        TextView total_rating_num = viewGroup.findViewById(R.id.total_rating_num);
        if (total_rating_num != null) {
            total_rating_num.setText(String.valueOf(teamChemistry + teamRating));
        }


        ProgressBar chemistry_progress_bar = viewGroup.findViewById(R.id.chemistry_progress_bar);
        ProgressBar total_rating_progress_bar = viewGroup.findViewById(R.id.total_rating_progress_bar);

        if (chemistry_progress_bar != null) {
            chemistry_progress_bar.setProgress(teamChemistry);
        }

        if (total_rating_progress_bar != null) {
            total_rating_progress_bar.setProgress((teamChemistry + teamRating) / 2);
        }


        // Each of stars 1 to 5 is updated from the team rating by SquadBuilderHelper.updateStar
        // together with its position.
        View star1 = viewGroup.findViewById(R.id.star_1);
        SquadBuilderHelper.updateStar(star1, 1, teamRating);
        View star2 = viewGroup.findViewById(R.id.star_2);
        SquadBuilderHelper.updateStar(star2, 2, teamRating);
        View star3 = viewGroup.findViewById(R.id.star_3);
        SquadBuilderHelper.updateStar(star3, 3, teamRating);
        View star4 = viewGroup.findViewById(R.id.star_4);
        SquadBuilderHelper.updateStar(star4, 4, teamRating);
        View star5 = viewGroup.findViewById(R.id.star_5);
        SquadBuilderHelper.updateStar(star5, 5, teamRating);
    }

    /**
     * Resets minute and both scores so the ticker starts from zero; the first tick runs after
     * MINUTE_DURATION and shows 1'.
     */
    private void simulateMatch(MatchSimulationResult matchResult) {
        matchScoreView.setVisibility(View.VISIBLE);
        teamNameViewLayout.setVisibility(View.GONE);

        minute = 0;
        myScore = 0;
        opponentScore = 0;

        // The iterator is shared with the runnable, which consumes entries as their minutes come
        // up.
        Iterator<OneMatchMinute> iterator = matchResult.list.iterator();

        handler1 = new Handler();
        handler1.postDelayed(getOneMinuteRunnable(iterator, matchResult), MINUTE_DURATION);
    }

    /**
     * Builds one self-reposting runnable; the same instance is posted for every minute, so its
     * oneMatchMinute field carries the next pending entry between ticks.
     */
    private Runnable getOneMinuteRunnable(final Iterator<OneMatchMinute> iterator, final MatchSimulationResult matchResult) {
        return new Runnable() {

            // Primed with the first entry when the runnable is created; null when the list is
            // empty, in which case no events show and only the clock runs.
            OneMatchMinute oneMatchMinute = iterator.hasNext() ? iterator.next() : null;

            @Override
            public void run() {

                boolean extraTime = matchResult.hasExtraTime();

                minute += 1;

                minuteView.setText(minute + "'");

                int duration = MINUTE_DURATION;

                // Entries must come in ascending minute order: only the entry whose minute equals
                // the current one fires, and the next entry is fetched only after that, so an
                // entry for a minute already passed would hold back all that follow.
                if (oneMatchMinute != null && oneMatchMinute.minute == minute) {

                    // Each event lengthens this tick: a minute with 2 events waits 100 + 2 × 300 =
                    // 700 ms before the next.
                    duration += MATCH_EVENT_DURATION * oneMatchMinute.matchEvents.size();

                    for (MatchEvent matchEvent : oneMatchMinute.matchEvents) {

                        showEvent(matchEvent);
                    }

                    if (iterator.hasNext()) {
                        oneMatchMinute = iterator.next();
                    } else {
                        oneMatchMinute = null;
                    }
                }

                // Minutes 1 to 89 always repost. At 90 the match ends unless there is extra time;
                // with extra time, minute 90 hands the runnable to the banner instead of posting
                // it, minutes 91 to 119 repost, and minute 120 ends the match.
                if (minute < 90) {
                    handler1.postDelayed(this, duration);
                } else if (extraTime) {
                    if (minute == 90) {
                        // Events of minute 90 have already been shown; the banner restarts this
                        // same runnable, whose next tick is 91.
                        extraTimeAnimation(handler1, this);
                    } else if (minute < 120) {
                        handler1.postDelayed(this, duration);
                    } else {
                        finishMatch(matchResult);
                    }
                } else {
                    finishMatch(matchResult);
                }
            }
        };

    }

    /**
     * Shows a centred, capitalised white banner over the formation area, scaling from 0.45 to full
     * size while fading in for 1000 ms, then fading out for 700 ms. Text size is one twelfth of
     * the area's height in pixels, e.g. 100 px for a 1200 px area.
     */
    private void extraTimeAnimation(final Handler handler, final Runnable runnable) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.extra_time);
        textView.setAllCaps(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainFormationView.getHeight() / 12);
        textView.setAlpha(0f);
        textView.setTextColor(0xffffffff);
        mainFormationView.addView(textView);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 0.45f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 0.45f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(textView, "alpha", 0.0f, 1f);
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(1000);

        AnimatorSet animatorSet2 = new AnimatorSet();
        // The fade-out is chained after the fade-in set, while the listener sits on the fade-in
        // set, so the ticker resumes while the banner is still fading out.
        animatorSet2.playSequentially(animatorSet, ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0.0f).setDuration(700));

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation is not cancelled in onStop, so this check keeps the ticker from
                // being restarted once the fragment is no longer added. A stopped fragment holds
                // it until onStart.
                if (!SimulationMatchFragment.this.isAdded()) {
                    return;
                }
                if (stopped) {
                    heldTicker = runnable;
                    return;
                }
                // Restarts the ticker about 1100 ms after the banner began: 1000 ms of fade-in
                // plus MINUTE_DURATION.
                handler.postDelayed(runnable, MINUTE_DURATION);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet2.start();
    }

    /**
     * forFirstTeam puts the player on exactly one side; the null on the other side makes only that
     * side's branch run in each case below.
     */
    private void showEvent(MatchEvent matchEvent) {

        SBCard goal1 = matchEvent.forFirstTeam ? matchEvent.player : null;
        SBCard goal2 = !matchEvent.forFirstTeam ? matchEvent.player : null;

        switch (matchEvent.matchEventType) {
            case GOAL:
                if (goal1 != null) {
                    addGoal(goal1, true);
                    // The displayed score comes from these increments, while finishMatch judges
                    // the outcome from the result's goals1 and goals2.
                    myScore++;
                }
                if (goal2 != null) {
                    addGoal(goal2, false);
                    opponentScore++;
                }

                scoreTextView.setText(myScore + ":" + opponentScore);
                break;
            case YELLOW_CARD:
                if (goal1 != null) {
                    // A second yellow gets the combined yellow-red icon instead of a plain yellow
                    // one.
                    if (matchEvent.secondYellowCard) {
                        addYellowRedCard(goal1, true);
                    } else {
                        addYellowCard(goal1, true);
                    }
                }
                if (goal2 != null) {
                    if (matchEvent.secondYellowCard) {
                        addYellowRedCard(goal2, false);
                    } else {
                        addYellowCard(goal2, false);
                    }
                }
                break;
            case RED_CARD:
                if (goal1 != null) {
                    addRedCard(goal1, true);
                }
                if (goal2 != null) {
                    addRedCard(goal2, false);
                }
                break;
            case INJURY:
                if (goal1 != null) {
                    addInjury(goal1, true);
                }
                if (goal2 != null) {
                    addInjury(goal2, false);
                }
                break;
            // Other event types draw nothing, though the tick has already added their
            // MATCH_EVENT_DURATION.
            default:
                break;
        }
    }

    /**
     * Judges win, draw or loss from the result's goal totals, shows it as a long toast, then tells
     * the host the match is over.
     */
    private void finishMatch(MatchSimulationResult matchResult) {

        int goal = matchResult.goals1;
        int opponent = matchResult.goals2;

        if (goal > opponent) {
            Toast.makeText(activity, R.string.you_win, Toast.LENGTH_LONG).show();
        } else if (goal == opponent) {
            Toast.makeText(activity, R.string.draw, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.not_this_time, Toast.LENGTH_LONG).show();
        }

        activityInterface.onFinish();
    }

    private void addGoal(SBCard goal, boolean forTeam1) {
        addEvent(goal, forTeam1, R.drawable.ball);
    }

    private void addRedCard(SBCard card, boolean forTeam1) {
        addEvent(card, forTeam1, R.drawable.red_card);
    }

    private void addYellowCard(SBCard card, boolean forTeam1) {
        addEvent(card, forTeam1, R.drawable.yellow_card);
    }

    private void addYellowRedCard(SBCard card, boolean forTeam1) {
        addEvent(card, forTeam1, R.drawable.redyellow);
    }

    private void addInjury(SBCard card, boolean forTeam1) {
        addEvent(card, forTeam1, R.drawable.injury);
    }


    /**
     * Adds one row to goalsView for an event, filling only the side of the team concerned. Sizes
     * scale with goalsView's height: at 900 px a row is 50 px high, icons 40 px, squares 45 px,
     * ratings 26 px, names 34 px and the minute 33 px of text.
     */
    private void addEvent(SBCard goal, boolean forTeam1, int resId) {

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.match_event_one_row, goalsView, false);

        int height = goalsView.getHeight() / 18;
        // Row width is taken from goalsView's current width, so a goalsView that has not been laid
        // out yet gives zero-size rows.
        view.setLayoutParams(new LinearLayout.LayoutParams(goalsView.getWidth(), height));

        TextView name1View = view.findViewById(R.id.name1);
        TextView name2View = view.findViewById(R.id.name2);
        // This local shadows the minuteView field; it is the row's own minute label.
        TextView minuteView = view.findViewById(R.id.minute);

        TextView overall1View = view.findViewById(R.id.overall1);
        TextView overall2View = view.findViewById(R.id.overall2);

        View goal1 = view.findViewById(R.id.goal1);
        View goal2 = view.findViewById(R.id.goal2);


        int overallSize = goalsView.getHeight() / 34;
        int name1Size = goalsView.getHeight() / 26;
        int minuteSize = goalsView.getHeight() / 27;


        name1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, name1Size);
        name2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, name1Size);

        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minuteSize);
        // Stamped with the field's current minute, which is the tick that is showing the event.
        minuteView.setText(minute + "'");


        ImageView card1 = view.findViewById(R.id.card1);
        ImageView card2 = view.findViewById(R.id.card2);

        View square1 = view.findViewById(R.id.square1);
        View square2 = view.findViewById(R.id.square2);

        setWidthAndHeight(height, 0.8f, goal1, goal2);
        setWidthAndHeight(height, 0.9f, square1, square2);

        // The rating colour follows the player's card type, as does the half-card image set below.
        int circleColor = PackViewFactory.getColorForSBPosition(goal.getCardType());

        if (forTeam1) {
            name1View.setText(goal.getPlayerName());
            goal1.setBackgroundResource(resId);
            overall1View.setText(String.valueOf(goal.getOverall()));
            overall1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, overallSize);
            overall1View.setTextColor(circleColor);
            card1.setImageResource(goal.getCardType().getHalfCardResourceId());
        } else {
            name2View.setText(goal.getPlayerName());
            goal2.setBackgroundResource(resId);
            overall2View.setText(String.valueOf(goal.getOverall()));
            overall2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, overallSize);
            overall2View.setTextColor(circleColor);
            card2.setImageResource(goal.getCardType().getHalfCardResourceId());
        }


        // Added fully transparent and faded in over MATCH_EVENT_DURATION, the same time the tick
        // reserves for this event.
        view.setAlpha(0f);
        goalsView.addView(view);

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeAnim.setDuration(MATCH_EVENT_DURATION);

        fadeAnim.start();
    }

    /**
     * Squares each given view to the row height times v. It edits the existing LayoutParams in
     * place, which applies here because the row is measured only after addView.
     */
    private void setWidthAndHeight(int height, float v, View... view) {
        for (View v1 : view) {
            ViewGroup.LayoutParams layoutParams = v1.getLayoutParams();
            layoutParams.width = (int) (height * v);
            layoutParams.height = layoutParams.width;
        }
    }

    /**
     * Replaces any current formation view with the layout for the team's formation, fades it and
     * the link-drawing view in over 2 seconds, and fills the cards once the new view has been laid
     * out.
     */
    public void showSquad(final TeamSquad team) {
        final SquadBuilderHelper squadBuilderHelper = new SquadBuilderHelper(activity, mainFormationView, appManager, inflater, false);
        final FormationInfo formationInfo = SquadBuilderHelper.getFormationMap().get(team.formation.name);

        if (formationView != null) {
            clearFormationView();
        }

        formationView = (ViewGroup) inflater.inflate(formationInfo.getLayoutId(), mainFormationView, false);
        mainFormationView.addView(formationView);

        Animator fadeInAnimatorSquad = ObjectAnimator.ofFloat(formationView, "alpha", 0.0f, 1.0f);
        fadeInAnimatorSquad.setDuration(2000);
        fadeInAnimatorSquad.start();

        Animator fadeInAnimatorDraw = ObjectAnimator.ofFloat(drawView, "alpha", 0.0f, 1.0f);
        fadeInAnimatorDraw.setDuration(2000);
        fadeInAnimatorDraw.start();

        // The listener removes itself, so the cards are placed once, for this view only.
        formationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i("smok", "inflated:");

                ActivityUtils.removeGlobalLayoutListener(formationView, this);

                squadBuilderHelper.setProCard(team.proCard);
                // The click listener does nothing, so cards in this view ignore taps; the match
                // ids and positions come from the team's squad builder.
                squadBuilderHelper.changeFormation(team.formation.name, formationView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int index) {

                    }
                }, team.squadBuilder.getMatchIds(), team.squadBuilder.getMatchPositions(), true);
            }
        });
    }

    /**
     * Detaches the current formation view and blanks the links drawn between cards; formationView
     * itself still points at the removed view.
     */
    private void clearFormationView() {
        mainFormationView.removeView(formationView);

        drawView.setLinks(null);
        drawView.invalidate();
    }

    /**
     * Clears the stopped flag and restarts a ticker that the extra-time banner held while stopped.
     * A ticker cancelled by onStop outside the banner is not reposted, so playback stays where it
     * stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (heldTicker != null) {
            handler1.postDelayed(heldTicker, MINUTE_DURATION);
            heldTicker = null;
        }
    }

    /**
     * Cancels every pending ticker, comparison and playback-start callback, so nothing posted
     * before stopping runs while stopped; the banner animation itself keeps running and defers to
     * the stopped flag.
     */
    @Override
    public void onStop() {
        stopped = true;

        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
        }

        // A fragment recreated by the system has no interface and no room to leave.
        if (activityInterface != null) {
            activityInterface.leaveRoom();
        }
        super.onStop();
    }


    /**
     * Hands the whole inflated tree to ActivityUtils.unbindDrawablesOnStop before detaching.
     */
    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }


    /**
     * Host callbacks: the fragment calls startQuickGame after the first layout, getMatchSimulation
     * in startMatch, getScore then handleMatchScore in showDraw, onFinish at the end of playback
     * and leaveRoom from onStop.
     */
    public interface SimulationMatchFragmentInterface {

        MatchSimulation getMatchSimulation();

        MatchSimulationResult getScore();

        void handleMatchScore();

        void onFinish();

        void leaveRoom();

        void startQuickGame();
    }

}
