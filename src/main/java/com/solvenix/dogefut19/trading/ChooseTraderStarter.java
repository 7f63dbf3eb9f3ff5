/*
 * Opens the opponent chooser set up for trading. start builds a presenter with TRADE_VARIANT and a
 * callback that passes the chosen opponents and invitation to mainActivity.gotoNewTrade. It labels
 * the quick option as a random trader, links presenter and fragment both ways, then shows the
 * fragment.
 */
package com.solvenix.dogefut19.trading;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.googlegames.ChooseOpponentFragment;
import com.solvenix.dogefut19.googlegames.ChooseOpponentManager;
import com.solvenix.dogefut19.googlegames.ChooseOpponentPresenter;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;

public class ChooseTraderStarter extends MainActivityFragmentStarter {

    public static void start(MainActivity mainActivity, boolean animation) {
        new ChooseTraderStarter(mainActivity).start(animation);
    }

    public ChooseTraderStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public void start(boolean animation) {
        ChooseOpponentManager.OpponentsChosenCallback opponentsChosenCallback = (opponents, invitation) -> {
            mainActivity.gotoNewTrade(opponents, invitation);
        };
        ChooseOpponentPresenter presenter = new ChooseOpponentPresenter(mainActivity, null,
                opponentsChosenCallback, GoogleGamesTradeModel.TRADE_VARIANT);

        presenter.setQuickGameText(mainActivity.getString(R.string.random_trader));
        ChooseOpponentFragment fragment = ChooseOpponentFragment.newInstance(presenter);
        // The presenter gets its fragment before gotoFragment displays it.
        presenter.setFragment(fragment);
        gotoFragment(fragment, animation);
    }
}
