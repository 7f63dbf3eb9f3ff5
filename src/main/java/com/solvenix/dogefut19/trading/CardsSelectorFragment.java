/*
 * Lets the user pick up to a limited number of cards from a grid and hands the picks to the
 * hosting ActivityInterface. The fragment owns selectedItems and passes that same list into every
 * CardSelectionAdapter it creates, so toggling an item and calling notifyDataSetChanged redraws
 * the highlights. refreshGrid reloads the items from the interface and swaps in a new adapter; it
 * is also the callback the filter manager runs when filters change. initFragment needs mainView
 * from onCreateView and activityInterface from newInstance already set.
 */
package com.solvenix.dogefut19.trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.app.OnOneOffClickListener;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;

import java.util.ArrayList;
import java.util.List;

public class CardsSelectorFragment extends FiveDragonsFragment {

    private ActivityInterface activityInterface;
    private List<Card> items;

    /**
     * When true, items come from getPreviousItems instead of getItems and the filter panel is
     * hidden.
     */
    private boolean previous;
    /**
     * Survives refreshGrid, because each new adapter is given this same list instead of a copy.
     */
    private List<Card> selectedItems = new ArrayList<>();
    private GridView gridView;
    private TextView addSelectedButton;
    private LayoutInflater inflater;
    private int maxItems;
    private GridView filterGridView;
    private View gridsLayout;

    public static CardsSelectorFragment newInstance(ActivityInterface activityInterface, boolean previous) {
        CardsSelectorFragment fragment = new CardsSelectorFragment();
        fragment.activityInterface = activityInterface;
        fragment.previous = previous;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_item_selection, container, false);

        return mainView;
    }

    @Override
    public void initFragment() {
        // Read once here; later changes in the interface's limit are not seen by the click
        // handler.
        maxItems = activityInterface.getMaxItems();
        gridView = (GridView) mainView.findViewById(R.id.gridview);
        gridView.setNumColumns(activityInterface.getNumColumns());
        gridsLayout = mainView.findViewById(R.id.gridsLayout);
        filterGridView = (GridView) mainView.findViewById(R.id.grid_view_filter);

        addSelectedButton = (TextView) mainView.findViewById(R.id.add_skins);
        addSelectedButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Hands over the live selection list itself, so later toggles still change what
                // the receiver holds.
                activityInterface.addItems(selectedItems);
            }
        });

        // Must run before the empty-list check and the click listener below, which both read
        // items; refreshPackInfo in turn needs addSelectedButton assigned above.
        refreshGrid();
        refreshPackInfo();
        if (!previous) {
            CardFiltersInfo cardFilterInfo = activityInterface.getCardFilterInfo();

            ProgressItemsManager progressItemsManager = activityInterface.getProgressItemsManager();
            // Passing refreshGrid as a method reference makes every filter change rebuild the grid
            // from the interface's items.
            CardFilterManager cardFilterManager = new CardFilterManager(activity, mainView, this.gridView, filterGridView, gridsLayout, this::refreshGrid);
            cardFilterManager.treatDuplicatesAsNotOwned();
            GridFilterAnimator filterAnimator = cardFilterManager.createFilters(cardFilterInfo, progressItemsManager);
            // The animator is set up through initOnGlobalLayout rather than immediately.
            initOnGlobalLayout(() -> {
                filterAnimator.initGridAnimator();
            });
        } else {
            mainView.findViewById(R.id.filter_panel).setVisibility(View.GONE);
        }

        View noCardText = mainView.findViewById(R.id.no_cards_text);
        if (items.size() == 0) {
            gridView.setVisibility(View.GONE);

            noCardText.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            noCardText.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Indexes whichever items list the latest refreshGrid installed, matching the
                // adapter showing it.
                Card item = items.get(position);
                boolean chosen = false;
                for (Card selectedItem : selectedItems) {
                    if (selectedItem.id == item.id) {
                        chosen = true;
                        // Removing during the for-each is safe only because the break right after
                        // stops the iteration.
                        selectedItems.remove(selectedItem);
                        refreshPackInfo();
                        notifyDataSetChanged();
                        break;
                    }
                }

                if (!chosen) {
                    // With maxItems 10 and ten cards picked, an eleventh click only shows the
                    // toast and leaves the selection unchanged.
                    if (selectedItems.size() >= maxItems) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.max_10_items, maxItems),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        selectedItems.add(item);
                        refreshPackInfo();
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    private void refreshPackInfo() {
        addSelectedButton.setText(activity.getString(R.string.add_selected_item, selectedItems.size()));
    }

    public void refreshGrid() {
        // Each call replaces both the item list and the adapter, while the selection stays in
        // selectedItems.
        this.items = previous ? activityInterface.getPreviousItems() : activityInterface.getItems();
        gridView.setAdapter(new CardSelectionAdapter(gridView, selectedItems,
                items, activity, inflater, activityInterface.getCardService(), false));
        gridView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
        mainView.findViewById(R.id.no_cards_text).setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public interface ActivityInterface {
        List<Card> getItems();

        int getNumColumns();

        CardService getCardService();

        int getMaxItems();

        void addItems(List<Card> selectedItems);

        ProgressItemsManager getProgressItemsManager();

        CardFiltersInfo getCardFilterInfo();

        List<Card> getPreviousItems();
    }


    public Card getItemsAtPosition(int position) {
        return items.get(position);
    }
}
