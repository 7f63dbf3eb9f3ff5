package com.solvenix.dogefut19.squadbuilder;

import com.solvenix.dogefut19.cards.CardPosModifiersDao;
import com.solvenix.dogefut19.cards.ManagersDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A squad of one formation: slots 0-10 are the starting eleven in the formation's position order
 * and slots 11-22 the bench. A player can be in the squad only once.
 *
 * Chemistry: a link between two linked slots is worth 2 (green) for the same club or the same
 * nation and league, 1 (yellow) for the same nation or league, else 0 (red). Icon chemistry
 * cards (CardType.isLegendChemistry) link yellow with everyone and green with their own nation.
 * A player's chemistry (0-10) comes from CHEMISTRY_TABLE: the row is how well the card's position
 * fits the slot, the column how good its links are on average. A manager of the player's nation
 * or league adds 1, up to 10. Team chemistry is the eleven players' sum, at most 100.
 *
 * Rating: the sum of the eleven overalls plus, for every player above the average, the amount by
 * which he is above it, divided by 11 and rounded down. While a starting slot is empty the rating
 * is only the sum divided by 11, the empty slot counting 0.
 */
public class SquadBuilder {

    private static final int TEAM_CNT = 11;
    private static final int SQUAD_CNT = 23;

    /**
     * The position codes by index. The index is what is sent over the network and stored online,
     * so new codes go at the end.
     */
    private static final List<String> POSITIONS = Arrays.asList("GK", "CB", "LB", "RB", "LWB", "RWB", "CDM", "CM",
            "CAM", "LM", "RM", "LW", "RW", "LF", "RF", "CF", "ST");

    private static final Set<String> DEFENDERS = new HashSet<>(Arrays.asList("CB", "LB", "RB", "LWB", "RWB"));
    private static final Set<String> MIDFIELDERS = new HashSet<>(Arrays.asList("CDM", "CM", "CAM", "LM", "RM", "LW", "RW"));
    private static final Set<String> FORWARDS = new HashSet<>(Arrays.asList("LF", "RF", "CF", "ST"));
    private static final Set<String> WINGERS = new HashSet<>(Arrays.asList("LM", "RM", "LW", "RW"));

    /**
     * Position fit levels, also returned by getPosColorIndex.
     */
    private static final int FIT_NONE = 0;
    private static final int FIT_SAME_LINE = 1;
    private static final int FIT_ALTERNATE = 2;
    private static final int FIT_EXACT = 3;

    private static final int MAX_LINK = 2;
    private static final int MAX_PLAYER_CHEMISTRY = 10;
    private static final int MAX_TEAM_CHEMISTRY = 100;

    /**
     * Rows: position fit (none, same line, alternate position, exact). Columns: average link
     * value below 0.5, below 1, below 1.5, 1.5 and above.
     */
    private static final int[][] CHEMISTRY_TABLE = {
            {0, 1, 2, 3},
            {1, 3, 5, 6},
            {2, 5, 8, 9},
            {3, 6, 9, 10},
    };

    private final SBFormation formation;
    private final boolean useBench;
    private final boolean isStarting11;
    private final SBCard[] cards = new SBCard[SQUAD_CNT];
    private ManagersDao.SBManager manager;

    /**
     * @param useBench the id lists (getInventoryIds, getCardIds) hold all 23 slots instead of the
     *                 first 11.
     */
    public SquadBuilder(SBFormation formation, boolean useBench) {
        this(formation, useBench, false);
    }

    /**
     * @param isStarting11 the squad is a starting eleven only: the bench slots take no cards and
     *                     the id lists hold 11 entries.
     */
    public SquadBuilder(SBFormation formation, boolean useBench, boolean isStarting11) {
        this.formation = formation;
        this.useBench = useBench;
        this.isStarting11 = isStarting11;
    }

    public static int getIndexOfPos(String position) {
        return POSITIONS.indexOf(position);
    }

    /**
     * Null for -1 or any other index that has no position.
     */
    public static String getPosByIndex(int index) {
        if (index < 0 || index >= POSITIONS.size()) {
            return null;
        }
        return POSITIONS.get(index);
    }

    public static boolean isDefender(String position) {
        return DEFENDERS.contains(position);
    }

    /**
     * Wingers (LM, RM, LW, RW) are midfielders too.
     */
    public static boolean isMidfielder(String position) {
        return MIDFIELDERS.contains(position);
    }

    public static boolean isForward(String position) {
        return FORWARDS.contains(position);
    }

