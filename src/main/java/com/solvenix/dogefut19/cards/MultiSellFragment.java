/*
 * Lets the player sell cards in bulk from six categories, indexed 0 to 5, each showing its card
 * count, total coin value and best card. The stats come from MultiSellService after the first
 * layout pass, and each category button is bound to its index and current count. A tap clears
 * canClick and asks for confirmation. On "yes", SellCardTask runs removeCards in the background
 * with a callback that adds each card's price to the coins, removes the card from the inventory
 * and publishes progress. When the task ends, normally or cancelled, the progress frame is hidden
 * and the stats and buttons are rebuilt. Any sell button and the "do not sell" button act only
 * while canClick is true. The callback reads cancelTask to stop selling; the cancel button and
 * onStop set it.
 */
package com.solvenix.dogefut19.cards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.MultiSellService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class MultiSellFragment extends Fragment {

    private MainActivity mainActivity;
    private ViewGroup mainView;
    private LayoutInflater inflater;
    /**
     * Gate for the sell and "do not sell" buttons. It is cleared as soon as a sell button is
     * tapped, and set again only by "No" in the dialog, by hideProgressFrame or by initViews.
     */
    private boolean canClick;
    private CardService cardService;
    private SellCardTask sellCardTask;
    /**
     * Read by the sell callback before each card; once true, the callback returns true without
     * selling that card. initViews resets it to false.
     */
    private boolean cancelTask = false;
    private MultiSellService multiSellService;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.multisell_layout, container, false);
        mainActivity = (MainActivity) getActivity();

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);

        cardService = mainActivity.getAppManager().getCardService();
        multiSellService = new MultiSellService(mainActivity.getAppManager().getCardService());

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Listeners and the first stats load are set up each time the view is created, including
        // when it is restored from saved state.
        // The stats are loaded after the first layout pass, and the listener removes itself so
        // this happens only once.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ActivityUtils.removeGlobalLayoutListener(mainView, this);
                        initViews();
                    }
                });

        mainView.findViewById(R.id.button_do_not_sell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    mainActivity.gotoMainScreen();
                }
            }
        });

        mainView.findViewById(R.id.sell_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only raises the flag; the task keeps running, and the callback stops selling at
                // its next card.
                if (sellCardTask != null) {
                    cancelTask = true;
                }
            }
        });
    }

    private void hideProgressFrame() {
        mainView.findViewById(R.id.progress_frame).setVisibility(View.GONE);
        mainView.findViewById(R.id.main_frame).setClickable(true);
        canClick = true;
    }

    private void showProgressFrame() {
        mainView.findViewById(R.id.progress_frame).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.main_frame).setClickable(false);
    }

    /**
     * Assumes getStats returns at least six entries in the fixed order the buttons use. It rebinds
     * every listener, so the count each button captures matches the current inventory.
     */
    private void initViews() {

        List<MultiSellService.MultiSellStats> allStats = multiSellService.getStats();

        // The captured count feeds the confirmation message and is the denominator for sell
        // progress; it is refreshed only when initViews runs again after a sale.
        addSellClickListener(R.id.sell_bronze_button, 0, allStats.get(0).howManyCards);
        addSellClickListener(R.id.sell_silver_button, 1, allStats.get(1).howManyCards);
        addSellClickListener(R.id.sell_gold_button , 2, allStats.get(2).howManyCards);
        addSellClickListener(R.id.sell_bronze_dups_button, 3, allStats.get(3).howManyCards);
        addSellClickListener(R.id.sell_silver_dups_button, 4, allStats.get(4).howManyCards);
        addSellClickListener(R.id.sell_gold_dups_button, 5, allStats.get(5).howManyCards);

        showStats(allStats.get(0), R.id.sell_bronze_button, R.id.sell_bronze_text, mainActivity.getString(R.string.no_bronze_cards));
        showStats(allStats.get(1), R.id.sell_silver_button, R.id.sell_silver_text, mainActivity.getString(R.string.no_silver_cards));
        showStats(allStats.get(2), R.id.sell_gold_button, R.id.sell_gold_text, mainActivity.getString(R.string.no_gold_cards));

        showStats(allStats.get(3), R.id.sell_bronze_dups_button, R.id.sell_bronze_dups_text, mainActivity.getString(R.string.no_bronze_dups));
        showStats(allStats.get(4), R.id.sell_silver_dups_button, R.id.sell_silver_dups_text, mainActivity.getString(R.string.no_silver_dupes));
        showStats(allStats.get(5), R.id.sell_gold_dups_button, R.id.sell_gold_dups_text, mainActivity.getString(R.string.no_gold_dupes));

        // Re-enables input and clears any earlier cancel request so the next sale starts clean.
        canClick = true;
        cancelTask = false;
    }

    private void addSellClickListener(int viewButtId, final int buttonNumber, final int count) {

        mainView.findViewById(viewButtId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    // Cleared before the dialog opens, so further taps are ignored while the
                    // dialog or a sale is pending.
                    canClick = false;
                    showConfirmationDialog(buttonNumber, count);
                }
            }
        });

    }

    private void showStats(MultiSellService.MultiSellStats stats, int buttonId, int textId, String text) {

        TextView view = mainView.findViewById(textId);
        // With zero cards the button is hidden and the "none" text is shown; otherwise bestCard is
        // read, so a non-zero stat must carry one.
        if (stats.howManyCards == 0) {
            mainView.findViewById(buttonId).setVisibility(View.GONE);
            view.setText(text);
        } else {
            Card bestPlayer = stats.bestCard.card;
            view.setText(
                    mainActivity.getString(R.string.sell_info,
                            stats.howManyCards,
                            ActivityUtils.formatPrice(stats.howManySc),
                            bestPlayer.getShortName(cardService.hasTrueName(bestPlayer.playerId)),
                            bestPlayer.overall));
        }

    }

    private void showConfirmationDialog(final int buttonNumber, final int count) {

        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.confirmation)
                .setMessage(getString(R.string.do_you_really_want_to_sell, (count)))
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startAsyncTask(buttonNumber, count);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        canClick = true;
                    }
                }).show();

    }

    private void startAsyncTask(final int buttonNumber, final int count) {
        // The overlay makes the main frame unclickable; canClick stays false until
        // hideProgressFrame runs.
        showProgressFrame();

        sellCardTask = new SellCardTask();
        sellCardTask.execute(buttonNumber, count);
    }

    @Override
    public void onStop() {

        // Raising cancelTask stops the callback from selling more cards, and cancel(false) does
        // not interrupt the thread. Android then calls onCancelled instead of onPostExecute, which
        // routes to the same cleanup.
        if (sellCardTask != null) {
            cancelTask = true;
            sellCardTask.cancel(false);
        }

        super.onStop();
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    private class SellCardTask extends AsyncTask<Integer, Integer, Void> {

        /**
         * Last percentage for which the coin menu item was refreshed, so it updates only when the
         * whole-percent value changes.
         */
        int prevProgres = 0;

        @Override
        protected Void doInBackground(Integer[] integers) {

            final int buttonNumber = integers[0];
            final int count = integers[1];

            // The callback runs on the background thread, one call per card. Coins are added and
            // the card is removed there; only progress goes to the UI thread.
            multiSellService.removeCards(buttonNumber, new MultiSellService.MultiSellCallBack() {
                int soldCount = 0;
                @Override
                public boolean sellCard(InventoryCard inventoryCard) {

                    if (cancelTask) {
                        return true;
                    } else {

                        mainActivity.addCoins(cardService.getCardPrice(inventoryCard.card));
                        cardService.removeFromInventory(inventoryCard);
                        soldCount++;

                        // Example: count 250 and soldCount 3 give 0.012, which truncates to
                        // progress 1.
                        float percentage = ((float) soldCount / (float) count);
                        int progress = (int) (percentage * 100);
                        publishProgress(progress, soldCount, count);
                        return false;
                    }
                }

            });

            return null;

        }

        protected void onProgressUpdate(Integer... progress) {
            int newProgress = progress[0];
            int soldCount = progress[1];
            int count = progress[2];
            // Progress takes at most 101 values (0 to 100), so the coin menu item is refreshed at
            // most that often, however many cards are sold.
            if (newProgress != prevProgres) {
                mainActivity.updateCoinsMenuItem();
                prevProgres = newProgress;
            }
            View grayView = mainView.findViewById(R.id.my_progress_view_background);
            View greenView = mainView.findViewById(R.id.my_progress_view);

            if (grayView != null && greenView != null) {
                int maxWidthOfMyProgressView = grayView.getWidth();
                // Example: a gray bar 400 px wide at progress 25 gives a green width of 100 px.
                int newWidth = (maxWidthOfMyProgressView * progress[0]) / 100;
                greenView.getLayoutParams().width = newWidth;
                greenView.setLayoutParams(greenView.getLayoutParams());

                ((TextView) mainView.findViewById(R.id.progress_card_counter)).setText(soldCount + "/" + count);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Cleared first so the cancel button no longer raises the flag. initViews then reloads
            // the stats, because the inventory has changed.
            sellCardTask = null;
            hideProgressFrame();
            initViews();
        }

        @Override
        protected void onCancelled(Void result) {
            // A cancelled task gets the same cleanup as a finished one, so the screen is never
            // left behind the progress frame.
            onPostExecute(result);
        }

    }
}
