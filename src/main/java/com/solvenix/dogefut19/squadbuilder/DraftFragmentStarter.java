/*
 * Opens the draft screen in one of three modes and hands it an inner callback object that reads
 * and writes this starter's fields. The modes are a read-only view of a saved squad, a resumed
 * draft rebuilt from a stored seed and formation, and a new draft with a fresh random seed. Each
 * start method replaces draftInfo, and the two non-read-only ones also set draftSeed and
 * draftDrawersFactory, which getDraftDrawer later uses. The callbacks save squad, formation,
 * manager id and draft state to StateService, and turn a finished squad into the data for the
 * summary screen.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.Make193DraftMission;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;
import com.solvenix.dogefut19.utils.IntCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DraftFragmentStarter extends MainActivityFragmentStarter {

    private DraftDrawersFactory draftDrawersFactory;
    /**
     * Seed passed to every drawer this class creates; both non-read-only start methods also write
     * it to StateService.
     */
    private int draftSeed;
    private AppManager appManager;
    private StateService stateService;
    /**
     * Replaced by each start method and handed to the fragment through getDraftInfo.
     */
    private DraftFragment.DraftInfo draftInfo;

    public DraftFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
        stateService = mainActivity.getStateService();
        appManager = mainActivity.getAppManager();
    }

    /**
     * Creates no drawer and writes nothing to StateService, so draftDrawersFactory and draftSeed
     * keep whatever an earlier start left, or stay unset.
     */
    public void startReadOnlyDraft(boolean addToBackStack, String formation, List<Integer> draftCards, int managerId) {
        draftInfo = new DraftFragment.DraftInfo();
        draftInfo.newDraft = false;
        draftInfo.readOnlyDraft = true;
        draftInfo.draftFormation = formation;
        draftInfo.draftSquad = draftCards;
        draftInfo.managerId = managerId;
        Fragment fragment = DraftFragment.newInstance(new StarterActivityInterface());
        gotoFragment(fragment, addToBackStack);
    }

    public void startDraftInProgress(boolean addToBackStack, int draftSeed, String formation, List<Integer> draftCards, int managerId) {
        this.draftSeed = draftSeed;
        draftDrawersFactory = new DraftDrawersFactoryImpl(appManager.getCardDao(), appManager.getFormationDao());
        draftInfo = new DraftFragment.DraftInfo();
        draftInfo.newDraft = false;
        draftInfo.draftFormation = formation;
        draftInfo.draftSquad = draftCards;
        // The drawer is rebuilt from the given seed and the formation looked up by name, then
        // drawn before the fragment is opened.
        draftInfo.draftDrawer = draftDrawersFactory.createDrawDrawer(draftSeed, appManager.getFormationDao().get(formation));
        Log.i("smok", "ManagerId: " + managerId);
        draftInfo.managerId = managerId;
        draftInfo.draftDrawer.draw();

        mainActivity.getStateService().setDraftSeed(draftSeed);

        Fragment fragment = DraftFragment.newInstance(new StarterActivityInterface());
        gotoFragment(fragment, addToBackStack);
    }

    public void startNewDraft(boolean addToBackStack) {
        // No squad drawer is built here; the fragment gets one per formation through
        // getDraftDrawer, which uses this factory and the seed below.
        draftDrawersFactory = new DraftDrawersFactoryImpl(appManager.getCardDao(), appManager.getFormationDao());
        draftSeed = mainActivity.rand.nextInt();
        draftInfo = new DraftFragment.DraftInfo();
        draftInfo.readOnlyDraft = false;
        draftInfo.newDraft = true;
        draftInfo.drawedFormations = draftDrawersFactory.createFormationDrawer(draftSeed).drawFormations();

        mainActivity.getStateService().setDraftSeed(draftSeed);
        // The first drawn formation is stored as the current one; an empty list from
        // drawFormations would throw IndexOutOfBoundsException here.
        mainActivity.getStateService().setDraftSquadFormation(draftInfo.drawedFormations.get(0).name);

        Fragment fragment = DraftFragment.newInstance(new StarterActivityInterface());
        gotoFragment(fragment, addToBackStack);
    }


    public class StarterActivityInterface implements DraftFragment.DraftFragmentInterface {

        @Override
        public AppManager getAppManager() {
            return DraftFragmentStarter.this.appManager;
        }

        @Override
        public void submitScore(int rating) {
            // Every finished rating is posted to the best-draft leaderboard; 193 or higher also
            // advances the matching mission count.
            mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_best_draft), rating);
            if (rating >= 193) {
                MissionManager.increaseMissionCount(mainActivity.getStateService(), Make193DraftMission.class);
            }
        }

        @Override
        public void gotoDraftSummary(SquadBuilder squadBuilder) {

            // Walks slots 0 to 22, so the squad must hold a non-null card at each of them. It
            // builds three group averages and finds the top card of each group. It also counts
            // nations and leagues in one counter, and the three largest counts fill the summary's
            // centre, left and right slots.
            IntCounter<Integer> nationAndLeagueCounts = new IntCounter<>();

            int midfielderRatingSum = 0;
            int midfielderRatingSumCount = 0;
            int defenderRatingSum = 0;
            int defenderRatingSumCount = 0;
            int strikerRatingSum = 0;
            int strikerRatingSumCount = 0;

            int defenderRating = -1;
            int midfielderRating = -1;
            int strikerRating = -1;

            // Best forward or winger feeds the left card, best central midfielder the centre card,
            // best defender the right card; -1 stays when a group has no cards.
            int cardIdLeftStriker = -1;
            int cardIdCenterMidfielder = -1;
            int cardIdRightDefender = -1;

            for (int pos = 0; pos < 23; pos++) {
                SBCard card = squadBuilder.getCardAt(pos);
                String posName = squadBuilder.getCardAt(pos).getPosition();
                if (SquadBuilder.isDefender(posName)) {
                    defenderRatingSumCount++;
                    defenderRatingSum += card.getOverall();
                    // Strict comparison keeps the earliest slot on a tie, e.g. two 88-rated
                    // defenders in slots 1 and 3 give slot 1's card id.
                    if (card.getOverall() > defenderRating) {
                        defenderRating = card.getOverall();
                        cardIdRightDefender = card.getCardId();
                    }
                }
                // Wingers are left out of the midfield group and counted with the forwards below.
                if (SquadBuilder.isMidfielder(posName) && !SquadBuilder.isWinger(posName)) {
                    midfielderRatingSumCount++;
                    midfielderRatingSum += card.getOverall();
                    if (card.getOverall() > midfielderRating) {
                        midfielderRating = card.getOverall();
                        cardIdCenterMidfielder = card.getCardId();
                    }
                }

                if (SquadBuilder.isForward(posName) || SquadBuilder.isWinger(posName)) {
                    strikerRatingSumCount++;
                    strikerRatingSum += card.getOverall();
                    if (card.getOverall() > strikerRating) {
                        strikerRating = card.getOverall();
                        cardIdLeftStriker = card.getCardId();
                    }
                }

                // An id of 0 is treated as "none" and not counted.
                if (card.getNationId() != 0) {
                    nationAndLeagueCounts.add(card.getNationId());
                }
                // League ids are stored negated so they share the counter with nation ids
                if (card.getLeagueId() != 0) {
                    nationAndLeagueCounts.add(-card.getLeagueId());
                }
            }


            List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(nationAndLeagueCounts.getEntrySet());
            // Negating compareTo orders entries from the highest count down; the sort is stable,
            // so tied counts keep the entry set's order.
            Collections.sort(entries, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                    return -a.getValue().compareTo(b.getValue());
                }
            });

            // Needs at least three distinct nation or league ids, otherwise get(1) or get(2)
            // throws.
            int lc = entries.get(0).getValue();
            int lid = entries.get(0).getKey();
            int lc2 = entries.get(1).getValue();
            int lid2 = entries.get(1).getKey();
            int lc3 = entries.get(2).getValue();
            int lid3 = entries.get(2).getKey();

            Log.i("smok", "highest: " + lc + " ,  " + lid + " , " + lc2 + " , " + lid2 + " , " + lid3 + " , " + lc3 );

            DraftSummaryFragment.DraftSummaryModel draftSummaryModel = new DraftSummaryFragment.DraftSummaryModel();
            draftSummaryModel.squadBuilder = squadBuilder;
            draftSummaryModel.chemistry = squadBuilder.getTeamChemistry();
            draftSummaryModel.rating = squadBuilder.getTeamRating();
            // Example: midfield overalls 80, 84 and 86 give 250 / 3.0 = 83.33, which rounds to 83.
            // A group with no cards divides 0 by 0.0, giving NaN, and Math.round turns that into
            // 0.
            draftSummaryModel.midfielderRating = (int) Math.round(midfielderRatingSum/((double)midfielderRatingSumCount));
            draftSummaryModel.defenderRating = (int) Math.round(defenderRatingSum/((double)defenderRatingSumCount));
            draftSummaryModel.strikerRating = (int) Math.round(strikerRatingSum/((double)strikerRatingSumCount));

            // The sign decodes the shared counter: a positive key is a nation and clears the
            // league field, a negative key is a league. For example, key -13 gives nationCenterId
            // 0 and leagueCenterId 13.
            draftSummaryModel.nationCenterId = lid>0?lid:0;
            draftSummaryModel.nationLeftId = lid2>0?lid2:0;
            draftSummaryModel.nationRightId = lid3>0?lid3:0;

            draftSummaryModel.leagueCenterId = lid<0?-lid:0;
            draftSummaryModel.leagueLeftId = lid2<0?-lid2:0;
            draftSummaryModel.leagueRightId = lid3<0?-lid3:0;

            // These hold the count for whichever id won the slot, league or nation.
            draftSummaryModel.centerCount = lc;
            draftSummaryModel.leftCount = lc2;
            draftSummaryModel.rightCount = lc3;

            // Loads full Card objects for the three ids picked in the loop.
            Card cardLeft = appManager.getCardDao().findById(cardIdLeftStriker);
            Card cardCenter = appManager.getCardDao().findById(cardIdCenterMidfielder);
            Card cardRight = appManager.getCardDao().findById(cardIdRightDefender);

            draftSummaryModel.cardLeft = cardLeft;
            draftSummaryModel.cardCenter = cardCenter;
            draftSummaryModel.cardRight = cardRight;

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.gotoDraftPrizeProgress();
                }
            };

            DraftSummaryFragmentStarter draftSummaryFragmentStarter = new DraftSummaryFragmentStarter(mainActivity, draftSummaryModel, clickListener);
            draftSummaryFragmentStarter.start(true);
        }

        @Override
        public void closeDraft() {
            // The menu reads state 1 as a draft in progress and any other non-zero value as
            // finished, sending the user to prize progress; 0 means no draft.
            stateService.setDraftState(2);
        }

        @Override
        public void saveCurrentDraft(SquadBuilder squadBuilder) {
            stateService.setDraftSquad(squadBuilder.getDraftCards());
        }

        @Override
        public void setCurrentDraftFormation(String formationString) {
            stateService.setDraftSquadFormation(formationString);
        }

        @Override
        public void saveCurrentDraftManagerId(int managerId){
            stateService.setDraftManagerId(managerId);
        }

        @Override
        public DraftFragment.DraftInfo getDraftInfo() {
            return draftInfo;
        }

        @Override
        public DraftDrawer getDraftDrawer(String formationString) {
            // Builds a new drawer on each call from the shared seed and the named formation, and
            // draws before returning; it relies on a factory set by startDraftInProgress or
            // startNewDraft.
            DraftDrawer draftDrawer = draftDrawersFactory.createDrawDrawer(draftSeed, appManager.getFormationDao().get(formationString));
            draftDrawer.draw();
            return draftDrawer;
        }
    }

}
