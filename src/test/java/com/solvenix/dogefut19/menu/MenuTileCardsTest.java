package com.solvenix.dogefut19.menu;

import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.career.CareerCardFragment;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** What the offline and career tiles of the main menu show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTileCardsTest {

    @Test
    public void theOfflineTileShowsTheBestThreeOfTheLastTeamOfTheWeekBestInTheMiddle() throws Exception {
        MainActivity main = AppHost.start();
        CardDao cards = main.getAppManager().getCardDao();
        // The last team of the week holds two 89s (ids 9 and 19 of it) and then 88s (8 and 18); the
        // sort keeps the order of equal ratings.
        int first = cards.getTotw(cards.getLastTotwNum()).get(9);
        int second = cards.getTotw(cards.getLastTotwNum()).get(19);
        int third = cards.getTotw(cards.getLastTotwNum()).get(8);
        String[][] expected = {{"89", name(main, second)}, {"89", name(main, first)}, {"88", name(main, third)}};
        int[] slots = {R.id.totw_player1, R.id.totw_player2, R.id.totw_player3};
        for (int i = 0; i < 3; i++) {
            View slot = main.findViewById(slots[i]);
            assertEquals(expected[i][0], text(slot, R.id.rating));
            assertEquals(expected[i][1], text(slot, R.id.name));
        }
    }

    @Test
    public void theCareerTileShowsTheCreatedCardAndTheDivisionReached() throws Exception {
        MainActivity main = AppHost.start();
        View tile = main.findViewById(R.id.career_card);
        assertEquals("", text(tile, R.id.rating));
        assertEquals(main.getString(R.string.create_player), text(main.findViewById(android.R.id.content), R.id.menu_career_text_view));
        assertTrue(sameImage(main, 10));

        AppHost.clickTileFromMainMenu(main, "onClickCareer");
        GridView nations = main.findViewById(R.id.gridview);
        nations.performItemClick(nations.getChildAt(2), 2, 2);
        AppHost.settle();
        ListView positions = main.findViewById(R.id.positions_list);
        positions.performItemClick(positions.getChildAt(1), 1, 1);
        AppHost.settle();
        ((EditText) main.findViewById(R.id.card_name)).setText("Joe Tester");
        AppHost.click(main, R.id.ok_button);
        assertTrue(main.currentFragment instanceof CareerCardFragment);
        main.onBackPressed();
        AppHost.settle();
        assertTrue("back from the new card goes to the menu", main.currentFragment instanceof MainMenuFragment);
        Card card = main.getAppManager().getCareerCard();
        tile = main.findViewById(R.id.career_card);
        assertEquals(String.valueOf(card.overall), text(tile, R.id.rating));
        assertEquals(card.getShortName(main.getAppManager().getCardService().hasTrueName(card.playerId)), text(tile, R.id.name));
        assertEquals(main.getString(R.string.your_player), text(main.findViewById(android.R.id.content), R.id.menu_career_text_view));

        // A title in division 10 promotes to 9; back on the menu the tile shows division 9.
        SeasonsDao seasons = new SeasonsDao(main);
        for (int i = 0; i < 10; i++) {
            seasons.addMatch(main.getStateService().getSeason(), 3, 0);
        }
        AppHost.clickTileFromMainMenu(main, "onClickSeasons");
        AppHost.click(main, R.id.finish_season);
        AppHost.click(main, R.id.finish_season);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.option3));
        assertEquals(9, main.getStateService().getDivision());
        main.onBackPressed();
        AppHost.settle();
        assertTrue(sameImage(main, 9));
    }

    private static String name(MainActivity main, int cardId) {
        Card card = main.getAppManager().getCardDao().findById(cardId);
        return card.getShortName(main.getAppManager().getCardService().hasTrueName(card.playerId));
    }

    private static boolean sameImage(MainActivity main, int division) {
        ImageView shown = main.findViewById(R.id.division_image);
        return ((BitmapDrawable) shown.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) new ActivityUtils(main).getPngDivision(division)).getBitmap());
    }
}
