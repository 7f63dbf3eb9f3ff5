/*
 * Shows a grid of inventory cards the user can tap to add to or remove from a shared trade list,
 * capped at maxTradeItems. refreshGrid picks the source (an external card list set through
 * setCards, or the CardService inventory query), narrows it by card type and the duplicates-only
 * option, and installs a fresh ItemSelectionAdapter over the result. showItemSelection must run
 * first: it finds the GridView that refreshGrid, notifyDataSetChanged and the click handler rely
 * on. The trade list belongs to the ItemSelectorConnector and is fetched from it on every use, so
 * taps edit the caller's list directly.
 */
package com.solvenix.dogefut19.trades;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.jackpotfirebase.JackpotRoomAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemSelector {
    private ItemSelectorConnector itemSelectorConnector;
    private ViewGroup container;
    private LayoutInflater inflater;
    private AppManager appManager;
    private CardService cardService;
    private GridView gridSelectionView;
    private Activity activity;
    private List<InventoryCard> items;

    private String position;
    private League league;
    private Club club;
    private Integer minOverall;
    private Integer maxOverall;
    private Set<Integer> excludedItems;
    private int maxTradeItems;

    /**
     * Price display is on unless setWithPrice(false) is called before the grid is built, since the
     * value is copied into each new adapter.
     */
    private boolean withPrice = true;
    private boolean duplicatesOnly;
    /**
     * When non-null, replaces the inventory query as the grid's source; it is set together with
     * excludedPlayers by setCards.
     */
    private List<Card> externalCardsList;
    private Set<CardType> cardTypes;
    private Set<Integer> excludedPlayers;
    private boolean withoutFavorities;

    public ItemSelector(ItemSelectorConnector itemSelectorConnector,
                        Activity activity, ViewGroup container,
                        LayoutInflater inflater,
                        String position, League league, Club club, int maxTradeItems, Set<Integer> excludedItems, Integer minOverall, Integer maxOverall, boolean withoutFavorities) {
        this.withoutFavorities = withoutFavorities;
        this.position = position;
        this.league = league;
        this.club = club;
        this.minOverall = minOverall;
        this.maxOverall = maxOverall;
        this.excludedItems = excludedItems;
        this.maxTradeItems = maxTradeItems;
        this.itemSelectorConnector = itemSelectorConnector;
        this.activity = activity;
        this.container = container;
        this.inflater = inflater;
        this.appManager = ((OpenPackApplication)container.getContext().getApplicationContext()).getAppManager();
        this.cardService = appManager.getCardService();
    }

    public void setDuplicatesOnly(boolean duplicatesOnly) {
        this.duplicatesOnly = duplicatesOnly;
    }

    public void setWithPrice(boolean withPrice) {
        this.withPrice = withPrice;
    }

    public void showItemSelection() {
        showItemSelection(true);
    }

    public void showItemSelection(boolean withClickListener) {
        TextView selectionInfo = (TextView) container.findViewById(R.id.selection_info);

        if(selectionInfo != null) {
            // The overall-range label is shown only when both bounds are non-null; either one
            // being null hides it.
            int visibility = View.VISIBLE;
            if (minOverall == null || maxOverall == null) {
                visibility = View.GONE;
            }
            selectionInfo.setVisibility(visibility);
            selectionInfo.setText(JackpotRoomAdapter.getInterval(activity, minOverall, maxOverall));
        }

        this.gridSelectionView = (GridView) container.findViewById(R.id.gridview_selection);
        refreshGrid();

        refreshPackInfo();

        // The grid and the empty-state view are toggled only here, from the list refreshGrid just
        // built; a later refreshGrid call does not update them.
        gridSelectionView.setVisibility(items.size() != 0 ? View.VISIBLE : View.GONE);
        container.findViewById(R.id.no_skins_info).setVisibility(items.size() != 0 ? View.GONE : View.VISIBLE);

        if(withClickListener) {
            gridSelectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    // A tap toggles membership by inventoryId: a match is removed, otherwise the
                    // card is added if the list is below the cap.
                    InventoryCard inventoryCard = items.get(position);
                    boolean found = false;

                    for (InventoryCard tradeItem : itemSelectorConnector.getTradeItems()) {
                        if(tradeItem.inventoryId == inventoryCard.inventoryId) {
                            itemSelectorConnector.getTradeItems().remove(tradeItem);
                            refreshPackInfo();
                            notifyDataSetChanged();
                            found = true;
                            // Leaving the loop right after remove keeps the for-each iterator from
                            // stepping over the changed list.
                            break;
                        }
                    }

                    if(!found) {
                        // Example: with maxTradeItems 10 and ten items already chosen, the tap
                        // only shows the toast naming 10 and nothing is added.
                        if (itemSelectorConnector.getTradeItems().size() >= maxTradeItems) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.max_10_items, maxTradeItems), Toast.LENGTH_SHORT).show();
                        } else {
                            itemSelectorConnector.getTradeItems().add(inventoryCard);
                            refreshPackInfo();
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Depends on showItemSelection having set gridSelectionView and on refreshGrid having given it
     * an adapter.
     */
    public void notifyDataSetChanged() {
        ((BaseAdapter)gridSelectionView.getAdapter()).notifyDataSetChanged();
    }

    private void refreshPackInfo() {
        TextView addSkins = (TextView) container.findViewById(R.id.add_skins);

        if(addSkins != null) {
            addSkins.setText(activity.getString(R.string.add_selected_item, itemSelectorConnector.getTradeItems().size()));
        }
    }

    public void setCardTypes(Set<CardType> cardTypes) {
        this.cardTypes = cardTypes;
    }

    public void setCards(List<Card> cardsList, Set<Integer> excludedPlayers) {
        this.externalCardsList = cardsList;
        this.excludedPlayers = excludedPlayers;
    }

    public void refreshGrid() {
        List<InventoryCard> itemsList;
        // External cards skip excludedItems, the overall bounds and withoutFavorities; only
        // position, league, club and excludedPlayers are applied to them in getExternalCards.
        if(externalCardsList != null) {
            itemsList = getExternalCards(position, league, excludedPlayers);
        } else {
            itemsList = cardService.getInventoryList(position, league, club, excludedItems, minOverall, maxOverall, true, withoutFavorities);
        }

        Log.i("smok", "excludedItems"+excludedItems);
        Log.i("smok", "Position"+position);
        Log.i("smok", "Items: "+itemsList);

        // A null cardTypes means no type filter; an empty set would drop every card.
        if(cardTypes != null) {
            List<InventoryCard> newList = new ArrayList<>();
            for (InventoryCard inventoryCard : itemsList) {
                if(cardTypes.contains(inventoryCard.card.cardType)) {
                    newList.add(inventoryCard);
                }
            }
            itemsList = newList;
        }

        // Keeps every copy after the first of each card id. Example: ids 5, 5, 7, 5 keep the
        // second and fourth entries, both id 5, and 7 is dropped.
        if(duplicatesOnly) {
            items = new ArrayList<>();
            Set<Integer> cardIds = new HashSet<>();
            for (InventoryCard inventoryCard : itemsList) {
                if(!cardIds.add(inventoryCard.card.id)) {
                    items.add(inventoryCard);
                }
            }
        } else {
            items = itemsList;
        }

        // A new adapter on each refresh picks up the current items and withPrice while sharing the
        // connector's trade list.
        ItemSelectionAdapter cardArrayAdapter = new ItemSelectionAdapter(itemSelectorConnector.getTradeItems(), items, activity, inflater, cardService, withPrice);
        gridSelectionView.setAdapter(cardArrayAdapter);
    }

    /**
     * Wraps each matching card in a new InventoryCard that carries only the card. excludedPlayers
     * is read without a null check, so setCards must supply a set, and the club filter reads the
     * field rather than a parameter.
     */
    private List<InventoryCard> getExternalCards(String positionFilter, League leagueFilter, Set<Integer> excludedPlayers) {
        List<InventoryCard> result = new ArrayList<>();
        for (Card card : externalCardsList) {
            if(positionFilter != null && !card.position.equals(positionFilter)) {
                continue;
            }
            if(leagueFilter != null && card.leagueId != leagueFilter.id) {
                continue;
            }
            if(club != null && card.clubId != club.id) {
                continue;
            }
            if(excludedPlayers.contains(card.playerId)) {
                continue;
            }
            InventoryCard inventoryCard = new InventoryCard();
            inventoryCard.card = card;
            result.add(inventoryCard);
        }
        return result;
    }

    /**
     * Indexes into the list last built by refreshGrid, the same one the grid displays.
     */
    public InventoryCard getItemsAtPosition(int position) {
        return items.get(position);
    }

    public interface ItemSelectorConnector {
        List<InventoryCard> getTradeItems();
    }
}
