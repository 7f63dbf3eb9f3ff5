/*
 * Indexes loaded cards by id, marks superseded or already used cards as old, filters cards for
 * market and concept-squad searches, and expands numbered team-of-the-week id ranges. The
 * constructor walks the list once, in order, and its old flags depend on that order. It reads the
 * SBC used-card ids once, at construction. A later change to that set does not re-mark cards.
 */
package com.solvenix.dogefut19.game;

import com.solvenix.dogefut19.sbc.SBCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardDao {
    /**
     * Card id to card; the constructor rejects duplicate ids.
     */
    private Map<Integer, Card> cardIds = new HashMap<Integer, Card>();
    /**
     * Per playerId, the first card seen, replaced only by a card with a higher id at a different
     * club.
     */
    private Map<Integer, Card> cardClubs = new HashMap<Integer, Card>();
    /**
     * Per playerId, the most recent regular card in list order.
     */
    private Map<Integer, Card> lastRegularCards = new HashMap<>();
    private List<Card> cards;

    public CardDao(List<Card> list) {
        this.cards = list;
        Set<Integer> usedCardIds = SBCManager.getUsedPlayersCardIds();
        for (Card card : list) {
            // Cards already used in SBCs become old, except the two legend types.
            if (usedCardIds.contains(card.id) && card.cardType != CardType.LEGEND && card.cardType != CardType.LEGENDP) {
                card.old = true;
            }
            // put returns the previous card for this id, so a repeated id throws and stops
            // construction.
            Card replaced = cardIds.put(card.id, card);
            if (replaced != null) {
                throw new RuntimeException("Duplicate:" + replaced.id);
            }

            // Example: for player 7, card 100 at club 5 is stored first; card 200 at club 9
            // replaces it and marks 100 old; a later card 50 at club 9 is itself marked old.
            // Same-club cards leave both flags alone.
            Card cardClub = cardClubs.get(card.playerId);
            if (cardClub == null) {
                cardClubs.put(card.playerId, card);
            } else {
                if (card.id > cardClub.id) {
                    if (card.clubId != cardClub.clubId) {
                        cardClubs.put(card.playerId, card);
                        cardClub.old = true;
                    }
                } else {
                    if (card.clubId != cardClub.clubId) {
                        card.old = true;
                    }
                }
            }
            // Every regular card of a player except the last one in list order is marked old,
            // whatever their ids.
            if(card.isRegular()) {
                Card regularCard = lastRegularCards.get(card.playerId);
                if(regularCard != null) {
                    regularCard.old = true;
                }
                lastRegularCards.put(card.playerId, card);
            }

        }
    }

    public List<Card> getList() {
        return cards;
    }

    public Card findById(int id) {
        return cardIds.get(id);
    }

    /**
     * The category is ignored; the full list is returned.
     */
    public List<Card> getScratchesItems(String category) {
        return getList();
    }

    public int getCount() {
        return cards.size();
    }

    /**
     * A null filter is skipped and a non-null one must match. playerCardId is compared with
     * nationId. usedIds is matched against card ids and must not be null.
     */
    public List<Card> getCardsForMarket(Integer playerCardId, Integer finalOverall, CardType cardType,
                                        Integer leagueId, Integer clubId, String position, Set<Integer> usedIds) {

        List<Card> result = new ArrayList<Card>();
        for (Card card : cards) {
            if (!(playerCardId != null && playerCardId != card.nationId)
                    && !(finalOverall != null && finalOverall != card.overall)
                    && !(cardType != null && !cardType.equals(card.cardType))
                    && !(leagueId != null && card.leagueId != leagueId)
                    && !(clubId != null && card.clubId != clubId)
                    && !(position != null && !position.equals(card.position))
                    && !usedIds.contains(card.id)) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * Same filters as getCardsForMarket, but usedIds is matched against playerId, so every card of
     * a used player is excluded.
     */
    public List<Card> getCardsForConceptSquad(Integer playerCardId, Integer finalOverall, CardType cardType,
                                              Integer leagueId, Integer clubId, String position, Set<Integer> usedIds) {
        List<Card> result = new ArrayList<Card>();
        for (Card card : cards) {
            boolean usedFound = usedIds.contains(card.playerId);
            if (!(playerCardId != null && playerCardId != card.nationId)
                    && !(finalOverall != null && finalOverall != card.overall)
                    && !(cardType != null && !cardType.equals(card.cardType))
                    && !(leagueId != null && card.leagueId != leagueId)
                    && !(clubId != null && card.clubId != clubId)
                    && !(position != null && !position.equals(card.position))
                    && !usedFound) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * An inclusive range of card ids.
     */
    static class TotwInterval {
        int startId, endId;

        public TotwInterval(int id, int id2) {
            startId = id;
            endId = id2;
        }

        /**
         * The one-argument form spans 23 ids: id through id + 22.
         */
        public TotwInterval(int id) {
            startId = id;
            endId = id + 22;
        }
    }

    /**
     * Entry k - 1 holds week k, so the array order must follow week numbers.
     */
    private static final TotwInterval[] totwIntervals =
            {new TotwInterval(130004),
                    new TotwInterval(140099),
                    new TotwInterval(152956),
                    new TotwInterval(164006),
                    new TotwInterval(174058),
                    new TotwInterval(184469),
                    new TotwInterval(186589),
                    new TotwInterval(194701),
                    new TotwInterval(205852),
                    new TotwInterval(211000),
                    new TotwInterval(226126),
                    new TotwInterval(246262),
                    new TotwInterval(257333),
                    new TotwInterval(268313),
                    new TotwInterval(288464),
                    new TotwInterval(298549),
                    new TotwInterval(318630),
                    new TotwInterval(319617),
                    new TotwInterval(342751),
                    new TotwInterval(384727),
                    new TotwInterval(415405),
                    new TotwInterval(436434),
                    new TotwInterval(469448),
                    new TotwInterval(531121),
                    new TotwInterval(551259),
                    new TotwInterval(583126),
                    new TotwInterval(623746),
                    new TotwInterval(654020),
                    new TotwInterval(663491),
                    new TotwInterval(684819),
                    new TotwInterval(714969),
                    new TotwInterval(745167),
                    new TotwInterval(755338),
                    new TotwInterval(765416),
                    new TotwInterval(795946),
                    new TotwInterval(816089),
                    new TotwInterval(826409),
                    new TotwInterval(836694),
                    new TotwInterval(857106),
                    new TotwInterval(991278),
                    new TotwInterval(1232400)};

    /**
     * num is 1-based; a value outside 1 to getLastTotwNum() throws ArrayIndexOutOfBoundsException.
     * For example, getTotw(1) returns the 23 ids from 130004 to 130026.
     */
    public List<Integer> getTotw(int num) {
        List<Integer> result = new ArrayList<Integer>();
        TotwInterval interval = totwIntervals[num - 1];
        for (int i = interval.startId; i <= interval.endId; i++) {
            result.add(i);
        }
        return result;
    }

    /**
     * The number of intervals, which is also the highest num that getTotw accepts.
     */
    public int getLastTotwNum() {
        return totwIntervals.length;
    }

}
