package com.solvenix.dogefut19.menu;

import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What the offline tile of the main menu shows (the career tile: CareerTest). */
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

    private static String name(MainActivity main, int cardId) {
        Card card = main.getAppManager().getCardDao().findById(cardId);
        return card.getShortName(main.getAppManager().getCardService().hasTrueName(card.playerId));
    }
}
