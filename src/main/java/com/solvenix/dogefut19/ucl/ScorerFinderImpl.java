package com.solvenix.dogefut19.ucl;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.utils.RandomCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

/**
 * Finds the world cup nations and their players in the game's cards. A nation is a national team
 * club: the cards of the national teams league whose clubId is that club's id.
 */
public class ScorerFinderImpl {

    /**
     * League id that the national teams' cards carry in players.json.
     */
    public static final int NATIONAL_TEAMS_LEAGUE_ID = 78;
    /**
     * Players counted for a team's rating, as in a starting eleven.
     */
    private static final int RATED_PLAYERS_COUNT = 11;

    private final Random random;
    /**
     * The national teams' cards by club id, each list in card order.
     */
    private final TreeMap<Integer, List<Card>> nationCards = new TreeMap<>();

    public ScorerFinderImpl(CardDao cardDao, Random random) {
        this.random = random;
        for (Card card : cardDao.getList()) {
            if (card.leagueId == NATIONAL_TEAMS_LEAGUE_ID) {
                List<Card> cards = nationCards.get(card.clubId);
                if (cards == null) {
                    cards = new ArrayList<>();
                    nationCards.put(card.clubId, cards);
                }
                cards.add(card);
            }
        }
    }

    /**
     * Club ids of every national team that has cards, lowest first.
     */
    public List<Integer> getNationIds() {
        return new ArrayList<>(nationCards.keySet());
    }

    /**
     * A copy the caller may sort, in card order, which decides ties.
     */
    private List<Card> getCards(int nationId) {
        List<Card> cards = nationCards.get(nationId);
        return cards == null ? new ArrayList<Card>() : new ArrayList<>(cards);
    }

    private List<Card> getOutfieldCards(int nationId) {
        List<Card> result = new ArrayList<>();
        for (Card card : getCards(nationId)) {
            if (!card.isGoalkeeper()) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * The nation's best goalkeeper by overall; the first in card order on a tie.
     */
    public Card getGoalkeeperCard(int nationId) {
        Card result = null;
        for (Card card : getCards(nationId)) {
            if (card.isGoalkeeper() && (result == null || card.overall > result.overall)) {
                result = card;
            }
        }
        return result;
    }

    /**
     * Outfield players take the kicks in order of shooting, best first, and start again from the
     * best once all have shot. kick counts from 0.
     */
    public Card getPenaltyScorer(int nationId, int kick) {
        List<Card> takers = getOutfieldCards(nationId);
        Collections.sort(takers, new Comparator<Card>() {
            @Override
            public int compare(Card o1, Card o2) {
                return -TableComparator.compareInts(o1.getSho(), o2.getSho());
            }
        });
        return takers.get(kick % takers.size());
    }

    /**
     * A random outfield player, weighted by the square of his shooting, so forwards score far
     * more often than defenders.
     */
    public Card getPossibleScorer(int nationId) {
        RandomCollection<Card> scorers = new RandomCollection<>(random);
        for (Card card : getOutfieldCards(nationId)) {
            scorers.add(card.getSho() * card.getSho(), card);
        }
        return scorers.next();
    }

    /**
     * Average overall of the nation's best eleven cards (of all it has, when fewer).
     */
    public int getTeamRating(int nationId) {
        List<Card> cards = getCards(nationId);
        Collections.sort(cards, new Comparator<Card>() {
            @Override
            public int compare(Card o1, Card o2) {
                return -TableComparator.compareInts(o1.overall, o2.overall);
            }
        });
        List<Card> rated = cards.subList(0, Math.min(RATED_PLAYERS_COUNT, cards.size()));
        int sum = 0;
        for (Card card : rated) {
            sum += card.overall;
        }
        return sum / rated.size();
    }
}
