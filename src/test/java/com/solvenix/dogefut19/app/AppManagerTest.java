/*
 * Checks that the data bundled with the app agrees with the keys the code refers to: pack codes,
 * team-of-the-week and bot cards, formations, card prices and nations, and the non-rare type read
 * from card lines. Most checks load data through AppHost.appManager() and give the missing key in
 * the assert message, so a failure names what is absent; the last test feeds hand-written CSV
 * lines straight to the card parser.
 */
package com.solvenix.dogefut19.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.codes.CodesUtils;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.Nation;
import com.solvenix.dogefut19.simulation.BotTeamManager;
import com.solvenix.dogefut19.squadbuilder.SBFormation;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void shippedAssetsHoldThePacksCardsAndFormationsTheCodeNames() {
        AppManager appManager = AppHost.appManager();

        // Pack codes come from three places: a few fixed codes, every PackReward value and every
        // redeem code whose valueStr is set; codes with a null valueStr are skipped.
        List<String> packCodes = new ArrayList<>(Arrays.asList("pick", "pick2", "87test"));
        for (PackReward reward : PackReward.values()) {
            packCodes.add(reward.getPackCode());
        }
        for (CodesUtils.GameCode code : CodesUtils.getGameCodes().values()) {
            if (code.valueStr != null) {
                packCodes.add(code.valueStr);
            }
        }
        for (String packCode : packCodes) {
            assertNotNull("pack " + packCode, appManager.getCaseDao().findByKey(packCode));
        }

        CardDao cardDao = appManager.getCardDao();
        // Only the latest team-of-the-week is checked; it must list at least three cards and every
        // card id in it must exist.
        List<Integer> lastTotw = cardDao.getTotw(cardDao.getLastTotwNum());
        assertTrue(lastTotw.size() >= 3);
        for (int cardId : lastTotw) {
            assertNotNull("totw card " + cardId, cardDao.findById(cardId));
        }
        // The static BotTeamManager.teams list is copied so adding the career opponents of
        // divisions 1 to 10 does not grow it; each team's formation and every card id it lists
        // must then resolve.
        List<BotTeamManager.BotTeam> botTeams = new ArrayList<>(BotTeamManager.teams);
        for (int division = 1; division <= 10; division++) {
            botTeams.addAll(BotTeamManager.getCareerOponentList(division));
        }
        for (BotTeamManager.BotTeam team : botTeams) {
            assertNotNull("formation " + team.formation, appManager.getFormationDao().get(team.formation));
            for (int cardId : team.cards) {
                assertNotNull("bot card " + cardId, cardDao.findById(cardId));
            }
        }

        // Every formation the squad builder knows by name must load and hold exactly 11 positions
        // and 11 position names.
        for (String name : SquadBuilderHelper.getFormationMap().keySet()) {
            SBFormation formation = appManager.getFormationDao().get(name);
            assertNotNull("formation " + name, formation);
            assertEquals(11, formation.positions.size());
            assertEquals(11, formation.positionsNames.size());
        }
    }

    @Test
    public void everyCardHasAPriceAndANationWithAStringResource() {
        AppManager appManager = AppHost.appManager();
        Context context = RuntimeEnvironment.getApplication();

        for (Nation nation : appManager.getNationDao().getList()) {
            // getIdentifier returns 0 when no string resource of that name exists in the app's
            // package, so a nonzero id proves the nation's name has a string.
            assertTrue("string " + nation.name,
                    context.getResources().getIdentifier(nation.name, "string", context.getPackageName()) != 0);
        }
        for (Card card : appManager.getCardDao().getList()) {
            assertTrue("price of " + card.id, appManager.getPriceDao().getCardPrice(card) > 0);
            // Cards hold a numeric nation id while the nation table is looked up by string key,
            // hence String.valueOf.
            assertNotNull("nation of " + card.id, appManager.getNationDao().findByKey(String.valueOf(card.nationId)));
        }
        // Career opponent cards are built for every overall from 40 up to MAX_CAREER_OVERALL as
        // strikers, and each must still get a positive price.
        for (int overall = 40; overall <= AppManager.MAX_CAREER_OVERALL; overall++) {
            assertTrue(appManager.getPriceDao().getCardPrice(appManager.getOponentCard(overall, 0, 0, "ST")) > 0);
        }
    }

    @Test
    public void theNonRareTypeCodeGivesNonRareCardsInEveryTier() throws Exception {
        // Three CSV rows with type code NR that differ in id, name, overall (60, 70, 80) and one
        // later column; the parser must turn them into non-rare bronze, silver and gold in that
        // order.
        String lines = "1,A,ST,60,1,1,1,1,1,1,NR,1,1,1,1\n2,B,ST,70,1,1,1,1,1,1,NR,2,1,1,1\n3,C,ST,80,1,1,1,1,1,1,NR,3,1,1,1\n";
        List<Card> cards = AppManagerHelper.readCards(new ByteArrayInputStream(lines.getBytes()));
        assertEquals(CardType.NONRARE_BRONZE, cards.get(0).cardType);
        assertEquals(CardType.NONRARE_SILVER, cards.get(1).cardType);
        assertEquals(CardType.NONRARE_GOLD, cards.get(2).cardType);
    }
}
