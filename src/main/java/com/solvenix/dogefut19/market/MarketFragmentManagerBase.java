/*
 * Runs a buy dialog for the item given to setCard. When the player taps check price, it asks the
 * market endpoint for the best offer and turns it into a buy button priced by the subclass. On a
 * successful purchase it deducts coins and hands the item to the subclass's inventory hook. Async
 * replies are matched against the current item by reference, and the show methods switch the
 * dialog between check-price, progress, info-text and buy states.
 */
package com.solvenix.dogefut19.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.market.myApi.model.BuyItemResult;

public abstract class MarketFragmentManagerBase<T> {
    protected TextView infoView;
    protected MainActivity mainActivity;
    private LayoutInflater inflater;
    /**
     * Non-null while a dialog is showing; set by registerDialog and cleared by its dismiss
     * listener, which keeps a second dialog from opening.
     */
    protected AlertDialog currentDialog;
    protected Fragment fragment;
    /**
     * Item most recently given to setCard; price and buy replies compare against it or read it
     * when they arrive.
     */
    protected T card;
    protected MarketEndPointDao marketEndPointDao;

    protected View progressView;
    protected Button checkPriceButton;
    protected Button buyButton;
    protected ViewGroup marketCardView;


    /**
     * Lets the caller react after a purchase succeeds; it is not called when the buy fails or a
     * better offer is reported.
     */
    public interface OnBuyCallback {
        void onBuy();
    }

    public MarketFragmentManagerBase(MarketEndPointDao marketEndPointDao, MainActivity mainActivity, Fragment fragment, LayoutInflater inflater) {
        this.mainActivity = mainActivity;
        this.inflater = inflater;
        this.fragment = fragment;
        this.marketEndPointDao = marketEndPointDao;
    }

