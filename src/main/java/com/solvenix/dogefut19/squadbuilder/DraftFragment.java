/*
 * Runs a squad draft screen where a new draft first offers five drawn formations, then fills squad
 * slots from five drawn cards at a time, then takes a manager, and finally submits a score. Draft
 * state comes from and goes back to the activity through DraftFragmentInterface: DraftInfo
 * supplies formation, squad, manager id and read-only flag, and picks are written back with
 * saveCurrentDraft or saveCurrentDraftManagerId. showFormation must run before any pick, because
 * its layout callback creates the squadBuilder that placement, swapping and the completion checks
 * use. The isShowingCards flag keeps one five-option picker open at a time, and two panels, bench
 * and manager, slide by their own height.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.cards.ManagersDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.Nation;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.AnimatiorHelper;
import com.solvenix.dogefut19.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Collaborators and draft state are all reached through activityInterface, so it must be set by
 * newInstance before initFragment runs, since initFragment reads it on its first line.
 */
public class DraftFragment extends FiveDragonsFragment {

    private LayoutInflater inflater;
    private SquadBuilderHelper squadBuilderHelper;

    /**
     * Replaced in initFragment by SquadBuilderHelper.getFormationMap(); looked up by formation
     * name for both the option icon and the formation layout, so a name missing from it would give
     * a null entry.
     */
    private LinkedHashMap<String, FormationInfo> formationMap = new LinkedHashMap<>();
    /**
     * Null until the layout callback in showFormation has run; the completion checks, placement,
     * removal and swapping all dereference it.
     */
    private SquadBuilder squadBuilder;
    /**
     * Squad slot currently blinking as the first half of a swap, or -1 when no slot is selected.
     */
    private int prevIndex = -1;
    /**
     * True while the five-option picker is on screen; a pick sets it back to false so a second
     * option tap in the same picker does nothing.
     */
    private boolean isShowingCards;

    private DraftFragmentInterface activityInterface;
    private AppManager appManager;
    private FormationDao formationDao;

    private ViewGroup chooseFormationLayout;
    private View choosePlayerLayout;
    private View formationView;
    private ViewGroup mainFormationView;
    private TextView choosePlayerTextView;
    private View finishButton;
    private ObjectAnimator finishButtonAnimator;
    /**
     * Fade-in animators of the picker currently shown, kept so the chosen option can cancel all
     * five at once.
     */
    private List<Animator> animatorList = new ArrayList<>();
    private DraftDrawer draftDrawer;
    private View managerButton;

    private ImageView subAndResCollapseExpandView;
    private View subAndResScrollView;
    private View subAndResView;
    private boolean benchSliding = false;
    /**
     * Starts true because the first layout pass pushes the bench off screen; slideBench flips it
     * only when its slide animation ends.
     */
    private boolean benchHidden = true;
    private ViewGroup managerView;
    private ImageView managerCollapseExpandView;
    private ViewGroup managerScrollView;
    private boolean managerSliding = false;
    /**
     * Starts true for the same reason, with the manager panel pushed up instead of down;
     * slideManager flips it at the end of each slide.
     */
    private boolean managerHidden = true;

    /**
     * Stores the interface on the new fragment; no arguments bundle is used, so every draft value
     * is read from the interface later.
     */
    public static DraftFragment newInstance(DraftFragmentInterface activityInterface) {
        DraftFragment fragment = new DraftFragment();
        fragment.activityInterface = activityInterface;

        return fragment;
    }


    /**
     * Filled by the activity to describe the draft to open. managerId 0 means no manager was
     * picked, newDraft chooses the formation picker over resuming, and readOnlyDraft shows a squad
     * without allowing picks.
     */
    public static class DraftInfo {
        public DraftDrawer draftDrawer;
        public String draftFormation;
        public List<Integer> draftSquad;
        public int managerId;
        public boolean newDraft;
        public List<SBFormation> drawedFormations;
        public boolean readOnlyDraft;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // mainView is the inherited root; initFragment later looks up every child view from it.
        mainView = (ViewGroup) inflater.inflate(R.layout.draft_layout, container, false);
        return mainView;
    }

