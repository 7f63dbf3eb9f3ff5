/*
 * Drives the squad builder screens: a slot filled from My cards, a formation change that keeps the
 * card, and a full club squad whose score is saved, cleared, loaded and deleted through the menu.
 * Cards are added to the inventory first. Their inventory ids are then compared with the squad
 * that StateService stores under the name "". savedCell, also used by the draft tests, gives a
 * button of the first cell of the latest saved-items dialog.
 */
package com.solvenix.dogefut19.squadbuilder;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.MyCardsFragment;
import com.solvenix.dogefut19.game.CardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquadBuilderScreensTest {

    @Test
    public void aCardPickedInMyCardsFillsTheSlotAndStaysThroughAFormationChange() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        // addToInventory returns the new inventory id, which is what the squad stores per slot.
        int striker = cards.addToInventory(780510);
        // A second card is added only so the grid has something to filter out: one card fits the
        // striker slot.
        cards.addToInventory(780501);
        AppHost.clickTile(main, "onClickSquadBuilder");
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);

        click(main, R.id.card_1);
        assertTrue(main.currentFragment instanceof MyCardsFragment);
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals("only the slot's position (ST) is offered", 1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        AppHost.settle();
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
        // Slot 0 of the default squad ("") holds the striker's inventory id, not its card id.
        assertEquals(striker, (int) main.getStateService().getMySquad("").get(0));
        View slot = main.findViewById(R.id.card_1);
        assertTrue(text(slot, R.id.name).toUpperCase().endsWith("STONELEY"));

        click(main, R.id.menu_button);
        RecyclerView formations = main.findViewById(R.id.recyclerView);
        // The formation's list index follows the key order of the formation map.
        int index = new ArrayList<>(SquadBuilderHelper.getFormationMap().keySet()).indexOf("4-3-3");
        // Scrolling first makes the view holder at that index exist;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        formations.scrollToPosition(index);
        AppHost.settle();
        click(formations.findViewHolderForAdapterPosition(index).itemView);
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
        assertEquals("4-3-3", text(main, R.id.menu_button));
        assertEquals("4-3-3", main.getCurrentSquadFormation());
        // The striker is still on card_1 after the switch to 4-3-3.
        assertTrue(text(main, R.id.card_1, R.id.name).toUpperCase().endsWith("STONELEY"));
    }

    @Test
    public void aFullSquadShowsItsScoreAndIsSavedClearedLoadedAndDeleted() throws Exception {
        MainActivity main = AppHost.start();
        List<Integer> inventoryIds = new ArrayList<>();
        for (int cardId : SbcAreaSteps.CLUB_442) {
            inventoryIds.add(main.getAppManager().getCardService().addToInventory(cardId));
        }
        // 4-4-2 is set before the screen opens so each CLUB_442 card matches its slot.
        main.getStateService().setSquadFormation("", "4-4-2");
        AppHost.clickTile(main, "onClickSquadBuilder");
        SbcAreaSteps.fillFromMyCards(main, 0, 11);
        List<Integer> squad = new ArrayList<>(main.getStateService().getMySquad(""));
        // Compared as sets, since the order the cards land in the slots need not match the order
        // they were added.
        assertEquals(new HashSet<>(inventoryIds), new HashSet<>(squad));
        assertEquals("86", text(main, R.id.overall_rating));
        assertEquals("100", text(main, R.id.chem_rating));
        // The play button shows only with all eleven slots filled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_button).getVisibility());

        click(main, R.id.show_menu);
        click(main, R.id.draft_menu_save);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edit_text_field)).setText("club");
        click(nameDialog.findViewById(R.id.ok_button));
        SavedSquadDao dao = new SavedSquadDao(main, main.getAppManager().getCardDao());
        SavedSquadDao.SavedSquad saved = dao.getSavedSquads().get(0);
        // The saved score 186 is the rating 86 plus the chemistry 100.
        assertEquals(Arrays.asList("club", 186, "4-4-2", squad), Arrays.asList(saved.name, saved.score, saved.formation, saved.cards));

        click(main, R.id.show_menu);
        click(main, R.id.draft_menu_restart);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        // Confirming the restart sets all eleven slots to 0 and the rating to "0".
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), main.getStateService().getMySquad(""));
        assertEquals("0", text(main, R.id.overall_rating));

        click(main, R.id.show_menu);
        click(main, R.id.draft_menu_load);
        click(savedCell(R.id.saved_load_button));
        // Loading the first saved cell puts back the same ids in the same slots.
        assertEquals(squad, main.getStateService().getMySquad(""));
        assertEquals("86", text(main, R.id.overall_rating));

        click(main, R.id.show_menu);
        click(main, R.id.draft_menu_load);
        click(savedCell(R.id.saved_delete_button));
        assertTrue(dao.getSavedSquads().isEmpty());
    }

    /** A button of the first cell of the saved squads (or drafts) dialog. */
    static View savedCell(int buttonId) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // The cell is built straight from the adapter at position 0, so a button is found even
        // when the grid has laid out no children.
        return grid.getAdapter().getView(0, null, grid).findViewById(buttonId);
    }
}
