/*
 * Hosts the app's screens as fragments, placed one at a time into fragment_container, and records
 * the one shown in currentFragment so that navigation and back handling can inspect it. Most goto
 * methods first set shared fields that the next screen reads (squads, invitations, the current
 * challenge, the filter mode, the simulation kind), then call gotoFragment; those fields must be
 * set before the commit. sbcChallange chooses the prefix under which squads are stored and read,
 * and gotoMainScreen clears it together with the back stack and the mode flags. The activity also
 * owns a SoundPool for the draw and tick sounds and releases it in onDestroy.
 */
package com.solvenix.dogefut19.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.ChooseFlagAdapter;
import com.solvenix.dogefut19.adventcalendar.AdventCalendarFragment;
import com.solvenix.dogefut19.cards.AllCardsFragment;
import com.solvenix.dogefut19.cards.CardPosModifiersFragment;
import com.solvenix.dogefut19.cards.CardTypesFragment;
import com.solvenix.dogefut19.cards.CaseOpenPresenter;
import com.solvenix.dogefut19.cards.LlamaCollectionFragment;
import com.solvenix.dogefut19.cards.MultiSellFragment;
import com.solvenix.dogefut19.cards.MyCardsFragment;
import com.solvenix.dogefut19.cards.MyItemsTabsFragment;
import com.solvenix.dogefut19.cards.NewCollectionFragment;
import com.solvenix.dogefut19.cards.RecordsFragment;
import com.solvenix.dogefut19.career.CardCreateFragment;
import com.solvenix.dogefut19.career.CareerCardFragment;
import com.solvenix.dogefut19.career.CareerSquadFragment;
import com.solvenix.dogefut19.career.ChooseNationFragment;
import com.solvenix.dogefut19.career.PositionsFragment;
import com.solvenix.dogefut19.career.SeasonsFragment;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.PackSubType;
import com.solvenix.dogefut19.champions.FutChampionsFragment;
import com.solvenix.dogefut19.champions.FutChampionsSquadFragment;
import com.solvenix.dogefut19.champions.RewardListFragmentStarter;
import com.solvenix.dogefut19.collection.CollectionBadgeBookFragment;
import com.solvenix.dogefut19.collection.CollectionBookFragment;
import com.solvenix.dogefut19.collection.CollectionGenericFragmentStarter;
import com.solvenix.dogefut19.collection.CollectionGridFragment;
import com.solvenix.dogefut19.collection.CollectionGridFragmentStarter;
import com.solvenix.dogefut19.conceptsquad.ConceptSquadFragment;
import com.solvenix.dogefut19.dailybonus.DailyRewardFragmentStarter;
import com.solvenix.dogefut19.dogemaster.ActiveTournamentsFragment;
import com.solvenix.dogefut19.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut19.dogemaster.TournamentFragment;
import com.solvenix.dogefut19.dogemaster.TournamentTrophyFragment;
import com.solvenix.dogefut19.draw.DrawFragment;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.RankInfo;
import com.solvenix.dogefut19.game2048.Game2048Fragment;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.jackpotfirebase.FirebaseActivity;
import com.solvenix.dogefut19.lighting.LightingRoundStarter;
import com.solvenix.dogefut19.market.MarketTabsFragment;
import com.solvenix.dogefut19.market.MySaleTabsFragment;
import com.solvenix.dogefut19.match.MatchFragment;
import com.solvenix.dogefut19.match.MatchSquad;
import com.solvenix.dogefut19.menu.MainMenuFragment;
import com.solvenix.dogefut19.missions.MissionFragment;
import com.solvenix.dogefut19.packandplay.PackAndPlayFragment;
import com.solvenix.dogefut19.packandplay.PackAndPlayOnlineMenuFragment;
import com.solvenix.dogefut19.packs.ChooseFormationFragmentStarter;
import com.solvenix.dogefut19.packs.PackGridFragmentStarter;
import com.solvenix.dogefut19.packs.PackListFragmentStarter;
import com.solvenix.dogefut19.penalties.PenaltiesOnlineMenuFragment;
import com.solvenix.dogefut19.penalties.PenaltyFragment;
import com.solvenix.dogefut19.penalties.PenaltyMultiplayerFragment;
import com.solvenix.dogefut19.sbc.AnyPlayersRequirement;
import com.solvenix.dogefut19.sbc.Exactly3CardsRequirement;
import com.solvenix.dogefut19.sbc.OverallSumBattleshipRequirement;
import com.solvenix.dogefut19.sbc.SBCGridFragmentStarter;
import com.solvenix.dogefut19.sbc.SBCListFragmentStarter;
import com.solvenix.dogefut19.sbc.SBCSubType;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.scratches.ScratchesFragment;
import com.solvenix.dogefut19.ships.BattleShipGameFragment;
import com.solvenix.dogefut19.ships.SquadBuilderBattleShipFragment;
import com.solvenix.dogefut19.simulation.SimulationMatchFragmentStarter;
import com.solvenix.dogefut19.squadbuilder.DraftFragmentStarter;
import com.solvenix.dogefut19.squadbuilder.DraftMenuFragment;
import com.solvenix.dogefut19.squadbuilder.DraftPrizeProgressFragment;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.trading.ChooseTraderStarter;
import com.solvenix.dogefut19.trading.NewTradingFragmentStarter;
import com.solvenix.dogefut19.trading.TradeFragment;
import com.solvenix.dogefut19.ucl.WorldCupFragment;
import com.solvenix.dogefut19.ucl.WorldCupManager;
import com.solvenix.dogefut19.upgrader.CardUpgraderFragment;
import com.solvenix.dogefut19.upgrader.UpgraderDrawFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.wheel.LuckyWheelFragment;
import com.solvenix.dogelogo.GameLevel;
import com.solvenix.dogelogo.LevelLogo;
import com.solvenix.dogelogo.LevelsFragment;
import com.solvenix.dogelogo.LogosFragment;
import com.solvenix.dogelogo.OneLogoFragment;
import com.solvenix.dogelogo.StateServiceLogo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The hub: the main menu and every other screen are fragments swapped into fragment_container.
 */
