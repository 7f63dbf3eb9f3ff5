/*
 * Checks each squad-building challenge rule directly on small hand-built squads, without any
 * screen. Helper methods make cards whose type, nation, league, club and overall the test sets.
 * Each card gets fresh player ids from a counter. A SquadBuilder with no formation holds the cards
 * by slot. For every rule, the tables and loops build one squad that just passes, then change one
 * slot so that it must fail. The changed slot may count the bench, use an outside type or id, or
 * be left empty. One test instead loads real cards and a 4-4-2 formation, so rating and chemistry
 * can be computed.
 */
package com.solvenix.dogefut19.sbc;

import static com.solvenix.dogefut19.game.CardType.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SBCardImpl;
import com.solvenix.dogefut19.squadbuilder.SbcAreaSteps;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

/**
 * The challenge rules by family, each on small squads that pass and fail. Slots 0-10 are the
 * starting eleven, 11-22 the bench, which no rule counts.
 */
@RunWith(RobolectricTestRunner.class)
public class SBCRequirementsTest {

    /**
     * ID is the nation, league and club a card matches. OTHER_ID is the one a non-matching card
     * carries instead.
     */
    private static final int ID = 500;
    private static final int OTHER_ID = 600;
    /**
     * Each card takes the next value, so no two cards in a test share player ids.
     */
    private int nextPlayer = 1;

    @Test
    public void minimumsOfACardTypeCountEveryTypeOfTheirGroupInTheStartingElevenOnly() {
        // Each row pairs a rule built from a minimum count with the card types that rule must
        // count.
        Object[][] table = {
                {(IntFunction<SBCRequirement>) MinGoldRequirement::new, types(NONRARE_GOLD, RARE_GOLD, TOTW_GOLD, RED_GOLD)},
                {(IntFunction<SBCRequirement>) MinSilverRequirement::new, types(NONRARE_SILVER, RARE_SILVER)},
                {(IntFunction<SBCRequirement>) MinBronzeRequirement::new, types(NONRARE_BRONZE, RARE_BRONZE)},
                {(IntFunction<SBCRequirement>) MinNonRareRequirement::new, types(NONRARE_BRONZE, NONRARE_SILVER, NONRARE_GOLD)},
                {(IntFunction<SBCRequirement>) MinTotwRequirement::new, types(TOTW_BRONZE, TOTW_SILVER, TOTW_GOLD)},
                {(IntFunction<SBCRequirement>) MinTotwOrMovemberRequirement::new, types(TOTW_BRONZE, TOTW_SILVER, TOTW_GOLD, POTY)},
                {(IntFunction<SBCRequirement>) MinTotsRequirement::new, types(TOTS_BRONZE, TOTS_SILVER, TOTS_GOLD)},
                {(IntFunction<SBCRequirement>) MinRedRequirement::new, types(RED_GOLD, RED_SILVER)},
                {(IntFunction<SBCRequirement>) MinLegendRequirement::new, types(LEGEND, LEGENDP)},
                {(IntFunction<SBCRequirement>) MinOTWRequirement::new, types(OTW)},
                {(IntFunction<SBCRequirement>) MinOTWPTGRequirement::new, types(OTW, PTG, PTGS)},
                {(IntFunction<SBCRequirement>) MinHeroRequirement::new, types(HERO)},
                {(IntFunction<SBCRequirement>) MinScreamRequirement::new, types(SCREAM)},
                {(IntFunction<SBCRequirement>) MinScreamTOTGSHero::new, types(SCREAM, TOTGS, HERO)},
        };
        for (Object[] row : table) {
            @SuppressWarnings("unchecked") IntFunction<SBCRequirement> min = (IntFunction<SBCRequirement>) row[0];
            @SuppressWarnings("unchecked") List<CardType> accepted = (List<CardType>) row[1];
            // The first CardType in enum order that the rule does not accept fills the starting
            // slots that must not count.
            CardType outside = outsideOf(accepted);
            // One more card than there are accepted types, so at least one type appears twice. For
            // gold that means 5 cards. Slots 0-4 cycle through the four gold types, with
            // NONRARE_GOLD twice. Slots 5-9 take the outside type, slot 10 stays empty, and bench
            // slots 11 and 12 hold accepted types.
            int count = accepted.size() + 1;
            SBCard[] cards = new SBCard[13];
            for (int i = 0; i < 10; i++) {
                cards[i] = typed(i < count ? accepted.get(i % accepted.size()) : outside);
            }
            cards[11] = typed(accepted.get(0));
            cards[12] = typed(accepted.get(0));
            SquadBuilder squad = squad(cards);
            // The rule is built with 0 only to get its class name for the failure messages.
            String name = min.apply(0).getClass().getSimpleName();
            assertTrue(name, min.apply(count).isFulfilled(squad, null));
            // Requiring one more card must fail. It would pass only if the rule counted the two
            // bench cards or the outside type.
            assertFalse(name + " counts the bench or another type", min.apply(count + 1).isFulfilled(squad, null));
        }
    }

