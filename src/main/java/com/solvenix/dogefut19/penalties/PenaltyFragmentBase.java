/*
 * A penalty-shootout screen. It takes one shot and one save per kick, then animates the ball and
 * goalkeeper and scores the kick through PenaltyGame and GoalDetector, updating the score balls
 * and swapping turns. The local side enters its move through the goal's touch listener
 * (setupMyKick or setupMySave), and the other side's move comes in through opponentShot or
 * opponentSave. The shotWasChoosen and saveWasChoosen flags gate checkForAction, so makeShot runs
 * only once both moves exist, whichever order they arrive in. onCreateView must run first, because
 * every other method reads the views it looks up.
 */
package com.solvenix.dogefut19.penalties;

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
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.PlayPenaltiesMission;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Subclasses supply afterMyShot, afterMySave and onMatchFinished, and call setupMyKick or
 * setupMySave to begin a turn; the base class then alternates the roles by itself after each kick
 * that does not end the match.
 */
public abstract class PenaltyFragmentBase extends Fragment {
    private KonfettiView viewKonfetti;

    protected MainActivity mainActivity;

    protected ViewGroup mainView;

    protected View ball;
    private View press;
    protected ImageView dogeView;
    protected TextView textView;
    private TextView scoreTextView;
    protected ViewGroup goal;
    protected ViewGroup mainFrame;

    /**
     * Set when the move is recorded and cleared together in checkForAction, so shot() and save()
     * ignore a second local submission within one kick.
     */
    private boolean shotWasChoosen = false;
    private boolean saveWasChoosen = false;

    /**
     * Becomes true once a touch is accepted; the listeners then ignore further events until the
     * next setup call clears it.
     */
    protected boolean eventDisabled = false;
    /**
     * True when the local side is kicking this turn. It picks which setup runs next and whether
     * makeShot animates the keeper itself.
     */
    private boolean amIShoting;

    /**
     * Goal-local pixel coordinates, with the origin at the goal view's top-left; opponent values
     * are converted here when they arrive in unified form.
     */
    private int shotX, shotY, saveX, saveY;


    protected Random random;
    private GoalDetector goalDetector;

    protected PenaltyGame penaltyGame = new PenaltyGame();
    /**
     * Either 0 or 1; it is flipped after every kick that does not finish the match and passed to
     * PenaltyGame to credit the result.
     */
    protected int currentPlayer = 0;

    /**
     * Score-ball view ids for slots 1 to 5; getBallView reads entry i - 1 for slot i.
     */
    private final int[] scoreBallViews0 = {R.id.goal0, R.id.goal1, R.id.goal2, R.id.goal3, R.id.goal4};
    private final int[] scoreBallViews1 = {R.id.goal10, R.id.goal11, R.id.goal12, R.id.goal13, R.id.goal14};

    /**
     * Set by spot to 1 when the random scatter is longer than half its maximum, else 0; makeShot
     * reads it only to show a message on player 0's kick.
     */
    private int deflectionFactor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container.
        mainView = (ViewGroup) inflater.inflate(R.layout.penalty_match_simulation_layout, container, false);
        goalDetector = new GoalDetector(getResources());
        viewKonfetti = mainView.findViewById(R.id.viewKonfetti);


