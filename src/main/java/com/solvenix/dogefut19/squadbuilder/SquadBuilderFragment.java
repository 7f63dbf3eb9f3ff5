/*
 * Shows an eleven-slot squad on a formation layout and lets the user select, swap, remove and add
 * cards, saving the squad through StateService under a prefix taken from the activity.
 * onCreateView inflates the frame and the formation layout, and after the first global layout
 * show() wires the buttons and builds the SquadBuilder through SquadBuilderHelper. Card taps go to
 * onCardClicked, which keeps the current selection in prevIndex. When the activity holds a
 * challenge, the sliding menu is hidden and a requirements button opens an SBC, knockout or
 * battleship dialog; fillRequiments decides whether the reward or play buttons appear, and
 * finishing an SBC grants the reward and removes the squad's inventory cards. Dialogs opened here
 * are tracked in currentDialog so that onPause can dismiss them.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardTypeSquadAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.FinishSBCMission;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.packandplay.PackAndPlayFragment;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.ships.SquadBuilderBattleShipFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SquadBuilderFragment extends Fragment {
    /**
     * True while the menu slide animation runs. slideMenu ignores calls made during that time, so
     * translations never stack.
     */
    private boolean menuSliding = false;
    /**
     * Starts true because setupSlidingMenu pushes the menu down by its own height. It is flipped
     * only when a slide animation ends.
     */
    private boolean menuHidden = true;
    protected ViewGroup mainView;
    /**
     * Slot index of the selected, blinking card, or -1 when nothing is selected. onCardClicked and
     * trashClicked branch on it and reset it to -1 after acting.
     */
    private int prevIndex = -1;
    protected MainActivity mainActivity;
    private ImageView removeButton;
    private ImageView playButton;
    private View playButtonText;
    private AppManager appManager;
    private View formationView;
    private LayoutInflater inflater;
    private View slidingMenu;
    protected View showMenuButton;
    protected SquadBuilder squadBuilder;
    private SquadBuilderHelper squadBuilderHelper;
    /**
     * Formation name read from the activity in onCreateView. It picks the layout and labels the
     * formation button.
     */
    private String formation;
    private ViewGroup mainFormationView;
    /**
     * The dialog last passed to registerDialog. Its dismiss listener sets this back to null.
     */
    private AlertDialog currentDialog;
    private StateService stateService;

    /**
     * Inflates the frame, resolves the formation name and inserts that formation's layout into the
     * placeholder. Cards are placed later, in show(), once views have been measured.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        mainView = inflateMainView(inflater, container);
        appManager = ((OpenPackApplication) mainActivity.getApplicationContext()).getAppManager();
        stateService = appManager.getStateService();
        formation = mainActivity.getCurrentSquadFormation();
        // With no stored formation, falls back to "3-4-1-2" and writes it back under the SBC
        // prefix, so later reads of the stored formation agree with what is shown.
        if (formation == null) {
            formation = "3-4-1-2";
            stateService.setSquadFormation(getSBCPrefix(), formation);
        }

        // The formation name must be a key of the formation map, because the result is used
        // without a null check.
        FormationInfo formationInfo = SquadBuilderHelper.getFormationMap().get(formation);
        mainFormationView = (ViewGroup) mainView.findViewById(R.id.placeholder);
        // Inflated with attachToRoot false and then added explicitly. This keeps a direct
        // reference to the formation view, which changeFormationPackAndPlay later removes and
        // replaces.
        formationView = inflater.inflate(formationInfo.getLayoutId(), mainFormationView, false);
        mainFormationView.addView(formationView);
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    /**
     * Public, non-final hook for the root layout. Any layout returned here must contain every view
     * id that onViewCreated, show() and the menu setup look up.
     */
    public ViewGroup inflateMainView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.squad_builder_layout, container, false);
    }

    /**
     * Every StateService read and write in this class is keyed by this prefix, so squads and
     * formations are stored separately per prefix.
     */
    public String getSBCPrefix() {
        return mainActivity.getSBCPrefix();
    }

    private boolean isInPackAndPlay() {
        return mainActivity.inPackAndPlayMode;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        removeButton = (ImageView) mainView.findViewById(R.id.remove_button);
        playButton = (ImageView) mainView.findViewById(R.id.play_button);
        playButtonText = mainView.findViewById(R.id.play_button_text);
        slidingMenu = mainView.findViewById(R.id.menu_draft);
        showMenuButton = mainView.findViewById(R.id.show_menu);

        // show() is deferred to the first global layout so that views are measured;
        // setupSlidingMenu needs the menu's real height. The listener removes itself, so show()
        // runs once per view.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ActivityUtils.removeGlobalLayoutListener(mainView, this);
                        show();
                    }

                });
    }

    /**
     * Builds the helper, configures the buttons for challenge or normal mode, then places the
     * stored squad into the formation layout. If the squad is full and there is no challenge, the
     * play button appears.
     */
    protected void show() {
        squadBuilderHelper = new SquadBuilderHelper(mainActivity, mainView, appManager, inflater, false);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trashClicked();
            }
        });
        // In challenge mode the menu, its toggle, both leaderboard entries and the load entry are
        // hidden, and a requirements button replaces them. Otherwise the sliding menu is set up
        // and the play button opens the friendly match menu.
        if (mainActivity.sbcChallange != null) {
            slidingMenu.setVisibility(View.GONE);
            showMenuButton.setVisibility(View.GONE);
            mainView.findViewById(R.id.leaderboard_without_legend).setVisibility(View.GONE);
            mainView.findViewById(R.id.leaderboard_with_legend).setVisibility(View.GONE);
            mainView.findViewById(R.id.draft_menu_load).setVisibility(View.GONE);

            setupRequimentsButton();
        } else {
            setupSlidingMenu();

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.gotoFriendlyMatchMenu();
                }
            });
        }
        final Button chooseSpecialButton = (Button) mainView.findViewById(R.id.menu_button);
        chooseSpecialButton.setText(formation);

        // The formation button is locked, with a toast, when the challenge forbids formation
        // changes. Pack-and-play opens an in-place popup. Every other case navigates to the
        // formation chooser.
        if (mainActivity.sbcChallange != null && !mainActivity.sbcChallange.canChangeFormation()) {
            chooseSpecialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.cant_change_formation, Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            if (isInPackAndPlay()) {
                createFormationPopupPackAndPlay(chooseSpecialButton);
            } else {
                chooseSpecialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.gotoChooseFormation();
                    }
                });
            }

        }
        // Eleven null entries, one per slot, passed to changeFormation together with the stored
        // squad.
        final List<String> positions = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            positions.add(null);
        }
        // Stored squad ids for this prefix. saveMySquad holds card ids in pack-and-play and
        // inventory ids otherwise.
        List<Integer> mySquad = appManager.getStateService().getMySquad(getSBCPrefix());
        final boolean inPackAndPlay = isInPackAndPlay();
        squadBuilder = squadBuilderHelper.changeFormation(formation, formationView, new SquadBuilderHelper.CardOnClickListener() {
            @Override
            public void cardClicked(int index) {
                onCardClicked(index);
            }
        }, mySquad, positions, inPackAndPlay, isInBattleShipMode());

        // The play button is shown only outside challenges, and only when every slot is filled.
        if (squadBuilder.isSquadComplete() && mainActivity.sbcChallange == null) {
            showPlayButton();
        }
    }

    /**
     * Picks the icon and dialog for the requirements button by challenge kind, checking in this
     * order: pack-and-play, battleship, knockout, FUT Champions, then the plain SBC. In
     * pack-and-play the button is made visible but gets no image and no click listener.
     */
    private void setupRequimentsButton() {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        Drawable sbc = null;
        ImageView sbcButton = (ImageView) mainView.findViewById(R.id.sbc_button);
        sbcButton.setVisibility(View.VISIBLE);
        if (isInPackAndPlay()) {
            // no requirements icon in pack and play mode
        } else if (isInBattleShipMode()) {
            // The click handler casts this fragment to SquadBuilderBattleShipFragment, so
            // battleship mode requires this instance to be that subclass.
            sbc = activityUtils.getPngImageFromAsset("misc", "ships");
            sbcButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SquadBuilderBattleShipFragment) SquadBuilderFragment.this).showBattleShipRequirementsDialog(squadBuilder, mainActivity, mainActivity.sbcChallange);
                }
            });
        } else if (mainActivity.sbcChallange.isKnockoutChallange()) {
            // Knockout and FUT Champions challenges share the same icon and the same
            // tournament-style dialog.
            sbc = activityUtils.getPngImageFromAsset("misc", "champ");
            sbcButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showKnockoutRequirementsDialog(mainActivity.sbcChallange);
                }
            });
        } else if (mainActivity.sbcChallange.isFutChampionsChallenge()) {
            sbc = activityUtils.getPngImageFromAsset("misc", "champ");
            sbcButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showKnockoutRequirementsDialog(mainActivity.sbcChallange);
                }
            });
        } else {
            // Plain SBCs open the reward dialog, which can finish the challenge.
            sbc = activityUtils.getPngImageFromAsset("misc", "checksbc");

            sbcButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSBCRequirementsDialog(mainActivity.sbcChallange);
                }
            });
        }
        sbcButton.setImageDrawable(sbc);
    }

    /**
     * Wires the menu entries. Each leaderboard entry closes the menu, submits the current score
     * and opens its board. Entries absent from the layout are skipped by the null checks, but
     * save, restart and the toggle must exist.
     */
    private void setupSlidingMenu() {
        View leaderboardWithoutLegend = mainView.findViewById(R.id.leaderboard_without_legend);
        if (leaderboardWithoutLegend != null)
            leaderboardWithoutLegend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slideMenu();
                    submitSquad();
                    mainActivity.showBestSquadWithoutLegendsLeaderboard();
                }
            });

        View leaderboardWithLegend = mainView.findViewById(R.id.leaderboard_with_legend);
        if (leaderboardWithLegend != null)
            leaderboardWithLegend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slideMenu();
                    submitSquad();
                    mainActivity.showBestSquadLeaderboard();
                }
            });

        View draftLoad = mainView.findViewById(R.id.draft_menu_load);
        if (draftLoad != null)
            draftLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSavedSquadsDialog();
                }
            });

        mainView.findViewById(R.id.draft_menu_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogSquadName();
            }
        });

        mainView.findViewById(R.id.draft_menu_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestartDialog();
            }
        });

        showMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideMenu();
            }
        });

        // Moves the menu down by its own height so it starts off screen, matching menuHidden being
        // true. This needs a measured height, which is why setup runs from show() after layout.
        slidingMenu.setTranslationY(slidingMenu.getTranslationY() + slidingMenu.getHeight());
    }

    /**
     * Removes the selected card. The slot's view is detached, the model entry removed and the
     * squad saved, then an empty card is created in that slot and the views are refreshed. Nothing
     * happens when no card is selected.
     */
    private void trashClicked() {
        if (prevIndex != -1) {
            // The selection is copied and cleared before any view work, so the slot stays
            // deselected even if its view cannot be found.
            int idx = prevIndex;
            prevIndex = -1;
            ViewGroup prevCard = squadBuilderHelper.getCardViewAtIndex(idx, formationView);
            hideRemoveButton();

            if (prevCard != null) {
                prevCard.clearAnimation();

                ViewGroup parent = (ViewGroup) prevCard.getParent();
                parent.removeView(prevCard);

                squadBuilder.removeCard(idx);
                saveMySquad();

                squadBuilderHelper.createEmptyCard(idx, formationView);
                squadBuilderHelper.updateSquadViews(formationView);

                // A removed card always leaves the squad incomplete, so the play button goes away
                // outside challenges. In pack-and-play the pack finish control is hidden as well.
                if (mainActivity.sbcChallange == null)
                    hidePlayButton();

                if (isInPackAndPlay()) {
                    mainActivity.findViewById(R.id.pack_finish).setVisibility(View.GONE);
                }
            }
        }
    }

    private void hidePlayButton() {
        playButton.setVisibility(View.INVISIBLE);
        playButtonText.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles a tap on slot idx in three cases. Tapping the selected slot deselects it. With
     * nothing selected, a filled slot becomes selected and blinks, while an empty slot opens a
     * card selector. With another slot selected, the two cards swap. Example: tap 3, which holds a
     * card, so prevIndex becomes 3; then tap 7, so the views and model entries of 7 and 3 swap,
     * the squad is saved and prevIndex returns to -1.
     */
    private synchronized void onCardClicked(int idx) {

        ViewGroup v = squadBuilderHelper.getCardViewAtIndex(idx, formationView);
        if (prevIndex == idx) {
            if (v != null)
                v.clearAnimation();
            hideRemoveButton();
            prevIndex = -1;
        } else if (prevIndex == -1) {
            if (squadBuilder.hasCardAtIndex(idx)) {
                prevIndex = idx;
                v.startAnimation(SquadBuilderHelper.createBlinkAnimation());
                // The remove button appears only for cards whose inventory id is not -1. Other
                // cards can still be selected and swapped.
                if (squadBuilder.getCardAt(idx).getInventoryId() != -1) {
                    showRemoveButton();
                }
            } else {
                // For an empty slot, the formation's position name for that index becomes the
                // activity's filter before the selector opens. Pack-and-play and battleship mode
                // cast the activity's current fragment to their own type and call its selector.
                String position = squadBuilder.getFormation().positionsNames.get(idx);
                mainActivity.setSquadBuilderPositionFilter(position);
                if (isInPackAndPlay()) {
                    PackAndPlayFragment packAndPlayFragment = (PackAndPlayFragment) mainActivity.currentFragment;
                    packAndPlayFragment.gotoSelector(idx, position);
                } else if (isInBattleShipMode()) {
                    SquadBuilderBattleShipFragment battleShipFragment = (SquadBuilderBattleShipFragment) mainActivity.currentFragment;
                    battleShipFragment.gotoSelector(idx, position);
                } else {
                    mainActivity.gotoMyCards(true, idx);
                }
            }
        } else {
            hideRemoveButton();

            final int chosenIndex = prevIndex;
            Log.i("sb", "swap, idx:" + idx + " , chosenIndex:" + chosenIndex);
            ViewGroup prevCard = squadBuilderHelper.getCardViewAtIndex(chosenIndex, formationView);

            if (prevCard != null) {
                prevCard.clearAnimation();
            }

            // Swaps the two card views by exchanging their containers: each view is detached from
            // its parent and added to the other's. Both views must exist here.
            ViewGroup v1 = (ViewGroup) v.getParent();
            ViewGroup v2 = (ViewGroup) prevCard.getParent();

            v1.removeView(v);
            v2.removeView(prevCard);
            v1.addView(prevCard);
            v2.addView(v);

            // The model swap mirrors the view swap, so saved ids follow the cards' new slots.
            squadBuilder.swapCards(idx, chosenIndex);

            saveMySquad();

            squadBuilderHelper.updateSquadViews(formationView);

            prevIndex = -1;
        }
    }

    /**
     * Hiding the remove button gives its place back to the menu toggle, except in battleship and
     * pack-and-play modes, which do not show the toggle.
     */
    private void hideRemoveButton() {
        removeButton.setVisibility(View.INVISIBLE);
        if (!isInBattleShipMode() && !isInPackAndPlay())
            showMenuButton.setVisibility(View.VISIBLE);
    }

    /**
     * True only when a challenge is active and it is a battleship challenge.
     */
    private boolean isInBattleShipMode() {
        return (mainActivity.sbcChallange != null && mainActivity.sbcChallange.isBattleShip());
    }

    private void showRemoveButton() {
        removeButton.setVisibility(View.VISIBLE);
        showMenuButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Pack-and-play stores card ids and every other mode stores inventory ids, under the same
     * prefix key. Restart writes eleven zeros, and finishSBC skips zero inventory ids.
     */
    private void saveMySquad() {
        if (isInPackAndPlay()) {
            stateService.setMySquad(getSBCPrefix(), squadBuilder.getCardIds());
        } else {
            stateService.setMySquad(getSBCPrefix(), squadBuilder.getInventoryIds());
        }
    }

    /**
     * The full-board submission happens every time. The without-legends board gets the same score
     * only when the squad contains no legend.
     */
    private void submitSquad() {
        if (!squadBuilder.hasLegend()) {
            mainActivity.submitScore(getString(R.string.leaderboard_best_squad_without_legends), squadBuilder.getScore());
        }
        mainActivity.submitScore(getString(R.string.leaderboard_best_squad), squadBuilder.getScore());
    }

    /**
     * The ball image is loaded from assets only the first time, when the button still has no
     * drawable.
     */
    private void showPlayButton() {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        if (playButton.getDrawable() == null) {
            Drawable ball = activityUtils.getPngImageFromAsset("misc", "ball");
            playButton.setImageDrawable(ball);
        }
        playButton.setVisibility(View.VISIBLE);
        playButtonText.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the menu. A hidden menu moves up by its height (k = -1) and a shown menu moves back
     * down (k = 1); the toggle button moves the same distance over the same 500 ms. Example: a 300
     * px menu that is hidden goes to translationYBy(-300). Calls while detached or mid-slide are
     * ignored.
     */
    private void slideMenu() {
        if (!this.isAdded()) {
            return;
        }
        if (menuSliding)
            return;
        menuSliding = true;
        int k = menuHidden ? -1 : 1;
        slidingMenu.animate().translationYBy(k * slidingMenu.getHeight()).setDuration(500).start();
        showMenuButton.animate().translationYBy(k * slidingMenu.getHeight()).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set at animation start, so the menu is visible while it slides
                // into view.
                slidingMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State changes only at the end, so menuSliding blocks overlapping slides and the
                // icon shows the next action: expand while hidden, collapse while shown.
                menuSliding = false;
                menuHidden = !menuHidden;
                ImageView imageView = (ImageView) mainView.findViewById(R.id.collapse_expand_image_menu);
                if (imageView != null)
                    imageView.setImageResource(menuHidden ? R.drawable.ic_expand : R.drawable.ic_collapse);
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
     * Closes the menu and asks for confirmation. OK writes eleven zeros as the squad and reopens
     * the squad builder with the same challenge, so the builder is rebuilt from the cleared state.
     */
    private void showRestartDialog() {
        slideMenu();
        View dialogLayout = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_decision, null);
        ((TextView) dialogLayout.findViewById(R.id.title_text)).setText(R.string.restart);
        ((TextView) dialogLayout.findViewById(R.id.decision_text)).setText(R.string.would_you_like_to_restart_squad);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogLayout);
        registerDialog(scoreDialog);
        scoreDialog.show();

        dialogLayout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateService.setMySquad(getSBCPrefix(), Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                mainActivity.gotoSquadBuilder(mainActivity.sbcChallange);
                scoreDialog.dismiss();
            }
        });

        dialogLayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });
    }

    /**
     * Tracks the dialog so onPause can dismiss it, and clears the field on dismiss. A dialog holds
     * one dismiss listener, so a later setOnDismissListener on the same dialog replaces this one.
     */
    private void registerDialog(AlertDialog scoreDialog) {
        this.currentDialog = scoreDialog;
        this.currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                currentDialog = null;
            }
        });
    }

    /**
     * Lists saved squads in a grid, or shows an info dialog when there are none. In the empty
     * case, showDialogInfo calls slideMenu again; that second call returns early because the first
     * slide is still running.
     */
    private void showSavedSquadsDialog() {
        slideMenu();

        final SavedSquadDao savedSquadDao = new SavedSquadDao(mainActivity, appManager.getCardDao());
        List<SavedSquadDao.SavedSquad> savedSquads = savedSquadDao.getSavedSquads();

        if (savedSquads.isEmpty()) {
            showDialogInfo(mainActivity.getString(R.string.no_squad), mainActivity.getString(R.string.no_saved_squad));
        } else {
            final LayoutInflater inflater = LayoutInflater.from(mainActivity);
            final View dialogLayout = inflater.inflate(R.layout.dialog_saved_drafts, null);
            final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
            scoreDialog.setView(dialogLayout);
            registerDialog(scoreDialog);
            scoreDialog.show();

            TextView okButton = (TextView) dialogLayout.findViewById(R.id.ok_button);
            okButton.setText(R.string.close);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreDialog.dismiss();
                }
            });

            // Looked up through the dialog after show(), once the dialog has installed its content
            // view.
            GridView gv = (GridView) scoreDialog.findViewById(R.id.gridview);
            final SavedSquadAdapter adapter = new SavedSquadAdapter(getContext(), savedSquads, inflater);
            adapter.setClickListeners(new SavedSquadAdapter.ButtonClickListener() {
                // Load: stores the saved formation and cards under the prefix, then reopens the
                // squad builder so onCreateView and show() read them back.
                @Override
                public void click(SavedSquadDao.SavedSquad savedSquad) {
                    stateService.setSquadFormation(getSBCPrefix(), savedSquad.formation);
                    stateService.setMySquad(getSBCPrefix(), savedSquad.cards);
                    mainActivity.gotoSquadBuilder(mainActivity.sbcChallange);
                    scoreDialog.dismiss();
                }
            }, new SavedSquadAdapter.ButtonClickListener() {
                // Delete: removes the entry through the DAO, notifies the adapter and closes the
                // dialog.
                @Override
                public void click(SavedSquadDao.SavedSquad savedSquad) {
                    savedSquadDao.removeSavedSquad(savedSquad.id);
                    adapter.notifyDataSetChanged();
                    scoreDialog.dismiss();
                }
            });
            gv.setAdapter(adapter);
        }
    }

    /**
     * Generic title-and-text dialog with one OK button. It also toggles the menu, subject to
     * slideMenu's guard.
     */
    private void showDialogInfo(String title, String info) {
        slideMenu();
        View dialogLayout = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_info, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogLayout);

        ((TextView) dialogLayout.findViewById(R.id.title_text)).setText(title);
        ((TextView) dialogLayout.findViewById(R.id.info_text)).setText(info);

        dialogLayout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });

        registerDialog(scoreDialog);
        scoreDialog.show();
    }

    /**
     * Asks for a squad name, prefilled with the current date and time in abbreviated form without
     * the year. OK saves the name, score, inventory ids and formation name, even in pack-and-play
     * mode.
     */
    private void showDialogSquadName() {
        View dialogLayout = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_squad_builder_name, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogLayout);

        final EditText editText = (EditText) dialogLayout.findViewById(R.id.edit_text_field);
        editText.setText(DateUtils.formatDateTime(mainActivity, new Date().getTime(),
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME));

        dialogLayout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SavedSquadDao(mainActivity, appManager.getCardDao()).saveSquad(editText.getText().toString(), squadBuilder.getScore(), squadBuilder.getInventoryIds(), squadBuilder.getFormation().name);
                scoreDialog.dismiss();
            }
        });

        dialogLayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });

        registerDialog(scoreDialog);
        scoreDialog.show();
    }

    /**
     * Plain SBC dialog. It previews the reward, lists the requirements and shows the reward button
     * only when every listed requirement is fulfilled. Confirming dismisses the dialog and calls
     * finishSBC.
     */
    public void showSBCRequirementsDialog(final SquadBuilderChallange sbcChallange) {
        View dialogLayout = LayoutInflater.from(mainActivity).inflate(R.layout.sbc_requirements_layout, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogLayout);

        final CardService cardService = mainActivity.getAppManager().getCardService();

        final ViewGroup rewardSbcCardView = (ViewGroup) dialogLayout.findViewById(R.id.reward_sbc_card);
        final Card card;
        // A reward player takes priority. It is looked up by id and drawn at the SBC card
        // dimensions; otherwise the pack image is shown.
        if (sbcChallange.rewardPlayerId != null) {
            int cardWidthMax = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_width);
            int cardHeightMax = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_height);
            card = mainActivity.getAppManager().getCardDao().findById(sbcChallange.rewardPlayerId);

            CardGridFiller.showInView(
                    cardService,
                    this,
                    rewardSbcCardView,
                    card, cardWidthMax, cardHeightMax, mainActivity);
        } else {
            ImageView rewardSbcPackView = (ImageView) dialogLayout.findViewById(R.id.reward_sbc_pack);
            card = null;
            rewardSbcPackView.setVisibility(View.VISIBLE);
            ActivityUtils activityUtils = new ActivityUtils(mainActivity);
            Case aCase = mainActivity.getAppManager().getCaseDao().findByKey(sbcChallange.pack);
            // The challenge's pack key must match a case in the case DAO; otherwise opening the
            // dialog throws.
            if (aCase == null) {
                throw new RuntimeException("Can't find pack " + sbcChallange.pack);
            }
            Drawable sbcPack = activityUtils.getPackFromAsset(aCase.fileName);
            rewardSbcPackView.setImageDrawable(sbcPack);
        }

        final boolean allRequirementsFulfiled = fillRequiments(squadBuilder, mainActivity, sbcChallange, dialogLayout);

        dialogLayout.findViewById(R.id.show_sbc).setVisibility(View.GONE);
        dialogLayout.findViewById(R.id.continue_sbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });
        View newRewardButton = dialogLayout.findViewById(R.id.reward_sbc);
        if (!allRequirementsFulfiled) {
            newRewardButton.setVisibility(View.GONE);
        }
        newRewardButton.setOnClickListener(new View.OnClickListener() {

            // Blocks further confirmation dialogs while one is open. Cancel resets the flag, but
            // it also dismisses the requirements dialog.
            boolean clicked = false;

            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }
                clicked = true;
                new AlertDialog.Builder(mainActivity)
                        .setIcon(R.drawable.ic_action_warning)
                        .setTitle(R.string.would_you_like_finish_sbc)
                        .setMessage(R.string.sbc_massage)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                scoreDialog.dismiss();
                                finishSBC(card, cardService, sbcChallange);
                            }

                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                scoreDialog.dismiss();
                                clicked = false;
                            }
                        }).setCancelable(false)
                        .show();
            }
        });

        registerDialog(scoreDialog);
        scoreDialog.show();
    }

    /**
     * Navigates to the SBC list, then grants the reward. A player is added to inventory and shown
     * in a dialog; otherwise the pack, or ALLGOLD when the challenge has no pack, is inserted and
     * a reward dialog is shown. After the reward, every non-zero inventory id in the squad is
     * removed from inventory.
     */
    private void finishSBC(Card card, CardService cardService, SquadBuilderChallange sbcChallange) {
        mainActivity.gotoSBCList(false);
        if (sbcChallange.rewardPlayerId != null) {
            cardService.addToInventory(sbcChallange.rewardPlayerId);
            CardGridFiller.showCardInDialog(
                    cardService,
                    this,
                    this.mainView,
                    card, mainActivity);
            Toast.makeText(mainActivity.getApplicationContext(), R.string.new_sbc_card, Toast.LENGTH_SHORT).show();
        } else {
            String packCase = sbcChallange.pack != null ? sbcChallange.pack : PackReward.ALLGOLD.getPackCode();
            appManager.getMyPacksDao().insertCase(packCase);
            RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, appManager);
            rewardDialogCreator.showRewardDialog(null, packCase, null, false);
        }
        List<Integer> inventoryIds = squadBuilder.getInventoryIds();
        for (int inventoryId : inventoryIds) {
            if (inventoryId != 0)
                cardService.removeFromInventory(cardService.getInventoryCard(inventoryId));
        }


        // Only non-reusable challenges are recorded as finished, and only those with a player
        // reward advance the finish-SBC mission count.
        if (!sbcChallange.reusable) {
            stateService.finishSBC(sbcChallange.code);
            if (sbcChallange.rewardPlayerId != null) {
                MissionManager.increaseMissionCount(appManager.getStateService(), FinishSBCMission.class);
            }
        }
        mainActivity.showToolbar();
    }

    /**
     * Instance wrapper that registers the dialog so onPause can dismiss it.
     */
    public void showKnockoutRequirementsDialog(final SquadBuilderChallange sbcChallange) {
        AlertDialog alertDialog = showKnockoutRequirementsDialog(squadBuilder, mainActivity, sbcChallange);
        registerDialog(alertDialog);
    }

    /**
     * Builds and shows the tournament-style dialog. The image comes from the division for seasons
     * matches and from the tournament image otherwise. The labels depend on the challenge kind,
     * and the returned dialog is already showing. Play and bot buttons appear only when every
     * listed requirement is fulfilled.
     */
    public static AlertDialog showKnockoutRequirementsDialog(final SquadBuilder squadBuilder, final MainActivity mainActivity,
                                                             final SquadBuilderChallange sbcChallange) {
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View dialogLayout = inflater.inflate(R.layout.tournament_start_layout, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogLayout);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        Drawable tournamentImage = null;
        if (sbcChallange.isSeasonsMatch()){
            tournamentImage = activityUtils.getPngImageFromAsset("div", "d"+sbcChallange.divisionNum);
        } else {
            tournamentImage = activityUtils.getPngImageFromAsset("tournaments", sbcChallange.tournamentCardImg);
        }
        ((ImageView) dialogLayout.findViewById(R.id.tournament_image)).setImageDrawable(tournamentImage);

        GridView gridView = (GridView) dialogLayout.findViewById(R.id.gridview);

        TextView tournamentNameView = (TextView) dialogLayout.findViewById(R.id.tournament_name);
        final Button botButton = (Button) dialogLayout.findViewById(R.id.bot_button);
        // FUT Champions relabels the play button for online play. Seasons shows the bot button in
        // addition to play. Other tournaments show their own name.
        if (sbcChallange.isFutChampionsChallenge()) {
            Button playButton = (Button) dialogLayout.findViewById(R.id.play_button);
            playButton.setText(R.string.match_online);
            tournamentNameView.setText(R.string.fut_champions);
        } else if (sbcChallange.isSeasonsMatch()) {
            Button playButton = (Button) dialogLayout.findViewById(R.id.play_button);
            playButton.setText(R.string.start);
            tournamentNameView.setText(R.string.seasons);
            botButton.setVisibility(View.VISIBLE);
            botButton.setOnClickListener(new View.OnClickListener() {

                boolean clicked = false;

                @Override
                public void onClick(View view) {
                    if (clicked) {
                        return;
                    }
                    // The flag takes gotoSeasonsMatchMuliplayer's return value, so a false result
                    // leaves the bot button usable for another try.
                    clicked = mainActivity.gotoSeasonsMatchMuliplayer(sbcChallange.divisionNum, true);
                }
            });
        } else {
            tournamentNameView.setText(sbcChallange.tournamentName);
        }
        // The grid of allowed card types appears only when the challenge defines them, with the
        // crossed-out set passed to the adapter.
        if (sbcChallange.allowedCards != null) {
            gridView.setAdapter(new CardTypeSquadAdapter(sbcChallange.allowedCards, mainActivity, inflater, sbcChallange.allowedCardsCrossed));
        } else {
            gridView.setVisibility(View.GONE);
        }

        final boolean allRequirementsFulfiled = fillRequiments(squadBuilder, mainActivity, sbcChallange, dialogLayout);

        dialogLayout.findViewById(R.id.continue_sbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });

        final View playButton = dialogLayout.findViewById(R.id.play_button);
        final View progressView = dialogLayout.findViewById(R.id.progress_layout);
        final View startView = dialogLayout.findViewById(R.id.start_layout);

        if (!allRequirementsFulfiled) {
            playButton.setVisibility(View.GONE);
            botButton.setVisibility(View.GONE);
        } else {
            // The play button works only once per dialog. FUT Champions and seasons navigate
            // directly. Other tournaments swap the start view for a progress view and start the
            // tournament asynchronously with the squad and stored flag.
            playButton.setOnClickListener(new View.OnClickListener() {
                boolean clicked = false;
                @Override
                public void onClick(View view) {
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    if (sbcChallange.isFutChampionsChallenge()) {
                        mainActivity.gotoFutChampionsMatch();
                    } else if (sbcChallange.isSeasonsMatch()){
                        mainActivity.gotoSeasonsMatchMuliplayer(sbcChallange.divisionNum, false);
                    } else {
                        startView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);

                        final FirebaseTournamentDao.StartTournamentTask startTournamentTask = mainActivity.firebaseTournamentDao.startTournament(sbcChallange.tournamentNum, new FirebaseTournamentDao.StartTournamentCallBack() {
                            @Override
                            public void onStartTournament(String tournamentId) {
                                mainActivity.gotoTournament();
                            }

                            @Override
                            public void onFailedToStartTournament(FailedReason reason) {
                                // Either failure shows a toast and dismisses the dialog. The
                                // dismiss also reaches the listener below, which cancels the start
                                // task.
                                if (reason == FailedReason.NOT_FINISHED) {
                                    Toast.makeText(mainActivity.getApplicationContext(), R.string.previous_tournament_not_finished, Toast.LENGTH_SHORT).show();
                                    scoreDialog.dismiss();
                                } else {
                                    Toast.makeText(mainActivity.getApplicationContext(), R.string.server_timeout, Toast.LENGTH_SHORT).show();
                                    scoreDialog.dismiss();
                                }
                            }
                        }, squadBuilder, mainActivity.getAppManager().getStateService().getFlagOrDefault());
                        // Replaces any earlier dismiss listener, so closing the dialog by any
                        // route cancels the pending tournament start.
                        scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                startTournamentTask.cancelWork();
                            }
                        });
                    }

                }
            });
        }

        scoreDialog.show();
        return scoreDialog;
    }

    /**
     * Fills the seven fixed requirement rows. Rows past the end of the requirement list are
     * hidden, and only listed requirements are checked. Example: with three requirements, rows 4
     * to 7 are hidden and the result is true only if all three are fulfilled. An empty list
     * returns true, a null squadBuilder makes every listed requirement count as unfulfilled, and
     * requirements beyond the seventh are neither shown nor checked.
     */
    public static boolean fillRequiments(SquadBuilder squadBuilder, MainActivity mainActivity, SquadBuilderChallange sbcChallange, View view) {
        boolean allRequirementsFulfiled = true;
        int[] viewsIds = {R.id.req1, R.id.req2, R.id.req3, R.id.req4, R.id.req5, R.id.req6, R.id.req7};
        for (int i = 0; i < viewsIds.length; i++) {
            int viewId = viewsIds[i];
            ViewGroup requirementView = (ViewGroup) view.findViewById(viewId);
            if (sbcChallange.requirements.size() <= i) {
                requirementView.setVisibility(View.GONE);
            } else {
                SBCRequirement sbcRequirement = sbcChallange.requirements.get(i);
                String requirentText = sbcRequirement.getRequirementText(squadBuilder, mainActivity);
                ((TextView) requirementView.findViewById(R.id.item_txt)).setText(requirentText);
                // Only fulfilled rows get the checkbox image; unfulfilled rows keep whatever image
                // the layout sets.
                if (squadBuilder != null && sbcRequirement.isFulfilled(squadBuilder, mainActivity)) {
                    ((ImageView) requirementView.findViewById(R.id.item_checkbox)).setImageResource(R.drawable.checkbox);
                } else {
                    allRequirementsFulfiled = false;
                }
            }
        }
        return allRequirementsFulfiled;
    }


    /**
     * Places a card chosen elsewhere into a slot. It converts the card through the helper with the
     * slot index, puts it into the model, then creates its view and refreshes the squad views.
     * This path does not save the squad.
     */
    public void addCardAtPosition(Card card, int index) {
        SBCard sbCard = SquadBuilderHelper.cardToSBCard(appManager, card, index, true, null);
        squadBuilder.putCard(index, sbCard);

        //update view
        squadBuilderHelper.addAndCreateCard(index, mainView, sbCard);

        squadBuilderHelper.updateSquadViews(mainView);
    }

    /**
     * Same as the Card overload but takes an already built SBCard, so no conversion is needed.
     */
    public void addCardAtPosition(SBCard sbCard, int index) {
        squadBuilder.putCard(index, sbCard);

        //update view
        squadBuilderHelper.addAndCreateCard(index, mainView, sbCard);

        squadBuilderHelper.updateSquadViews(mainView);
    }

    /**
     * Dismissing here also fires registerDialog's listener, which clears currentDialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * Releases drawables held by the view tree before detaching.
     */
    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    public Set<Integer> getPlayersIds() {
        return squadBuilder.getPlayersIds();
    }

    public boolean isSquadComplete() {
        return squadBuilder.isSquadComplete();
    }

    public SquadBuilder getSquadBuilder() {
        return squadBuilder;
    }

    /**
     * Pack-and-play formation picker. Each tap builds a popup listing the formation map's keys in
     * map order, with each item's id set to its index. Example: the third formation gets id 2,
     * which selects formationList.get(2) on click.
     */
    public void createFormationPopupPackAndPlay(final Button chooseSpecialButton) {
        chooseSpecialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LinkedHashMap<String, FormationInfo> formationMap = SquadBuilderHelper.getFormationMap();
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(mainActivity, chooseSpecialButton);
                Menu menu = popup.getMenu();
                final List<String> formationList = new ArrayList<>(formationMap.keySet());
                for (int i = 0; i < formationList.size(); i++) {
                    menu.addSubMenu(0, i, i, formationList.get(i));
                }

//registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        String formation = formationList.get(item.getItemId());
                        final FormationInfo formationInfo = formationMap.get(formation);
                        // The squad is reread from state, so the rebuilt formation reuses the last
                        // saved squad.
                        final List<Integer> squad = appManager.getStateService().getMySquad(getSBCPrefix());
                        final List<String> positions = new ArrayList<>();
                        for (int i = 0; i < 11; i++) {
                            positions.add(null);
                        }

                        changeFormationPackAndPlay(formation, formationInfo, squad, positions);

                        chooseSpecialButton.setText(formation);

                        popup.dismiss();
                        return true;
                    }

                });

                popup.show();
            }
        });
    }

    /**
     * Replaces the formation layout in place. The old view is removed, the formation stored, the
     * new layout inflated and added, then the squad builder is rebuilt.
     */
    private void changeFormationPackAndPlay(final String formation, FormationInfo formationInfo, final List<Integer> squad, final List<String> positions) {
        if (formationView != null)
            mainFormationView.removeView(formationView);

        stateService.setSquadFormation(getSBCPrefix(), formation);

        formationView = inflater.inflate(formationInfo.getLayoutId(), mainFormationView, false);
        mainFormationView.addView(formationView);

        // The rebuild is posted to run later on the main thread, after the new layout has been
        // attached. squadBuilder is replaced only at that point.
        mainFormationView.post(new Runnable() {
            @Override
            public void run() {
                final boolean inPackAndPlay = isInPackAndPlay();
                squadBuilder = squadBuilderHelper.changeFormation(formation, formationView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int index) {
                        onCardClicked(index);
                    }
                }, squad, positions, inPackAndPlay, isInBattleShipMode());
            }
        });
    }
}