    /** Each tournament's rule with the card types its start dialog shows as allowed. */
    @Test
    public void exactlyRulesOfTheTournamentsTakeAllElevenOfTheirAllowedTypesAndNothingElse() {
        Object[][] table = {
                {new ExactlyTotwRequirement(11), types(TOTW_SILVER, TOTW_GOLD)},
                {new ExactlyTOTSRequirement(), types(TOTS_GOLD)},
                {new ExactlyGoldRequirement(), types(NONRARE_GOLD, RARE_GOLD)},
                {new ExactlySilverRequirement(), types(NONRARE_SILVER, RARE_SILVER)},
                {new ExactlyNonRareRequirement(), types(NONRARE_BRONZE, NONRARE_SILVER, NONRARE_GOLD)},
                {new ExactlyChampionsRequirement(), types(CHAMP, RTTF, TOTGS, UCL_MOMENTS, UCL_MOTM)},
                {new ExactlyOTWPTGRequirement(), types(OTW, PTG)},
                {new ExactlyFOFRequirement(), types(FOF)},
                {new ExactlyRedRequirement(), types(RED_SILVER, RED_GOLD)},
                {new ExactlySBCFutmasRequirement(), types(SBC, FUTMAS)},
                {new ExactlyLegendRequirement(), types(LEGEND, LEGENDP)},
                {new ExactlyOptimusRequirement(), types(LEGENDP)},
                {new ExactlyFuttieRequirement(), types(FUTTIE, PINK)},
                {new ExactlyFlashbackRequirement(), types(FLASH)},
                {new ExactlySWAPRequirement(), types(SWAP)},
        };
        for (Object[] row : table) {
            SBCRequirement rule = (SBCRequirement) row[0];
            @SuppressWarnings("unchecked") List<CardType> allowed = (List<CardType>) row[1];
            String name = rule.getClass().getSimpleName();
            // The eleven starters cycle through the allowed types. Slot 11 puts an outside type on
            // the bench, which must not break the rule.
            SBCard[] cards = new SBCard[12];
            for (int i = 0; i < 11; i++) {
                cards[i] = typed(allowed.get(i % allowed.size()));
            }
            cards[11] = typed(outsideOf(allowed));
            assertTrue(name, rule.isFulfilled(squad(cards), null));
            // Slot 10 is swapped in turn to every type outside the allowed list, and each swap
            // must make the rule fail.
            for (CardType type : CardType.values()) {
                if (!allowed.contains(type)) {
                    cards[10] = typed(type);
                    assertFalse(name + " takes " + type, rule.isFulfilled(squad(cards), null));
                }
            }
            // Ten matching starters and one empty slot still fail, so the rule needs all eleven
            // filled.
            cards[10] = null;
            assertFalse(name + " with an empty slot", rule.isFulfilled(squad(cards), null));
        }
    }

