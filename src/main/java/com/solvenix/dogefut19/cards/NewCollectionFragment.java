/*
 * Runs the pack-opening screen. After the first layout pass it wires the buttons, inflates a fresh
 * pack layout and waits for a touch on the frame. That touch generates a pack, charges its price
 * and builds a WalkoutCard for the best card. It then starts a chained animation that drops the
 * pack, splits it in two, sometimes turns big screens showing flag, position and club, and fades
 * in the card details. Once the animation ends or skip is pressed, a tap shows the whole pack in a
 * grid with sell, sell-duplicates and keep buttons, followed by navigation to the next pack, owned
 * packs or the collection. Fields such as walkoutCard, packInfo, showPackClicked and
 * canBeBackPressed carry state between these steps, so the steps only work in this order.
 */
package com.solvenix.dogefut19.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.CircleProgressBar;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.PlayerPickHelper;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.PackInfo;
import com.solvenix.dogefut19.gifs.GifImageView;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.ViewBounds;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * One fragment serves many openings: startOver swaps the inner pack layout each time, while the
 * outer buttons and services bound in showDraw stay in place.
 */
public class NewCollectionFragment extends Fragment {

    static final int PACK_BONUS = 3000;
    /**
     * Upper bound on the player count from cardService.getPlayersCount(). The next-pack button
     * refuses to start another opening once the count reaches it, and the value is passed into the
     * limit message.
     */
    public static final int CARD_LIMIT = 150000;
    private CircleProgressBar aureola;
    private ImageView flagBottomView;
    private ImageView herbView;
    /**
     * Makes sure showPack builds the grid only once per reveal. prepareToShowPack and the skip
     * handler set it to false, and the first showPack call sets it to true.
     */
    private boolean showPackClicked;

    private TextView cardPacView;
    private TextView cardShoView;
    private TextView cardDriView;
    private TextView cardPasView;
    private TextView cardDefView;
    private TextView cardPhyView;
    private ImageView flagBottomView2;
    private ImageView flagView2;
    private ImageView herbView2;
    private TextView posView2;
    private ImageView card1View;
    private ImageView card2View;
    private RelativeLayout screen1View;
    private RelativeLayout screen2View;
    private ParticleSystem particleToCancel;

    /**
     * Set on the first tap of the next-pack button and cleared again in initAfterInflate, so only
     * the first tap on a given layout runs the coin and limit checks.
     */
    private boolean nextClicked;

    /**
     * Holds everything the animation shows about the pack's best card. The touch handler builds a
     * new one before calling startAnimation, and initViews, createDetailAnimator and the animator
     * helpers all read from it.
     */
    private WalkoutCard walkoutCard;

    /**
     * Durations in milliseconds: 200 for small card parts, 500 for detail rows and moves, and 1000
     * for the flags, the pack drop and the shake.
     */
    private static final int SHORT_FADE_IN_DURATION = 200;
    private static final int MEDIUM_FADE_IN_DURATION = 500;
    private static final int FADE_IN_OUT_DURATION = 1000;

    /**
     * Card container sized and filled in the touch handler for the pack's best card.
     */
    private ViewGroup cardContainer;
    private ViewGroup mainFrame;
    private ViewGroup playerPickView;
    private View cardLayout;
    private View emiter;
    private View cardFaceView;
    private ImageView packView;

    private TextView rankView;
    private TextView rankView2;
    private ImageView flagView;
    private TextView posView;
    private TextView cardRatingView;
    private TextView cardNameView;
    private TextView cardPositionView;
    private TextView cardClubTextView;
    private View cardNationView;
    private View cardClubView;
    private Button nextPackButton;
    private ViewGroup packPanel;
    private Button gotoCardsButton;
    private Button gotoMyPacksButton;
    private Button sellAllButton;
    private Button saveAllButton;
    private Button sellDupsButton;
    private Button skipButton;
    /**
     * Source of the case, the own-pack flag and the owned case id. It must be set through
     * setActivityInterface before showDraw runs, because showDraw reads all three from it.
     */
    private CaseOpenInterface activityInterface;
    /**
     * The pack layout currently inside mainFrame. startOver removes it before adding the next one,
     * so only one pack layout is attached at a time.
     */
    private View lastLayout;

    private StateService stateService;
    private CardService cardService;

    /**
     * Frame size captured in startAnimation. Every offset, shake amplitude and text size in the
     * animators is a fraction of these values, so they must be read before any animator is built.
     */
    private int mainWidth;
    private int mainHeight;
    private OpenPackApplication application;
    private ActivityUtils activityUtils;
    private PackViewFactory viewFactory;
    private KonfettiView viewKonfetti;

    private LayoutInflater inflater;

    private View mainView;


    private PackInfo packInfo;
    /**
     * True once the state service reports that this code was used. It suppresses the aureola and
     * the fireworks ending, even for cards rated 90 or more.
     */
    private boolean dogeOutDisabled;
    /**
     * Exposed through getCanBeBackPressed. It is false from the touch that opens a pack until the
     * grid is shown, and true again while the pack waits to be opened or the grid is up.
     */
    private boolean canBeBackPressed = true;
    private GifImageView playGifView;
    /**
     * Set by the first accepted touch so that a second touch cannot open a second pack on the same
     * layout. initExplodePanel resets it.
     */
    private boolean explodeClicked = false;
    private CardGridFiller cardGridFiller;
    private MainActivity mainActivity;
    private ParticleSystem particleToCancel2;
    private Case aCase;

    /**
     * Id of an owned case being opened. When non-null, the case is removed from the owned packs
     * once it is opened.
     */
    private Integer myCaseId;
    /**
     * True when an owned pack is opened. It makes the price zero and shows the owned-packs button
     * instead of next-pack.
     */
    private boolean myPack;
    private CardFiller cardFiller;


