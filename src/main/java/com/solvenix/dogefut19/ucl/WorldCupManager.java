/*
 * Sits between the World Cup screens and the tournament data: most methods forward to
 * ScoresManager, while navigation and flag images go to the hosting WorldCupFragment. It also
 * turns unplayed knockout matches into null, builds a sorted best-striker table by resolving
 * scorer ids through CardDao, and triggers trophy awarding after a recorded match leaves no next
 * opponent. WorldCupFragment sets the single-player flag after construction, and that flag decides
 * which match screen opens.
 */
package com.solvenix.dogefut19.ucl;

import android.graphics.drawable.Drawable;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WorldCupManager {

    private ScoresManager scoresManager;
    private WorldCupFragment fragment;
    /**
     * Stays false until setSinglePlayer is called, so a manager used before that opens the
     * multiplayer path in gotoMatch.
     */
    private boolean singlePlayer;
    private CardDao cardDao;

    public WorldCupManager(ScoresManager scoresManager, WorldCupFragment fragment, CardDao cardDao) {
        this.scoresManager = scoresManager;
        this.fragment = fragment;
        this.cardDao = cardDao;
    }

    public boolean isSinglePlayer() {
        return singlePlayer;
    }

    public void setSinglePlayer(boolean singlePlayer) {
        this.singlePlayer = singlePlayer;
    }

    public Group getGroup(int groupNum) {
        return scoresManager.getGroup(groupNum);
    }

    public void gotoMatch() {
        fragment.gotoMatch();
    }

    /**
     * An opponent id of -1 means there is no next match, and null is returned instead of a flag;
     * the big variant below follows the same rule.
     */
    public Drawable getNextOpponentFlag(){
        int teamId = scoresManager.getNextOpponent();
        Drawable drawable = null;
        if(teamId!=-1) {
            drawable = fragment.getFlagDrawable(teamId);
        }

        return drawable;
    }

    public Drawable getNextOpponentFlagBig(){
        int teamId = scoresManager.getNextOpponent();
        Drawable drawable = null;
        if(teamId!=-1) {
            drawable = fragment.getBigFlagDrawable(teamId);
        }

        return drawable;
    }

    public int getMyNationId(){
        return scoresManager.getMyNationId();
    }

    public int getOpponentNationId(){
        return scoresManager.getNextOpponent();
    }

    public Drawable getMyFlag(){
        int teamId = scoresManager.getMyNationId();
        return fragment.getFlagDrawable(teamId);
    }

    public Drawable getMyFlagBig(){
        int teamId = scoresManager.getMyNationId();
        return fragment.getBigFlagDrawable(teamId);
    }

    public void gotoGroups() {
        fragment.gotoGroups();
    }

    /**
     * Stores the player's result, including penalty-shootout goals, through ScoresManager. The
     * trophy check has to come after the store so that getNextOpponent sees the new result.
     */
    public void addScore(int myGoals, int opponentGoals, List<Goal> goals, int myPenaltyGoals, int opponentPenaltyGoals) {
        scoresManager.addMyScore(myGoals, opponentGoals, goals, myPenaltyGoals, opponentPenaltyGoals);
        // no next opponent means the tournament is over for this team
        final boolean tournamentOver = getNextOpponentNationId() == -1;
        if(tournamentOver) {
            fragment.addThropies();
        }

    }

    public int getMyGroupNum() {
        return scoresManager.getMyGroupNum();
    }

    public void gotoKnockoutStage() {
        fragment.gotoKnockoutStage();
    }

    public String getKnockoutTeamWithGroupAtPos (int pos) {
        return scoresManager.getKnockoutTeamWithGroupAtPos(pos);
    }

    public boolean isGroupStageFinished(){
        return scoresManager.isGroupStageOver();
    }

    public Drawable getKnockoutTeamDrawableAtPos(int pos){
        int teamId = scoresManager.getKnockoutTeamAtPos(pos).nationId;
        return fragment.getFlagDrawable(teamId);
    }

    public int getNextOpponentNationId() {
        return scoresManager.getNextOpponent();
    }

    /**
     * An unplayed match comes back as null, so screens can tell a pending slot from a finished
     * one; the later rounds below use the same rule and also pass on a null from ScoresManager.
     */
    public Match getOneEightScoreAtPos(int pos){
        Match r = scoresManager.getOneEightScoreAtPos(pos);
        if(!r.wasPlayed()){
            r = null;
        }
        return r;
    }

    public Match getQuarterScoreAtPos(int pos){
        Match r = scoresManager.getQuarterFinalScoreAtPos(pos);
        if(r==null || !r.wasPlayed()){
            r = null;
        }
        return r;
    }

    public Match getSemiFinalScoreAtPos(int pos){
        Match r = scoresManager.getSemiFinalScoreAtPos(pos);
        if(r==null || !r.wasPlayed()){
            r = null;
        }
        return r;
    }

    public Match getFinalScore(){
        Match r = scoresManager.getFinalScore();
        if(r==null || !r.wasPlayed()){
            r = null;
        }
        return r;
    }

    public Drawable getFlagOf(int teamId){
        return fragment.getFlagDrawable(teamId);
    }

    public Match getThirdMatchScore(){
        Match r = scoresManager.getThirdPlaceScore();
        if(r==null || !r.wasPlayed()){
            r = null;
        }
        return r;
    }

    /**
     * Compares the nation in the knockout slot at pos with the player's nation.
     */
    public boolean isMyTeamKnockoutStageAtPos(int pos) {
        return scoresManager.getKnockoutTeamAtPos(pos).nationId == scoresManager.getMyNationId();
    }

    public boolean isMyNation(int nationId) {
        return nationId == scoresManager.getMyNationId();
    }

    public boolean amIChampion() {
        return scoresManager.amIChampion();
    }

    public void gotoChooseNation() {
        fragment.gotoChooseNation();
    }

    public Card getGoalkeeperCardId(int flagIndex) {
        return scoresManager.getGoalkeeperCardId(flagIndex);
    }


    public Card getPenaltyScorer(int side, int pos) {
        return scoresManager.getPenaltyScorer(side, pos);
    }

    public Card getPossibleScorerCardId(int side){
        return scoresManager.getPossibleScorerCardId(side);
    }

    /**
     * Maps each scorer id from ScoresManager to its card, drops ids for which CardDao returns no
     * card, and sorts with negated TableComparator.compareInts results. Goals are compared first,
     * and card overall breaks ties.
     */
    public List<StrikerGoals> getBestStrikers() {
        Map<Integer, Integer> map = scoresManager.getBestStrikers();
        List<StrikerGoals> result = new ArrayList<>();

        for(Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int strikerId = entry.getKey();
            int goals = entry.getValue();
            StrikerGoals strikerGoals = new StrikerGoals();
            strikerGoals.card = cardDao.findById(strikerId);
            strikerGoals.goals = goals;
            if(strikerGoals.card!=null) {
                result.add(strikerGoals);
            }
        }

        Collections.sort(result, new Comparator<StrikerGoals>() {
            @Override
            public int compare(StrikerGoals o1, StrikerGoals o2) {
                int c = -TableComparator.compareInts(o1.goals, o2.goals);
                if(c==0){
                    c = -TableComparator.compareInts(o1.card.overall, o2.card.overall);
                }
                return c;
            }
        });

        return result;
    }

    public void gotoBestStriker() {
        fragment.gotoBestStriker();
    }

    public boolean hasAdvancedGroupStage() {
        return scoresManager.hasAdvancedGroupStage();
    }

    public boolean hasAdvancedOneEight() {
        return scoresManager.hasAdvancedOneEight();
    }

    public boolean hasAdvancedQuorterFinal() {
        return scoresManager.hasAdvancedQuorterFinal();
    }

    public boolean hasAdvancedSemiFinal() {
        return scoresManager.hasAdvancedSemiFinal();
    }

    public int getMyPointsCount(){
        return scoresManager.getMyPointsCount();
    }

    /**
     * The reported goal count is capped at 21, so 25 goals are reported as 21.
     */
    public int getMyGoalsCount(){
        int goals = scoresManager.getMyGoalsCount();
        if(goals>21) goals = 21;
        return goals;
    }

    public void gotoSummary(){
        fragment.gotoSummary();
    }

    /**
     * Every striker tied with the first entry's goal total is checked, so a shared lead counts
     * when any of them has a clubId equal to the player's nation id. An empty table gives false,
     * and the check depends on getBestStrikers putting the highest total first.
     */
    public boolean amITopScorer(){
        List<StrikerGoals> bestScoreres = getBestStrikers();
        boolean result = false;
        int myNationId = getMyNationId();
        if(bestScoreres.size()>0){
            int maxGoals = bestScoreres.get(0).goals;
            for(StrikerGoals strikerGoals : bestScoreres){
                if(strikerGoals.goals==maxGoals){
                     if(strikerGoals.card.clubId==myNationId){
                         result = true;
                     }
                }
            }
        }
        return result;
    }

    public void gotoGablota(){
        fragment.gotoGablota();
    }

    public boolean amISecond() {
        return scoresManager.amISecond();
    }

    public boolean amIThird() {
        return scoresManager.amIThird();
    }
}
