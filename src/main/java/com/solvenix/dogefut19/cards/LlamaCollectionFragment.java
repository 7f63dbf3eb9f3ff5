/*
 * Runs the opening of a llama pack and shows the drawn card. On the first layout it reads the case
 * from the activity interface, draws a card, adds it to the inventory, charges the case price and
 * counts the opening. It then drops a llama image that swings; taps step the image up to the drawn
 * final level, and one more tap explodes it and reveals the card. The card's parts then fade in
 * one by one before the sell and save buttons appear. setActivityInterface must be called before
 * the view is laid out, and canBeBackPressed stays false from the draw until the card has landed.
 */
package com.solvenix.dogefut19.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.animation.Glider;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.LLamaDraw;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.OpenLlamaMission;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class LlamaCollectionFragment extends Fragment {

    /**
     * The next-pack button refuses to open another pack once the player count reaches this number.
     */
    public static final int CARD_LIMIT = 100000;

    protected StateService stateService;
    private CardService cardService;
    private View emiter;
    private View mPendulum;

    /**
     * Holds the swing sequence that startPendulumAnimation builds after the llama has dropped.
     */
    private AnimatorSet pendulumAnimation = new AnimatorSet();
    private Button nextPackButton;
    private Button sellButton;
    private Button saveButton;
    private ViewGroup cardContainer;

    private Card card;
    /**
     * Non-null when the pack comes from the player's own packs; that saved case is removed once
     * the draw is made.
     */
    private Integer myCaseId;
    /**
     * When true the case costs nothing and the next-pack button is never shown.
     */
    private boolean myPack;
    private Case aCase;
    private CaseOpenInterface activityInterface;
    private CardFiller cardFiller;

    /**
     * Current image level of the llama. It starts at 1 and rises by one per tap until it equals
     * finalUpgrade.
     */
    private int upgrade = 1;
    /**
     * Replaced by the level that comes with each draw.
     */
    private int finalUpgrade = 3;
    private ExplodeLlamaView explodeView;

    /**
     * Blocks a second landingAnimation while one is running; it is cleared when the set ends or is
     * cancelled.
     */
    private boolean animated;

    private OpenPackApplication application;

    /**
     * Set on the first tap of the next-pack button and cleared only by startOver, so the button
     * reacts once per draw.
     */
    private boolean nextClicked;

    protected ActivityUtils activityUtils;

    private MainActivity mainActivity;
    private Handler handlerParticle;
    /**
     * Ignores pendulum taps while a flip or the explosion runs. The explosion branch never clears
     * it, so later taps stay ignored.
     */
    private boolean actionInProgress = false;


    /**
     * Inventory slot returned for the drawn card; the sell button removes the card by this id.
     */
    private int inventoryId;

    private ViewGroup mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The casts assume the application is an OpenPackApplication and the host is a
        // MainActivity.
        this.mainView = (ViewGroup) inflater.inflate(R.layout.llama_collection_layout, container, false);
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        activityUtils = new ActivityUtils(getActivity());
        stateService = appManager.getStateService();
        cardService = appManager.getCardService();
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The draw starts only on a fresh creation; after a state restore no new draw is made.
        if (savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener is removed before drawing so the draw runs once, and the layout
                    // pass has already given the views their sizes.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);

                    showDraw();
                }
            });

        }
    }


    /**
     * Reads the case data from activityInterface, which must already be set, then looks up the
     * views and begins the draw.
     */
    private void showDraw() {
        myCaseId = activityInterface.getMyCaseId();
        myPack = activityInterface.isMyItemsPack();
        aCase = activityInterface.getCase();

        mPendulum = mainView.findViewById(R.id.pendulum);
        nextPackButton = (Button) mainView.findViewById(R.id.goto_next_pack);
        sellButton = (Button) mainView.findViewById(R.id.sell_button);
        explodeView = (ExplodeLlamaView) mainView.findViewById(R.id.explode_view);
        saveButton = (Button) mainView.findViewById(R.id.save_button);
        cardContainer = (ViewGroup) mainView.findViewById(R.id.card_container);


        emiter = mainView.findViewById(R.id.emiter);

        startOver();
    }

    /**
     * Packs from the player's own stock are free.
     */
    private int getCasePrice() {
        if (myPack) return 0;
        return aCase.getPrice();
    }

    /**
     * Resets the buttons, then makes the draw and applies its effects: inventory, coin charge,
     * mission and llama counters, and removal of the saved case.
     */
    public void startOver() {
        canBeBackPressed = false;


        hideDecisionButtons();
        nextPackButton.setVisibility(View.GONE);
        cardContainer.setVisibility(View.INVISIBLE);

        nextClicked = false;


        nextPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextClicked) {
                    return;
                }
                nextClicked = true;


                // A failed check only shows a toast, and because nextClicked stays set the button
                // does nothing more.
                if (mainActivity.getCoins() < getCasePrice()) {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();

                } else if (cardService.getPlayersCount() >= CARD_LIMIT) {
                    Toast.makeText(mainActivity.getApplicationContext(),
                            mainActivity.getString(R.string.card_limit_exceeded, CARD_LIMIT), Toast.LENGTH_SHORT).show();

                } else {
                    mainActivity.gotoOpenLlamaPack(null, aCase, false);
                }
            }
        });

        LLamaDraw draw = cardService.generateLlamaDraw(aCase);
        this.card = draw.card;
        this.finalUpgrade = draw.finalUpgrade;

        // The card goes into the inventory as soon as it is drawn; selling later removes it again.
        this.inventoryId = cardService.addToInventory(card);

        // Adding a negative amount charges the price, which is 0 for the player's own packs.
        mainActivity.addCoins(-getCasePrice());

        mainActivity.updateCoinsMenuItem();

        MissionManager.increaseMissionCount(mainActivity.getStateService(), OpenLlamaMission.class);
        stateService.increaseOpenedLlamaCount();

        if (myCaseId != null) {
            mainActivity.getAppManager().getMyPacksDao().removeCase(myCaseId);
        }

        // These sizes are only non-zero because startOver runs after layout, from the global
        // layout listener.
        int w = cardContainer.getWidth();
        int h = cardContainer.getHeight();
        cardContainer.setBackgroundResource(card.getCardResourceId());

        cardFiller = new CardFiller(cardContainer, w, h, this, cardService.getClubDao(), mainActivity);
        cardFiller.fillCardContainer(card, cardService.hasTrueName(card.playerId), null);
        cardFiller.setAlphaForCardViews();

        start();
    }

    private void hideDecisionButtons() {
        sellButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }

    private void showNavigateButtons() {
        if (!myPack) {
            nextPackButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The drawable ids are used only when withParticles is true; the only call in this class
     * passes false with zeros.
     */
    public void landingAnimation(final boolean withParticles, int drawable1, int drawable2) {
        if (animated) return;
        animated = true;
        AnimatorSet s = new AnimatorSet();

        // Kept in a field so onStop can drop a particle burst that is still pending.
        handlerParticle = new Handler();
        if (withParticles) {
            handlerParticle.postDelayed(new Runnable() {
                public void run() {
                    showParticle(R.id.emiter1, drawable1);
                    showParticle(R.id.emiter2, drawable2);
                }
            }, 3000);
        }


        // With particles, c moves the photo to 3100 ms, the name to 4100 ms, and the stats and
        // overall to 4300 ms, so the set ends at 5100 ms; the bursts fire at 3000 ms.
        int c = 0;
        if (withParticles) {
            c = 2000;
        }
        // Without particles: position and flag at 100 ms, club at 1100, photo at 1100, name at
        // 2100, stats and overall at 2300. Each lasts 800 ms, so all are done by 3100 ms.
        AnimatorSet positionAnim = getAnimatorSet(800, cardFiller.positionView, 100 );
        AnimatorSet flagAnim = getAnimatorSet(800, cardFiller.flagView, 100 );
        AnimatorSet clubAnim = getAnimatorSet(800, cardFiller.clubView, 100 + 1000);
        AnimatorSet photoAnim = getAnimatorSet(800, cardFiller.photoView, 100 + 1000 + c );
        AnimatorSet nameAnim = getAnimatorSet(800, cardFiller.playerNameView, 100 + 2000 + c );
        AnimatorSet statsAnim = getAnimatorSet(800, cardFiller.attContainer, 100 + 2200 + c );
        AnimatorSet overallAnim = getAnimatorSet(800, cardFiller.overallView, 100 + 2200 + c);

        s.playTogether(positionAnim, flagAnim, photoAnim, clubAnim, nameAnim, statsAnim, overallAnim);
        s.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The set can end after the fragment has been removed, when mainActivity and the
                // views must not be used.
                if (!isAdded()) return;

                canBeBackPressed = true;

                sellButton.setVisibility(View.VISIBLE);
                // The sell label shows the card's price formatted with a trailing SC.
                int cardPrice = cardService.getCardPrice(card);
                sellButton.setText(mainActivity.getString(R.string.sell) +
                        " (" + ActivityUtils.formatPrice(cardPrice) + " SC)");
                saveButton.setVisibility(View.VISIBLE);


                sellButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDecisionButtons();
                        showNavigateButtons();
                        // Selling credits the card price, takes the card out of the inventory and
                        // clears the card views and background.
                        mainActivity.addCoins(cardService.getCardPrice(card));
                        mainActivity.updateCoinsMenuItem();

                        cardService.removeFromInventory(inventoryId);
                        cardContainer.removeAllViews();
                        cardContainer.setBackgroundDrawable(null);
                    }
                });

                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDecisionButtons();
                        showNavigateButtons();
                    }
                });

                animated = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animated = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        s.start();
    }


    /**
     * Starts true and is set false by startOver, so back stays blocked until the landing animation
     * finishes.
     */
    private boolean canBeBackPressed = true;

    public boolean getCanBeBackPressed() {
        return canBeBackPressed;
    }


    @Override
    public void onStop() {
        if (handlerParticle != null) {
            // Drops any burst still queued by landingAnimation so it cannot run after the fragment
            // stops.
            handlerParticle.removeCallbacksAndMessages(null);
        }

        super.onStop();
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    @NonNull
    private AnimatorSet getAnimatorSet(int duration, View view, int delay) {
        AnimatorSet playerDataSet = new AnimatorSet();
        playerDataSet.playTogether(Glider.glide((float) duration, ObjectAnimator.ofFloat(view, "scaleX", 3f, 1)),
                Glider.glide((float) duration, ObjectAnimator.ofFloat(view, "scaleY", 3f, 1)),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1f)
        );
        playerDataSet.setDuration(duration);
        playerDataSet.setStartDelay(delay);
        playerDataSet.setInterpolator(new AccelerateInterpolator());
        return playerDataSet;
    }


    /**
     * Fires a single burst of 100 particles, each living 4000 ms, from the view with the given id.
     */
    private ParticleSystem showParticle(int emiterId, int drawableId) {

        ParticleSystem ps = new ParticleSystem(mainActivity, 100, drawableId, 4000);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(300, new AccelerateInterpolator());
        ps.oneShot(mainView.findViewById(emiterId), 100);

        return ps;

    }

    /**
     * Drops the llama from one height above its place with a bouncing curve, taking 1500 ms after
     * a 500 ms delay. When it lands it prepares the explosion image, enables taps and starts the
     * swing.
     */
    private void start() {

        mPendulum.setTranslationY(-mPendulum.getHeight());
        mPendulum.setVisibility(View.VISIBLE);

        Bitmap bitmap = activityUtils.getPngBitmapFromAsset("llamas", getLamaVersion(upgrade));

        mPendulum.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

        ViewTreeObserver observer = mPendulum.getViewTreeObserver();

        // Pivoting at the top centre makes the rotation swing the llama from its top edge.
        mPendulum.setPivotY(0);
        mPendulum.setPivotX(mPendulum.getMeasuredWidth() / 2);

        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("translationY", -mPendulum.getHeight(), 0);
        ObjectAnimator rotationAnimation = ObjectAnimator.ofPropertyValuesHolder(mPendulum, valuesHolder);
        rotationAnimation.setInterpolator(new BounceInterpolator());
        rotationAnimation.setDuration(1500);
        rotationAnimation.setStartDelay(500);
        rotationAnimation.start();

        rotationAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                initOldExplodeView(explodeView.getWidth(), explodeView.getHeight());
                mPendulum.setOnClickListener(createExplodeClickListener());
                startPendulumAnimation();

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
     * The swing amplitude shrinks by 0.6 each half swing: 0→-5, -5→5, 5→-3, -3→3, 3→-1.8 and so
     * on. That makes 21 animators of 1000 ms, about 21 s in all.
     */
    private void startPendulumAnimation() {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(getPendulumAnimator(0, -5));

        float next = 5;

        for (int i = 0; i < 10; i++) {
            float d = next * 0.6f;
            animatorList.add(getPendulumAnimator(-next, next));
            animatorList.add(getPendulumAnimator(next, -d));
            next = d;
        }

        pendulumAnimation.playSequentially(animatorList);
        pendulumAnimation.start();
    }


    /**
     * The explosion uses the image of the final level, scaled to the explode view's size.
     */
    private void initOldExplodeView(int width, int height) {
        Bitmap bitmap = Bitmap.createScaledBitmap(new ActivityUtils(mainActivity).getPngBitmapFromAsset("llamas", getLamaVersion(finalUpgrade)), width, height, false);
        explodeView.init(0, 0, bitmap);
    }

    @NonNull
    private ObjectAnimator getPendulumAnimator(float from, float to) {
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("rotation", from, to);
        ObjectAnimator rotationAnimation1 = ObjectAnimator.ofPropertyValuesHolder(mPendulum, valuesHolder1);
        rotationAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimation1.setDuration(1000);
        return rotationAnimation1;
    }


    /**
     * Below finalUpgrade a tap flips the llama to the next level's image; at finalUpgrade it
     * explodes the llama and reveals the card.
     */
    private View.OnClickListener createExplodeClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (actionInProgress) return;

                // With finalUpgrade 3, the first two taps raise upgrade to 2 and 3 and the third
                // tap explodes.
                if (upgrade < finalUpgrade) {
                    actionInProgress = true;

                    upgrade++;

                    final Bitmap bitmap = activityUtils.getPngBitmapFromAsset("llamas", getLamaVersion(upgrade));

                    emitSnow();

                    // The flip turns the llama edge-on to 270° over 900 ms, swaps the image, jumps
                    // to -90° and turns back to 0° in 300 ms. withLayer and withEndAction need API
                    // 16, so older devices only swap the image.
                    if (Build.VERSION.SDK_INT > 15) {
                        float scale = mainActivity.getResources().getDisplayMetrics().density;


                        // A far camera scaled by screen density keeps the Y rotation from
                        // distorting the view heavily.
                        v.setCameraDistance(8000 * scale);

                        mPendulum.animate().withLayer()
                                .rotationY(270).setDuration(900).withEndAction(new Runnable() {
                            public void run() {
                                mPendulum.setBackgroundDrawable(new BitmapDrawable(mainActivity.getResources(), bitmap));

                                if (Build.VERSION.SDK_INT > 15) {
                                    mPendulum.setRotationY(-90);
                                    ViewPropertyAnimator animator = mPendulum
                                            .animate()
                                            .withLayer()
                                            .rotationY(0)
                                            .setDuration(300);
                                    animator.setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // Clearing the flag after the second half of the flip
                                            // lets the next tap through.
                                            actionInProgress = false;
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    });
                                    animator.start();
                                }
                            }
                        }).start();
                    } else {
                        mPendulum.setBackgroundDrawable(new BitmapDrawable(mainActivity.getResources(), bitmap));
                        actionInProgress = false;
                    }


                    Toast.makeText(mainActivity, "Upgrade!", Toast.LENGTH_SHORT).show();

                } else {
                    actionInProgress = true;
                    explodeView.setVisibility(View.VISIBLE);
                    // Each step is posted to the UI queue, so the explode view is visible before
                    // the llama is hidden and the card setup runs on a later pass.
                    explodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            mPendulum.setVisibility(View.GONE);

                            mPendulum.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The card starts at zero scale and grows to full size while
                                    // spinning 720° over 1000 ms.
                                    cardContainer.setScaleX(0f);
                                    cardContainer.setScaleY(0f);
                                    cardContainer.setVisibility(View.VISIBLE);


                                    explodeView.explode(explodeView.getWidth() / 2, explodeView.getHeight() / 2);

                                    ObjectAnimator animatorCardX = ObjectAnimator.ofFloat(cardContainer, "scaleX", 0f, 1);
                                    ObjectAnimator animatorCardY = ObjectAnimator.ofFloat(cardContainer, "scaleY", 0f, 1);

                                    ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(cardContainer, "rotation", 0, 720);
                                    AnimatorSet s = new AnimatorSet();
                                    s.setDuration(1000);
                                    s.playTogether(animatorCardX, animatorCardY, animatorRotate);

                                    s.start();

                                    s.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // The card parts fade in without particles once the
                                            // card has spun in.
                                            landingAnimation(false, 0, 0);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });

                                }
                            });
                        }
                    });

                }
            }
        };
    }


    private void emitSnow() {

        ParticleSystem ps = new ParticleSystem(mainActivity, 600, R.drawable.star_white, 2400);
        ps.setScaleRange(0.7f, 1.3f);

        ps.setSpeedModuleAndAngleRange(0.07f, 0.36f, 0, 360);
        ps.setRotationSpeedRange(90, 180);
        ps.setAcceleration(0.00035f, 90);

        ps.setFadeOut(200, new LinearInterpolator());

        ps.emit(emiter, 500, 2000);
    }

    /**
     * Maps the case code and level to an asset name: llama1 keeps the level, llama2 adds 3 and any
     * other code adds 6. For example, llama2 at level 2 gives llama5, and another code at level 3
     * gives llama9.
     */
    private String getLamaVersion(int upgrade) {
        int s = -1;
        switch (aCase.code) {
            case "llama1":
                s = 0;
                break;

            case "llama2":
                s = 1;
                break;

        }
        String v;
        switch (s) {
            case 0:
                v = "llama" + upgrade;
                break;

            case 1:
                v = "llama" + (3 + upgrade);
                break;

            default:
                v = "llama" + (6 + upgrade);
        }

        return v;

    }

    public void onBackPressed() {
        activityInterface.onBackPressed(mainActivity);
    }

    /**
     * Must be set before the first layout, because showDraw reads the case from it.
     */
    public void setActivityInterface(CaseOpenInterface activityInterface) {
        this.activityInterface = activityInterface;
    }
}
