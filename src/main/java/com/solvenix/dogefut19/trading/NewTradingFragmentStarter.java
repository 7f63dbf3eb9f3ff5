/*
 * Opens the trade screen by building a presenter for the given players and invitation, a fragment
 * bound to it, linking the two, then navigating to the fragment.
 */
package com.solvenix.dogefut19.trading;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;
import com.google.android.gms.games.multiplayer.Invitation;

import java.util.List;

public class NewTradingFragmentStarter extends MainActivityFragmentStarter {

    public NewTradingFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public void start(List<String> playerIds, Invitation invitation) {
        TradePresenter tradePresenter = new TradePresenter(mainActivity, playerIds, invitation);
        TradeFragment tradeFragment = TradeFragment.newInstance(tradePresenter);
        // Presenter and fragment refer to each other, so the view is set after the fragment is
        // built from the presenter.
        tradePresenter.setTradeView(tradeFragment);
        gotoFragment(tradeFragment, true);
    }
}