    public static boolean isWinger(String position) {
        return WINGERS.contains(position);
    }

    /**
     * The positions a card of this position can be changed to with a position card.
     */
    public static List<String> getAlternatePositions(String position) {
        return new ArrayList<>(CardPosModifiersDao.getModifiers(position));
    }

    public SBFormation getFormation() {
        return formation;
    }

    /**
     * Null when the slot is empty.
     */
    public SBCard getCardAt(int index) {
        return cards[index];
    }

    public boolean hasCardAtIndex(int index) {
        return cards[index] != null;
    }

    /**
     * Puts the card in the slot, replacing what is there. Returns false, and changes nothing, when
     * another slot holds the same player or the slot is a bench slot of a starting eleven.
     */
    public boolean putCard(int index, SBCard card) {
        if (isStarting11 && index >= TEAM_CNT) {
            return false;
        }
        for (int i = 0; i < SQUAD_CNT; i++) {
            if (i != index && cards[i] != null && cards[i].getPlayerId() == card.getPlayerId()) {
                return false;
            }
        }
        cards[index] = card;
        return true;
    }

    public void removeCard(int index) {
        cards[index] = null;
    }

    public void swapCards(int index1, int index2) {
        SBCard card = cards[index1];
        cards[index1] = cards[index2];
        cards[index2] = card;
    }

    /**
     * A null manager removes the manager.
     */
    public void setManager(ManagersDao.SBManager manager) {
        this.manager = manager;
    }

    /**
     * 0 when there is no manager.
     */
    public int getManagerId() {
        return manager == null ? 0 : manager.id;
    }

