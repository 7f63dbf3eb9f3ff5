/*
 * Fills a statistics screen from the state service and the card service, reading every value once
 * in onViewCreated. Each stat is a row container in the layout, found by its id. The private
 * change helpers look that row up in mainView and set its name, number, icon or percent bar.
 * onCreateView must run first, since it stores the host activity and the inflated root that the
 * rest reads.
 */
package com.solvenix.dogefut19.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogelogo.LevelsFragment;
import com.solvenix.dogelogo.db.DbLevelLogo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameStatsFragment extends Fragment {

    /**
     * Set in onCreateView by casting the host activity; onViewCreated gets both services through
     * it, so that cast must already have succeeded.
     */
    private MainActivity activity;
    private ViewGroup container;
    /**
     * The inflated root; every change helper searches it for the stat row id, so the helpers only
     * work after onCreateView has assigned it.
     */
    private View mainView;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = inflater.inflate(R.layout.fragment_game_stats, container, false);
        activity = (MainActivity) getActivity();
        return mainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StateService stateService = activity.getStateService();
        AppManager appManager = activity.getAppManager();

        long coins = stateService.getCoins();
        stateService.getPlayedJackpotsWithCards();
        stateService.getBetCoinsWithCards();
        stateService.getWinCoinsWithCards();
        stateService.getPlayedJackpots();
        stateService.getBetCoins();
        stateService.getWinCoins();
        // allCardsNumber is only used as the denominator of the unique-cards fraction and percent
        // below.
        int allCardsNumber = appManager.getCardService().getAllCardsCount();
        int uniqueCardsNumber = appManager.getCardService().getUniqueCardIds().size();
        int openedPackNumber = stateService.getOpenedPackCount();
        stateService.getOpenedLlamaCount();
        int openedScratch = stateService.getOpenedScratchCount();
        stateService.getOpenedCaseCount();
        stateService.getOpenedWheelCount();
        int cardsNumber = appManager.getCardService().getPlayersCount();
        long cardsCoins = appManager.getCardService().getScore();
        int bestPack = appManager.getCardService().getBestPackScore();

        changeText(R.id.stat1, "Coins");
        // Counts go through the same formatPrice helper as coin amounts, so every row shares one
        // number format.
        changeNumber(R.id.stat1, ActivityUtils.formatPrice(coins));
        changeImage(R.id.stat1, R.drawable.such_coins);

        changeText(R.id.stat2, activity.getString(R.string.cards));
        changeNumber(R.id.stat2, ActivityUtils.formatPrice(cardsNumber));
        changeImage(R.id.stat2, R.drawable.gold_dups);

        changeText(R.id.stat3, activity.getString(R.string.unique_cards));
        changeNumber(R.id.stat3, ActivityUtils.formatPrice(uniqueCardsNumber) + "/"
                + ActivityUtils.formatPrice(allCardsNumber));
        // Double division then truncation: 37 unique of 120 gives 3700.0 / 120 = 30.83, shown as
        // 30%. With a zero total the division yields infinity, or NaN when both are zero, which
        // the int cast turns into Integer.MAX_VALUE or 0.
        changePercent(R.id.stat3, (int)((uniqueCardsNumber * 100.0) / allCardsNumber));
        changeImage(R.id.stat3, R.drawable.half_rare_gold);

        changeText(R.id.stat4, activity.getString(R.string.sc_in_cards));
        changeNumber(R.id.stat4, ActivityUtils.formatPrice(cardsCoins));
        changeImage(R.id.stat4, R.drawable.coinsincards);

        changeText(R.id.stat5, activity.getString(R.string.opened_packs));
        changeNumber(R.id.stat5, ActivityUtils.formatPrice(openedPackNumber));
        changeImage(R.id.stat5, R.drawable.pack);

        changeText(R.id.stat7, activity.getString(R.string.opened_scratches));
        changeNumber(R.id.stat7, ActivityUtils.formatPrice(openedScratch));
        changeImage(R.id.stat7, R.drawable.cases_scratches);

        changeText(R.id.stat10, activity.getString(R.string.best_pack));
        changeNumber(R.id.stat10, ActivityUtils.formatPrice(bestPack));
        changeImage(R.id.stat10, R.drawable.points);


        // Each inventory entry is one owned badge, so several entries for one club all count
        // toward badges, while the set keeps one id per club for uniqBadges.
        List<InventoryItem> inventoryClubList = appManager.getCardService().getInventoryClubList();
        Set<Integer> clubs = new HashSet<Integer>();
        for (InventoryItem inventoryItem : inventoryClubList) {
            clubs.add(inventoryItem.club.id);
        }

        int badges = inventoryClubList.size();
        int uniqBadges = clubs.size();
        // Number of clubs the club DAO holds, used as the denominator of the unique-badges
        // percent.
        int totalUniqBadges = appManager.getClubDao().getCount();

        changeText(R.id.stat11, activity.getString(R.string.badges));
        changeNumber(R.id.stat11, ActivityUtils.formatPrice(badges));
        changeImage(R.id.stat11, R.drawable.gold_dups);

        changeText(R.id.stat12, activity.getString(R.string.unique_badges));
        changeNumber(R.id.stat12, ActivityUtils.formatPrice(uniqBadges) + "/"
                + ActivityUtils.formatPrice(totalUniqBadges));
        // Same truncating percent as the card row: 3 of 8 clubs gives 300.0 / 8 = 37.5, shown as
        // 37%.
        changePercent(R.id.stat12, (int)((uniqBadges * 100.0) / totalUniqBadges));
        changeImage(R.id.stat12, R.drawable.halves_rare_gold);
    }

    /**
     * Adds up the values of the per-level points map built by LevelsFragment, returning 0 when the
     * map has no values. It is static and touches no view, so it can be called without this
     * fragment's state.
     */
    public static int calcPointsSum(List<DbLevelLogo> clubsWithLevels) {
        int points = 0;
        for (Integer integer : LevelsFragment.getPointsForLevels(clubsWithLevels).values()) {
            points += integer;
        }
        return points;
    }

    /**
     * Sets the bar width as a fraction of its percent-layout parent, scaled by 0.7 so a 100% value
     * spans 70% of the row: 50 gives 50 * 0.01 * 0.7 = 0.35. Setting the params back makes the
     * view lay out again with the new width.
     */
    private void changeProgressBarSize(int viewId, long number) {
        ViewGroup statContainer = mainView.findViewById(viewId);
        View progress_bar = statContainer.findViewById(R.id.progress_bar);

        PercentRelativeLayout.LayoutParams layoutParams =  (PercentRelativeLayout.LayoutParams)progress_bar.getLayoutParams();
        layoutParams.getPercentLayoutInfo().widthPercent = number * 0.01f * 0.7f;
        progress_bar.setLayoutParams(layoutParams);
    }


    /**
     * Writes the value with a percent sign and resizes the row's bar to match; a value above 100
     * makes the bar wider than 70% of the row.
     */
    private void changePercent(int viewId, long number) {
        ViewGroup statContainer = mainView.findViewById(viewId);
        TextView percent_text = statContainer.findViewById(R.id.percent_text);
        percent_text.setText(number + "%");
        changeProgressBarSize(viewId, number);
    }

    private void changeTextTopStat(int viewId, String text) {
        ViewGroup statContainer = mainView.findViewById(viewId);
        ((TextView)statContainer.findViewById(R.id.stat_top_name)).setText(text);

    }

    /**
     * Each helper finds the stat row by id inside mainView, then a child by an id shared by all
     * rows. Every row layout must therefore contain stat_name, stats_number and stat_icon, and
     * percent rows also percent_text and progress_bar.
     */
    private void changeText(int viewId, String text) {
        ViewGroup statContainer = mainView.findViewById(viewId);
        ((TextView)statContainer.findViewById(R.id.stat_name)).setText(text);

    }

    private void changeNumber(int viewId, String text) {
        ViewGroup statContainer = mainView.findViewById(viewId);
        ((TextView)statContainer.findViewById(R.id.stats_number)).setText(text);
    }

    private void changeImage(int viewId, int imageId) {
        ViewGroup statContainer = mainView.findViewById(viewId);
        ((ImageView)statContainer.findViewById(R.id.stat_icon)).setImageResource(imageId);
    }

}
