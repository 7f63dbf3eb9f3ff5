/*
 * Hosts the World Cup mode as a container that swaps child screens (nation choice, groups, menu,
 * knockout, best striker, summary, trophies and penalty matches) into wc_fragment_container. On
 * creation it either restores a saved tournament from ScoresSerializerImpl or opens nation choice.
 * chooseNation builds the ScoresManager and publishes a WorldCupManager on MainActivity, and the
 * child screens call back through it. Back presses are routed by the type of the current child,
 * and trophy counts are written when the manager reports that the player's tournament ended.
 */
package com.solvenix.dogefut19.ucl;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class WorldCupFragment extends Fragment{

    private MainActivity mainActivity;
    /**
     * Holds the child most recently passed to replaceFragment; backPressed picks its target from
     * this object's type.
     */
    private Fragment currentFragment;
    private ScoresManager scoresManager;
    private ActivityUtils activityUtils;
    private ViewGroup mainView;
    private ClubDao clubDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mainView = (ViewGroup) inflater.inflate(R.layout.world_cup_layout, container, false);
        Log.i("smok", "onCreateView");

        mainActivity = (MainActivity)getActivity();
        activityUtils = new ActivityUtils(mainActivity);
        clubDao=mainActivity.getAppManager().getClubDao();

        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity.getApplicationContext());

        // With saved scores, the first stored value is read as the player's nation and passed to
        // chooseNation along with the full score and scorer lists. chooseNation opens the groups
        // screen, which gotoMenu then replaces, so a resumed tournament lands on the menu.
        if(scoresSerializer.hasScores()) {
            List<Integer> list = scoresSerializer.deserializeScores();
            List<Integer> scorers = scoresSerializer.deserializeGoalScorers();
            boolean singlePlayer = scoresSerializer.isSinglePlayer();
            chooseNation(list.get(0), singlePlayer, list, scorers);
            gotoMenu();
        } else {
            gotoChooseNation();
        }

        return mainView;
    }

    /**
     * Creates the ScoresManager for myNation, loads or resets the saved state, publishes a
     * WorldCupManager on the activity and shows the groups screen. Child fragments reach the
     * tournament through mainActivity.worldCupManager, so this has to run before any of them use
     * it.
     */
    public void chooseNation(int myNation, boolean singlePlayer, List<Integer> scores, List<Integer> scorers){
        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity
                .getApplicationContext());


        // The localizer resolves a nation id to its ClubDao record: getName returns the short name
        // and getCode returns the code.
        scoresManager = new ScoresManager(myNation, new ScoresManager.NameLocalizer() {
            @Override
            public String getName(int clubId) {
                getCode(clubId);
                return clubDao.findById(clubId).shortName;
            }

            @Override
            public String getCode(int clubId) {
                return clubDao.findById(clubId).code;
            }
        }, scoresSerializer, new ScorerFinderImpl(mainActivity.getAppManager().getCardDao(), mainActivity.rand));

        // When both lists are given, a saved tournament is restored, including whether the last
        // match was aborted; if either list is null, the saved state is started over for this
        // nation and mode.
        if(scores!=null && scorers!=null){
            scoresManager.setScores(scores, scorers, scoresSerializer.isAborted());
        } else {
            scoresSerializer.startOver(myNation, singlePlayer);
        }

        mainActivity.worldCupManager = new WorldCupManager(scoresManager, this,
                mainActivity.getAppManager().getCardDao());

        mainActivity.worldCupManager.setSinglePlayer(singlePlayer);
        gotoGroups();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("smok", "onViewCreated");
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Every screen change goes through here so that currentFragment stays in step with what is
     * shown.
     */
    private void replaceFragment(Fragment fragment){
        this.currentFragment = fragment;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.wc_fragment_container, fragment);
        // commitAllowingStateLoss lets the swap proceed even after the activity has saved its
        // state, at the cost that this swap may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Single player opens the local penalty match. Otherwise a Google Play Games sign-in is needed
     * first; without it the connect dialog appears and the current screen stays.
     */
    public void gotoMatch(){
        if(mainActivity.worldCupManager.isSinglePlayer()) {
            replaceFragment(new WCPenaltyFragment());
        } else {
            if(!mainActivity.isSignInToGoogleGame()){
                mainActivity.showGooglePlayConnectDialog();
            } else {
                replaceFragment(new WCPenaltyMultiplayerFragment());
            }

        }
    }

    public Drawable getFlagDrawable(int id){
        return activityUtils.getPngBadge(id);
    }

    public Drawable getBigFlagDrawable(int id){
        return activityUtils.getPngBadge(id);
    }

    public void gotoChooseNation() {
        replaceFragment(new ChooseWCNationFragment());
    }

    public void gotoGroups() {
        replaceFragment(new WCGroupsFragment());
    }

    public void gotoMenu() {
        replaceFragment(new WorldCupMenuFragment());
    }

    public void gotoKnockoutStage() {
        replaceFragment(new KnockOutFragment());
    }

    public void gotoBestStriker() {
        replaceFragment(new BestStrikerFragment());
    }

    public void gotoSummary() {
        replaceFragment(new WCSummaryFragment());
    }

    public void gotoGablota() {
        replaceFragment(new WCTrophyFragment());
    }

    /**
     * Back from nation choice or from the menu leaves for the main screen, and back from any stage
     * screen returns to the menu. Back from a penalty match asks for confirmation only when that
     * fragment reports that exit must be confirmed. Any other type leaves the press unhandled.
     */
    public void backPressed() {
        if(currentFragment instanceof ChooseWCNationFragment) {
            mainActivity.gotoMainScreen();
        } else if(currentFragment instanceof WCGroupsFragment ||
                currentFragment instanceof KnockOutFragment ||
                currentFragment instanceof BestStrikerFragment ||
                currentFragment instanceof WCSummaryFragment ||
                currentFragment instanceof WCTrophyFragment) {
            gotoMenu();
        } else if(currentFragment instanceof WorldCupMenuFragment) {
            mainActivity.gotoMainScreen();
        } else if(currentFragment instanceof WCPenaltyFragment) {
            WCPenaltyFragment penaltyFragment = (WCPenaltyFragment)currentFragment;
            if(penaltyFragment.shouldConfirmExit()) {
                showConfirmationDialog();
            } else {
                gotoMenu();
            }
        } else if(currentFragment instanceof WCPenaltyMultiplayerFragment) {
            WCPenaltyMultiplayerFragment penaltyFragment = (WCPenaltyMultiplayerFragment)currentFragment;
            if(penaltyFragment.shouldConfirmExit()) {
                showConfirmationDialog();
            } else {
                gotoMenu();
            }
        }
    }

    /**
     * Reached from WorldCupManager.addScore once no next opponent remains. At most one placing
     * trophy is added, checked in the order champion, second, third, and the top-scorer count is
     * raised independently, so a champion who also has the top scorer gains two trophies.
     */
    public void addThropies(){
        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity
                .getApplicationContext());
        WorldCupManager wcManager = mainActivity.worldCupManager;
        if(wcManager.amIChampion()) {
            scoresSerializer.incFirstPlace();
        } else if(wcManager.amISecond()) {
            scoresSerializer.incSecondPlace();
        } else if(wcManager.amIThird()) {
            scoresSerializer.incThirdPlace();
        }

        if(wcManager.amITopScorer()) {
            scoresSerializer.incTopScorer();
        }
    }

    /**
     * Confirming clears the aborted flag and records the match as a 0–1 loss with no goals and no
     * penalties. That result can end the tournament and award trophies through addScore before the
     * menu returns. Declining leaves the match running.
     */
    private void showConfirmationDialog(){
        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.confirmation)
                .setMessage(mainActivity.getString(R.string.do_you_really_want_to_exit_match))
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ScoresSerializerImpl scoresSerializer = new ScoresSerializerImpl(mainActivity
                                .getApplicationContext());
                        scoresSerializer.removeAborted();

                        WorldCupManager wcManager = mainActivity.worldCupManager;
                        wcManager.addScore(0,1,new ArrayList<Goal>(),0,0);
                        gotoMenu();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

}
