/*
 * Runs one upgrade attempt for the card stored in mainActivity.upgraderItem. Once the layout is
 * measured, showDraw fetches the offered proposals, shows one multiplier button per proposal and
 * previews the selected target card and its price. Pressing the upgrade button locks the screen,
 * decides success straight away and starts a once-per-second Handler countdown. When the countdown
 * ends, the inventory is updated, a result animation and message appear, and after a success a
 * button may chain another upgrade of the new card. onStop and onStart pause and resume that
 * countdown through the shared handlerTick, tickRunnable and secondsLeft fields.
 */
package com.solvenix.dogefut19.upgrader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.PriceDao;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.UpgraderMission;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.Map;

import jp.wasabeef.blurry.Blurry;

public class UpgraderDrawFragment extends Fragment {

    private AppManager appManager;
    /**
     * Proposals keyed by button index 0 to 4, in the order button15, button2, button4, button5,
     * button7; a missing key hides that button.
     */
    private Map<Integer, UpgradeProposalCreator.UpgradeProposal> upgradeProposals;
    private LayoutInflater inflater;
    private Button button15;
    private Button button2;
    private Button button4;
    private Button button5;
    private Button button7;
    private ViewGroup container;
    /**
     * Index of the selected proposal, compared against 0 to 4 in initButtonsColors to colour the
     * selected button green.
     */
    private Integer currentIndex;
    /**
     * Set when the upgrade starts and never cleared, so later presses of the upgrade button or any
     * multiplier button are ignored.
     */
    private boolean clicked = false;
    private MainActivity mainActivity;
    private TextView newSkinPriceTextView;
    private UpgradeProposalCreator.UpgradeProposal currentProposal;
    private ViewGroup newSkinView;
    /**
     * Counts 3, 2, 1 on screen, reaches 0 on the result tick and -1 on the final message tick;
     * onStart resumes only while it is still 0 or above.
     */
    private int secondsLeft = 3;
    /**
     * Kept as fields so onStop can cancel pending ticks and onStart can post the same runnable
     * again.
     */
    private Handler handlerTick;
    private Runnable tickRunnable;
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are later looked up through this parent container rather than the inflated root,
        // so the layout must already be attached when showDraw runs.
        this.container = container;
        this.inflater = inflater;