        textView = (TextView) mainView.findViewById(R.id.goal_text);
        scoreTextView = mainView.findViewById(R.id.score_view);
        ball = mainView.findViewById(R.id.ball);
        press = mainView.findViewById(R.id.press);
        goal = (ViewGroup) mainView.findViewById(R.id.goal);
        dogeView = (ImageView) mainView.findViewById(R.id.goolie);
        ball.setVisibility(View.INVISIBLE);
        mainFrame = mainView.findViewById(R.id.main_frame);
        // The host activity must be a MainActivity; the cast fails otherwise, and the random
        // source is shared from it.
        mainActivity = (MainActivity) getActivity();
        random = mainActivity.rand;
        mainActivity.keepScreenOn();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Local side keeps goal. Only ACTION_UP counts, and a release outside the goal's bounds is
     * ignored, so the listener stays active until a valid tap arrives.
     */
    protected void setupMySave() {
        positionBall();
        ball.setVisibility(View.VISIBLE);


        eventDisabled = false;
        amIShoting = false;
        positionDoge();
        textView.setText(R.string.click_to_save);
        goal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (eventDisabled) {
                        return true;
                    }

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (x < 0 || y < 0 || x >= goal.getWidth() || y >= goal.getHeight()) {
                        return true;
                    }

                    int saveX = (int) event.getX();
                    int saveY = (int) event.getY();
                    Log.i("save", "s" + saveX + ", " + saveY);
                    eventDisabled = true;

                    // The dive is built from the keeper's current position before save() runs. If
                    // the shot is already known, save() reaches makeShot synchronously, which
                    // plays only the ball here because amIShoting is false, so the keeper is
                    // animated by this set instead.
                    AnimatorSet animatorSet = getGoolieAnimation(saveX, saveY);

                    save(saveX, saveY);
                    animatorSet.start();
                }

