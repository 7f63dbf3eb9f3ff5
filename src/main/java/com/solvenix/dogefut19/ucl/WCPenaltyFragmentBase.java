/*
 * Runs a two-sided penalty duel in which the local user alternately shoots, by touching and
 * releasing on the goal with a random deflection, and saves, by tapping where the keeper should
 * dive. The other side's choices arrive through opponentShot and opponentSave. Each side's choice
 * sets a flag. When both a shot and a save are known, checkForAction clears the flags and calls
 * makeShot. makeShot judges the kick in unified coordinates with WCGoalDetector, animates it,
 * updates penaltyGame and the score balls, then hands the turn to the other setup method, starts a
 * sudden-death shootout after a tied knockout game, or ends the match through onMatchFinished.
 */
package com.solvenix.dogefut19.ucl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Subclasses supply the players, minutes, match start and end, and what to do with the local
 * user's own shot or save.
 */
public abstract class WCPenaltyFragmentBase extends Fragment {

    /**
     * Kicks per side in the regular part and in each shootout game. It must not exceed the three
     * score-ball ids per player, because getBallView indexes those arrays by round minus one.
     */
    public static final int BALLS_COUNT = 3;

    protected ImageView dogeView;
    protected View ball;

    private WCGoalDetector goalDetector;

    protected MainActivity mainActivity;
    protected Random random;
    private View press;

    protected ViewGroup goal, mainFrame;

