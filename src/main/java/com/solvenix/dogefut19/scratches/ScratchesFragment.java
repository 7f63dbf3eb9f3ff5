/*
 * Runs a 3x3 scratch-card game. The player scratches cells of a ScratchingView overlay to reveal
 * cards drawn by ScratchGame, and three matching reveals win that card outright. After the first
 * layout pass, initFragment charges for the case and builds one hidden card panel per cell. A
 * first-touch listener then shows the panel under a touched cell and starts polling how much of it
 * has been scratched. After three cells, a revealed pair can buy a fourth cell; otherwise the
 * result dialog adds either the matched card or the game's guaranteed card to the inventory, with
 * all polling run on three Handlers that onStop clears.
 */
package com.solvenix.dogefut19.scratches;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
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
import com.solvenix.dogefut19.cards.CaseOpenInterface;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.OpenPackMission;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScratchesFragment extends Fragment {

    /**
     * Delay in milliseconds before each check of a scratched ratio, used by both polling loops.
     */
    final int CHECK_PERCENTAGE_RATIO = 400;
    private MainActivity mainActivity;
    private CardService cardService;
    private AppManager appManager;

    /**
     * The grid poll, the guarantee dialog poll and the delayed result dialog each get their own
     * handler, and onStop clears all three queues.
     */
    final Handler handler = new Handler();
    final Handler handlerDialog = new Handler();
    final Handler handlerShowDialog = new Handler();

    private ViewGroup mainView;
    private ScratchingView scratchingView;
    /**
     * Card panels in row-major order, index x + 3 * y, filled by initFragment; the touch and
     * polling code look them up by cell.
     */
    private List<View> images;
    /**
     * Panels already revealed, so a second first-touch on the same cell is refused. usedIndexes
     * holds the same cells as grid indexes in reveal order, and its size decides when the round
     * ends.
     */
    final Set<View> usedImages = new HashSet<>();
    List<Integer> usedIndexes = new ArrayList<>();
    /**
     * The nine drawn cards in the same row-major order as images; empty until initFragment runs.
     */
    List<InventoryCard> inventoryItems;
    /**
     * Cell of the most recent first touch, read by the pending poll in checkIfScratched.
     */
    private int lastX;
    private int lastY;
    private ScratchGame scratchGame;
    private LayoutInflater inflater;
    private View container;

    private CaseOpenInterface activityInterface;

    public ScratchesFragment() {
        inventoryItems = new ArrayList<>();
        this.images = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The host must be MainActivity and its application context OpenPackApplication, or these
        // casts throw ClassCastException.
        mainActivity = (MainActivity) getActivity();
        appManager = ((OpenPackApplication) mainActivity.getApplicationContext()).getAppManager();
        cardService = appManager.getCardService();
        mainView = (ViewGroup) inflater.inflate(R.layout.scratches_layout, container, false);
        scratchingView = mainView.findViewById(R.id.draw);
        scratchingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ScratchingView draw_back = mainView.findViewById(R.id.draw_back);
        draw_back.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Painting is disabled on the back copy, which only displays the same bitmap split into
        // the same 3 by 3 grid.
        draw_back.setPaintingDisabled(true);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inScaled false the drawable is decoded at its pixel size without density scaling,
        // and both views receive that same bitmap.
        opt.inScaled=false;

        Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.cases_scratches, opt);
        scratchingView.setBitmap(bitmap, 3, 3);
        draw_back.setBitmap(bitmap, 3, 3);

        // Installs the first-touch listener for the first round; later rounds reinstall it through
        // waitForNextScratch or a bought additional chance.
        nextScratch();

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null /* class override */);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation sets up the grid; with a saved state initFragment does not run, so
        // the case is not charged again and no panels are built.
        if (savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so initFragment runs once, on the first layout
                    // pass, when scratchingView's box size and offsets are read for panel
                    // placement.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    initFragment();
                }
            });
        }
    }

    private void initFragment() {
        int boxWidth = scratchingView.boxWidth;

        // An owned case is removed from the saved packs; otherwise the case price is subtracted
        // from the coins.
        if (activityInterface.isMyItemsPack()) {
            mainActivity.getAppManager().getMyPacksDao().removeCase(activityInterface.getMyCaseId());
        } else {
            mainActivity.addCoins(-activityInterface.getCase().getPrice());
            mainActivity.updateCoinsMenuItem();
        }

        scratchGame = new ScratchGame(activityInterface.getCase());
        // The result must hold at least nine cards, because the loop below reads indexes x + 3 * y
        // up to 8.
        inventoryItems = scratchGame.draw(cardService.getCardDao(), mainActivity.rand);


        for (int pixelY = 0; pixelY < 3; pixelY++) {
            for (int pixelX = 0; pixelX < 3; pixelX++) {

                RelativeLayout scratchPanel = new RelativeLayout(mainActivity);
                RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(boxWidth, boxWidth);
                // Each panel is boxWidth square and placed by margins at its cell's left and top
                // offsets taken from scratchingView.
                panelLayoutParams.setMargins(scratchingView.getLeftBox(pixelX), scratchingView.getTopBox(pixelY), 0, 0);
                scratchPanel.setLayoutParams(panelLayoutParams);

                InventoryCard inventoryCard = inventoryItems.get(pixelX + 3 * pixelY);
                // Panels stay hidden until their cell is first touched, or until showAllSkins
                // shows them all at once.
                scratchPanel.setVisibility(View.GONE);
                scratchPanel.setBackgroundColor(Color.parseColor("#ff191a1c"));

                CardGridFiller.showInView(cardService, this, scratchPanel, inventoryCard.card, boxWidth, boxWidth, mainActivity);
                images.add(scratchPanel);
                // Inserted at child index 1 to 9 in cell order, right after the first child, so
                // children that follow in the layout draw above the panels until checkIfScratched
                // raises one.
                mainView.addView(scratchPanel, pixelX + 3 * pixelY + 1);
            }
        }
    }

    private void setupOnFirstTouchListener() {
        scratchingView.setOnFirstTouchListener(new ScratchingView.OnFirstTouchListener() {
            // Accepts a cell the first time it is touched: records it, shows its panel and starts
            // polling. It returns false for a cell that is already revealed.
            @Override
            public boolean onFirstTouch(int x, int y) {
                lastX = x;
                lastY = y;
                // x and y are cell coordinates, so, for example, cell (2, 1) maps to panel 2 + 3 *
                // 1 = 5.
                View imgView = images.get(x + 3 * y);

                if (usedImages.contains(imgView) == false) {
                    usedImages.add(imgView);
                    usedIndexes.add(x + 3 * y);

                    imgView.setVisibility(View.VISIBLE);
                    checkIfScratched();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Each new round only reinstalls the first-touch listener.
     */
    private void nextScratch() {
        Log.i("smok", "Next Scratch");
        setupOnFirstTouchListener();
    }

    /**
     * Polls the scratched ratio of the last touched cell every CHECK_PERCENTAGE_RATIO ms until it
     * exceeds 40, then raises and animates that cell's panel.
     */
    private void checkIfScratched() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float ratio = scratchingView.getScratchedRatio(lastX, lastY, 4);

                Log.i("smok", "check prec main" + ratio);
                if (ratio > 40) {
                    final View imageView = images.get(lastX + 3 * lastY);
                    // Removing and re-adding the panel makes it the last child of mainView, so it
                    // draws above every sibling while it animates.
                    mainView.removeView(imageView);
                    mainView.addView(imageView);

                    ScratchesFragment.createTadaAnimatorSetAndStart(imageView).addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The third revealed cell ends the round, and a fourth cell, which
                            // only exists after a bought additional chance, ends it too. After the
                            // first or second cell the grid waits for the next scratch.
                            if (usedIndexes.size() == 3 || usedIndexes.size() == 4) {
                                showProperDialog();
                            } else {
                                waitForNextScratch();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    // Not scratched enough yet, so this same Runnable is reposted for another
                    // check.
                    handler.postDelayed(this, CHECK_PERCENTAGE_RATIO);
                }
            }
        }, CHECK_PERCENTAGE_RATIO);
    }

    private void showProperDialog() {
        // The additional chance is offered only after three cells showing exactly two distinct
        // cards, a pair plus one other: A, A, B counts {A=2, B=1}, size 2. A, A, A (size 1), A, B,
        // C (size 3) and any fourth cell go straight to the result.
        final boolean maybeAdditionalChance = getShownItems().size() == 2 && usedIndexes.size() == 3;

        // Without the offer, all panels are revealed and the overlay removed at once, and the
        // result dialog follows one second later.
        if (!maybeAdditionalChance) {
            showAllSkins();
        }

        handlerShowDialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(maybeAdditionalChance);
            }
        }, 1000);
    }

    /**
     * Removes the scratch overlay from mainView, releases its drawables and shows all nine panels;
     * after this the grid can no longer be scratched.
     */
    private void showAllSkins() {
        mainView.removeView(scratchingView);
        ActivityUtils.unbindDrawables(scratchingView);
        for (View view : images) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With maybeAdditionalChance it only asks about a fourth cell. Otherwise it settles the round:
     * it counts the opened pack, awards a card and shows the matching dialog.
     */
    private void showDialog(boolean maybeAdditionalChance) {
        if (maybeAdditionalChance) {
            proceedAdditionalChance();
            return;
        }

        MissionManager.increaseMissionCount(appManager.getStateService(), OpenPackMission.class);
        mainActivity.getStateService().increaseOpenedScratchCount();

        // Three matching revealed cells win that card; otherwise ScratchGame's guaranteed card is
        // awarded instead.
        InventoryCard inventoryCard = getWinningInventoryItem();
        boolean wonOutright = inventoryCard != null;

        if (!wonOutright) {
            inventoryCard = scratchGame.getGuarenteeItem();
        }

        final InventoryCard inventoryCardFinal = inventoryCard;
        // The card is stored before any dialog appears, and the returned id lets the sell button
        // remove exactly this entry.
        final int inventoryItemId = appManager.getCardService().addToInventory(inventoryCardFinal.card);

        mainActivity.checkAchivements();
        // The guaranteed reward is hidden under a one-cell scratch area inside the dialog, and its
        // buttons appear once that area is scratched or skipped.
        if (!wonOutright) {


            final View scoreDialogView = createDialogViewScratch(inventoryCard.card);
            final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
            scoreDialog.setView(scoreDialogView);
            showItemDialog(mainActivity, scoreDialog);

            final ScratchingView dialogDrawView = scoreDialogView.findViewById(R.id.dialog_draw);
            final ViewGroup parentDrawPanel = scoreDialogView.findViewById(R.id.draw_panel_parent);

            final View detailsImage = scoreDialogView.findViewById(R.id.details_image);

            checkIfScratchedGuarentee(parentDrawPanel, dialogDrawView, detailsImage, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showDialogButtons(inventoryCardFinal, inventoryItemId, scoreDialogView, scoreDialog);
                    showQualityAndName(scoreDialogView, inventoryCardFinal);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // A press while the dialog's scratch view is still attached skips the scratching: it
            // removes the overlay and shows the buttons. showDialogButtons then replaces this
            // listener with one that dismisses and leaves.
            Button buttonContinue = scoreDialogView.findViewById(R.id.buttonContinue);
            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentDrawPanel.indexOfChild(dialogDrawView) != -1) {
                        parentDrawPanel.removeView(dialogDrawView);
                        ActivityUtils.unbindDrawables(dialogDrawView);
                        showDialogButtons(inventoryCardFinal, inventoryItemId, scoreDialogView, scoreDialog);
                        showQualityAndName(scoreDialogView, inventoryCardFinal);
                    } else {
                        scoreDialog.dismiss();
                        activityInterface.onBackPressed(mainActivity);
                    }
                }
            });
        } else {
            // An outright win shows the result and its buttons straight away, without the width
            // override that showItemDialog applies to the guarantee dialog.
            final View scoreDialogView = createDialogItem(inventoryCard.card);
            final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
            scoreDialog.setView(scoreDialogView);

            showDialogButtons(inventoryCard, inventoryItemId, scoreDialogView, scoreDialog);

            scoreDialog.show();
        }
    }

    /**
     * Returns the first card counted exactly three times, or null. With at most four revealed
     * cells only one card can reach three, so the HashMap order does not matter.
     */
    private InventoryCard getWinningInventoryItem() {
        for (Map.Entry<InventoryCard, Integer> inventoryCardIntegerEntry : getShownItems().entrySet()) {
            if (inventoryCardIntegerEntry.getValue() == 3) {
                return inventoryCardIntegerEntry.getKey();
            }
        }
        return null;
    }

    /**
     * Finds the repeated card among the revealed cells and offers one more cell for an eighth of
     * that card's price.
     */
    private void proceedAdditionalChance() {
        InventoryCard duplicateInventoryItem = null;
        Set<InventoryCard> inventoryCards = new HashSet<>();
        // Scans the cells in reveal order and stops at the first card seen twice. It is only
        // reached when a pair is present, so the result is not null.
        for (int usedIndex : usedIndexes) {
            InventoryCard inventoryCard = inventoryItems.get(usedIndex);
            if (inventoryCards.contains(inventoryCard)) {
                duplicateInventoryItem = inventoryCard;
                break;
            }
            inventoryCards.add(inventoryCard);
        }

        // Integer division, so a card priced 1000 costs 125 coins and one priced 7 costs 0.
        final int priceToPay = cardService.getCardPrice(duplicateInventoryItem.card) / 8;
        // With too few coins the dialog only informs the player, and OK settles the round as a
        // normal result.
        if (appManager.getStateService().getCoins() < priceToPay) {
            new AlertDialog.Builder(mainActivity).setTitle(R.string.additional_chance).setMessage(mainActivity.getString(R.string.not_enough_coins_need, ActivityUtils.formatPrice(priceToPay)))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A click can arrive after the fragment is removed, so isAdded guards
                            // the view and activity calls.
                            if (ScratchesFragment.this.isAdded()) {
                                showAllSkins();
                                showDialog(false);
                            }
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(mainActivity).setTitle(R.string.additional_chance).setMessage(mainActivity.getString(R.string.would_you_like_additional_chance, ActivityUtils.formatPrice(priceToPay)))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (ScratchesFragment.this.isAdded()) {
                                // After paying, the first-touch listener is reinstalled so one
                                // more untouched cell can be revealed. That reveal makes
                                // usedIndexes size 4 and ends the round.
                                mainActivity.addCoins(-priceToPay);
                                mainActivity.updateCoinsMenuItem();
                                nextScratch();
                            }
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (ScratchesFragment.this.isAdded()) {
                                // Declining reveals all panels and settles the round on the three
                                // cells already shown.
                                showAllSkins();
                                showDialog(false);
                            }
                        }
                    }).show();
        }
    }

    @NonNull
    private Map<InventoryCard, Integer> getShownItems() {
        // Counts how often each card appears among the revealed cells, keyed by InventoryCard
        // equals and hashCode, so matching depends on those. Three cells A, B, A give {A=2, B=1}.
        Map<InventoryCard, Integer> itemsCount = new HashMap<>();
        for (int usedIndex : usedIndexes) {
            InventoryCard inventoryCard = inventoryItems.get(usedIndex);
            Integer itemCountInteger = itemsCount.get(inventoryCard);
            int itemCount = itemCountInteger == null ? 0 : itemCountInteger;
            itemsCount.put(inventoryCard, itemCount + 1);
        }
        return itemsCount;
    }

    private void showQualityAndName(View dialogView, InventoryCard inventoryCardFinal) {
        TextView detailsQuality = dialogView.findViewById(R.id.details_quality);
        Card card = inventoryCardFinal.card;

    }

    /**
     * Shows the sell button with the card's full price and wires both buttons to close the dialog
     * and leave the screen.
     */
    private void showDialogButtons(final InventoryCard inventoryCardFinal, final int inventoryItemId, View dialogView, final AlertDialog scoreDialog) {
        Button buttonSell = dialogView.findViewById(R.id.buttonSell);
        buttonSell.setVisibility(View.VISIBLE);
        final int price = cardService.getCardPrice(inventoryCardFinal.card);
        buttonSell.setText(mainActivity.getString(R.string.sell) + " (" + ActivityUtils.formatPrice(price) + " Coins)");
        buttonSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selling credits the price and removes, by its inventory id, the entry that
                // showDialog added.
                mainActivity.addCoins(price);
                appManager.getCardService().removeFromInventory(inventoryItemId);
                mainActivity.updateCoinsMenuItem();
                scoreDialog.dismiss();
                activityInterface.onBackPressed(mainActivity);
            }
        });

        Button buttonContinue = dialogView.findViewById(R.id.buttonContinue);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue keeps the card and leaves the screen.
                scoreDialog.dismiss();
                activityInterface.onBackPressed(mainActivity);
            }
        });
    }

    /**
     * If the player is still painting, the reset and the new listener wait for the next mouse-up;
     * otherwise they happen at once.
     */
    private void waitForNextScratch() {
        if (!scratchingView.isPainting()) {
            scratchingView.resetView();
            nextScratch();
        } else {
            scratchingView.setOnWaitForMouseUpListener(new ScratchingView.OnWaitForMouseUpListener() {
                @Override
                public void onMouseUp() {
                    // The listener clears itself so the reset runs once per wait.
                    scratchingView.setOnWaitForMouseUpListener(null);
                    scratchingView.resetView();
                    nextScratch();
                }
            });
        }
    }

    /**
     * Builds the win dialog content: the card drawn at the dialog image size over its details
     * background, titled with the win text.
     */
    public View createDialogItem(Card card) {
        View dialogItemView = inflater.inflate(R.layout.scratch_win_layout, null);

        int detailsImageWidth = (int) mainActivity.getResources().getDimension(R.dimen.dialog_item_details_img_width);
        int detailsImageHeight = (int) mainActivity.getResources().getDimension(R.dimen.dialog_item_details_img_height);

        RelativeLayout detailsImageLayout = (RelativeLayout) dialogItemView.findViewById(R.id.details_image);
        detailsImageLayout.setBackgroundColor(Color.parseColor("#ff191a1c"));

        CardGridFiller.showInView(mainActivity.getAppManager().getCardService(), this, detailsImageLayout,
                card, detailsImageWidth, detailsImageHeight, mainActivity);

        View layoutDetails = dialogItemView.findViewById(R.id.layout_details);
        layoutDetails.setBackgroundResource(card.getDetailsResourceId());

        TextView itemName = (TextView) dialogItemView.findViewById(R.id.item_name);
        itemName.setText(R.string.you_win);

        return dialogItemView;
    }

    /**
     * Builds the guarantee dialog content like createDialogItem, plus a scratch area covering the
     * reward, with its own title and quality texts.
     */
    public View createDialogViewScratch(Card card) {
        View dialogItemView = inflater.inflate(R.layout.guarantee_reward_layout, null);

        int detailsImageWidth = (int) mainActivity.getResources().getDimension(R.dimen.dialog_item_details_img_width);
        int detailsImageHeight = (int) mainActivity.getResources().getDimension(R.dimen.dialog_item_details_img_height);

        RelativeLayout detailsImageLayout = dialogItemView.findViewById(R.id.details_image);
        detailsImageLayout.setBackgroundColor(Color.parseColor("#ff191a1c"));

        CardGridFiller.showInView(mainActivity.getAppManager().getCardService(), this, detailsImageLayout,
                card, detailsImageWidth, detailsImageHeight, mainActivity);

        View layoutDetails = dialogItemView.findViewById(R.id.layout_details);
        layoutDetails.setBackgroundResource(card.getDetailsResourceId());

        TextView itemName = (TextView) dialogItemView.findViewById(R.id.item_name);
        itemName.setText(R.string.not_this_time);

        TextView detailsQuality = (TextView) dialogItemView.findViewById(R.id.details_quality);
        detailsQuality.setText(R.string.guaranteed_reward);

        ScratchingView draw = dialogItemView.findViewById(R.id.dialog_draw);
        draw.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ScratchingView draw_back = dialogItemView.findViewById(R.id.dialog_draw_back);
        draw_back.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        draw_back.setPaintingDisabled(true);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;

        Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.cases_scratches, opt);
        // A 1 by 1 grid makes the whole bitmap a single scratch cell, which is why
        // checkIfScratchedGuarentee measures cell (0, 0).
        draw.setBitmap(bitmap, 1, 1);
        draw_back.setBitmap(bitmap, 1, 1);

        return dialogItemView;
    }

    @Override
    public void onStop() {
        // Removes every pending poll and the delayed result dialog, so none of them runs after the
        // fragment stops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerDialog != null) {
            handlerDialog.removeCallbacksAndMessages(null);
        }
        if (handlerShowDialog != null) {
            handlerShowDialog.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Releases the drawables of the whole view tree when the fragment leaves its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Uses the same polling loop as checkIfScratched for the dialog's single cell. Above 40 it
     * removes and releases the overlay, then plays the tada on the reward image with the caller's
     * listener attached.
     */
    private void checkIfScratchedGuarentee(final ViewGroup parentDrawPanel, final ScratchingView dialogDrawView,
                                           final View detailsImage, final Animator.AnimatorListener animatorListener) {
        handlerDialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                float ratio = dialogDrawView.getScratchedRatio(0, 0, 4);

                Log.i("smok", "check prec" + ratio);
                if (ratio > 40) {
                    parentDrawPanel.removeView(dialogDrawView);
                    ActivityUtils.unbindDrawables(dialogDrawView);

                    ScratchesFragment.createTadaAnimatorSetAndStart(detailsImage).
                            addListener(animatorListener);
                } else {
                    // Not scratched enough yet, so the check is reposted.
                    handlerDialog.postDelayed(this, CHECK_PERCENTAGE_RATIO);
                }
            }
        }, CHECK_PERCENTAGE_RATIO);
    }

    @NonNull
    public static AnimatorSet createTadaAnimatorSetAndStart(View winImage) {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(winImage, "scaleX", 1.0f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(winImage, "scaleY", 1.0f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(winImage, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0)
        );
        scaleDown.setDuration(1000);
        scaleDown.start();
        return scaleDown;
    }


    /**
     * Shows the dialog first and then sets its window to the dialog_item_details_width dimension
     * with content height.
     */
    public void showItemDialog(Activity context, AlertDialog dialog) {
        dialog.show();
        Resources r = context.getResources();
        int width = (int) r.getDimension(R.dimen.dialog_item_details_width);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hands back navigation to the activity interface, which must already be set.
     */
    public void onBackPressed() {


        activityInterface.onBackPressed(mainActivity);
    }

    /**
     * Supplies the case, its price and the owned-pack id that initFragment reads, plus the back
     * navigation used whenever the screen ends.
     */
    public void setActivityInterface(CaseOpenInterface activityInterface) {
        this.activityInterface = activityInterface;
    }
}
