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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        List<Integer> squad = new ArrayList<>();
        for (Card card : host.getAppManager().getCardDao().getList()) {
            if (squad.size() < 11 && card.cardType == CardType.RARE_GOLD) {
                squad.add(host.getAppManager().getCardService().addToInventory(card));
            }
        }
        // The squad and formation as the squad builder saves them.
        host.getStateService().setMySquad("", squad);
        host.getStateService().setSquadFormation("", "3-4-1-2");

        AppHost.click(openFriendlyMenu(host).findViewById(R.id.button_invite_players));
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.PICKER, screen -> PlayGamesScreens.pick(screen, guest), host, guest));
        assertTrue(host.currentFragment instanceof MatchFragment);

        AppHost.click(openFriendlyMenu(guest).findViewById(R.id.button_see_invitations));
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.INBOX, PlayGamesScreens.FIRST_BUTTON, host, guest));
        assertTrue(guest.currentFragment instanceof MatchFragment);
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, host, guest));

        int packs = host.getAppManager().getMyPacksDao().getMyCasesList().size();
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        String[] hostScore = text(host, R.id.score_view).split(":");
        String[] guestScore = text(guest, R.id.score_view).split(":");
        assertEquals(hostScore[0], guestScore[1]);
        assertEquals(hostScore[1], guestScore[0]);
        int hostGoals = Integer.parseInt(hostScore[0]);
        int guestGoals = Integer.parseInt(hostScore[1]);
        assertEquals(hostGoals > guestGoals, host.findViewById(R.id.reward_button).getVisibility() == View.VISIBLE);
        assertEquals(guestGoals > hostGoals, guest.findViewById(R.id.reward_button).getVisibility() == View.VISIBLE);
        assertEquals(hostGoals <= guestGoals, host.findViewById(R.id.lose_textview).getVisibility() == View.VISIBLE);
        assertEquals(packs + (hostGoals == guestGoals ? 0 : 1), host.getAppManager().getMyPacksDao().getMyCasesList().size());
    }

    private static MainActivity openFriendlyMenu(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppHost.settle();
        AppHost.clickTile(main, "onClickFriendlyMatch");
        assertTrue(main.currentFragment instanceof FriendlyMatchMenuFragment);
        return main;
    }
}
