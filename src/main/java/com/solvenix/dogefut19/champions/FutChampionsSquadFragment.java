/*
 * Squad builder screen for a FUT Champions run, a squad with bench that reuses the shared base
 * fragment and changes only what differs here. The squad, the formation and the bench flag are
 * read and saved under this screen's prefix or on the activity. Once any FUT Champions match
 * exists the squad switches to swap-only mode. A tournament button opens the knockout requirements
 * dialog, and tapping a card opens the card list filtered by that slot's position.
 */
package com.solvenix.dogefut19.champions;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.career.CareerDao;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.squadbuilder.SquadWithBenchFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class FutChampionsSquadFragment extends SquadWithBenchFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mainView is assigned before super.onCreateView runs, and mainActivity is read only after
        // that call returns.
        mainView = (ViewGroup) inflater.inflate(R.layout.career_squad_layout, container, false);
        super.onCreateView(inflater,container, savedInstanceState);

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void show() {
        super.show();

        // Recomputed on each show, so swap-only mode turns on as soon as the first match of the
        // run is stored.
        swapOnlyMode = !new SeasonsDao(mainActivity).getFutChampionsMatches().isEmpty();

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        ImageView sbcButton = (ImageView) mainView.findViewById(R.id.sbc_button);
        sbcButton.setVisibility(View.VISIBLE);
        Drawable drawable = activityUtils.getPngImageFromAsset("tournaments", "t0");
        // Opens the requirements dialog for the activity's current challenge.
        sbcButton.setOnClickListener(v -> {
            showKnockoutRequirementsDialog(mainActivity.sbcChallange);
        });

        sbcButton.setImageDrawable(drawable);
    }

    @Override
    protected List<Integer> getPlayersSwapMasks(List<Integer> playersInSquadMask) {
        CareerDao careerDao = new CareerDao(mainActivity);
        // Builds the swap masks from the stats of division 0.
        return createSquadMask(playersInSquadMask, careerDao.getStatsForDivision(0));
    }

    @Override
    protected void saveMySquad() {
        // Saved under getPrefix() so this squad is kept apart from squads stored under other
        // prefixes.
        stateService.setMySquadWithBench(getPrefix(), squadBuilder.getSeasonsInventoryIds());
    }

    @Override
    protected void saveMyFormation(String named) {
        stateService.setSquadFormation(getPrefix(), named);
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
    protected boolean getShowBench() {
        return mainActivity.showBench;
    }

    @Override
    protected void setShowBench(boolean showBench) {
        // Held on the activity, so the bench choice persists when this fragment is recreated.
        mainActivity.showBench = showBench;
    }

    protected void showCardClickedPopup(int position) {
        // Slots 0 to 10 are the starting eleven and filter the card list by that slot's formation
        // position; bench slots clear the filter.
        if(position<11) {
            String cardPosition = squadBuilder.getFormation().positionsNames.get(position);
            mainActivity.setSquadBuilderPositionFilter(cardPosition);
        } else {
            mainActivity.setSquadBuilderPositionFilter(null);
        }
        // The slot index is passed on, presumably so the chosen card can be placed in this slot.
        mainActivity.gotoMyCards(true, position);
    }

    @Override
    protected boolean getUseCardId() {
        // Cards are identified without card ids here, matching the season inventory ids saved in
        // saveMySquad.
        return false;
    }



}