    @Test
    public void leagueClubAndNationRulesCountTheirOwnIdOnly() {
        List<IntFunction<SBCRequirement>> leagueMins = Arrays.asList(min -> new LeagueRequirement(R.string.england, ID, min));
        List<IntFunction<SBCRequirement>> clubMins = Arrays.asList(min -> new TeamRequirement("T", ID, min),
                min -> new MinClubRequirement(min, "T", ID));
        List<IntFunction<SBCRequirement>> nationMins = Arrays.asList(min -> new CountryRequirement(ID, "england", min),
                min -> new MinCountryRequirement(min, R.string.england, ID));
        // The index order here (nation 0, league 1, club 2) matches the attribute numbers that
        // placed uses.
        List<List<IntFunction<SBCRequirement>>> mins = Arrays.asList(nationMins, leagueMins, clubMins);
        List<SBCRequirement> exactly = Arrays.asList(new ExactlyCountryRequirement(ID, null), new ExactlyLeagueRequirement(ID),
                new ExactlyTeamRequirement("T", ID));
        for (int attribute = 0; attribute < 3; attribute++) {
            SBCard[] cards = new SBCard[13];
            for (int i = 0; i < 11; i++) {
                // Three starters match. Both bench cards match too, so a minimum of 4 can only
                // pass if the bench is counted.
                cards[i] = placed(attribute, i < 3);
            }
            cards[11] = placed(attribute, true);
            cards[12] = placed(attribute, true);
            for (IntFunction<SBCRequirement> min : mins.get(attribute)) {
                String name = min.apply(0).getClass().getSimpleName();
                assertTrue(name, min.apply(3).isFulfilled(squad(cards), null));
                assertFalse(name + " counts the bench or another id", min.apply(4).isFulfilled(squad(cards), null));
            }

            // For the exact rule, all eleven starters match and the bench card does not.
            SBCRequirement rule = exactly.get(attribute);
            for (int i = 0; i < 11; i++) {
                cards[i] = placed(attribute, true);
            }
            cards[11] = placed(attribute, false);
            assertTrue(rule.getClass().getSimpleName(), rule.isFulfilled(squad(cards), null));
            // A starter with OTHER_ID in the tested attribute fails the rule even though its other
            // two ids are ID.
            cards[10] = placed(attribute, false);
            assertFalse(rule.getClass().getSimpleName(), rule.isFulfilled(squad(cards), null));
            cards[10] = null;
            assertFalse(rule.getClass().getSimpleName(), rule.isFulfilled(squad(cards), null));
        }
    }

    @Test
    public void chemistryAndRatingRulesReadTheSquadsScore() {
        AppManager app = AppHost.appManager();
        // Real cards from the game data, put in the order of a 4-4-2 formation, give a squad rated
        // 86 with full chemistry.
        int[] club442 = SbcAreaSteps.CLUB_442;
        SquadBuilder squad = new SquadBuilder(app.getFormationDao().get("4-4-2"), false);
        for (int i = 0; i < club442.length; i++) {
            squad.putCard(i, SquadBuilderHelper.cardToSBCard(app, app.getCardDao().findById(club442[i])));
        }
        assertTrue(new MinTeamRatingRequirement(86).isFulfilled(squad, null));
        assertFalse(new MinTeamRatingRequirement(87).isFulfilled(squad, null));
        assertTrue(new MinTeamChemistryRequirement(100).isFulfilled(squad, null));

        // Swapping slots 0 and 10 puts each card out of position. The rating stays the same but
        // the chemistry drops.
        squad.swapCards(0, 10);
        assertTrue("the rating does not depend on the places", new MinTeamRatingRequirement(86).isFulfilled(squad, null));
        assertFalse("a keeper up front and a striker in goal", new MinTeamChemistryRequirement(100).isFulfilled(squad, null));
        // With one slot empty, the rating falls below 80, which shows the empty place counts as 0
        // in the average.
        squad.removeCard(0);
        assertFalse("an empty slot counts 0", new MinTeamRatingRequirement(80).isFulfilled(squad, null));
    }