public class MainActivity extends MultiplayerGameActivity {

    /**
     * These challenge codes become storage prefixes through getSBCPrefix, which keeps the concept
     * squad and the champions squad apart from the others.
     */
    public static final String CONCEPT_SQUAD_CODE = "concept";
    public static final String FUT_CHAMPIONS_CODE = "futchampions";
    /**
     * The coins paid by addSocialReward; the same amount is formatted into its toast.
     */
    private static final int SOCIAL_REWARD = 5000;

    /**
     * The filters of one card grid. Each mode that lists cards keeps its own instance.
     */
    public static class MyCardsFilters {
        /**
         * On a new instance every field starts null or false. getCurrentFilters decides which
         * instance the getters and setters below read and write.
         */
        public String positionFilter;
        public League leagueFilter;
        public Club clubFilter;
        public CountryInfo countryInfo;
        public RankInfo rankInfo;
        public CardTypeInfo cardTypeInfo;
        public boolean duplicatesOnlyFilterOn;
    }

    /**
     * The goto methods set this before a match screen opens. onBackPressed checks for TOURNAMENT
     * to send a match back to its bracket.
     */
    public enum SimulationKind {
        DRAFT, TOURNAMENT, SEASONS, FUT_CHALLENGE, SQUAD_BUILDER
    }

    public Random rand = new Random();
    public FirebaseAnalytics firebaseAnalytics;
    public FirebaseTournamentDao firebaseTournamentDao;
    public WorldCupManager worldCupManager;
    /**
     * gotoFragment updates this before it commits, and popBack updates it after it pops.
     * onBackPressed routes on its type.
     */
    public Fragment currentFragment;
    /**
     * gotoMainScreen makes a new instance each time, and onBackPressed compares against this one
     * by identity to decide whether back closes the activity.
     */
    public Fragment menuFragment;
    public SimulationKind currentSimulationKind;
    /**
     * The squad a MatchFragment plays. gotoFriendlyMatchMuliplayer fills it before showing the
     * match.
     */
    public MatchSquad matchSquad;
    public MatchSquad matchSquad2;
    public SquadBuilderChallange sbcChallange;
    public boolean showBench;
    public boolean inPackAndPlayMode;
    public int numberOfCases = 1;
    /**
     * Set by gotoCardPositionModifiers for the screen it opens.
     */
    public int cardPosInventoryId;
    public InventoryCard upgraderItem;
    /**
     * The upgrader and pack-and-play keep their own filter sets, separate from the two that
     * getCurrentFilters switches between.
     */
    public MyCardsFilters upgraderFilters = new MyCardsFilters();
    public MyCardsFilters packAndPlayFilters = new MyCardsFilters();
    public int wizardNationId;
    public String wizardPosition;
    /**
     * Each invitation and invitee list is stored by its goto method just before the screen is
     * shown. An invitation can be null, as when onClickJackpotBots passes none.
     */
    public Invitation jackpotSCInvitation;
    public Invitation friendlyInvitation;
    public Invitation packAndPlayInvitation;
    public Invitation penaltiesInvitation;
    public List<String> friendlyInvitees;
    public List<String> packAndPlayInvitees;
    public List<String> penaltiesInvitees;
    /**
     * Saved list and grid states for the logo quiz screens. They are kept on the activity, which
     * outlives each fragment replaced in the container.
     */
    public Parcelable levelListViewState;
    public Parcelable logosGridViewState;

    private AppManager appManager;
    private MenuItem coinsMenuItem;
    /**
     * getCurrentFilters switches between these two according to myCardsInvokedBySquadBuilder.
     */
    private MyCardsFilters myCardsFilters = new MyCardsFilters();
    private MyCardsFilters squadBuilderFilters = new MyCardsFilters();
    /**
     * A single favourites flag shared by every grid, unlike the per-mode filter sets.
     */
    private boolean favoritiesFilterOn;
    /**
     * Set from the argument of gotoMyCards and gotoAllCards. Cleared by returnToSquadBuilder,
     * gotoSquadBuilder, gotoConceptSquadBuilder and gotoMainScreen.
     */
    private boolean myCardsInvokedBySquadBuilder;
    /**
     * The squad slot that setSquadBuilderChoosenCard writes to.
     */
    private int squadBuilderIndex;
    private PackListFragmentStarter packListFragmentStarter;
    private RewardListFragmentStarter rewardListFragmentStarter;
    private CollectionGenericFragmentStarter collectionGenericFragmentStarter;
    private SBCListFragmentStarter sbcListFragmentStarter;
    /**
     * Recorded by gotoSBCList so the overload with no list arguments can reopen the same list.
     * Both stay null until the first call.
     */
    private SquadBuilderChallange lastSbcParent;
    private SBCSubType lastSbcSubType;
    private int level;
    private GameLevel gameLevel;
    private LevelLogo levelLogo;
    private SoundPool soundPool;
    private int drawSound;
    private int tickSound;
    /**
     * The stream id of the looping draw sound, kept so stopPlaying can stop it. It stays zero
     * until startPlaying plays with sound on.
     */
    private int drawStream;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStateService and getLogoStateService go through this field, so it is assigned before
        // any later step could call them.
        appManager = application.getAppManager();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseTournamentDao = new FirebaseTournamentDao(this);
        packListFragmentStarter = new PackListFragmentStarter(this);
        rewardListFragmentStarter = new RewardListFragmentStarter(this);
        collectionGenericFragmentStarter = new CollectionGenericFragmentStarter(this);
        sbcListFragmentStarter = new SBCListFragmentStarter(this);