        mainView =
            (ViewGroup) inflater.inflate(R.layout.upgrader_draw_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();

        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics
            .setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A non-null bundle means the fragment is being restored, and then no draw is started.
        if (bundle == null) {
            ViewTreeObserver vto = mainView.getViewTreeObserver();

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed before showDraw so repeated layout passes do not
                    // rebuild the proposals and buttons again.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    showDraw();
                }
            });
        }
    }

    public void showDraw() {
        final ViewGroup viewGroup = (ViewGroup) container.findViewById(R.id.old_skin);
        final InventoryCard inventoryItem = mainActivity.upgraderItem;
        // Posted so the card is drawn only after the slot has a measured height, which initSkin
        // uses as the card size.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                initSkin(viewGroup, inventoryItem, viewGroup.getHeight());
            }
        });

        final UpgradeProposalCreator upgradeProposalCreator = new UpgradeProposalCreator(mainActivity.rand,
            appManager.getCardDao(),
            appManager.getPriceDao(), inventoryItem.card.cardType);
        upgradeProposals = upgradeProposalCreator.getProposals(inventoryItem);

        button15 = (Button) container.findViewById(R.id.upgrader_x15);
        button2 = (Button) container.findViewById(R.id.upgrader_x2);
        button4 = (Button) container.findViewById(R.id.upgrader_x4);
        button5 = (Button) container.findViewById(R.id.upgrader_x5);
        button7 = (Button) container.findViewById(R.id.upgrader_x7);

        // Buttons are set up in index order, so the first index with a proposal becomes the
        // default selection when currentProposal is still null.
        initButton(button15, 0);
        initButton(button2, 1);
        initButton(button4, 2);
        initButton(button5, 3);
        initButton(button7, 4);

        button15.setOnClickListener(
            createOnClickListenerForMuliplierButton(button15, 0));
        button2.setOnClickListener(
            createOnClickListenerForMuliplierButton(button2, 1));
        button4.setOnClickListener(
            createOnClickListenerForMuliplierButton(button4, 2));
        button5.setOnClickListener(
            createOnClickListenerForMuliplierButton(button5, 3));
        button7.setOnClickListener(
            createOnClickListenerForMuliplierButton(button7, 4));

        PriceDao priceDao = appManager.getPriceDao();
        newSkinPriceTextView = (TextView) container.findViewById(R.id.new_skin_price);
        // Depends on initButton having chosen a default proposal.
        newSkinPriceTextView.setText(priceDao.getCardPrice(currentProposal.proposalItem.card) + " Coins");

        ((TextView) container.findViewById(R.id.old_skin_price)).setText(priceDao.getCardPrice(inventoryItem.card) + " Coins");

        newSkinView = (ViewGroup) container.findViewById(R.id.new_skin);

        newSkinView.post(new Runnable() {
            @Override
            public void run() {
                initSkin(newSkinView, currentProposal.proposalItem, newSkinView.getHeight());
            }
        });
        initButtonsColors();

        container.findViewById(R.id.upgrade_skin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }
                clicked = true;
                // This local mainView is the main_frame view found in the container, not the
                // mainView field; the overlays below are added to it.
                final ViewGroup mainView = (ViewGroup) container.findViewById(R.id.main_frame);

                container.findViewById(R.id.new_card_text_view).setVisibility(View.GONE);
                container.findViewById(R.id.old_card_text_view).setVisibility(View.GONE);

                // Blurs main_frame with radius 25 behind the countdown and result views.
                Blurry.with(mainActivity).radius(25).onto(mainView);

                // The outcome is fixed now, at click time; the countdown only delays showing it
                // and updating the inventory.
                final boolean success = upgradeProposalCreator.upgrade(currentProposal.multiplier);

                final ProgressBar progressBar = getProgressBar();

                mainView.addView(progressBar);

                final TextView textView = getTextViewForCounter(mainView);

                mainView.addView(textView);

                // Timeline after the click: 3 is shown, then 2 after one second, 1 after two, the
                // result view after three, and the message after four.
                handlerTick = new Handler();
                tickRunnable = new Runnable() {
                    public void run() {
                        secondsLeft--;
                        // Result tick: the spinner and counter are hidden and the inventory
                        // changes.
                        if (secondsLeft == 0) {

                            progressBar.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);

                            if (success) {
                                // The old card is removed in both branches; only a success adds
                                // the proposed card and stores the inventory id it was given.
                                appManager.getCardService().removeFromInventory(inventoryItem);

                                currentProposal.proposalItem.inventoryId =
                                    appManager.getCardService()
                                        .addToInventory(currentProposal.proposalItem.card);
                                mainActivity.checkAchivements();
                            } else {
                                appManager.getCardService().removeFromInventory(inventoryItem);
                            }

                            View view;
                            if (success) {
                                view = getSkinImageView(mainView, currentProposal.proposalItem);
                            } else {
                                view = getCrossImageView(mainView);
                            }
                            mainView.addView(view);

                            // Grows the result view from 45% to full size while fading it in, over
                            // 500 ms.
                            AnimatorSet animatorSet = new AnimatorSet();
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.45f, 1f);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.45f, 1f);
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                            animatorSet.playTogether(scaleX, scaleY, alpha);
                            animatorSet.setDuration(500);

                            animatorSet.start();

                        } else if (secondsLeft < 0) {
                            TextView textView = getTextViewForUpgradeResult(mainView, !success);

                            mainView.addView(textView);

                            if (success) {
                                MissionManager
                                    .increaseMissionCount(appManager.getStateService(), UpgraderMission.class);

                                // A fresh creator, still built with the original card's type, is
                                // only used to check whether the new card can be upgraded again.
                                UpgradeProposalCreator
                                        upgradeProposalCreator = new UpgradeProposalCreator(mainActivity.rand,
                                        appManager.getCardDao(), appManager.getPriceDao(),
                                        inventoryItem.card.cardType);

                                if (!upgradeProposalCreator.getProposals(currentProposal.proposalItem).isEmpty()) {
                                    // Hitting this button stores the new card as the upgrade item
                                    // and opens the upgrade screen again.
                                    Button button = getOnceMoreButton(mainView);
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mainActivity.upgraderItem = currentProposal.proposalItem;
                                            mainActivity.gotoUpgraderDraw();
                                        }
                                    });
                                    mainView.addView(button);
                                }
                            }

                            // Returning without posting again ends the countdown; secondsLeft
                            // stays at -1, so onStart does not restart it.
                            return;
                        } else {
                            textView.setText(String.valueOf(secondsLeft));
                        }

                        // Schedules the next tick in one second for every tick except the final
                        // one.
                        handlerTick.postDelayed(this, 1000);
                    }
                };
                handlerTick.postDelayed(tickRunnable, 1000);
            }
        });
    }

    @NonNull
    private ImageView getCrossImageView(ViewGroup mainView) {
        ImageView view = new ImageView(mainActivity);
        // Square side is a quarter of the frame width, for example 1080 px wide gives 270 px.
        int cardResultSize = mainView.getWidth() / 4;
        RelativeLayout.LayoutParams relLayoutParams =
            new RelativeLayout.LayoutParams(cardResultSize, cardResultSize);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        view.setLayoutParams(relLayoutParams);
        view.setImageResource(R.drawable.red_cross);
        // Starts transparent so it stays hidden until the animator fades it in.
        view.setAlpha(0f);
        return view;
    }

    @NonNull
    private RelativeLayout getSkinImageView(ViewGroup mainView, InventoryCard proposalItem) {
        RelativeLayout view = new RelativeLayout(mainActivity);
        int cardResultSize = mainView.getWidth() / 3;
        RelativeLayout.LayoutParams relLayoutParams =
            new RelativeLayout.LayoutParams(cardResultSize, cardResultSize);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        view.setLayoutParams(relLayoutParams);
        initSkin(view, proposalItem, cardResultSize);
        return view;
    }

    @NonNull
    private ProgressBar getProgressBar() {
        ProgressBar pBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        pBar.setLayoutParams(par);

        pBar.setIndeterminate(true);
        pBar.setVisibility(View.VISIBLE);
        return pBar;
    }

    @NonNull
    private Button getOnceMoreButton(View mainView) {
        Button button = new Button(mainActivity);

        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        button.setText(R.string.once_more);
        button.setBackgroundResource(R.drawable.custom_button_green);

        int pixelPadding = new ActivityUtils(mainActivity).dpToPixel(8);


        button.setPadding(pixelPadding, 0, pixelPadding, 0);

        // Bottom margin is a twentieth of the frame height, for example 1920 px gives 96 px.
        layoutParams.setMargins(0, 0, 0, mainView.getHeight() / 20);

        button.setLayoutParams(layoutParams);

        return button;
    }

    @NonNull
    private TextView getTextViewForCounter(ViewGroup mainView) {
        TextView textView = new TextView(mainActivity);
        // Text size in pixels is a sixteenth of the frame width; integer division gives 67 px for
        // 1080 px.
        int textSize = mainView.getWidth() / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(String.valueOf(secondsLeft));

        return textView;
    }

    @NonNull
    private TextView getTextViewForUpgradeResult(ViewGroup mainView, boolean failed) {
        TextView textView = new TextView(mainActivity);
        int textSize = mainView.getWidth() / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // Top margin is two thirds of the frame height, for example 1920 px gives 1280;
        // multiplying first avoids losing the remainder.
        layoutParams.setMargins(0, mainView.getHeight() * 2 / 3, 0, 0);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(failed ? R.string.you_failed_your_upgrade : R.string.skin_has_been_upgraded);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    /**
     * Each listener selects the proposal at idx, recolours the buttons and redraws the preview
     * card and its price, doing nothing once the upgrade has started.
     */
    private View.OnClickListener createOnClickListenerForMuliplierButton(final Button button, final int idx) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }
                currentProposal = upgradeProposals.get(idx);
                currentIndex = idx;
                initButtonsColors();

                initSkin(newSkinView, currentProposal.proposalItem, newSkinView.getHeight());

                newSkinPriceTextView.setText(appManager.getPriceDao().getCardPrice(currentProposal.proposalItem.card) +
                    " Coins");
            }
        };
    }

    /**
     * Marks the selected multiplier button green and every other button orange.
     */
    private void initButtonsColors() {
        button15.setBackgroundResource(
            currentIndex == 0 ? R.drawable.custom_button_green
                : R.drawable.custom_button_orange);
        button2.setBackgroundResource(
            currentIndex == 1 ? R.drawable.custom_button_green
                : R.drawable.custom_button_orange);
        button4.setBackgroundResource(
            currentIndex == 2 ? R.drawable.custom_button_green
                : R.drawable.custom_button_orange);
        button5.setBackgroundResource(
            currentIndex == 3 ? R.drawable.custom_button_green
                : R.drawable.custom_button_orange);
        button7.setBackgroundResource(
            currentIndex == 4 ? R.drawable.custom_button_green
                : R.drawable.custom_button_orange);
    }

    /**
     * Hides the button when no proposal exists for idx; otherwise labels it and takes it as the
     * default if nothing is selected yet.
     */
    private void initButton(final Button button, int idx) {
        if (!upgradeProposals.containsKey(idx)) {
            button.setVisibility(View.GONE);
        } else {
            UpgradeProposalCreator.UpgradeProposal upgradeProposal = upgradeProposals.get(idx);
            button.setText(convertMultiplierToNumericStr(upgradeProposal.multiplier));
            if (currentProposal == null) {
                currentIndex = idx;
                currentProposal = upgradeProposal;
            }
        }
    }

    /**
     * Integer division truncates the label: a multiplier of 200 gives 50%, and 300 gives 33%. A
     * multiplier of 0 would throw ArithmeticException.
     */
    private String convertMultiplierToNumericStr(int multiplier) {
        return (10000 / multiplier) + "%";
    }

    private void initSkin(ViewGroup viewGroup, InventoryCard inventoryItem, int size) {
        // Clearing the slot first keeps cards from piling up when the preview is redrawn after a
        // multiplier change.
        viewGroup.removeAllViews();
        CardGridFiller.showInView(appManager.getCardService(), this, viewGroup, inventoryItem.card, size, size, mainActivity);
    }

    @Override
    public void onStop() {
        if (handlerTick != null) {
            // Passing null removes every pending tick, which pauses the countdown without changing
            // secondsLeft.
            handlerTick.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the fragment stops before the first tick, secondsLeft is still 3, so the countdown
        // starts again from 3.
        if (handlerTick != null && secondsLeft >= 0) {
            // Continues a countdown that onStop interrupted before the result was shown.
            handlerTick.postDelayed(tickRunnable, 1000);
        }
    }

    @Override public void onDetach() {
        // Releases the drawables held by the inflated view tree when the fragment leaves its
        // activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