    @Test
    public void wholeSquadRulesOfTheTournamentsAndBattleship() {
        SBCard[] sameClub = new SBCard[11];
        SBCard[] manyNations = new SBCard[11];
        for (int i = 0; i < 11; i++) {
            // sameClub shares one nation, league and club, with overalls from 20 to 30. That sums
            // to 11 × 25 = 275. manyNations gives each card its own nation and club, 0 to 10, and
            // keeps the league at ID.
            sameClub[i] = card(RARE_GOLD, ID, ID, ID, 20 + i);
            manyNations[i] = card(RARE_GOLD, i, ID, i, 20);
        }
        assertTrue(new OneClubRequirement().isFulfilled(squad(sameClub), null));
        assertTrue(new OneCountryRequirement().isFulfilled(squad(sameClub), null));
        assertFalse(new OneClubRequirement().isFulfilled(squad(manyNations), null));
        assertFalse(new OneCountryRequirement().isFulfilled(squad(manyNations), null));
        assertFalse(new ExactlyDifferentNationsRequirement(10).isFulfilled(squad(manyNations), null));
        assertTrue(new ExactlyDifferentNationsRequirement(11).isFulfilled(squad(manyNations), null));
        assertTrue(new MaxDifferentCountryRequirement(11).isFulfilled(squad(manyNations), null));
        assertFalse(new MaxDifferentCountryRequirement(10).isFulfilled(squad(manyNations), null));
        assertTrue(new AnyPlayersRequirement().isFulfilled(squad(sameClub), null));
        assertTrue(new NoProCardsRequirement().isFulfilled(squad(sameClub), null));
        assertTrue(new ExactlyNoProIconRequirement().isFulfilled(squad(sameClub), null));
        assertTrue("sum 275", new OverallSumBattleshipRequirement().isFulfilled(squad(sameClub), null));
        assertFalse(new DEVRequirement().isFulfilled(squad(sameClub), null));

        sameClub[10] = null;
        for (SBCRequirement rule : Arrays.asList(new OneClubRequirement(), new OneCountryRequirement(), new AnyPlayersRequirement(),
                new NoProCardsRequirement(), new ExactlyNoProIconRequirement(), new MaxDifferentCountryRequirement(11))) {
            assertFalse(rule.getClass().getSimpleName() + " with an empty slot", rule.isFulfilled(squad(sameClub), null));
        }
        // Emptying slot 10 removes its overall of 30, leaving 275 − 30 = 245, which fails the
        // battleship sum.
        assertFalse("sum 245", new OverallSumBattleshipRequirement().isFulfilled(squad(sameClub), null));
        for (CardType type : types(PRO, LEGEND, LEGENDP)) {
            sameClub[10] = card(type, ID, ID, ID, 30);
            assertFalse(type.name(), new ExactlyNoProIconRequirement().isFulfilled(squad(sameClub), null));
        }
        // This card's first two ids are 1 and its club is 112658. Its nation and league are ID.
        // The DEV rule now holds, and the one-club rule does not because the club differs from the
        // others.
        sameClub[10] = new SBCardImpl(1, 1, 999, ID, ID, 80, "ST", 112658, "P", RARE_GOLD, "C", "L");
        assertTrue("card 1 plays", new DEVRequirement().isFulfilled(squad(sameClub), null));
        assertFalse("club 112658 is no club for it", new OneClubRequirement().isFulfilled(squad(sameClub), null));
    }

    private static List<CardType> types(CardType... types) {
        return Arrays.asList(types);
    }

    private static CardType outsideOf(List<CardType> types) {
        for (CardType type : CardType.values()) {
            if (!types.contains(type)) {
                return type;
            }
        }
        // Thrown only when the list holds every CardType, so that no outside type exists.
        throw new AssertionError();
    }

    private SBCard typed(CardType type) {
        return card(type, ID, ID, ID, 80);
    }

    /** A card whose nation (0), league (1) or club (2) is ID when it matches, its other two ids ID when not. */
    private SBCard placed(int attribute, boolean matches) {
        // The tested attribute gets ID when the card matches and OTHER_ID when it does not. The
        // other two get the opposite. A rule that reads the wrong attribute would therefore count
        // a non-matching card.
        int[] ids = new int[3];
        for (int a = 0; a < 3; a++) {
            ids[a] = (a == attribute) == matches ? ID : OTHER_ID;
        }
        return card(RARE_GOLD, ids[0], ids[1], ids[2], 80);
    }

    private SBCard card(CardType type, int nation, int league, int club, int overall) {
        int player = nextPlayer++;
        // The card id is 1000 plus the counter, and the two following ids are the counter itself.
        // The position is always "ST".
        return new SBCardImpl(1000 + player, player, player, nation, league, overall, "ST", club, "P" + player, type, "C", "L");
    }

    private static SquadBuilder squad(SBCard... cards) {
        // The formation is null, so only rules that ignore positions can be checked on these
        // squads.
        SquadBuilder squad = new SquadBuilder(null, false);
        for (int i = 0; i < cards.length; i++) {
            // Null entries leave their slot empty instead of being put into the squad.
            if (cards[i] != null) {
                squad.putCard(i, cards[i]);
            }
        }
        return squad;
    }
}