        // Two streams leave room for a tick to play while the looping draw sound holds the other.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        // load returns the sound id at once and decodes the sound in the background.
        drawSound = soundPool.load(this, R.raw.case_draw, 1);
        tickSound = soundPool.load(this, R.raw.tick, 1);

        setupAdv();
        // With a saved state the fragment manager restores the earlier screens itself, so the menu
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            gotoMainScreen();
        }
    }

    public AppManager getAppManager() {
        return appManager;
    }

    public StateService getStateService() {
        return appManager.getStateService();
    }

    public StateServiceLogo getLogoStateService() {
        return appManager.getLogoStateService();
    }

    public void addCoins(long coins) {
        getStateService().addCoins(coins);
        // Multi-sell adds coins from its background task; the menu item is a view of the UI thread.
        runOnUiThread(this::updateCoinsMenuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Kept so updateCoinsMenuItem can retitle it later. It stays null until the menu exists,
        // which that method checks.
        coinsMenuItem = menu.findItem(R.id.menu_coins);
        updateCoinsMenuItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tapping the coin balance returns to the main menu.
        if (item.getItemId() == R.id.menu_coins) {
            gotoMainScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateCoinsMenuItem() {
        if (coinsMenuItem != null) {
            coinsMenuItem.setTitle(ActivityUtils.formatPrice(getStateService().getCoins()));
        }
    }

    public void showToolbar() {
        // The action bar can be absent, depending on the activity's theme.
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    /**
     * Rating the app and following a social account pay the same one-off reward.
     */
    public void addSocialReward() {
        // addCoins also refreshes the balance in the menu, so the toast and the title agree.
        addCoins(SOCIAL_REWARD);
        Toast.makeText(this, getString(R.string.social_reward, ActivityUtils.formatPrice(SOCIAL_REWARD)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Achievements are unlocked where they are earned (AchivementsManager and the games); this is
     * the hook they call afterwards, and nothing is left to check here.
     */
    public void checkAchivements() {
    }

    /** Loops the draw sound until stopPlaying. */
    public void startPlaying() {
        // The sound setting is read on every call, so turning it off affects the next draw.
        if (getStateService().isSoundOn()) {
            // A loop count of -1 repeats until the stream is stopped. Volume and rate of 1 play
            // the sound as recorded, at priority 1.
            drawStream = soundPool.play(drawSound, 1, 1, 1, -1, 1);
        }
    }

    public void startPlayingTick() {
        if (getStateService().isSoundOn()) {
            // A loop count of 0 plays once. Priority 2 outranks the draw loop's 1 if the pool has
            // to drop a stream while both slots are busy.
            soundPool.play(tickSound, 1, 1, 2, 0, 1);
        }
    }

    public void stopPlaying() {
        // Stops the stream whose id startPlaying saved last.
        soundPool.stop(drawStream);
    }

    @Override
    protected void onDestroy() {
        // Frees the pool's resources before the activity goes away.
        soundPool.release();
        super.onDestroy();
    }

    // Navigation

    /**
     * A screen shown without history takes the place of the current one.
     */
    public void gotoFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack && currentFragment instanceof NewCollectionFragment) {
            // Back would bring the pack screen again with its pack to open: an owned one for free.
            replaceFragmentBack(fragment);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever the container holds, so this path leaves exactly one screen
        // attached there.
        transaction.replace(R.id.fragment_container, fragment);
        // With history, back reverses this transaction through popBack and restores the screen
        // that was replaced.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Set before the commit so code running right after this call already sees the new screen.
        currentFragment = fragment;
        // Allowing state loss lets navigation happen after onSaveInstanceState, for example from
        // callbacks. The step is then lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the screen without history, so back skips it.
     */
    public void replaceFragment(Fragment fragment) {
        gotoFragment(fragment, false);
    }

    /**
     * Also shows without history. gotoFragment sends a request here when the pack-opening screen
     * is current.
     */
    public void replaceFragmentBack(Fragment fragment) {
        gotoFragment(fragment, false);
    }

    /**
     * Back to the screen under the current one.
     */
    private void popBack() {
        // Captured before the pop, because the pop changes what the container holds.
        Fragment shown = currentFragment;
        FragmentManager manager = getSupportFragmentManager();
        // Runs immediately so the container is up to date for the lookup at the end.
        manager.popBackStackImmediate();
        // A screen shown without history is not undone by the pop, so it is taken away here.
        if (shown != null && shown.isAdded()) {
            manager.beginTransaction().remove(shown).commitNowAllowingStateLoss();
        }
        // Read back from the container, since the pop may have restored any screen. This is null
        // when the container is left empty.
        currentFragment = manager.findFragmentById(R.id.fragment_container);
    }

    public void gotoMainScreen() {
        // Popping with null and INCLUSIVE clears the whole back stack. The pop is queued, and the
        // replace below is queued after it, so the menu lands on an empty stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Resetting these flags means the next grid uses the My Cards filters and squad calls use
        // the prefix for no challenge.
        myCardsInvokedBySquadBuilder = false;
        inPackAndPlayMode = false;
        sbcChallange = null;
        // A new instance each time; onBackPressed tests identity against this field.
        menuFragment = new MainMenuFragment();
        gotoFragment(menuFragment, false);
        showToolbar();
        updateCoinsMenuItem();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = currentFragment;
        // Screens with their own back handling are checked before the back stack, so their
        // handlers win. Where getCanBeBackPressed is false, back does nothing at all.
        if (fragment instanceof NewCollectionFragment) {
            if (((NewCollectionFragment) fragment).getCanBeBackPressed()) {
                ((NewCollectionFragment) fragment).onBackPressed();
            }
        } else if (fragment instanceof LlamaCollectionFragment) {
            if (((LlamaCollectionFragment) fragment).getCanBeBackPressed()) {
                ((LlamaCollectionFragment) fragment).onBackPressed();
            }
        } else if (fragment instanceof DrawFragment) {
            if (((DrawFragment) fragment).getCanBeBackPressed()) {
                ((DrawFragment) fragment).onBackPressed();
            }
        } else if (fragment instanceof ScratchesFragment) {
            ((ScratchesFragment) fragment).onBackPressed();
        } else if (fragment instanceof PlayerPickFragment) {
            ((PlayerPickFragment) fragment).onBackPressed();
        } else if (fragment instanceof LuckyWheelFragment) {
            ((LuckyWheelFragment) fragment).onBackPressed();
        } else if (fragment instanceof JackpotSCFragment) {
            ((JackpotSCFragment) fragment).onBackPressed();
        } else if (fragment instanceof WorldCupFragment) {
            ((WorldCupFragment) fragment).backPressed();
        } else if (fragment instanceof TradeFragment) {
            ((TradeFragment) fragment).backPressed();
        } else if (fragment instanceof SquadBuilderBattleShipFragment) {
            ((SquadBuilderBattleShipFragment) fragment).backPressed();
        } else if (fragment instanceof MatchFragment && currentSimulationKind == SimulationKind.TOURNAMENT) {
            // A tournament match goes back to its bracket, as its waiting room does.
            gotoTournament();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Reached only when there is history. popBack also removes a screen shown without
            // history on top of it.
            popBack();
        } else if (fragment != menuFragment) {
            // With no history but away from the menu, back goes to the menu instead of closing the
            // app.
            gotoMainScreen();
        } else {
            // Only the menu itself lets back leave the activity.
            super.onBackPressed();
        }
    }

    public void gotoMiniGamesMenu() {
        gotoFragment(new MinigamesMenuFragment(), false);
    }

    public void gotoJackpotSC(Invitation invitation) {
        jackpotSCInvitation = invitation;
        gotoFragment(new JackpotSCFragment(), false);
    }

    /**
     * The jackpot menu's bots button: the same fragment on its bot levels screen.
     */
    public void onClickJackpotBots(View view) {
        // Set before the fragment is created, so the jackpot screen opens on its bot levels.
        currScreenMiniGames = R.id.screen_bot_levels;
        gotoJackpotSC(null);
    }

    public void gotoFriendlyMatchMenu() {
        gotoFragment(new FriendlyMatchMenuFragment(), true);
    }

    public void gotoFriendlyMatchMuliplayer(List<String> invitees, Invitation invitation) {
        // The match is played by the squad of the squad builder, which has no formation until it
        // is first opened; an empty place among the eleven would go out as an unknown card.
        MatchSquad squad = getStateService().getSquadFormation("") == null ? null : createMatchSquad("", false);
        // The squad is also refused when AnyPlayersRequirement rejects it. In both cases the
        // player is sent to the squad builder with no challenge.
        if (squad == null || !new AnyPlayersRequirement().isFulfilled(squad.squadBuilder, this)) {
            Toast.makeText(this, R.string.no_squad, Toast.LENGTH_SHORT).show();
            gotoSquadBuilder(null);
            return;
        }
        friendlyInvitees = invitees;
        friendlyInvitation = invitation;
        // Stored before the commit, because the match screen reads matchSquad and
        // currentSimulationKind.
        matchSquad = squad;
        currentSimulationKind = SimulationKind.SQUAD_BUILDER;
        gotoFragment(new MatchFragment(), false);
    }

    public void gotoPenaltiesMuliplayer(List<String> invitees, Invitation invitation) {
        penaltiesInvitees = invitees;
        penaltiesInvitation = invitation;
        gotoFragment(new PenaltyMultiplayerFragment(), false);
    }

    public void gotoPackAndPlayMuliplayer(List<String> invitees, Invitation invitation) {
        packAndPlayInvitees = invitees;
        packAndPlayInvitation = invitation;
        // Pack-and-play mode stays on until gotoMainScreen clears it.
        inPackAndPlayMode = true;
        gotoFragment(new PackAndPlayFragment(), false);
    }

    public void gotoPenalties() {
        gotoFragment(new PenaltyFragment(), true);
    }

    public void gotoPackAndPlayMenu() {
        gotoFragment(new PackAndPlayOnlineMenuFragment(), true);
    }

    // Packs

    public void gotoPackList(PackSubType packSubType, boolean addToBackStack) {
        // The starter holds this activity and decides how the list is shown.
        packListFragmentStarter.start(packSubType, addToBackStack);
    }

    public void returnToPackList() {
        packListFragmentStarter.start(false);
    }

    public void gotoOpenPack(Integer myCaseId, Case aCase, boolean lightingRound) {
        // Each pack screen gets a new CaseOpenPresenter built from the same three inputs.
        NewCollectionFragment fragment = new NewCollectionFragment();
        fragment.setActivityInterface(new CaseOpenPresenter(aCase, myCaseId, lightingRound));
        // Shown without history. Any later screen that asks for history from here is also shown
        // without it, so back never returns to a pack that was opened.
        gotoFragment(fragment, false);
    }

    public void gotoScratches(Integer myCaseId, Case aCase, boolean lightingRound) {
        ScratchesFragment fragment = new ScratchesFragment();
        fragment.setActivityInterface(new CaseOpenPresenter(aCase, myCaseId, lightingRound));
        // onBackPressed hands back straight to this screen, without a getCanBeBackPressed check.
        gotoFragment(fragment, false);
    }

    public void gotoCaseOfPack(Integer myCaseId, Case aCase, boolean lightingRound) {
        DrawFragment fragment = new DrawFragment();
        fragment.setActivityInterface(new CaseOpenPresenter(aCase, myCaseId, lightingRound));
        // onBackPressed lets this screen refuse back through getCanBeBackPressed.
        gotoFragment(fragment, false);
    }

    public void gotoOpenLlamaPack(Integer myCaseId, Case aCase, boolean lightingRound) {
        LlamaCollectionFragment fragment = new LlamaCollectionFragment();
        fragment.setActivityInterface(new CaseOpenPresenter(aCase, myCaseId, lightingRound));
        // Also guarded by getCanBeBackPressed in onBackPressed.
        gotoFragment(fragment, false);
    }

    public void gotoPlayerPick(Integer myCaseId, Case aCase, boolean lightingRound) {
        PlayerPickFragment fragment = new PlayerPickFragment();
        fragment.setActivityInterface(new CaseOpenPresenter(aCase, myCaseId, lightingRound));
        gotoFragment(fragment, false);
    }

    /**
     * The wheel screen: Spin pays for the wheel (uses an owned pack) and draws its prize.
     */
    public void gotoLuckyWheelLauncher(Integer myCaseId, Case aCase, boolean lightingRound) {
        LuckyWheelFragment fragment = new LuckyWheelFragment();
        fragment.setActivityInterface(new CaseOpenPresenter(aCase, myCaseId, lightingRound));
        gotoFragment(fragment, false);
    }

    public void gotoLightingRound() {
        new LightingRoundStarter(this).start(true);
    }

    public void gotoMyPacks() {
        gotoFragment(new MyItemsTabsFragment(), true);
    }

    // Cards

    public void gotoMyCards(boolean invokedBySquadBuilder, int index) {
        // Recorded before the grid opens. The flag picks the filter set, and the index is where
        // setSquadBuilderChoosenCard will write.
        myCardsInvokedBySquadBuilder = invokedBySquadBuilder;
        squadBuilderIndex = index;
        gotoFragment(new MyCardsFragment(), true);
    }

    public void gotoMyCardsNoPopup() {
        // Not in squad-builder mode, so the My Cards filters apply.
        gotoMyCards(false, 0);
    }

    public void gotoAllCards(boolean invokedBySquadBuilder, int index) {
        myCardsInvokedBySquadBuilder = invokedBySquadBuilder;
        squadBuilderIndex = index;
        gotoFragment(new AllCardsFragment(), true);
    }

    public void gotoCardPositionModifiers(int inventoryId) {
        // Stored for the modifiers screen to read when it is created.
        cardPosInventoryId = inventoryId;
        gotoFragment(new CardPosModifiersFragment(), true);
    }

    public void gotoUpgraderDraw() {
        gotoFragment(new UpgraderDrawFragment(), false);
    }

    // Filters

    public MyCardsFilters getCurrentFilters() {
        // Every filter getter and setter below goes through this switch; the favourites flag does
        // not.
        return myCardsInvokedBySquadBuilder ? squadBuilderFilters : myCardsFilters;
    }

    public CountryInfo getCountryInfo() {
        return getCurrentFilters().countryInfo;
    }

    public RankInfo getRankInfo() {
        return getCurrentFilters().rankInfo;
    }

    public CardTypeInfo getCardTypeInfo() {
        return getCurrentFilters().cardTypeInfo;
    }

    public void setCardTypeInfo(CardTypeInfo cardTypeInfo) {
        getCurrentFilters().cardTypeInfo = cardTypeInfo;
    }

    public League getLeagueFilter() {
        return getCurrentFilters().leagueFilter;
    }

    public Club getClubFilter() {
        return getCurrentFilters().clubFilter;
    }

    public String getPositionFilter() {
        return getCurrentFilters().positionFilter;
    }

    public boolean getDuplicatesOnlyFilter() {
        return getCurrentFilters().duplicatesOnlyFilterOn;
    }

    public boolean getFavoritiesFilterOn() {
        return favoritiesFilterOn;
    }

    public void setFavoritiesFilterOn(boolean favoritiesFilterOn) {
        this.favoritiesFilterOn = favoritiesFilterOn;
    }

    /**
     * The card-type screen was opened from a card grid; back there with the new type set.
     */
    public void returnFromCardFilter() {
        // Uses popBack so that a card-type screen shown without history is removed as well.
        popBack();
    }

    public void setSquadBuilderPositionFilter(String position) {
        // Writes the squad builder's set directly, whichever mode is current.
        squadBuilderFilters.positionFilter = position;
    }

    public boolean isMyCardsInvokedBySquadBuilder() {
        return myCardsInvokedBySquadBuilder;
    }

    /**
     * Puts the chosen card into the slot the squad builder asked for, in the squad of the current
     * challenge.
     */
    public void setSquadBuilderChoosenCard(int cardId) {
        // The slot comes from the last gotoMyCards or gotoAllCards call, and the prefix from the
        // current challenge, so each challenge's squad is stored separately.
        getStateService().setMySquadCard(getSBCPrefix(), squadBuilderIndex, cardId);
    }

    public void returnToSquadBuilder() {
        // Cleared before the pop, so the grid's filters go back to the My Cards set.
        myCardsInvokedBySquadBuilder = false;
        popBack();
    }

    public String getSBCPrefix() {
        // With no challenge this returns the prefix that gotoSquadBuilder(null) and gotoMainScreen
        // lead to.
        return sbcChallange == null ? "" : sbcChallange.code;
    }

    public String getCurrentSquadFormation() {
        return getStateService().getSquadFormation(getSBCPrefix());
    }

    // Collections

    public void gotoCollectionGrid(boolean addToBackStack) {
        CollectionGridFragmentStarter.start(this, addToBackStack);
    }

    public void gotoCollection(CollectionGridFragment.CollectionType collectionType, boolean addToBackStack) {
        collectionGenericFragmentStarter.start(collectionType, addToBackStack);
    }

    public void gotoCollection(CollectionGridFragment.CollectionType collectionType, Integer parentId, boolean addToBackStack) {
        collectionGenericFragmentStarter.start(collectionType, parentId, addToBackStack);
    }

    public void returnToCollection() {
        collectionGenericFragmentStarter.returnToCollection();
    }

    public void showCollectionBook(Integer clubId, Integer nationId, CardType cardType, String position, Integer overall) {
        CollectionBookFragment fragment = new CollectionBookFragment();
        fragment.setClubId(clubId);
        fragment.setNationId(nationId);
        fragment.setCardType(cardType);
        fragment.setPosition(position);
        fragment.setOverall(overall);
        gotoFragment(fragment, true);
    }

    public void showClubCollectionBook() {
        gotoFragment(new CollectionBadgeBookFragment(), true);
    }

    // Squad builder, SBC and draft

    public void gotoSquadBuilder(SquadBuilderChallange squadBuilderChallange) {
        sbcChallange = squadBuilderChallange;
        myCardsInvokedBySquadBuilder = false;
        currentSimulationKind = SimulationKind.SQUAD_BUILDER;
        // Kept in history, so back returns to the screen that opened the builder.
        gotoFragment(new SquadBuilderFragment(), true);
    }

    public void gotoChooseFormation() {
        new ChooseFormationFragmentStarter(this).start();
    }

    public void gotoSBCList(SquadBuilderChallange parent, SBCSubType sbcSubType, boolean addToBackStack) {
        lastSbcParent = parent;
        lastSbcSubType = sbcSubType;
        sbcListFragmentStarter.start(parent, sbcSubType, addToBackStack);
    }

    public void gotoSBCList(boolean addToBackStack) {
        // Repeats the last parent and subtype; before any earlier call both are null.
        gotoSBCList(lastSbcParent, lastSbcSubType, addToBackStack);
    }

    /**
     * The concept squad keeps its own squad, so it runs as a challenge of its own.
     */
    public void gotoConceptSquadBuilder() {
        // Replaced only when the current challenge is not the concept one, so returning reuses the
        // same object. Its requirement list is empty.
        if (sbcChallange == null || !CONCEPT_SQUAD_CODE.equals(sbcChallange.code)) {
            sbcChallange = new SquadBuilderChallange();
            sbcChallange.code = CONCEPT_SQUAD_CODE;
            sbcChallange.requirements = new ArrayList<>();
        }
        myCardsInvokedBySquadBuilder = false;
        // Shown without history, unlike gotoSquadBuilder.
        gotoFragment(new ConceptSquadFragment(), false);
    }

    /**
     * A draft with no seed yet is a new one; otherwise the stored draft is resumed.
     */
    public void gotoDraft() {
        StateService stateService = getStateService();
        DraftFragmentStarter starter = new DraftFragmentStarter(this);
        // A stored seed of -1 marks no draft. A seed with no formation is also treated as a new
        // draft.
        if (stateService.getDraftSeed() == -1 || stateService.getDraftSquadFormation() == null) {
            starter.startNewDraft(false);
        } else {
            // Resumes from the seed, formation, squad and manager held in StateService, so a draft
            // carries on after leaving the screen.
            starter.startDraftInProgress(false, stateService.getDraftSeed(), stateService.getDraftSquadFormation(),
                    stateService.getDraftSquad(), stateService.getDraftManagerId());
        }
    }

    public void gotoReadOnlyDraft(List<Integer> cards, String formation, int managerId) {
        new DraftFragmentStarter(this).startReadOnlyDraft(true, formation, cards, managerId);
    }

    public void gotoDraftPrizeProgress() {
        gotoFragment(new DraftPrizeProgressFragment(), false);
    }

    public void gotoDraftSimulation(MatchSquad myMatchSquad) {
        // The kind is set before the starter runs, because the match screen reads it.
        currentSimulationKind = SimulationKind.DRAFT;
        new SimulationMatchFragmentStarter(this).startDraftMatch(myMatchSquad, false);
    }

    public void gotoDraftBotSimulation(MatchSquad myMatchSquad) {
        currentSimulationKind = SimulationKind.DRAFT;
        new SimulationMatchFragmentStarter(this).startDraftBotMatch(myMatchSquad, false);
    }

    /**
     * Builds the match squad from the stored squad of a challenge: the first 11 slots, with the
     * career card as -1.
     */
    private MatchSquad createMatchSquad(String prefix, boolean withBench) {
        StateService stateService = getStateService();
        // Precondition: a formation is stored under the prefix. gotoFriendlyMatchMuliplayer checks
        // this before calling.
        String formation = stateService.getSquadFormation(prefix);
        // Seasons and champions pass true to include the bench; the friendly match passes false.
        List<Integer> squad = withBench ? stateService.getMySquadWithBench(prefix) : stateService.getMySquad(prefix);
        SquadBuilder squadBuilder = SquadBuilderHelper.createSquad(appManager.getFormationDao().get(formation), squad, true, false, appManager);

        MatchSquad squadToPlay = new MatchSquad();
        squadToPlay.formation = formation;
        squadToPlay.teamName = stateService.getDisplayPlayerName();
        squadToPlay.avatarUrl = stateService.getImageIconUrl();
        // The flag id, stored as a string.
        squadToPlay.localImgUrl = String.valueOf(stateService.getFlagOrDefault());
        squadToPlay.players = squadBuilder.getMatchIds();
        squadToPlay.positions = squadBuilder.getMatchPositions();
        squadToPlay.proCard = appManager.getCareerCard();
        // The builder is kept as well, so callers can run requirements on it, as
        // gotoFriendlyMatchMuliplayer does.
        squadToPlay.squadBuilder = squadBuilder;
        return squadToPlay;
    }

    // Career and champions

    public void gotoSeasons() {
        gotoFragment(new SeasonsFragment(), false);
    }

    public void gotoCareerSquadBuilder(SquadBuilderChallange squadBuilderChallange) {
        sbcChallange = squadBuilderChallange;
        currentSimulationKind = SimulationKind.SEASONS;
        gotoFragment(new CareerSquadFragment(), true);
    }

    /**
     * A bot match always starts; an online one needs Play Games first.
     */
    public boolean gotoSeasonsMatchMuliplayer(int divisionNum, boolean bot) {
        // Only an online match needs sign-in. Returning false tells the caller that nothing was
        // started.
        if (!bot && !isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
            return false;
        }
        currentSimulationKind = SimulationKind.SEASONS;
        // Read under the current challenge's prefix, the one gotoCareerSquadBuilder set, with the
        // bench included.
        MatchSquad squadToPlay = createMatchSquad(getSBCPrefix(), true);
        SimulationMatchFragmentStarter starter = new SimulationMatchFragmentStarter(this);
        if (bot) {
            starter.startCareerBotMatch(squadToPlay, divisionNum, false);
        } else {
            starter.startCareerMatch(squadToPlay, divisionNum, false);
        }
        return true;
    }

    public void gotoCareerCard() {
        // The card ends the creation wizard: back from it goes to the menu, not into the wizard again.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Shown without history on the emptied stack, so back from the card goes to the menu.
        gotoFragment(new CareerCardFragment(), false);
    }

    public void gotoCardCreateFragment() {
        gotoFragment(new CardCreateFragment(), true);
    }

    public void gotoChoosePositionCareer() {
        gotoFragment(new PositionsFragment(), true);
    }

    public void gotoDogeChampions() {
        gotoFragment(new FutChampionsFragment(), false);
    }

    public void gotoFutChampionSquadBuilder() {
        // A fresh challenge on every call, with three requirements the squad must pass before it
        // plays.
        sbcChallange = new SquadBuilderChallange();
        sbcChallange.code = FUT_CHAMPIONS_CODE;
        sbcChallange.futChampionsChallenge = true;
        sbcChallange.requirements = new ArrayList<>();
        sbcChallange.requirements.add(new com.solvenix.dogefut19.career.FutChampionsHealthyRequirements());
        sbcChallange.requirements.add(new com.solvenix.dogefut19.career.FutChampionsNoSuspensionRequirements());
        sbcChallange.requirements.add(new AnyPlayersRequirement());
        // The kind is set now, ahead of any match started from this squad screen.
        currentSimulationKind = SimulationKind.FUT_CHALLENGE;
        gotoFragment(new FutChampionsSquadFragment(), true);
    }

    public void gotoFutChampionsMatch() {
        // Unlike seasons, there is no bot path here: every champions match needs sign-in.
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
            return;
        }
        currentSimulationKind = SimulationKind.FUT_CHALLENGE;
        // Reads the squad stored under FUT_CHAMPIONS_CODE, the prefix gotoFutChampionSquadBuilder
        // gives its challenge, so the squad played is the one built there.
        new SimulationMatchFragmentStarter(this).startFutChampionsMatch(createMatchSquad(FUT_CHAMPIONS_CODE, true), false);
    }

    public void gotoRewardList() {
        rewardListFragmentStarter.start(true);
    }

    // Tournaments

    public void gotoTournament() {
        // Shown without history. Back from a tournament match also leads here.
        gotoFragment(new TournamentFragment(), false);
    }

    public void gotoActiveTournaments() {
        gotoFragment(new ActiveTournamentsFragment(), true);
    }

    public void gotoTournamentThropy() {
        gotoFragment(new TournamentTrophyFragment(), true);
    }

    public void gotoSimulation() {
        gotoFragment(new MatchFragment(), false);
    }

    /**
     * The flag shown beside the player's name in tournaments.
     */
    public void gotoChooseFlag() {
        final List<CountryInfo> countries = appManager.getCardService().getCountriesInfo();
        GridView gridView = new GridView(this);
        gridView.setNumColumns(4);
        gridView.setAdapter(new ChooseFlagAdapter(this, countries, this, getLayoutInflater()));
        // Created before the listener is attached so the listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(gridView).create();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list given to the adapter, so it maps back to the
                // country the player tapped.
                getStateService().setFlag(countries.get(position).countryId);
                dialog.dismiss();
                // After a choice the tournament list opens, with history.
                gotoActiveTournaments();
            }
        });
        dialog.show();
    }

    // Trading and battleship

    public void gotoChooseTrader(boolean animation) {
        new ChooseTraderStarter(this).start(animation);
    }

    public void gotoNewTrade(List<String> playerIds, Invitation invitation) {
        new NewTradingFragmentStarter(this).start(playerIds, invitation);
    }

    /**
     * The battleship squad is a challenge of its own: its cards are the ones staked, and its
     * requirements are the game's entry rules.
     */
    public void gotoSquadBuilderBattleShip() {
        sbcChallange = new SquadBuilderChallange();
        // Stored under the battleship prefix, apart from the other squads.
        sbcChallange.code = BattleShipGameFragment.CHALLANGE_PREFIX;
        sbcChallange.battleShip = true;
        // Arrays.asList gives a fixed-size list, so no requirement can be added to this challenge
        // later.
        sbcChallange.requirements = Arrays.asList(new Exactly3CardsRequirement(), new OverallSumBattleshipRequirement());
        gotoFragment(new SquadBuilderBattleShipFragment(), true);
    }

    // Logo quiz

    public void gotoLevel(int level, GameLevel gameLevel) {
        // Kept for the logo screens, which read them through getLevel and getGameLevel.
        this.level = level;
        this.gameLevel = gameLevel;
        gotoFragment(new LogosFragment(), true);
    }

    public int getLevel() {
        return level;
    }

    public GameLevel getGameLevel() {
        return gameLevel;
    }

    /**
     * position is the logo's place in the level's grid; the level stays the one gotoLevel set.
     */
    public void gotoLogo(int position, LevelLogo levelLogo) {
        this.levelLogo = levelLogo;
        gotoFragment(new OneLogoFragment(), true);
    }

    public LevelLogo getLevelLogo() {
        return levelLogo;
    }

    // Leaderboards

    public void showBestPackLeaderboard() {
        // Each leaderboard is identified by a string resource handed to showLeaderboards.
        showLeaderboards(R.string.leaderboard_best_pack);
    }

    public void showTop12Leaderboard() {
        showLeaderboards(R.string.leaderboard_best_top_12_players);
    }

    public void showBest2048Leaderboard() {
        showLeaderboards(R.string.leaderboard_2048_best_score);
    }

    public void showBestDraftLeaderboard() {
        showLeaderboards(R.string.leaderboard_best_draft);
    }

    public void showBestSquadLeaderboard() {
        showLeaderboards(R.string.leaderboard_best_squad);
    }

    public void showBestSquadWithoutLegendsLeaderboard() {
        showLeaderboards(R.string.leaderboard_best_squad_without_legends);
    }

    public void showWCBestPointsLeaderboard() {
        showLeaderboards(R.string.leaderboard_dogempions_multiplayer);
    }

    public void showWCBestPointsSingleLeaderboard() {
        showLeaderboards(R.string.leaderboard_dogempions_vs_computer);
    }

    // Social links

    public void gotoFb() {
        StateService stateService = getStateService();
        // The flag is set before the reward is paid, so the reward comes only once. The page opens
        // on every call.
        if (!stateService.wasFacebookClicked()) {
            stateService.setFacebookClicked();
            addSocialReward();
        }
        openLink("https://social.example/page");
    }

    public void gotoYouTube() {
        SocialMediaHelper.gotoYouTube(this);
    }

    public void gotoInstagram() {
        SocialMediaHelper.gotoInstagram(this);
    }

    void openLink(String url) {
        try {
            // When no app can handle ACTION_VIEW, startActivity throws. The catch shows the
            // address in a long toast instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this, url, Toast.LENGTH_LONG).show();
        }
    }

    // Menu tiles (android:onClick in the menu layouts)

    public void onClickPackStore(View view) {
        // Each onClick method here is named by android:onClick in a menu layout, which requires it
        // to be public on this activity and to take a View.
        PackGridFragmentStarter.start(this, true);
    }

    public void onClickMyCards(View view) {
        gotoMyCardsNoPopup();
    }

    public void onClickMyItems(View view) {
        gotoMyPacks();
    }

    public void onClickCollections(View view) {
        gotoCollectionGrid(true);
    }

    public void onClickRecords(View view) {
        gotoFragment(new RecordsFragment(), true);
    }

    public void onClickMultiSell(View view) {
        gotoFragment(new MultiSellFragment(), true);
    }

    public void onClickCardTypes(View view) {
        gotoFragment(new CardTypesFragment(), true);
    }

    public void onClickSBC(View view) {
        SBCGridFragmentStarter.start(this, true);
    }

    public void onClickSquadBuilder(View view) {
        gotoSquadBuilder(null);
    }

    public void onClickDraft(View view) {
        gotoFragment(new DraftMenuFragment(), true);
    }

    public void onClickConceptSquad(View view) {
        gotoConceptSquadBuilder();
    }

    public void onClickCareer(View view) {
        // Once a career player exists, the card is shown. Otherwise creation starts at the nation
        // choice, with history.
        if (getStateService().isCareerPlayerCreated()) {
            gotoCareerCard();
        } else {
            gotoFragment(new ChooseNationFragment(), true);
        }
    }

    public void onClickSeasons(View view) {
        gotoSeasons();
    }

    public void onClickChampions(View view) {
        gotoDogeChampions();
    }

    public void onClickFriendlyMatch(View view) {
        gotoFriendlyMatchMenu();
    }

    public void onClickTournaments(View view) {
        gotoActiveTournaments();
    }

    public void onClickTrading(View view) {
        gotoChooseTrader(true);
    }

    public void onClickMarket(View view) {
        gotoFragment(new MarketTabsFragment(), true);
    }

    public void onClickMySales(View view) {
        gotoFragment(new MySaleTabsFragment(), true);
    }

    public void onClickMissions(View view) {
        gotoFragment(new MissionFragment(), true);
    }

    public void onClickDailyReward(View view) {
        new DailyRewardFragmentStarter(this).start(false);
    }

    public void onClickAdventCalendar(View view) {
        gotoFragment(new AdventCalendarFragment(), true);
    }

    public void onClickSettings(View view) {
        gotoFragment(new SettingsFragment(), true);
    }

    public void onClickStats(View view) {
        gotoFragment(new GameStatsFragment(), true);
    }

    public void onClickRedeemCode(View view) {
        new CodeManager(this).showRedeemDialog();
    }

    public void onClickMiniGames(View view) {
        gotoMiniGamesMenu();
    }

    public void onClickPenalties(View view) {
        gotoFragment(new PenaltiesOnlineMenuFragment(), true);
    }

    public void onClickPenaltyOffline(View view) {
        gotoPenalties();
    }

    public void onClickWorldCup(View view) {
        // Opens without history; onBackPressed passes back to the screen's own backPressed.
        gotoFragment(new WorldCupFragment(), false);
    }

    public void onClickGame2048(View view) {
        gotoFragment(new Game2048Fragment(), true);
    }

    public void onClickUpgrader(View view) {
        gotoFragment(new CardUpgraderFragment(), true);
    }

    public void onClickCardJackpot(View view) {
        // Card jackpot runs as a separate activity, not as a fragment in this container.
        startActivity(new Intent(this, FirebaseActivity.class));
    }

    public void onClickPackAndPlay(View view) {
        gotoPackAndPlayMenu();
    }

    public void onClickBattleship(View view) {
        gotoSquadBuilderBattleShip();
    }

    public void onClickLogoQuiz(View view) {
        // The level list opens with history, and gotoLevel later stores the chosen level for the
        // logo screens.
        gotoFragment(new LevelsFragment(), true);
    }
}
