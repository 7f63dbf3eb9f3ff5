/*
 * Searches one formation for an eleven-card lineup whose rating plus chemistry beats a target,
 * placing cards into slots 0 to 10 depth first. findBestTeam resets the shared state, prunes the
 * search using the upper bounds that maxPossibleRating and maxPossibleChemistry also report, and
 * then runs tryAllPlayers. Every recursion level shares squadBuilder, remainingCards and the
 * target, and each level places a card, recurses and then undoes the placement. The search stops
 * at the first complete squad that beats the target, or once about half a second has passed.
 */
package com.solvenix.dogefut19.conceptsquad;

import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SBFormation;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.ucl.TableComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BestSquadFinder {
    /**
     * Time budget in milliseconds. The clock is read only on every 50th call of tryAllPlayers.
     */
    private static final int MILLIS_CNT = 500;
    private List<SBCard> cards;
    private SquadBuilder squadBuilder;
    private SBFormation sbFormation;
    private ArrayList<SBCard> remainingCards;
    private int overallRatingToBet;
    private boolean squadFound;
    private List<SBCard> bestTeamCards;
    private boolean silent = true;
    private int uniquePlayersCnt;
    private int interations;
    private int comparisons;
    private long startMilis;
    private boolean timeIsUp;
    private int minChemistry;

    public BestSquadFinder(SBFormation sbFormation, List<SBCard> cards) {
        this.cards = cards;
        this.sbFormation = sbFormation;
        this.squadBuilder = new SquadBuilder(sbFormation, false);
        Set set = new HashSet();
        for(SBCard sbCard : cards) {
            set.add(sbCard.getPlayerId());
        }
        // Counted by player id, so two cards of the same player count once toward the eleven
        // needed.
        uniquePlayersCnt = set.size();
    }

    public int maxPossibleRating() {
        if(uniquePlayersCnt < 11)
            return -1;
        return squadBuilder.getPotentialMaxTeamRating(cards);
    }

    public int maxPossibleChemistry() {
        return squadBuilder.getPotentialMaxTeamChemistry(cards);
    }

    public SquadBuilder findBestTeam(int overallRatingToBet, int minChemistry) {
        squadFound = false;
        bestTeamCards = null;

        this.minChemistry = minChemistry;
        this.timeIsUp = false;
        this.overallRatingToBet = overallRatingToBet;
        this.interations = 0;
        this.comparisons = 0;
        startMilis = System.currentTimeMillis();

        squadBuilder = new SquadBuilder(sbFormation, false);
        int maxTeamRating = squadBuilder.getPotentialMaxTeamRating(cards);
        // When the bounds cannot exceed the target, the search is skipped and null is returned.
        if(maxTeamRating < 0 || squadBuilder.getPotentialMaxTeamChemistry(cards) + maxTeamRating <= overallRatingToBet)
            return null;

        remainingCards = new ArrayList<>(cards);

        tryAllPlayers(0);

        // The undo steps empty the working builder as the recursion unwinds, so the winning cards
        // are placed into a new builder.
        if(bestTeamCards != null) {
            SquadBuilder bestSquad = new SquadBuilder(sbFormation, false);
            for (int i = 0; i < 11; i++) {
                bestSquad.putCard(i, bestTeamCards.get(i));
            }
            return bestSquad;
        } else {
            return null;
        }
    }


    static final SBCard[] emptyArray = new SBCard[0];
    /**
     * Fills slot idx and recurses into idx + 1. Each placed card leaves remainingCards and is put
     * back afterward, so both are unchanged when the call returns.
     */
    private void tryAllPlayers(int idx) {
        interations++;
        if(interations % 50 == 0 && System.currentTimeMillis() - startMilis > MILLIS_CNT)
            timeIsUp = true;
        if(squadFound || timeIsUp)
            return;
        SBCard[] tempCards = remainingCards.toArray(emptyArray);
        // best potential chemistry first, then highest overall; goalkeepers slightly penalized
        Arrays.sort(tempCards, new Comparator<SBCard>() {
            @Override
            public int compare(SBCard card1, SBCard card2) {
                // Reported with the iteration count after a timeout.
                comparisons++;
                int chem1 = squadBuilder.getPotentialPlayerChemistry(idx, card1);
                int chem2 = squadBuilder.getPotentialPlayerChemistry(idx, card2);

                if("GK".equals(card1.getPosition())) {
                    chem1--;
                }
                if("GK".equals(card2.getPosition())) {
                    chem2--;
                }


                // Chemistry outweighs overall while overall stays below 1000. Chem 3 with overall
                // 88 gives 3088 and ranks ahead of chem 2 with overall 95 at 2095, while a
                // goalkeeper at chem 3 drops to 2088.
                int odd1 = chem1 * 1000 + card1.getOverall();
                int odd2 = chem2 * 1000 + card2.getOverall();

                // Negated so the sort is descending and the most promising card is tried first.
                return -TableComparator.compareInts(odd1, odd2);
            }
        });


        for (SBCard sbCard : tempCards) {
            if(squadFound || timeIsUp)
                return;
            if(squadBuilder.putCard(idx, sbCard)) {

                remainingCards.remove(sbCard);

                // Chemistry is all or nothing: 100 while full chemistry is still reachable with
                // the remaining cards, otherwise 0. With minChemistry 100, any placement that
                // rules out full chemistry is undone at once.
                int currentChemistry = squadBuilder.has100chemistry(remainingCards) ? 100 : 0;
                if(currentChemistry < this.minChemistry) {
                    remainingCards.add(sbCard);
                    squadBuilder.removeCard(idx);
                    continue;
                }

                // A value of -1 means the open slots can no longer be filled, so the placement is
                // undone and the next card is tried.
                int teamRating = squadBuilder.getPotentialMaxTeamRating(remainingCards);
                if(teamRating == -1) {
                    remainingCards.add(sbCard);
                    squadBuilder.removeCard(idx);
                } else {
                    int chemistry = currentChemistry;

                    if(teamRating + chemistry > overallRatingToBet && chemistry >= this.minChemistry) {
                        if(idx < 10) {
                            tryAllPlayers(idx + 1);
                        } else {
                            // At the last slot the actual totals replace the estimate, and the
                            // first squad that beats the target ends the whole search through
                            // squadFound.
                            int currentTotalRating = squadBuilder.getTeamChemistry() + squadBuilder.getTeamRating();
                            if(currentTotalRating > overallRatingToBet) {
                                bestTeamCards = squadBuilder.getTeam();
                                System.out.println("Next best overall: " + currentTotalRating);
                                overallRatingToBet = currentTotalRating;
                                squadFound = true;
                            }
                        }
                    }

                    // The undo also runs after a success, so the builder and remainingCards are
                    // restored at every level.
                    remainingCards.add(sbCard);
                    squadBuilder.removeCard(idx);
                }
            }
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    private void log2(String text) {
        if(!silent)
            System.out.println(text);
    }

    public boolean isTimeIsUp() {
        return timeIsUp;
    }

    public int getInterations() {
        return interations;
    }

    public int getComparisonCount() {
        return comparisons;
    }
}