    /**
     * Only inflates the layout and looks up services. Views are bound later in showDraw, once
     * layout has given them sizes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.inflater = inflater;
        mainView = inflater.inflate(R.layout.new_collection_layout, container, false);
        // The cast requires the application object to be an OpenPackApplication, because the app
        // manager and its services come from it.
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        activityUtils = new ActivityUtils(getActivity());
        stateService = appManager.getStateService();
        cardService = appManager.getCardService();
        viewFactory = new PackViewFactory(getActivity());
        // The cast means this fragment can only be hosted by MainActivity, whose coins, score and
        // navigation methods are used throughout.
        mainActivity = (MainActivity) getActivity();

        // Reports the fragment's class name to analytics as the current screen.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);

        return mainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pack screen is only set up when there is no saved state; after a restore no layout
        // listener is added, so showDraw is not called.
        if (savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener is removed before showDraw so the setup runs after the
                            // first layout pass only, not on every later pass.
                            ActivityUtils.removeGlobalLayoutListener(mainView, this);
                            showDraw(view);
                        }
                    });
        }
    }

    /**
     * Reads the session's case details, binds the buttons that live outside the pack layout and
     * starts the first opening. It runs once, so the listeners set here are kept across every
     * startOver.
     */
    private void showDraw(View parentView) {

        // The flag is read once per fragment; a code used later during the same screen has no
        // effect until the fragment is recreated.
        dogeOutDisabled = mainActivity.getStateService().wasCodeUsed("DOGEOUT");
        myCaseId = activityInterface.getMyCaseId();
        myPack = activityInterface.isMyItemsPack();
        aCase = activityInterface.getCase();

        playerPickView = parentView.findViewById(R.id.choose_player_layout);

        mainFrame = parentView.findViewById(R.id.main_panel_frame);

        gotoCardsButton = parentView.findViewById(R.id.goto_cards);

        gotoMyPacksButton = parentView.findViewById(R.id.goto_my_packs);

        // Both navigation buttons are null-checked because this layout may not contain them.
        if (gotoMyPacksButton != null) {
            gotoMyPacksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.gotoMyPacks();
                }
            });
        }

        if (gotoCardsButton != null) {
            gotoCardsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.gotoMyCardsNoPopup();
                }
            });

        }

        nextPackButton = parentView.findViewById(R.id.goto_next_pack);
        sellAllButton = parentView.findViewById(R.id.sell_all);
        sellDupsButton = parentView.findViewById(R.id.sell_dups);
        saveAllButton = parentView.findViewById(R.id.save_all);
        skipButton = parentView.findViewById(R.id.skip_button);

        packPanel = parentView.findViewById(R.id.pack_panel);
        // The first opening is started only when the cards button was found; initAfterInflate sets
        // this button's visibility without a null check.
        if (gotoCardsButton != null) {
            startOver();
        }
    }


    /**
     * Replaces the pack layout with a fresh inflation and defers initAfterInflate until that
     * layout has been measured, because the touch handler refuses to start while the screens have
     * zero size.
     */
    public void startOver() {
        // Inflated with no parent, so the layout params come from addView below.
        View inflate = inflater.inflate(R.layout.pack_open_layout, null);

        if (lastLayout != null) {
            mainFrame.removeView(lastLayout);
        }
        lastLayout = inflate;
        mainFrame.addView(inflate);

        inflate.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the reset runs once per inflation and not on every
                        // later layout pass.
                        ActivityUtils.removeGlobalLayoutListener(inflate, this);
                        initAfterInflate();
                    }
                });
    }

    /**
     * Resets per-opening state: back press allowed, decision and navigation buttons hidden, old
     * grid drawables released and a new touch handler installed. It then shows the tap prompt with
     * the price.
     */
    public void initAfterInflate() {
        canBeBackPressed = true;
        hideDecisionButtons();
        // Releases drawables left by the previous pack's grid in packPanel before a new pack fills
        // it.
        ActivityUtils.unbindDrawables(packPanel);
        initExplodePanel();

        nextPackButton.setVisibility(View.GONE);
        gotoCardsButton.setVisibility(View.GONE);
        gotoMyPacksButton.setVisibility(View.GONE);

        int casePrice = getCasePrice();
        // Integer division truncates to whole thousands. A price of 12500 becomes 12 and shows
        // "(12k SC)". Prices below 1000, including 0 for own packs, show no suffix.
        int price = casePrice / 1000;
        String tapToOpen = mainActivity.getString(R.string.tap_to_open);
        if (price != 0) {
            tapToOpen += " (" + price + "k SC)";
        }

        Toast.makeText(mainActivity.getApplicationContext(), tapToOpen, Toast.LENGTH_SHORT).show();


        nextClicked = false;


        // The next pack only starts when the player has enough coins and is below CARD_LIMIT. The
        // coins themselves are taken in the touch handler, not here.
        nextPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nextClicked) {
                    return;
                }

                nextClicked = true;
                if (mainActivity.getCoins() < getCasePrice()) {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                } else if (cardService.getPlayersCount() >= CARD_LIMIT) {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.card_limit_exceeded, CARD_LIMIT), Toast.LENGTH_SHORT).show();
                } else {
                    startOver();
                }


            }
        });
    }

    /**
     * Hides the three choices offered while the grid is first shown; they come back only through
     * showPack.
     */
    private void hideDecisionButtons() {
        sellDupsButton.setVisibility(View.GONE);
        sellAllButton.setVisibility(View.GONE);
        saveAllButton.setVisibility(View.GONE);
    }

    /**
     * Own packs lead back to the owned-packs list, bought packs offer another purchase. The cards
     * button is shown in both cases.
     */
    private void showNavigateButtons() {
        if (myPack) {
            gotoMyPacksButton.setVisibility(View.VISIBLE);
        } else {
            nextPackButton.setVisibility(View.VISIBLE);
        }
        gotoCardsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and starts the whole reveal for walkoutCard. It is called from the touch handler
     * right after walkoutCard is filled, because initViews and every animator read from it.
     */
    private void startAnimation() {
        mainView.setBackgroundResource(R.drawable.stadium);
        initViews();
        // Read after initViews so the frame's measured size is used. Every animator below scales
        // its offsets from these two values.
        mainHeight = mainFrame.getHeight();
        mainWidth = mainFrame.getWidth();

        // Shifts the left flag, position and bottom flag by 7% of the width. On a 1080 px frame
        // that is -75.6 px.
        float i = -mainWidth * 0.07f;
        flagView.setX(i);
        posView.setTranslationX(i);
        flagBottomView.setTranslationX(i);

        herbView.setTranslationX(-mainWidth * 0.04f);

        // Text sizes follow each view's current height, so the card layout must already be
        // measured.
        autoTextSize(cardNameView, 0.6f);
        autoTextSize(cardPositionView, 0.7f);
        autoTextSize(cardClubTextView, 0.7f);

        autoTextSize(cardRatingView, 0.8f);

        autoTextSize(cardPacView, 0.5f);
        autoTextSize(cardShoView, 0.5f);
        autoTextSize(cardDriView, 0.5f);
        autoTextSize(cardDefView, 0.5f);
        autoTextSize(cardPhyView, 0.5f);
        autoTextSize(cardPasView, 0.5f);

        ObjectAnimator cardDownAnimator = createCardDownAnimator();

        // Door gap is 1.5% of the width and the rise is 0.5% of the height. On a 1080 × 1920 frame
        // that is 16.2 px and 9.6 px.
        float rotateVal = mainWidth * 0.015f;
        float vertical = mainHeight * 0.005f;
        AnimatorSet doorAnimator = createDoorAnimator(rotateVal, vertical);

        Bitmap packBackground = walkoutCard.packBitmap;
        // Splits the pack image into left and right halves for the two doors. A 400 px wide image
        // gives columns 0–199 and 200–399.
        Bitmap bitmapLeft = Bitmap.createBitmap(packBackground, 0, 0, packBackground.getWidth() / 2, packBackground.getHeight());
        Bitmap bitmapRight = Bitmap.createBitmap(packBackground, packBackground.getWidth() / 2, 0, packBackground.getWidth() / 2, packBackground.getHeight());

        card1View.setImageBitmap(bitmapLeft);
        card2View.setImageBitmap(bitmapRight);

        // Walkouts slide each half out by 3 × rotateVal; other packs use mainWidth / 24 (integer
        // division). On a 1080 px frame that is 45 px, so each half moves 135 px.
        AnimatorSet packMoveAnimator = createPackMoveAnimator(walkoutCard.isWalkout() ? rotateVal : mainWidth / 24);

        AnimatorSet playGifAnimator;

        AnimatorSet mainAnimatorSet = new AnimatorSet();
        // Walkout cards get the screen, shake, flag, position and club sequence; other cards fade
        // their parts in directly on the card.
        if (walkoutCard.isWalkout()) {
            // Screens slide out by 13% of the width and move down by 20% of the height; on a 1080
            // × 1920 frame that is 140.4 px and 384 px.
            AnimatorSet screenMoveAnimator = createScreenMove(mainWidth * 0.13f, mainHeight * 0.2f);

            Bitmap maskBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the mask at its pixel size instead of scaling it for screen
            // density; it is stretched to the screen size later anyway.
            options.inScaled = false;
            maskBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.mask, options);

            int targetWidth = screen1View.getWidth();
            int targetHeight = screen1View.getHeight();

            Bitmap clubBitmap = walkoutCard.clubBitmap;
            Bitmap flagBitmap = walkoutCard.bigFlagBitmap;
            // The right-hand screen uses a mirrored mask so both screens are masked symmetrically.
            Bitmap maskBitmap2 = flipBitmap(maskBitmap);

            // The top flag fills the band from 15% to 85% of the screen height and the bottom flag
            // fills the band from 70% to the bottom. For a 400 px screen these are 60–340 and
            // 280–400.
            int topCut = (int) (targetHeight * 0.15f);
            int topBottom = (int) (targetHeight * 0.7f);
            showOnScreen(targetWidth, targetHeight, maskBitmap, flagView, flagBitmap, true, topCut, targetHeight - topCut);
            showOnScreen(targetWidth, targetHeight, maskBitmap2, flagView2, flagBitmap, false, topCut, targetHeight - topCut);

            // Big badges are drawn only when a badge bitmap exists; otherwise the club code text
            // is used further on.
            if (clubBitmap != null) {
                showOnScreenClub(herbView, clubBitmap, true);
                showOnScreenClub(herbView2, clubBitmap, false);
            }

            showOnScreen(targetWidth, targetHeight, maskBitmap, flagBottomView, flagBitmap, true, topBottom, targetHeight);
            showOnScreen(targetWidth, targetHeight, maskBitmap2, flagBottomView2, flagBitmap, false, topBottom, targetHeight);

            AnimatorSet flagsFadeIn = createFadeInAnimator(flagView, flagView2);
            // Once the big flags are visible, the small nation flag on the card fades in and the
            // dust starts from the two bottom emitters.
            addOnEndListener(flagsFadeIn, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    cardNationView.setAlpha(0f);
                    cardNationView.setBackgroundDrawable(walkoutCard.smallFlagDrawable);
                    createFadeInAnimator(cardNationView, SHORT_FADE_IN_DURATION).start();
                    startDust(mainFrame.findViewById(R.id.emiter_bottom1), mainFrame.findViewById(R.id.emiter_bottom2));
                }
            });

            AnimatorSet flagsFadeOut = createFadeOutAnimator(flagView, flagView2);

            // The position labels are tilted by 20° around Y and 6° in-plane, mirrored for the
            // second label.
            AnimatorSet posFadeIn = createFadeInAnimator(posView, posView2, 20, 6);
            posView.setText(walkoutCard.position);
            // Text size is 1/18 of the frame height using integer division; a 1920 px frame gives
            // 106 px.
            posView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 18);

            posView2.setText(walkoutCard.position);
            posView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 18);
            posView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 18);

            addOnEndListener(posFadeIn, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    cardPositionView.setAlpha(0f);
                    cardPositionView.setText(walkoutCard.position);
                    createFadeInAnimator(cardPositionView, SHORT_FADE_IN_DURATION).start();
                }
            });
            AnimatorSet posFadeOut = createFadeOutAnimator(posView, posView2);

            ObjectAnimator shakeAnimation = createShakeAnimator();

            // With a badge, the big badges fade in and out and the card badge fades in between;
            // without one, only the club code text on the card fades in.
            Animator clubAnimation = null;
            if (walkoutCard.clubDrawable != null) {
                clubAnimation = new AnimatorSet();

                AnimatorSet clubFadeIn = createFadeInAnimator(herbView, herbView2);
                AnimatorSet clubFadeOut = createFadeOutAnimator(herbView, herbView2);

                addOnEndListener(clubFadeIn, new OnEndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        createFadeInAnimator(cardClubView, SHORT_FADE_IN_DURATION).start();
                    }
                });
                ((AnimatorSet) clubAnimation).playSequentially(clubFadeIn, clubFadeOut);
            } else {
                clubAnimation = createFadeInAnimator(cardClubTextView, SHORT_FADE_IN_DURATION);
            }
            Animator detailAnimator = createDetailAnimator();
            // Each step starts only when the previous one finishes, so the card drops, the doors
            // open, the screens turn, the frame shakes, and then flag, position, club and details
            // are revealed in that order.
            mainAnimatorSet.playSequentially(cardDownAnimator, doorAnimator, packMoveAnimator, screenMoveAnimator, shakeAnimation, flagsFadeIn, flagsFadeOut, posFadeIn, posFadeOut, clubAnimation, detailAnimator);
            // Fireworks, confetti and the aureola are kept for cards rated 90 or more, and only
            // when the flag read in showDraw is false.
            boolean gotoFireworks = walkoutCard.overall >= 90 && !dogeOutDisabled;

            if (gotoFireworks) {
                // The aureola gets a camera distance of 30 × the screen width and is tipped back
                // 80° around its bottom edge. Its progress runs to 360 three seconds after the
                // start, alongside the main sequence.
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                int width = displaymetrics.widthPixels;
                aureola.setCameraDistance(30 * width);
                aureola.setPivotX(aureola.getMeasuredWidth() / 2);
                aureola.setPivotY(aureola.getMeasuredHeight());
                aureola.setRotationX(80);
                Animator progressWithAnimation = aureola.getProgressWithAnimation(360);
                progressWithAnimation.setStartDelay(3000);
                AnimatorSet animator = new AnimatorSet();
                animator.playTogether(mainAnimatorSet, progressWithAnimation);
                playGifAnimator = animator;
            } else {
                playGifAnimator = mainAnimatorSet;
            }
            playGifAnimator.start();

            // Added after start, this end listener still runs when the set finishes. isAdded skips
            // the ending if the fragment has left its activity meanwhile.
            addOnEndListener(playGifAnimator, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isAdded()) {
                        prepareToShowPack();
                        showKonfetti();
                        startFireworks(mainFrame.findViewById(R.id.fireworks1));
                        startFireworks(mainFrame.findViewById(R.id.fireworks2));
                    }
                }
            });

            emitSnow();
        } else {
            // Non-walkout path: flag, position and club appear directly on the card, with no
            // screens, shake or celebration.
            Animator detailAnimator = createDetailAnimator();
            cardNationView.setAlpha(0f);
            cardNationView.setBackgroundDrawable(walkoutCard.smallFlagDrawable);
            Animator nationFlagFadeIn = createFadeInAnimator(cardNationView, SHORT_FADE_IN_DURATION);

            cardPositionView.setAlpha(0f);
            cardPositionView.setText(walkoutCard.position);
            Animator posFadeIn = createFadeInAnimator(cardPositionView, SHORT_FADE_IN_DURATION);

            cardClubTextView.setAlpha(0f);
            cardClubTextView.setText(walkoutCard.clubCode);
            // Fades in the badge view when a badge drawable exists, otherwise the club code text.
            Animator posFadeFin = createFadeInAnimator(
                    walkoutCard.clubDrawable != null ? cardClubView : cardClubTextView, SHORT_FADE_IN_DURATION);

            mainAnimatorSet.playSequentially(cardDownAnimator, doorAnimator, packMoveAnimator, nationFlagFadeIn, posFadeIn, posFadeFin, detailAnimator);
            mainAnimatorSet.start();

            addOnEndListener(mainAnimatorSet, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isAdded()) { prepareToShowPack(); }
                }
            });

            emitSnow();
            playGifAnimator = mainAnimatorSet;
        }
        // Copied into a local so the skip listener can reach whichever set was started.
        AnimatorSet animatorSet = playGifAnimator;
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping works only while the set is running. Listeners are removed before
                // cancel, because cancelling also fires the end callbacks, which would otherwise
                // run prepareToShowPack and the fireworks. showPack is then called directly.
                if (animatorSet.isStarted()) {
                    cancelDust();
                    endWalkoutAnimation();
                    animatorSet.removeAllListeners();
                    animatorSet.cancel();
                    canBeBackPressed = false;
                    // Cleared so that the showPack call just below is not ignored.
                    showPackClicked = false;
                    skipButton.setVisibility(View.GONE);
                    showPack();
                }
            }
        });
    }


    /**
     * Arms the frame so the next tap opens the grid. The skip button is hidden because the reveal
     * has finished.
     */
    private void prepareToShowPack() {
        canBeBackPressed = false;
        showPackClicked = false;
        skipButton.setVisibility(View.GONE);
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDust();
                showPack();
            }
        });
    }

    /**
     * Sets the text size in pixels as a fraction of the view's height, truncated to whole pixels.
     * A view 40 px tall with a multiplier of 0.5 gets 20 px text. A view not yet measured has
     * height 0 and gets size 0.
     */
    public static void autoTextSize(TextView textView, float heightMultiplier) {
        float v = (float) textView.getHeight() * heightMultiplier;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) v);
    }

    /**
     * Returns a new bitmap mirrored left to right around its centre, with the same size as the
     * source.
     */
    private Bitmap flipBitmap(Bitmap sourceBitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);

        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    /**
     * Loads walkoutCard's face, rating, name, stats and club into the card views, sets them all to
     * alpha 0, and returns the fade-in sequence that reveals them.
     */
    private Animator createDetailAnimator() {
        // Only one of the badge view and the club code text stays visible; the other is hidden so
        // the two never overlap.
        if (walkoutCard.clubDrawable != null) {
            cardClubView.setAlpha(0f);;
            cardClubView.setBackgroundDrawable(walkoutCard.clubDrawable);
            cardClubTextView.setVisibility(View.GONE);
        } else {
            cardClubView.setVisibility(View.GONE);
            cardClubTextView.setAlpha(0f);
            cardClubTextView.setText(walkoutCard.clubCode);
        }
        cardFaceView.setAlpha(0f);;
        cardFaceView.setBackgroundDrawable(walkoutCard.photoDrawable);
        rankView.setAlpha(0f);;
        rankView2.setAlpha(0f);;
        rankView.setText(String.valueOf(walkoutCard.overall));
        rankView2.setText(String.valueOf(walkoutCard.overall));
        cardRatingView.setAlpha(0f);;
        cardRatingView.setText(String.valueOf(walkoutCard.overall));
        cardNameView.setAlpha(0f);;
        cardNameView.setText(walkoutCard.name);

        cardPacView.setAlpha(0f);;
        cardDriView.setAlpha(0f);;
        cardDefView.setAlpha(0f);;
        cardShoView.setAlpha(0f);;
        cardPasView.setAlpha(0f);;
        cardPhyView.setAlpha(0f);;


        // Goalkeepers get different labels for the same six values; the numbers are shown
        // unchanged.
        cardPacView.setText(walkoutCard.pac + " " + (walkoutCard.isGoalkeeper() ? "DIV" : "PAC"));
        cardDriView.setText(walkoutCard.dri + " " + (walkoutCard.isGoalkeeper() ? "REF" : "DRI"));
        cardDefView.setText(walkoutCard.def + " " + (walkoutCard.isGoalkeeper() ? "HAN" : "DEF"));
        cardShoView.setText(walkoutCard.sho + " " + (walkoutCard.isGoalkeeper() ? "SPE" : "SHO"));
        cardPasView.setText(walkoutCard.pas + " " + (walkoutCard.isGoalkeeper() ? "KIC" : "PAS"));
        cardPhyView.setText(walkoutCard.phy + " " + (walkoutCard.isGoalkeeper() ? "POS" : "PHY"));


        Animator showFace = createFadeInAnimator(cardFaceView, FADE_IN_OUT_DURATION);
        AnimatorSet showRank = new AnimatorSet();
        showRank.playTogether(createFadeInAnimator(rankView, MEDIUM_FADE_IN_DURATION, 20, 12),
                createFadeInAnimator(rankView2, MEDIUM_FADE_IN_DURATION, -20, -12), createFadeInAnimator(herbView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(herbView2, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(flagBottomView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(flagBottomView2, MEDIUM_FADE_IN_DURATION));
        // The set's duration overrides the duration of each child.
        showRank.setDuration(MEDIUM_FADE_IN_DURATION);
        AnimatorSet showPreRatingRow = new AnimatorSet();
        showPreRatingRow.playTogether(createFadeInAnimator(cardNameView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardRatingView, MEDIUM_FADE_IN_DURATION));
        showPreRatingRow.setDuration(MEDIUM_FADE_IN_DURATION);
        AnimatorSet showStats = new AnimatorSet();
        showStats.playTogether(createFadeInAnimator(cardPacView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardDriView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardDefView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardShoView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardPasView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardPhyView, MEDIUM_FADE_IN_DURATION));
        showStats.setDuration(MEDIUM_FADE_IN_DURATION);
        AnimatorSet detailAnimator = new AnimatorSet();
        // Walkouts also reveal the big ratings, badges and bottom flags on the screens; other
        // cards go straight from the face to the name row and stats.
        if (walkoutCard.isWalkout()) {
            detailAnimator.playSequentially(showFace, showRank, showPreRatingRow, showStats);
        } else {
            detailAnimator.playSequentially(showFace, showPreRatingRow, showStats);
        }
        return detailAnimator;
    }

    /**
     * Fades in two views together over 1000 ms. The second view gets the negated angles so the
     * pair mirrors each other.
     */
    @NonNull
    private AnimatorSet createFadeInAnimator(View view1, View view2, int rotateY, int rotation) {
        AnimatorSet flagsFadeIn = new AnimatorSet();
        flagsFadeIn.playTogether(createFadeInAnimator(view1, FADE_IN_OUT_DURATION, rotateY, rotation),
                createFadeInAnimator(view2, FADE_IN_OUT_DURATION, -rotateY, -rotation));
        return flagsFadeIn;
    }

    /**
     * Rotation and rotationY hold the same value from start to end, so the view jumps to that tilt
     * when the animation starts and only its alpha changes.
     */
    private Animator createFadeInAnimator(View view, int duration, int rotateY, int rotation) {
        PropertyValuesHolder rn = PropertyValuesHolder.ofFloat("rotation", rotation, rotation);
        PropertyValuesHolder ro = PropertyValuesHolder.ofFloat("rotationY", rotateY, rotateY);
        PropertyValuesHolder al = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, rn, ro, al);

        animator.setDuration(duration);
        return animator;
    }

    private Animator createFadeInAnimator(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Fades both views from fully visible to invisible together over 1000 ms.
     */
    @NonNull
    private AnimatorSet createFadeOutAnimator(View view1, View view2) {
        ObjectAnimator flagAnimatorFadeOut = ObjectAnimator.ofFloat(view1, "alpha", 1f, 0f);
        flagAnimatorFadeOut.setDuration(FADE_IN_OUT_DURATION);

        ObjectAnimator flagAnimatorFadeOut2 = ObjectAnimator.ofFloat(view2, "alpha", 1f, 0f);
        flagAnimatorFadeOut2.setDuration(FADE_IN_OUT_DURATION);

        AnimatorSet flagsFadeOut = new AnimatorSet();
        flagsFadeOut.playTogether(flagAnimatorFadeOut, flagAnimatorFadeOut2);
        return flagsFadeOut;
    }

    /**
     * Fades both views from invisible to fully visible together over 1000 ms, without changing
     * their rotation.
     */
    @NonNull
    private AnimatorSet createFadeInAnimator(View view1, View view2) {
        ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(view1, "alpha", 0f, 1f);
        animFadeIn.setDuration(FADE_IN_OUT_DURATION);

        ObjectAnimator animFadeIn2 = ObjectAnimator.ofFloat(view2, "alpha", 0f, 1f);
        animFadeIn2.setDuration(FADE_IN_OUT_DURATION);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(animFadeIn, animFadeIn2);
        return animatorSet2;
    }

    /**
     * Shakes the frame vertically with amplitudes of 1.2%, 0.88% and 0.32% of the height across
     * ten keyframes in one second, ending at rest. A 2000 px frame swings ±24 px, then ±17.6 px,
     * then ±6.4 px.
     */
    @NonNull
    private ObjectAnimator createShakeAnimator() {
        float amplitudePos = mainHeight * 0.012f;
        float amplitudePos2 = mainHeight * 0.0088f;
        float amplitudePos3 = mainHeight * 0.0032f;
        return ObjectAnimator.ofFloat(mainFrame, "translationY", 0, amplitudePos, -amplitudePos, amplitudePos, -amplitudePos, amplitudePos2, -amplitudePos2, amplitudePos3, -amplitudePos3, 0).setDuration(FADE_IN_OUT_DURATION);
    }

    /**
     * Slides screen1 left and screen2 right, both downward, and turns them from edge-on (±90°) to
     * ±180°. The constant alpha of 1 makes them visible, since initViews hid them.
     */
    @NonNull
    private AnimatorSet createScreenMove(float horizontal, float vertical) {
        PropertyValuesHolder pvHolder1 = PropertyValuesHolder.ofFloat("translationX", -horizontal);
        PropertyValuesHolder pvHolder2 = PropertyValuesHolder.ofFloat("rotationY", -90f, -180f);
        PropertyValuesHolder pvHolder3 = PropertyValuesHolder.ofFloat("translationY", vertical);
        PropertyValuesHolder pvHolder4 = PropertyValuesHolder.ofFloat("alpha", 1f, 1f);


        ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(screen1View, pvHolder1, pvHolder2, pvHolder3, pvHolder4);

        // linear at first, then slows down sharply
        ani.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Continuous at 0.2 and reaches 1 at the end. At v = 0.5 the output is 0.3 × 0.125
                // + 0.2 = 0.2375, so most of the movement happens near the end.
                float start = 0.2f;
                if (v < start){
                    return v;
                } else {
                    return  (v - start) * v * v * v + start;
                }
            }
        });



        PropertyValuesHolder pvHolder5 = PropertyValuesHolder.ofFloat("translationX", horizontal);
        PropertyValuesHolder pvHolder6 = PropertyValuesHolder.ofFloat("rotationY", 90f, 180f);


        // The translationY and alpha holders are shared with screen1, so both screens drop by the
        // same amount.
        ObjectAnimator ani2 = ObjectAnimator.ofPropertyValuesHolder(screen2View, pvHolder5, pvHolder6, pvHolder3, pvHolder4);

        ani2.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {

                float start = 0.2f;
                if (v < start){
                    return v;
                } else {
                    return  (v - start) * v * v * v + start;
                }

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ani, ani2);
        // Both screen animators run for 500 ms together.
        set.setDuration(MEDIUM_FADE_IN_DURATION);
        return set;
    }

    /**
     * Slides each pack half outward by three times the offset and turns it edge-on. When the move
     * ends, the halves show the screen images, so they turn back as screens later.
     */
    @NonNull
    private AnimatorSet createPackMoveAnimator(float rotateVal) {
        PropertyValuesHolder moveCard1hm = PropertyValuesHolder.ofFloat("translationX", -rotateVal * 3);
        PropertyValuesHolder moveCard1rm = PropertyValuesHolder.ofFloat("rotationY", -90f);
        ObjectAnimator moveCard1 = ObjectAnimator.ofPropertyValuesHolder(card1View, moveCard1hm, moveCard1rm);


        PropertyValuesHolder moveCard2hm = PropertyValuesHolder.ofFloat("translationX", rotateVal * 3);
        PropertyValuesHolder moveCard2rm = PropertyValuesHolder.ofFloat("rotationY", 90f);
        ObjectAnimator moveCard2 = ObjectAnimator.ofPropertyValuesHolder(card2View, moveCard2hm, moveCard2rm);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveCard1, moveCard2);
        set.setDuration(MEDIUM_FADE_IN_DURATION);
        addOnEndListener(set, new OnEndAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                card1View.setBackgroundDrawable(walkoutCard.screen1Drawable);
                card2View.setBackgroundDrawable(walkoutCard.screen2Drawable);
            }
        });
        return set;
    }

    /**
     * Opens the pack like a pair of doors. Each half moves sideways by rotateVal, rises and grows
     * to 105% in 200 ms, speeding up as it goes.
     */
    @NonNull
    private AnimatorSet createDoorAnimator(float rotateVal, float vertical) {
        PropertyValuesHolder card1TranslationX = PropertyValuesHolder.ofFloat("translationX", -rotateVal);

        float scala = 1.05f;

        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", -vertical);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", scala);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", scala);
        ObjectAnimator moveCard1 = ObjectAnimator.ofPropertyValuesHolder(card1View, card1TranslationX, translationY, scaleY, scaleX);


        PropertyValuesHolder card2TranslationX = PropertyValuesHolder.ofFloat("translationX", rotateVal);
        ObjectAnimator moveCard2 = ObjectAnimator.ofPropertyValuesHolder(card2View, card2TranslationX, translationY, scaleX, scaleY);


        AnimatorSet doorAnimator = new AnimatorSet();
        doorAnimator.playTogether(moveCard1, moveCard2);
        doorAnimator.setDuration(SHORT_FADE_IN_DURATION);
        doorAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
        return doorAnimator;
    }

    /**
     * Drops the pack by half the frame height after a 300 ms pause. At the end it swaps the whole
     * pack for its two halves and reveals the card layout and the skip button.
     */
    @NonNull
    private ObjectAnimator createCardDownAnimator() {
        float verticalDown = mainHeight * 0.5f;
        ObjectAnimator cardDownAnimator = ObjectAnimator.ofFloat(packView, "translationY", verticalDown);
        cardDownAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
        cardDownAnimator.setStartDelay(300);
        cardDownAnimator.setDuration(FADE_IN_OUT_DURATION);
        addOnEndListener(cardDownAnimator, new OnEndAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                card1View.setVisibility(View.VISIBLE);
                card2View.setVisibility(View.VISIBLE);
                packView.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
            }
        });
        return cardDownAnimator;
    }

    /**
     * Emits up to 300 star particles from the emitter view into the background frame, 80 per
     * second for 3 s, each living 3 s and angled between 30° and 150°.
     */
    private void emitSnow() {
        ParticleSystem leftParticleSystem = new ParticleSystem(mainActivity, 300, R.drawable.star_test3, 3000, R.id.frame_anim_background);
        leftParticleSystem.addModifier(new ScaleModifier(0.5f, 1f, 0, 1000));
        leftParticleSystem.setSpeedModuleAndAngleRange(0.06f, 0.12f, 30, 150);
        leftParticleSystem.setRotationSpeedRange(90, 180);
        leftParticleSystem.setAcceleration(0.00013f, 90);
        leftParticleSystem.addModifier(new AlphaModifier(255, 0, 2000, 6000));
        leftParticleSystem.emit(emiter, 80, 3000);
    }



    /**
     * Streams rectangle confetti from a strip just above the top edge that reaches 50 px past each
     * side, 150 per second for 3.5 s. The colour is switched for SCREAM cards.
     */
    private void showKonfetti() {

        int color1 = 0xFFD700;
        if (walkoutCard.cardType == CardType.SCREAM) {
            color1 = 0xC5540F;
        }
        viewKonfetti.build()
                .addColors(color1)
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
     * Binds every animated view from the freshly inflated pack layout and fills it from
     * walkoutCard. It sets the starting state: screens, flags, badges and position labels
     * invisible, halves gone, card layout hidden.
     */
    private void initViews() {

        aureola = mainFrame.findViewById(com.solvenix.dogefut19.R.id.custom_progressBar);

        card1View = mainFrame.findViewById(com.solvenix.dogefut19.R.id.card1);
        card2View = mainFrame.findViewById(com.solvenix.dogefut19.R.id.card2);
        screen1View = mainFrame.findViewById(com.solvenix.dogefut19.R.id.screen1);
        screen2View = mainFrame.findViewById(com.solvenix.dogefut19.R.id.screen2);
        packView = mainFrame.findViewById(com.solvenix.dogefut19.R.id.card);
        cardLayout = mainFrame.findViewById(com.solvenix.dogefut19.R.id.card_layout);
        emiter = mainFrame.findViewById(com.solvenix.dogefut19.R.id.emiter);

        rankView = mainFrame.findViewById(com.solvenix.dogefut19.R.id.rank_view);
        rankView2 = mainFrame.findViewById(com.solvenix.dogefut19.R.id.rank_view2);
        posView = mainFrame.findViewById(com.solvenix.dogefut19.R.id.pos_view);
        posView2 = mainFrame.findViewById(com.solvenix.dogefut19.R.id.pos_view2);
        flagView = mainFrame.findViewById(com.solvenix.dogefut19.R.id.flag);
        flagView2 = mainFrame.findViewById(com.solvenix.dogefut19.R.id.flag2);
        flagBottomView = mainFrame.findViewById(com.solvenix.dogefut19.R.id.flag_bottom);
        flagBottomView2 = mainFrame.findViewById(com.solvenix.dogefut19.R.id.flag_bottom2);
        herbView = mainFrame.findViewById(com.solvenix.dogefut19.R.id.herb);
        herbView2 = mainFrame.findViewById(com.solvenix.dogefut19.R.id.herb2);


        // A larger camera distance keeps 3D rotations around Y from looking distorted on the views
        // that turn.
        setCameraDistanceForView(card1View);
        setCameraDistanceForView(card2View);
        setCameraDistanceForView(screen1View);
        setCameraDistanceForView(screen2View);
        setCameraDistanceForView(posView);
        setCameraDistanceForView(posView2);
        setCameraDistanceForView(rankView);
        setCameraDistanceForView(rankView2);

        cardClubTextView = cardLayout.findViewById(R.id.club_text);
        cardNationView = cardLayout.findViewById(R.id.nation);
        cardPositionView = cardLayout.findViewById(R.id.position);
        cardClubView = cardLayout.findViewById(R.id.club);
        cardFaceView = cardLayout.findViewById(R.id.face);
        cardRatingView = cardLayout.findViewById(R.id.rating);
        cardNameView = cardLayout.findViewById(R.id.name);

        cardPacView = cardLayout.findViewById(R.id.att_pac);
        cardShoView = cardLayout.findViewById(R.id.att_sho);
        cardDriView = cardLayout.findViewById(R.id.att_dri);
        cardDefView = cardLayout.findViewById(R.id.att_def);
        cardPhyView = cardLayout.findViewById(R.id.att_phy);
        cardPasView = cardLayout.findViewById(R.id.att_pas);


        viewKonfetti = mainFrame.findViewById(R.id.viewKonfetti);

        // Text colours for name, rating, position, club and stats depend on the card type.
        cardNameView.setTextColor(PackViewFactory.getColorForCardName(walkoutCard.cardType));

        cardRatingView.setTextColor(PackViewFactory.getColorForCardOverallAndPostion(walkoutCard.cardType));
        cardPositionView.setTextColor(PackViewFactory.getColorForCardOverallAndPostion(walkoutCard.cardType));
        cardClubTextView.setTextColor(PackViewFactory.getColorForCardOverallAndPostion(walkoutCard.cardType));

        cardPacView.setTextColor(PackViewFactory.getColorForProperties(walkoutCard.cardType));
        cardShoView.setTextColor(PackViewFactory.getColorForProperties(walkoutCard.cardType));
        cardDriView.setTextColor(PackViewFactory.getColorForProperties(walkoutCard.cardType));
        cardDefView.setTextColor(PackViewFactory.getColorForProperties(walkoutCard.cardType));
        cardPhyView.setTextColor(PackViewFactory.getColorForProperties(walkoutCard.cardType));
        cardPasView.setTextColor(PackViewFactory.getColorForProperties(walkoutCard.cardType));

        View cardImageLayout = mainFrame.findViewById(com.solvenix.dogefut19.R.id.card_image);
        cardImageLayout.setBackgroundDrawable(walkoutCard.cardDrawable);
        flagView.setAlpha(0f);;
        flagView2.setAlpha(0f);;
        flagBottomView.setAlpha(0f);;
        flagBottomView2.setAlpha(0f);;
        herbView.setAlpha(0f);;
        herbView2.setAlpha(0f);;


        screen1View.setAlpha(0f);;
        screen2View.setAlpha(0f);;

        cardLayout.setVisibility(View.INVISIBLE);
        card1View.setVisibility(View.GONE);
        card2View.setVisibility(View.GONE);
        posView.setAlpha(0f);;
        posView2.setAlpha(0f);;

        screen1View.setBackgroundDrawable(walkoutCard.screen1Drawable);
        screen2View.setBackgroundDrawable(walkoutCard.screen2Drawable);

        // Posted so the pack's measured height is known. A negative top margin of that height puts
        // the pack just above the frame, and the drop animation then brings it down.
        packView.post(new Runnable() {
            @Override
            public void run() {

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) packView.getLayoutParams();
                marginLayoutParams.setMargins(0, -packView.getHeight(), 0, 0);
                packView.setLayoutParams(marginLayoutParams);
                packView.setBackgroundDrawable(walkoutCard.packDrawable);
            }
        });

        // The emitter is moved up by 10% of the frame height after layout, so the stars start
        // above the visible area.
        mainFrame.post(new Runnable() {
            @Override
            public void run() {
                emiter.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) emiter.getLayoutParams();
                        marginLayoutParams.setMargins(0, (int) (-mainFrame.getHeight() * 0.1f), 0, 0);
                        emiter.setLayoutParams(marginLayoutParams);
                    }
                });

            }
        });
    }

    /**
     * Sets the camera distance to 8000 × display density, so on a density of 3 it is 24000. Views
     * that are null are skipped.
     */
    private void setCameraDistanceForView(View cardView) {
        if (Build.VERSION.SDK_INT > 15 && cardView != null) {
            int distance = 8000;
            float scale = mainActivity.getResources().getDisplayMetrics().density * distance;
            cardView.setCameraDistance(scale);
        }
    }

    /**
     * The badge is padded by 30% of its width and tilted by 7° and -2°. For a 100 × 100 badge the
     * canvas is 130 × 130, and the badge is drawn into (15,15)–(115,115).
     */
    private void showOnScreenClub(ImageView imageView, Bitmap bitmap, boolean firstRow) {
        int width1 = bitmap.getWidth();
        int height1 = bitmap.getHeight();
        int croped = (int) (width1 * 0.3f);
        Bitmap bitmap3 = Bitmap.createBitmap(width1 + croped, height1 + croped, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap3);
        int inset = (int) (width1 * 0.15f);
        canvas2.drawBitmap(bitmap, null, new Rect(inset, inset, inset + width1, inset + height1), null);

        int srcWidth2 = bitmap3.getWidth();
        int srcHeight2 = bitmap3.getHeight();
        Canvas tempCanvas = new Canvas();
        Camera camera = new Camera();
        Matrix matrix = new Matrix();
        // Tilts the padded badge by 7° around Y and -2° in-plane; the same matrix is applied to
        // the padded bitmap below.
        camera.save();
        camera.rotateY(7);
        camera.rotateZ(-2);

        camera.getMatrix(matrix);

        tempCanvas.drawBitmap(bitmap, matrix, null);

        camera.restore();


        Log.i("smok", "srcWidth" + srcWidth2);
        Log.i("smok", "srcHeight" + srcHeight2);
        Bitmap transformedBitmap = null;
        // The left badge uses the tilt directly. The right badge is mirrored, tilted and mirrored
        // back, so its tilt faces the other way.
        if (firstRow) {
            transformedBitmap = Bitmap.createBitmap(bitmap3, 0, 0, srcWidth2, srcHeight2, matrix, true);
        } else {
            Bitmap bitmapF = Bitmap.createBitmap(flipBitmap(bitmap3), 0, 0, srcWidth2, srcHeight2, matrix, true);
            transformedBitmap = flipBitmap(bitmapF);
        }

        imageView.setImageBitmap(transformedBitmap);
        // FIT_XY stretches the tilted badge to the view, whatever its padded size.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

    }


    /**
     * Tilts the flag by 30° around Y and -5° in-plane and draws it into the band from height to
     * bottom of a bitmap the size of the screen view. The mask is then laid over the whole bitmap
     * to trim the flag. The second-row flag is mirrored to match the right screen.
     */
    private void showOnScreen(int targetWidth, int targetHeight, Bitmap darkMask, ImageView flagView, Bitmap smallFlagBitmap, boolean firstRow, int height, int bottom) {

        int width = smallFlagBitmap.getWidth();
        int height1 = smallFlagBitmap.getHeight();
        Canvas tempCanvas = new Canvas();
        Camera camera = new Camera();
        Matrix matrix = new Matrix();
        camera.save();
        camera.rotateY(30);
        camera.rotateZ(-5);
        camera.getMatrix(matrix);

        // Shifts the flag by half its width and by -1.1 × half its height before the camera
        // transform is applied.
        matrix.preTranslate(width / 2, (height1 / 2) * -1.1f);
        tempCanvas.drawBitmap(smallFlagBitmap, matrix, null);
        camera.restore();

        Log.i("smok", "srcWidth" + width);
        Log.i("smok", "srcHeight" + height1);
        Bitmap transformedBitmap;

        Log.i("smok", "targetHeight" + targetHeight);
        Log.i("smok", "targetWidth" + targetWidth);
        if (firstRow) {
            transformedBitmap = Bitmap.createBitmap(smallFlagBitmap, 0, 0, width, height1, matrix, true);
        } else {
            Bitmap bitmapF = Bitmap.createBitmap(flipBitmap(smallFlagBitmap), 0, 0, width, height1, matrix, true);
            transformedBitmap = flipBitmap(bitmapF);
        }

        // The bitmap matches the screen view's size, so the band coordinates line up with the
        // screen when it is shown with FIT_XY.
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // keep only the part of the flag covered by the mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


        c.drawBitmap(transformedBitmap, null, new Rect(0, height, targetWidth, bottom), null);
        c.drawBitmap(darkMask, null, new Rect(0, 0, targetWidth, targetHeight), paint);
        // DST_IN keeps the flag's pixels only where the mask is opaque; paint reset after the mask
        // is drawn.
        paint.setXfermode(null);

        flagView.setImageBitmap(bitmap);
        flagView.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * Back handling is delegated to the interface, which receives the activity.
     */
    public void onBackPressed() {
        activityInterface.onBackPressed(mainActivity);
    }

    /**
     * Callback for the end of an animation only, used in place of the four-method listener.
     */
    public interface OnEndAnimationListener {
        void onAnimationEnd(Animator animator);
    }

    /**
     * Forwards only the end event. On Android, cancelling also fires onAnimationEnd, so these
     * callbacks run on cancel too unless listeners are removed first, as the skip handler does.
     */
    private void addOnEndListener(Animator animator, final OnEndAnimationListener onEndAnimationListener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onEndAnimationListener.onAnimationEnd(animator);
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
     * Owned packs are free; any other pack costs the case's price.
     */
    private int getCasePrice() {

        if (myPack) {
            return 0;
        }
        return aCase.getPrice();
    }

    /**
     * Shows the opened pack as a grid. It submits achievements and scores, shows the score toast
     * and offers sell, sell-duplicates and keep. It runs once per reveal because of
     * showPackClicked.
     */
    private void showPack() {
        if (showPackClicked) {
            return;
        }
        showPackClicked = true;
        canBeBackPressed = true;

        // Releases the animation's drawables in mainFrame before the grid builds its own images.
        ActivityUtils.unbindDrawables(mainFrame);

        AchivementsManager.checkAchivements(mainActivity, stateService, packInfo);

        mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_best_pack), cardService.getBestPackScore());

        mainActivity.submitScoreTop12();

        // A new best pack shows the formatted score; otherwise a plain message with the raw score
        // is shown.
        String bestPackMsg =
                packInfo.isBest ? mainActivity.getString(R.string.new_best, ActivityUtils.formatPrice(cardService.calcNewPackScore(packInfo.cards)))
                        : mainActivity.getString(R.string.not_bad) + " " + cardService.calcNewPackScore(packInfo.cards) + " " + mainActivity.getString(R.string.points)
                ;

        Toast toast = Toast.makeText(mainActivity.getApplicationContext(), bestPackMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mainView.getHeight() / 15);
        toast.show();


        cardGridFiller = new CardGridFiller(cardService, 4
                , 3, 20,
                20, packPanel, this, mainActivity);
        cardGridFiller.fillCardsGrid(packInfo.cards, true, true);
        // Set after filling, so later grid updates keep cards at their current positions.
        cardGridFiller.setDoNotChangePosition(true);


        sellAllButton.setVisibility(View.VISIBLE);

        addSellOnClickListener(sellAllButton, cardGridFiller, false);

        // The duplicates option is offered only when the pack contains items already owned.
        if (packInfo.hasDups()) {
            sellDupsButton.setVisibility(View.VISIBLE);
            addSellOnClickListener(sellDupsButton, cardGridFiller, true);
        }

        saveAllButton.setVisibility(View.VISIBLE);
        // Keeping everything just swaps the decision buttons for navigation; nothing is written
        // here.
        saveAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDecisionButtons();
                showNavigateButtons();
            }
        });
    }

    /**
     * Sells the pack's entries on click, skipping favourites and, when sellDups is set, new items.
     * For each entry the grid removes, its price is added and the item is removed from storage by
     * kind: card, player pick pack or other item. Coins are credited once at the end.
     */
    private void addSellOnClickListener(Button sellButton, final CardGridFiller cardGridFiller, final boolean sellDups) {
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int added = 0;
                int i = 0;
                for (CardInfo cardInfo : packInfo.cards) {
                    // For example, with prices 500, 800 and 300 where only the second item is new,
                    // sell-duplicates credits 500 + 300 = 800 coins.
                    if (!sellDups || !cardInfo.isNew) {
                        if (!cardInfo.isFavoirte()) {
                            if (cardGridFiller.removeCard(i)) {
                                int price = cardInfo.getPrice(cardService.getPriceDao());
                                added += price;
                                if (cardInfo.isCard()) {
                                    cardService.removeFromInventory(cardInfo.inventoryCard);
                                } else if (cardInfo.isPlayerPick()) {
                                    mainActivity.getAppManager().getMyPacksDao().removeCase(cardInfo.inventoryPlayerPackId);
                                } else {
                                    cardService.removeInventoryItem(cardInfo.inventoryItem);
                                }
                            }
                        }
                    }
                    // Incremented for every entry, including skipped ones, so i stays the grid
                    // index of the current entry in packInfo.cards.
                    i++;
                }

                stateService.addCoins(added);
                mainActivity.updateCoinsMenuItem();
                hideDecisionButtons();
                showNavigateButtons();
            }
        });
    }

    private int getRedColor() {
        return Color.parseColor("#FF0000");
    }

    /**
     * Installs the touch that opens the pack. It accepts one ACTION_DOWN once the frame and both
     * screens have been measured, then generates the pack, takes the price, fills walkoutCard and
     * starts the animation.
     */
    private void initExplodePanel() {
        explodeClicked = false;
        mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("smok", "Touch down!!!");
                    // A missing card layout means no pack layout is attached yet, so the touch is
                    // ignored.
                    View cardLayout = mainFrame.findViewById(R.id.card_layout);
                    if (cardLayout != null) {
                        if (explodeClicked) {
                            return false;
                        }
                        int height = mainFrame.getHeight();
                        int width = mainFrame.getWidth();
                        // Until the frame and both screens have non-zero size, the touch is
                        // refused and the next touch tries again.
                        if (height != 0 && width != 0) {
                            View screen1L = mainFrame.findViewById(R.id.screen1);
                            View screen2L = mainFrame.findViewById(R.id.screen2);

                            int width2 = screen1L.getWidth();
                            int height2 = screen1L.getHeight();

                            if (width2 == 0 || height2 == 0 || screen2L.getWidth() == 0 || screen2L.getHeight() == 0) {
                                return false;
                            }

                            canBeBackPressed = false;
                            // Removed so later touches, including the reveal tap, do not reach
                            // this handler.
                            mainFrame.setOnTouchListener(null);
                            explodeClicked = true;


                            packInfo = cardService.generatePack(aCase, true);

                            // Coins are taken only when the pack is actually opened; the price is
                            // zero for owned packs.
                            mainActivity.addCoins(-getCasePrice());
                            mainActivity.updateCoinsMenuItem();
                            if (myCaseId != null) {
                                mainActivity.getAppManager().getMyPacksDao().removeCase(myCaseId);
                            }


                            Card bestCard = packInfo.getBestCard();

                            walkoutCard = new WalkoutCard();

                            walkoutCard.position = bestCard.position;

                            walkoutCard.name = bestCard.getShortName(cardService.hasTrueName(bestCard.playerId));

                            walkoutCard.clubCode = cardService.getClubForCard(bestCard.clubId);
                            Log.i("smok", "club code:" + walkoutCard.clubCode);
                            walkoutCard.overall = bestCard.overall;
                            // Attribute indices map as 0 pac, 1 dri, 2 sho, 3 def, 4 pas, 5 phy;
                            // changing the order of Card.attributes would change which stat each
                            // label shows.
                            walkoutCard.pac = bestCard.vals.get(Card.attributes.get(0));
                            walkoutCard.def = bestCard.vals.get(Card.attributes.get(3));
                            walkoutCard.dri = bestCard.vals.get(Card.attributes.get(1));
                            walkoutCard.phy = bestCard.vals.get(Card.attributes.get(5));
                            walkoutCard.pas = bestCard.vals.get(Card.attributes.get(4));
                            walkoutCard.sho = bestCard.vals.get(Card.attributes.get(2));

                            walkoutCard.cardType = bestCard.cardType;

                            walkoutCard.cardDrawable = AppCompatResources.getDrawable(mainActivity,
                                    bestCard.cardType.getCardResourceId());

                            walkoutCard.photoDrawable = activityUtils.getPngPlayerImageFromAsset(bestCard.id, bestCard.playerId, bestCard.cardType);

                            walkoutCard.packBitmap = activityUtils.getPngBitmapFromAsset("packs", aCase.fileName);
                            walkoutCard.packDrawable = new BitmapDrawable(walkoutCard.packBitmap);

                            walkoutCard.smallFlagDrawable = activityUtils.getPngFlagNationId(bestCard.nationId);
                            // Falls back to the regular flag when no large flag exists for the
                            // nation.
                            walkoutCard.bigFlagBitmap = activityUtils.getPngBitmapFromAssetOrNull("flagsbig", bestCard.getFlagFileName());
                            if (walkoutCard.bigFlagBitmap == null) {
                                walkoutCard.bigFlagBitmap = activityUtils.getPngBitmapFromAsset("flags", bestCard.getFlagFileName());
                            }
                            walkoutCard.bigFlagDrawable = new BitmapDrawable(walkoutCard.bigFlagBitmap);

                            // The badge may be absent, and clubDrawable then stays null, which
                            // selects the text-only club path in the animators.
                            walkoutCard.clubBitmap = activityUtils.getPngBadgeBitmapFromAsset(bestCard.clubId);
                            if (walkoutCard.clubBitmap != null) {
                                walkoutCard.clubDrawable = new BitmapDrawable(walkoutCard.clubBitmap);
                            }

                            // The two screen images are picked from the card type.
                            ScreenWalkout screenWalkout = new ScreenWalkout().invoke(walkoutCard);

                            String screen1 = screenWalkout.getScreen1();
                            String screen2 = screenWalkout.getScreen2();

                            walkoutCard.screen1Drawable = activityUtils.getPngImageFromAsset("screens", screen1);
                            walkoutCard.screen2Drawable = activityUtils.getPngImageFromAsset("screens", screen2);


                            startAnimation();

                            // The container is 0.8 × 0.8 of the frame height tall, with a 2:3
                            // width. A 1500 px frame gives 1200, then 960 px tall and 640 px wide.
                            int cardContainerHeight = (int) (mainFrame.getHeight() * 0.8f);
                            float containerMultiplier = 0.8f;

                            float v = containerMultiplier * cardContainerHeight;
                            int height1 = (int) v;
                            int width1 = (int) (v * 0.6666667f);
                            ViewBounds bounds = new ViewBounds(0, 0, width1, height1);
                            cardContainer = viewFactory.newRelativeLayoutForCardContainer(bounds);

                            ImageView imageView = viewFactory.newImageView(packInfo.getBestCard().getCardResourceId(), bounds);

                            cardContainer.addView(imageView);


                            cardFiller = new CardFiller(cardContainer, width1, height1, NewCollectionFragment.this, cardService.getClubDao(), mainActivity);

                            cardFiller.fillCardContainer(packInfo.getBestCard(), cardService.hasTrueName(packInfo.getBestCard().playerId), null);

                            cardFiller.setAlphaForCardViews();

                            // Returning true consumes the touch that opened the pack.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up the entry's grid position by list index and shows the full short name there.
     * Entries not in the pack are ignored.
     */
    public void changeCardName(CardInfo cardInfo) {
        int indexOf = packInfo.cards.indexOf(cardInfo);
        if (indexOf != -1) {
            cardGridFiller.setPlayerNameAtPosition(indexOf, cardInfo.card.getShortName(true));
        }
    }

    /**
     * Shows or hides the favourite star on the entry's grid cell. Entries not in the pack are
     * ignored.
     */
    public void updateCardStar(CardInfo cardInfo, boolean isFavorite) {
        int indexOf = packInfo.cards.indexOf(cardInfo);
        if (indexOf != -1) {
            cardGridFiller.showHideFavorite(indexOf, isFavorite);
        }
    }

    /**
     * Removes the entry's cell from the grid only; packInfo.cards keeps the entry.
     */
    public void removeCard(CardInfo cardInfo) {
        int indexOf = packInfo.cards.indexOf(cardInfo);
        if (indexOf != -1) {
            cardGridFiller.removeCard(indexOf);
        }
    }

    /**
     * Read by the host to decide whether back navigation is allowed at this moment.
     */
    public boolean getCanBeBackPressed() {
        return canBeBackPressed;
    }

    public boolean isMyPack() {
        return myPack;
    }

    /**
     * Opens a draft of five players for a player pick entry in the grid. The chosen player
     * replaces the pick in the entry, is stored in the inventory, and the grid is refilled at that
     * position.
     */
    public void showPlayerPack(int position) {
        CardInfo cardInfo = packInfo.cards.get(position);
        Case playerPickPack = cardInfo.playerPickPack;

        playerPickView.setVisibility(View.VISIBLE);
        List<Card> playerPicks =
                mainActivity.getAppManager().getCardService().generatePickDraw(mainActivity.rand, playerPickPack.minOverallPlayerPick, playerPickPack.maxOverallPlayerPick);
        PlayerPickHelper playerPickHelper = new PlayerPickHelper(this, inflater, playerPickView);
        playerPickHelper.show5PlayersForDraft(playerPicks, pickedPosition -> {

            // The pick pack is spent as soon as a player is chosen.
            mainActivity.getAppManager().getMyPacksDao().removeCase(cardInfo.inventoryPlayerPackId);

            // picked positions are 1-based
            Card card = playerPicks.get(pickedPosition - 1);
            packInfo.price = cardService.calcNewPackScore(packInfo.cards);
            cardInfo.card = card;
            // New means not owned before this pick, so it is read before the card is stored.
            cardInfo.isNew = !cardService.getUniqueCardIds().contains(card.id);
            // The inventory id is kept in an InventoryCard, so selling this entry later removes
            // the stored card.
            int inventoryCardId = cardService.addToInventory(card);
            InventoryCard inventoryCard = new InventoryCard();
            inventoryCard.card = card;
            inventoryCard.inventoryId = inventoryCardId;


            cardInfo.inventoryCard = inventoryCard;

            // Cleared so the entry no longer refers to the spent pick pack.
            cardInfo.playerPickPack = null;
            cardInfo.inventoryPlayerPackId = null;

            cardGridFiller.fillCardsGrid(packInfo.cards, true, true, position);

            playerPickView.setVisibility(View.INVISIBLE);

        });
    }

    @Override
    public void onStop() {
        // Clears any playing gif when the fragment stops.
        endWalkoutAnimation();
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Releases the drawables under the main view when the fragment is detached from its
        // activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Does nothing while playGifView is null.
     */
    private void endWalkoutAnimation() {
        if (playGifView != null) {
            playGifView.clear();

        }
    }

    /**
     * Starts two mirrored dust clouds from the bottom emitters. Each has up to 20 particles living
     * 15 s, emitted 4 per second for 5 s. The right cloud has its horizontal speed and
     * acceleration negated, so the clouds drift toward each other.
     */
    private void startDust(View emitterLeft, View emitterRight) {
        if (emitterLeft != null) {
            particleToCancel = new ParticleSystem(mainActivity, 20, R.drawable.test, 15000);
            particleToCancel.setSpeedByComponentsRange(0.025f, 0.04f, -0.01f, -0.02f)
                    .setAcceleration(0.00001f, 30)
                    .setInitialRotationRange(0, 360)
                    .addModifier(new AlphaModifier(255, 0, 2000, 6000))
                    .addModifier(new ScaleModifier(0.5f, 2f, 0, 1000))
                    .emit(emitterLeft, 4, 5000);
        }
        if (emitterRight != null) {
            particleToCancel2 = new ParticleSystem(mainActivity, 20, R.drawable.test, 15000);
            particleToCancel2.setSpeedByComponentsRange(-0.025f, -0.04f, -0.01f, -0.02f)
                    .setAcceleration(-0.00001f, -30)
                    .setInitialRotationRange(0, 360)
                    .addModifier(new AlphaModifier(255, 0, 2000, 6000))
                    .addModifier(new ScaleModifier(0.5f, 2f, 0, 1000))
                    .emit(emitterRight, 4, 5000);
        }

    }

    /**
     * Fires three rounds of bursts at 0, 2000 and 4000 ms. Each round is a pink and a white
     * one-shot of 70 particles at the given view. A null view fires nothing.
     */
    private void startFireworks(final View view) {
        if (view != null) {
            for (int i = 0; i < 3; i++) {
                Handler handler1 = new Handler();
                Runnable runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        ParticleSystem fireWorks = new ParticleSystem(mainActivity, 100, R.drawable.star_pink, 800);
                        fireWorks.setScaleRange(0.7f, 1.3f);
                        fireWorks.setSpeedRange(0.1f, 0.25f);
                        fireWorks.setRotationSpeedRange(90, 180);
                        fireWorks.setFadeOut(200, new AccelerateInterpolator());
                        fireWorks.oneShot(view, 70);
                    }
                };
                handler1.postDelayed(runnable1, i * 2000);
                Handler handler2 = new Handler();
                Runnable runnable2 = new Runnable() {
                    @Override
                    public void run() {
                        ParticleSystem fireWorks = new ParticleSystem(mainActivity, 100, R.drawable.star_white, 800);
                        fireWorks.setScaleRange(0.7f, 1.3f);
                        fireWorks.setSpeedRange(0.1f, 0.25f);
                        fireWorks.setRotationSpeedRange(90, 180);
                        fireWorks.setFadeOut(200, new AccelerateInterpolator());
                        fireWorks.oneShot(view, 70);
                    }
                };
                handler2.postDelayed(runnable2, i * 2000);
            }

        }
    }


    /**
     * Stops and cancels both dust systems. Any exception is ignored, and clearing particleToCancel
     * makes repeated calls, such as from onPause after a tap, do nothing.
     */
    private synchronized void cancelDust() {
        if (particleToCancel != null) {
            try {
                particleToCancel.stopEmitting();
                particleToCancel.cancel();
                particleToCancel2.stopEmitting();
                particleToCancel2.cancel();
            } catch (Exception e) {

            }

            particleToCancel = null;


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dust is stopped whenever the fragment pauses, so particles do not run on while the
        // screen is not in front.
        cancelDust();
    }

    public static void showRewardDialog(final MainActivity mainActivity) {
    }


    /**
     * Must be called before the first layout pass, since showDraw reads the case and pack details
     * through this interface.
     */
    public void setActivityInterface (CaseOpenInterface caseOpenInterface) {
        this.activityInterface = caseOpenInterface;
    }

    /**
     * Looks up the two screen image names for a card type.
     */
    public static class ScreenWalkout {
        private String screen1;
        private String screen2;

        public String getScreen1() {
            return screen1;
        }

        public String getScreen2() {
            return screen2;
        }

        /**
         * Fills both names from the card type, with screen numbers 1 and 2, and returns itself so
         * the getters can be called right away.
         */
        public ScreenWalkout invoke(WalkoutCard walkoutCard) {
            screen1 = walkoutCard.cardType.getScreen(1);
            screen2 = walkoutCard.cardType.getScreen(2);
            return this;
        }
    }
}
