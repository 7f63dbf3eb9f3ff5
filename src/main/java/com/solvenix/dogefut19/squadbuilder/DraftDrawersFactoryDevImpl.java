/*
 * Supplies fixed drafts in place of random ones. It hands out a drawer that returns hard-coded
 * card ids looked up through CardDao and a formation drawer that returns five named formations.
 * The seed and formation arguments are ignored, so every call yields the same draft. It implements
 * the same factory interface as DraftDrawersFactoryImpl, so callers can swap one for the other.
 */
package com.solvenix.dogefut19.squadbuilder;

import com.solvenix.dogefut19.cards.ManagersDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraftDrawersFactoryDevImpl implements DraftDrawersFactory {

    private CardDao cardDao;
    private FormationDao formationDao;


    public DraftDrawersFactoryDevImpl(CardDao cardDao, FormationDao formationDao) {
        this.cardDao = cardDao;
        this.formationDao = formationDao;
    }

    @Override
    public DraftDrawer createDrawDrawer(int seed, SBFormation SBFormation) {
        // Anonymous drawer built fresh per call. It keeps no state and rebuilds each list from
        // cardDao whenever a getter is called.
        DraftDrawer draftDrawer = new DraftDrawer() {
            @Override
            public void draw() {

            }

            @Override
            public List<Card> getCapitans() {
                // Five captain cards, a new list on each call, so changes to the returned list do
                // not carry over.
                return idsToCardList(20000, 30447, 24, 16197, 25);
            }

            @Override
            public List<Card> getDrawAtIndex(int index) {
                // Cases 0 to 22 match the 23 draft slots, and any other index falls through to
                // null.
                switch (index) {
                    case 0:
                        return idsToCardList(16743, 14599, 16617, 16162, 180);
                    case 1:
                        return idsToCardList(16794, 30079, 30, 16188, 16018);
                    case 2:
                        return idsToCardList(5797, 1623, 16920, 16257, 16041);
                    case 3:
                        return idsToCardList(16926, 16333, 16402, 16514, 169);
                    case 4:
                        return idsToCardList(30105, 20004, 16063, 16718, 30129);
                    case 5:
                        return idsToCardList(16643, 30106, 16666, 14600, 30092);
                    case 6:
                        return idsToCardList(70, 16398, 16469, 14895, 16711);
                    case 7:
                        return idsToCardList(17588, 30080, 4557, 183, 412);
                    case 8:
                        return idsToCardList(30063, 16415, 16760, 15952, 18151);
                    case 9:
                        return idsToCardList(955, 1489, 994, 16355, 1352);
                    case 10:
                        return idsToCardList(16102, 16061, 16877, 30514, 16613);
                    case 11:
                        return idsToCardList(16184, 13483, 20008, 13508, 14857);
                    case 12:
                        return idsToCardList(953,967,971,985,986);
                    case 13:
                        return idsToCardList(4425, 16421, 17537, 4808, 14596);
                    case 14:
                        return idsToCardList(16533, 30478, 16218, 18172, 86);
                    case 15:
                        return idsToCardList(16122, 1075, 1188, 1563, 16843);
                    case 16:
                        return idsToCardList(215, 16450, 30452, 30316, 185);
                    case 17:
                        return idsToCardList(375, 131, 16591, 20002, 30108);
                    case 18:
                        return idsToCardList(16029, 253, 231, 301, 30495);
                    case 19:
                        return idsToCardList(30449, 14887, 16933, 220, 305);
                    case 20:
                        return idsToCardList(16763, 18459, 203, 49, 20006);
                    case 21:
                        return idsToCardList(194, 16731, 16831, 18464, 157);
                    case 22:
                        return idsToCardList(538, 20001, 5211, 30282, 466);
                }
                return null;
            }

            // Keeps the id order, so the card at position n of the result is the n-th id given.
            private List<Card> idsToCardList(int ... ids) {
                List<Card> cards = new ArrayList<>();
                for(int i: ids) {
                    cards.add(cardDao.findById(i));
                }
                return cards;
            }

            @Override
            public int getCaptainIndex(int i) {
                // Returns 3 for every captain, whatever i is.
                return 3;
            }

            @Override
            public ManagersDao.SBManager getManager(int index) {
                // No managers are provided, so callers get null for every index.
                return null;
            }
        };
        return draftDrawer;
    }

    @Override
    public FormationDrawer createFormationDrawer(int seed) {
        // The five formations are fetched by name on each call, and the seed is not used.
        return new FormationDrawer() {
            @Override
            public List<SBFormation> drawFormations() {

                return Arrays.asList(
                        formationDao.get("3-4-2-1"),
                        formationDao.get("3-5-2"),
                        formationDao.get("4-2-3-1"),
                        formationDao.get("4-4-2"),
                        formationDao.get("4-4-1-1")
                );
            }
        };
    }

}
