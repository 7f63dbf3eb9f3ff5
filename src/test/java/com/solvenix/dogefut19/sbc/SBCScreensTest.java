/*
 * Drives the squad-building challenge screens through the real activity, from the grid of groups
 * through a list to the builder. It checks what completing a challenge does to the stored state
 * and the inventory. Tests add known cards to the inventory and set the challenge's formation,
 * then fill the builder slots with SbcAreaSteps.fillFromMyCards. The submit helper opens the
 * requirements dialog, takes the reward and confirms, and expects to land back on the list. The
 * clickRow helper finds a challenge's row by its position among the challenges of its subtype and
 * taps it.
 */
package com.solvenix.dogefut19.sbc;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SbcAreaSteps;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SBCScreensTest {

    @Test
    public void aChallengeFilledAndCompletedGivesItsRewardSpendsTheSquadAndIsMarkedFinished() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        for (int cardId : SbcAreaSteps.CLUB_442) {
            cards.addToInventory(cardId);
        }
        // The challenge's formation is set to 4-4-2 so the builder's slots fit the CLUB_442 cards
        // added above.
        main.getStateService().setSquadFormation("sandro", "4-4-2");
        AppHost.clickTile(main, "onClickSBC");
        assertTrue(main.currentFragment instanceof SBCGridFragment);
        // The completed-count text is read before playing, so the end of the test can expect its "
        // 0/" to become " 1/".
        String flashbackDone = text(main, R.id.flash_sbc_completed_text);

        click(main, R.id.flashback_sbcs);
        assertTrue(main.currentFragment instanceof SBCListFragment);
        clickRow(main, SBCSubType.FLASHBACK, "sandro");
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
        assertEquals("sandro", main.sbcChallange.code);
        SbcAreaSteps.fillFromMyCards(main, 0, 11);

        submit(main);
        assertTrue(main.getStateService().isSBCFinished("sandro"));
        // Completing the challenge gives card 857178 and removes every card used in the squad from
        // the inventory.
        assertNotNull("reward card given", cards.findCardByCardIdInInventory(857178));
        for (int cardId : SbcAreaSteps.CLUB_442) {
            assertEquals("squad card spent", null, cards.findCardByCardIdInInventory(cardId));
        }
        // A finished one-time challenge no longer opens. Tapping it only shows a toast.
        clickRow(main, SBCSubType.FLASHBACK, "sandro");
        assertEquals(main.getString(R.string.sbc_already_done), ShadowToast.getTextOfLatestToast());
        AppHost.clickTileFromMainMenu(main, "onClickSBC");
        assertEquals(flashbackDone.replace(" 0/", " 1/"), text(main, R.id.flash_sbc_completed_text));
    }

    @Test
    public void aReusableChallengeGivesItsPackOnlyOnceItsRulesAreMetAndStaysOpen() throws Exception {
        MainActivity main = AppHost.start();
        for (int cardId : SbcAreaSteps.CLUB_442) {
            main.getAppManager().getCardService().addToInventory(cardId);
        }
        main.getStateService().setSquadFormation("gold", "4-4-2");
        AppHost.clickTile(main, "onClickSBC");
        click(main, R.id.others_sbcs);
        clickRow(main, SBCSubType.OTHERS, "gold");
        // With ten of eleven slots filled, the requirements dialog hides the reward, because the
        // rules are not met yet.
        SbcAreaSteps.fillFromMyCards(main, 0, 10);
        click(main, R.id.sbc_button);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.reward_sbc).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        SbcAreaSteps.fillFromMyCards(main, 10, 1);
        submit(main);
        // The reward is one "allgold" pack, and the squad cards are spent. The challenge stays
        // unfinished, so its row opens the builder again.
        assertEquals(1, main.getAppManager().getMyPacksDao().getMyCasesList().size());
        assertEquals("allgold", main.getAppManager().getMyPacksDao().getMyCasesList().get(0).caseCode);
        assertTrue(main.getAppManager().getCardService().getInventoryList().isEmpty());
        assertFalse(main.getStateService().isSBCFinished("gold"));
        clickRow(main, SBCSubType.OTHERS, "gold");
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
    }

    @Test
    public void theSwapExchangeTakesElevenSwapPlayersOfTheData() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        // Every SWAP card in the game data goes into the inventory, and the challenge takes eleven
        // of them.
        for (Card card : cards.getCardDao().getList()) {
            if (card.cardType == CardType.SWAP) {
                cards.addToInventory(card);
            }
        }
        main.getStateService().setSquadFormation("swap", "4-4-2");
        AppHost.clickTile(main, "onClickSBC");
        click(main, R.id.others_sbcs);
        clickRow(main, SBCSubType.OTHERS, "swap");
        SbcAreaSteps.fillFromMyCards(main, 0, 11);
        submit(main);
        assertEquals(PackReward.NOTHAVE.getPackCode(), main.getAppManager().getMyPacksDao().getMyCasesList().get(0).caseCode);
        assertTrue(cards.getInventoryList().isEmpty());
    }

    @Test
    public void aGroupIsClaimedByATapOnceAllItsChallengesAreDone() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.clickTile(main, "onClickSBC");
        click(main, R.id.potm_sbcs);
        clickRow(main, SBCSubType.POTM, "silva");
        assertTrue("a group with open challenges opens them", main.currentFragment instanceof SBCListFragment);
        // Before its children are done, the "silva" group opens a list of its two challenges.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());

        // The children are marked finished directly in the state, and the list is reloaded so the
        // group row reflects that.
        for (String child : SBCManager.getSBCs(null, false).get("silva").childSBCs.keySet()) {
            main.getStateService().finishSBC(child);
        }
        main.gotoSBCList(null, SBCSubType.POTM, true);
        AppHost.settle();
        clickRow(main, SBCSubType.POTM, "silva");
        assertTrue(main.getStateService().isSBCFinished("silva"));
        // Claiming the group gives card 319606 and shows the new-card toast.
        assertNotNull(main.getAppManager().getCardService().findCardByCardIdInInventory(319606));
        assertEquals(main.getString(R.string.new_sbc_card), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the requirements of the filled challenge, takes its reward and confirms. */
    private static void submit(MainActivity main) {
        click(main, R.id.sbc_button);
        View reward = ShadowDialog.getLatestDialog().findViewById(R.id.reward_sbc);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        // The positive button of the confirmation dialog spends the squad and returns to the
        // challenge list.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.currentFragment instanceof SBCListFragment);
    }

    static void clickRow(MainActivity main, SBCSubType subType, String code) {
        List<String> codes = new ArrayList<>();
        // The row position is this challenge's index among the challenges of its subtype, in the
        // order getSBCs returns them. This relies on the list showing them in the same order.
        for (SquadBuilderChallange sbc : SBCManager.getSBCs(null, false).values()) {
            if (sbc.sbcSubType == subType) {
                codes.add(sbc.code);
            }
        }
        RecyclerView list = main.findViewById(R.id.list);
        // Scrolling first makes the list bind a view holder at that position before it is tapped.
        list.scrollToPosition(codes.indexOf(code));
        AppHost.settle();
        click(list.findViewHolderForAdapterPosition(codes.indexOf(code)).itemView);
    }
}