    @Override
    protected void initFragment() {
        appManager = activityInterface.getAppManager();
        formationDao = appManager.getFormationDao();

        // Options 1, 3 and 5 of both pickers get the odd background and 2 and 4 the even one, so
        // neighbouring options alternate.
        setBackgroundForViews(R.drawable.draft_option_odd, R.id.draft_player_option1, R.id.draft_player_option3, R.id.draft_player_option5, R.id.draft_formation_option1, R.id.draft_formation_option3, R.id.draft_formation_option5);
        setBackgroundForViews(R.drawable.draft_option_even, R.id.draft_player_option2, R.id.draft_player_option4, R.id.draft_formation_option2, R.id.draft_formation_option4);

        chooseFormationLayout = mainView.findViewById(R.id.choose_formation_layout);
        choosePlayerLayout = mainView.findViewById(R.id.choose_player_layout);

        squadBuilderHelper = new SquadBuilderHelper(activity, mainView, appManager, inflater, true);
        formationMap = SquadBuilderHelper.getFormationMap();
        finishButton = mainView.findViewById(R.id.draft_menu_finish);
        managerButton = mainView.findViewById(R.id.draft_menu_manager);
        mainFormationView = mainView.findViewById(R.id.main);
        choosePlayerTextView = mainView.findViewById(R.id.choose_player);

        // Hidden until isDraftCompleted is true, at which point showFinishButton reveals it with a
        // pulse.
        finishButton.setVisibility(View.GONE);
        // In read-only mode the finish and manager menu buttons get no listeners, so tapping them
        // does nothing.
        if (!isReadOnly()) {

            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the repeating pulse before leaving for the summary.
                    if (finishButtonAnimator != null) {
                        finishButtonAnimator.cancel();
                    }
                    showDialogSummary();
                }
            });

            managerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A manager can only be picked once every card slot is filled and no manager
                    // is set yet; if a picker is already open the tap is ignored without a
                    // message.
                    if(!isDraftCompletedNoManager()) {
                        Toast.makeText(activity.getApplicationContext(), R.string.choose_all_players_first, Toast.LENGTH_LONG).show();
                    } else if (!isShowingCards) {
                        choosePlayerTextView.setText(R.string.choose_a_manager);
                        show5ManagersForDraft();
                    }
                }
            });
        }

        DraftInfo draftInfo = activityInterface.getDraftInfo();

        if (isReadOnly()) {
            showFormation(draftInfo.draftFormation, draftInfo.draftSquad);
        } else if (draftInfo.newDraft) {
            chooseFormationLayout.setVisibility(View.VISIBLE);
            startNewDraft();
        } else {
            // Reuses the drawer stored in DraftInfo instead of asking getDraftDrawer for one, so
            // the resumed draft keeps the drawer it was saved with.
            draftDrawer = activityInterface.getDraftInfo().draftDrawer;
            choosePlayerTextView.setText(R.string.choose_a_player);
            showFormation(draftInfo.draftFormation, draftInfo.draftSquad);
        }

        subAndResScrollView = mainView.findViewById(R.id.sub_and_res_scrollview);
        subAndResView = mainView.findViewById(R.id.show_sub_and_res);
        subAndResCollapseExpandView = mainView.findViewById(R.id.collapse_expand_image);
        managerScrollView = mainView.findViewById(R.id.manager_scrollview);
        managerView = mainView.findViewById(R.id.show_manager);
        managerCollapseExpandView = mainView.findViewById(R.id.collapse_expand_manager_image);
        // This local is the panel toggle from R.id.manager_button, a different view from the menu
        // button held in the managerButton field.
        View managerButton = mainView.findViewById(R.id.manager_button);

        // Heights are only known after layout, so this one-shot listener moves the bench down and
        // the manager panel up by their own heights; with a 400 px bench its translationY ends at
        // +400, matching benchHidden starting true.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                subAndResScrollView.setTranslationY(subAndResScrollView.getTranslationY() + subAndResScrollView.getHeight());
                managerScrollView.setTranslationY(managerScrollView.getTranslationY() - managerScrollView.getHeight());
            }
        });

        // A read-only draft with managerId 0 has no manager to show, so the whole manager panel
        // and its toggle are hidden instead of wired to slideManager.
        if (activityInterface.getDraftInfo().managerId == 0 && activityInterface.getDraftInfo().readOnlyDraft) {
            managerScrollView.setVisibility(View.GONE);
            managerView.setVisibility(View.GONE);
            managerCollapseExpandView.setVisibility(View.GONE);
            managerButton.setVisibility(View.GONE);
        } else {
            managerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideManager();
                }
            });
        }
    }

    /**
     * Applies one drawable to each listed view id found under mainView.
     */
    private void setBackgroundForViews(int drawableId, int... view) {
        for (int v: view) {
            mainView.findViewById(v).setBackgroundResource(drawableId);
        }
    }

    private void saveMySquad() {
        activityInterface.saveCurrentDraft(squadBuilder);
    }

    /**
     * Needs at least five drawn formations; with fewer, get throws IndexOutOfBoundsException.
     */
    private void startNewDraft() {
        List<SBFormation> drawedFormations = activityInterface.getDraftInfo().drawedFormations;

        initDraftWindow(drawedFormations.get(0), R.id.draft_formation_option1);
        initDraftWindow(drawedFormations.get(1), R.id.draft_formation_option2);
        initDraftWindow(drawedFormations.get(2), R.id.draft_formation_option3);
        initDraftWindow(drawedFormations.get(3), R.id.draft_formation_option4);
        initDraftWindow(drawedFormations.get(4), R.id.draft_formation_option5);
    }

    /**
     * Fills one formation option with its icon and name. On tap it hides the formation picker,
     * records the formation, fetches its drawer and opens the captain picker before showing the
     * empty formation; the drawer must be set first because show5PlayersForDraft reads it.
     */
    private void initDraftWindow(final SBFormation formation, int optId) {
        final ViewGroup option = mainView.findViewById(optId);
        option.findViewById(R.id.formationIcon).setBackgroundResource(formationMap.get(formation.name).getFormationPngId());
        TextView formationName = option.findViewById(R.id.formationName);
        formationName.setText(formation.name);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFormationLayout.setVisibility(View.GONE);
                activityInterface.setCurrentDraftFormation(formation.name);
                draftDrawer = activityInterface.getDraftDrawer(formation.name);
                // -1 selects the captain draw rather than the draw for a squad slot.
                show5PlayersForDraft(-1);
                Toast.makeText(activity.getApplicationContext(), R.string.press_and_hold, Toast.LENGTH_LONG).show();
                List<Integer> squadPlayers = new ArrayList<>();

                showFormation(formation.name, squadPlayers);
            }
        });
    }


    /**
     * drawedIndex is -1 for the captain draw or the squad slot being filled. Each of the five
     * options gets its card and a staggered fade-in, and the animators are kept so the chosen
     * option can cancel them all.
     */
    private void show5PlayersForDraft(int drawedIndex) {
        isShowingCards = true;

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(createAndAddCardView(R.id.draft_player_option1, 1, drawedIndex));
        animatorList.add(createAndAddCardView(R.id.draft_player_option2, 2, drawedIndex));
        animatorList.add(createAndAddCardView(R.id.draft_player_option3, 3, drawedIndex));
        animatorList.add(createAndAddCardView(R.id.draft_player_option4, 4, drawedIndex));
        animatorList.add(createAndAddCardView(R.id.draft_player_option5, 5, drawedIndex));
        // The field is replaced only after all five animators exist, so a pick cancels the whole
        // current set.
        this.animatorList = animatorList;

        choosePlayerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as the player picker, but each option shows one of five managers taken from the
     * drawer by option position.
     */
    private void show5ManagersForDraft() {
        isShowingCards = true;

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(createAndAddManagerCardView(R.id.draft_player_option1, 1));
        animatorList.add(createAndAddManagerCardView(R.id.draft_player_option2, 2));
        animatorList.add(createAndAddManagerCardView(R.id.draft_player_option3, 3));
        animatorList.add(createAndAddManagerCardView(R.id.draft_player_option4, 4));
        animatorList.add(createAndAddManagerCardView(R.id.draft_player_option5, 5));
        this.animatorList = animatorList;

        choosePlayerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For a captain draw the card is captains[optIndex - 1] and its slot comes from
     * getCaptainIndex; otherwise the card is taken from the draw for drawedIdx and placed at that
     * slot. Tapping empty slot 7 calls this with drawedIdx 7, so option 3 shows
     * getDrawAtIndex(7).get(2) and is placed at slot 7.
     */
    private Animator createAndAddCardView(int optId, final int optIndex, int drawedIdx) {
        Card card;
        final int currentDrawIdx;
        if(drawedIdx == -1) {
            List<Card> captains = draftDrawer.getCapitans();
            card = captains.get(optIndex - 1);
            currentDrawIdx = draftDrawer.getCaptainIndex(optIndex - 1);
        } else {
            card = (Card) draftDrawer.getDrawAtIndex(drawedIdx).get(optIndex - 1);
            currentDrawIdx = drawedIdx;
        }

        final Card finalCard = card;

        final ViewGroup option = mainView.findViewById(optId);
        final ViewGroup cardToChoose = option.findViewById(R.id.cardToChoose);
        View cardView = SquadBuilderHelper.createCardView(activity, SquadBuilderHelper.cardToSBCard(appManager, card, 0, true, null), null, inflater, cardToChoose);

        View clubLogo = option.findViewById(R.id.clubLogo);
        View clubTextView = option.findViewById(R.id.clubTextView);
        setupClub(card.clubId, clubLogo, (TextView)clubTextView);

        TextView leagueTextView = option.findViewById(R.id.leagueTextView);
        View leagueLogo = option.findViewById(R.id.leagueLogo);
        setupLeague(card.leagueId, leagueTextView, leagueLogo);

        View nationLogo = option.findViewById(R.id.nationLogo);
        TextView nationTextView = option.findViewById(R.id.nationTextView);
        setupNation(card.nationId, nationLogo, nationTextView);

        // The card view is added only after club, league and nation are filled, so all of the
        // option's content is set before it fades in.
        cardToChoose.addView(cardView);

        // Everything starts fully transparent and becomes visible only through the fade animator
        // below.
        clubLogo.setAlpha(0f);
        nationLogo.setAlpha(0f);
        leagueLogo.setAlpha(0f);
        cardView.setAlpha(0f);
        clubTextView.setAlpha(0f);
        nationTextView.setAlpha(0f);
        leagueTextView.setAlpha(0f);

        Animator animator = AnimatiorHelper.getFadeInTogetherAnimator(300, cardView, clubTextView, nationTextView, leagueTextView,
                clubLogo, nationLogo, leagueLogo);
        // Staggers the options: each fade lasts 300 ms and option n waits (n - 1) * 300 ms, so
        // option 1 starts at once and option 5 after 1200 ms.
        animator.setStartDelay((optIndex - 1) * 300);
        animator.start();

        // Tap, long-press and touch listeners are attached only when the fade ends, so an option
        // cannot be chosen while it is still appearing.
        animator.addListener(new Animator.AnimatorListener() {
            // Set by the long press so the next ACTION_UP knows a preview is on the squad and must
            // be undone.
            boolean oLCStarted = false;
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("smok", "onClickListener");
                        // Checked and cleared first so only one option in this picker can be
                        // accepted.
                        if(isShowingCards) {
                            isShowingCards = false;

                            choosePlayerTextView.setText(R.string.choose_a_player);
                            // Places the card in the builder and on the pitch, then persists the
                            // squad through the activity.
                            addCardAtPosition(finalCard, currentDrawIdx);
                            saveMySquad();
                            choosePlayerLayout.setVisibility(View.GONE);
                            // A cancelled Animator also reports onAnimationEnd, which re-attaches
                            // option listeners, so clearPlayerListLayout has to run after this
                            // loop to remove them.
                            for (Animator animator : animatorList) {
                                animator.cancel();
                            }
                            clearPlayerListLayout();
                            // After a pick the finish button shows if the manager is also set; if
                            // only the manager is missing, a hidden manager panel slides into view
                            // to prompt the choice.
                            if(isDraftCompleted()) {
                                showFinishButton();
                            } else if(isDraftCompletedNoManager() && managerHidden) {
                                slideManager();
                            }
                        }
                    }
                });

                // Holding the option previews the card in the squad
                option.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Previews the card at its slot and hides the picker while held; nothing
                        // is saved and isShowingCards stays true.
                        oLCStarted = true;
                        Log.i("smok", "onLongClick");
                        addCardAtPosition(finalCard, currentDrawIdx);
                        choosePlayerLayout.setVisibility(View.GONE);
                        return true;
                    }
                });

                // Releasing after a long press removes the previewed card again
                option.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.i("smok", "onTouch");

                        // On release after a long press the preview is removed and the picker
                        // shown again, but only while the picker is still open.
                        if(oLCStarted && event.getAction() == MotionEvent.ACTION_UP) {
                            oLCStarted = false;
                            if(isShowingCards) {
                                removeCardAtIndex(currentDrawIdx);
                                choosePlayerLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        // Returning false leaves the event unconsumed, so the view can still
                        // detect the tap and the long press.
                        return false;
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }

    /**
     * False in read-only mode; differs from isDraftCompleted only in requiring manager id 0.
     */
    private boolean isDraftCompletedNoManager() {
        return squadBuilder.hasAllCards() && !isReadOnly() && squadBuilder.getManagerId() == 0;
    }

    private boolean isDraftCompleted() {
        return squadBuilder.hasAllCards() && !isReadOnly() && squadBuilder.getManagerId() != 0;
    }

    /**
     * Builds one manager option: the manager at position optIndex - 1 in the drawer, with its
     * club, league and nation shown beside it.
     */
    private Animator createAndAddManagerCardView(int optId, final int optIndex) {

        final ManagersDao.SBManager manager = draftDrawer.getManager(optIndex - 1);

        final ViewGroup option = mainView.findViewById(optId);
        final ViewGroup cardToChoose = option.findViewById(R.id.cardToChoose);
        View managerCardView = squadBuilderHelper.createSBManagerCardView(manager, inflater, cardToChoose);

        View clubLogo = option.findViewById(R.id.clubLogo);
        TextView clubTextView = option.findViewById(R.id.clubTextView);
        setupClub(manager.clubId, clubLogo, clubTextView);

        TextView leagueTextView = option.findViewById(R.id.leagueTextView);
        View leagueLogo = option.findViewById(R.id.leagueLogo);
        setupLeague(manager.leagueId, leagueTextView, leagueLogo);

        View nationLogo = option.findViewById(R.id.nationLogo);
        TextView nationTextView = option.findViewById(R.id.nationTextView);
        setupNation(manager.nationId, nationLogo, nationTextView);

        cardToChoose.addView(managerCardView);

        Animator animator = AnimatiorHelper.getFadeInTogetherAnimator(300, managerCardView, nationTextView, leagueTextView,
                nationLogo, leagueLogo);
        // Uses the same 300 ms per option stagger as the player picker.
        animator.setStartDelay((optIndex - 1) * 300);
        animator.start();

        nationLogo.setAlpha(0f);
        leagueLogo.setAlpha(0f);
        managerCardView.setAlpha(0f);
        nationTextView.setAlpha(0f);
        leagueTextView.setAlpha(0f);

        animator.addListener(new Animator.AnimatorListener() {
            boolean oLCStarted = false;
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("smok", "onClickListener");
                        if(isShowingCards) {
                            isShowingCards = false;

                            // Sets the manager on the builder and panel, then stores only its id
                            // through the activity.
                            addManager(manager);
                            activityInterface.saveCurrentDraftManagerId(manager.id);
                            choosePlayerLayout.setVisibility(View.GONE);
                            for (Animator animator : animatorList) {
                                animator.cancel();
                            }
                            clearPlayerListLayout();
                            if(isDraftCompleted()) {
                                showFinishButton();
                            } else if(isDraftCompletedNoManager() && managerHidden) {
                                slideManager();
                            }
                        }
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }

    /**
     * Looks the nation up by id; when none is found the text is emptied and the logo cleared so no
     * value from an earlier option remains.
     */
    private void setupNation(int nationId, View nationLogo, TextView nationTextView) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        Nation nation = appManager.getNationDao().findByIntKey(nationId);
        if(nation != null) {
            nationLogo.setBackgroundDrawable(activityUtils.getPngFlagNationId(nationId));
            // The nation name is used as a string resource name to get the displayed text.
            nationTextView.setText(activityUtils.getStringResourceByName(nation.name));
        } else {
            nationTextView.setText("");
            nationLogo.setBackgroundDrawable(null);
        }
    }

    private void setupLeague(int leagueId, TextView leagueTextView, View leagueLogo) {
        ActivityUtils activityUtils = new ActivityUtils(activity);

        League league = appManager.getLeagueDao().findById(leagueId);

        if(league != null) {
            leagueTextView.setText(league.name);
            // A logo is shown only when the league has an image; otherwise the background is
            // cleared.
            if(league.png) {
                leagueLogo.setBackgroundDrawable(activityUtils.getPngLeague(league.id));
            } else {
                leagueLogo.setBackgroundDrawable(null);
            }
        } else {
            leagueLogo.setBackgroundDrawable(null);
            leagueTextView.setText("");
        }
    }

    private void setupClub(int clubId, View clubLogo, TextView clubTextView) {
        ActivityUtils activityUtils = new ActivityUtils(activity);

        Club club = appManager.getClubDao().findById(clubId);

        if(club != null) {
            clubTextView.setText(club.shortName);
            // Same rule as for leagues: the badge is set only when the club has an image.
            if(club.png) {
                clubLogo.setBackgroundDrawable(activityUtils.getPngBadge(club.id));
            } else {
                clubLogo.setBackgroundDrawable(null);
            }
        } else {
            clubTextView.setText("");
            clubLogo.setBackgroundDrawable(null);
        }
    }

    /**
     * Pulses the finish button every 310 ms, reversing forever until the finish click cancels it.
     */
    private void showFinishButton() {
        finishButton.setVisibility(View.VISIBLE);
        finishButtonAnimator = AnimatiorHelper.getPulseAnimator(finishButton, 310);
        finishButtonAnimator.setRepeatCount(ValueAnimator.INFINITE);
        finishButtonAnimator.setRepeatMode(ValueAnimator.REVERSE);
        finishButtonAnimator.start();
    }

    /**
     * Does nothing when no card view exists at index. Otherwise it detaches the view, removes the
     * card from the builder, saves, and puts an empty placeholder back before refreshing the squad
     * views.
     */
    private void removeCardAtIndex(int index) {
        ViewGroup old = squadBuilderHelper.getCardViewAtIndex(index, mainView);
        if (old != null) {
            old.clearAnimation();
            ((ViewGroup) old.getParent()).removeView(old);
            squadBuilder.removeCard(index);
            saveMySquad();
            squadBuilderHelper.createEmptyCard(index, mainView);
            squadBuilderHelper.updateSquadViews(mainView);
        }
    }

    /**
     * Places the card without saving; the caller decides, so a long-press preview is never
     * persisted.
     */
    private void addCardAtPosition(Card card, int index) {
        SBCard sbCard = SquadBuilderHelper.cardToSBCard(appManager, card, index, true, null);
        squadBuilder.putCard(index, sbCard);
        squadBuilderHelper.addAndCreateCard(index, mainView, sbCard);
        squadBuilderHelper.updateSquadViews(mainView);
    }

    /**
     * A null manager is ignored. Otherwise the manager panel content is replaced, so at most one
     * manager card shows there.
     */
    private void addManager(ManagersDao.SBManager manager) {
        if(manager != null) {
            squadBuilder.setManager(manager);

            managerScrollView.removeAllViews();
            managerScrollView.addView(squadBuilderHelper.createSBManagerCardView(manager, inflater, managerScrollView));

            squadBuilderHelper.updateSquadViews(mainView);
        }
    }

    /**
     * Empties all five options and removes their listeners so choices from a closed picker cannot
     * fire.
     */
    private void clearPlayerListLayout() {
        clearCardView(R.id.draft_player_option1);
        clearCardView(R.id.draft_player_option2);
        clearCardView(R.id.draft_player_option3);
        clearCardView(R.id.draft_player_option4);
        clearCardView(R.id.draft_player_option5);
    }

    private void clearCardView(int optionId) {
        ViewGroup option = mainView.findViewById(optionId);
        ViewGroup cardToChoose = option.findViewById(R.id.cardToChoose);

        TextView clubTextView = option.findViewById(R.id.clubTextView);
        clubTextView.setText("");
        clubTextView.clearAnimation();

        TextView leagueTextView = option.findViewById(R.id.leagueTextView);
        leagueTextView.setText("");
        leagueTextView.clearAnimation();

        TextView nationTextView = option.findViewById(R.id.nationTextView);
        nationTextView.setText("");
        nationTextView.clearAnimation();

        option.setOnClickListener(null);
        option.setOnLongClickListener(null);
        option.setOnTouchListener(null);

        cardToChoose.removeAllViews();
    }

    /**
     * Ignored while a picker is open or in read-only mode. An empty slot first drops any pending
     * swap selection, since calling notEmptyCardClicked with prevIndex itself clears its blink,
     * and then opens the picker for that slot; a filled slot goes to the swap logic.
     */
    private synchronized void onCardClicked(int index) {
        if(isShowingCards || isReadOnly()) {
            return;
        }
        if (!squadBuilder.hasCardAtIndex(index)) {
            if (prevIndex != -1) {
                notEmptyCardClicked(prevIndex);
            }
            show5PlayersForDraft(index);
        } else {
            notEmptyCardClicked(index);
        }
    }

    /**
     * Three cases: tapping the selected slot again deselects it; with nothing selected a filled
     * slot starts blinking; otherwise the two slots swap. Tapping slot 2 then slot 9 swaps their
     * views, calls swapCards(9, 2), saves, and resets prevIndex to -1.
     */
    private synchronized void notEmptyCardClicked(int index) {
        ViewGroup viewGroup = squadBuilderHelper.getCardViewAtIndex(index, mainView);
        if (prevIndex == index) {
            if (viewGroup != null) {
                viewGroup.clearAnimation();
            }
            prevIndex = -1;
        } else if (prevIndex == -1) {
            if (squadBuilder.hasCardAtIndex(index)) {
                prevIndex = index;
                viewGroup.startAnimation(SquadBuilderHelper.createBlinkAnimation());
            }
        } else {
            ViewGroup viewGroup2 = squadBuilderHelper.getCardViewAtIndex(prevIndex, mainView);
            if (viewGroup2 != null) {
                viewGroup2.clearAnimation();
            }

            // Each card view is moved into the other's container, so the pitch matches the swap
            // made in the builder.
            ViewGroup parent1 = (ViewGroup) viewGroup.getParent();
            ViewGroup parent2 = (ViewGroup) viewGroup2.getParent();

            parent1.removeView(viewGroup);
            parent2.removeView(viewGroup2);

            parent1.addView(viewGroup2);
            parent2.addView(viewGroup);

            squadBuilder.swapCards(index, prevIndex);
            saveMySquad();

            squadBuilderHelper.updateSquadViews(mainView);
            prevIndex = -1;
        }
    }

    /**
     * Replaces any earlier formation view with the new layout, then builds the squad after the new
     * view's first layout pass.
     */
    public void showFormation(final String formation, final List<Integer> squad) {
        if(formationView != null) {
            mainFormationView.removeView(formationView);
        }
        formationView = inflater.inflate(formationMap.get(formation).getLayoutId(), mainFormationView, false);
        mainFormationView.addView(formationView);

        formationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i("smok", "inflated:");
                ActivityUtils.removeGlobalLayoutListener(formationView, this);
                // changeFormation receives eleven null entries here.
                List<String> morale = new ArrayList<>();
                for (int i = 0; i < 11; i++) {
                    morale.add(null);
                }
                // Slot taps from the squad views are routed to onCardClicked, which drives picking
                // and swapping.
                squadBuilder = squadBuilderHelper.changeFormation(formation, mainView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int index) {
                        onCardClicked(index);
                    }
                }, squad, morale, true);
                // Restores the manager saved with the draft, if any; id 0 means none.
                int managerId = activityInterface.getDraftInfo().managerId;
                if(managerId != 0) {
                    ManagersDao.SBManager manager = ManagersDao.findById(managerId);
                    addManager(manager);
                }
                // A resumed draft that is already complete shows the finish button at once.
                if(isDraftCompleted()) {
                    showFinishButton();
                }
            }
        });

        // Wired on each showFormation call; setting a new listener replaces the earlier one.
        mainView.findViewById(R.id.show_sub_and_res_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideBench();
            }
        });
    }

    /**
     * Ignored while detached or mid-slide. A hidden panel moves down by its own height and a shown
     * one moves up by the same amount; the hidden flag and icon change only when the slide ends.
     */
    private void slideManager() {
        if(!isAdded()) {
            return;
        }
        if(managerSliding) {
            return;
        }
        managerSliding = true;
        int factor = managerHidden ? 1 : -1;
        final int translation = managerScrollView.getHeight() * factor;

        managerScrollView.animate().translationYBy(translation).setDuration(500).start();
        managerView.animate().translationYBy(translation).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible as the slide starts so the panel shows while it moves in.
                managerScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                managerSliding = false;
                managerHidden = !managerHidden;

                managerCollapseExpandView.setImageResource(managerHidden ? R.drawable.ic_collapse : R.drawable.ic_expand);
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
     * Mirror of slideManager in the opposite direction: with a 400 px bench, a hidden bench moves
     * by -400 back to its resting place, and a shown one moves by +400 out of view.
     */
    private void slideBench() {
        if(!isAdded()) {
            return;
        }
        if(benchSliding) {
            return;
        }
        benchSliding = true;
        int factor = benchHidden ? -1 : 1;
        final int translation = subAndResScrollView.getHeight() * factor;

        Log.i("smok", "slide: " + translation);
        subAndResScrollView.animate().translationYBy(translation).setDuration(500).start();
        subAndResView.animate().translationYBy(translation).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                subAndResScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                benchSliding = false;
                benchHidden = !benchHidden;

                int resId = benchHidden ? R.drawable.ic_expand : R.drawable.ic_collapse;
                subAndResCollapseExpandView.setImageResource(resId);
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
     * Shows an error instead if any card slot is empty. Otherwise the score is chemistry plus
     * rating, 85 + 78 giving 163, and it is submitted before the draft is closed and the summary
     * opened.
     */
    private void showDialogSummary() {
        if(!squadBuilder.hasAllCards()) {
            showDialogInfo(activity.getString(R.string.error), activity.getString(R.string.need_23_players_to_finish_draft));
            return;
        }

        int score = squadBuilder.getTeamChemistry() + squadBuilder.getTeamRating();
        activityInterface.submitScore(score);
        activityInterface.closeDraft();
        activityInterface.gotoDraftSummary(squadBuilder);
    }

    private void showDialogInfo(String title, String msg) {
        DialogUtils.showDialogInfo(activity, title, msg);
    }

    /**
     * Read from DraftInfo on each call rather than cached.
     */
    public boolean isReadOnly() {
        return activityInterface.getDraftInfo().readOnlyDraft;
    }

    /**
     * Implemented by the host activity, which owns the app services, the drawers and the saving of
     * draft progress.
     */
    public interface DraftFragmentInterface {
        AppManager getAppManager();

        void setCurrentDraftFormation(String name);

        DraftDrawer getDraftDrawer(String name);

        void closeDraft();

        void saveCurrentDraft(SquadBuilder squadBuilder);

        DraftInfo getDraftInfo();

        void gotoDraftSummary(SquadBuilder squadBuilder);

        void submitScore(int score);

        void saveCurrentDraftManagerId(int managerId);
    }
}
