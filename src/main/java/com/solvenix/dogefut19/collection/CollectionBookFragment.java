/*
 * Lists cards from the card DAO and marks those whose id is among the card service's unique owned
 * ids. The list can be narrowed by club, nation, card type, position or overall, which are set
 * through the setters before the view is created. The filters are saved to and restored from the
 * instance-state bundle. initFragment picks a caption from the first filter that is set, builds
 * the market manager, and fills the grid. refreshGrid sorts by overall and then by price, both
 * descending, and attaches the adapter. Tapping a card opens its market dialog, and a purchase
 * marks that card as owned in place. goBack returns to the collection view when a filter is set,
 * or to the collection grid otherwise.
 */
package com.solvenix.dogefut19.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CollectionBookAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.career.PlayerPosition;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.Nation;
import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.dogefut19.market.MarketFragmentManager;
import com.solvenix.dogefut19.market.MarketFragmentManagerBase;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CollectionBookFragment extends Fragment {

    private CardDao cardDao;
    private ViewGroup mainView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private MainActivity mainActivity;
    private MarketFragmentManager marketFragmentManager;
    private AppManager appManager;
    /**
     * True includes owned cards in the grid; false lists only missing ones. The all-cards button
     * flips it.
     */
    private boolean checkboxValue = true;
    private android.view.View allCardsButton;
    private CardService cardService;
    /**
     * The filter fields use null to mean unset. They are read by initFragment for the caption and
     * by refreshMyPlayers for matching.
     */
    private CardType cardType;
    private Integer nationId;
    private Integer clubId;
    private Integer overall;
    private String position;

    public CollectionBookFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.collection_book_layout, container, false);

        // Needs a non-null container, since its context provides the application object.
        OpenPackApplication applicationContext = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = applicationContext.getAppManager();

        mainActivity = (MainActivity) getActivity();

        AppManager appManager = applicationContext.getAppManager();
        cardDao = appManager.getCardDao();
        cardService = appManager.getCardService();

        return mainView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filters are set only through the setters, so a restored fragment takes them from its
        // saved state.
        if (savedInstanceState != null) {
            // Each key was written with putSerializable, so an unset filter comes back as null
            // rather than a default number.
            clubId = (Integer) savedInstanceState.getSerializable("clubId");
            nationId = (Integer) savedInstanceState.getSerializable("nationId");
            cardType = (CardType) savedInstanceState.getSerializable("cardType");
            position = savedInstanceState.getString("position");
            overall = (Integer) savedInstanceState.getSerializable("overall");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view creation builds the market manager, caption and grid, including a restore
        // from saved state.
        initFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Boxed values go in as Serializable so that a null filter survives as null; putInt would
        // have no way to store "unset".
        outState.putSerializable("clubId", clubId);
        outState.putSerializable("nationId", nationId);
        outState.putSerializable("cardType", cardType);
        outState.putString("position", position);
        outState.putSerializable("overall", overall);
    }

    public void initFragment() {

        MarketEndPointDao marketEndPointDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        marketFragmentManager = new MarketFragmentManager(marketEndPointDao, mainActivity, this, inflater);

        String caption;
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        // The caption follows a fixed priority: with both clubId and nationId set, the club's
        // short name is shown.
        if (clubId != null) {
            caption = appManager.getClubDao().findById(clubId).shortName;
        } else if (nationId != null) {
            Nation nation = appManager.getNationDao().findByIntKey(nationId);
            // The nation's name is used as a string resource name, giving a localized caption.
            caption = activityUtils.getStringResourceByName(nation.name);
        } else if (cardType != null) {
            caption = cardType.getName();
        } else if (position != null) {
            List<PlayerPosition> playerPositions = CardService.getPlayerPositions();
            PlayerPosition searched = null;
            // Linear search of the position table by code; if nothing matches, the raw code is
            // used as the caption.
            for (PlayerPosition p : playerPositions) {
                if (p.code.equals(position)) {
                    searched = p;
                    break;
                }
            }
            caption = searched != null ? searched.name : position;
        } else if (overall != null) {
            caption = String.valueOf(overall);
        } else {
            // No filter set, so the grid holds every card and the caption is the generic all-cards
            // string.
            caption = mainActivity.getString(R.string.all_cards);
        }

        TextView info = (TextView) mainView.findViewById(R.id.info);
        info.setText(caption);

        allCardsButton = mainView.findViewById(R.id.all_cards);
        // allCardsButton is assigned first because refreshMyPlayers changes its visibility.
        refreshGrid();
        allCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxValue = !checkboxValue;
                allCardsButton.setBackgroundResource(checkboxValue ? R.drawable.checkbox : R.drawable.checkbox_blank);
                refreshGrid();
            }
        });


    }

    public void refreshGrid() {
        // Searched in the parent container; when absent, only the counts and toggle are updated.
        GridView gridview = (GridView) container.findViewById(R.id.gridview);
        final List<CardInfo> myPlayers = refreshMyPlayers();

        Collections.sort(myPlayers, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo o1, CardInfo o2) {
                // Negating the comparison puts higher overall first (90 before 85). Cards with
                // equal overall fall back to price, higher first: of two rated 88, the one priced
                // 5000 comes before the one at 2000.
                int overallCompare = -CardService.compareInts(o1.card.overall, o2.card.overall);
                if (overallCompare == 0) {
                    // Prices are fetched from the price DAO on every comparison, not once per
                    // card.
                    int priceCompare = -CardService.compareInts(
                            appManager.getPriceDao().getCardPrice(o1.card),
                            appManager.getPriceDao().getCardPrice(o2.card));
                    return priceCompare;
                } else {
                    return overallCompare;
                }
            }
        });

        if (gridview != null) {

            gridview.setAdapter(new CollectionBookAdapter(myPlayers, getActivity(), inflater, cardService));
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View v,
                                        final int position, long id) {

                    // The captured list matches the adapter's data, so position maps directly to a
                    // card.
                    final CardInfo selectedCard = myPlayers.get(position);
                    marketFragmentManager.setCard(selectedCard.card);

                    marketFragmentManager.createMarketDialogItem(new MarketFragmentManagerBase.OnBuyCallback() {
                        @Override
                        public void onBuy() {
                            v.setAlpha(1f);
                            // Marks the existing entry as owned and redraws the current adapter
                            // instead of building a new one.
                            selectedCard.isNew = true;
                            ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
                            // Called to update the owned/total text and the toggle's visibility.
                            // Its returned list is not used, so the grid keeps its current entries
                            // until the next refreshGrid.
                            refreshMyPlayers();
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
        // Ids of cards the player owns, used to set each card's owned flag.
        Set<Integer> inventoryItems = cardService.getUniqueCardIds();
        for (Card card : cardDao.getList()) {
            boolean isNew = inventoryItems.contains(card.id);

            // True when the card matches any filter that is set. With several filters set, a card
            // is kept if it matches one of them, not all of them.
            boolean added1 = false;
            if (nationId != null && nationId.intValue() == card.nationId) {
                added1 = true;
            } else if (clubId != null && clubId.intValue() == card.clubId) {
                added1 = true;
            } else if (position != null && position.equals(card.position)) {
                added1 = true;
            } else if (overall != null && overall.intValue() == card.overall) {
                added1 = true;
            } else if (cardType != null && cardType == card.cardType) {
                added1 = true;
            }
            // With any filter set, only cards matching one of the filters are listed
            if (!added1 && (nationId != null || clubId != null || cardType != null || overall != null || position != null)) {
                continue;
            }

            // Counted only for cards that pass the filters, but before the checkbox check. For a
            // club with 30 cards, 12 owned and the checkbox off, the grid shows 18 cards and the
            // text reads "12/30".
            size++;
            if (isNew) {
                added++;
            }

            if (isNew && !checkboxValue) {
                continue;
            }

            CardInfo cardInfo = new CardInfo();
            cardInfo.card = card;
            cardInfo.isNew = isNew;

            myPlayers.add(cardInfo);
        }

        // Hidden when nothing or everything matching is owned; otherwise it is shown.
        if (added == 0 || size == added) {
            allCardsButton.setVisibility(View.GONE);
        } else {
            allCardsButton.setVisibility(View.VISIBLE);
        }
        TextView percent = (TextView) mainView.findViewById(R.id.percent);
        percent.setText(added + "/" + size);
        return myPlayers;
    }

    /**
     * The setters only store values; they must be called before the view is created, because
     * initFragment reads the filters once when it builds the caption and grid.
     */
    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setNationId(Integer nationId) {
        this.nationId = nationId;
    }

    public void setClubId(Integer clubId) {
        this.clubId = clubId;
    }

    public void setOverall(Integer overall) {
        this.overall = overall;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Any filter leads back to the collection view; an unfiltered list goes to the collection
     * grid. Nothing happens when the fragment has no activity reference yet.
     */
    public void goBack() {
        if (mainActivity != null) {
            if (clubId != null) {
                mainActivity.returnToCollection();
            } else if (nationId != null) {
                mainActivity.returnToCollection();
            } else if (cardType != null) {
                mainActivity.returnToCollection();
            } else if (overall != null) {
                mainActivity.returnToCollection();
            } else if (position != null) {
                mainActivity.returnToCollection();
            } else {
                mainActivity.gotoCollectionGrid(false);
            }
        }
    }
}
