/*
 * Builds a scaled grid of card tiles inside a container view and opens a detail dialog for any
 * tile, from which the owner can quick-sell, list on or withdraw from the online market, mark a
 * favorite, change position, or guess a hidden true name. The constructor fixes the scaling
 * through initBounds. fillCardsGrid then creates one tile per CardInfo in row-major order and
 * records its views in cardViewList, so the index-based methods can reach them. Dialog buttons
 * chain into the price dialog and market calls, whose callbacks update CardService and tell the
 * owning fragment, chosen by its type, to refresh.
 */
package com.solvenix.dogefut19.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.adapter.ItemsAdapter;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.dogefut19.market.MarketFragmentManagerBase;
import com.solvenix.dogefut19.scratches.ScratchesFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.BoundsResizer;
import com.solvenix.dogefut19.view.ViewBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds one grid's geometry and tile views; every tile coordinate is expressed in a fixed 200 by
 * 180 design space and converted to pixels through the chosen BoundsResizer's fit ratio.
 */
public class CardGridFiller {
    /**
     * Owner of the grid; after sales, favorites, renames and market results the code checks its
     * concrete type with instanceof to decide which refresh or removal method to call, and does
     * nothing for other types.
     */
    private Fragment fragment;
    private ViewGroup container;
    /**
     * Filled by casting the Activity passed to the constructor, so any Activity that is not a
     * MainActivity fails with ClassCastException at construction.
     */
    private MainActivity mainActivity;
    private ActivityUtils activityUtils;
    private PackViewFactory viewFactory;

    /**
     * Callback for the optional custom action button in showCardInDialog; it receives the
     * still-open card dialog, and the filler then swaps the buttons for a progress bar without
     * dismissing the dialog itself.
     */
    public static interface OnDialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Chosen in initBounds; its fit ratio scales all tile geometry and its left and top margins
     * offset the scaled grid inside the container.
     */
    private BoundsResizer boundsResizer;

    private CardService cardService;
    /**
     * May be swapped with columns by initBounds, so after construction rows and columns describe
     * the layout actually drawn, not necessarily the constructor arguments.
     */
    private int rows;
    private int columns;
    private int marginX;
    private int marginY;

    /**
     * Design size of one tile in unscaled units; every coordinate handed to createScaledBounds for
     * a tile lies in this space before the fit ratio is applied.
     */
    private int CARD_WIDTH = 200;
    private int CARD_HEIGHT = 180;
    /**
     * One holder per drawn tile; after a full fill into an empty list the positions match the
     * CardInfo indexes, which removeCard, setPlayerNameAtPosition and showHideFavorite rely on.
     */
    private List<CardViewHolder> cardViewList = new ArrayList<>();
    /**
     * Once switched on through setNotSellableMode it can't be cleared; isSellable then returns
     * false for every entry, hiding quick sell, market buttons, the favorite star and the name
     * guess.
     */
    private boolean notSellableMode = false;
    /**
     * When true, the change-position button is never added to its row in the card dialog.
     */
    private boolean doNotChangePosition = false;

    public CardGridFiller(CardService cardService, int rows, int columns, int marginX, int marginY, ViewGroup container, Fragment fragment, Activity activity) {
        this.rows = rows;
        this.cardService = cardService;
        this.columns = columns;
        this.marginX = marginX;
        this.marginY = marginY;
        this.container = container;
        this.fragment = fragment;

        mainActivity = (MainActivity) activity;
        activityUtils = new ActivityUtils(mainActivity);
        viewFactory =  new PackViewFactory(mainActivity);

        // Container size is read once here; before the container has been laid out Android reports
        // zero width and height, so callers that build early must call initBounds again with real
        // sizes, as showInView does.
        initBounds(rows, columns, marginX, marginY, container.getWidth(), container.getHeight());
    }

    public void setNotSellableMode() {
        notSellableMode = true;
    }

    public void setDoNotChangePosition(boolean doNotChangePosition) {
        this.doNotChangePosition = doNotChangePosition;
    }

    /**
     * Scores two candidate layouts: the vertical resizer measures the grid transposed, the
     * horizontal one as given. With rows 2, columns 3 and margins 10, the vertical box is
     * 200*2+10*3 = 430 by 180*3+10*4 = 580, the horizontal box 200*3+10*4 = 640 by 180*2+10*3 =
     * 390, each compared against the container.
     */
    private void initBounds(int rows, int columns, int marginX, int marginY, int containerWidth, int containerHeight) {
        BoundsResizer boundsResizerVertical = new BoundsResizer(CARD_WIDTH * rows + marginX * (rows + 1),
                CARD_HEIGHT * columns + marginY * (columns + 1), containerWidth, containerHeight);

        BoundsResizer boundsResizerHorizontal = new BoundsResizer(CARD_WIDTH * columns + marginX * (columns + 1),
                CARD_HEIGHT * rows + marginY * (rows + 1), containerWidth, containerHeight);

        // Each orientation is scored by the larger of its left and top margins, so the comparison
        // favors the layout whose worst leftover gap is smaller.
        int verticalRatio = Math.max(boundsResizerVertical.getLeftMargin(), boundsResizerVertical.getTopMargin());
        int horizontalRatio = Math.max(boundsResizerHorizontal.getLeftMargin(), boundsResizerHorizontal.getTopMargin());

        // Swap rows and columns when that layout leaves smaller margins
        if(verticalRatio < horizontalRatio) {
            // fillCardsGrid loops over this.rows and this.columns, so after the swap tiles are
            // placed in the transposed shape while the index still advances row-major across the
            // new column count.
            this.rows = columns;
            this.columns = rows;
            boundsResizer = boundsResizerVertical;
        } else {
            boundsResizer = boundsResizerHorizontal;
        }

    }

    /**
     * Dialogs are built with the container's context, while color lookups in getView go through
     * the activity's resources.
     */
    private Context getContext() {
        return this.container.getContext();
    }
    private Resources getResources() {
        return this.mainActivity.getResources();
    }

    /**
     * Passing null for onlyPosition makes the full overload draw every slot the list covers.
     */
    public void fillCardsGrid(List<CardInfo> cardInfoList, boolean markAsNew, boolean clickOpenScoreDialog) {
        fillCardsGrid(cardInfoList, markAsNew, clickOpenScoreDialog, null);
    }