    /**
     * Once set by shot, save or the opponent methods, these hold unified coordinates rather than
     * this screen's pixels.
     */
    private int saveX, saveY, shotX, shotY;
    /**
     * Each flag marks that one side's choice for the current kick is known. checkForAction fires
     * only when both are set and then clears both.
     */
    private boolean shotWasChoosen = false, saveWasChoosen = false;
    protected ViewGroup mainView;
    protected TextView textView;
    /**
     * Set as soon as a choice is made, so further touches on the goal are ignored until the next
     * setup method clears it.
     */
    protected boolean eventDisabled = false;
    /**
     * True while the local user is shooting. It is passed to makeShot as isShooter, and after a
     * kick it picks the next turn: a shooter saves next and a keeper kicks next.
     */
    private boolean amIShoting;
    private TextView scoreTextView;
    private TextView minuteView;
    private TextView scorerView;
    private TextView scorer2View;
    /**
     * Replaced by a fresh game in startOver when a shootout begins.
     */
    protected WCPenaltyGame penaltyGame = new WCPenaltyGame(BALLS_COUNT);
    /**
     * Index 0 or 1 into penaltyGame and the score-ball rows. It flips after each kick that does
     * not end the match or start a shootout, and startOver sets it back to 0.
     */
    protected int currentPlayer = 0;
    /**
     * Score-ball view ids for player 0 and player 1. Entry i belongs to round i + 1.
     */
    private final int[] scoreBallViews0 = {R.id.goal0, R.id.goal1, R.id.goal2};
    private final int[] scoreBallViews1 = {R.id.goal10, R.id.goal11, R.id.goal12};
    /**
     * Set to true when a tied knockout game goes to a shootout. Nothing in this class sets it back
     * to false.
     */
    private boolean penaltyPhase = false;
    /**
     * Keeps the game of the regular part. It is stored before startOver replaces penaltyGame, or
     * at the end of a match that had no shootout.
     */
    protected WCPenaltyGame regularPenaltyGame;
    private int currentMinute;
    private int currentScorerCardId;
    /**
     * The shot marker is (factor + 1) ball widths across, and spot deflects the shot by up to
     * factor × ball width / 2 pixels.
     */
    int DEFLECTION_MAX_FACTOR = 3;
    /**
     * Written by spot and read by makeShot: 1 for a large deflection, 0 otherwise.
     */
    private int deflectionFactor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.wc_penalty_match_simulation_layout, container, false);

        goalDetector = new WCGoalDetector(getResources());

        textView = (TextView) mainView.findViewById(R.id.goal_text);
        scoreTextView = (TextView) mainView.findViewById(R.id.score_view);
        minuteView = (TextView) mainView.findViewById(R.id.minute_view);
        scorerView = (TextView) mainView.findViewById(R.id.scorer_text);
        scorer2View = (TextView) mainView.findViewById(R.id.scorer2_text);
        ball = mainView.findViewById(R.id.ball);
        press = mainView.findViewById(R.id.press);
        goal = (ViewGroup) mainView.findViewById(R.id.goal);
        dogeView = (ImageView) mainView.findViewById(R.id.goolie);

        ball.setVisibility(View.INVISIBLE);
        mainFrame = (ViewGroup) mainView.findViewById(R.id.main_frame);

        // The host must be a MainActivity, since the random source, the screen-on control and the
        // world cup manager all come from it.
        mainActivity = (MainActivity) getActivity();
        random = mainActivity.rand;
        // Paired with stopKeepingScreenOn in onStop.
        mainActivity.keepScreenOn();
        return mainView;
    }

    /**
     * A match counts as knockout once the group stage has finished. Only a tied knockout game goes
     * on to a shootout.
     */
    private boolean isKnockoutMatch() {
        return mainActivity.worldCupManager.isGroupStageFinished();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Starts a turn in which the local user keeps goal. In the regular part it asks for a minute
     * and a scorer, using player 1's round. In a shootout it asks getPenaltyScorer instead. The
     * scorer id is stored so that makeShot can credit a goal.
     */
    protected void setupMySave() {
        Card scorer;
        if (!penaltyPhase) {
            currentMinute = getNextMinute(false, penaltyGame.getRound(1));
            minuteView.setText(currentMinute + "'");
            scorer = getPossibleScorerCardId(false);
        } else {
            scorer = getPenaltyScorer(false, penaltyGame.getRound(1));
        }
        Card goalkeeper = getGoalkeeperCard(true);

        // Here scorerView shows the user's keeper and scorer2View the opposing kicker, the reverse
        // of setupMyKick.
        scorerView.setText(goalkeeper.getShortName(true));
        scorer2View.setText(scorer.getShortName(true));
        this.currentScorerCardId = scorer.id;
        // The opposing ball is shown at the bottom centre before the kick is animated.
        positionBall();
        ball.setVisibility(View.VISIBLE);
        eventDisabled = false;
        amIShoting = false;
        positionDoge();
        textView.setText(R.string.click_to_save);

        // A save counts only on finger release, and the coordinates are relative to the goal view.
        goal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (eventDisabled) {
                        return true;
                    }

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // A release outside the goal is ignored but still consumed, so the user can
                    // simply tap again.
                    if (x < 0 || y < 0 || x >= goal.getWidth() || y >= goal.getHeight()) {
                    } else {
                        int saveX = (int) event.getX();
                        int saveY = (int) event.getY();

                        Log.i("save", "s" + saveX + ", " + saveY);
                        eventDisabled = true;
                        // The keeper dives at once, using pixel coordinates. This is why makeShot
                        // animates the keeper only when the local user is the shooter.
                        AnimatorSet animatorSet = getGoolieAnimation(saveX, saveY);
                        save(saveX, saveY);

                        animatorSet.start();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Starts a turn in which the local user shoots. It reads player 0's round for the minute or
     * the shootout scorer.
     */
    protected void setupMyKick() {
        // The ball stays hidden until getBallAnimation shows it in makeShot.
        ball.setVisibility(View.GONE);
        this.amIShoting = true;
        eventDisabled = false;
        textView.setText(R.string.click_to_shoot);
        Card scorer;
        if (!penaltyPhase) {
            currentMinute = getNextMinute(true, penaltyGame.getRound(0));
            minuteView.setText(currentMinute + "'");
            scorer = getPossibleScorerCardId(true);
        } else {
            scorer = getPenaltyScorer(true, penaltyGame.getRound(0));
        }

        this.currentScorerCardId = scorer.id;
        Card goalkeeper = getGoalkeeperCard(false);

        scorer2View.setText(goalkeeper.getShortName(true));
        scorerView.setText(scorer.getShortName(true));

        positionDoge();

        goal.setOnTouchListener(new View.OnTouchListener() {
            // Becomes true only after this listener sees a press, so a release is acted on only if
            // a press came first.
            boolean isOk = false;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (eventDisabled) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isOk = true;
                        // The marker is drawn fully opaque while aiming. checkForAction dims it
                        // and makeShot hides it when the animation ends.
                        press.setAlpha(1.0f);
                        press.setVisibility(View.VISIBLE);
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (!isOk || x < 0 || y < 0 || x >= goal.getWidth() || y >= goal.getHeight()) {
                    } else {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) press.getLayoutParams();
                        // Example: with a 40 px ball and a factor of 3, the marker is 160 px
                        // square. Its margins then put its centre under the finger, at x + goalX −
                        // 80.
                        params.width = (DEFLECTION_MAX_FACTOR + 1) * ball.getWidth();
                        params.height = (DEFLECTION_MAX_FACTOR + 1) * ball.getHeight();

                        Log.i("smok", "x: " + x + " " + goal.getX() + " " + params.width);

                        // The margins are relative to the parent FrameLayout, so the goal's own
                        // position is added to the goal-local touch point.
                        params.setMargins(x + (int) goal.getX() - (params.width / 2), y + (int) goal.getY() - (params.height / 2), 0, 0);
                        press.setLayoutParams(params);
                    }
                }
                // The release point is not checked against the goal bounds here. spot clamps only
                // the bottom edge.
                if (isOk && event.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    spot(x, y);
                }
                return true;
            }
        });
    }

    protected void positionDoge() {
        dogeView.setVisibility(View.VISIBLE);

        // Posted so that it runs after layout, once the widths and heights are known. The rotation
        // is reset because getGoolieAnimation tilts the keeper.
        goal.post(new Runnable() {
            @Override
            public void run() {
                dogeView.setRotation(0f);
                // The keeper is centred horizontally on the goal, with its bottom on the goal's
                // bottom edge.
                dogeView.setX(goal.getX() + goal.getWidth() / 2f - dogeView.getWidth() / 2);
                dogeView.setY(goal.getY() + goal.getHeight() - dogeView.getHeight());
            }
        });
    }

    /**
     * Moves the aimed point by a random offset before shooting. With a 40 px ball: r = 60, hypo is
     * drawn from 1–60 and x from 0 to hypo − 1. Then y = √(hypo² − x²), so for hypo 50 and x 30, y
     * is 40. The point lies on a circle of radius hypo. r must be at least 1, since Random.nextInt
     * throws for a bound of 0.
     */
    public void spot(int destX, int destY) {
        int ballSize = ball.getWidth();
        int r = DEFLECTION_MAX_FACTOR * ballSize / 2;
        int hypo = random.nextInt(r) + 1;
        int x = random.nextInt(hypo);
        int y = (int) Math.sqrt(hypo * hypo - x * x);

        // A deflection larger than a third of r, which is 20 px in the 40 px example, marks the
        // shot as deflected, and makeShot then shows the "upss" message.
        if (hypo > r / 3) {
            deflectionFactor = 1;
        } else {
            deflectionFactor = 0;
        }


        // Random signs put the offset in any of the four quadrants.
        if (random.nextBoolean()) {
            x = -x;
        }

        if (random.nextBoolean()) {
            y = -y;

        }

        destX = destX + x;
        destY = destY + y;

        // Keeps the ball's centre at least half a ball above the goal's bottom edge. With a 300 px
        // goal and a 40 px ball, any destY above 280 becomes 279.
        if (destY > goal.getHeight() - ballSize / 2) {
            destY = goal.getHeight() - (ballSize / 2) - 1;
        }


        this.shot(destX, destY);
    }

    /**
     * Accepts only one shot per kick, converts the goal-local pixels to unified coordinates and
     * stops listening for touches. The subclass is told about the shot before checkForAction may
     * resolve the kick.
     */
    public void shot(int shotX, int shotY) {
        if (shotWasChoosen) {
            return;
        }
        shotWasChoosen = true;
        this.shotX = WCGoalDetector.toUnifiedX(shotX, goal.getWidth());
        this.shotY = WCGoalDetector.toUnifiedY(shotY, goal.getHeight());
        eventDisabled = true;


        goal.setOnTouchListener(null);

        // Shots and saves are kept, judged and sent in coordinates that do not depend on this
        // screen's goal size, so both sides judge a kick from the same values. makeShot converts
        // them to this goal's pixels only to draw them.
        afterMyShot(this.shotX, this.shotY);
        checkForAction();
    }

    abstract void afterMyShot(int shotX, int shotY);

    /**
     * Unlike save, this does not check saveWasChoosen, so a later call replaces an earlier save
     * for the same kick.
     */
    public void opponentSave(int saveX, int saveY, boolean unifiedCoordinates) {
        // Values in unified coordinates are kept as they are; otherwise they are taken as pixels
        // of this goal and scaled to unified coordinates.
        this.saveX = unifiedCoordinates ? saveX : WCGoalDetector.toUnifiedX(saveX, goal.getWidth());
        this.saveY = unifiedCoordinates ? saveY : WCGoalDetector.toUnifiedY(saveY, goal.getHeight());

        saveWasChoosen = true;
        checkForAction();
    }

    /**
     * Like opponentSave, this replaces any shot already stored for this kick.
     */
    public void opponentShot(int shotX, int shotY, boolean unifiedCoordinates) {
        textView.setText(R.string.opponent_is_shooting);

        this.shotX = unifiedCoordinates ? shotX : WCGoalDetector.toUnifiedX(shotX, goal.getWidth());
        this.shotY = unifiedCoordinates ? shotY : WCGoalDetector.toUnifiedY(shotY, goal.getHeight());

        shotWasChoosen = true;
        checkForAction();
    }

    /**
     * The local counterpart of shot. It converts the tap to unified coordinates, blocks further
     * input and tells the subclass before checking whether the kick can be resolved.
     */
    public void save(int saveX, int saveY) {
        if (saveWasChoosen) {
            return;
        }

        this.saveX = WCGoalDetector.toUnifiedX(saveX, goal.getWidth());
        this.saveY = WCGoalDetector.toUnifiedY(saveY, goal.getHeight());
        saveWasChoosen = true;
        eventDisabled = true;

        goal.setOnTouchListener(null);


        afterMySave(this.saveX, this.saveY);
        checkForAction();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }

        }, 2000);
    }

    protected abstract void afterMySave(int saveX, int saveY);

    /**
     * Synchronized because the local and the opponent choice arrive through separate calls. Both
     * flags are cleared before makeShot, so the next kick starts with no pending choice.
     */
    private synchronized void checkForAction() {
        if (saveWasChoosen && shotWasChoosen) {
            saveWasChoosen = false;
            shotWasChoosen = false;
            press.setAlpha(0.4f);

            makeShot(saveX, saveY, shotX, shotY, amIShoting);
        }
    }

    /**
     * Takes goal-local pixel coordinates. It moves the keeper so that its centre, at a third of
     * its height, ends on the point, and rotates it about that same point. The three animations
     * run together for one second and slow down towards the end.
     */
    public AnimatorSet getGoolieAnimation(int destX, int destY) {
        int goalX = (int) goal.getX();
        int goalY = (int) goal.getY();

        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(dogeView, "translationX", dogeView.getX(), goalX + destX - dogeView.getWidth() / 2f);
        translationX.setDuration(1000);
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(dogeView, "translationY", dogeView.getY(), goalY + destY - dogeView.getHeight() / 3f);
        translationY.setDuration(1000);

        // The reference point sits at mid-width and four fifths of the goal's height, the same
        // height at which getBallAnimation computes its ballY.
        float midGoalX = goalX + goal.getWidth() / 2f;
        float midGoalY = goalY + goal.getHeight() - goal.getHeight() / 5f;

        // verticalLeg runs from the tap down to the reference point's height, and hypo is
        // the straight distance to the reference point, which sits at mid-width and 4/5 of the
        // goal's height. A tap straight above that point gives cos 1 and 0°. A tap level with it
        // gives cos 0 and 90°.
        double verticalLeg = sectionLength(goalX + destX, goalY + destY, goalX + destX, midGoalY);
        double hypo = sectionLength(goalX + destX, goalY + destY, midGoalX, midGoalY);

        double cos = verticalLeg / hypo;
        Log.i("smok", "Sides: " + verticalLeg + " " + hypo);
        // acos gives 0–90°. Example: a tap 100 px above and 100 px to the left of the reference
        // point gives a vertical leg of 100 and hypo ≈ 141.4. That makes cos ≈ 0.707 and the angle
        // 45°, which becomes −45° because the tap is on the left.
        float angle = (float) (Math.acos(cos) * 180 / Math.PI);
        if (goalX + destX > midGoalX) {
            angle = angle * 1f;
        } else {
            angle = angle * -1f;
        }

        // angle2 is only logged. The rotation uses angle.
        float angle2 = WCGoalDetector.getAngle(goal.getWidth(), goal.getHeight(), destX, destY);

        Log.i("goaldetector", "Angle: " + angle);
        Log.i("goaldetector", "Angle: " + angle2);
        float dogePivotX = dogeView.getWidth() / 2f + 0f;
        dogeView.setPivotX(dogePivotX);
        float dogePivotY = dogeView.getHeight() / 3f + 0f;
        dogeView.setPivotY(dogePivotY);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(dogeView, "rotation", 0f, angle);
        rotation.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, translationX, translationY);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        return animatorSet;
    }

    /**
     * Takes goal-local pixel coordinates. The ball starts at the bottom of mainFrame, centred
     * under the goal, and ends with its centre on the point, over one second with deceleration.
     * ballY is used only in the log.
     */
    public AnimatorSet getBallAnimation(int destX, int destY) {
        positionBall();
        ball.setVisibility(View.VISIBLE);
        int goalX = (int) (goal.getX());
        int goalY = (int) goal.getY();

        float ballX = (goalX + goal.getWidth() / 2f - ball.getWidth() / 2);
        float ballY = goalY + goal.getHeight() - goal.getHeight() / 5f;

        float fromY = mainFrame.getHeight() - ball.getHeight();

        Log.i("smok", "Ball width: " + ball.getWidth());
        Log.i("smok", "Doge width/height: " + dogeView.getWidth() + " " + dogeView.getHeight());
        Log.i("smok", "Doge X/Y: " + dogeView.getX() + " " + dogeView.getY());

        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(ball, "translationX", ballX, goalX + destX - ball.getWidth() / 2f);
        translationX.setDuration(1000);
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(ball, "translationY", fromY, goalY + destY - ball.getHeight() / 2f);
        translationY.setDuration(1000);

        Log.i("smok", "Ball: " + (goalX + destX) + " " + (goalY + destY));
        Log.i("smok", "sides goalX: " + goal.getX() + " " + goal.getY());
        Log.i("smok", "sides Goal: " + ballX + " " + ballY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        return animatorSet;
    }

    /**
     * Places the ball at the bottom of mainFrame, horizontally centred under the goal.
     */
    private void positionBall() {
        float ballX = (int) (goal.getX()) + goal.getWidth() / 2f - ball.getWidth() / 2;
        float ballY = mainFrame.getHeight() - ball.getHeight();
        ball.setX(ballX);
        ball.setY(ballY);
    }

    /**
     * Takes unified coordinates. The goal detector judges pole, bar and save in those values,
     * while toGoalX and toGoalY turn them into this goal's pixels only for drawing. The keeper is
     * animated here only when the local user shot, because a local save already animated it at tap
     * time.
     */
    public void makeShot(int saveX, int saveY, final int shotX, final int shotY, final boolean isShooter) {
        // Uses the deflection from the last spot call, which is set only on the local user's
        // kicks.
        if (currentPlayer == 0 && deflectionFactor > 0) {
            this.textView.setText(R.string.upss_penalties);
        }
        final boolean wasPole = goalDetector.isPole(shotX, shotY);
        final boolean wasPostBar = goalDetector.isPostBar(shotX, shotY);
        final boolean wasSave = goalDetector.isSave(saveX, saveY, shotX, shotY);
        // The returned angle is not used.
        WCGoalDetector.getAngle(saveX, saveY);

        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet ballAnimation = getBallAnimation(WCGoalDetector.toGoalX(shotX, goal.getWidth()), WCGoalDetector.toGoalY(shotY, goal.getHeight()));

        if (isShooter) {
            animatorSet.playTogether(getGoolieAnimation(WCGoalDetector.toGoalX(saveX, goal.getWidth()), WCGoalDetector.toGoalY(saveY, goal.getHeight())), ballAnimation);
        } else {
            animatorSet.play(ballAnimation);
        }

        animatorSet.start();
        animatorSet.setStartDelay(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The animation can end after the fragment has left its activity, so nothing is
                // touched then.
                if (!isAdded() || isRemoving()) {
                    return;
                }
                press.setVisibility(View.GONE);

                // changeScoreBall paints true red and false green.
                boolean missed = wasPole || wasPostBar || wasSave;
                boolean finished = false;
                int nextMinute = 0;

                // The woodwork is checked before the save, so a shot that hits the post shows "no
                // goal" even when the keeper also reached it.
                if (wasPole || wasPostBar) {
                    textView.setText(R.string.penalty_no_goal);
                    finished = penaltyGame.miss(currentPlayer);
                } else if (wasSave) {
                    textView.setText(R.string.penalty_save);
                    finished = penaltyGame.miss(currentPlayer);
                } else {
                    textView.setText(R.string.penalty_goal);
                    finished = penaltyGame.goal(currentPlayer, WCPenaltyFragmentBase.this.currentMinute,
                            WCPenaltyFragmentBase.this.currentScorerCardId);
                }
                int round = penaltyGame.getRound(currentPlayer);
                int ballsCount = penaltyGame.getBallsCount();

                // The round is capped at the ball count, so in sudden death the result of round 5
                // with three balls is painted in slot 3.
                changeScoreBall(currentPlayer, missed, round > ballsCount ? ballsCount : round);
                int round0 = penaltyGame.getRound(0);
                int round1 = penaltyGame.getRound(1);
                boolean shiftBalls = false;
                if (penaltyPhase) {
                    // Sudden death: keep showing only the last rounds while the shootout is tied
                    if (round0 == round1 && round0 >= ballsCount
                            && penaltyGame.getGoals(0) == penaltyGame.getGoals(1)) {
                        shiftBalls = true;
                    }
                } else {
                    // The regular part can end only after both sides have taken every kick. Until
                    // then, finished is forced to false whatever miss or goal returned.
                    boolean checkForOvertime = round0 == ballsCount && round1 == ballsCount;
                    if (checkForOvertime) {
                        // A tied knockout game keeps the regular game, starts a fresh game for the
                        // shootout and sets nextMinute so that start() runs instead of the next
                        // turn.
                        if (isKnockoutMatch() && penaltyGame.getGoals(0) == penaltyGame.getGoals(1)) {
                            penaltyPhase = true;
                            regularPenaltyGame = WCPenaltyFragmentBase.this.penaltyGame;
                            startOver();
                            minuteView.setText(R.string.penalties);
                            nextMinute = 1;
                            finished = false;
                        } else {
                            finished = true;
                        }
                    } else {
                        finished = false;
                    }
                }

                if (shiftBalls) {
                    shiftBalls(round, ballsCount);
                }
                scoreTextView.setText(penaltyGame.getScore());

                if (finished) {
                    // compareGoals decides the message: 1 gives you_win, −1 gives not_this_time
                    // and anything else gives draw.
                    if (penaltyGame.compareGoals() == 1) {
                        textView.setText(R.string.you_win);
                    } else if (penaltyGame.compareGoals() == -1) {
                        textView.setText(R.string.not_this_time);
                    } else {
                        textView.setText(R.string.draw);
                    }
                    // In a shootout, regularPenaltyGame already holds the regular game, so it is
                    // not overwritten with the shootout game.
                    if (!penaltyPhase) {
                        regularPenaltyGame = WCPenaltyFragmentBase.this.penaltyGame;
                    }
                    onMatchFinished();
                } else if (nextMinute != 0) {
                    start();
                } else {
                    // The next setup follows a one-second pause. A user who just shot now saves,
                    // and a user who just saved now kicks.
                    currentPlayer = currentPlayer == 0 ? 1 : 0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (amIShoting) {
                                setupMySave();
                            } else {
                                setupMyKick();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Slides every score ball one slot left so the row shows the latest rounds. diff is the
     * spacing between neighbouring balls, and slot 1 reuses the last spacing, so at least two
     * balls are needed. When the slide ends, the balls are moved back and repainted from history.
     * Slot i gets round round + i − n + 1, and the last slot turns grey for the next kick. With
     * round 4 and n = 3, slot 1 shows round 3, slot 2 shows round 4 and slot 3 is grey.
     */
    private void shiftBalls(int round, int ballsCount) {
        List<Animator> animators = new ArrayList<>();
        int diff = 0;
        for (int player = 0; player < 2; player++) {
            for (int i = 1; i < ballsCount; i++) {
                View ball0 = getBallView(player, i);
                View ball1 = getBallView(player, i + 1);
                diff = (int) (ball1.getX() - ball0.getX());
                animators.add(ObjectAnimator.ofFloat(ball1, "translationX", -diff));
            }
            animators.add(ObjectAnimator.ofFloat(getBallView(player, 1), "translationX", -diff));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                for (int player = 0; player < 2; player++) {
                    for (int i = 1; i < ballsCount; i++) {
                        getBallView(player, i).setTranslationX(0);
                        int currentRound = round + i - ballsCount + 1;
                        // A history entry of false is painted red.
                        changeScoreBall(player, !penaltyGame.getHistoryShot(player, currentRound), i);
                    }
                    getBallView(player, ballsCount).setTranslationX(0);
                    changeToGrayBall(player, ballsCount);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * The round is 1-based. Nothing is painted if the view is not found in mainView.
     */
    private void changeScoreBall(int player, boolean missed, int currentRoundInner) {
        View ball = getBallView(player, currentRoundInner);
        if (ball != null) {
            ball.setBackgroundResource(missed ? R.drawable.red_ball : R.drawable.green_ball);
        }
    }


    /**
     * Rounds outside 1 to the number of ids make the array access throw, which is why makeShot
     * caps the round.
     */
    private View getBallView(int player, int currentRoundInner) {
        return mainView.findViewById(player == 0 ? scoreBallViews0[currentRoundInner - 1]
                : scoreBallViews1[currentRoundInner - 1]);
    }

    private void changeToGrayBall(int player, int ballsCount) {
        View ball = getBallView(player, ballsCount);
        if (ball != null) {
            ball.setBackgroundResource(R.drawable.grey_ball);
        }
    }


    private boolean checkForGoalVersion2(float angle, float pivotX, float pivotY) {
        Bitmap bitmap1 = loadBitmapFromView(ball, ball.getWidth(), ball.getHeight());
        Bitmap bitmap2 = loadBitmapFromView(dogeView, dogeView.getWidth(), dogeView.getHeight());

        Matrix matrix = new Matrix();
        matrix.postRotate(angle, pivotX, pivotY);
        Rect rectF = new Rect();
        dogeView.getHitRect(rectF);
        Log.i("smok", "rectF bounds: " + rectF);

        Bitmap bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);

        Log.i("smok", "bitmapgool:" + bitmap3.getWidth() + "," + bitmap3.getHeight());


        return WCGoalDetector.isCollisionDetected(bitmap3, rectF.left, rectF.top,
                bitmap1, (int) ball.getX(), (int) ball.getY());
    }

    /**
     * Draws the view into a new ARGB bitmap of the given size. The layout call first moves the
     * view to 0,0 in its parent, where it stays until the next layout pass.
     */
    public Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    protected abstract void onMatchFinished();

    /**
     * Euclidean distance between the two points.
     */
    private double sectionLength(float x1, float y1, float x2, float y2) {
        return Math.sqrt((Math.pow((x1 - x2), 2.0) + (Math.pow((y1 - y2), 2.0))));
    }

    private ImageView drawImageView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicWidth(200);
        circle.setIntrinsicHeight(200);
        circle.getPaint().setColor(Color.RED);
        imageView.setImageDrawable(circle);
        return imageView;
    }

    /**
     * Begins a new game: every score ball is grey, no choice is pending, the score reads 0:0 and
     * player 0 goes first. penaltyPhase is left as it is.
     */
    protected void startOver() {
        penaltyGame = new WCPenaltyGame(BALLS_COUNT);
        for (int player = 0; player < 2; player++) {
            for (int i = 1; i <= scoreBallViews0.length; i++) {
                changeToGrayBall(player, i);
            }
        }
        shotWasChoosen = false;
        saveWasChoosen = false;
        scoreTextView.setText("0:0");
        currentPlayer = 0;
    }

    /**
     * Called by makeShot once a shootout has been set up.
     */
    protected abstract void start();

    /**
     * Gives the player credited if the current regular-part kick scores. shooter is true when the
     * local user kicks.
     */
    abstract Card getPossibleScorerCardId(boolean shooter);

    /**
     * Gives the match minute shown for the next regular-part kick, based on the kicking side's
     * round.
     */
    abstract int getNextMinute(boolean shooter, int currentRound);

    /**
     * Gives the kicker for the given shootout round. shooter is true when the local user kicks.
     */
    protected abstract Card getPenaltyScorer(boolean shooter, int currentRound);

    /**
     * Gives the keeper facing the kick. setupMySave passes true and setupMyKick passes false.
     */
    abstract Card getGoalkeeperCard(boolean shooter);

    @Override
    public void onStop() {
        // Ends the screen-on request made in onCreateView.
        mainActivity.stopKeepingScreenOn();
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Releases the drawables of the inflated layout when the fragment detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Reports whether the stored scores are marked as aborted, using a new ScoresSerializerImpl on
     * each call.
     */
    public boolean shouldConfirmExit() {
        return new ScoresSerializerImpl(mainActivity.getApplicationContext()).isAborted();
    }
}
