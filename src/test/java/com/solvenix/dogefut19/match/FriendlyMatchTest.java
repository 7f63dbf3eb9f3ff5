/*
 * Drives two MainActivity instances through a friendly match, and one activity through a refused
 * quick game. AppHost does the clicking and settling, and PlayGamesScreens answers the invite
 * picker, the inbox and the waiting room. The played match is checked from both sides: the scores
 * must mirror, only the winner sees the reward button, and the host's pack list grows by one
 * unless the match is drawn. Both tests store the squad and its formation in StateService before
 * the friendly menu is opened.
 */
package com.solvenix.dogefut19.match;

import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PlayGamesScreens;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FriendlyMatchMenuFragment;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A friendly match between two MainActivity instances of one app over the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendlyMatchTest {

    @Test
    public void oneInvitesTheOtherWhoAcceptsFromTheInboxAndTheMatchIsPlayed() throws Exception {
        MainActivity host = AppHost.start();
        MainActivity guest = AppHost.startAnother();
        // Eleven inventory ids of gold cards, one for every place of the 3-4-1-2 formation saved
        // next (3 + 4 + 1 + 2 outfield plus the keeper).
        List<Integer> squad = goldCards(host, 11);
        // The squad and formation as the squad builder saves them.
        host.getStateService().setMySquad("", squad);
        host.getStateService().setSquadFormation("", "3-4-1-2");

        AppHost.click(openFriendlyMenu(host).findViewById(R.id.button_invite_players));
        // The picker answer chooses the guest, and the host then waits in MatchFragment. The count
        // from answer is checked: 1 for the picker and the inbox, and 2 for the waiting room,
        // which is answered with both activities listed.
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.PICKER, screen -> PlayGamesScreens.pick(screen, guest), host, guest));
        assertTrue(host.currentFragment instanceof MatchFragment);

        AppHost.click(openFriendlyMenu(guest).findViewById(R.id.button_see_invitations));
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.INBOX, PlayGamesScreens.FIRST_BUTTON, host, guest));
        assertTrue(guest.currentFragment instanceof MatchFragment);
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, host, guest));

        // The host's pack count before the match, so the reward can be checked as a difference.
        int packs = host.getAppManager().getMyPacksDao().getMyCasesList().size();
        // Twelve idles of five seconds move the main looper on by sixty seconds of simulated time,
        // which must be enough for the match to end on both screens.
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        // Each screen shows its own goals first, so a host result of 2:1 reads 1:2 on the guest's
        // screen.
        String[] hostScore = text(host, R.id.score_view).split(":");
        String[] guestScore = text(guest, R.id.score_view).split(":");
        assertEquals(hostScore[0], guestScore[1]);
        assertEquals(hostScore[1], guestScore[0]);
        int hostGoals = Integer.parseInt(hostScore[0]);
        int guestGoals = Integer.parseInt(hostScore[1]);
        // Only the winner sees the reward button, and neither side sees it on a draw; the host's
        // lose text shows on a draw as well as on a loss.
        assertEquals(hostGoals > guestGoals, host.findViewById(R.id.reward_button).getVisibility() == View.VISIBLE);
        assertEquals(guestGoals > hostGoals, guest.findViewById(R.id.reward_button).getVisibility() == View.VISIBLE);
        assertEquals(hostGoals <= guestGoals, host.findViewById(R.id.lose_textview).getVisibility() == View.VISIBLE);
        // A decided match adds one pack to the host whichever side won, as with 2:1 or 1:2; a draw
        // such as 1:1 adds none.
        assertEquals(packs + (hostGoals == guestGoals ? 0 : 1), host.getAppManager().getMyPacksDao().getMyCasesList().size());
    }

    @Test
    public void aQuickGameWithAnEmptyPlaceInTheSquadIsRefusedLikeNoSquad() throws Exception {
        MainActivity main = AppHost.start();
        List<Integer> squad = goldCards(main, 6);
        // Pads the six gold ids to eleven with zeros, the value the squad list holds for an empty
        // place.
        while (squad.size() < 11) {
            squad.add(0);
        }
        main.getStateService().setMySquad("", squad);
        main.getStateService().setSquadFormation("", "3-4-1-2");

        // The click must be refused with the same no_squad toast as an absent squad, and must send
        // the player to the squad builder.
        AppHost.click(openFriendlyMenu(main).findViewById(R.id.button_quick_game));
        assertEquals(main.getString(R.string.no_squad), ShadowToast.getTextOfLatestToast());
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
    }

    /** So many gold cards put into the inventory, by inventory id. */
    private static List<Integer> goldCards(MainActivity main, int count) {
        // Walks the whole card list in order and takes the first count RARE_GOLD cards, adding
        // each to the inventory and keeping its new inventory id. Fewer ids come back if the list
        // holds fewer gold cards.
        List<Integer> cards = new ArrayList<>();
        for (Card card : main.getAppManager().getCardDao().getList()) {
            if (cards.size() < count && card.cardType == CardType.RARE_GOLD) {
                cards.add(main.getAppManager().getCardService().addToInventory(card));
            }
        }
        return cards;
    }

    private static MainActivity openFriendlyMenu(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppHost.settle();
        AppHost.clickTile(main, "onClickFriendlyMatch");
        assertTrue(main.currentFragment instanceof FriendlyMatchMenuFragment);
        return main;
    }
}
