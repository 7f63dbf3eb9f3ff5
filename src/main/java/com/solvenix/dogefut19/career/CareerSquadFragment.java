/*
 * Career-mode squad editor built on SquadWithBenchFragment. The base class handles pitch and
 * bench, and this subclass supplies storage under getPrefix(), swap masks derived from the current
 * division's stats, and extra UI when shown. Once the current season has any recorded match,
 * swapOnlyMode is turned on. Tapping the division badge opens the knockout requirements dialog for
 * the active challenge. Tapping a card opens the card list filtered to that slot's position.
 */
package com.solvenix.dogefut19.career;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.squadbuilder.SquadWithBenchFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CareerSquadFragment extends SquadWithBenchFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The career layout is inflated into mainView before the base onCreateView runs, and that
        // same view is returned.
        mainView = (ViewGroup)inflater.inflate(R.layout.career_squad_layout, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void show() {
        super.show();
        SeasonsDao seasonsDao = new SeasonsDao(mainActivity);
        // True as soon as getSeasonMatches returns a row for the current season. At season start
        // the list is empty, so this stays false.
        swapOnlyMode = !seasonsDao.getSeasonMatches(stateService.getSeason()).isEmpty();

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        ImageView sbcButton = (ImageView) mainView.findViewById(R.id.sbc_button);

        sbcButton.setVisibility(View.VISIBLE);

        // Loads an asset named "d" plus the division number from the "div" folder. For example,
        // division 3 passes ("div", "d3").
        Drawable divisionDrawable = activityUtils.getPngImageFromAsset("div", "d"+mainActivity.sbcChallange.divisionNum);
        sbcButton.setOnClickListener(view -> showKnockoutRequirementsDialog(mainActivity.sbcChallange));
        sbcButton.setImageDrawable(divisionDrawable);
    }

    @Override
    protected List<Integer> getPlayersSwapMasks(List<Integer> inventoryIds) {
        CareerDao careerDao = new CareerDao(mainActivity);
        int division = mainActivity.getStateService().getDivision();
        // Only the current division's stats are used, so a card's record in other divisions does
        // not affect its mask.
        List<CareerSquadPlayer> players = careerDao.getStatsForDivision(division);
        return createSquadMask(inventoryIds, players);
    }

    @Override
    protected void saveMySquad() {
        // Saves the season inventory ids under the prefix that getMySquad reads back.
        stateService.setMySquadWithBench(getPrefix(), squadBuilder.getSeasonsInventoryIds());
    }

    @Override
    protected void saveMyFormation(String formation) {
        stateService.setSquadFormation(getPrefix(), formation);
    }

    @Override
    protected List<Integer> getMySquad() {
        return stateService.getMySquadWithBench(getPrefix());
    }

    @Override
    protected String getMyFormation() {
        return stateService.getSquadFormation(getPrefix());
    }

    @Override
    protected boolean getUseCardId() {
        return false;
    }

    @Override
    protected boolean getShowBench() {
        // The flag lives on the activity, so it survives this fragment being recreated while the
        // activity stays alive.
        return mainActivity.showBench;
    }

    @Override
    protected void setShowBench(boolean showBench) {
        mainActivity.showBench = showBench;
    }

    @Override
    protected void showCardClickedPopup(int index) {
        // Indices 0 to 10 are the starting eleven and map to formation position names, so index 0
        // uses positionsNames.get(0). Index 11 and above is the bench, which opens the list with
        // no position filter.
        if(index < 11) {
            String pos = squadBuilder.getFormation().positionsNames.get(index);
            mainActivity.setSquadBuilderPositionFilter(pos);
        } else {
            mainActivity.setSquadBuilderPositionFilter(null);
        }
        mainActivity.gotoMyCards(true, index);
    }

}
