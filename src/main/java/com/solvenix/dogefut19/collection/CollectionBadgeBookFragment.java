/*
 * Shows a grid of every club that has a badge, marking the clubs found in the inventory club list
 * and showing an owned/total count. onCreateView inflates the layout and takes the club DAO and
 * card service from the application's AppManager. onViewCreated then calls initFragment, which
 * builds the badge market manager and the first grid. refreshGrid rebuilds the list through
 * refreshMyPlayers, sorts it by club short name and attaches a new adapter. Tapping a cell passes
 * that club to the market manager and opens its dialog, and a purchase rebuilds the grid.
 */
package com.solvenix.dogefut19.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CollectionBadgesBookAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.market.MarketBadgesFragmentManager;
import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.dogefut19.market.MarketFragmentManagerBase;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CollectionBadgeBookFragment extends Fragment {

    private ViewGroup mainView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private MainActivity mainActivity;
    private MarketBadgesFragmentManager marketFragmentManager;
    private AppManager appManager;
    /**
     * True lists owned badges along with missing ones; false hides the owned ones. The all-cards
     * button flips it.
     */
    private boolean checkboxValue = true;
    private CardService cardService;
    private View allCardsButton;
    private ClubDao clubDao;

    public CollectionBadgeBookFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.collection_book_layout, container, false);

        // Calls getContext() on container, so the fragment must be inflated into a non-null
        // parent.
        OpenPackApplication applicationContext = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = applicationContext.getAppManager();

        mainActivity = (MainActivity) getActivity();

        AppManager appManager = applicationContext.getAppManager();
        clubDao = appManager.getClubDao();
        cardService = appManager.getCardService();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view creation builds the market manager and the grid, including a restore from
        // saved state.
        initFragment();
    }

    public void initFragment() {

        // Built here rather than in onCreateView because it needs the activity and inflater
        // captured there.
        MarketEndPointDao marketEndPointDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        marketFragmentManager = new MarketBadgesFragmentManager(marketEndPointDao, mainActivity, this, inflater);

        TextView info = (TextView) mainView.findViewById(R.id.info);
        info.setText(R.string.badges);

        allCardsButton = mainView.findViewById(R.id.all_cards);
        // allCardsButton must be assigned before this call, because refreshMyPlayers sets its
        // visibility.
        refreshGrid();
        allCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxValue = !checkboxValue;
                // Keeps the button's checkbox image in step with the new filter state before the
                // grid is rebuilt.
                allCardsButton.setBackgroundResource(checkboxValue ? R.drawable.checkbox : R.drawable.checkbox_blank);
                refreshGrid();
            }
        });


    }

    public void refreshGrid() {
        // Looked up in the parent container, not mainView; if no grid is found, the counts are
        // still refreshed but no adapter is set.
        GridView gridview = (GridView) container.findViewById(R.id.gridview);
        final List<CardInfo> myPlayers = refreshMyPlayers();

        // Ascending by club short name, using case-sensitive String.compareTo.
        Collections.sort(myPlayers, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo o1, CardInfo o2) {
                return o1.club.shortName.compareTo(o2.club.shortName);
            }
        });

        if (gridview != null) {

            CollectionBadgesBookAdapter adapter = new CollectionBadgesBookAdapter(myPlayers, getActivity(), inflater, appManager.getLeagueDao());
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View v,
                                        final int position, long id) {

                    // Indexes the list this listener captured, which is the list the adapter was
                    // built from.
                    final CardInfo selectedCard = myPlayers.get(position);
                    marketFragmentManager.setCard(selectedCard.club);

                    marketFragmentManager.createMarketDialogItem(new MarketFragmentManagerBase.OnBuyCallback() {
                        @Override
                        public void onBuy() {
                            // Makes the tapped cell fully opaque, then rebuilds the whole grid so
                            // ownership marks and counts include the new badge.
                            v.setAlpha(1f);
                            refreshGrid();
                        }
                    });

                }
            });

        }
    }

    @NotNull
    private List<CardInfo> refreshMyPlayers() {
        List<CardInfo> myPlayers = new ArrayList<CardInfo>();
        int size = 0;
        int added = 0;
        // Club ids collected into a set, so each lookup in the loop below is constant time and
        // duplicate inventory entries count once.
        Set<Integer> inventoryItems = new HashSet<>();
        for (InventoryItem inventoryItem : cardService.getInventoryClubList()) {
            inventoryItems.add(inventoryItem.club.id);
        }
        for (Club club : clubDao.getClubWithBadgesList()) {
            boolean isNew = inventoryItems.contains(club.id);
            // Both counters include clubs the checkbox later hides, so the text covers the whole
            // collection: 20 badge clubs with 5 owned and the checkbox off gives 15 cells and
            // "5/20".
            size++;
            if (isNew) {
                added++;
            }
            if (isNew && !checkboxValue) {
                continue;
            }

            CardInfo cardInfo = new CardInfo();
            cardInfo.club = club;
            cardInfo.isNew = isNew;

            myPlayers.add(cardInfo);
        }

        // With nothing owned or everything owned the toggle is hidden; otherwise it is shown.
        if (added == 0 || size == added) {
            allCardsButton.setVisibility(View.GONE);
        } else {
            allCardsButton.setVisibility(View.VISIBLE);
        }
        TextView percent = (TextView) mainView.findViewById(R.id.percent);
        // Shown as a plain owned/total pair, not a percentage.
        percent.setText(added + "/" + size);
        return myPlayers;
    }

    @Override
    public void onDetach() {
        // Releases the drawables held by this fragment's views before it leaves the activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
