/*
 * Adapts the generic market manager to clubs: prices, ids, the detail-popup image and adding a
 * bought club to the inventory. The base class calls these hooks and holds the selected club in
 * its card field, which fillViewWithImage reads.
 */
package com.solvenix.dogefut19.market;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.CardFiller;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.ViewBounds;

public class MarketBadgesFragmentManager extends MarketFragmentManagerBase<Club> {

    public MarketBadgesFragmentManager(MarketEndPointDao marketEndpointDao, MainActivity mainActivity, Fragment fragment, LayoutInflater inflater) {
        super(marketEndpointDao, mainActivity, fragment, inflater);
    }

    @Override
    protected int getPrice(int defaultPrice, Club card) {
        // The club's own price wins unless the caller's default is higher, e.g. a club price of
        // 500 with a default of 800 gives 800.
        return Math.max(Club.getClubPrice(card), defaultPrice);
    }

    @Override
    protected int getId(Club card) {
        return card.id;
    }

    @Override
    protected void fillViewWithImage(ViewGroup popupMenuView, int width, int height) {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        PackViewFactory packViewFactory = new PackViewFactory(mainActivity);
        ViewBounds viewBounds = new ViewBounds(0, 0, width, height);
        // The full-size card image is added first and CardFiller's club content after it, so the
        // club details sit on top of the image.
        popupMenuView.addView(packViewFactory.newImageView(card.getBigCardResourceId(), viewBounds));
        CardFiller cardFiller = new CardFiller(popupMenuView, width, height, fragment, mainActivity.getAppManager().getClubDao(), mainActivity);
        cardFiller.fillClubContainer(card, mainActivity.getAppManager().getLeagueDao());
    }

    @Override
    protected void addToInventory(Club card) {
        mainActivity.getAppManager().getCardService().addToInventoryItemInner(card);
    }

    @Override
    protected boolean isTradable(Club card) {
        // Every club is reported as tradable, whatever it is.
        return true;
    }
}