                return true;
            }
        });
    }

    /**
     * Local side kicks. A press marker follows the finger over the goal while it is down, and the
     * release point is scattered by spot before it becomes the shot.
     */
    protected void setupMyKick() {
        ball.setVisibility(View.VISIBLE);

        amIShoting = true;
        eventDisabled = false;

        textView.setText(R.string.click_to_shoot);

        positionDoge();

        goal.setOnTouchListener(new View.OnTouchListener() {
            // Only true after this listener has seen ACTION_DOWN, so a MOVE or UP that began
            // elsewhere does nothing.
            boolean isOk = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (eventDisabled) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isOk = true;
                        press.setAlpha(1.0f);
                        press.setVisibility(View.VISIBLE);
                    }

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (!isOk || x < 0 || y < 0 || x >= goal.getWidth() || y >= goal.getHeight()) {
                        return true;
                    }

                    // The marker is three ball sizes across and centred on the finger in parent
                    // coordinates. Example: with a 40 px ball the marker is 120 px wide; a touch
                    // at x 100 with goal x 50 gives a left margin of 100 + 50 - 60 = 90.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) press.getLayoutParams();
                    layoutParams.width = ball.getWidth() * 3;
                    layoutParams.height = ball.getHeight() * 3;
                    Log.i("smok", "x: " + x + " " + goal.getX() + " " + layoutParams.width);
                    layoutParams.setMargins(x + (int) goal.getX() - layoutParams.width / 2, y + (int) goal.getY() - layoutParams.height / 2, 0, 0);
                    press.setLayoutParams(layoutParams);

                }
                if (isOk && event.getAction() == MotionEvent.ACTION_UP) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    spot(x, y);
                }


                return true;
            }
        });
    }

    private void positionDoge() {
        // Posted so that it runs after layout, when the widths are known; it stands the keeper
        // upright, centred horizontally and resting on the goal's bottom edge.
        goal.post(new Runnable() {
            @Override
            public void run() {
                dogeView.setVisibility(View.VISIBLE);
                dogeView.setRotation(0);
                dogeView.setX(goal.getX() + goal.getWidth() / 2f - dogeView.getWidth() / 2);
                dogeView.setY(goal.getY() + goal.getHeight() - dogeView.getHeight());
            }
        });
    }

    /**
     * Scatters the aim randomly, up to 1.5 ball widths away. s is drawn from 1..radius and tempX
     * from 0..s-1, and tempY = sqrt(s² - tempX²) keeps the offset at length about s, with random
     * signs on each axis. Example: width 40 gives radius 60; s 50 gives deflectionFactor 1, since
     * 50 > 30; tempX 30 gives tempY 40. A width of 0 makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public void spot(int x, int y) {
        int width = ball.getWidth();
        int radius = 3 * width / 2;
        int s = random.nextInt(radius) + 1;
        int tempX = random.nextInt(s);
        int tempY = (int) Math.sqrt(s * s - tempX * tempX);

        deflectionFactor = (s > radius / 2) ? 1 : 0;

        int resultX = random.nextBoolean() ? -tempX : tempX;
        int resultY = y + (random.nextBoolean() ? -tempY : tempY);

        // Clamps only the bottom: with goal height 300 and width 40, resultY is at most 279, so
        // the ball centre stays half a ball above the goal's lower edge.
        if (resultY > goal.getHeight() - width / 2) {
            resultY = goal.getHeight() - width / 2 - 1;
        }

        shot(x + resultX, resultY);
    }

    /**
     * Records the local shot once, detaches the touch listener, and reports it in unified
     * coordinates to the subclass before checkForAction may trigger the kick.
     */
    public void shot(int x, int y) {
        if (shotWasChoosen == false) {
            shotWasChoosen = true;
            shotX = x;
            shotY = y;
            eventDisabled = true;
            goal.setOnTouchListener(null);
            afterMyShot(GoalDetector.toUnifiedX(shotX, goal.getWidth()), GoalDetector.toUnifiedY(shotY, goal.getHeight()));
            checkForAction();
        }
    }

    /**
     * The unified flag says the coordinates need converting to this goal's pixel size. There is no
     * check of saveWasChoosen, so a later call overwrites the stored save.
     */
    public void opponentSave(int otherSaveX, int otherSaveY, boolean unified) {
        this.saveX = unified ? GoalDetector.toGoalX(otherSaveX, goal.getWidth()) : otherSaveX;
        this.saveY = unified ? GoalDetector.toGoalY(otherSaveY, goal.getHeight()) : otherSaveY;

        this.saveWasChoosen = true;

        checkForAction();
    }

    /**
     * Mirrors opponentSave for the shot, and also shows the opponent-shooting prompt.
     */
    public void opponentShot(int otherShotX, int otherShotY, boolean unified) {
        textView.setText(R.string.opponent_is_shooting);

        this.shotX = unified ? GoalDetector.toGoalX(otherShotX, goal.getWidth()) : otherShotX;
        this.shotY = unified ? GoalDetector.toGoalY(otherShotY, goal.getHeight()) : otherShotY;

        this.shotWasChoosen = true;

        checkForAction();
    }

    /**
     * Local counterpart of shot() for the keeper's choice, with the same one-time guard and
     * unified report through afterMySave.
     */
    public void save(int x, int y) {
        if (saveWasChoosen == false) {
            saveX = x;
            saveY = y;
            saveWasChoosen = true;
            eventDisabled = true;
            goal.setOnTouchListener(null);
            afterMySave(GoalDetector.toUnifiedX(saveX, goal.getWidth()), GoalDetector.toUnifiedY(saveY, goal.getHeight()));
            checkForAction();
        }
    }

    /**
     * Clears both flags before makeShot, so the moves of the next kick start fresh; the press
     * marker is dimmed to show that input is over.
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
     * The keeper's horizontal centre and upper third move onto the save point in parent
     * coordinates. The tilt is acos(vertical leg / distance) to a pivot at the goal centre, a
     * fifth of the height above its bottom, and is signed positive right of centre. Example: goal
     * at 0,0, 400×300, save (300,140): pivot (200,240), leg 100, distance 141.4, acos 0.707 = 45°.
     */
    public AnimatorSet getGoolieAnimation(int saveX, int saveY) {
        int offX = (int) goal.getX();
        int offY = (int) goal.getY();

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(dogeView, "translationX",
                dogeView.getX(), offX + saveX - dogeView.getWidth() / 2f);
        objectAnimatorX.setDuration(1000);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(dogeView, "translationY",
                dogeView.getY(), offY + saveY - dogeView.getHeight() / 3f);
        objectAnimatorY.setDuration(1000);

        float vX = (offX + saveX);
        float vY = (offY + saveY);

        float gX = offX + goal.getWidth() / 2f;
        float gY = offY + goal.getHeight() - goal.getHeight() / 5f;

        double verticalLeg = sectionLength(vX, vY, vX, gY);
        double distanceToPivot = sectionLength(vX, vY, gX, gY);

        double v = verticalLeg / distanceToPivot;
        Log.i("smok", "Sides: " + verticalLeg + " " + distanceToPivot);

        int sign = vX > gX ? 1 : -1;
        float angle = (float) (Math.acos(v) * 180.0 / Math.PI) * sign;

        // Computed only for the log line below; the rotation uses the angle above.
        float angle2 = GoalDetector.getAngle(goal.getWidth(), goal.getHeight(), saveX, saveY);

        Log.i("goaldetector", "Angle: " + angle);
        Log.i("goaldetector", "Angle: " + angle2);

        // The pivot matches the point placed on the save spot, so the rotation swings the keeper
        // around where it reaches.
        dogeView.setPivotX(dogeView.getWidth() / 2f);
        dogeView.setPivotY(dogeView.getHeight() / 3f);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(dogeView, "rotation", 0, angle);
        rotation.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, objectAnimatorX, objectAnimatorY);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        return animatorSet;
    }

    /**
     * Resets the ball to its kick spot, then moves its centre from the goal's horizontal centre at
     * the frame bottom to the shot point; gX and gY here serve the start value and logging only.
     */
    public AnimatorSet getBallAnimation(int shotX, int shotY) {
        positionBall();

        ball.setVisibility(View.VISIBLE);

        int offX = (int) goal.getX();
        int offY = (int) goal.getY();

        float gX = offX + goal.getWidth() / 2f - ball.getWidth() / 2;
        float gY = offY + goal.getHeight() - goal.getHeight() / 5f;

        float ballYPos = mainFrame.getHeight() - ball.getHeight();

        Log.i("smok", "Ball width: " + ball.getWidth());
        Log.i("smok", "Doge width/height: " + dogeView.getWidth() + " " + dogeView.getHeight());
        Log.i("smok", "Doge X/Y: " + dogeView.getX() + " " + dogeView.getY());

        int shotOnGoalX = offX + shotX;
        int shotOnGoalY = offY + shotY;

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ball, "translationX",
                gX, shotOnGoalX - ball.getWidth() / 2f);
        objectAnimatorX.setDuration(1000);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ball, "translationY",
                ballYPos, shotOnGoalY - ball.getHeight() / 2f);
        objectAnimatorY.setDuration(1000);

        Log.i("smok", "Ball: " + shotOnGoalX + " " + shotOnGoalY);
        Log.i("smok", "sides goalX: " + goal.getX() + " " + goal.getY());
        Log.i("smok", "sides Goal: " + gX + " " + gY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        return animatorSet;
    }

    /**
     * Places the ball horizontally centred under the goal and resting on the bottom of mainFrame.
     */
    private void positionBall() {
        float ballXPos = (int) goal.getX() + goal.getWidth() / 2f - ball.getWidth() / 2;

        float ballYPos = mainFrame.getHeight() - ball.getHeight();

        ball.setX(ballXPos);
        ball.setY(ballYPos);
    }

    abstract void afterMyShot(int unitedX, int unifiedY);

    protected abstract void afterMySave(int unitedX, int unifiedY);

    /**
     * The result is decided up front from GoalDetector, not from the animation. The listener
     * applies it when the animation ends. Only when the local side shot does this method animate
     * the keeper, because otherwise the save listener already started the dive.
     */
    public void makeShot(int saveX, int saveY, int shotX, int shotY, boolean amIShoting) {
        if (currentPlayer == 0 && deflectionFactor > 0) {
            textView.setText(R.string.upss_penalties);
        }

        // A post or crossbar hit counts as a miss regardless of collision, because the branches
        // below check those first.
        boolean isPole = goalDetector.isPole(goal.getWidth(), goal.getHeight(), shotX, shotY);
        boolean isPostBar = goalDetector.isPostBar(goal.getWidth(), goal.getHeight(), shotX, shotY);

        boolean collision = goalDetector.isSave(goal.getWidth(), goal.getHeight(), saveX, saveY, shotX, shotY);

        GoalDetector.getAngle(goal.getWidth(), goal.getHeight(), saveX, saveY);

        final AnimatorSet animatorSet = new AnimatorSet();

        AnimatorSet animatorBall = getBallAnimation(shotX, shotY);

        if (amIShoting) {
            AnimatorSet animatorDoge = getGoolieAnimation(saveX, saveY);
            animatorSet.playTogether(animatorDoge, animatorBall);
        } else {
            animatorSet.play(animatorBall);
        }

        animatorSet.start();

        animatorSet.setStartDelay(500);

        // Final copies are taken so that the anonymous listener can read the results.
        final boolean finalCollision = collision;
        final boolean finalIsPole = isPole;
        final boolean finalIsPostBar = isPostBar;
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // If the fragment was detached during the animation, the listener stops before
                // touching views or state.
                if (!PenaltyFragmentBase.this.isAdded()) {
                    return;
                }

                press.setVisibility(View.GONE);

                // True when the shot did not score (a post or bar hit,
                // or a save). A red ball marks that.
                boolean missed;
                if (finalIsPole || finalIsPostBar) {
                    missed = true;
                } else {
                    missed = finalCollision;
                }

                boolean isMatchFinished;
                if (!finalIsPole && !finalIsPostBar) {
                    if (finalCollision) {
                        textView.setText(R.string.penalty_save);
                        // goal and miss return whether this kick settles the match.
                        isMatchFinished = penaltyGame.miss(currentPlayer);
                    } else {
                        textView.setText(R.string.penalty_goal);
                        isMatchFinished = penaltyGame.goal(currentPlayer);
                    }
                } else {
                    textView.setText(R.string.penalty_no_goal);
                    isMatchFinished = penaltyGame.miss(currentPlayer);
                }

                // Only five slots exist, so the round is capped: round 7 colours slot 5.
                final int round = penaltyGame.getRound(currentPlayer);

                changeScoreBall(currentPlayer, missed, round > 5 ? 5 : round);

                int round1 = penaltyGame.getRound(0);
                // Sudden death: both sides have taken the same number of kicks, at least five, and
                // nothing is settled. Every ball slides left by the gap to its left neighbour, and
                // slot 1 reuses the last gap.
                if (round1 == penaltyGame.getRound(1) && round1 >= 5) {
                    if (!isMatchFinished) {
                        // Slide the score balls left to make room for the next sudden-death round
                        List<Animator> animators = new ArrayList<>();
                        for (int player = 0; player < 2; player++) {
                            int lastMoveBy = 0;
                            for (int i = 1; i < 5; i++) {
                                View ball1 = getBallView(player, i);
                                View ball2 = getBallView(player, i + 1);
                                float x1 = ball1.getX();
                                float x2 = ball2.getX();
                                lastMoveBy = (int) (x2 - x1);
                                ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ball2, "translationX", -lastMoveBy);
                                animators.add(objectAnimatorX);
                            }
                            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(getBallView(player, 1), "translationX", -lastMoveBy);
                            animators.add(objectAnimatorX);
                        }

                        // This local set shadows the kick animation of the outer scope.
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animators);
                        animatorSet.setDuration(1000);
                        animatorSet.start();

                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                for (int player = 0; player < 2; player++) {
                                    for (int i = 1; i < 5; i++) {
                                        View ball = getBallView(player, i);
                                        ball.setTranslationX(0);
                                        // Slots 1 to 4 are recoloured from the history at index
                                        // round + i - 4. Example: round 6 shows entries 3 to 6,
                                        // and slot 5 goes grey for the next kick.
                                        int index = round + i - 5 + 1;
                                        changeScoreBall(player, penaltyGame.getHistoryShot(player, index) == false, i);
                                    }
                                    View ball = getBallView(player, 5);
                                    ball.setTranslationX(0);
                                    changeToGrayBall(player, 5);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });


                    }
                }

                scoreTextView.setText(penaltyGame.getScore());


                if (isMatchFinished) {
                    MissionManager.increaseMissionCount(mainActivity.getAppManager().getStateService(), PlayPenaltiesMission.class);

                    // Player 0's side wins when the deciding kick is player 1's miss or player 0's
                    // goal; any other deciding kick is a loss.
                    if (currentPlayer == 1 && missed || (currentPlayer == 0 && !missed)) {
                        textView.setText(R.string.you_win);
                        showKonfetti();
                        onMatchFinished(true);
                    } else {
                        textView.setText(R.string.not_this_time);
                        onMatchFinished(false);
                    }
                }

                if (!isMatchFinished) {
                    // The role swaps for the next kick after one second: a side that just shot now
                    // keeps goal, and the other way around.
                    currentPlayer = currentPlayer == 0 ? 1 : 0;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PenaltyFragmentBase.this.amIShoting) {
                                setupMySave();
                            } else {
                                setupMyKick();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
    }

    /**
     * Slot i runs from 1 to 5; any other value overruns the id arrays.
     */
    private void changeScoreBall(int player, boolean missed, int i) {
        View ball1 = getBallView(player, i);
        ball1.setBackgroundResource(missed ? R.drawable.red_ball : R.drawable.green_ball);
    }

    private View getBallView(int player, int i) {
        return mainView.findViewById(player == 0 ? scoreBallViews0[i - 1] : scoreBallViews1[i - 1]);
    }

    private void changeToGrayBall(int player, int i) {
        View ball1 = getBallView(player, i);
        ball1.setBackgroundResource(R.drawable.grey_ball);
    }

    protected abstract void onMatchFinished(boolean win);

    /**
     * Pixel-level collision: renders the ball and keeper into bitmaps and rotates the keeper
     * bitmap by angle around (x, y). The rotated keeper, placed at its hit rectangle's top-left,
     * is tested against the ball at its current position.
     */
    private boolean checkForGoalVersion2(float angle, float x, float y) {
        Bitmap bitmapBall = loadBitmapFromView(ball, ball.getWidth(), ball.getHeight());
        Bitmap bitmapGool = loadBitmapFromView(dogeView, dogeView.getWidth(), dogeView.getHeight());

        Matrix matrix = new Matrix();

        matrix.postRotate(angle, x, y);

        Rect rectF = new Rect();
        dogeView.getHitRect(rectF);

        Log.i("smok", "rectF bounds: " + rectF);

        Bitmap rotatedBmp = Bitmap.createBitmap(bitmapGool, 0, 0, bitmapGool.getWidth(), bitmapGool.getHeight(), matrix, true);

        Log.i("smok", "bitmapgool:" + rotatedBmp.getWidth() + "," + rotatedBmp.getHeight());

        return GoalDetector.isCollisionDetected(rotatedBmp, rectF.left, rectF.top, bitmapBall, (int) ball.getX(), (int) ball.getY());
    }

    /**
     * Lays the view out at the origin with the given size and draws it into a new ARGB_8888 bitmap
     * of that size.
     */
    public Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    /**
     * Euclidean distance between two points, used for the keeper's tilt triangle.
     */
    private double sectionLength(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    }

    /**
     * Builds a 200×200 view showing a red oval.
     */
    private ImageView drawImageView() {
        ImageView i = new ImageView(getActivity());
        i.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicHeight(200);
        oval.setIntrinsicWidth(200);
        oval.getPaint().setColor(Color.RED);
        i.setImageDrawable(oval);
        return i;
    }

    /**
     * Streams confetti from a line just above the view, extending 50 px past each side, with
     * fade-out; each particle lives for 2 s.
     */
    protected void showKonfetti() {
        viewKonfetti.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT)
                .addSizes(new Size(12, 4f))
                .setPosition(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                .stream(150, 3500L);
    }

    /**
     * Resets the score, greys all ten slots and gives the first kick to player 0. It does not
     * start a turn, so the caller must still call setupMyKick or setupMySave.
     */
    protected void startOver() {
        penaltyGame = new PenaltyGame();
        for (int i = 0; i < 2; i++) {
            for (int j = 1; j <= 5; j++) {
                changeToGrayBall(i, j);
            }
        }
        scoreTextView.setText("0:0");
        currentPlayer = 0;

    }

    @Override
    public void onDetach() {
        // Drawables in the view tree are unbound before the fragment detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

}
