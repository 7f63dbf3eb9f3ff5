/*
 * Runs the single-formation search for every formation in the FormationDao and keeps the best
 * squad found. calcMaxChemistry and calcMaxRating return the largest theoretical bound over all
 * formations. findBestSquad walks the formations in order and raises the total to beat after each
 * hit, so a later formation must strictly beat the earlier results. Progress and cancellation go
 * through SquadFinderLogger, and a true return from publishProgress makes findBestSquad return
 * null.
 */
package com.solvenix.dogefut19.conceptsquad;

import com.solvenix.dogefut19.squadbuilder.FormationDao;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SBFormation;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BestSquadFinderExecutor {

    public FormationDao formationDao;
    public SquadFinderLogger squadFinderLogger;

    public BestSquadFinderExecutor(FormationDao formationDao, SquadFinderLogger squadFinderLogger) {
        this.formationDao = formationDao;
        this.squadFinderLogger = squadFinderLogger;
    }

    public int calcMaxChemistry(Collection<SBCard> cards) {
        List<SBCard> cardsList = new ArrayList<>(cards);
        int result= 0;
        // Returns the largest chemistry bound over all formations, or 0 when there are none.
        for (SBFormation sbFormation :  formationDao.getFormationMap().values()) {
            BestSquadFinder bestSquadFinder = new BestSquadFinder(sbFormation, cardsList);
            int intValue = bestSquadFinder.maxPossibleChemistry();
            if(intValue > result)
                result = intValue;
        }
        return result;
    }

    public int calcMaxRating(Collection<SBCard> cards) {
        List<SBCard> cardsList = new ArrayList<>(cards);
        int result= 0;
        // A -1 from a formation never wins because result starts at 0, so 0 means no formation can
        // field eleven distinct players.
        for (SBFormation sbFormation :  formationDao.getFormationMap().values()) {
            BestSquadFinder bestSquadFinder = new BestSquadFinder(sbFormation, cardsList);
            int intValue = bestSquadFinder.maxPossibleRating();
            if(intValue > result)
                result = intValue;
        }
        return result;
    }

    public SquadBuilder findBestSquad(Collection<SBCard> cards, int minOverall, int minChemistry) {
        List<SBCard> cardsList = new ArrayList<>(cards);

        int overallLimit = minOverall;
        int iteration = 1;
        // iteration starts at 1 and rises once per formation, so it ends at the formation count
        // plus one out of this maximum.
        int maxIteration = formationDao.getFormationMap().values().size() + 2;
        if(squadFinderLogger.publishProgress(iteration, maxIteration, overallLimit)) {
            return null;
        }
        SquadBuilder result = null;
        for (SBFormation sbFormation : formationDao.getFormationMap().values()) {
            BestSquadFinder bestSquadFinder = new BestSquadFinder(sbFormation, cardsList);
            bestSquadFinder.setSilent(true);
            int myMax = bestSquadFinder.maxPossibleRating();
            int myMaxChem = bestSquadFinder.maxPossibleChemistry();
            squadFinderLogger.log("Trying:" + sbFormation.name);
            squadFinderLogger.log("Teoretyczny max rating:" + myMax);
            squadFinderLogger.log("Teoretyczny max chem:" + myMaxChem);

            // Skipped when this formation's bounds cannot beat the current limit or cannot reach
            // the required chemistry. The step is then counted without publishing progress.
            if(myMaxChem + myMax > overallLimit && myMaxChem >= minChemistry) {
                int currentChem = minChemistry;
                SquadBuilder bestForFormation = null;
                SquadBuilder found = null;
                int overallToTry = overallLimit;
                // Tightens the target after each hit. With minChemistry 100, a squad rated 85 at
                // 100 chemistry makes 185 the next total to beat. A later miss drops currentChem
                // to 99, which is below the minimum and ends the loop.
                do  {
                    found = trySquad(bestSquadFinder, overallToTry, currentChem);
                    if(found != null) {
                        currentChem = found.getTeamChemistry();
                        overallToTry = found.getTeamRating() + currentChem;
                        squadFinderLogger.log("Znalazłem overall:" + (overallToTry - currentChem));
                        squadFinderLogger.log("Znalazłem chemistry:" + currentChem);

                        // Stops early when both theoretical maxima are met, since no better squad
                        // exists for this formation.
                        if(myMax == overallToTry - currentChem && myMaxChem == currentChem) {
                            squadFinderLogger.log("Znalazłem najlepszy skład możliwy dla tego ustawienia!");
                            bestForFormation = found;
                            break;
                        }

                        bestForFormation = found;
                    } else {
                        currentChem--;
                        // Also stops when the target already reaches the lowered chemistry plus
                        // the best rating, because no squad could then beat it.
                        if(overallToTry >= currentChem + myMax || currentChem < minChemistry) {
                            break;
                        }
                    }
                } while(true);

                if(bestForFormation != null) {
                    // Carried into the next formation as the total to beat.
                    overallLimit = bestForFormation.getTeamRating() + bestForFormation.getTeamChemistry();
                    squadFinderLogger.log("Best squad: " + overallLimit);
                    result = bestForFormation;
                } else {
                    squadFinderLogger.log("Nie znalazłem nic lepszego");
                }

                iteration++;
                if(squadFinderLogger.publishProgress(iteration, maxIteration, minOverall)) {
                    return null;
                }
            } else {
                squadFinderLogger.log("Nie znajdę nic lepszego...");
                iteration++;
            }
        }

        if(result != null) {
            squadFinderLogger.log("Najlepszy możliwy squad to: " + overallLimit);
        } else {
            squadFinderLogger.log("Nie znalazłem nic lepszego... Sorry");
        }
        return result;
    }

    /**
     * Runs one search and logs the eleven cards found, or logs the iteration and comparison counts
     * when the time budget ran out.
     */
    private SquadBuilder trySquad(BestSquadFinder bestSquadFinder, int overallLimit, int minChemistry) {
        squadFinderLogger.log("Trying... " +  overallLimit + ", " + minChemistry);

        SquadBuilder result = bestSquadFinder.findBestTeam(overallLimit, minChemistry);
        if(result != null) {
            for (int i = 0; i < 11; i++) {
                SBCard sbCard = result.getCardAt(i);
                squadFinderLogger.log(sbCard.getPlayerName() + "(" + sbCard.getOverall() + ")");
            }
        } else {
            if(bestSquadFinder.isTimeIsUp()) {
                squadFinderLogger.log("Time is up. Iterations: " + bestSquadFinder.getInterations() + " " + bestSquadFinder.getComparisonCount());
            }
            squadFinderLogger.log("No squad :(");
        }
        return result;
    }
}
