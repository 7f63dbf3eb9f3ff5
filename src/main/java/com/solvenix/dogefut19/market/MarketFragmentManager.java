/*
 * Adapts the generic market dialog to game cards: it supplies each card's id, tradability and
 * image, prices purchases, and adds bought cards to the card inventory, while the base class
 * drives the dialog and calls these hooks.
 */
package com.solvenix.dogefut19.market;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.CardFiller;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.view.ViewBounds;

public class MarketFragmentManager extends MarketFragmentManagerBase<Card> {

    public MarketFragmentManager(
            MarketEndPointDao marketEndPointDao,
            MainActivity mainActivity, Fragment fragment, LayoutInflater inflater) {
        super(marketEndPointDao, mainActivity, fragment, inflater);
    }

    /**
     * Takes the larger of the server's price and the locally known card price, so a best offer of
     * 500 against a local price of 800 gives 800.
     */
    @Override
    protected int getPrice(int bestPrice, Card card) {
        int buyFor = mainActivity.getAppManager().getPriceDao().getCardPrice(card);
        return Math.max(buyFor, bestPrice);
    }

    @Override
    protected int getId(Card card) {
        return card.id;
    }

    @Override
    protected void addToInventory(Card cardToBuy) {
        mainActivity.getAppManager().getCardService().addToInventory(cardToBuy.id);
    }

    /**
     * Reads the inherited card field rather than a parameter, so setCard must run before the
     * dialog opens; the pack image is added first, then CardFiller fills the same container.
     */
    @Override
    protected void fillViewWithImage(ViewGroup marketCardView, int width, int height) {
        PackViewFactory packViewFactory = new PackViewFactory(mainActivity);
        ViewBounds viewBounds = new ViewBounds(0, 0, width, height);
        marketCardView.addView(packViewFactory.newImageView(card.getCardResourceId(),
                viewBounds));
        new CardFiller(marketCardView, width, height, fragment,
                mainActivity.getAppManager().getClubDao(), mainActivity).fillCardContainer(card, true, null);
    }

    @Override
    protected boolean isTradable(Card card) {
        return card.cardType.isTradable();
    }
}
