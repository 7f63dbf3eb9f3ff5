/*
 * Base screen for editing a 23-slot squad, where slots 0 to 10 are on the pitch and slots 11 and
 * up are on the sliding bench; subclasses supply squad and formation storage through the abstract
 * methods. onCreateView settles the formation and inflates its layout into mainView's placeholder.
 * On a fresh start, show() runs after the first layout pass, when view heights are known. show()
 * builds the SquadBuilderHelper and SquadBuilder, wires the buttons and may open the bench. Card
 * clicks use prevIndex as the selection state: one click selects, a second click on another slot
 * swaps the two cards, and the trash button removes the selected card. Every change calls
 * saveMySquad before refreshing the views.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.career.CareerSquadPlayer;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class SquadWithBenchFragment extends Fragment {
    /**
     * Slot count used for every mask list; createSquadMask reads exactly this many ids from its
     * input.
     */
    public static final int FULL_SQUAD_CNT = 23;
    //yellow|2yellow|red|injuredRow
    public static final int YELLOW_CARD_MASK = 0x5;
    public static final int TWO_YELLOW_CARD_MASK = 0x7;
    public static final int RED_CARD_MASK = 0x4;
    public static final int INJURY_MASK = 0x6;
    protected SquadBuilder squadBuilder;
    protected View slideButton;
    protected View slideScrollView;
    protected ImageView slideCollapseExpandImage;
    protected View showSubAndResView;
    /**
     * True while a bench slide animation runs, so taps during the slide are ignored.
     */
    protected boolean benchSliding = false;
    /**
     * Starts true because show() pushes the bench below the visible area.
     */
    protected boolean benchHidden = true;

    protected LayoutInflater inflater;
    /**
     * Read throughout this class but never assigned here, so it must be set before onCreateView
     * runs.
     */
    protected ViewGroup mainView;
    protected HorizontalScrollView subScrollView;
    /**
     * Index of the selected slot, or -1 when no card is selected.
     */
    protected int prevIndex = -1;
    protected ImageView removeButton;
    protected AppManager appManager;
    protected MainActivity mainActivity;
    protected String formation;
    protected View formationView;
    protected SquadBuilderHelper squadBuilderHelper;
    /**
     * Only the most recently registered dialog is tracked, so onPause can dismiss it.
     */
    protected AlertDialog currentDialog;
    protected StateService stateService;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The AppManager comes from the application object, which must be an OpenPackApplication.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        stateService = appManager.getStateService();

        mainActivity = (MainActivity) getActivity();

        formation = mainActivity.getCurrentSquadFormation();
        // With no stored formation, the fallback is also saved under the SBC prefix, so later
        // reads of the current formation find it.
        if (formation == null) {
            formation = "3-4-1-2";
            stateService.setSquadFormation(mainActivity.getSBCPrefix(), formation);
        }


        // The formation string must be a key in the formation map, because its layout id is used
        // without a check.
        FormationInfo formationInfo = SquadBuilderHelper.getFormationMap().get(formation);
        ViewGroup placeholder = mainView.findViewById(R.id.placeholder);
        formationView = inflater.inflate(formationInfo.getLayoutId(), placeholder, false);
        placeholder.addView(formationView);
        return mainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a restored instance this method schedules nothing; otherwise the listener removes
        // itself first, so show() runs once, after layout, when slideScrollView has a measured
        // height.
        if (savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    show();
                }
            });
        }
    }

    public void showKnockoutRequirementsDialog(SquadBuilderChallange squadBuilderChallange) {
        // The dialog is registered so that onPause can dismiss it.
        AlertDialog alertDialog = SquadBuilderFragment.showKnockoutRequirementsDialog(
                squadBuilder, mainActivity, squadBuilderChallange);
        registerDialog(alertDialog);
    }


    @NotNull
    public static List<Integer> createSquadMask(List<Integer> squadIds, List<CareerSquadPlayer> banList) {
        Set<Integer> redCardIds = new HashSet<>();
        Set<Integer> yellowCardIds = new HashSet<>();
        Set<Integer> twoYellowCardIds = new HashSet<>();
        Set<Integer> injuredIds = new HashSet<>();

        for (CareerSquadPlayer c : banList) {
            if (c.injury > 0) {
                injuredIds.add(c.inventoryId);
            }
            if (c.red > 0) {
                redCardIds.add(c.inventoryId);
            }
            // Exactly one yellow counts as a single yellow; more than one is handled by the
            // two-yellow set, so a player is never in both.
            if (c.yellows == 1) {
                yellowCardIds.add(c.inventoryId);
            }
            if (c.yellows > 1) {
                twoYellowCardIds.add(c.inventoryId);
            }
        }


        List<Integer> squadMasks = new ArrayList<>();
        for (int i = 0; i < FULL_SQUAD_CNT; i++) {
            int id = squadIds.get(i);
            int mask = 0x0;
            if (id != 0) {
                if (injuredIds.contains(id)) {
                    mask = INJURY_MASK;
                } else if (redCardIds.contains(id)) {
                    mask = RED_CARD_MASK;
                } else if (twoYellowCardIds.contains(id)) {
                    mask = TWO_YELLOW_CARD_MASK;
                } else if (yellowCardIds.contains(id)) {
                    mask = YELLOW_CARD_MASK;
                }
            }
            squadMasks.add(mask);
        }
        return squadMasks;
    }

    abstract protected boolean getUseCardId();

    /**
     * Removes the selected card; in swap-only mode the button does nothing.
     */
    protected void trashClicked() {
        if (isSwapOnlyMode()) {
            return;
        }
        if (prevIndex != -1) {
            int i = prevIndex;
            // The selection is dropped before any view work, so a missing card view still leaves
            // nothing selected and the squad unchanged.
            prevIndex = -1;
            ViewGroup cardView = squadBuilderHelper.getCardViewAtIndex(i, mainView);
            hideRemoveButton();
            if (cardView != null) {
                cardView.clearAnimation();
                ViewGroup parentLayout = ((ViewGroup) cardView.getParent());
                parentLayout.removeView(cardView);
                // The model is changed and saved before an empty placeholder fills the freed slot
                // and the views are refreshed.
                squadBuilder.removeCard(i);
                saveMySquad();
                squadBuilderHelper.createEmptyCard(i, mainView);
                squadBuilderHelper.updateSquadViews(mainView);
            }
        }
    }

    protected void show() {
        // The helper is created only here, so the click handlers that use it work only after
        // show() has run.
        squadBuilderHelper = new SquadBuilderHelper(mainActivity, mainView, appManager, inflater, true);
        subScrollView = mainView.findViewById(R.id.sub_scroll);
        removeButton = (ImageView) mainView.findViewById(R.id.remove_button);
        removeButton.setOnClickListener(v -> trashClicked());
        slideButton = mainView.findViewById(R.id.show_sub_and_res_button);
        slideScrollView = mainView.findViewById(R.id.sub_and_res_scrollview);
        showSubAndResView = mainView.findViewById(R.id.show_sub_and_res);
        slideCollapseExpandImage = (ImageView) mainView.findViewById(R.id.collapse_expand_image);

        slideButton.setOnClickListener(v -> {
            slideBench(500);
        });
        Button menuButton = (Button) mainView.findViewById(R.id.menu_button);
        menuButton.setText(formation);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoChooseFormation();
            }

        });

        List<Integer> squad = getMySquad();
        // The default masks are all zero; subclasses may override getPlayersSwapMasks to mark
        // players.
        List<Integer> swapMasks = getPlayersSwapMasks(squad);
        // Card clicks from the built formation are sent to onCardClicked with the slot index.
        squadBuilder = squadBuilderHelper.changeFormation(formation, mainView, (i) -> onCardClicked(i), squad, null, getUseCardId(), swapMasks, false);
        // Start with the bench pushed below the visible area
        slideScrollView.setTranslationY(slideScrollView.getTranslationY() + slideScrollView.getHeight());

        if (getShowBench()) {
            // A duration of 0 jumps at once but still goes through the animator, so benchHidden
            // and the icon flip in onAnimationEnd.
            slideBench(0);
        }
    }

    /**
     * Called by slideBench with the state the bench is moving into: true means it is about to be
     * shown.
     */
    protected void setShowBench(boolean val) {
        //override me
    }

    /**
     * Default: one zero per slot, for all 23 slots.
     */
    protected List<Integer> getPlayersSwapMasks(List<Integer> squad) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < FULL_SQUAD_CNT; i++) {
            result.add(0);
        }
        return result;
    }

    abstract protected void showCardClickedPopup(int i);

    protected void registerDialog(AlertDialog alertDialog) {
        currentDialog = alertDialog;
        // Clearing the field on dismiss keeps onPause from dismissing a dialog that is already
        // closed.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
            }
        });
    }

    abstract protected String getMyFormation();

    abstract protected void saveMyFormation(String formation);

    abstract protected List<Integer> getMySquad();

    abstract protected void saveMySquad();


    private void hideRemoveButton() {
        removeButton.setVisibility(View.INVISIBLE);
    }

    private void showRemoveButton() {
        if (!swapOnlyMode) {
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three cases. Clicking the selected slot again deselects it. With nothing selected, a filled
     * slot gets selected and starts to blink, and an empty slot opens the subclass popup. With
     * another slot selected, the two cards swap views and model positions. Then the squad is saved
     * and refreshed.
     */
    private synchronized void onCardClicked(int index) {
        ViewGroup cardView = squadBuilderHelper.getCardViewAtIndex(index, mainView);

        if (prevIndex == index) {
            if (cardView != null) {
                cardView.clearAnimation();
            }
            hideRemoveButton();
            prevIndex = -1;
        } else {
            if (prevIndex == -1) {
                if (squadBuilder.hasCardAtIndex(index)) {
                    prevIndex = index;
                    cardView.startAnimation(SquadBuilderHelper.createBlinkAnimation());
                    // A card whose inventory id is -1 can be moved but not removed, so no trash
                    // button is shown for it.
                    if (squadBuilder.getCardAt(prevIndex).getInventoryId() != -1) {
                        showRemoveButton();
                    }
                } else {
                    showCardClickedPopup(index);
                }
            } else {
                // A card whose card id is -1 may not end up on the bench, so either direction is
                // rejected. For example, with slot 3 selected and holding such a card, clicking
                // slot 14 shows the toast. Returning here keeps the current selection.
                if (index >= 11 && squadBuilder.getCardAt(prevIndex).getCardId() == -1) {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.cant_be_on_the_bench, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (squadBuilder.hasCardAtIndex(index) && prevIndex >= 11 && squadBuilder.getCardAt(index).getCardId() == -1) {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.cant_be_on_the_bench, Toast.LENGTH_SHORT).show();
                    return;
                }
                hideRemoveButton();
                ViewGroup prevCardView = squadBuilderHelper.getCardViewAtIndex(prevIndex, mainView);
                if (prevCardView != null) {
                    prevCardView.clearAnimation();
                }
                // The two views trade parents so each card appears at the other's position before
                // the model swap matches it.
                ViewGroup parent = (ViewGroup) cardView.getParent();
                ViewGroup prevParent = (ViewGroup) prevCardView.getParent();
                parent.removeView(cardView);
                prevParent.removeView(prevCardView);
                parent.addView(prevCardView);
                prevParent.addView(cardView);
                squadBuilder.swapCards(index, prevIndex);
                saveMySquad();
                squadBuilderHelper.updateSquadViews(mainView);
                // The selection is cleared only after a swap completes.
                prevIndex = -1;
            }
        }
    }

    /**
     * Moves the bench and its toggle bar together by the bench height. When hidden, the move is
     * upward (for height 300, translationY changes by -300); when shown, it is downward by the
     * same amount.
     */
    private void slideBench(int time) {
        if (!isAdded()) {
            return;
        }
        if (benchSliding) {
            return;
        }
        benchSliding = true;

        // Subclasses are told the target state before the animation starts, while benchHidden
        // still holds the old value.
        setShowBench(benchHidden);


        int height = slideScrollView.getHeight();
        int diff = benchHidden ? -height : height;
        Log.i("smok", "slide: " + diff);
        slideScrollView.animate().translationYBy(diff).setDuration(time).start();
        // State changes hang only on this animation's listener, and it runs with the same duration
        // as the bench move.
        showSubAndResView.animate().translationYBy(diff).setDuration(time).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                slideScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                benchSliding = false;
                // After toggling, the icon shows expand when the bench is hidden and collapse when
                // it is shown.
                benchHidden = !benchHidden;
                if (slideCollapseExpandImage != null) {
                    slideCollapseExpandImage.setImageResource(benchHidden ? R.drawable.ic_expand :
                            R.drawable.ic_collapse);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Default keeps the bench closed when show() runs; subclasses override this to open it at
     * once.
     */
    protected boolean getShowBench() {
        return false;
    }


    /**
     * Not assigned in this class, so it is false unless a subclass sets it; when true, trash
     * clicks are ignored and the remove button stays hidden.
     */
    protected boolean swapOnlyMode;

    public boolean isSwapOnlyMode() {
        return swapOnlyMode;
    }

    /**
     * The same prefix is used as the key when onCreateView saves a default formation.
     */
    public String getPrefix() {
        return mainActivity.getSBCPrefix();
    }

    @Override
    public void onPause() {
        if (currentDialog != null) {
            // Dismissing fires the listener set in registerDialog, which clears currentDialog.
            currentDialog.dismiss();
        }
        super.onPause();
    }
}
