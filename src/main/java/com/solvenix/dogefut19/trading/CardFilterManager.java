/*
 * Wires the filter bar of a card grid: a duplicates toggle and five picker filters (overall,
 * position, card type, nation, league) that write their choices into a shared CardFiltersInfo. The
 * duplicates toggle calls refreshGridRunner directly, and the GridFilterAnimator that the pickers
 * are registered with receives the same callback, which the caller uses to rebuild the grid from
 * the updated filter state. createFilters returns that animator so the caller can keep using it.
 * Call treatDuplicatesAsNotOwned before the user taps the toggle if its label should alternate
 * between not owned and all.
 */
package com.solvenix.dogefut19.trading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.CardType;

import java.util.List;

public class CardFilterManager {

    private Activity activity;
    private ViewGroup mainView;
    private GridView gridView;
    private GridView filterGridView;
    private View gridsLayout;
    private Runnable refreshGridRunner;
    /**
     * Switches the duplicates toggle to label mode, where its text alternates between not_owned
     * and all instead of swapping the text for an icon; once set it cannot be turned off.
     */
    private boolean treatDuplicatesAsNotOwned;

    public CardFilterManager(Activity activity, ViewGroup mainView, GridView gridView, GridView filterGridView, View gridsLayout, Runnable refreshGridRunner) {
        this.activity = activity;
        this.mainView = mainView;
        this.gridView = gridView;
        this.gridsLayout = gridsLayout;
        this.filterGridView = filterGridView;
        this.refreshGridRunner = refreshGridRunner;
    }

    public void treatDuplicatesAsNotOwned() {
        this.treatDuplicatesAsNotOwned = true;
    }

