/*
 * Robolectric tests of the champions mode, all reaching the squad's requirements dialog through
 * requirementsOfTheSquad. The online test starts two activities, sends both into a match, answers
 * the waiting room for both, then polls until both results are saved and checks the rewards of
 * finishing the run. Other tests record a card in CareerDao or empty a squad place and expect the
 * play button hidden, and one checks that the rewards list keeps its scroll position. fillSquad
 * stores up to 23 gold cards under FUT_CHAMPIONS_CODE.
 */
package com.solvenix.dogefut19.champions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PlayGamesScreens;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.career.CareerDao;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.simulation.SimulationMatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Two MainActivity instances of one app play each other through the Play Games stand-in, so they share the app's storage. */
@RunWith(RobolectricTestRunner.class)
public class ChampionsTest {

    @Test
    public void twoPlayersPlayAChampionsMatchOnlineAndTheRankRewardEndsTheRun() throws Exception {
        MainActivity first = AppHost.start();
        MainActivity second = AppHost.startAnother();
        fillSquad(first);
        for (MainActivity player : new MainActivity[]{first, second}) {
            assertTrue(player.isSignInToGoogleGame());
            // One app holds both players' state; each device would name its own team.
            first.getStateService().setPlayer(player.getPlayer());
            // Each player presses play in their own requirements dialog and moves to the match
            // screen.
            AppHost.click(requirementsOfTheSquad(player).findViewById(R.id.play_button));
            assertTrue(player.currentFragment instanceof SimulationMatchFragment);
        }
        // Both activities are answered at the waiting room; the test expects 2 back.
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, first, second));

        SeasonsDao seasons = new SeasonsDao(first);
        // Polls at most 60 times, 5 simulated seconds each, until both players' matches are saved.
        for (int i = 0; i < 60 && seasons.getFutChampionsMatches().size() < 2; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        StateService state = first.getStateService();
        assertEquals(2, seasons.getFutChampionsMatches().size());
        // Both results land in the one shared storage, so it holds exactly one win and one loss.
        assertEquals(1, state.getFutChampionsWins());
        assertEquals(1, state.getFutChampionsLoses());

        first.gotoDogeChampions();
        AppHost.settle();
        int packs = first.getAppManager().getMyPacksDao().getMyCasesList().size();
        first.findViewById(R.id.finish_fut).performClick();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        // Finishing the run adds three packs, resets wins and losses to zero and deletes the saved
        // matches.
        assertEquals(packs + 3, first.getAppManager().getMyPacksDao().getMyCasesList().size());
        assertEquals(0, state.getFutChampionsWins() + state.getFutChampionsLoses());
        assertTrue(seasons.getFutChampionsMatches().isEmpty());
    }

    @Test
    public void anInjuredOrSuspendedPlayerKeepsTheSquadFromAChampionsMatch() throws Exception {
        MainActivity main = AppHost.start();
        List<Integer> squad = fillSquad(main);
        assertEquals(View.VISIBLE, requirementsOfTheSquad(main).findViewById(R.id.play_button).getVisibility());

        CareerDao stats = new CareerDao(main);
        // Records a match for the first card only, with that card mapped to 2; the play button
        // then disappears.
        stats.finalizeMatch(0, squad.subList(0, 1), Collections.singletonMap(squad.get(0), 2),
                new ArrayList<Integer>(), new ArrayList<Integer>());
        main.gotoMainScreen();
        AppHost.settle();
        assertEquals(View.GONE, requirementsOfTheSquad(main).findViewById(R.id.play_button).getVisibility());

        // Clears the first record so only the second case below can hide the button.
        stats.clearStats(0);
        // This time the second card is in the last list, again hiding the play button.
        stats.finalizeMatch(0, squad.subList(1, 2), Collections.<Integer, Integer>emptyMap(),
                new ArrayList<Integer>(), squad.subList(1, 2));
        main.gotoMainScreen();
        AppHost.settle();
        assertEquals(View.GONE, requirementsOfTheSquad(main).findViewById(R.id.play_button).getVisibility());
    }

    @Test
    public void aSquadWithAnEmptyPlaceIsNotOfferedAChampionsMatch() throws Exception {
        MainActivity main = AppHost.start();
        List<Integer> squad = fillSquad(main);
        // An id of 0 in place 9 is stored as the new squad.
        squad.set(9, 0);
        main.getStateService().setMySquadWithBench(MainActivity.FUT_CHAMPIONS_CODE, squad);
        assertEquals(View.GONE, requirementsOfTheSquad(main).findViewById(R.id.play_button).getVisibility());
    }

    @Test
    public void theRewardsListReopensWhereItWasLeft() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.clickTile(main, "onClickChampions");
        AppHost.click(main, R.id.rewards);
        RecyclerView list = main.findViewById(R.id.list);
        list.scrollToPosition(10);
        AppHost.settle();
        int top = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // A first visible row above 0 proves the scroll moved the list.
        assertTrue(top > 0);

        main.onBackPressed();
        AppHost.settle();
        assertTrue(main.currentFragment instanceof FutChampionsFragment);
        AppHost.click(main, R.id.rewards);
        list = main.findViewById(R.id.list);
        // On reopening, the list must start at the same row it was left at.
        assertEquals(top, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** From the tile through the squad to its requirements dialog. */
    private static Dialog requirementsOfTheSquad(MainActivity main) {
        AppHost.clickTile(main, "onClickChampions");
        assertTrue(main.currentFragment instanceof FutChampionsFragment);
        AppHost.click(main, R.id.goto_fut_squad);
        assertTrue(main.currentFragment instanceof FutChampionsSquadFragment);
        main.findViewById(R.id.sbc_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A squad of gold cards as the squad builder saves it. */
    private static List<Integer> fillSquad(MainActivity main) {
        List<Integer> squad = new ArrayList<>();
        for (Card card : main.getAppManager().getCardDao().getList()) {
            // Stops at 23 entries; with fewer RARE_GOLD cards the list is shorter.
            if (squad.size() < 23 && card.cardType == CardType.RARE_GOLD) {
                squad.add(main.getAppManager().getCardService().addToInventory(card));
            }
        }
        // The returned list is the one stored, so callers can change it and store it again.
        main.getStateService().setMySquadWithBench(MainActivity.FUT_CHAMPIONS_CODE, squad);
        return squad;
    }
}
