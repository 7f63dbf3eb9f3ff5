/*
 * Runs a 4x4 sliding-tile game inside a fragment and turns the finished board into collectible
 * cards. The board is read from BoardSharedPreferences when the view is created, a grid of tile
 * views is built once layout gives a width, and each swipe over the grid changes the board, saves
 * it and plays overlay animations that are later folded back into the grid. Tile values are
 * exponents, which setNumber maps to images (1 is drawable c2, 11 is c2048). The fields
 * boardLocked, inSwipe, gameOver and rewardShown control which touches and buttons act. When the
 * game ends, each non-empty tile slides away and comes back as a card drawn for its value, and
 * those cards are added to the inventory.
 */
package com.solvenix.dogefut19.game2048;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.DrawCardService;
import com.solvenix.dogefut19.game2048.logic.Board;
import com.solvenix.dogefut19.game2048.logic.PopUpInfo;
import com.solvenix.dogefut19.game2048.logic.SwipeResult;
import com.solvenix.dogefut19.game2048.logic.SwipeType;
import com.solvenix.dogefut19.game2048.logic.TranslationInfo;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.Win2048Mission;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Game2048Fragment extends Fragment {

    /**
     * Shortest drag that counts as a swipe, in dp; onTouchEvent turns it into pixels for the
     * current screen density before comparing.
     */
    private static final int MIN_DISTANCE_IN_DP = 40;
    /**
     * Delay in milliseconds before the two starting tiles pop up on a new board.
     */
    private static final long FIRST_POPUP_DELAY = 300;
    /**
     * Length in milliseconds of the scale-up animation for merged tiles and for the two starting
     * tiles.
     */
    private static final long POPUP_DURATION = 200;
    /**
     * Length in milliseconds of the slide animation that moves tiles during a swipe.
     */
    private static final long TRANSLATION_DURATION = 200;

    private ViewGroup mainView;
    private Map<Integer, Drawable> cardImages = new HashMap<>();

    /**
     * Fixed grid cells, indexed [row][column]; createGrid fills them. Moving and popping tiles are
     * separate overlay views drawn above these cells, and finalizeAnimation copies their values
     * back here.
     */
    private ViewGroup[][] views = new ViewGroup[4][4];
    private ViewGroup mainGameView;
    private TextView scoreView;

    private TextView finishGameTextView;
    private TextView gameOverTextView;
    private TextView okTextView;
    private TextView yesTextView;
    private TextView noTextView;

    private ImageButton undoButton;
    private ImageButton leaderboardButton;
    private ImageButton finishButton;
    private BoardSharedPreferences boardSharedPreferences;


    /**
     * Touch point saved on ACTION_DOWN; the point from ACTION_UP is compared with it to find the
     * swipe direction.
     */
    private float x1, x2;
    private float y1, y2;

    /**
     * Side length in pixels of one square cell, computed in createGrid from the grid view's width.
     */
    private int rectWidth;

    private int leftMargin;
    private int topMargin;
    private boolean gameOver = false;
    /**
     * True when no saved board was found, so createGrid must draw the two starting tiles instead
     * of showing the restored board.
     */
    private boolean isBeginning;
    /**
     * Starts true so no touches or buttons act before the grid is built. It is set again during
     * game over, during the finish prompt and during the reward animation.
     */
    private boolean boardLocked = true;
    /**
     * True from the start of a swipe until its whole animation ends, so a new swipe or an undo
     * knows it must end the running animation first.
     */
    private boolean inSwipe = false;

    /**
     * Set only after the reward animation finishes; together with gameOver it makes the finish
     * button start a new game.
     */
    private boolean rewardShown = false;
    private AppManager appManager;
    /**
     * Animation of the latest swipe, kept so a later swipe or an undo can end it at once.
     */
    private AnimatorSet currentAnimationSet = null;
    private MainActivity mainActivity;

    private Board board;
    /**
     * Board copy taken just before the last swipe. Undo restores it and then clears it, so only
     * one step can be undone.
     */
    private Board oldBoard = null;
    private ActivityUtils activityUtils;

    private LayoutInflater inflater;
    private ViewGroup container;
    private Random rand = new Random();

    /**
     * Inflates the layout, looks up views, loads the saved board and wires the touch and button
     * handlers. The grid itself is not built here, because the grid view has no width yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_2048, container, false);

        // The AppManager comes from the application object, which must be an OpenPackApplication;
        // it supplies the state service, DAOs and card service used at game end.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        activityUtils = new ActivityUtils(mainActivity);

        mainGameView = (ViewGroup) mainView.findViewById(R.id.mainView);
        scoreView = (TextView) mainView.findViewById(R.id.score);
        finishGameTextView = (TextView) mainView.findViewById(R.id.finishGameText);
        gameOverTextView = (TextView) mainView.findViewById(R.id.gameOverText);
        okTextView = (TextView) mainView.findViewById(R.id.okButton);
        yesTextView = (TextView) mainView.findViewById(R.id.yesButton);
        noTextView = (TextView) mainView.findViewById(R.id.noButton);

        undoButton = (ImageButton) mainView.findViewById(R.id.undoButton);
        leaderboardButton = (ImageButton) mainView.findViewById(R.id.leaderboardButton);
        finishButton = (ImageButton) mainView.findViewById(R.id.finishGameButton);

        boardSharedPreferences = new BoardSharedPreferences(mainActivity);

        // The touch listener only passes events on; whether an event is used depends on
        // boardLocked and on the action (see onTouchEvent).
        mainGameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onTouchEvent(motionEvent);
            }
        });

        // A null result means nothing is saved, so a new board starts. isBeginning records which
        // case applies, so createGrid knows whether to pop in starting tiles or to show the saved
        // tiles.
        board = boardSharedPreferences.deserializeBoard();
        if (board == null) {
            board = new Board();
            isBeginning = true;
        } else {
            isBeginning = false;
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the reward animation this button starts a new game. Before that, while the
                // board is locked (during animations, prompts or the card reveal), a press is
                // ignored. Otherwise it asks the player to confirm finishing.
                if (gameOver  && rewardShown) {
                    startOver();
                } else {
                    if (boardLocked) {
                        return;
                    }
                    showFinishGameInfo();

                }
            }
        });

        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showBest2048Leaderboard();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (boardLocked) {
                    return;
                }
                // The board is swapped first and the running animation is ended after that. Ending
                // it fires the swipe's end listener, so the game-over check in that listener looks
                // at the restored board rather than the undone one.
                if (oldBoard != null) {
                    board = oldBoard;
                    if (inSwipe && currentAnimationSet != null) {
                        currentAnimationSet.end();
                    }
                    // The restored board is saved at once, so reopening the fragment does not
                    // bring back the undone move.
                    boardSharedPreferences.serializeBoard(board);
                    oldBoard = null;
                    refreshScore();
                    // Redraws every cell from the restored board after any overlays have been
                    // folded in, so the values left by the ended animation are replaced.
                    refreshBoard();
                }
            }
        });

        return mainView;
    }

    /**
     * Resets the flags, clears every view, including the grid and any card overlays, and builds a
     * new grid with two starting tiles. It relies on mainGameView already having its width,
     * because createGrid reads it. boardLocked stays as it is until the starting popups end.
     */
    public void startOver() {
        inSwipe = false;
        rewardShown = false;
        gameOver = false;
        currentAnimationSet = null;
        mainGameView.removeAllViews();
        board = new Board();
        oldBoard = null;
        refreshScore();
        createGrid(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid is built from mainGameView's width, which is only known after layout. The
        // listener is removed first so the grid is built once. The grid is built for every new
        // view, including one recreated from saved state.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ActivityUtils.removeGlobalLayoutListener(view, this);
                        createGrid(isBeginning);
                    }
                });
    }

    /**
     * Locks the board, submits the score and runs the reward sequence. Each non-empty tile is
     * copied into a background-less overlay, slid right by the fragment's width, turned into a
     * card at the end of that slide, and slid back. rewardShown is set once both slides finish.
     */
    public void finishGame() {
        gameOver = true;
        boardLocked = true;
        mainActivity.submitScore2048(board.getPoints());
        List<Animator> forwardAnimators = new ArrayList<>();
        List<Animator> backwardAnimators = new ArrayList<>();
        final ViewGroup[][] animationViews = new ViewGroup[4][4];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // Empty cells get no overlay and no card, so a board with k non-empty tiles
                // produces k cards.
                if (board.getValue(i, j) == 0) {
                    continue;
                }
                final RelativeLayout animationView = createRelativeLayout(i, j, true);

                int number = board.getValue(i, j);
                // Counted once for each tile with value 11 or more, so a board holding two such
                // tiles adds two to the mission count.
                if (number >= 11) {
                    MissionManager.increaseMissionCount(appManager.getStateService(), Win2048Mission.class);
                }
                setNumber(animationView, number);
                float width = mainView.getWidth();
                ObjectAnimator forwardAnimator = ObjectAnimator.ofFloat(animationView, "translationX", width);
                ObjectAnimator backwardAnimator = ObjectAnimator.ofFloat(animationView, "translationX", 0);
                forwardAnimators.add(forwardAnimator);
                backwardAnimators.add(backwardAnimator);
                mainGameView.addView(animationView);
                // Removing the inner view of the grid cell makes later setNumber calls on it
                // return early, so the cell stays blank until startOver rebuilds the grid.
                views[i][j].removeAllViews();
                animationViews[i][j] = animationView;
            }
        }

        AnimatorSet forward = new AnimatorSet();
        forward.playTogether(forwardAnimators);
        forward.setDuration(600);

        forward.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs when the forward slide ends and the overlays are off to the right, so the
                // cards are swapped in out of sight. The draw service uses the pack for this game,
                // the full card list and an empty list.
                DrawCardService drawService = new DrawCardService(mainActivity.rand, appManager.getCaseDao().findByKey(PackReward.PACK_2048.getPackCode()), appManager.getCardDao().getList(), new ArrayList<>());
                // Cards are sized to one grid cell, so they fill the same squares the tiles held
                // when they slide back.
                int cardWidth = views[0][0].getWidth();
                List<Integer> cards = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        int value = board.getValue(i, j);
                        if (value == 0) {
                            continue;
                        }
                        animationViews[i][j].removeAllViews();
                        // Each card is drawn from the tile's exponent value; each card's id is
                        // collected so all cards are added to the inventory in one call.
                        Card card = drawService.drawCardFor2048(value);
                        cards.add(card.id);
                        CardGridFiller.showInView(mainActivity.getAppManager().getCardService(), Game2048Fragment.this, animationViews[i][j], card, cardWidth, cardWidth, mainActivity);
                    }
                }
                appManager.getCardService().addToInventory(cards);
                // The saved board is cleared, so reopening the fragment after the reward starts a
                // new game instead of restoring the finished one.
                boardSharedPreferences.clearBoard();
                Toast.makeText(mainActivity.getApplicationContext(), R.string.you_have_new_cards, Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Brings the overlays, now showing cards, back to their cell positions after a 200 ms
        // pause.
        AnimatorSet backward = new AnimatorSet();
        backward.playTogether(backwardAnimators);
        backward.setDuration(600);
        backward.setStartDelay(200);

        AnimatorSet set = new AnimatorSet();
        // Played in order: forward (600 ms), then backward (200 ms delay and 600 ms). rewardShown
        // only becomes true when both are done, which keeps the finish button inert in between.
        set.playSequentially(forward, backward);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                rewardShown = true;
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }


            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Builds the 16 empty cells from the grid view's current width. For a new game it draws two
     * starting tiles on the board and pops them in; otherwise it shows the loaded board and score.
     * The board is unlocked only after this, either at once or when the popups end.
     */
    private void createGrid(boolean beginning) {
        int width = mainGameView.getWidth();

        leftMargin = 10;
        // Five 10-pixel gaps share the width with four cells: for a width of 1050 pixels,
        // rectWidth is (1050 - 50) / 4 = 250.
        rectWidth = (width - leftMargin * 5) / 4;
        topMargin = 10;

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                RelativeLayout sonComponent = createRelativeLayout(i, j, false);
                setNumber(sonComponent, 0);
                views[i][j] = sonComponent;
                mainGameView.addView(sonComponent);
            }
        }
        // Both starting tiles use value 1 and are drawn with drawTwoOrFour(false). Their popups
        // play together after FIRST_POPUP_DELAY, and finalizeAnimation then writes them into the
        // grid cells and removes the overlays.
        if (beginning) {
            List<BoardAnimationInfo> animationList = new ArrayList<>();
            PopUpInfo popUpInfo1 = board.drawTwoOrFour(false);
            PopUpInfo popUpInfo2 = board.drawTwoOrFour(false);


            AnimatorSet set1 = createPopupAnimator(popUpInfo1.row, popUpInfo1.column, 1, animationList);
            AnimatorSet set2 = createPopupAnimator(popUpInfo2.row, popUpInfo2.column, 1, animationList);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(POPUP_DURATION);
            animatorSet.setStartDelay(FIRST_POPUP_DELAY);
            animatorSet.playTogether(set1, set2);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    finalizeAnimation(animationList);
                    boardLocked = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        } else {
            // A restored board needs no animation, so every cell and the score are shown at once
            // and play can begin.
            refreshBoard();
            refreshScore();
            boardLocked = false;
        }
    }

    /**
     * Builds a cell-sized square at the given row and column, holding one centered inner view that
     * setNumber draws into. Overlays pass true to skip the rounded background, so only the tile
     * image moves over the fixed cells.
     */
    @NonNull
    private RelativeLayout createRelativeLayout(int i, int j, boolean addBackground) {
        RelativeLayout sonComponent = new RelativeLayout(mainActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rectWidth, rectWidth);

        // Position is a gap before each cell plus the cells before it: with rectWidth 250, column
        // 2 starts at 10 * 3 + 2 * 250 = 530 pixels from the left.
        params.setMargins(leftMargin * (j + 1) + j * rectWidth, topMargin * (i + 1) + i * rectWidth, 0, 0);
        sonComponent.setLayoutParams(params);
        if (!addBackground) {
            sonComponent.setBackgroundResource(R.drawable.elem_rounded);
        }

        // This inner view is child 0, which setNumber reads; the tile image is set as its
        // background.
        RelativeLayout myView = new RelativeLayout(mainActivity);
        RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        myParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        myView.setLayoutParams(myParams);

        sonComponent.addView(myView);
        return sonComponent;
    }

    /**
     * Sets each grid cell's image from the board's current values, without animation.
     */
    private void refreshBoard() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int nr = board.getValue(i, j);
                setNumber(views[i][j], nr);
            }
        }
    }

    /**
     * Returns false while locked or for actions other than down and up. Returning true for
     * ACTION_DOWN is what keeps the rest of the gesture, including ACTION_UP, coming to this
     * listener.
     */
    public boolean onTouchEvent(MotionEvent touchevent) {
        if (boardLocked) {
            return false;
        }
        switch (touchevent.getAction()) {
            // when user first touches the screen we get x and y coordinate
            case MotionEvent.ACTION_DOWN: {
                x1 = touchevent.getX();
                y1 = touchevent.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                x2 = touchevent.getX();
                y2 = touchevent.getY();
                // Threshold in pixels for the current display, so the required swipe length is the
                // same in dp on every screen.
                int distance = activityUtils.dpToPixel(MIN_DISTANCE_IN_DP);

                float diffX = Math.abs(x2 - x1);
                float diffY = Math.abs(y2 - y1);

                // Horizontal wins only when it is past the threshold and larger than the vertical
                // movement. With a threshold of 80 pixels, a drag of 120 across and 90 down swipes
                // sideways, while 60 across and 90 down swipes vertically. Drags under the
                // threshold in both directions do nothing.
                if (diffX > distance && diffX > diffY) {
                    SwipeType type;
                    if (x1 < x2) {
                        type = SwipeType.SWIPE_RIGHT;
                    } else {
                        type = SwipeType.SWIPE_LEFT;
                    }
                    swipe(type);
                } else if (diffY > distance) {
                    SwipeType type;
                    if (y1 < y2) {
                        type = SwipeType.SWIPE_DOWN;
                    } else {
                        type = SwipeType.SWIPE_UP;
                    }
                    swipe(type);
                }

                break;
            }
            default:
                // Moves and other actions are not handled here; only the start and end points of a
                // gesture matter.
                return false;
        }
        return true;
    }

    /**
     * Applies one move if the board allows it. It ends any earlier animation, saves a copy for
     * undo, changes the board, then builds slide animations for moved tiles and popups for merged
     * cells. Next it adds a new random tile, saves the board and plays slide, merge popup and
     * new-tile popup in order, then checks for game over at the end. A move the board rejects
     * changes nothing.
     */
    private void swipe(SwipeType type) {
        if (boardLocked) {
            return;
        }
        if (board.canSwipe(type)) {
            // Ending the earlier animation fires its listeners, so its overlays are folded into
            // the grid before new overlays are made over the same cells.
            if (inSwipe && currentAnimationSet != null) {
                currentAnimationSet.end();
            }
            currentAnimationSet = null;
            inSwipe = true;
            // The copy is taken before board.swipe changes the board, so undo returns to the
            // position before this move.
            oldBoard = board.clone();
            SwipeResult result = board.swipe(type);
            List<BoardAnimationInfo> transitionAnimationList = new ArrayList<>();
            List<Animator> animationList = new ArrayList<>();
            for (TranslationInfo translationInfo : result.translationList) {
                // Each slide hides the tile in its old cell and moves an overlay toward the target
                // cell. Its target and value are recorded for finalizeAnimation.
                Animator translationAnimator = createTransitionAnimator(translationInfo.oldRow, translationInfo.oldCol, translationInfo.newRow, translationInfo.newCol, translationInfo.number, transitionAnimationList);
                animationList.add(translationAnimator);
            }

            List<BoardAnimationInfo> animationList2 = new ArrayList<>();
            List<Animator> popUpAnimations = new ArrayList<>();
            for (PopUpInfo popUpInfo : result.popUpList) {
                // The value is read after the swipe, so a merged cell pops up with its merged
                // value.
                int value = board.getValue(popUpInfo.row, popUpInfo.column);
                AnimatorSet popupAnimation = createPopupAnimator(popUpInfo.row, popUpInfo.column, value, animationList2);
                popUpAnimations.add(popupAnimation);
            }


            AnimatorSet set = playAllAnimations(animationList, popUpAnimations, animationList2, transitionAnimationList);
            boolean isFour = false;
            // One value in ten on average: the new tile gets value 2 (drawable c4) when the draw
            // is 0, otherwise value 1.
            if (rand.nextInt(10) == 0) {
                isFour = true;
            }
            PopUpInfo newPopUp = board.drawTwoOrFour(isFour);
            // Saved after the new tile is placed and before any animation runs, so the stored
            // board is complete even if the fragment goes away mid-animation.
            boardSharedPreferences.serializeBoard(board);
            int row = newPopUp.row;
            int column = newPopUp.column;

            refreshScore();

            AnimatorSet newAnimationSet = new AnimatorSet();
            List<BoardAnimationInfo> animationList3 = new ArrayList<>();
            // The new tile's overlay is created now but only scales in after the slide and merge
            // animations, because of playSequentially.
            Animator fourAnimation = createPopupAnimator(row, column, isFour ? 2 : 1, animationList3);
            newAnimationSet.playSequentially(set, fourAnimation);
            newAnimationSet.start();
            currentAnimationSet = newAnimationSet;
            newAnimationSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    inSwipe = false;
                    finalizeAnimation(animationList3);

                    // Game over is checked only after the new tile has been shown. It occurs when
                    // no direction can move, which is checked by asking the board about each of
                    // the four directions.
                    if (!board.canSwipe(SwipeType.SWIPE_RIGHT)
                            && !board.canSwipe(SwipeType.SWIPE_LEFT)
                            && !board.canSwipe(SwipeType.SWIPE_UP)
                            && !board.canSwipe(SwipeType.SWIPE_DOWN)) {
                        showGameOver();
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

    /**
     * Copies each overlay's value into its target grid cell and removes the overlay. Removing an
     * overlay that is already gone has no further effect, so calling this twice on one list is
     * harmless.
     */
    private void finalizeAnimation(List<BoardAnimationInfo> animationList3) {
        for (BoardAnimationInfo animationInfo : animationList3) {
            setNumber(animationInfo.gridView, animationInfo.number);
            mainGameView.removeView(animationInfo.animationView);
        }
    }

    /**
     * Locks the board, marks the game over, dims the grid and fades in the message and then the OK
     * button. OK hides them and starts finishGame, which plays the card reward.
     */
    private void showGameOver() {
        boardLocked = true;
        gameOver = true;
        mainGameView.setAlpha(0.4f);
        gameOverTextView.setAlpha(0);
        // Text size is set in pixels to one eighth of the grid's height, so the message scales
        // with the board rather than the font setting.
        gameOverTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainGameView.getHeight() / 8);
        gameOverTextView.setVisibility(View.VISIBLE);

        okTextView.setAlpha(0);
        okTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainGameView.getHeight() / 8);
        okTextView.setVisibility(View.VISIBLE);

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainGameView.setAlpha(1f);
                okTextView.setVisibility(View.GONE);
                gameOverTextView.setVisibility(View.GONE);
                finishGame();

            }
        });


        ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(gameOverTextView, "alpha", 1);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.start();

        ObjectAnimator fadeInAnimation2 = ObjectAnimator.ofFloat(okTextView, "alpha", 1);
        fadeInAnimation2.setStartDelay(300);
        fadeInAnimation2.setDuration(1000);
        fadeInAnimation2.start();
    }

    /**
     * Asks the player whether to end the game early. The board is locked while the prompt shows.
     * Yes runs finishGame as if the game were over; No hides the prompt and unlocks the board,
     * leaving gameOver false.
     */
    private void showFinishGameInfo() {
        boardLocked = true;
        mainGameView.setAlpha(0.4f);
        finishGameTextView.setAlpha(0);
        finishGameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainGameView.getHeight() / 8);
        finishGameTextView.setVisibility(View.VISIBLE);

        yesTextView.setAlpha(0);
        yesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainGameView.getHeight() / 8);
        yesTextView.setVisibility(View.VISIBLE);

        noTextView.setAlpha(0);
        noTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainGameView.getHeight() / 8);
        noTextView.setVisibility(View.VISIBLE);

        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noTextView.setVisibility(View.GONE);
                yesTextView.setVisibility(View.GONE);
                finishGameTextView.setVisibility(View.GONE);
                mainGameView.setAlpha(1f);

                finishGame();
            }
        });
        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noTextView.setVisibility(View.GONE);
                yesTextView.setVisibility(View.GONE);
                finishGameTextView.setVisibility(View.GONE);
                mainGameView.setAlpha(1f);

                // Unlocks only here; other paths out of the prompt run finishGame, which keeps the
                // board locked.
                boardLocked = false;
            }
        });


        ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(finishGameTextView, "alpha", 1);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.start();

        ObjectAnimator fadeInAnimation2 = ObjectAnimator.ofFloat(yesTextView, "alpha", 1);
        fadeInAnimation2.setStartDelay(300);
        fadeInAnimation2.setDuration(1000);
        fadeInAnimation2.start();

        ObjectAnimator fadeInAnimation3 = ObjectAnimator.ofFloat(noTextView, "alpha", 1);
        fadeInAnimation3.setStartDelay(300);
        fadeInAnimation3.setDuration(1000);
        fadeInAnimation3.start();
    }

    /**
     * Shows the board's current points; it is called after every board change and reset.
     */
    private void refreshScore() {
        scoreView.setText(String.valueOf(board.getPoints()));
    }


    /**
     * Plays all slides together for TRANSLATION_DURATION and then all merge popups for
     * POPUP_DURATION. The returned set is not started here; swipe chains it before the new-tile
     * popup.
     */
    private AnimatorSet playAllAnimations(List<Animator> animationList, List<Animator> animationList2, final List<BoardAnimationInfo> animationList3, final List<BoardAnimationInfo> transitionAnimationList) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet firstAnimation = new AnimatorSet();
        firstAnimation.setDuration(TRANSLATION_DURATION);
        firstAnimation.playTogether(animationList);
        firstAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // After the slides, moved tiles are written into their target cells. Merged cells
                // are then cleared to 0, so only the scaled-up overlay shows there while it pops.
                finalizeAnimation(transitionAnimationList);
                for (BoardAnimationInfo animationInfo : animationList3) {
                    setNumber(animationInfo.gridView, 0);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }


            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet secondAnimation = new AnimatorSet();
        secondAnimation.setDuration(POPUP_DURATION);
        secondAnimation.playTogether(animationList2);

        set.playSequentially(firstAnimation, secondAnimation);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Slides are folded in before popups. A merged cell first gets the pre-merge value
                // from its slide and then the merged value from its popup, so the merged value is
                // what remains.
                finalizeAnimation(transitionAnimationList);
                finalizeAnimation(animationList3);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }


            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return set;
    }

    /**
     * Creates an overlay at the old cell showing the moving value, blanks the old grid cell and
     * returns an animator for the overlay's move. The new cell is recorded as the cell to fill
     * when the move ends. Only one axis is animated, since a swipe moves tiles along one row or
     * column.
     */
    private Animator createTransitionAnimator(int oldRow, int oldCol, int newRow, int newCol, int number, List<BoardAnimationInfo> animationList) {
        ViewGroup elemToRemove = views[newRow][newCol];

        final RelativeLayout movingRect = createRelativeLayout(oldRow, oldCol, true);

        setNumber(movingRect, number);
        mainGameView.addView(movingRect);
        // The old cell is blanked at once, so the tile does not appear both in its cell and on the
        // overlay.
        setNumber(views[oldRow][oldCol], 0);

        ObjectAnimator currentAnimation;
        int diffX = newCol - oldCol;
        int diffY = newRow - oldRow;
        if (diffX != 0) {
            // Each step covers one cell plus one gap: from column 0 to column 3 with rectWidth
            // 250, the overlay moves 3 * (250 + 10) = 780 pixels. A negative difference moves left
            // or up.
            currentAnimation = ObjectAnimator.ofFloat(movingRect, "translationX", (rectWidth * diffX + (diffX) * leftMargin));
        } else {
            currentAnimation = ObjectAnimator.ofFloat(movingRect, "translationY", (rectWidth * diffY + (diffY) * leftMargin));
        }

        BoardAnimationInfo animationInfo = new BoardAnimationInfo();
        animationInfo.animationView = movingRect;
        animationInfo.gridView = elemToRemove;
        animationInfo.number = number;
        animationList.add(animationInfo);
        return currentAnimation;
    }


    /**
     * Creates an overlay of zero size at the cell and returns an animator that scales it up to
     * full size with an overshoot. The duration comes from the set that plays it. The cell and
     * value are recorded, so finalizeAnimation can write the value into the grid and drop the
     * overlay.
     */
    public AnimatorSet createPopupAnimator(int row, int column, int value, List<BoardAnimationInfo> animationList2) {
        final ViewGroup elemToRemove1 = views[row][column];
        final RelativeLayout animationView1 = createRelativeLayout(row, column, true);
        animationView1.setScaleX(0);
        animationView1.setScaleY(0);
        setNumber(animationView1, value);
        mainGameView.addView(animationView1);
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(animationView1, "scaleX", 1);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(animationView1, "scaleY", 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(animation1, animation2);

        BoardAnimationInfo animationInfo1 = new BoardAnimationInfo();
        animationInfo1.animationView = animationView1;
        animationInfo1.gridView = elemToRemove1;
        animationInfo1.number = value;
        animationList2.add(animationInfo1);
        return animatorSet;
    }

    /**
     * Sets the image for exponent value nr on the cell's inner view. 0 clears it, and values 1 to
     * 17 pick images c2 to c131072 (for example 5 gives c32). Other values leave the image
     * unchanged.
     */
    private void setNumber(ViewGroup sonComponent, int nr) {
        RelativeLayout myView = (RelativeLayout) sonComponent.getChildAt(0);
        // A cell whose inner view was removed by finishGame has no child, so nothing is drawn
        // until the grid is rebuilt.
        if (myView == null) {
            return;
        }
        switch (nr) {
            case 0:
                myView.setBackgroundResource(0);
                break;
            case 1:
                myView.setBackgroundResource(R.drawable.c2);
                break;
            case 2:
                myView.setBackgroundResource(R.drawable.c4);
                break;
            case 3:
                myView.setBackgroundResource(R.drawable.c8);
                break;
            case 4:
                myView.setBackgroundResource(R.drawable.c16);
                break;
            case 5:
                myView.setBackgroundResource(R.drawable.c32);
                break;
            case 6:
                myView.setBackgroundResource(R.drawable.c64);
                break;
            case 7:
                myView.setBackgroundResource(R.drawable.c128);
                break;
            case 8:
                myView.setBackgroundResource(R.drawable.c256);
                break;
            case 9:
                myView.setBackgroundResource(R.drawable.c512);
                break;
            case 10:
                myView.setBackgroundResource(R.drawable.c1024);
                break;
            case 11:
                myView.setBackgroundResource(R.drawable.c2048);
                break;
            case 12:
                myView.setBackgroundResource(R.drawable.c4096);
                break;
            case 13:
                myView.setBackgroundResource(R.drawable.c8192);
                break;
            case 14:
                myView.setBackgroundResource(R.drawable.c16384);
                break;
            case 15:
                myView.setBackgroundResource(R.drawable.c32768);
                break;
            case 16:
                myView.setBackgroundResource(R.drawable.c65536);
                break;
            case 17:
                myView.setBackgroundResource(R.drawable.c131072);
                break;

        }

    }

    /**
     * Releases the drawables held by the fragment's views before the fragment detaches from its
     * activity.
     */
    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }


}