    /**
     * All 11 starting slots filled.
     */
    public boolean isSquadComplete() {
        for (int i = 0; i < TEAM_CNT; i++) {
            if (cards[i] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * All 23 slots filled.
     */
    public boolean hasAllCards() {
        for (SBCard card : cards) {
            if (card == null) {
                return false;
            }
        }
        return true;
    }

    public boolean hasLegend() {
        for (SBCard card : cards) {
            if (card != null && card.getCardType().isLegend()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cards of all slots in slot order, empty slots left out.
     */
    public List<SBCard> getNotNullCards() {
        List<SBCard> result = new ArrayList<>();
        for (SBCard card : cards) {
            if (card != null) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * The 11 starting slots in order, null for an empty one.
     */
    public List<SBCard> getTeam() {
        return new ArrayList<>(Arrays.asList(cards).subList(0, TEAM_CNT));
    }

    /**
     * Player ids of all cards in the squad.
     */
    public Set<Integer> getPlayersIds() {
        return playerIds(SQUAD_CNT);
    }

    /**
     * Inventory ids of the squad (23 with the bench, else 11): 0 for an empty slot, -1 for the
     * career card.
     */
    public List<Integer> getInventoryIds() {
        return inventoryIds(getIdsCnt());
    }

    /**
     * Inventory ids of all 23 slots, as seasons and champions squads store them.
     */
    public List<Integer> getSeasonsInventoryIds() {
        return inventoryIds(SQUAD_CNT);
    }

    /**
     * Card ids of the squad (23 with the bench, else 11), 0 for an empty slot.
     */
    public List<Integer> getCardIds() {
        return cardIds(getIdsCnt());
    }

    /**
     * Card ids of all 23 slots, as the concept squad stores them.
     */
    public List<Integer> getConceptCardIds() {
        return cardIds(SQUAD_CNT);
    }

    /**
     * Card ids of all 23 slots, as the draft stores them.
     */
    public List<Integer> getDraftCards() {
        return cardIds(SQUAD_CNT);
    }

    /**
     * Card ids of the starting eleven for a match: -1 is the career card, 0 an empty slot.
     */
    public List<Integer> getMatchIds() {
        return cardIds(TEAM_CNT);
    }

    /**
     * The position each starting card plays, null for an empty slot.
     */
    public List<String> getMatchPositions() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < TEAM_CNT; i++) {
            result.add(cards[i] == null ? null : cards[i].getPosition());
        }
        return result;
    }

    private int getIdsCnt() {
        return useBench && !isStarting11 ? SQUAD_CNT : TEAM_CNT;
    }

    private List<Integer> inventoryIds(int count) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(cards[i] == null ? 0 : cards[i].getInventoryId());
        }
        return result;
    }

    private List<Integer> cardIds(int count) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(cards[i] == null ? 0 : cards[i].getCardId());
        }
        return result;
    }

    private Set<Integer> playerIds(int count) {
        Set<Integer> result = new HashSet<>();
        for (int i = 0; i < count; i++) {
            if (cards[i] != null) {
                result.add(cards[i].getPlayerId());
            }
        }
        return result;
    }

    public int getScore() {
        return getTeamRating() + getTeamChemistry();
    }

    public int getTeamRating() {
        if (!isSquadComplete()) {
            int sum = 0;
            for (int i = 0; i < TEAM_CNT; i++) {
                if (cards[i] != null) {
                    sum += cards[i].getOverall();
                }
            }
            return sum / TEAM_CNT;
        }
        int[] ratings = new int[TEAM_CNT];
        for (int i = 0; i < TEAM_CNT; i++) {
            ratings[i] = cards[i].getOverall();
        }
        return calcTeamRating(ratings);
    }

    /**
     * (sum + sum of the amounts above the average) / 11, in whole numbers: both sides are taken
     * times 11 so that the average needs no fraction.
     */
    private static int calcTeamRating(int[] ratings) {
        int sum = 0;
        for (int rating : ratings) {
            sum += rating;
        }
        int aboveAverage = 0;
        for (int rating : ratings) {
            if (rating * TEAM_CNT > sum) {
                aboveAverage += rating * TEAM_CNT - sum;
            }
        }
        return (sum * TEAM_CNT + aboveAverage) / (TEAM_CNT * TEAM_CNT);
    }

    public int getTeamChemistry() {
        int sum = 0;
        for (int i = 0; i < TEAM_CNT; i++) {
            sum += getPlayerChemistry(i);
        }
        return Math.min(sum, MAX_TEAM_CHEMISTRY);
    }

    /**
     * 0 for an empty slot and for the bench.
     */
    public int getPlayerChemistry(int index) {
        if (index >= TEAM_CNT || cards[index] == null) {
            return 0;
        }
        return calcPlayerChemistry(index, cards[index], 0);
    }

    /**
     * 0 red, 1 yellow, 2 green; 0 when a slot is empty.
     */
    public int getLinkChemistry(int index1, int index2) {
        if (cards[index1] == null || cards[index2] == null) {
            return 0;
        }
        return getLink(cards[index1], cards[index2]);
    }

    /**
     * How well the card fits its slot: 0 out of position, 1 same line, 2 alternate position, 3
     * its own position. An empty slot gives 1.
     */
    public int getPosColorIndex(int index) {
        if (index >= TEAM_CNT || cards[index] == null) {
            return FIT_SAME_LINE;
        }
        return getPositionFit(cards[index].getPosition(), formation.positionsNames.get(index));
    }

    /**
     * The chemistry the card would have in the slot with the cards placed now, taking every empty
     * linked slot as a green link.
     */
    public int getPotentialPlayerChemistry(int index, SBCard card) {
        return calcPlayerChemistry(index, card, MAX_LINK);
    }

    /**
     * The highest team rating the starting eleven can reach when its empty slots are filled from
     * the given cards, or -1 when the cards hold too few players that are not in the team yet.
     */
    public int getPotentialMaxTeamRating(List<SBCard> cardsToUse) {
        Set<Integer> teamPlayers = playerIds(TEAM_CNT);
        Map<Integer, Integer> bestOverallByPlayer = new HashMap<>();
        for (SBCard card : cardsToUse) {
            if (!teamPlayers.contains(card.getPlayerId())) {
                Integer best = bestOverallByPlayer.get(card.getPlayerId());
                if (best == null || best < card.getOverall()) {
                    bestOverallByPlayer.put(card.getPlayerId(), card.getOverall());
                }
            }
        }
        List<Integer> overalls = new ArrayList<>(bestOverallByPlayer.values());
        Collections.sort(overalls, Collections.reverseOrder());

        int[] ratings = new int[TEAM_CNT];
        int next = 0;
        for (int i = 0; i < TEAM_CNT; i++) {
            if (cards[i] != null) {
                ratings[i] = cards[i].getOverall();
            } else {
                if (next >= overalls.size()) {
                    return -1;
                }
                ratings[i] = overalls.get(next++);
            }
        }
        return calcTeamRating(ratings);
    }

    /**
     * An upper bound of the team chemistry when the empty starting slots are filled from the given
     * cards: each placed card and each empty slot counts with the best chemistry it could get,
     * with an empty linked slot worth the best link the card has with any of the cards.
     */
    public int getPotentialMaxTeamChemistry(List<SBCard> cardsToUse) {
        Set<Integer> teamPlayers = playerIds(TEAM_CNT);
        List<SBCard> available = new ArrayList<>();
        for (SBCard card : cardsToUse) {
            if (!teamPlayers.contains(card.getPlayerId())) {
                available.add(card);
            }
        }
        Map<SBCard, Integer> bestLinks = new IdentityHashMap<>();

        int sum = 0;
        for (int i = 0; i < TEAM_CNT; i++) {
            if (cards[i] != null) {
                sum += calcPlayerChemistry(i, cards[i], getBestLink(cards[i], available, bestLinks));
            } else {
                int best = 0;
                for (SBCard card : available) {
                    best = Math.max(best, calcPlayerChemistry(i, card, getBestLink(card, available, bestLinks)));
                }
                sum += best;
            }
        }
        return Math.min(sum, MAX_TEAM_CHEMISTRY);
    }

    /**
     * False only when 100 team chemistry can no longer be reached with the given cards.
     */
    public boolean has100chemistry(List<SBCard> cardsToUse) {
        return getPotentialMaxTeamChemistry(cardsToUse) >= MAX_TEAM_CHEMISTRY;
    }

    /**
     * The best link the card can have with another player of the available cards.
     */
    private static int getBestLink(SBCard card, List<SBCard> available, Map<SBCard, Integer> bestLinks) {
        Integer cached = bestLinks.get(card);
        if (cached != null) {
            return cached;
        }
        int best = 0;
        for (SBCard other : available) {
            if (other.getPlayerId() != card.getPlayerId()) {
                best = Math.max(best, getLink(card, other));
                if (best == MAX_LINK) {
                    break;
                }
            }
        }
        bestLinks.put(card, best);
        return best;
    }

    /**
     * The card's chemistry in the slot with the cards placed now; an empty linked slot counts as a
     * link worth emptyLinkValue.
     */
    private int calcPlayerChemistry(int index, SBCard card, int emptyLinkValue) {
        int points = 0;
        int linksCnt = 0;
        for (int link : formation.positions.get(index).links) {
            SBCard linked = cards[link - 1];
            points += linked != null ? getLink(card, linked) : emptyLinkValue;
            linksCnt++;
        }

        int linksLevel;
        if (2 * points >= 3 * linksCnt) {
            linksLevel = 3;
        } else if (points >= linksCnt) {
            linksLevel = 2;
        } else if (2 * points >= linksCnt) {
            linksLevel = 1;
        } else {
            linksLevel = 0;
        }

        int fit = getPositionFit(card.getPosition(), formation.positionsNames.get(index));
        int chemistry = CHEMISTRY_TABLE[fit][linksLevel];
        if (manager != null && (manager.nationId == card.getNationId() || manager.leagueId == card.getLeagueId())) {
            chemistry = Math.min(chemistry + 1, MAX_PLAYER_CHEMISTRY);
        }
        return chemistry;
    }

    private static int getLink(SBCard card1, SBCard card2) {
        boolean sameNation = card1.getNationId() == card2.getNationId();
        if (card1.getCardType().isLegendChemistry() || card2.getCardType().isLegendChemistry()) {
            return sameNation ? 2 : 1;
        }
        boolean sameLeague = card1.getLeagueId() == card2.getLeagueId();
        if (card1.getClubId() == card2.getClubId() || (sameNation && sameLeague)) {
            return 2;
        }
        if (sameNation || sameLeague) {
            return 1;
        }
        return 0;
    }

    /**
     * Exact position; alternate position (a position card links the two); same line (defence,
     * midfield, attack) or the same chain of position cards; otherwise none.
     */
    private static int getPositionFit(String cardPosition, String slotPosition) {
        if (cardPosition.equals(slotPosition)) {
            return FIT_EXACT;
        }
        if (CardPosModifiersDao.getModifiers(cardPosition).contains(slotPosition)
                || CardPosModifiersDao.getModifiers(slotPosition).contains(cardPosition)) {
            return FIT_ALTERNATE;
        }
        if ((isDefender(cardPosition) && isDefender(slotPosition))
                || (isMidfielder(cardPosition) && isMidfielder(slotPosition))
                || (isForward(cardPosition) && isForward(slotPosition))
                || CardPosModifiersDao.isInOneGroup(cardPosition, slotPosition)) {
            return FIT_SAME_LINE;
        }
        return FIT_NONE;
    }
}
