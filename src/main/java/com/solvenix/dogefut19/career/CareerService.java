/*
 * Records a simulated match in the career stores. Each add method creates fresh DAOs and reads the
 * current squad stored under sbcPrefix. It passes that squad, with the injured, booked and
 * sent-off ids from MatchSimulationResult, to CareerDao.finalizeMatch, then appends the score to
 * the seasons table. FUT Champions matches use division 0 and season FUT_CHAMPIONS_SEASON_NUM,
 * while season matches use the caller's division and season and also award match XP. clearCareer
 * wipes the career state and both tables.
 */
package com.solvenix.dogefut19.career;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.simulation.MatchSimulationResult;

import java.util.List;

public class CareerService {

    private MainActivity mainActivity;
    /**
     * Key that selects which stored squad getMySquadWithBench returns.
     */
    private String sbcPrefix;

    public CareerService(MainActivity mainActivity, String sbcPrefix) {
        this.mainActivity = mainActivity;
        this.sbcPrefix = sbcPrefix;
    }

    public void addFutChampionMatch(MatchSimulationResult matchSimulationResult) {
        int seasonId = SeasonsDao.FUT_CHAMPIONS_SEASON_NUM;
        CareerDao dao = new CareerDao(mainActivity);
        List<Integer> mySquad = mainActivity.getStateService().getMySquadWithBench(sbcPrefix);
        List<Integer> redsMinus2MatchesIds = matchSimulationResult.getRedsInventoryIds();
        // Division 0 is the same division that the FUT Champions requirement classes read stats
        // from.
        dao.finalizeMatch(0, mySquad, matchSimulationResult.getInjuryMapIds(), matchSimulationResult.getYellowsInventoryIds(), redsMinus2MatchesIds);

        SeasonsDao seasonsDao = new SeasonsDao(mainActivity);
        // goals1 is stored as scored and goals2 as lost, so SeasonMatch.isWin counts a match as
        // won when goals1 > goals2.
        seasonsDao.addMatch(seasonId, matchSimulationResult.goals1, matchSimulationResult.goals2);
    }

    public void addSeasonsMatch(MatchSimulationResult matchSimulationResult, int division, int seasonId) {
        CareerDao dao = new CareerDao(mainActivity);
        List<Integer> mySquad = mainActivity.getStateService().getMySquadWithBench(sbcPrefix);
        List<Integer> redsMinus2MatchesIds = matchSimulationResult.getRedsInventoryIds();
        dao.finalizeMatch(division, mySquad, matchSimulationResult.getInjuryMapIds(), matchSimulationResult.getYellowsInventoryIds(), redsMinus2MatchesIds);

        SeasonsDao seasonsDao = new SeasonsDao(mainActivity);
        seasonsDao.addMatch(seasonId, matchSimulationResult.goals1, matchSimulationResult.goals2);

        // Only the season path awards XP, computed from the same two goal counts.
        SeasonsFragment.addMatchXP(mainActivity, matchSimulationResult.goals1, matchSimulationResult.goals2, false);
    }

    public static void clearCareer(MainActivity mainActivity) {
        mainActivity.getAppManager().getStateService().clearCareer();
        new CareerDao(mainActivity).clearStats(10);
        new SeasonsDao(mainActivity).clearStats();
    }

}
