/*
 * Fills all eleven starting slots of the concept squad with the eleven cards of club 7805, picking
 * each from the all-cards screen, and then lets the squad helper arrange them. Each pick leaves
 * the concept squad for AllCardsFragment and comes back. The squad stored under CONCEPT_SQUAD_CODE
 * is checked both before and after the helper rearranges it.
 */
package com.solvenix.dogefut19.conceptsquad;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.AllCardsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConceptSquadScreenTest {

    @Test
    public void cardsPickedFromAllCardsAreArrangedIntoTheBestSquad() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.clickTile(main, "onClickConceptSquad");
        assertTrue(main.currentFragment instanceof ConceptSquadFragment);
        assertEquals("3-4-1-2", text(main, R.id.menu_button));

        // These are indexes into AppHost.SLOTS, eleven in all: slot 0 and slots 11 to 20.
        int[] slots = {0, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
        for (int slot : slots) {
            click(main, AppHost.SLOTS[slot]);
            assertTrue(main.currentFragment instanceof AllCardsFragment);
            // the club filter of the card list, as its filter bar sets it: the eleven of club 7805
            main.getCurrentFilters().clubFilter = main.getAppManager().getClubDao().findById(7805);
            ((AllCardsFragment) main.currentFragment).refreshGrid();
            // Picks the first card of the filtered grid; settle lets the return to the concept
            // squad finish before the next slot.
            shadowOf((GridView) main.findViewById(R.id.gridview)).performItemClick(0);
            AppHost.settle();
            assertTrue(main.currentFragment instanceof ConceptSquadFragment);
        }
        List<Integer> squad = main.getStateService().getMySquadWithBench(MainActivity.CONCEPT_SQUAD_CODE);
        // The first pick, made into slot 0, is stored at index 0 of the squad list.
        assertEquals(780511, (int) squad.get(0));
        assertTrue(text(main, R.id.card_1, R.id.name).toUpperCase().endsWith("WRENRIDGE"));

        click(main, R.id.sbc_button);
        // The helper dialog shows its result frame, with the found-squad text formatted with 186.
        Dialog helper = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, helper.findViewById(R.id.result_frame).getVisibility());
        assertEquals(main.getString(R.string.concept_found_squad, 186), text(helper.findViewById(R.id.result_text)));
        // Show applies the found squad: the formation button follows the new formation, which
        // differs from the starting 3-4-1-2, with overall 86 and chemistry 100.
        click(helper.findViewById(R.id.show_button));
        assertTrue(main.currentFragment instanceof ConceptSquadFragment);
        assertEquals(main.getCurrentSquadFormation(), text(main, R.id.menu_button));
        assertTrue(!"3-4-1-2".equals(main.getCurrentSquadFormation()));
        assertEquals("86", text(main, R.id.overall_rating));
        assertEquals("100", text(main, R.id.chem_rating));
        squad = main.getStateService().getMySquadWithBench(MainActivity.CONCEPT_SQUAD_CODE);
        // After the arrangement, the twelve entries from index 11 to 22 are all 0, so none of the
        // picked cards stays there.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), squad.subList(11, 23));
    }
}
