/*
 * Opens a fixed series of packs one after another, playing a reveal animation for each pack's best
 * card and then showing the whole pack in a grid. Once the view has been laid out, startOver
 * inflates a reveal layout for the next entry of cases. After that layout is measured,
 * initExplodePanel generates the pack, fills the shared walkoutCard and calls startAnimation,
 * which chains the animators built by the create helpers. When the chain ends, showPack fills
 * packPanel and one second later calls startOver again. caseNumber and the cards list carry state
 * across packs until the listener receives every collected card.
 */
package com.solvenix.dogefut19.packandplay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cards.CardFiller;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.cards.NewCollectionFragment;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.cards.WalkoutCard;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.PackInfo;
import com.solvenix.dogefut19.jackpot.SimpleParticipant;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.ViewBounds;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The host must be MainActivity inside an OpenPackApplication, because onCreateView casts both.
 * init must be called before the first layout pass, since the sequence that pass starts reads the
 * listener and random source stored there.
 */
public class PackCollectionFragment extends Fragment {
    /**
     * Case keys are looked up in this order, one pack per entry, so ten packs are opened. The key
     * "86+" appears four times, so that case is opened four times. The array length alone decides
     * when startOver hands the results to the listener.
     */
    public static final String[] cases = new String[]
            {"gold", "81+", "82+", "83+", "84+", "85+", "86+", "86+", "86+", "86+"};
    /**
     * Fade durations in milliseconds: the short one for single card parts, the medium one for
     * grouped detail fades, and the long one for paired fades in and out and for the card face.
     */
    private static final int SHORT_FADE_IN_DURATION = 120;
    private static final int MEDIUM_FADE_IN_DURATION = 300;
    private static final int FADE_IN_OUT_DURATION = 600;
    private OpenPackApplication application;
    private MainActivity mainActivity;
    private PackAndPlayGameModel gameModel;
    private PackAndPlayGamePresenter gamePresenter;
    private View mainView;
    private ViewGroup container;
    private ImageView card1View;
    private ImageView card2View;
    private RelativeLayout screen1View;
    private RelativeLayout screen2View;
    private ImageView flagView;
    private ImageView flagView2;
    private ImageView flagBottomView;
    private ImageView flagBottomView2;
    private ImageView herbView;
    private ImageView herbView2;
    private TextView rankView;
    private TextView rankView2;
    private TextView posView;
    private TextView posView2;
    private ImageView packView;
    private View cardLayout;
    private View emiter;
    private View cardNationView;
    private View cardFaceView;
    private TextView cardPositionView;
    private TextView cardClubTextView;
    private View cardClubView;
    private TextView cardRatingView;
    private TextView cardNameView;
    private TextView cardPacView;
    private TextView cardShoView;
    private TextView cardDriView;
    private TextView cardDefView;
    private TextView cardPhyView;
    private TextView cardPasView;
    /**
     * Case of the pack currently being opened; startOver replaces it before each pack is
     * generated.
     */
    private Case aCase;
    private AppManager appManager;
    /**
     * Size of mainFrame, read in startAnimation before any animator is built; the shake, drop and
     * text-size values all scale from these.
     */
    private int mainWidth;
    private int mainHeight;
    private ViewGroup mainFrame;
    private ViewGroup packPanel;
    private LayoutInflater inflater;
    private OnPackFinishListener onPackFinishListener;
    private CardGridFiller cardGridFiller;
    /**
     * Every non-null card from every generated pack, in generation order. It is never cleared and
     * is passed whole to the listener after the last pack.
     */
    private List<Card> cards = new ArrayList<>();
    private SimpleParticipant me;
    private SimpleParticipant opponent;
    private PackInfo packInfo;
    private CardService cardService;
    private CardFiller cardFiller;
    private ViewGroup cardContainer;
    private Random customRandom;
    private PackViewFactory viewFactory;
    /**
     * Data for the current pack's best card, rebuilt by initExplodePanel. initViews and every
     * animation builder read it, so it must be set before startAnimation runs.
     */
    private WalkoutCard walkoutCard;
    private ActivityUtils activityUtils;
    /**
     * Index into cases of the next pack to open. It is advanced before the layout callback fires,
     * so after the last pack it equals cases.length.
     */
    private int caseNumber = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept so that startOver can inflate a fresh reveal layout for each pack long after this
        // call returns.
        this.container = container;
        this.inflater = inflater;
        // Not attached here; the fragment framework attaches the returned view.
        mainView = inflater.inflate(R.layout.pack_collection_layout, container, false);
        // Throws ClassCastException if the application is of any other type; the activity cast
        // below behaves the same way.
        application = (OpenPackApplication) getContext().getApplicationContext();
        appManager = application.getAppManager();
        activityUtils = new ActivityUtils(getActivity());
        cardService = appManager.getCardService();
        viewFactory = new PackViewFactory(getActivity());
        mainActivity = (MainActivity) getActivity();
        // Reports this fragment's class name as the current screen to the activity's Firebase
        // Analytics instance.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity,getClass().getSimpleName(),null);
        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a fresh creation starts the pack sequence. A view restored from saved state gets no
        // layout listener and shows no reveal.
        if (savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on the first layout pass, when mainFrame has a real size. The listener
                    // is passed to ActivityUtils.removeGlobalLayoutListener before showDraw is
                    // called.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);

                    showDraw(view);
                }
            });
        }
    }

    /**
     * Stores the listener that is called after the last pack and the random source passed to every
     * pack generation. Both are read only later in the sequence.
     */
    public void init(Random customRandom, OnPackFinishListener onPackFinishListener) {
        this.onPackFinishListener = onPackFinishListener;
        this.customRandom = customRandom;
    }

    /**
     * mainFrame receives one reveal layout per pack, and packPanel holds the grid of the finished
     * pack.
     */
    private void showDraw(View view) {
        mainFrame = ((ViewGroup) view.findViewById(R.id.main_panel_frame));
        packPanel = ((ViewGroup) view.findViewById(R.id.pack_panel));
        startOver();
    }

    /**
     * Either starts the next pack or ends the series. For a pending case it inflates
     * pack_and_play_open_layout into mainFrame, looks up the case by key and defers the rest until
     * that layout is measured. For example, after the tenth pack caseNumber is 10, which equals
     * cases.length, so the listener gets the cards list instead.
     */
    public void startOver() {
        if(caseNumber<cases.length) {
            final View layout = inflater.inflate(R.layout.pack_and_play_open_layout, null);
            mainFrame.addView(layout);
            aCase = appManager.getCaseDao().findByKey(cases[caseNumber]);
            caseNumber++;
            // The reveal code reads view heights, so it waits for the new layout's first global
            // layout pass before continuing.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ActivityUtils.removeGlobalLayoutListener(layout, this);

                    initAfterInflate();
                }
            });
        } else {
            onPackFinishListener.onFinish(cards);
        }
    }

    /**
     * Runs once per pack after its reveal layout is measured. The previous pack's grid is still in
     * packPanel at this point and is passed to ActivityUtils.unbindDrawables before the new pack
     * is generated.
     */
    public void initAfterInflate() {
        ActivityUtils.unbindDrawables(packPanel);
        initExplodePanel();
    }

    /**
     * Builds and starts one sequential animator chain for the current walkoutCard. The walkout
     * case adds sliding screens, a frame shake and large flag, position and club stages before the
     * card details. Otherwise only the small card parts fade in before the details. Both chains
     * end in showPack and start the particle effect at the same moment as the chain.
     */
    private void startAnimation() {
        mainView.setBackgroundResource(R.drawable.stadium);

        // Runs before the sizes are read because it also sets text colors and the hidden starting
        // states from walkoutCard.
        initViews();

        mainHeight = mainFrame.getHeight();
        mainWidth = mainFrame.getWidth();

        // Each label's text size becomes a fraction of its own measured height; for example, a
        // name view 40 px tall gets 24 px. This relies on cardLayout being INVISIBLE rather than
        // GONE, so its children keep their sizes.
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
        // Door offset as a share of the frame. With a 1080 x 1920 frame the halves move 16.2 px
        // sideways and 9.6 px up.
        float cutPoint = 0.015f;
        float door1X = mainWidth * cutPoint;
        float door1Y = mainHeight * (cutPoint / 3);
        AnimatorSet doorSet = createDoorAnimator(door1X, door1Y);

        Bitmap packBitmap = walkoutCard.packBitmap;
        // The pack image is cut into left and right halves for the two door views. With an odd
        // width such as 301, both halves are 150 px and the last column is dropped.
        Bitmap packBitmap1 = Bitmap.createBitmap(packBitmap, 0, 0, packBitmap.getWidth() / 2, packBitmap.getHeight());
        Bitmap packBitmap2 = Bitmap.createBitmap(packBitmap, packBitmap.getWidth() / 2, 0, packBitmap.getWidth() / 2, packBitmap.getHeight());
        card1View.setImageBitmap(packBitmap1);
        card2View.setImageBitmap(packBitmap2);

        // Walkout packs open only slightly, by three times the door offset (48.6 px for a 1080 px
        // frame). Other packs slide by three times mainWidth / 12, an integer division, so 270 px
        // for 1080.
        float pack1X = walkoutCard.isWalkout() ? door1X : mainWidth / 12;
        AnimatorSet packMoveSet = createPackMoveAnimator(pack1X);

        AnimatorSet flagSet1;
        AnimatorSet clubFadeInSet;
        AnimatorSet clubFadeOutSet;
        AnimatorSet posFadeInSet;
        AnimatorSet posFadeOutSet;
        AnimatorSet screenMoveSet;
        Animator clubAnimator;
        if (walkoutCard.isWalkout()) {
            // The screens slide out by 13% of the width and down by 5% of the height.
            screenMoveSet = createScreenMove(mainWidth * 0.13f, mainHeight * 0.05f);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes the mask at its stored pixel size, without density scaling. The draw
            // rectangle in showOnScreen later stretches it to the screen view's size.
            opts.inScaled = false;
            Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.mask, opts);
            // screen1View's measured size is used for all four flag images, left and right.
            int maskWidth = screen1View.getWidth();
            int maskHeight = screen1View.getHeight();
            Bitmap clubBitmap = walkoutCard.clubBitmap;
            Bitmap flagBitmap = walkoutCard.bigFlagBitmap;


            // A mirrored mask for the right-hand screen, so the two flag cut-outs are symmetric.
            Bitmap reversedMaskBitmap = flipBitmap(maskBitmap);

            // Top flags fill a band inset by 15% of the height at top and bottom; for a 400 px
            // screen the flag is drawn between y 60 and 340.
            int marg = (int) (maskHeight * 0.15f);
            showOnScreen(maskWidth, maskHeight, maskBitmap, flagView, flagBitmap, true, marg, maskHeight - marg);
            showOnScreen(maskWidth, maskHeight, reversedMaskBitmap, flagView2, flagBitmap, false, marg, maskHeight - marg);
            // Club images are prepared only when a badge bitmap was loaded.
            if (clubBitmap != null) {
                showOnScreenClub(herbView, clubBitmap, true);
                showOnScreenClub(herbView2, clubBitmap, false);
            }

            // Bottom flags fill the lowest 30% of the screen, which is y 280 to 400 for a 400 px
            // height.
            marg = (int) (maskHeight * 0.7f);
            int y = maskHeight;
            showOnScreen(maskWidth, maskHeight, maskBitmap, flagBottomView, flagBitmap, true, marg, y);
            showOnScreen(maskWidth, maskHeight, reversedMaskBitmap, flagBottomView2, flagBitmap, false, marg, y);


            flagSet1 = createFadeInAnimator(flagView, flagView2);
            // The small flag on the card appears only after the large flags have faded in. It
            // starts from alpha zero so it does not flash at full opacity.
            addOnEndListener(flagSet1, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    cardNationView.setAlpha(0f);
                    cardNationView.setBackgroundDrawable(walkoutCard.smallFlagDrawable);
                    createFadeInAnimator(cardNationView, SHORT_FADE_IN_DURATION).start();
                }
            });
            AnimatorSet flagSet2 = createFadeOutAnimator(flagView, flagView2);

            // Position labels fade in tilted 20 degrees about Y and 6 about Z, mirrored on the
            // second label.
            posFadeInSet = createFadeInAnimator(posView, posView2, 20, 6);
            posView.setText(walkoutCard.position);
            // One twelfth of the frame height, an integer division: 160 px for a 1920 px frame.
            posView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 12);
            posView2.setText(walkoutCard.position);
            posView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 12);
            addOnEndListener(posFadeInSet, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    cardPositionView.setAlpha(0f);
                    cardPositionView.setText(walkoutCard.position);
                    createFadeInAnimator(cardPositionView, SHORT_FADE_IN_DURATION).start();
                }
            });
            posFadeOutSet = createFadeOutAnimator(posView, posView2);

            ObjectAnimator shakeAnimator = createShakeAnimator();

            // With a badge, the large badges fade in and then out, and the card badge fades in as
            // the fade-in finishes. Without one, the card's club code text fades in instead.
            if (walkoutCard.clubDrawable != null) {
                clubAnimator = new AnimatorSet();
                clubFadeInSet = createFadeInAnimator(herbView, herbView2);
                clubFadeOutSet = createFadeOutAnimator(herbView, herbView2);

                addOnEndListener(clubFadeInSet, new OnEndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        createFadeInAnimator(cardClubView, SHORT_FADE_IN_DURATION).start();
                    }
                });
                ((AnimatorSet) clubAnimator).playSequentially(clubFadeInSet, clubFadeOutSet);
            } else {
                clubAnimator = createFadeInAnimator(cardClubTextView, SHORT_FADE_IN_DURATION);
            }

            // Also sets the club views' visibility and starting alpha as a side effect.
            Animator detailAnimator = createDetailAnimator();

            AnimatorSet animatorSet = new AnimatorSet();
            // Each stage starts when the previous one ends, so the order of this list is the
            // on-screen order.
            animatorSet.playSequentially(cardDownAnimator,
                    doorSet, packMoveSet, screenMoveSet, shakeAnimator,
                    flagSet1, flagSet2, posFadeInSet, posFadeOutSet, clubAnimator, detailAnimator);
            animatorSet.start();
            // The end handler checks isAdded because the chain can finish after the fragment has
            // been removed.
            addOnEndListener(animatorSet, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isAdded()) {
                        showPack();
                    }
                }
            });

            // Particles start together with the chain, not after it.
            emitSnow();
        } else {
            // Non-walkout path: the flag, position and club fade in one after another, each from
            // alpha zero, followed by the shared detail sequence.
            Animator detailAnimator = createDetailAnimator();
            cardNationView.setAlpha(0f);
            cardNationView.setBackgroundDrawable(walkoutCard.smallFlagDrawable);
            Animator cardNationViewAnimator = createFadeInAnimator(cardNationView, SHORT_FADE_IN_DURATION);
            cardPositionView.setAlpha(0f);
            cardPositionView.setText(walkoutCard.position);
            Animator cardPositionViewAnimator = createFadeInAnimator(cardPositionView, SHORT_FADE_IN_DURATION);
            cardClubTextView.setAlpha(0f);
            cardClubTextView.setText(walkoutCard.clubCode);
            // Fades the badge view when a badge exists, otherwise the club code text.
            Animator cardClubTextAnimator = createFadeInAnimator(
                    walkoutCard.clubDrawable != null ? cardClubView : cardClubTextView, SHORT_FADE_IN_DURATION);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(cardDownAnimator,
                    doorSet, packMoveSet, cardNationViewAnimator, cardPositionViewAnimator, cardClubTextAnimator,
                    detailAnimator);
            animatorSet.start();
            addOnEndListener(animatorSet, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isAdded()) {
                        showPack();
                    }
                }
            });

            emitSnow();
        }
    }

    /**
     * Sets the text size in pixels as a fraction of the view's current height, truncated to an
     * int. A view not yet laid out has height 0 and gets size 0.
     */
    public static void autoTextSize(TextView tv, float size) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (tv.getHeight() * size));
    }

    /**
     * Returns a new bitmap mirrored left to right around its centre, with filtering; the source is
     * left as it is.
     */
    private Bitmap flipBitmap(Bitmap source){
        Matrix matrix = new Matrix();
        matrix.postScale(-1f,1f,source.getWidth() / 2, source.getHeight() / 2);

        return Bitmap.createBitmap(source , 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Fills the card face, rating, name and six stat labels from walkoutCard, sets each to alpha
     * zero, and returns a sequence that fades them in. Walkout cards also fade in the large rank,
     * club and bottom flag views. For walkouts the total is 600 + 300 + 300 + 300 = 1500 ms; for
     * other cards it is 1200 ms.
     */
    private Animator createDetailAnimator() {
        // Exactly one of the club badge view and the club text view is used; the other is hidden
        // with GONE.
        if (walkoutCard.clubDrawable != null) {
            cardClubView.setAlpha(0f);
            cardClubView.setBackgroundDrawable(walkoutCard.clubDrawable);
            cardClubTextView.setVisibility(View.GONE);
        } else {
            cardClubView.setVisibility(View.GONE);
            cardClubTextView.setAlpha(0f);
            cardClubTextView.setText(walkoutCard.clubCode);
        }
        cardFaceView.setAlpha(0f);
        cardFaceView.setBackgroundDrawable(walkoutCard.photoDrawable);

        rankView.setAlpha(0f);
        rankView2.setAlpha(0f);
        rankView.setText(String.valueOf(walkoutCard.overall));
        rankView2.setText(String.valueOf(walkoutCard.overall));

        cardRatingView.setAlpha(0f);
        cardRatingView.setText(String.valueOf(walkoutCard.overall));
        cardNameView.setAlpha(0f);
        cardNameView.setText(walkoutCard.name);
        cardPacView.setAlpha(0f);
        cardDriView.setAlpha(0f);
        cardDefView.setAlpha(0f);
        cardShoView.setAlpha(0f);
        cardPasView.setAlpha(0f);
        cardPhyView.setAlpha(0f);
        // Goalkeepers reuse the same six slots with their own labels; for example, the first slot
        // reads DIV instead of PAC.
        cardPacView.setText(walkoutCard.pac+" "+(walkoutCard.isGoalkeeper()?"DIV":"PAC"));
        cardDriView.setText(walkoutCard.dri+" "+(walkoutCard.isGoalkeeper()?"REF":"DRI"));
        cardDefView.setText(walkoutCard.def+" "+(walkoutCard.isGoalkeeper()?"HAN":"DEF"));
        cardShoView.setText(walkoutCard.sho+" "+(walkoutCard.isGoalkeeper()?"SPE":"SHO"));
        cardPasView.setText(walkoutCard.pas+" "+(walkoutCard.isGoalkeeper()?"KIC":"PAS"));
        cardPhyView.setText(walkoutCard.phy+" "+(walkoutCard.isGoalkeeper()?"POS":"PHY"));

        Animator cardAnimator = createFadeInAnimator(cardFaceView, FADE_IN_OUT_DURATION);

        AnimatorSet rankAnimatorSet = new AnimatorSet();
        // The rank views fade in tilted in opposite directions, 20 and 12 degrees against -20 and
        // -12.
        rankAnimatorSet.playTogether(
                createFadeInAnimator(rankView, MEDIUM_FADE_IN_DURATION, 20, 12),
                createFadeInAnimator(rankView2, MEDIUM_FADE_IN_DURATION, -20, -12),
                createFadeInAnimator(herbView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(herbView2, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(flagBottomView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(flagBottomView2, MEDIUM_FADE_IN_DURATION)
        );
        // The set's duration overrides each child's duration, which here is the same 300 ms.
        rankAnimatorSet.setDuration(MEDIUM_FADE_IN_DURATION);

        AnimatorSet nameAnimatorSet = new AnimatorSet();
        nameAnimatorSet.playTogether(
                createFadeInAnimator(cardNameView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardRatingView, MEDIUM_FADE_IN_DURATION)
        );
        nameAnimatorSet.setDuration(MEDIUM_FADE_IN_DURATION);

        AnimatorSet statsAnimatorSet = new AnimatorSet();
        statsAnimatorSet.playTogether(
                createFadeInAnimator(cardPacView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardDriView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardDefView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardShoView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardPasView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardPhyView, MEDIUM_FADE_IN_DURATION)
        );
        statsAnimatorSet.setDuration(MEDIUM_FADE_IN_DURATION);

        AnimatorSet set = new AnimatorSet();
        if (walkoutCard.isWalkout()) {
            set.playSequentially(cardAnimator, rankAnimatorSet, nameAnimatorSet, statsAnimatorSet);
        } else {
            set.playSequentially(cardAnimator, nameAnimatorSet, statsAnimatorSet);
        }
        return set;
    }

    /**
     * Fades two views in together, with the second's rotations negated so the pair mirror each
     * other.
     */
    @NonNull
    private AnimatorSet createFadeInAnimator(View target1, View target2, int rotationAngle, int rotationZ) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                createFadeInAnimator(target1, FADE_IN_OUT_DURATION, rotationAngle, rotationZ),
                createFadeInAnimator(target2, FADE_IN_OUT_DURATION, -rotationAngle, -rotationZ));
        return set;
    }

    /**
     * Rotation and rotationY animate from a value to the same value, which just holds the tilt
     * fixed while alpha goes from 0 to 1. For example, 20 and 6 give rotationY 20 and rotation 6
     * for the whole fade.
     */
    private Animator createFadeInAnimator(View target, int duration, int rotationAngle, int rotationZ) {
        String rotationProperty = "rotation";
        PropertyValuesHolder pvhRotate =
                PropertyValuesHolder.ofFloat(rotationProperty, rotationZ, rotationZ);
        String rotationPropertyY = "rotationY";
        PropertyValuesHolder pvhRotateY =
                PropertyValuesHolder.ofFloat(rotationPropertyY, rotationAngle, rotationAngle);

        PropertyValuesHolder pvhFadeIn =
                PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);

        ObjectAnimator animatorCard =
                ObjectAnimator.ofPropertyValuesHolder(target, pvhRotate, pvhRotateY, pvhFadeIn);
        animatorCard.setDuration(duration);
        return animatorCard;
    }

    /**
     * A plain fade from fully transparent to opaque over the given duration.
     */
    private Animator createFadeInAnimator(View target, int duration) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1);
        anim1.setDuration(duration);
        return anim1;
    }

    /**
     * Fades both views out together over 600 ms.
     */
    @NonNull
    private AnimatorSet createFadeOutAnimator(View target1, View target2) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(target1, View.ALPHA, 1, 0);
        anim1.setDuration(FADE_IN_OUT_DURATION);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(target2, View.ALPHA, 1, 0);
        anim2.setDuration(FADE_IN_OUT_DURATION);

        AnimatorSet clubSet2 = new AnimatorSet();
        clubSet2.playTogether(anim1, anim2);
        return clubSet2;
    }

    /**
     * Fades both views in together over 600 ms.
     */
    @NonNull
    private AnimatorSet createFadeInAnimator(View target1, View target2) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(target1, View.ALPHA, 0, 1);
        anim1.setDuration(FADE_IN_OUT_DURATION);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(target2, View.ALPHA, 0, 1);
        anim2.setDuration(FADE_IN_OUT_DURATION);

        AnimatorSet clubSet = new AnimatorSet();
        clubSet.playTogether(anim1, anim2);
        return clubSet;
    }

    /**
     * Shakes the whole frame vertically in a decaying pattern over one second, with the ten
     * keyframes spread evenly. For a 1920 px frame the swings are about 23, 16.9 and 6.1 px,
     * ending back at 0.
     */
    @NonNull
    private ObjectAnimator createShakeAnimator() {
        float shakeAmount1 = mainHeight * 0.012f;
        float shakeAmount2 = mainHeight * 0.0088f;
        float shakeAmount3 = mainHeight * 0.0032f;

        ObjectAnimator shake = ObjectAnimator.ofFloat(mainFrame, "translationY",
                0, shakeAmount1, -shakeAmount1, shakeAmount1, -shakeAmount1, shakeAmount2, -shakeAmount2, shakeAmount3, -shakeAmount3, 0);
        shake.setDuration(1000);
        return shake;
    }

    /**
     * Slides the two screens apart and turns them from edge-on (plus or minus 90 degrees) to their
     * backs (plus or minus 180) over 500 ms. Alpha is held at 1, so the screens that initViews hid
     * appear as soon as this starts.
     */
    @NonNull
    private AnimatorSet createScreenMove(float screen1MoveX, float screen1MoveY) {
        PropertyValuesHolder pvhTranslateX =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -screen1MoveX);
        PropertyValuesHolder pvhRotateY =
                PropertyValuesHolder.ofFloat(View.ROTATION_Y, -90, -180);
        PropertyValuesHolder pvhTranslateY =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, screen1MoveY);
        PropertyValuesHolder pvhFadeIn =
                PropertyValuesHolder.ofFloat(View.ALPHA, 1, 1);
        // Linear up to 20% of the time, then (x - 0.2) * x³ + 0.2. It stays near 0.2 for a while
        // (0.2375 at x = 0.5) and reaches 1 only at the end, giving a quick start, a pause and a
        // late swing.
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float x) {
                if (x < 0.2f) return x;
                else return (x - 0.2f) * x * x * x + 0.2f;
            }
        };
        ObjectAnimator screen1 =
                ObjectAnimator.ofPropertyValuesHolder(screen1View, pvhTranslateX, pvhRotateY,
                        pvhTranslateY, pvhFadeIn);
        screen1.setInterpolator(interpolator);

        PropertyValuesHolder pvhTranslateX2 =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, screen1MoveX);
        PropertyValuesHolder pvhRotateY2 =
                PropertyValuesHolder.ofFloat(View.ROTATION_Y, 90, 180);

        ObjectAnimator screen2 =
                ObjectAnimator.ofPropertyValuesHolder(screen2View, pvhTranslateX2, pvhRotateY2,
                        pvhTranslateY, pvhFadeIn);
        screen2.setInterpolator(interpolator);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(screen1, screen2);
        set.setDuration(500);
        return set;
    }

    /**
     * The two pack halves slide apart by three times packMoveX and turn edge-on (-90 and 90
     * degrees) over 500 ms. At the end, their backgrounds are swapped to the screen images.
     */
    @NonNull
    private AnimatorSet createPackMoveAnimator(float packMoveX) {
        PropertyValuesHolder pvhTranslateX1 =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -packMoveX * 3);
        PropertyValuesHolder pvhRotateY1 =
                PropertyValuesHolder.ofFloat(View.ROTATION_Y, -90);

        ObjectAnimator card1Animator =
                ObjectAnimator.ofPropertyValuesHolder(card1View, pvhTranslateX1, pvhRotateY1);

        PropertyValuesHolder pvhTranslateX2 =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, packMoveX * 3);
        PropertyValuesHolder pvhRotateY2 =
                PropertyValuesHolder.ofFloat(View.ROTATION_Y, 90);

        ObjectAnimator card2Animator =
                ObjectAnimator.ofPropertyValuesHolder(card2View, pvhTranslateX2, pvhRotateY2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(card1Animator, card2Animator);
        set.setDuration(500);
        addOnEndListener(set, new OnEndAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card1View.setBackgroundDrawable(walkoutCard.screen1Drawable);
                card2View.setBackgroundDrawable(walkoutCard.screen2Drawable);
            }
        });
        return set;
    }

    /**
     * First opening step: the halves move apart by scale1X, both rise by scale1Y and grow to 105%
     * over 200 ms with an accelerating curve.
     */
    @NonNull
    private AnimatorSet createDoorAnimator(float scale1X, float scale1Y) {
        PropertyValuesHolder pvhTranslateX =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -scale1X);
        PropertyValuesHolder pvhTranslatY =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -scale1Y);

        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.05f);
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.05f);
        ObjectAnimator door1Animator =
                ObjectAnimator.ofPropertyValuesHolder(card1View, pvhTranslateX, pvhTranslatY, pvhScaleY, pvhScaleX);

        PropertyValuesHolder pvhTranslateX2 =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, scale1X);

        ObjectAnimator door2Animator =
                ObjectAnimator.ofPropertyValuesHolder(card2View, pvhTranslateX2, pvhTranslatY, pvhScaleX, pvhScaleY);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(door1Animator, door2Animator);
        set.setDuration(200);
        set.setInterpolator(new AccelerateInterpolator(2));
        return set;
    }

    /**
     * Drops the closed pack by 45% of the frame height (864 px for 1920) over one second, after a
     * 300 ms delay. When it lands, the pack view is removed from layout and the two halves and the
     * card layout become visible, ready for the door stage.
     */
    @NonNull
    private ObjectAnimator createCardDownAnimator() {
        float cardMove1Y = mainHeight * 0.45f;
        ObjectAnimator cardDown =
                ObjectAnimator.ofFloat(packView, "translationY", cardMove1Y);
        cardDown.setInterpolator(new AccelerateInterpolator(2));
        cardDown.setStartDelay(300);
        cardDown.setDuration(1000);
        addOnEndListener(cardDown, new OnEndAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card1View.setVisibility(View.VISIBLE);
                card2View.setVisibility(View.VISIBLE);
                packView.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
            }
        });
        return cardDown;
    }

    /**
     * Leonids particle burst from the emiter view: at most 100 star particles, each living 2400
     * ms, emitted at 100 per second for two seconds. Emission angles of 30 to 150 degrees and an
     * acceleration at 90 degrees send them downward in screen coordinates. Each particle fades
     * during its last 200 ms.
     */
    private void emitSnow() {
        final ParticleSystem ps = new ParticleSystem(mainActivity, 100, R.drawable.star_white, 2400);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 30, 150);
        ps.setRotationSpeedRange(90, 180);
        ps.setAcceleration(0.00023f, 90);
        ps.setFadeOut(200, new LinearInterpolator());
        ps.emit(emiter, 100, 2000);
    }

    /**
     * Looks up the views of the reveal layout, gives the rotating ones a camera distance, colors
     * the card text by card type, and puts everything into its starting state before the animators
     * run.
     */
    private void initViews() {
        card1View = (ImageView) mainFrame.findViewById(R.id.card1);
        card2View = (ImageView) mainFrame.findViewById(R.id.card2);
        screen1View = (RelativeLayout) mainFrame.findViewById(R.id.screen1);
        screen2View = (RelativeLayout) mainFrame.findViewById(R.id.screen2);
        packView = (ImageView) mainFrame.findViewById(R.id.card);
        cardLayout = mainFrame.findViewById(R.id.card_layout);
        emiter = mainFrame.findViewById(R.id.emiter);

        rankView = (TextView) mainFrame.findViewById(R.id.rank_view);
        rankView2 = (TextView) mainFrame.findViewById(R.id.rank_view2);

        posView = (TextView) mainFrame.findViewById(R.id.pos_view);
        posView2 = (TextView) mainFrame.findViewById(R.id.pos_view2);

        flagView = (ImageView) mainFrame.findViewById(R.id.flag);
        flagView2 = (ImageView) mainFrame.findViewById(R.id.flag2);
        flagBottomView = (ImageView) mainFrame.findViewById(R.id.flag_bottom);
        flagBottomView2 = (ImageView) mainFrame.findViewById(R.id.flag_bottom2);


        herbView = (ImageView) mainFrame.findViewById(R.id.herb);
        herbView2 = (ImageView) mainFrame.findViewById(R.id.herb2);

        // Views that rotate about Y get a distant camera so the 3D turn is not strongly distorted.
        setCameraDistanceForView(card1View);
        setCameraDistanceForView(card2View);
        setCameraDistanceForView(screen1View);
        setCameraDistanceForView(screen2View);
        setCameraDistanceForView(posView);
        setCameraDistanceForView(posView2);
        setCameraDistanceForView(rankView);
        setCameraDistanceForView(rankView2);

        cardClubTextView = (TextView) cardLayout.findViewById(R.id.club_text);
        cardNationView = cardLayout.findViewById(R.id.nation);
        cardPositionView = (TextView) cardLayout.findViewById(R.id.position);
        cardClubView = cardLayout.findViewById(R.id.club);
        cardFaceView = cardLayout.findViewById(R.id.face);

        cardRatingView = (TextView) cardLayout.findViewById(R.id.rating);
        cardNameView = (TextView) cardLayout.findViewById(R.id.name);
        cardPacView = (TextView) cardLayout.findViewById(R.id.att_pac);
        cardShoView = (TextView) cardLayout.findViewById(R.id.att_sho);
        cardDriView = (TextView) cardLayout.findViewById(R.id.att_dri);
        cardDefView = (TextView) cardLayout.findViewById(R.id.att_def);
        cardPhyView = (TextView) cardLayout.findViewById(R.id.att_phy);
        cardPasView = (TextView) cardLayout.findViewById(R.id.att_pas);

        // Text colors come from the best card's type, so each pack's reveal matches its card.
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

        mainFrame.findViewById(R.id.card_image)
                .setBackgroundDrawable(walkoutCard.cardDrawable);

        flagView.setAlpha(0f);
        flagView2.setAlpha(0f);
        flagBottomView.setAlpha(0f);
        flagBottomView2.setAlpha(0f);
        herbView.setAlpha(0f);
        herbView2.setAlpha(0f);

        screen1View.setAlpha(0f);
        screen2View.setAlpha(0f);

        // INVISIBLE rather than GONE, so the card's labels keep their measured heights for
        // autoTextSize. The card-down end handler makes it visible.
        cardLayout.setVisibility(View.INVISIBLE);

        card1View.setVisibility(View.GONE);
        card2View.setVisibility(View.GONE);
        posView.setAlpha(0f);
        posView2.setAlpha(0f);

        screen1View.setBackgroundDrawable(walkoutCard.screen1Drawable);
        screen2View.setBackgroundDrawable(walkoutCard.screen2Drawable);

        // Once the pack view has a height, a negative top margin of that height places it one pack
        // height above its laid-out position, where the drop animation starts.
        packView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) packView.getLayoutParams();
                params.setMargins(0, -packView.getHeight(), 0, 0);
                packView.setLayoutParams(params);
                packView.setBackgroundDrawable(walkoutCard.packDrawable);
            }
        });
        // The nested posts delay the emitter move until pending layout has run. It is then raised
        // by 10% of the frame height (192 px for 1920).
        mainFrame.post(new Runnable() {
            @Override
            public void run() {
                emiter.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emiter.getLayoutParams();
                        params.setMargins(0, (int) (-mainFrame.getHeight() * 0.1f), 0, 0);
                        emiter.setLayoutParams(params);
                    }
                });
            }
        });
    }

    /**
     * Sets the camera distance to 8000 times the screen density, for example 24000 at density 3.
     * This happens only on API levels above 15 and only for a non-null view.
     */
    private void setCameraDistanceForView(View packView) {
        if (Build.VERSION.SDK_INT > 15) {
            float scale = mainActivity.getResources().getDisplayMetrics().density;
            Log.i("smok", "Scale: " + scale);
            if (packView != null)
                packView.setCameraDistance(8000 * scale);
        }
    }

    /**
     * Pads the club badge into a larger transparent bitmap, tilts it slightly (7 degrees about Y,
     * -2 about Z) and shows it stretched to the target view. The padding is 30% of the width on
     * both axes: a 100 x 80 badge gives a 130 x 110 bitmap, with the badge drawn from (15, 15) to
     * (115, 95). A zero-sized source leaves the view untouched.
     */
    private void showOnScreenClub(ImageView targetImageView, Bitmap source, boolean rotateLeft) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (srcWidth != 0 && srcHeight != 0) {

            float margin = 0.3f;

            int borderWidth = (int) (srcWidth * margin);

            Bitmap result = Bitmap.createBitmap(srcWidth + borderWidth, srcHeight + borderWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // the inset is derived from the width on both axes
            int inset = (int) (srcWidth * margin / 2);
            canvas.drawBitmap(source, null, new Rect(inset, inset, inset + srcWidth, inset + srcHeight), null);


            final int width = result.getWidth();
            final int height = result.getHeight();

            // The camera rotations are turned into a 2D perspective matrix, which createBitmap
            // then applies to the padded image.
            Camera camera = new Camera();
            Matrix matrix = new Matrix();
            camera.save();
            camera.rotateY(7);
            camera.rotateZ(-2);
            camera.getMatrix(matrix);

            canvas = new Canvas();
            canvas.drawBitmap(source, matrix, null);
            camera.restore();

            Log.i("smok", "srcWidth" + width);
            Log.i("smok", "srcHeight" + height);

            if (rotateLeft) {
                targetImageView.setImageBitmap(Bitmap.createBitmap(result,
                        0, 0, width, height, matrix, true));
            } else {
                targetImageView.setImageBitmap(Bitmap.createBitmap(result,
                        0, 0, width, height, matrix, true));
            }

            targetImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Draws a tilted copy of the flag into the band from..to of a dstWidth x dstHeight bitmap and
     * cuts it to the mask's shape. The flag is turned 30 degrees about Y and -5 about Z. For the
     * right-hand side, the source is mirrored before and after the transform so the tilt is
     * mirrored too. Any zero dimension leaves the view untouched.
     */
    private void showOnScreen(int dstWidth, int dstHeight, Bitmap destBitmap,
                              ImageView targetImageView, Bitmap source, boolean rotateLeft, int from, int to) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (srcWidth != 0 && srcHeight != 0 && dstHeight != 0 && dstWidth != 0) {
            Camera camera = new Camera();
            Matrix matrix = new Matrix();
            camera.save();
            camera.rotateY(30);

            camera.rotateZ(-5);
            camera.getMatrix(matrix);
            // The integer division happens first, so a 200 x 120 flag is shifted by (100, about
            // -66).
            matrix.preTranslate(srcWidth / 2, -srcHeight / 2 * 1.1f);

            Canvas canvas = new Canvas();
            canvas.drawBitmap(source, matrix, null);
            camera.restore();

            Log.i("smok", "srcWidth" + srcWidth);
            Log.i("smok", "srcHeight" + srcHeight);
            Log.i("smok", "targetHeight" + dstHeight);
            Log.i("smok", "targetWidth" + dstWidth);

            Bitmap rotatedBitmap;
            if (rotateLeft) {
                rotatedBitmap = Bitmap.createBitmap(source,
                        0, 0, srcWidth, srcHeight, matrix, true);
            } else {
                rotatedBitmap = Bitmap.createBitmap(flipBitmap(source),
                        0, 0, srcWidth, srcHeight, matrix, true);
                rotatedBitmap = flipBitmap(rotatedBitmap);
            }


            // A blank bitmap the size of the screen view; the flag is stretched to its full width
            // and into the given vertical band.
            Bitmap croppedRotatedBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(croppedRotatedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the flag pixels only where the mask has alpha, scaled by that alpha, so
            // the mask decides the visible shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            canvas.drawBitmap(rotatedBitmap, null, new Rect(0, from, dstWidth, to), null);
            canvas.drawBitmap(destBitmap, null, new Rect(0, 0, dstWidth, dstHeight), paint);
            paint.setXfermode(null);

            targetImageView.setImageBitmap(croppedRotatedBitmap);
            targetImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Adapts the single-method callback to Animator's listener, forwarding only the end event.
     * Android also calls onAnimationEnd after a cancel, so the callback runs for cancelled
     * animations too.
     */
    private void addOnEndListener(Animator set, final OnEndAnimationListener runOnEndListener) {
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runOnEndListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        set.addListener(animatorListener);
    }

    /**
     * Shows the opened pack: passes mainFrame to ActivityUtils.unbindDrawables, fills packPanel
     * with the pack's cards, and one second later starts the next pack if the fragment is still
     * added.
     */
    private void showPack() {
        ActivityUtils.unbindDrawables(mainFrame);
        cardGridFiller = new CardGridFiller(cardService, 2, 3, 20, 20, packPanel, this, mainActivity);
        cardGridFiller.fillCardsGrid(packInfo.cards, false, false);

        // The Handler is created on the main thread here, so startOver also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    startOver();
                }
            }
        }, 1000);


    }

    /**
     * Generates the current case's pack with the shared random source, adds its cards to the
     * running list, and copies the best card's data, images and screen names into a new
     * walkoutCard. If mainFrame has no card_layout, it returns before startAnimation, so no
     * animation, grid or next pack follows. Otherwise it starts the reveal and builds a card
     * container sized from the frame height.
     */
    private void initExplodePanel() {
        packInfo = cardService.generatePack(aCase, false, customRandom);
        for (CardInfo cardInfo : packInfo.cards) {
            // Entries without a card are skipped, so the running list holds only real cards.
            if (cardInfo.card != null) {
                cards.add(cardInfo.card);
            }
        }
        Card bestCard = packInfo.getBestCard();

        walkoutCard = new WalkoutCard();
        walkoutCard.position = bestCard.position;
        walkoutCard.name = bestCard.getShortName(cardService.hasTrueName(bestCard.playerId));
        walkoutCard.clubCode = cardService.getClubForCard(bestCard.clubId);
        Log.i("smok","club code:"+walkoutCard.clubCode);
        walkoutCard.overall = bestCard.overall;
        // Stats are read by position in Card.attributes: 0 pace, 1 dribbling, 2 shooting, 3
        // defence, 4 passing, 5 physical. This matches the labels set in createDetailAnimator.
        walkoutCard.pac = bestCard.vals.get(Card.attributes.get(0));
        walkoutCard.def = bestCard.vals.get(Card.attributes.get(3));
        walkoutCard.dri = bestCard.vals.get(Card.attributes.get(1));
        walkoutCard.phy = bestCard.vals.get(Card.attributes.get(5));
        walkoutCard.pas = bestCard.vals.get(Card.attributes.get(4));
        walkoutCard.sho = bestCard.vals.get(Card.attributes.get(2));
        walkoutCard.cardType = bestCard.cardType;
        walkoutCard.cardDrawable = AppCompatResources.getDrawable(mainActivity, bestCard.cardType.getCardResourceId());
        walkoutCard.photoDrawable = activityUtils.getPngPlayerImageFromAsset(bestCard.id, bestCard.playerId, bestCard.cardType);

        walkoutCard.packBitmap = activityUtils.getPngBitmapFromAsset("packs", aCase.fileName);
        walkoutCard.packDrawable = new BitmapDrawable(walkoutCard.packBitmap);

        walkoutCard.smallFlagDrawable = activityUtils.getPngFlagNationId(bestCard.nationId);
        // Prefers the large flag asset and falls back to the regular one when it is missing.
        walkoutCard.bigFlagBitmap = activityUtils.getPngBitmapFromAssetOrNull("flagsbig", bestCard.getFlagFileName());
        if (walkoutCard.bigFlagBitmap == null) {
            walkoutCard.bigFlagBitmap = activityUtils.getPngBitmapFromAsset("flags", bestCard.getFlagFileName());
        }
        walkoutCard.bigFlagDrawable = new BitmapDrawable(walkoutCard.bigFlagBitmap);

        walkoutCard.clubBitmap = activityUtils.getPngBadgeBitmapFromAsset(bestCard.clubId);
        // clubDrawable is left unset when no badge bitmap is found. startAnimation and
        // createDetailAnimator test it to choose the club code text instead.
        if (walkoutCard.clubBitmap != null) {
            walkoutCard.clubDrawable = new BitmapDrawable(walkoutCard.clubBitmap);
        }

        // NewCollectionFragment.ScreenWalkout chooses the screen image names from the walkout
        // card.
        NewCollectionFragment.ScreenWalkout screenWalkout = new NewCollectionFragment.ScreenWalkout().invoke(walkoutCard);
        String drawableTextName1 = screenWalkout.getScreen1();
        String drawableTextName2 = screenWalkout.getScreen2();

        walkoutCard.screen1Drawable = activityUtils.getPngImageFromAsset("screens", drawableTextName1);
        walkoutCard.screen2Drawable = activityUtils.getPngImageFromAsset("screens", drawableTextName2);

        if (mainFrame.findViewById(R.id.card_layout) == null) {
            return;
        }

        startAnimation();

        // The card height is 80% of the frame height, scaled again by zoom, and the width is two
        // thirds of the unscaled height times zoom. For a 1000 px frame this gives 800, then a
        // width of 426 and a height of 640.
        int idealCardHeight = (int) (mainFrame.getHeight() * 0.8f);
        float zoom = 0.8f;
        int idealCardWidth = (int) (idealCardHeight * 0.6666667f * zoom);
        // Height is scaled only after the width was computed from it, so width and height keep a
        // 2:3 ratio.
        idealCardHeight = (int) (idealCardHeight * zoom);
        ViewBounds cardContainerBounds = new ViewBounds(0, 0, idealCardWidth, idealCardHeight);
        cardContainer = viewFactory.newRelativeLayoutForCardContainer(cardContainerBounds);
        cardContainer.addView(viewFactory.newImageView(packInfo.getBestCard().getCardResourceId(), cardContainerBounds));
        cardFiller = new CardFiller(cardContainer, idealCardWidth, idealCardHeight,
                this, cardService.getClubDao(), mainActivity);
        cardFiller.fillCardContainer(packInfo.getBestCard(), cardService.hasTrueName(packInfo.getBestCard().playerId), null);
        cardFiller.setAlphaForCardViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Passes the whole view tree to ActivityUtils.unbindDrawablesOnStop when the fragment
        // detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Called once, after the last entry of cases, with every card collected across all packs.
     */
    public interface OnPackFinishListener {
        void onFinish(List<Card> cards);
    }

    /**
     * Single end callback used by addOnEndListener.
     */
    public interface OnEndAnimationListener {
        void onAnimationEnd(Animator animation);
    }
}
