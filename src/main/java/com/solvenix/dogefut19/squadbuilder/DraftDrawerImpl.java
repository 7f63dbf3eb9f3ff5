/*
 * Generates a seeded draft: five captain options plus 23 slots of five candidate cards each. The
 * constructor indexes every card above 70 overall by position and then by overall. draw() picks an
 * overall bracket and a position list for each slot and fills it through createOneDraw.
 * createOneDraw calls drawCard five times, and drawCard retries getRandomCardWithOverall until it
 * gets a card whose id and player are both unused. All randomness flows through one Random seeded
 * in the constructor, so the same seed and card list reproduce the same draft. The getters only
 * read what draw() stored and must be called after it.
 */
package com.solvenix.dogefut19.squadbuilder;

import com.solvenix.dogefut19.cards.ManagersDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class DraftDrawerImpl implements DraftDrawer {

    private SBFormation formation;
    /**
     * One list of five candidates per slot, 23 slots in all. Every entry stays null until draw()
     * runs.
     */
    private List<Card>[] draft;
    private List<Card> capitans = new ArrayList<>();
    /**
     * Holds the formation position index (0 to 10) for each captain in capitans, in the same
     * order.
     */
    private List<Integer> capitansIndexex = new ArrayList<>();

    private int seed;

    private final CardDao cardDao;
    private FormationDao formationDao;
    private Random random;

    /**
     * Maps position name to overall to the cards with that position and overall; only cards above
     * 70 overall are present.
     */
    private Map<String, Map<Integer, List<Card>>> cards = new HashMap<>();
    /**
     * Shared by every drawCard call and never cleared, so no card id or player appears twice
     * across captains and all slots, even if draw() is called again.
     */
    private Set<Integer> usedCards = new HashSet<>();
    private Set<Integer> usedPlayers = new HashSet<>();


    public DraftDrawerImpl(int seed, CardDao cardDao, SBFormation formation, FormationDao formationDao) {
        this.draft = new ArrayList[23];
        this.cardDao = cardDao;
        this.formationDao = formationDao;
        this.seed = seed;
        this.formation = formation;
        // Every later roll comes from this one generator, so the order of calls in draw() decides
        // which cards a given seed yields.
        random = new Random(seed);

        // index cards above 70 overall by position, then by overall
        for(Card card: cardDao.getList()) {
            if(card.overall <= 70) {
                continue;
            }
            Map<Integer, List<Card>> positionMap = cards.get(card.position);
            if(positionMap == null) {
                positionMap = new HashMap<>();
                cards.put(card.position, positionMap);
            }
            List<Card> list = positionMap.get(card.overall);
            if(list == null) {
                list = new ArrayList<>();
                positionMap.put(card.overall, list);
            }
            list.add(card);
        }
    }

    @Override
    public void draw() {
        capitansIndexex = new ArrayList<>();
        capitans = new ArrayList<>();
        // Each captain takes a random one of the first 11 formation positions, and the same index
        // may be picked more than once. Captains come from overall 82 to 99 with legends excluded.
        for(int i = 0; i < 5; i++) {
            int index = random.nextInt(11);
            capitans.add(drawCard(82, 99, formation.positions.get(index).positionName, false));
            capitansIndexex.add(index);
        }

        for(int i = 0; i < draft.length; i++) {
            // Slots 0 to 10 roll 0 to 19, while slots 11 to 22 roll 0 to 21, so only the later
            // slots can land in the last 76-81 bracket (r = 20 or 21). Example: r = 15 falls
            // through to r < 17 and gives 86-96.
            int r = random.nextInt(i > 10 ? 22 : 20);

            int minOverall, maxOverall;
            if(r < 4) {
                minOverall = 80;
                maxOverall = 86;
            } else if(r < 8) {
                minOverall = 81;
                maxOverall = 87;
            } else if(r < 12) {
                minOverall = 77;
                maxOverall = 82;
            } else if(r < 14) {
                minOverall = 76;
                maxOverall = 80;
            } else if(r < 17) {
                minOverall = 86;
                maxOverall = 96;
            } else if(r < 20) {
                minOverall = 90;
                maxOverall = 99;
            } else {
                minOverall = 76;
                maxOverall = 81;
            }

            List<Card> cardsInDraw;

            // Slot layout: 0 to 10 follow the formation positions in order, 11 is always GK, 12-13
            // are defenders, 14-15 midfielders, 16-17 forwards, and 18 to 22 any formation
            // position.
            if(i <= 11) {
                String position = i == 11 ? "GK" : formation.positions.get(i).positionName;
                cardsInDraw = createOneDraw(minOverall, maxOverall, position);
            } else if(i == 12 || i == 13) {
                // The filtered list must be non-empty, because createOneDraw calls Random.nextInt
                // with its size, and nextInt throws IllegalArgumentException on 0.
                cardsInDraw = createOneDraw(minOverall, maxOverall, getDefenders(formation.positionsNames));
            } else if(i == 14 || i == 15) {
                cardsInDraw = createOneDraw(minOverall, maxOverall, getMidfielders(formation.positionsNames));
            } else if(i == 16 || i == 17) {
                cardsInDraw = createOneDraw(minOverall, maxOverall, getForwards(formation.positionsNames));
            } else {
                cardsInDraw = createOneDraw(minOverall, maxOverall, formation.positionsNames);
            }
            draft[i] = cardsInDraw;
        }
    }

    private List<String> getDefenders(List<String> positionsNames) {
        List<String> positions = new ArrayList<>();

        for(String s: positionsNames) {
            if(SquadBuilder.isDefender(s)) {
                positions.add(s);
            }
        }
        return positions;
    }

    private List<String> getMidfielders(List<String> positionsNames) {
        List<String> positions = new ArrayList<>();

        for(String s: positionsNames) {
            if(SquadBuilder.isMidfielder(s)) {
                positions.add(s);
            }
        }
        return positions;
    }

    private List<String> getForwards(List<String> positionsNames) {
        List<String> positions = new ArrayList<>();

        for(String s: positionsNames) {
            if(SquadBuilder.isForward(s)) {
                positions.add(s);
            }
        }
        return positions;
    }

    /**
     * Each of the five cards picks its own position from the list and has a 1-in-10 chance of
     * allowing legends.
     */
    private List<Card> createOneDraw(int minOverall, int maxOverall, List<String> positionsNames) {
        List<Card> cardsInDraw = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            boolean isLegend = random.nextInt(10) == 0;
            Card drawCard = drawCard(minOverall, maxOverall, positionsNames.get(random.nextInt(positionsNames.size())), isLegend);
            cardsInDraw.add(drawCard);
        }
        return cardsInDraw;
    }

    private List<Card> createOneDraw(int minOverall, int maxOverall, String position) {
        List<Card> cardsInDraw = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            boolean isLegend = random.nextInt(10) == 0;
            Card drawCard = drawCard(minOverall, maxOverall, position, isLegend);
            cardsInDraw.add(drawCard);
        }
        return cardsInDraw;
    }

    /**
     * Nine times in ten the target overall is uniform in [min, max], e.g. 80 to 86 gives 7 values.
     * Otherwise it lands 1 to 5 above max, e.g. 87 to 91 for max 86. A null result, a used card id
     * or a used player all trigger another attempt with a fresh roll.
     */
    private Card drawCard(int minOverall, int maxOverall, String position, boolean isLegend) {
        Card card;
        int counter = 0;
        do {
            // after 200 failed attempts fall back to any card of the position
            if(counter > 200) {
                // The fallback looks the position up directly in cards, so RF and LF are mapped to
                // ST first.
                if("RF".equals(position) || "LF".equals(position)) {
                    position = "ST";
                }
                card = getRandomCardWithPosition(position);
            } else {
                int overall;
                if (random.nextInt(9) == 0) {
                    overall = maxOverall + 1 + random.nextInt(5);
                } else {
                    overall = random.nextInt(maxOverall - minOverall + 1) + minOverall;
                }
                card = getRandomCardWithOverall(overall, position, isLegend);
            }
            counter++;
        } while (card == null || usedCards.contains(card.id) || usedPlayers.contains(card.playerId));
        // Marking both the card id and the player keeps other cards of the same player out of
        // later draws.
        usedCards.add(card.id);
        usedPlayers.add(card.playerId);
        return card;
    }

    /**
     * cards must contain an entry for position, or cards.get returns null and the loop throws.
     * Legends are not filtered here.
     */
    private Card getRandomCardWithPosition(String position) {
        List<Card> cardList = new ArrayList<>();
        for(List<Card> list: cards.get(position).values()) {
            cardList.addAll(list);
        }
        // Positions with fewer than 10 cards are padded with cards from their alternate positions.
        if(cardList.size() < 10) {
            for(String altPos: SquadBuilder.getAlternatePositions(position)) {
                Map<Integer, List<Card>> map = cards.get(altPos);
                if(map != null) {
                    for (List<Card> list : map.values()) {
                        cardList.addAll(list);
                    }
                }
            }
        }
        return cardList.get(random.nextInt(cardList.size()));
    }

    private Card getRandomCardWithOverall(int overall, String position, boolean isLegend) {

        List<Card> cardList = new ArrayList<>();
        Map<Integer, List<Card>> map = cards.get(position);
        if(map != null) {
            List<Card> cardS = map.get(overall);
            if(cardS != null) {
                for(Card c: cardS) {
                    if (!isLegend && c.cardType.isLegend()) {
                        continue;
                    }
                    cardList.add(c);
                }
            }
        }
        // Alternates are added when the exact position has no match, and also on a 1-in-5 roll.
        // Because of short-circuit evaluation, that roll only consumes a random value when the
        // list is non-empty.
        if(cardList.isEmpty() || random.nextInt(5) == 0) {
            for(String altPos: SquadBuilder.getAlternatePositions(position)) {
                Map<Integer, List<Card>> map2 = cards.get(altPos);
                if(map2 != null) {
                    List<Card> cardS = map2.get(overall);
                    if (cardS != null) {
                        for (Card c : cardS) {
                            if (!isLegend && c.cardType.isLegend()) {
                                continue;
                            }
                            cardList.add(c);
                        }
                    }
                }
            }
        }
        // Returning null makes drawCard try again with a new overall.
        if(cardList.isEmpty()) {
            return null;
        }

        return cardList.get(random.nextInt(cardList.size()));
    }

    @Override
    public List<Card> getCapitans() {
        return capitans;
    }
    @Override
    public List<Card> getDrawAtIndex(int index) {
        // Returns null for any slot until draw() has run.
        return draft[index];
    }

    @Override
    public int getCaptainIndex(int i) {
        return capitansIndexex.get(i);
    }

    @Override
    public ManagersDao.SBManager getManager(int index) {
        // A fresh Random from the same seed is built on every call, so the manager list does not
        // depend on how far the draft's own generator has advanced.
        return ManagersDao.drawFiveManagers(new Random(seed)).get(index);
    }
}
