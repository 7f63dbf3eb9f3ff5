/*
 * Tests CardService against the app's card data: inventory copies, favourites and removals; pack
 * opening with its counters and best pack; and the size and guarantees of every pack case. Changes
 * are checked again on a fresh AppManager from restarted, which initialises from the application,
 * so each check after a restart sees only what was stored. atLeast and all express pack guarantees
 * as a minimum count or as a rule for every card.
 */
package com.solvenix.dogefut19.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

    /** What the app holds after a restart: everything read again from the database and preferences. */
    private static AppManager restarted() {
        AppManager appManager = new AppManager();
        appManager.initialize(RuntimeEnvironment.getApplication());
        return appManager;
    }

    private static List<Integer> inventoryIds(List<CardInfo> cards) {
        List<Integer> ids = new ArrayList<>();
        for (CardInfo cardInfo : cards) {
            ids.add(cardInfo.inventoryCard.inventoryId);
        }
        return ids;
    }

    @Test
    public void inventoryKeepsCopiesFavouritesAndRemovalsAcrossARestart() {
        CardService cardService = AppHost.appManager().getCardService();
        Card cheap = cardService.getCardDao().findById(1232400);
        Card dear = cardService.getCardDao().findById(1232402);
        int cheapPrice = cardService.getCardPrice(cheap);
        int dearPrice = cardService.getCardPrice(dear);
        assertTrue(dearPrice > cheapPrice);

        // Both overloads return the new inventory id; the dear card is added twice, both times
        // through its id.
        int first = cardService.addToInventory(dear.id);
        int other = cardService.addToInventory(cheap);
        int copy = cardService.addToInventory(dear.id);

        assertEquals(3, cardService.getPlayersCount());
        assertEquals(new HashSet<>(Arrays.asList(dear.id, cheap.id)), cardService.getUniqueCardIds());
        List<Integer> order = new ArrayList<>();
        for (InventoryCard inventoryCard : cardService.getInventoryList()) {
            order.add(inventoryCard.inventoryId);
        }
        // The list is not in insertion order: both copies of the dear card come before the cheap
        // one.
        assertEquals(Arrays.asList(first, copy, other), order);
        // The score adds each copy's price: 2 × dearPrice + cheapPrice.
        assertEquals(2L * dearPrice + cheapPrice, cardService.getScore());
        // With the ninth flag set, only the second copy of the dear card is returned. With copy
        // passed in the last list, only that card is left out.
        assertEquals(Arrays.asList(copy),
                inventoryIds(cardService.getMyPlayers(false, null, null, null, null, null, null, false, true, null)));
        assertEquals(Arrays.asList(first, other),
                inventoryIds(cardService.getMyPlayers(false, null, null, null, null, null, null, false, false, Arrays.asList(copy))));

        // Copy becomes a favourite and first is removed, so a lookup by the dear card's id now
        // finds copy.
        cardService.updateFavorities(cardService.getInventoryCard(copy), true);
        cardService.removeFromInventory(first);
        assertFalse(cardService.cardExistsInInventroy(first));
        assertEquals(copy, cardService.findCardByCardIdInInventory(dear.id).inventoryId);

        CardService after = restarted().getCardService();
        // After the restart two cards remain and the score drops by one dear price. The eighth
        // flag returns only the favourite, and the ninth flag, which earlier gave the second copy,
        // now gives nothing.
        assertEquals(2, after.getPlayersCount());
        assertNull(after.getInventoryCard(first));
        assertEquals(dearPrice + cheapPrice, after.getScore());
        assertEquals(Arrays.asList(copy),
                inventoryIds(after.getMyPlayers(false, null, null, null, null, null, null, true, false, null)));
        assertTrue(after.getMyPlayers(false, null, null, null, null, null, null, false, true, null).isEmpty());
    }

    @Test
    public void openingAPackStoresItsCardsCountsItAndKeepsTheBestPack() {
        AppManager appManager = AppHost.appManager();
        CardService cardService = appManager.getCardService();
        StateService stateService = appManager.getStateService();
        // Sets the current mission; its counter is read after the restart.
        stateService.setCurrentMissionCode("m_hazard");

        // A fixed seed keeps the draw repeatable. The first pack scored becomes the best, and its
        // best card is priced at least as high as every card in it.
        PackInfo good = cardService.generatePack(appManager.getCaseDao().findByKey("85+"), true, new Random(1));
        assertTrue(good.isBest);
        for (CardInfo cardInfo : good.cards) {
            assertTrue(cardService.getCardPrice(good.getBestCard()) >= cardInfo.getPrice(cardService.getPriceDao()));
        }
        assertEquals(good.price, cardService.getBestPackScore());
        // The bronze pack does not beat the 85+ pack. The 91+ pack is opened with the flag false.
        PackInfo poor = cardService.generatePack(appManager.getCaseDao().findByKey("bronze"), true, new Random(1));
        assertFalse(poor.isBest);
        cardService.generatePack(appManager.getCaseDao().findByKey("91+"), false, new Random(1));

        int stored = 0;
        for (CardInfo cardInfo : new ArrayList<CardInfo>() {{ addAll(good.cards); addAll(poor.cards); }}) {
            if (cardInfo.isCard()) {
                assertTrue(cardService.cardExistsInInventroy(cardInfo.inventoryCard.inventoryId));
                stored++;
            }
        }
        // Only entries that are cards reach the inventory, and only those of the two packs opened
        // with the flag true; the inventory count equals exactly those.
        assertEquals(stored, cardService.getPlayersCount());

        AppManager after = restarted();
        // Only two packs are counted after the restart, so the pack opened with the flag false is
        // not counted; the mission counter also reads 2.
        assertEquals(2, after.getStateService().getOpenedPackCount());
        assertEquals(2, after.getStateService().getMissionCnt1());
        assertEquals(good.price, after.getCardService().getBestPackScore());
        List<Integer> kept = new ArrayList<>();
        for (CardInfo cardInfo : after.getCardService().getBestPack().cards) {
            kept.add(cardInfo.getCardInfoId());
        }
        List<Integer> drawn = new ArrayList<>();
        for (CardInfo cardInfo : good.cards) {
            drawn.add(cardInfo.getCardInfoId());
        }
        // The best pack comes back with the same card ids, in the same order.
        assertEquals(drawn, kept);
    }

    /** Every pack of packs.json, a few times: its size, and the cards its guarantees and filters promise. */
    @Test(timeout = 120000)
    public void everyPackHoldsItsCountAndItsGuarantees() {
        AppManager appManager = AppHost.appManager();
        CardService cardService = appManager.getCardService();
        for (Case aCase : appManager.getCaseDao().getList()) {
            if (!aCase.isPack()) {
                continue;
            }
            // Each pack case is generated with seeds 0 to 3; cases that are not packs are skipped.
            for (int seed = 0; seed < 4; seed++) {
                List<Card> cards = new ArrayList<>();
                int entries = 0;
                for (CardInfo cardInfo : cardService.generatePack(aCase, false, new Random(seed)).cards) {
                    entries++;
                    if (cardInfo.isCard()) {
                        cards.add(cardInfo.card);
                    }
                }
                String pack = aCase.code + " seed " + seed;
                // The number of entries, cards or not, matches the case's player count, except for
                // "notHave", which always yields 12.
                assertEquals(pack, "notHave".equals(aCase.code) ? 12 : aCase.getPlayersCount(), entries);

                atLeast(pack, cards, aCase.totwGuarantee, c -> c.isInform());
                // A null or zero rank guarantee asks for nothing. Otherwise at least one card must
                // have that overall or higher and not be red.
                int rank = aCase.rankGuarantee == null ? 0 : aCase.rankGuarantee;
                atLeast(pack, cards, rank == 0 ? 0 : 1, c -> c.overall >= rank && !c.cardType.isRed());
                atLeast(pack, cards, aCase.legendGuarantee, c -> c.cardType.isLegend());
                atLeast(pack, cards, aCase.optimusGuarantee, c -> c.cardType == CardType.LEGENDP);
                atLeast(pack, cards, aCase.otwGuarantee, c -> c.cardType == CardType.OTW);
                atLeast(pack, cards, aCase.totyGuarantee, c -> c.cardType == CardType.TOTY);
                atLeast(pack, cards, aCase.totsGuarantee, c -> c.cardType == CardType.TOTS_GOLD);
                atLeast(pack, cards, aCase.tots92Guarantee, c -> c.cardType == CardType.TOTS_GOLD && c.overall > 92);
                atLeast(pack, cards, aCase.redGuarantee, c -> c.cardType == CardType.RED_GOLD || c.cardType == CardType.RED_SILVER);
                atLeast(pack, cards, aCase.futmasGuarantee, c -> c.cardType == CardType.FUTMAS);
                atLeast(pack, cards, aCase.ptgGuarantee, c -> c.cardType == CardType.PTG || c.cardType == CardType.PTGS);
                atLeast(pack, cards, aCase.undroppableGuarantee, c -> c.old && c.isRegular());
                // A nation restricts every card to that nation; the league rule applies only when
                // there is no nation.
                all(pack, cards, aCase.nationId != null, c -> c.nationId == aCase.nationId);
                all(pack, cards, aCase.nationId == null && aCase.leagueId != null, c -> c.leagueId == aCase.leagueId);
                all(pack, cards, aCase.goalkeeperGuarantee != 0, c -> c.isGoalkeeper());
                all(pack, cards, aCase.defenderGuarantee != 0, c -> SquadBuilder.isDefender(c.position));
                all(pack, cards, aCase.midfielderGuarantee != 0, c -> SquadBuilder.isMidfielder(c.position));
                all(pack, cards, aCase.forwardGuarantee != 0, c -> SquadBuilder.isForward(c.position));
                // Every card must have at least 70 in attribute index 5 of Card.attributes.
                all(pack, cards, aCase.phyGuarantee != 0, c -> c.vals.get(Card.attributes.get(5)) >= 70);
            }
        }
    }

    private static void atLeast(String pack, List<Card> cards, int count, Predicate<Card> kind) {
        int found = 0;
        for (Card card : cards) {
            if (kind.test(card)) {
                found++;
            }
        }
        // The failure message shows the count found against the count required.
        assertTrue(pack + ": " + found + " of " + count, found >= count);
    }

    private static void all(String pack, List<Card> cards, boolean applies, Predicate<Card> kind) {
        for (Card card : cards) {
            // A rule that does not apply passes every card.
            assertTrue(pack + ": card " + card.id, !applies || kind.test(card));
        }
    }
}