    /**
     * Walks the grid row by row, builds a RelativeLayout tile for each CardInfo, fills it
     * according to the entry's kind, records a CardViewHolder and attaches the tile to the
     * container. With onlyPosition set, only that slot is rebuilt and its holder replaced in
     * place.
     */
    public void fillCardsGrid(List<CardInfo> cardInfoList, boolean markAsNew, boolean clickOpenScoreDialog, final Integer onlyPosition) {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Row-major index: with 4 columns, row 1 and column 2 give 4*1+2 = 6, the seventh
                // CardInfo.
                final int index = columns * i + j;
                // Returns at the first index past the end of the list, so a short list leaves the
                // trailing slots empty and an empty list draws nothing.
                if(cardInfoList.size() <= index) {
                    return;
                }
                // The Integer is unboxed for the comparison; a null onlyPosition matches every
                // index.
                if (onlyPosition == null || onlyPosition == index) {
                    CardInfo cardInfo = cardInfoList.get(index);
                    Card card = cardInfo.card;
                    Club club = cardInfo.club;


                    // Unscaled tile origin: with marginX 10 and column 2, x = 10 + (10+200)*2 =
                    // 430; with marginY 10 and row 1, y = 10 + (10+180)*1 = 200. These are scaled
                    // before use.
                    ViewBounds containerRelativeBounds = createScaledBounds(marginX + (marginX + CARD_WIDTH) * j, marginY + (marginY + CARD_HEIGHT) * i, CARD_WIDTH, CARD_HEIGHT);
                    // The resizer's margins are added after scaling, so they act as pixel offsets
                    // that position the whole grid inside the container.
                    containerRelativeBounds.x += boundsResizer.getLeftMargin();
                    containerRelativeBounds.y += boundsResizer.getTopMargin();
                    final RelativeLayout cardView = viewFactory.newRelativeLayoutForCard(containerRelativeBounds);

                    // The background picture fills the whole tile from its top-left corner;
                    // overlays added afterwards are drawn above it.
                    ViewBounds viewRelativeBoundsForCardPicture = createScaledBounds(0, 0, CARD_WIDTH, CARD_HEIGHT);
                    ImageView cardImageView = viewFactory.newImageView(cardInfo.getCardResourceId(), viewRelativeBoundsForCardPicture);

                    cardView.addView(cardImageView);

                    if(cardInfo.isCard()) {

                        // An owned card shows its changed position from the inventory record; a
                        // card without an inventory record shows the card's base position.
                        String positionToShow = cardInfo.inventoryCard != null ? cardInfo.inventoryCard.getChangedPosition() : card.position;
                        // Position, club and overall texts share a left column in the design
                        // space: position at y 61, club at y 120 and overall at y 23 with a taller
                        // 56 box.
                        cardView.addView(viewFactory.newCardTextViewOverallAndPosition(
                                createScaledBounds(21, 61, 47, 32),
                                positionToShow, card.cardType));

                        cardView.addView(viewFactory.newCardTextViewOverallAndPosition(
                                createScaledBounds(21, 41 + 79, 47, 32),
                                cardService.getClubForCard(card.clubId), card.cardType));
                        cardView.addView(viewFactory.newCardTextViewOverallAndPosition(
                                createScaledBounds(21, 23, 47, 56),
                                String.valueOf(card.overall), card.cardType));

                        // Player picture occupies a 110 by 110 square to the right of the text
                        // column.
                        cardView.addView(viewFactory.newImageView(activityUtils.getPngPlayerImageFromAsset(card.id, card.playerId, card.cardType), createScaledBounds(70, 42, 110, 110)));

                    } else if(cardInfo.isClub()) {

                        // A club entry shows only its badge in the card area instead of the text
                        // column and player picture.
                        ViewBounds containerRelativeBoundsBadge = createScaledBounds(55, 20, 130, 130);

                        ImageView badge =  viewFactory.newImageView(activityUtils.getPngBadge(club.id), containerRelativeBoundsBadge);

                        cardView.addView(badge);

                    } else if(!cardInfo.isPlayerPick()) {
                        // Remaining entries, other than player picks, are position-change cards
                        // and show one "from - to" line; a player pick keeps just its background
                        // image.
                        ViewBounds containerRelativeBoundsText = createScaledBounds(0, 110, 200, 36);

                        String positionText = cardInfo.positionChangeCard.positionFrom + " - " + cardInfo.positionChangeCard.positionTo;

                        TextView positionTextView = viewFactory.newCardTextView(
                                containerRelativeBoundsText, positionText, CardType.RARE_GOLD);

                        cardView.addView(positionTextView);
                    }



                    final CardViewHolder cardViewHolder = new CardViewHolder();

                    if(cardInfo.isCard() || cardInfo.isClub()) {


                        // Flag choice: a card uses its own nation, a club uses the nation of its
                        // league, looked up through the league DAO.
                        cardView.addView(viewFactory.newImageView(activityUtils.getPngFlagNationId(cardInfo.isCard() ? card.nationId : club.getLeagueNationId(mainActivity.getAppManager().getLeagueDao())), createScaledBounds(26, 82, 40, 40)));

                        CardType cardType;
                        if(cardInfo.isCard()) {
                            cardType = card.cardType;
                        } else {
                            // The club's own card type drives the name text styling, matching how
                            // a player card uses its card type.
                            cardType = club.getCardType();
                        }

                        // The short name uses the true name only when cardService reports it
                        // unlocked for that player.
                        TextView playerNameTextView = viewFactory.newCardTextView(createScaledBounds(0, 152, 200, 36),
                                cardInfo.isCard()? card.getShortName(cardService.hasTrueName(card.playerId)) : club.shortName,
                                cardType);

                        cardView.addView(playerNameTextView);
                        // playerNameView stays null for position-change and player-pick tiles, so
                        // setPlayerNameAtPosition only works for card and club slots.
                        cardViewHolder.playerNameView = playerNameTextView;
                    }

                    // The "new" badge appears only when the caller asks for it and the entry
                    // itself is flagged new.
                    if(markAsNew) {
                        if(cardInfo.isNew) {
                            cardView.addView(viewFactory.newTextViewForNewItem(createScaledBounds(134, 10, 40, 40)));
                        }
                    }

                    // The star is created for every tile so showHideFavorite can toggle it later;
                    // it starts hidden unless an inventory card is marked favorite.
                    final ImageView favoriteView = viewFactory.newImageView(R.drawable.star_on2, createScaledBounds(150, 100, 40, 40));
                    cardView.addView(favoriteView);

                    if(cardInfo.inventoryCard == null || !cardInfo.inventoryCard.favorite) {
                        favoriteView.setVisibility(View.GONE);
                    }

                    // Without clickOpenScoreDialog the tile has no click handler at all, as in
                    // showInView.
                    if (clickOpenScoreDialog) {

                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A player pick removes its own tile from the container and asks
                                // NewCollectionFragment to open the pack for that index; every
                                // other kind opens the detail dialog.
                                if(cardInfo.isPlayerPick()) {
                                    container.removeView(cardView);
                                    CardGridFiller.this.showPlayerPick(index);
                                } else {
                                    showCardInDialog(cardInfo);
                                }
                            }
                        });
                    }

                    cardViewHolder.container = cardView;
                    cardViewHolder.favoriteView = favoriteView;

                    // Rebuilding one slot replaces its holder so index lookups keep pointing at
                    // the visible tile; a full fill appends, which keeps positions aligned only
                    // when the list started empty.
                    if(onlyPosition != null && onlyPosition == index) {
                        cardViewList.set(index, cardViewHolder);
                    } else {
                        cardViewList.add(cardViewHolder);
                    }

                    // The tile joins the container last, after all its children are in place.
                    container.addView(cardView);
                }

            }
        }
    }

    /**
     * Only NewCollectionFragment can open a player pack; for any other fragment the removed tile
     * is not replaced.
     */
    private void showPlayerPick(int index) {
        if(fragment instanceof NewCollectionFragment) {
            NewCollectionFragment collectionFragment = ((NewCollectionFragment) fragment);
            collectionFragment.showPlayerPack(index);
        }
    }



    /**
     * Rounds to the nearest pixel: with a fit ratio of 0.5, scale(75) returns round(37.5) = 38.
     */
    public int scale(int number) {
        return Math.round(number * boundsResizer.getFitRatio());
    }

    /**
     * All tile geometry goes through this one helper, so every element in a tile is scaled by the
     * same fit ratio.
     */
    private ViewBounds createScaledBounds(int x, int y, int w, int h) {
        ViewBounds viewBounds = new ViewBounds(x, y, w, h);
        return viewBounds.scale(boundsResizer.getFitRatio());
    }

    /**
     * Builds the listing dialog: eight digit wheels, a header describing the item, a minimum equal
     * to the quick-sell price and a maximum that depends on the item, then validates the chosen
     * price before calling the market.
     */
    private void showPriceDialog(final CardInfo cardInfo) {

        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        final ViewGroup priceDialogView = (ViewGroup)inflater.inflate(R.layout.choose_price_dialog, null);

        // Pickers numberPicker1 to numberPicker8 each hold one decimal digit 0 to 9 and wrap
        // around.
        for(int i=1; i< 9; i++) {
            int id = getNumberPickerResourceId(priceDialogView, i);
            NumberPicker numberPicker = (NumberPicker) priceDialogView.findViewById(id);
            numberPicker.setMaxValue(9);
            numberPicker.setMinValue(0);
            numberPicker.setWrapSelectorWheel(true);
        }

        // Cards get their header from CardAdapter and clubs from ItemsAdapter; other items show
        // the dialog without a header.
        if(cardInfo.card != null) {
            CardAdapter.initCardViews(priceDialogView, activityUtils, cardInfo.card, cardInfo.isFavoirte(), cardInfo.isOnSale(),
                    cardService.hasTrueName(cardInfo.card.playerId), 0, cardInfo.getPosition(), cardService.getClubDao());
        } else if(cardInfo.isClub()) {
            ItemsAdapter.initClubViews(priceDialogView, activityUtils, cardInfo.club, mainActivity.getAppManager().getLeagueDao());
        }

        final Dialog priceDialog = new Dialog(getContext());
        priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        priceDialog.setContentView(priceDialogView);
        // The quick-sell price is both the displayed minimum and the lower bound checked on OK.
        int quickSellPrice = getQuickSellPrice(cardInfo);

        TextView minimumPriceTextView = (TextView) priceDialogView.findViewById(R.id.minimum_price_text_view);
        minimumPriceTextView.setText(mainActivity.getString(R.string.minimum_price, ActivityUtils.formatPrice(quickSellPrice)));

        // Upper bound: a non-card item allows 200 times its price, so a price of 500 allows
        // 100,000. A card is capped by overall: below 65 is 99,999, below 75 is 999,999, below 90
        // is 9,999,999, and 90 or more is 99,999,999.
        final int maxPrice;
        if (cardInfo.card == null) {
            maxPrice = cardInfo.getPrice(cardService.getPriceDao())*200;
        } else {
            if (cardInfo.card.overall < 65){
                maxPrice = 99999;
            } else if (cardInfo.card.overall < 75){
                maxPrice = 999999;
            } else if (cardInfo.card.overall < 90){
                maxPrice = 9999999;
            } else {
                maxPrice = 99999999;
            }
        }

        TextView maximumPriceTextView = (TextView) priceDialogView.findViewById(R.id.maximum_price_text_view);
        maximumPriceTextView.setText(mainActivity.getString(R.string.maximum_price, ActivityUtils.formatPrice(maxPrice)));


        final Button cancelButton = priceDialogView.findViewById(R.id.cancel_button);
        final Button okButton = priceDialogView.findViewById(R.id.ok_button);
        final ProgressBar progressBar = priceDialogView.findViewById(R.id.market_progress);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            // Guards against double taps sending two listing requests; it is cleared again only
            // when validation fails, so the user can correct the price.
            boolean clicked = false;
            @Override
            public void onClick(View view) {
                if(clicked) {
                    return;
                } else {
                    clicked = true;
                }

                // Digit assembly: picker i adds its value times 10^(i-1), so numberPicker1 is the
                // ones digit. Values 5, 0 and 2 on pickers 1 to 3 give 5 + 0*10 + 2*100 = 205.
                // Eight digits top out at 99,999,999, which fits in an int.
                int priceValue = 0;
                int exponent = 1;

                for(int i=1; i< 9; i++) {
                    int id = getNumberPickerResourceId(priceDialogView, i);
                    NumberPicker numberPicker = (NumberPicker) priceDialogView.findViewById(id);

                    int pickerValue = numberPicker.getValue();
                    priceValue += pickerValue * exponent;
                    exponent = exponent*10;
                }

                // Recomputed at click time from the current price data rather than reusing the
                // value shown when the dialog opened.
                int quickSellPrice = getQuickSellPrice(cardInfo);

                // Both error branches leave the dialog open and clear the click guard.
                if(priceValue < quickSellPrice) {

                    ActivityUtils.showSimpleDialog(mainActivity,
                            mainActivity.getString(R.string.error),
                            mainActivity.getString(R.string.price_must_be_greater_then_quick_price,
                                    ActivityUtils.formatPrice(quickSellPrice)));
                    clicked = false;

                } else if(priceValue > maxPrice) {

                    ActivityUtils.showSimpleDialog(mainActivity,
                            mainActivity.getString(R.string.error),
                            mainActivity.getString(R.string.price_is_too_high));
                    clicked = false;
                } else {
                    // A valid price hides both buttons and shows the progress bar; the dialog
                    // stays open until the market callback dismisses it.
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    // An entry without a card is listed through the club path, which uses the club
                    // id and inventory item id.
                    if (cardInfo.card != null) {
                        putOnSale(cardInfo, priceValue, priceDialog);
                    } else {
                        putOnSaleClub(cardInfo, priceValue, priceDialog);
                    }
                }
            }
        });

        priceDialog.show();
    }

    /**
     * Returns 0 for entries that are neither cards nor clubs, so any price at or above zero passes
     * the minimum check for them.
     */
    private int getQuickSellPrice(CardInfo cardInfo) {
        if(cardInfo.card != null) {
            return mainActivity.getAppManager().getPriceDao().getCardPrice(cardInfo.card);
        } else if(cardInfo.isClub()) {
            return Club.getClubPrice(cardInfo.club);
        } else {
            return 0;
        }
    }

    /**
     * Lists a club: the request carries the club id, the price and the inventory item id converted
     * to a string.
     */
    private void putOnSaleClub(final CardInfo cardInfo, int price, final Dialog priceDialog) {
        MarketEndPointDao marketDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        Log.i("smok", "Put on sale");

        marketDao.putOnSale(cardInfo.club.id, price, String.valueOf(cardInfo.inventoryItem.inventoryItemId), new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer results) {
                // The price dialog closes before the result is inspected, so it goes away on
                // success, error and null alike.
                priceDialog.dismiss();

                if(results == null) {
                    Log.i("smok", "Result null");

                    MarketFragmentManagerBase.showRequestError(mainActivity);
                } else {
                    Log.i("smok", "Result " + results);

                    // Result codes: 0 means listed, so the item is marked on sale and the owning
                    // grid refreshed; 1 means already listed, so the local flag is still set to
                    // match; any other value shows the too-many-listings message and changes
                    // nothing locally.
                    switch (results) {
                        case 0: // card added

                            mainActivity.getAppManager().getCardService().updateItemOnSale(cardInfo.inventoryItem, true);

                            if(fragment instanceof MyCardsFragment) {
                                ((MyCardsFragment) fragment).notifyGrid();
                            } else if(fragment instanceof MyItemsFragment) {
                                ((MyItemsFragment) fragment).notifyGrid();
                            }

                            Toast.makeText(mainActivity, R.string.card_has_been_added_to_market, Toast.LENGTH_SHORT).show();
                            break;
                        case 1: // card already on

                            mainActivity.getAppManager().getCardService().updateItemOnSale(cardInfo.inventoryItem, true);
                            Toast.makeText(mainActivity, R.string.error_card_is_already_on_market, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(mainActivity, R.string.too_many_cards_on_market, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    /**
     * Lists a card: the request carries the card id, the price and the inventory card's guid.
     */
    private void putOnSale(final CardInfo cardInfo, int price, final Dialog priceDialog) {
        MarketEndPointDao marketDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        Log.i("smok", "Put on sale");

        marketDao.putOnSale(cardInfo.card.id, price, cardInfo.inventoryCard.guid, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer results) {
                priceDialog.dismiss();

                if(results == null) {
                    Log.i("smok", "Result null");

                    MarketFragmentManagerBase.showRequestError(mainActivity);
                } else {
                    Log.i("smok", "Result " + results);

                    // Same codes as the club path, but only a MyCardsFragment is refreshed after a
                    // successful listing.
                    switch (results) {
                        case 0: // card added

                            mainActivity.getAppManager().getCardService().updateOnSale(cardInfo.inventoryCard, true);

                            if(fragment instanceof MyCardsFragment) {
                                ((MyCardsFragment) fragment).notifyGrid();
                            }

                            Toast.makeText(mainActivity, R.string.card_has_been_added_to_market, Toast.LENGTH_SHORT).show();
                            break;
                        case 1: // card already on

                            mainActivity.getAppManager().getCardService().updateOnSale(cardInfo.inventoryCard, true);
                            Toast.makeText(mainActivity, R.string.error_card_is_already_on_market, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(mainActivity, R.string.too_many_cards_on_market, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    /**
     * Resolves picker ids by name at runtime from the app package; Resources.getIdentifier returns
     * 0 when no id of that name exists.
     */
    private int getNumberPickerResourceId(View v, int i) {
        return v.getResources().getIdentifier("numberPicker"+ i, "id", mainActivity.getPackageName());
    }

    public void showCardInDialog(final CardInfo cardInfo) {
        showCardInDialog(cardInfo, null, null);
    }

    /**
     * Builds the detail dialog entirely in code. Sizes derive from the container width; a button
     * row holds either the custom action or the sell and market buttons; an optional position row
     * follows; star and close icons sit above the enlarged card.
     */
    public void showCardInDialog(final CardInfo cardInfo, String actionName, OnDialogClickListener onDialogClickListener) {
        final Dialog cardDialog = new Dialog(getContext());

        final Card card = cardInfo.card;

        int containerWidth = container.getWidth();
        // Size chain: a 720 px container gives cardWidth 360, cardHeight 540, buttonHeight 90 and
        // dialogWidth 360+180 = 540.
        int cardWidth = containerWidth / 2;
        int cardHeight = (int)(1.5f * cardWidth);

        int buttonHeight = cardHeight/6;

        int dialogWidth = cardWidth + buttonHeight*2;

        ViewBounds cardViewBounds = new ViewBounds(0, 0, cardWidth, cardHeight);
        // The card area is wider and taller than the card itself by 1.5 and 1 button heights; in
        // the 720 px example that is 495 by 630.
        ViewBounds cardDialogBounds = new ViewBounds(0, 0, cardWidth + 3*buttonHeight/2, cardHeight + buttonHeight);
        RelativeLayout cardContainerLayout = viewFactory.newRelativeLayoutForCardContainer(cardDialogBounds);
        // This row, placed at 105/180 of the card height (315 in the example), is used only by
        // getView as the row of name-letter slots.
        LinearLayout rareItemsLayout = viewFactory.newLinearLayout(new ViewBounds(0, cardHeight*105/180, cardWidth + 3*buttonHeight/2, buttonHeight), LinearLayout.HORIZONTAL);
        rareItemsLayout.setGravity(Gravity.CENTER);

        final RelativeLayout cardLayout = viewFactory.newRelativeLayoutForCardContainer(cardViewBounds);

        int sellButtonMargin = dialogWidth / 20;
        // Two buttons plus the spacer fill the row exactly: with dialogWidth 540 the margin is 27,
        // each button 243 wide and the spacer 54, so 243+54+243 = 540.
        int sellButtonWidth = dialogWidth  /2 - sellButtonMargin;

        ViewBounds containerRelativeBounds = new ViewBounds(0, 0, sellButtonWidth, buttonHeight);
        ViewBounds containerRelativeBoundsFav = new ViewBounds(0, 0, buttonHeight, buttonHeight);
        final Button sellButton = viewFactory.newSellButton(containerRelativeBounds, "Sell (" + ActivityUtils.formatPrice(cardInfo.getPrice(cardService.getPriceDao())) + " SC)");
        final Button putOnMarketButton = viewFactory.newSellButton(containerRelativeBounds, mainActivity.getString(R.string.put_on_market));
        final Button removeFromMarketButton = viewFactory.newSellButton(containerRelativeBounds, mainActivity.getString(R.string.remove_from_market));
        final Button changePositionButton = viewFactory.newSellButton(containerRelativeBounds, mainActivity.getString(R.string.change_position));

        // The button row is given a negative top offset of a third of a button height (-30 in the
        // example) relative to the card area above it.
        ViewBounds rareButtonsLayoutBounds = new ViewBounds(0, -buttonHeight/3, dialogWidth, buttonHeight);
        LinearLayout rareItemsButtonLayout = viewFactory.newLinearLayout(rareButtonsLayoutBounds, LinearLayout.HORIZONTAL);
        rareItemsButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Thin spacer row, one sixth of a button height, used only between the button row and the
        // position row.
        ViewBounds rareButtonsMarginBounds = new ViewBounds(0, 0, dialogWidth, buttonHeight/6);
        LinearLayout rareItemsMarginLayout = viewFactory.newLinearLayout(rareButtonsMarginBounds, LinearLayout.HORIZONTAL);

        ViewBounds rareButtonsPositionBounds = new ViewBounds(0, 0, dialogWidth, buttonHeight);
        LinearLayout rareItemsPositionLayout = viewFactory.newLinearLayout(rareButtonsPositionBounds, LinearLayout.HORIZONTAL);
        rareItemsPositionLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Market buttons are offered only when the dialog was opened from the player's own cards
        // or items.
        boolean isMyCollection = fragment instanceof MyCardsFragment || fragment instanceof MyItemsFragment;

        // Listing and withdrawing are mutually exclusive because one requires the entry to be off
        // sale and the other on sale; quick sell also requires off sale, so it never appears
        // together with the remove button.
        final boolean showQuickSell = ((cardInfo.isInventoryCard() || cardInfo.isInventoryItem()) && isSellable(cardInfo) && !cardInfo.isOnSale());
        final boolean showPutOnMarket = isMyCollection && ((cardInfo.isInventoryCard() || cardInfo.isInventoryItem()) && isSellable(cardInfo) && !cardInfo.isOnSale() && cardInfo.isTradable());
        final boolean showRemoveFromMarket = (isMyCollection && (cardInfo.isInventoryCard() || cardInfo.isInventoryItem()) && isSellable(cardInfo) && cardInfo.isOnSale());

        ViewBounds sellButtonSpaceBounds = new ViewBounds(0, 0, sellButtonMargin*2, buttonHeight);
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        final RelativeLayout sellButtonSpace = viewFactory.newRelativeLayout(sellButtonSpaceBounds);
        // The progress bar is the row's first child and stays hidden until a custom action or a
        // withdrawal starts.
        ProgressBar progressBar = (ProgressBar) inflater.inflate(R.layout.progress_bar, null);
        rareItemsButtonLayout.addView(progressBar);
        progressBar.setVisibility(View.GONE);

        // The button goes into its own row, and that row is attached to the dialog later only when
        // showPositionButton holds.
        if(!doNotChangePosition) {
            rareItemsPositionLayout.addView(changePositionButton);
        }

        final boolean showPositionButton = cardInfo.isCard() && cardInfo.inventoryCard != null;

        // A custom action replaces the sell and market buttons entirely; those buttons are created
        // but never added in this branch.
        if(actionName != null) {
            ViewBounds actionSellButtonBoundsphas = new ViewBounds(0, 0, dialogWidth, buttonHeight);
            final Button customButton = viewFactory.newCustomButton(actionSellButtonBoundsphas, actionName);

            rareItemsButtonLayout.addView(customButton);

            final OnDialogClickListener finalSimpleDialogClickListener = onDialogClickListener;
            customButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs first with the open dialog; the controls are hidden
                    // afterwards and nothing here dismisses the dialog.
                    finalSimpleDialogClickListener.onClick(cardDialog);

                    progressBar.setVisibility(View.VISIBLE);
                    customButton.setVisibility(View.GONE);
                    sellButton.setVisibility(View.GONE);
                    putOnMarketButton.setVisibility(View.GONE);
                    removeFromMarketButton.setVisibility(View.GONE);
                    sellButtonSpace.setVisibility(View.GONE);
                }
            });
        } else {
            // The sell button is always added so the favorite toggle can reveal it later; it
            // starts hidden for favorites or when quick sell is not allowed.
            rareItemsButtonLayout.addView(sellButton);
            if(cardInfo.isFavoirte() || !showQuickSell) {
                sellButton.setVisibility(View.GONE);
            }

            if (showPutOnMarket) {
                // The spacer is added only when a visible sell button sits beside the market
                // button.
                if(showQuickSell) {
                    rareItemsButtonLayout.addView(sellButtonSpace);
                }

                rareItemsButtonLayout.addView(putOnMarketButton);
                if(cardInfo.isFavoirte()) {
                    putOnMarketButton.setVisibility(View.GONE);
                    sellButtonSpace.setVisibility(View.GONE);
                }
            }

            if (showRemoveFromMarket) {
                // Since showQuickSell is false for entries on sale, this spacer is never added
                // here and the remove button stands alone.
                if(showQuickSell) {
                    rareItemsButtonLayout.addView(sellButtonSpace);
                }
                rareItemsButtonLayout.addView(removeFromMarketButton);

                if(cardInfo.isFavoirte()) {
                    removeFromMarketButton.setVisibility(View.GONE);
                    sellButtonSpace.setVisibility(View.GONE);
                }
            }
        }

        changePositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates to the position modifiers for this inventory card and then closes the
                // dialog.
                mainActivity.gotoCardPositionModifiers(cardInfo.inventoryCard.inventoryId);
                cardDialog.dismiss();
            }
        });

        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cardInfo.isCard()) {
                    // Each branch first checks that the entry is still in the inventory, so a
                    // dialog left open after the entry was removed elsewhere pays nothing. Coins
                    // are credited, the menu counter refreshed, then the entry removed and the
                    // fragment told to drop it.
                    if(cardService.cardExistsInInventroy(cardInfo.inventoryCard.inventoryId)) {
                        mainActivity.addCoins(cardService.getCardPrice(cardInfo.card));
                        mainActivity.updateCoinsMenuItem();
                        cardService.removeFromInventory(cardInfo);

                        if(fragment instanceof MyCardsFragment) {
                            ((MyCardsFragment) fragment).removeFromGrid(cardInfo);
                        }

                        if(fragment instanceof MyItemsFragment) {
                            ((MyItemsFragment) fragment).removeFromGrid(cardInfo);
                        } else if (fragment instanceof NewCollectionFragment) {
                            ((NewCollectionFragment) fragment).removeCard(cardInfo);
                        }
                    }

                } else if(cardInfo.isPlayerPick()) {

                } else if (cardInfo.isPosCard()) {
                    // Position-change items are priced with getPrice(null), without the price DAO;
                    // the remaining items use the DAO.
                    if(cardService.itemExistsInInventroy(cardInfo.inventoryItem.inventoryItemId)) {
                        mainActivity.addCoins(cardInfo.getPrice(null));
                        mainActivity.updateCoinsMenuItem();
                        cardService.removeInventoryItem(cardInfo.inventoryItem);
                        if(fragment instanceof MyItemsFragment) {
                            ((MyItemsFragment) fragment).removeFromGrid(cardInfo);
                        } else if (fragment instanceof NewCollectionFragment) {
                            ((NewCollectionFragment) fragment).removeCard(cardInfo);
                        }
                    }
                } else {
                    if(cardService.itemExistsInInventroy(cardInfo.inventoryItem.inventoryItemId)) {
                        mainActivity.addCoins(cardInfo.getPrice(mainActivity.getAppManager().getPriceDao()));
                        mainActivity.updateCoinsMenuItem();
                        cardService.removeInventoryItem(cardInfo.inventoryItem);

                        if(fragment instanceof MyItemsFragment) {
                            ((MyItemsFragment) fragment).removeFromGrid(cardInfo);
                        } else if (fragment instanceof NewCollectionFragment) {
                            ((NewCollectionFragment) fragment).removeCard(cardInfo);
                        }
                    }
                }
                // The dialog closes after every branch, including a player pick, for which nothing
                // is sold.
                cardDialog.dismiss();

            }
        });

        putOnMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card dialog closes before the price dialog opens, so only one dialog is on
                // screen.
                cardDialog.dismiss();
                showPriceDialog(cardInfo);
            }
        });

        // Final aliases so the anonymous listener below can refer to these views.
        final Button finalSellButton = sellButton;
        final RelativeLayout finalSellButtonSpace = sellButtonSpace;
        removeFromMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cards are withdrawn by inventory guid, other entries through the club path by
                // inventory item id.
                if(cardInfo.card != null) {
                    removeFromSale(cardInfo.inventoryCard, false, cardDialog);
                } else {
                    removeClubFromSale(cardInfo.inventoryItem, false, cardDialog);
                }

                // Controls are hidden while the request runs; the market callback dismisses the
                // dialog when it answers.
                progressBar.setVisibility(View.VISIBLE);
                finalSellButton.setVisibility(View.GONE);
                putOnMarketButton.setVisibility(View.GONE);
                removeFromMarketButton.setVisibility(View.GONE);
                finalSellButtonSpace.setVisibility(View.GONE);
            }
        });

        // The star appears only for sellable cards and reads the favorite flag from the inventory
        // card.
        if(isSellable(cardInfo) && cardInfo.isCard()) {
            boolean favorite = cardInfo.inventoryCard.favorite;
            final boolean finalShowQuickSell = showQuickSell;
            final boolean finalShowRemoveFromMarket = showRemoveFromMarket;
            final boolean finalShowPutOnMarket = showPutOnMarket;

            final ImageView favoriteView = viewFactory.newImageView(favorite ? R.drawable.star_on2 : R.drawable.star_off2, containerRelativeBoundsFav);

            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View template) {
                    // Toggling persists the new flag through cardService before updating the icon.
                    boolean newFav = !cardInfo.inventoryCard.favorite;
                    cardService.updateFavorities(cardInfo.inventoryCard, newFav);

                    favoriteView.setImageResource(newFav ? R.drawable.star_on2 : R.drawable.star_off2);

                    // A favorite hides its sell and market controls so it can't be sold or listed
                    // from the dialog; unmarking shows again only the controls that were meant to
                    // appear when the dialog opened.
                    int visibility = newFav ? View.GONE : View.VISIBLE;

                    if(finalShowQuickSell) {
                        sellButton.setVisibility(visibility);
                    }
                    if(finalShowRemoveFromMarket) {
                        removeFromMarketButton.setVisibility(visibility);
                        sellButtonSpace.setVisibility(visibility);
                    }

                    if(finalShowPutOnMarket) {
                        putOnMarketButton.setVisibility(visibility);
                        sellButtonSpace.setVisibility(visibility);
                    }

                    // MyCardsFragment redraws its whole grid, while NewCollectionFragment updates
                    // just this card's star.
                    if(fragment instanceof MyCardsFragment) {
                        ((MyCardsFragment) fragment).notifyGrid();
                    } else if (fragment instanceof NewCollectionFragment) {
                        ((NewCollectionFragment) fragment).updateCardStar(cardInfo, newFav);
                    }
                }
            });

            // The star is pinned to the left edge of the card area and the close icon to the right
            // edge.
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) (favoriteView.getLayoutParams());
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            cardContainerLayout.addView(favoriteView);
        }

        final ImageView closeButton = viewFactory.newImageView(R.drawable.close_icon, containerRelativeBoundsFav);

        RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) (closeButton.getLayoutParams());
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        cardContainerLayout.addView(closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardDialog.dismiss();
            }
        });

        // The enlarged card image goes into cardLayout first so CardFiller's overlays are drawn
        // above it.
        int bigCardResourceId = cardInfo.getBigCardResourceId();


        ImageView bigCardImageView = viewFactory.newImageView(
                bigCardResourceId,
                cardViewBounds);

        cardLayout.addView(bigCardImageView);

        // CardFiller draws the enlarged card's texts at the real pixel size rather than through
        // this grid's fit ratio.
        CardFiller cardFiller = new CardFiller(cardLayout, cardWidth, cardHeight, fragment, cardService.getClubDao(), mainActivity);

        // Cards, position-change cards and clubs each get their own overlay; a player pick shows
        // only the big image.
        if(cardInfo.isCard()) {
            cardFiller.fillCardContainer(card, cardService.hasTrueName(card.playerId), cardInfo.getPosition());
        } else if(cardInfo.isPosCard()) {
            cardFiller.fillCardContainer(cardInfo.positionChangeCard);
        } else if(!cardInfo.isPlayerPick()) {
            cardFiller.fillClubContainer(cardInfo.club, mainActivity.getAppManager().getLeagueDao());
        }

        // Dialog height: card plus two button heights, 540+180 = 720 in the example; the position
        // row adds one button height and the thin spacer, 90+15, for 825.
        int cardContainerHeight =  cardHeight + buttonHeight + buttonHeight;

        if(showPositionButton) {
            cardContainerHeight += (buttonHeight + rareButtonsMarginBounds.height);
        }

        ViewBounds messageBoxBounds = new ViewBounds(0, 0, dialogWidth, cardContainerHeight);
        LinearLayout cardAndButton = viewFactory.newLinearLayout(messageBoxBounds, LinearLayout.VERTICAL);
        cardAndButton.setGravity(Gravity.CENTER_HORIZONTAL);


        cardContainerLayout.addView(cardLayout);

        View fromCardNameLayout = null;
        // The name-guess edit icon is offered only for sellable cards whose true name is still
        // hidden; cardFiller.playerNameView is passed so a correct guess can update the shown
        // name.
        if(isSellable(cardInfo) && cardInfo.isCard()) {
            if(!cardService.hasTrueName(card.playerId)) {
                fromCardNameLayout = getView(cardInfo, cardHeight, buttonHeight, cardDialogBounds.width, cardContainerLayout, rareItemsLayout, cardFiller.playerNameView);
                cardContainerLayout.addView(fromCardNameLayout);
            }
        }

        // Vertical order in the dialog: card area, button row, then the spacer and position row
        // when the position button applies.
        cardAndButton.addView(cardContainerLayout);
        cardAndButton.addView(rareItemsButtonLayout);
        if(showPositionButton) {
            cardAndButton.addView(rareItemsMarginLayout);
            cardAndButton.addView(rareItemsPositionLayout);
        }

        cardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cardDialog.setContentView(cardAndButton);

        // A transparent window background and an explicit window size keep the dialog at the
        // computed dimensions without the default frame.
        cardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cardDialog.getWindow().setLayout(dialogWidth, cardContainerHeight);
        cardDialog.show();
    }

    /**
     * notSellableMode overrides everything; otherwise only inventory cards and inventory items
     * qualify.
     */
    private boolean isSellable(CardInfo cardInfo) {
        return !notSellableMode && (cardInfo.isInventoryCard() || cardInfo.isInventoryItem());
    }

    // Builds the edit button that starts the guess-the-first-two-letters game for the player's true name
    @NonNull
    private View getView(CardInfo cardInfo,  int cardHeight, int buttonHeight, int cardWidth,
                         final RelativeLayout cardLayout, final LinearLayout nameContainer,
                         final TextView playerNameView) {
        // Builds two hidden rows: slots showing the true short name with its first two letters
        // blank, and four letter tiles to pick from. The returned edit icon reveals them, and the
        // game needs the short name to have at least two characters.
        final Card card = cardInfo.card;
        // Top-row cells are half a button height tall; widths derive from the width passed in,
        // which is the card area width.
        int dialogMargin = buttonHeight / 2;

        ViewBounds viewBounds = new ViewBounds(0, 0, cardWidth / 15, dialogMargin);

        ViewBounds marginViewBounds = new ViewBounds(0, 0, cardWidth / 60, dialogMargin);

        // Names longer than 12 characters are cut to 11 plus ">", so a 15-letter name becomes 12
        // cells.
        String playerShortName = card.getShortName(true);

        if(playerShortName.length() > 12) {
            playerShortName = playerShortName.substring(0, 11) + ">";
        }

        // Holds the two blank slots that the tile clicks fill in order.
        final TextView[] selectedLetters = new TextView[2];

        for(int i = 0; i< playerShortName.length(); i++) {
            final TextView textView = viewFactory.newTextViewForScore(viewBounds);

            // The first two cells start empty and blue; the rest show their letter on green.
            if(i < 2) {
                selectedLetters[i] = textView;
                textView.setBackgroundColor(getResources().getColor(R.color.blue));
                textView.setText("");

            } else {
                final char letter = playerShortName.charAt(i);
                textView.setText(String.valueOf(letter));
                textView.setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
            }

            nameContainer.addView(textView);

            // A narrow spacer follows every cell except the last.
            if(i != playerShortName.length()-1) {
                nameContainer.addView(viewFactory.newTextViewForScore(marginViewBounds));
            }

        }

        // The choice row sits at 80% of the card height and spans the full width passed in.
        final LinearLayout nameContainerBottom = viewFactory.newLinearLayout(new ViewBounds(0, cardHeight*8/10, cardWidth, buttonHeight), LinearLayout.HORIZONTAL);
        nameContainerBottom.setGravity(Gravity.CENTER);

        // Tiles are a sixth of the width and spacers a twelfth, so four tiles and three spacers
        // use 4/6+3/12 = 11/12 of the row.
        viewBounds = new ViewBounds(0, 0, cardWidth / 6, buttonHeight);
        marginViewBounds = new ViewBounds(0, 0, cardWidth / 12, buttonHeight*4/5);

        // Two correct letters plus two random uppercase letters A to Z; a random letter can repeat
        // a correct one.
        List<String> letterList = new ArrayList<>();
        letterList.add(String.valueOf(playerShortName.charAt(0)));
        letterList.add(String.valueOf(playerShortName.charAt(1)));
        letterList.add(String.valueOf((char)(mainActivity.rand.nextInt(26) + 'A')));
        letterList.add(String.valueOf((char)(mainActivity.rand.nextInt(26) + 'A')));

        // Shuffling hides which tiles hold the correct letters.
        Collections.shuffle(letterList);

        for(int i = 0; i< 4; i++) {
            TextView textView = viewFactory.newTextViewForScore(viewBounds);

            final String letter = String.valueOf(letterList.get(i));
            final String shortName = playerShortName;
            textView.setText(letter);
            textView.setBackgroundColor(getResources().getColor(R.color.Orange));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView firstLetter = selectedLetters[0];
                    TextView secondLetter = selectedLetters[1];

                    // A tap fills the first empty slot, then the second; while both slots hold
                    // letters further taps do nothing, which also ignores taps during the
                    // wrong-guess shake.
                    if(firstLetter.getText().length() == 0) {
                        firstLetter.setText(letter);
                    } else if(secondLetter.getText().length() == 0) {
                        secondLetter.setText(letter);
                        // The guess counts only when the slots match the first and second
                        // characters in order; the right letters in reverse order fail.
                        if(firstLetter.getText().equals(String.valueOf(shortName.charAt(0))) &&
                           secondLetter.getText().equals(String.valueOf(shortName.charAt(1)))) {
                            // A correct guess pays 1000 coins and persists that the true name is
                            // now shown for this card.
                            mainActivity.addCoins(1000);
                            mainActivity.updateCoinsMenuItem();

                            cardService.updateShowTrueName(cardInfo);

                            // The top row plays the tada set and then fades out over two seconds,
                            // while the choice row fades at the same time.
                            AnimatorSet animatorSet = new AnimatorSet();
                            AnimatorSet deleteNameAnimators = ScratchesFragment.createTadaAnimatorSetAndStart(nameContainer);

                            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(nameContainer, "alpha",  1f, 0f);
                            fadeOut.setDuration(2000);

                            animatorSet.playSequentially(deleteNameAnimators, fadeOut);
                            animatorSet.start();

                            ObjectAnimator fadeOutLetters = ObjectAnimator.ofFloat(nameContainerBottom, "alpha",  1f, 0f);
                            fadeOutLetters.setDuration(2000);
                            fadeOutLetters.start();

                            firstLetter.setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
                            secondLetter.setBackgroundColor(getResources().getColor(R.color.rouletteGreen));

                            Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_recived, ActivityUtils.formatPrice(1000)), Toast.LENGTH_LONG).show();

                            // When the sequence ends, the card's name view shows the true short
                            // name and the owning fragment is told to refresh.
                            animatorSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    playerNameView.setText(cardInfo.card.getShortName(true));

                                    if(fragment instanceof MyCardsFragment) {
                                        ((MyCardsFragment) fragment).notifyGrid();
                                    } else if (fragment instanceof NewCollectionFragment) {
                                        ((NewCollectionFragment) fragment).changeCardName(cardInfo);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        } else {

                            // A wrong guess turns both slots red and shakes the slot row
                            // horizontally.
                            firstLetter.setBackgroundColor(getResources().getColor(R.color.rouletteRed));
                            secondLetter.setBackgroundColor(getResources().getColor(R.color.rouletteRed));

                            AnimatorSet animatorSet = new AnimatorSet();
                            // Shake offsets in pixels shrinking from 25 to 0 over the one-second
                            // duration.
                            animatorSet.playTogether(
                                    ObjectAnimator.ofFloat(nameContainer, "translationX", 0, 25, -25, 25, -25,15,-15, 6, -6, 0)
                            );
                            animatorSet.setDuration(1000);
                            animatorSet.start();

                            animatorSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // After the shake both slots turn blue and empty again,
                                    // allowing a new attempt.
                                    firstLetter.setBackgroundColor(getResources().getColor(R.color.blue));
                                    secondLetter.setBackgroundColor(getResources().getColor(R.color.blue));
                                    firstLetter.setText("");
                                    secondLetter.setText("");
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }
                    }
                }
            });

            nameContainerBottom.addView(textView);


            if(i != 3) {
                nameContainerBottom.addView(viewFactory.newTextViewForScore(marginViewBounds));
            }
        }

        // The edit icon sits halfway down the card area, right-aligned with a right margin of a
        // third of a button height.
        ImageView editView = viewFactory.newImageView(R.drawable.ic_menu_edit_enabled, new ViewBounds(0, cardHeight/2, buttonHeight, buttonHeight));
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) (editView.getLayoutParams());
        buttonParams.setMargins(buttonParams.leftMargin, buttonParams.topMargin, buttonHeight/3, buttonParams.bottomMargin);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hidden state doubles as a guard so repeated taps can't run the setup twice.
                if(editView.getVisibility() ==  View.GONE) {
                    return;
                }
                editView.setVisibility(View.GONE);
                // The displayed name is blanked while the guess rows are shown.
                playerNameView.setText("");

                // Android's addView throws if the child already has a parent, so each row is
                // attached only when it has none yet.
                if(nameContainer.getParent() == null) {
                    cardLayout.addView(nameContainer);
                }

                if(nameContainerBottom.getParent() == null) {
                    cardLayout.addView(nameContainerBottom);
                }
            }
        });


        return editView;
    }

    /**
     * INVISIBLE keeps the tile's space so the grid does not reflow; returns true only on the first
     * call for a visible tile and false after that.
     */
    public boolean removeCard(int index) {
        if(cardViewList.get(index).container.getVisibility() == View.VISIBLE) {
            cardViewList.get(index).container.setVisibility(View.INVISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Index follows cardViewList; the slot must hold a card or club tile, as other kinds have no
     * name view.
     */
    public void setPlayerNameAtPosition(int index, String name) {
        cardViewList.get(index).playerNameView.setText(name);
    }

    /**
     * Shows or hides the small star on an already drawn tile without rebuilding it.
     */
    public void showHideFavorite(int index, boolean isFavorite) {
        cardViewList.get(index).favoriteView.setVisibility(isFavorite ? View.VISIBLE: View.GONE);
    }

    /**
     * Draws a single card with no click handler; initBounds is run again with the given w and h so
     * the card scales to that box instead of the container's current size.
     */
    public static CardGridFiller showInView(CardService cardService, Fragment fragment, ViewGroup container, Card card, int w, int h, Activity activity) {
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 0, 0, container, fragment, activity);
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;
        cardGridFiller.initBounds(1, 1, 0, 0, w, h);
        cardGridFiller.fillCardsGrid(Arrays.asList(cardInfo), false, false);
        return cardGridFiller;
    }

    /**
     * Opens the detail dialog for a bare card wrapped in a new CardInfo holding only that card.
     */
    public static CardGridFiller showCardInDialog(CardService cardService, Fragment fragment, ViewGroup container, Card card, Activity activity) {
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 0, 0, container, fragment, activity);
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;
        cardGridFiller.initBounds(1, 1, 0, 0, container.getWidth(), container.getHeight());
        cardGridFiller.showCardInDialog(cardInfo);
        return cardGridFiller;
    }

    /**
     * Withdraws a card listing by its guid, forwarding the force flag; both call sites pass false.
     */
    private void removeFromSale(final InventoryCard inventoryCard, boolean force, final Dialog scoreDialog) {
        final MarketEndPointDao marketDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        marketDao.removeFromSale(inventoryCard.guid, force, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer results) {
                if(results == null) {
                    MarketFragmentManagerBase.showRequestError(mainActivity);
                } else {
                    // Result codes: 0 removed, so the local on-sale flag is cleared; 1 already
                    // sold, so local state is left as it is; any other value means already
                    // removed, and the flag is cleared as well.
                    switch (results) {
                        case 0:
                            mainActivity.getAppManager().getCardService().updateOnSale(inventoryCard, false);
                            Toast.makeText(mainActivity, R.string.item_removed_from_sale, Toast.LENGTH_SHORT).show();

                            break;
                        case 1:
                            Toast.makeText(mainActivity, R.string.item_was_sold, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            mainActivity.getAppManager().getCardService().updateOnSale(inventoryCard, false);

                            Toast.makeText(mainActivity, R.string.item_already_removed, Toast.LENGTH_SHORT).show();
                    }

                    // Only a MyCardsFragment is refreshed; the dialog is dismissed in every case,
                    // including a null result.
                    if(fragment instanceof MyCardsFragment) {
                        ((MyCardsFragment) fragment).notifyGrid();
                    }
                }

                scoreDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as removeFromSale for inventory items, identified by their item id converted to a
     * string, and only a MyItemsFragment is refreshed.
     */
    private void removeClubFromSale(final InventoryItem inventoryItem, boolean force, final Dialog scoreDialog) {
        final MarketEndPointDao marketDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        marketDao.removeFromSale(String.valueOf(inventoryItem.inventoryItemId), force, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer results) {
                if(results == null) {
                    MarketFragmentManagerBase.showRequestError(mainActivity);
                } else {
                    switch (results) {
                        case 0:
                            mainActivity.getAppManager().getCardService().updateItemOnSale(inventoryItem, false);
                            Toast.makeText(mainActivity, R.string.item_removed_from_sale, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(mainActivity, R.string.item_was_sold, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            mainActivity.getAppManager().getCardService().updateItemOnSale(inventoryItem, false);
                            Toast.makeText(mainActivity, R.string.item_already_removed, Toast.LENGTH_SHORT).show();
                    }

                    if(fragment instanceof MyItemsFragment) {
                        ((MyItemsFragment) fragment).notifyGrid();
                    }
                }

                scoreDialog.dismiss();
            }
        });
    }

    /**
     * Views kept per tile so index-based methods can change a drawn tile; playerNameView is null
     * for position-change and player-pick tiles.
     */
    static class CardViewHolder {
        View container;
        TextView playerNameView;
        View favoriteView;
    }
}
