/*
 * Drives the collection screens end to end under Robolectric. It first adds two copies of one card
 * from the first club of the first league. It then opens the collection grid and walks from
 * leagues to clubs to that club's card book, toggles the book and opens a card dialog. Finally it
 * backs out to the grid, opens the badge book and checks the leaderboard intent. The helpers tap
 * and items both read the shared recycler view, so they only work while a list screen is showing.
 */
package com.solvenix.dogefut19.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.League;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * The view holder is null unless the row at that position is laid out, so only positions near
     * the top can be tapped.
     */
    private static void tap(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppHost.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int items(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void theCollectionGridLeadsThroughLeaguesAndClubsToABookAndToTheBadgeBook() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        // Takes the first league and its first club, then collects every card of that club from
        // the whole card list.
        League league = cards.getLeagueInfo().get(0).league;
        Club club = cards.getClubInfo(league.id).get(0).club;
        List<Card> clubCards = new ArrayList<>();
        for (Card card : cards.getCardDao().getList()) {
            if (card.clubId == club.id) {
                clubCards.add(card);
            }
        }
        // The book checks need at least two club cards, so that the toggled grid still differs
        // from the full one.
        assertTrue(clubCards.size() > 1);
        // The same card is added twice; the completion counters count it once, which gives "1/".
        cards.addToInventory(clubCards.get(0));
        cards.addToInventory(clubCards.get(0));

        AppHost.clickTileFromMainMenu(main, "onClickCollections");
        assertTrue(main.currentFragment instanceof CollectionGridFragment);
        assertEquals("1/" + cards.getAllCardsCount(), AppHost.text(main, R.id.cards_completed_text));
        // No league is complete, since a single card cannot finish one.
        assertEquals("0/" + cards.getLeagueInfo().size(), AppHost.text(main, R.id.leagues_completed_text));

        AppHost.click(main, R.id.leagues);
        assertEquals(cards.getLeagueInfo().size(), items(main));
        tap(main, 0);
        assertEquals(league.name, AppHost.text(main, R.id.leagueName));
        assertEquals(cards.getClubInfo(league.id).size(), items(main));
        tap(main, 0);
        assertTrue(main.currentFragment instanceof CollectionBookFragment);
        assertEquals(club.shortName, AppHost.text(main, R.id.info));
        assertEquals("1/" + clubCards.size(), AppHost.text(main, R.id.percent));
        GridView book = main.findViewById(R.id.gridview);
        assertEquals(clubCards.size(), book.getAdapter().getCount());
        // After the toggle the grid holds one entry fewer than the club has cards, matching the
        // one distinct card owned. The grid is looked up again instead of reusing the earlier
        // reference.
        AppHost.click(main, R.id.all_cards);
        book = main.findViewById(R.id.gridview);
        assertEquals(clubCards.size() - 1, book.getAdapter().getCount());
        // Clicks position 0 with no view; the idle gives the card dialog time to show.
        book.performItemClick(null, 0, 0);
        AppHost.idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // One back for each screen opened from the grid (book, clubs and leagues) returns to the
        // grid.
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof CollectionGridFragment);
        AppHost.click(main, R.id.badges);
        assertTrue(main.currentFragment instanceof CollectionBadgeBookFragment);
        assertEquals(main.getAppManager().getClubDao().getClubWithBadgesList().size(),
                ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());

        main.onBackPressed();
        AppHost.idleFor(100);
        // Tapping the percent view starts an activity whose action ends in
        // VIEW_LEADERBOARD_SCORES.
        AppHost.click(main, R.id.percent);
        assertTrue(shadowOf(main).getNextStartedActivity().getAction().endsWith("VIEW_LEADERBOARD_SCORES"));
    }
}
