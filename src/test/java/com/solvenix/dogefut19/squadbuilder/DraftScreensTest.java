/*
 * Covers the draft screens of the squad builder area. A full draft is bought with coins, picked
 * slot by slot, summed up, saved and played against bots until its prize of packs is taken. Other
 * tests take a prize after the activity is recreated, open a saved draft read-only and delete it,
 * and run a seeded draft picked for links. fillEmptySlots walks AppHost.SLOTS and hands each empty
 * slot to a picker, either the first offer or an English league offer. Everything is read back
 * through StateService and the on-screen texts.
 */
package com.solvenix.dogefut19.squadbuilder;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.idleFor;
import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.match.PrizeGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DraftScreensTest {

    @Test
    public void aDraftIsEnteredDraftedSummedUpSavedAndPlayedAgainstBotsForItsPrize() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        // After the 15000 added coins, entering the draft must leave exactly 1000.
        main.addCoins(15000);
        AppHost.clickTile(main, "onClickDraft");
        click(main, R.id.enter_draft);
        assertTrue(main.currentFragment instanceof DraftFragment);
        assertEquals(1000, state.getCoins());

        // After the formation is chosen, offers for a first slot appear without tapping a slot.
        // fillEmptySlots then handles every slot still at id 0.
        click(main, R.id.draft_formation_option1);
        pickFirstOffer(main);
        fillEmptySlots(main, DraftScreensTest::pickFirstOffer);
        // No 0 left in the draft squad means every slot got a card.
        assertFalse(state.getDraftSquad().contains(0));
        click(main, R.id.draft_menu_manager);
        pickFirstOffer(main);
        assertTrue(state.getDraftManagerId() != 0);
        // The summary score is expected to be the shown overall rating plus the shown chemistry.
        int score = Integer.parseInt(text(main, R.id.overall_rating)) + Integer.parseInt(text(main, R.id.chem_rating));

        click(main, R.id.draft_menu_finish);
        assertTrue(main.currentFragment instanceof DraftSummaryFragment);
        assertEquals(2, state.getDraftState());
        // 10 s of idling lets the summary finish its delayed work before its score text is
        // compared.
        idleFor(10000);
        assertEquals(String.valueOf(score), text(main, R.id.score));
        click(main, R.id.saveButton);
        // A fresh DAO reads back what the save button stored; entry 0 is the only saved draft.
        SavedDraftDao.SavedDraft saved = new SavedDraftDao(main, main.getAppManager().getCardDao()).getSavedDrafts().get(0);
        // The four fields are wrapped in lists so one assert compares score, cards, formation and
        // manager together.
        assertEquals(Arrays.asList(score, state.getDraftSquad(), state.getDraftSquadFormation(), state.getDraftManagerId()),
                Arrays.asList(saved.score, saved.cards, saved.formation, saved.managerId));

        click(main, R.id.openButton);
        assertTrue(main.currentFragment instanceof DraftPrizeProgressFragment);
        // Bot matches repeat while the state stays 2. After match n, n goal entries exist, and
        // reopening the last draft shows the first match's score as "mine:theirs".
        for (int match = 1; state.getDraftState() == 2; match++) {
            click(main, R.id.match_bot);
            assertEquals(match, state.getDraftMyGoals().size());
            AppHost.clickTileFromMainMenu(main, "onClickDraft");
            click(main, R.id.last_draft);
            assertTrue(main.currentFragment instanceof DraftPrizeProgressFragment);
            assertEquals(state.getDraftMyGoals().get(0) + ":" + state.getDraftOpponentGoals().get(0), text(main, R.id.draft_score1));
        }
        assertEquals(3, state.getDraftState());
        int packs = AppHost.packCount(main, null);
        // Claiming moves the state from 3 to 4 and adds three packs.
        click(main, R.id.reward_button);
        assertEquals(4, state.getDraftState());
        assertEquals(packs + 3, AppHost.packCount(main, null));
    }

    @Test
    public void aFinishedDraftsPrizeIsTakenAfterTheScreenIsRecreated() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        // The state is set straight to 3 with three generated prize codes, so the prize screen
        // opens with the reward waiting and no matches played.
        List<PackReward> prizes = new PrizeGenerator(2).getDraftPrizesPacks();
        state.setDraftState(3);
        state.setDraftPrize1(prizes.get(0).getPackCode());
        state.setDraftPrize2(prizes.get(1).getPackCode());
        state.setDraftPrize3(prizes.get(2).getPackCode());
        AppHost.clickTile(main, "onClickDraft");
        click(main, R.id.last_draft);
        assertTrue(main.currentFragment instanceof DraftPrizeProgressFragment);

        // The reward is claimed on the recreated instance; its count of 3 new packs is taken after
        // recreation.
        MainActivity recreated = AppHost.rotate(main);
        int packs = AppHost.packCount(recreated, null);
        click(recreated, R.id.reward_button);
        assertEquals(4, state.getDraftState());
        assertEquals(packs + 3, AppHost.packCount(recreated, null));
    }

    @Test
    public void aSavedDraftOpensReadOnlyFromTheDraftMenuAndIsDeleted() throws Exception {
        MainActivity main = AppHost.start();
        SavedDraftDao dao = new SavedDraftDao(main, main.getAppManager().getCardDao());
        // One saved draft is stored before the menu opens, so the saved list has a first cell to
        // load and delete.
        dao.saveDraft("first", 180, SbcAreaSteps.DRAFT, "4-4-2", 0);
        AppHost.clickTile(main, "onClickDraft");

        click(main, R.id.load_saved_draft);
        click(SquadBuilderScreensTest.savedCell(R.id.saved_load_button));
        DraftFragment draft = (DraftFragment) main.currentFragment;
        assertTrue(draft.isReadOnly());
        // In read-only mode the loaded card shows, but tapping it opens no player choice.
        assertTrue(text(main, R.id.card_1, R.id.name).toUpperCase().endsWith("ROOKLEY"));
        click(main, R.id.card_1);
        assertEquals(View.GONE, main.findViewById(R.id.choose_player_layout).getVisibility());

        // Back returns to the draft menu so the saved list can be opened again for the delete
        // button.
        main.onBackPressed();
        AppHost.settle();
        click(main, R.id.load_saved_draft);
        click(SquadBuilderScreensTest.savedCell(R.id.saved_delete_button));
        assertTrue(dao.getSavedDrafts().isEmpty());
    }

    @Test
    public void aDraftPickedForLinksWinsItsFirstMatchAgainstABotTeam() throws Exception {
        MainActivity main = AppHost.start();
        // on this seed the English picks make 85 rating and 100 chemistry, a bot team's strength
        main.rand = new Random(3);
        StateService state = main.getStateService();
        main.addCoins(15000);
        AppHost.clickTile(main, "onClickDraft");
        click(main, R.id.enter_draft);
        click(main, R.id.draft_formation_option1);
        pickEnglishLeagueOffer(main);
        fillEmptySlots(main, DraftScreensTest::pickEnglishLeagueOffer);
        click(main, R.id.draft_menu_manager);
        pickEnglishLeagueOffer(main);
        click(main, R.id.draft_menu_finish);
        idleFor(10000);
        click(main, R.id.openButton);

        click(main, R.id.match_bot);
        // On the seed set above, the linked picks win their first bot match, and the draft stays
        // in state 2 for more matches.
        assertTrue(state.getDraftMyGoals().get(0) > state.getDraftOpponentGoals().get(0));
        assertEquals(2, state.getDraftState());
    }

    /** Taps every empty slot of the draft and picks from its offers. */
    private static void fillEmptySlots(MainActivity main, Consumer<MainActivity> pick) {
        for (int i = 0; i < AppHost.SLOTS.length; i++) {
            // Only slots whose stored id is 0 are tapped, so a slot already filled by the first
            // pick is skipped.
            if (main.getStateService().getDraftSquad().get(i) == 0) {
                click(main, AppHost.SLOTS[i]);
                pick.accept(main);
            }
        }
    }

    /** Waits for the five offers to fade in and takes one of the English league, if any, so that the picks link. */
    private static void pickEnglishLeagueOffer(MainActivity main) {
        idleFor(2000);
        // League id 1 is the one whose name is matched against each offer's league text.
        String english = main.getAppManager().getLeagueDao().findById(1).name;
        for (int option : new int[]{R.id.draft_player_option1, R.id.draft_player_option2, R.id.draft_player_option3,
                R.id.draft_player_option4, R.id.draft_player_option5}) {
            if (english.equals(text(main, option, R.id.leagueTextView))) {
                click(main, option);
                return;
            }
        }
        // Without an English offer the first one is taken, so a slot is never left empty.
        click(main, R.id.draft_player_option1);
    }

    /** Waits for the five offers to fade in and takes the first. */
    private static void pickFirstOffer(MainActivity main) {
        idleFor(2000);
        click(main, R.id.draft_player_option1);
    }
}