    /**
     * The parameter named cardFilterManager is the CardFiltersInfo that all filters write to, and
     * progressItemsManager supplies each picker's option list. All views are looked up in
     * mainView, so it must contain every filter layout id used below.
     */
    public GridFilterAnimator createFilters(CardFiltersInfo cardFilterManager, ProgressItemsManager progressItemsManager) {
        final TextView duplicatesFilterTextView = (TextView) mainView.findViewById(R.id.allcards_duplicates_text_view);
        final View duplicatesFilterLayout = mainView.findViewById(R.id.allcards_duplicates_layout);
        final ImageView duplicatesFilterImageView = (ImageView) mainView.findViewById(R.id.duplicate_filter_image);

        duplicatesFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the label is updated, so the branches below read the
                // new state. Example: from off, one tap turns it on and shows not_owned in label
                // mode, or hides the text and shows the duplicate icon otherwise.
                cardFilterManager.setDuplicates(!cardFilterManager.getDuplicates());
                if(treatDuplicatesAsNotOwned) {
                    if(cardFilterManager.getDuplicates()) {
                        duplicatesFilterTextView.setText(R.string.not_owned);
                    }else{
                        duplicatesFilterTextView.setText(R.string.all);
                    }
                }else{
                    if (cardFilterManager.getDuplicates()) {
                        duplicatesFilterTextView.setVisibility(View.GONE);
                        duplicatesFilterImageView.setVisibility(View.VISIBLE);
                    } else {
                        duplicatesFilterTextView.setVisibility(View.VISIBLE);
                        duplicatesFilterImageView.setVisibility(View.GONE);
                    }
                }
                // The refresh runs in both modes so the grid reflects the flipped flag at once.
                refreshGrid();
            }
        });

        // Every GridFilter below is registered through initFilter; the animator gets the same
        // refresh callback used by the duplicates toggle.
        GridFilterAnimator gridFilterAnimator = new GridFilterAnimator(activity, gridsLayout, gridView, filterGridView, () -> refreshGrid());

        final GridFilterAnimator.GridFilter overallFilter = new GridFilterAnimator.GridFilter() {

            @Override
            public void clearFilter() {
                // Clearing sets the overall to null, which CardFiltersInfo treats as no
                // constraint, and restores the default label.
                cardFilterManager.setOverall(null);
                filterTextView.setText(R.string.overall);
            }

            @Override
            public void setFilter(ProgressItem progressItem) {
                // The option value is parsed as an integer, so a non-numeric value throws
                // NumberFormatException; the label shows the raw value.
                String posName = progressItem.value;
                cardFilterManager.setOverall(Integer.valueOf(posName));
                filterTextView.setText(posName);
            }

            @Override
            public List<ProgressItem> getItems() {
                return progressItemsManager.getOverallProgressItems();
            }
        };

        overallFilter.filterTextView = (TextView)mainView.findViewById(R.id.allcards_overall_text_view);;
        overallFilter.filterView = mainView.findViewById(R.id.allcards_overall_layout);
        // Each filter here is given a different FilterGridState constant.
        overallFilter.filterGridState = FilterGridState.OVERALLS;
        gridFilterAnimator.initFilter(overallFilter);

        final GridFilterAnimator.GridFilter positionFilter = new GridFilterAnimator.GridFilter() {

            @Override
            public void clearFilter() {
                cardFilterManager.setPosition(null);
                filterTextView.setText(R.string.position);
            }

            @Override
            public void setFilter(ProgressItem progressItem) {
                // Positions are stored as the raw string and compared with equals in
                // CardFiltersInfo.
                String posName = progressItem.value;
                cardFilterManager.setPosition(posName);
                filterTextView.setText(posName);
            }

            @Override
            public List<ProgressItem> getItems() {
                return progressItemsManager.getPositionsProgressItems();
            }
        };

        positionFilter.filterTextView = (TextView)mainView.findViewById(R.id.allcards_position_text_view);;
        positionFilter.filterView = mainView.findViewById(R.id.allcards_position_layout);
        positionFilter.filterGridState = FilterGridState.POSITIONS;
        positionFilter.filterView.setOnClickListener(view -> gridFilterAnimator.onFilterClick(positionFilter));
        gridFilterAnimator.initFilter(positionFilter);

        final GridFilterAnimator.GridFilter cardTypeFilter = new GridFilterAnimator.GridFilter() {

            @Override
            public void clearFilter() {
                cardFilterManager.setCardType(null);
                filterTextView.setText(R.string.card_type);
                // Image-based filters clear the drawable as well as resetting the text, otherwise
                // the last chosen icon would stay beside the default label.
                filterImageView.setImageDrawable(null);
            }

            @Override
            public void setFilter(ProgressItem progressItem) {
                // The value must match a CardType constant name exactly, or valueOf throws
                // IllegalArgumentException. The chosen item draws its own image into
                // filterImageView and the text label is emptied, so the icon alone shows the
                // choice.
                String cardTypeStr = progressItem.value;
                cardFilterManager.setCardType(CardType.valueOf(cardTypeStr));
                filterTextView.setText("");
                progressItem.setImage(filterImageView);
            }

            @Override
            public List<ProgressItem> getItems() {
                return progressItemsManager.getCardTypeProgressItems();
            }
        };

        cardTypeFilter.filterTextView = (TextView)mainView.findViewById(R.id.allcards_card_text_view);;
        cardTypeFilter.filterImageView =(ImageView)mainView.findViewById(R.id.card_type_filter_image);
        cardTypeFilter.filterView = mainView.findViewById(R.id.allcards_card_layout);
        cardTypeFilter.filterGridState = FilterGridState.CARDS;
        cardTypeFilter.filterView.setOnClickListener(view -> gridFilterAnimator.onFilterClick(cardTypeFilter));
        gridFilterAnimator.initFilter(cardTypeFilter);

        final GridFilterAnimator.GridFilter nationFilter = new GridFilterAnimator.GridFilter() {

            @Override
            public void clearFilter() {
                cardFilterManager.setNationId(null);
                filterTextView.setText(R.string.country_filter_name);
                filterImageView.setImageDrawable(null);
            }

            @Override
            public void setFilter(ProgressItem progressItem) {
                // Nation and league ids are parsed the same way as overall, so their option values
                // must be numeric strings.
                String nationIdStr = progressItem.value;
                cardFilterManager.setNationId(Integer.valueOf(nationIdStr));
                filterTextView.setText("");
                progressItem.setImage(filterImageView);
            }

            @Override
            public List<ProgressItem> getItems() {
                return progressItemsManager.getNationProgressItems();
            }
        };

        nationFilter.filterTextView = (TextView)mainView.findViewById(R.id.allcards_nation_text_view);
        nationFilter.filterImageView =(ImageView)mainView.findViewById(R.id.nation_filter_image);
        nationFilter.filterView = mainView.findViewById(R.id.allcards_nation_layout);
        nationFilter.filterGridState = FilterGridState.NATIONS;
        nationFilter.filterView.setOnClickListener(view -> gridFilterAnimator.onFilterClick(nationFilter));
        gridFilterAnimator.initFilter(nationFilter);

        final GridFilterAnimator.GridFilter leagueFilter = new GridFilterAnimator.GridFilter() {

            @Override
            public void clearFilter() {
                cardFilterManager.setLeagueId(null);
                filterTextView.setText(R.string.league_filter_name);
                filterImageView.setImageDrawable(null);
            }

            @Override
            public void setFilter(ProgressItem progressItem) {
                String leagueIdStr = progressItem.value;
                cardFilterManager.setLeagueId(Integer.valueOf(leagueIdStr));
                filterTextView.setText("");
                progressItem.setImage(filterImageView);
            }

            @Override
            public List<ProgressItem> getItems() {
                return progressItemsManager.getLeagueProgressItems();
            }
        };

        leagueFilter.filterTextView = (TextView)mainView.findViewById(R.id.allcards_league_text_view);
        leagueFilter.filterImageView =(ImageView)mainView.findViewById(R.id.league_filter_image);
        leagueFilter.filterView = mainView.findViewById(R.id.allcards_league_layout);
        leagueFilter.filterGridState = FilterGridState.LEAGUES;
        leagueFilter.filterView.setOnClickListener(view -> gridFilterAnimator.onFilterClick(leagueFilter));
        gridFilterAnimator.initFilter(leagueFilter);

        // Returned so the caller can keep using it; this manager keeps no reference to it.
        return gridFilterAnimator;
    }

    /**
     * Runs whatever the caller passed in; all grid rebuilding lives there.
     */
    private void refreshGrid() {
        refreshGridRunner.run();
    }
}