    /**
     * Does nothing while a dialog is already open. The new dialog starts with only the item view
     * and either the check-price button or the untradable notice visible.
     */
    public void createMarketDialogItem(final OnBuyCallback onBuyCallback) {
        if (currentDialog != null) {
            return;
        }
        // The item is captured now, so the check-price button asks about the item this dialog
        // shows even if setCard is called again later.
        final T cardToShow  = card;
        View newView = inflater.inflate(R.layout.market_card_dialog, null);
        infoView = newView.findViewById(R.id.no_offer_text);
        infoView.setVisibility(View.GONE);
        progressView = newView.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);
        checkPriceButton = newView.findViewById(R.id.check_price_button);
        // INVISIBLE rather than GONE keeps the button's layout space until showCheckPriceButton or
        // showInfoText sets its state below.
        checkPriceButton.setVisibility(View.INVISIBLE);
        buyButton = (Button) newView.findViewById(R.id.buy_button);
        buyButton.setVisibility(View.GONE);
        checkPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardToShow != null) {
                    showProgress();
                    retrieveBestPrice(cardToShow, onBuyCallback);
                }
            }
        });

        marketCardView = newView.findViewById(R.id.market_card);

        View closeButton = newView.findViewById(R.id.close_button);
        int width = (int) mainActivity.getResources().getDimension(R.dimen.market_card_width);
        int height = (int) mainActivity.getResources().getDimension(R.dimen.market_card_height);
        fillViewWithImage(marketCardView, width, height);

        if (isTradable(card)) {
            showCheckPriceButton();
        } else {
            showInfoText(R.string.card_is_untradeable);
        }
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scoreDialog.setView(newView);
        // A transparent window background means only the inflated layout's own drawing is seen
        // around the content.
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });
        // Records the dialog as current and attaches the listener that clears it on any dismissal,
        // whether by the close button or otherwise.
        registerDialog(scoreDialog);
        scoreDialog.show();
    }

    private void retrieveBestPrice(final T requestCard, final OnBuyCallback onBuyCallback) {
        Log.i("smok", "Check price");
        marketEndPointDao.getBestPrice(getId(requestCard), new MarketEndPointDao.OnPostBestPriceExecuteListener() {
            @Override
            public void onPostExecute(Integer bestPrice) {
                // Reference comparison: if setCard picked a different item while the request was
                // pending, the reply is dropped and a cancel toast shows instead.
                if (requestCard == card) {
                    // A null price means the request failed, and the check-price button comes
                    // back; zero means no offers; any other value, say 500, becomes the buy price
                    // through getPrice.
                    if (bestPrice == null) {
                        showRequestError();
                    } else if (bestPrice == 0) {
                        showInfoText(R.string.no_offers);
                    } else {
                        int buyFor = getPrice(bestPrice, requestCard);
                        setOnBuyClickListener(buyFor, onBuyCallback);
                    }
                } else {
                    Toast.makeText(mainActivity, R.string.request_canceled, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Replaces any earlier buy listener, so after a better-offer reply the button charges the new
     * price, then switches the dialog to the buy state labelled with that price.
     */
    private void setOnBuyClickListener(final Integer price, final OnBuyCallback onBuyCallback) {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("smok", "Buy card");
                long stateCoins = mainActivity.getStateService().getCoins();
                // The boxed price is unboxed and widened for the comparison; with 300 coins and a
                // price of 500, the toast shows and no request is sent.
                if (price > stateCoins) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    Log.i("smok", "Start buying");
                    marketEndPointDao.buyCard(price, getId(card), new MarketEndPointDao.OnPostBuyExecuteListener() {
                        // Captures the item at click time; the reply uses it for pricing and
                        // inventory regardless of later setCard calls.
                        T cardToBuy = card;

                        @Override
                        public void onPostExecute(BuyItemResult result) {
                            if (result == null) {
                                Log.i("smok", "Result null");
                                showRequestError();
                            } else {
                                Log.i("smok", "Result " + result.getResult());
                                // 0: bought, 1: a better offer is available, otherwise the offer is gone
                                int resultCode = result.getResult();
                                switch (resultCode) {
                                    case 0:
                                        // The charge is getPrice applied to the server's
                                        // transaction price, so it is never below that price;
                                        // coins drop by adding the negative amount, and the menu
                                        // item is refreshed afterwards.
                                        int buyFor = getPrice(result.getTransactionPrice(), cardToBuy);
                                        mainActivity.getStateService().addCoins(-buyFor);


                                        mainActivity.updateCoinsMenuItem();

                                        addToInventory(cardToBuy);

                                        Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_bought_card, ActivityUtils.formatPrice(buyFor)), Toast.LENGTH_SHORT).show();
                                        showInfoText(R.string.you_have_new_card);
                                        if (onBuyCallback != null) {
                                            onBuyCallback.onBuy();
                                        }
                                        break;
                                    case 1:
                                        // Re-arms the buy button at the new offer, so a second tap
                                        // tries again at that price.
                                        setOnBuyClickListener(getPrice(result.getBestPrice(), cardToBuy), onBuyCallback);
                                        Toast.makeText(mainActivity, mainActivity.getString(R.string.card_sold_to_someone_else_best_price, result.getBestPrice()), Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        // The offer is gone, so the dialog shows the no-offers
                                        // text with neither the check-price nor the buy button
                                        // visible.
                                        Toast.makeText(mainActivity, R.string.card_was_sold_to_someone_else, Toast.LENGTH_SHORT).show();
                                        showInfoText(R.string.no_offers);
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
        showBuyButton(mainActivity.getString(R.string.buy_for, ActivityUtils.formatPrice(price)));
    }

    protected abstract int getPrice(int bestPrice, T card);

    protected abstract int getId(T card);

    protected abstract void addToInventory(T cardToBuy);

    protected abstract void fillViewWithImage(ViewGroup marketCardView, int width, int height);


    /**
     * Each show method sets all four views, so only one state is visible at a time; the buy state
     * hides the check-price button with GONE.
     */
    protected void showBuyButton(String buyText) {
        checkPriceButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setText(buyText);
    }

    protected void showInfoText(int textRes) {
        checkPriceButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
        infoView.setText(textRes);
        buyButton.setVisibility(View.GONE);

    }


    /**
     * Shows a toast, then returns to the check-price state so the player can retry.
     */
    protected void showRequestError() {
        showRequestError(mainActivity);
        showCheckPriceButton();
    }

    /**
     * Static so callers without a manager instance can show the same market error toast.
     */
    public static void showRequestError(Activity activity) {
        Toast.makeText(activity, R.string.problem_with_market_request, Toast.LENGTH_SHORT).show();
    }

    protected void showProgress() {
        checkPriceButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
    }

    protected void showCheckPriceButton() {
        checkPriceButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
    }

    protected abstract boolean isTradable(T card);

    /**
     * The dismiss listener nulls currentDialog, which is what lets createMarketDialogItem open the
     * next dialog.
     */
    protected void registerDialog(AlertDialog dialog) {
        currentDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                currentDialog = null;
            }
        });
    }


    public void setCard(T card) {
        this.card = card;
    }

    /**
     * Dismissing fires the listener from registerDialog, which clears currentDialog; it does
     * nothing when no dialog is open.
     */
    public void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
}
