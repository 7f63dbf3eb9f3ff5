/*
 * One tab page where the user selects up to a limit of inventory cards and passes them to the
 * activity. initFragment wires the grid, the add button and, on page 0 only, the filter panel
 * through CardFilterManager and GridFilterAnimator. refreshGrid fetches this page's items again
 * and installs a new adapter that shares selectedItems, so the selection survives refreshes caused
 * by filters. A tap on a card toggles it in selectedItems by inventoryId and updates the button
 * label and the highlight.
 */
package com.solvenix.dogefut19.trading;

import android.os.Bundle;
import android.util.Log;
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
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;

import java.util.ArrayList;
import java.util.List;

public class InventoryCardsSelectorFragment extends FiveDragonsFragment {

    private GridView gridView;
    private GridView filterGridView;
    private TextView addSelectedButton;
    private View gridsLayout;
    private int maxItems;

    /**
     * Tab index, passed to getItems and deciding whether filters are shown.
     */
    private int position;
    private ActivityInterface activityInterface;
    private List<InventoryCard> items;
    /**
     * Shared by reference with each adapter for highlighting and handed whole to addItems.
     */
    private List<InventoryCard> selectedItems = new ArrayList<>();
    private LayoutInflater inflater;


    public static InventoryCardsSelectorFragment newInstance(ActivityInterface activityInterface, int position) {
        InventoryCardsSelectorFragment f = new InventoryCardsSelectorFragment();
        f.activityInterface = activityInterface;
        f.position = position;
        return f;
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
        // Without the interface nothing can be fetched, so setup stops here.
        if (activityInterface == null)
            return;
        Log.i("smok","initFragment(1)");
        maxItems = activityInterface.getMaxItems();
        gridView = (GridView) mainView.findViewById(R.id.gridview);
        gridView.setNumColumns(activityInterface.getNumColumns());
        gridsLayout = mainView.findViewById(R.id.gridsLayout);
        filterGridView = (GridView) mainView.findViewById(R.id.grid_view_filter);

        addSelectedButton = (TextView) mainView.findViewById(R.id.add_skins);
        addSelectedButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                activityInterface.addItems(selectedItems);
            }
        });

        View noCardsTextView = mainView.findViewById(R.id.no_cards_text);
        // Must run before the size check below, since it is what fills items.
        refreshGrid();
        refreshPackInfo();

        if (position == 0) {
            CardFiltersInfo filtersInfo = activityInterface.getCardFilterInfo();
            ProgressItemsManager progressItemsManager = activityInterface.getProgressItemsManager();
            CardFilterManager cardFilterManager = new CardFilterManager(activity, mainView, gridView, filterGridView, gridsLayout,
                    this::refreshGrid);
            GridFilterAnimator gridFilterAnimator = cardFilterManager.createFilters(filtersInfo, progressItemsManager);
            // initGridAnimator needs the layout's measured width, so it waits for a layout pass.
            initOnGlobalLayout(() -> gridFilterAnimator.initGridAnimator());
        } else {
            ViewGroup filterPanel = (ViewGroup) mainView.findViewById(R.id.filter_panel);
            filterPanel.setVisibility(View.GONE);
        }

        if (items.size() == 0) {
            gridView.setVisibility(View.GONE);
            noCardsTextView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            noCardsTextView.setVisibility(View.GONE);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // Reads the current items list, which refreshGrid may have replaced since the
                    // listener was set.
                    InventoryCard inventoryCard = items.get(position);
                    boolean removed = false;
                    for (InventoryCard card : selectedItems) {
                        if (card.inventoryId == inventoryCard.inventoryId) {
                            // Removing inside the for-each is safe here only because break follows
                            // before the iterator moves again.
                            selectedItems.remove(card);
                            refreshPackInfo();
                            notifyDataSetChanged();
                            removed = true;
                            break;
                        }
                    }
                    if (!removed) {
                        // At the limit a toast shows maxItems and nothing is added; with maxItems
                        // 10 and 10 chosen, the eleventh tap is refused.
                        if (selectedItems.size() >= maxItems)
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.max_10_items, maxItems), Toast.LENGTH_SHORT).show();
                        else {
                            selectedItems.add(inventoryCard);
                            refreshPackInfo();
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        Log.i("smok","initFragment(2)");
    }

    public void notifyDataSetChanged() {
        // Assumes refreshGrid has installed an adapter.
        BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    private void refreshPackInfo() {
        addSelectedButton.setText(activity.getString(R.string.add_selected_item, selectedItems.size()));
    }

    /**
     * Each call builds a new adapter over the freshly fetched list, with withPrice false so no
     * prices are shown.
     */
    public void refreshGrid() {
        Log.i("smok","refreshGrid(1)");
        items = activityInterface.getItems(position);
        Log.i("smok","refreshGrid(2)");

        InventoryCardSelectionAdapter adapterTrade = new InventoryCardSelectionAdapter(
                gridView, selectedItems, items, activity, inflater, activityInterface.getCardService(), false);
        gridView.setAdapter(adapterTrade);
    }

    public InventoryCard getItemsAtPosition(int i) {
        return items.get(i);
    }

    /**
     * What the hosting activity supplies: limits, item lists per tab, filter data, and the sink
     * for the chosen cards.
     */
    public interface ActivityInterface {
        int getMaxItems();

        List<InventoryCard> getItems(int position);

        CardFiltersInfo getCardFilterInfo();

        ProgressItemsManager getProgressItemsManager();

        int getNumColumns();

        CardService getCardService();

        void addItems(List<InventoryCard> items);
    }
}
