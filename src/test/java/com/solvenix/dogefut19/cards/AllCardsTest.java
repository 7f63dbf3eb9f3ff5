/*
 * A single test covers the all-cards picker opened from a concept squad slot. Tapping the first
 * slot opens AllCardsFragment filtered to that slot's position, and its grid must offer exactly as
 * many cards as the card DAO holds at that position. Tapping the first offer must return to the
 * concept squad with a card of that position in the first squad entry.
 */
package com.solvenix.dogefut19.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.conceptsquad.ConceptSquadFragment;
import com.solvenix.dogefut19.game.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllCardsTest {

    @Test
    public void allCardsOfASlotsPositionAreOfferedAndTheTappedOneFillsTheConceptSquad() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.clickTileFromMainMenu(main, "onClickConceptSquad");
        AppHost.click(main, R.id.card_1);
        assertTrue(main.currentFragment instanceof AllCardsFragment);
        // Gives queued UI work 100 ms to run so the grid's adapter is filled before it is read.
        AppHost.idleFor(100);
        // The slot tap set the activity's position filter, and every card in the DAO is counted
        // against it for the expected grid size.
        String position = main.getPositionFilter();
        int atPosition = 0;
        for (Card card : main.getAppManager().getCardDao().getList()) {
            atPosition += card.position.equals(position) ? 1 : 0;
        }
        GridView grid = main.findViewById(R.id.gridview);
        // The position must have at least one card; otherwise both counts would be 0 and clicking
        // item 0 could not work.
        assertTrue(atPosition > 0);
        assertEquals(atPosition, grid.getAdapter().getCount());

        // performItemClick with a null view, position 0 and id 0 calls the grid's item listener
        // without needing a laid-out child.
        grid.performItemClick(null, 0, 0);
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof ConceptSquadFragment);
        // Entry 0 of the concept squad's id list is read back as a card, and its position must
        // match the filter.
        Card best = main.getAppManager().getCardDao().findById(main.getStateService().getMySquadWithBench(MainActivity.CONCEPT_SQUAD_CODE).get(0));
        assertEquals(position, best.position);
    }
}
