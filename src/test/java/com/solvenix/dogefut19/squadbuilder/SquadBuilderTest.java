package com.solvenix.dogefut19.squadbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.cards.ManagersDao;
import com.solvenix.dogefut19.game.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 4-4-2 of sb.json: slots ST ST LM CM CM RM LB CB CB RB GK; LB (6) links LM (2) and CB (7), GK (10)
 * links the two CBs (7, 8).
 */
@RunWith(RobolectricTestRunner.class)
public class SquadBuilderTest {

    private static final String[] POSITIONS = {"ST", "ST", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"};

    private static SBCard card(int playerId, int nation, int league, int club, int overall, String position, CardType type) {
        return new SBCardImpl(playerId, playerId + 100, playerId, nation, league, overall, position, club, "P" + playerId, type, "", "");
    }

    /** Eleven players of one club, nation and league, each in his own position; the first striker 91, the rest 80. */
    private static List<SBCard> clubSquad() {
        List<SBCard> cards = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            cards.add(card(i + 1, 14, 1, 10, i == 0 ? 91 : 80, POSITIONS[i], CardType.RARE_GOLD));
        }
        return cards;
    }

    private static SquadBuilder squad(List<SBCard> cards) {
        SquadBuilder squadBuilder = new SquadBuilder(AppHost.appManager().getFormationDao().get("4-4-2"), true);
        for (int i = 0; i < cards.size(); i++) {
            assertTrue(squadBuilder.putCard(i, cards.get(i)));
        }
        return squadBuilder;
    }

    @Test
    public void chemistryLinksAndRatingOfAKnownSquad() {
        SquadBuilder perfect = squad(clubSquad());
        assertEquals(100, perfect.getTeamChemistry());
        assertEquals(10, perfect.getPlayerChemistry(6));
        assertEquals(2, perfect.getLinkChemistry(6, 2));
        assertEquals(3, perfect.getPosColorIndex(0));
        // (891 + 91 - 81) / 11
        assertEquals(81, perfect.getTeamRating());
        assertEquals(181, perfect.getScore());

        List<SBCard> cards = clubSquad();
        // a goalkeeper of the club up front, a left back of the league from another nation and club,
        // and a keeper who shares nothing with his centre backs
        cards.set(0, card(1, 14, 1, 10, 91, "GK", CardType.RARE_GOLD));
        cards.set(6, card(7, 27, 1, 11, 80, "LB", CardType.RARE_GOLD));
        cards.set(10, card(11, 27, 2, 12, 80, "GK", CardType.RARE_GOLD));
        SquadBuilder mixed = squad(cards);
        assertEquals(0, mixed.getPosColorIndex(0));
        assertEquals(3, mixed.getPlayerChemistry(0));
        assertEquals(1, mixed.getLinkChemistry(6, 2));
        assertEquals(9, mixed.getPlayerChemistry(6));
        assertEquals(0, mixed.getLinkChemistry(10, 7));
        assertEquals(3, mixed.getPlayerChemistry(10));
        assertEquals(9, mixed.getPlayerChemistry(7));
        assertEquals(94, mixed.getTeamChemistry());

        // an icon links yellow with anyone and green with his nation; a manager of the league adds 1
        mixed.putCard(10, card(11, 27, 2, 12, 80, "GK", CardType.LEGEND));
        assertEquals(2, mixed.getLinkChemistry(10, 6));
        assertEquals(1, mixed.getLinkChemistry(10, 7));
        assertEquals(9, mixed.getPlayerChemistry(10));
        mixed.setManager(new ManagersDao.SBManager(5, "M", 99, 2, 0));
        assertEquals(10, mixed.getPlayerChemistry(10));
        assertEquals(5, mixed.getManagerId());
    }

    @Test
    public void aPlayerGoesInOnceAndTheIdListsKeepTheSlots() {
        SquadBuilder squadBuilder = squad(clubSquad());
        assertFalse(squadBuilder.putCard(12, card(3, 1, 1, 1, 99, "LM", CardType.TOTW_GOLD)));
        assertTrue(squadBuilder.putCard(3, card(4, 14, 1, 10, 85, "CM", CardType.TOTW_GOLD)));
        assertTrue(squadBuilder.putCard(12, card(30, 14, 1, 10, 70, "ST", CardType.RARE_GOLD)));
        squadBuilder.swapCards(1, 12);
        assertEquals(70, squadBuilder.getCardAt(1).getOverall());
        squadBuilder.removeCard(5);
        assertFalse(squadBuilder.isSquadComplete());
        // with a starting slot empty the rating is the plain sum over 11
        assertEquals((91 + 70 + 85 + 80 * 7) / 11, squadBuilder.getTeamRating());
        assertEquals(0, squadBuilder.getPlayerChemistry(5));

        List<Integer> inventoryIds = squadBuilder.getInventoryIds();
        assertEquals(23, inventoryIds.size());
        assertEquals(Integer.valueOf(130), inventoryIds.get(1));
        assertEquals(Integer.valueOf(0), inventoryIds.get(5));
        assertEquals(Integer.valueOf(102), inventoryIds.get(12));
        assertEquals(11, new SquadBuilder(squadBuilder.getFormation(), false).getInventoryIds().size());
        SquadBuilder starting11 = new SquadBuilder(squadBuilder.getFormation(), true, true);
        assertFalse(starting11.putCard(11, card(40, 1, 1, 1, 80, "ST", CardType.RARE_GOLD)));
        assertEquals(11, starting11.getInventoryIds().size());
    }

    /** The concept squad's finder prunes on these: they must never fall below what the cards reach. */
    @Test
    public void potentialsBoundWhatTheCardsCanReach() {
        List<SBCard> cards = clubSquad();
        SquadBuilder squadBuilder = squad(cards);
        squadBuilder.removeCard(0);
        squadBuilder.removeCard(10);
        List<SBCard> left = Arrays.asList(cards.get(0), cards.get(10), card(50, 1, 9, 9, 60, "CB", CardType.NONRARE_GOLD));

        assertEquals(81, squadBuilder.getPotentialMaxTeamRating(left));
        assertEquals(-1, squadBuilder.getPotentialMaxTeamRating(Arrays.asList(cards.get(0))));
        assertTrue(squadBuilder.has100chemistry(left));
        assertEquals(10, squadBuilder.getPotentialPlayerChemistry(0, cards.get(0)));
        assertFalse(squadBuilder.has100chemistry(Arrays.asList(left.get(2), card(51, 2, 8, 8, 60, "CB", CardType.NONRARE_GOLD))));
    }
}
