/*
 * Drives the filter bar of a card list. It counts the shown cards per league and club, hands those
 * counts to a PopupCreator for the league/club and position pickers, and keeps the shared
 * MainActivity.MyCardsFilters object in step with the bar's rows and buttons. One of the init
 * methods must run before setupFilters, refreshLeague or refreshPosition, because those use
 * popupCreator. setupFilters must run before any handler wired by refreshFilters fires, because
 * each handler calls the stored listener. Every change is written into filters in place, the
 * matching row is redrawn, and onChangeFilters tells the owner to reapply the filters.
 */
package com.solvenix.dogefut19.app;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.RankInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterManager {
    private Activity activity;
    private ViewGroup container;
    /**
     * Shared with the caller and changed in place by the picker callbacks and click handlers; the
     * caller reads the new values back when onChangeFilters is called.
     */
    private MainActivity.MyCardsFilters filters;
    private PopupCreator popupCreator;
    /**
     * Sets how the duplicates row behaves: true gives a set/clear pair of buttons, false turns the
     * choose button into a toggle whose label shows the current state (see refreshDuplicatesOnly).
     */
    private boolean stdDuplicateFilter;
    /**
     * Assigned only in setupFilters and null until then, so the click handlers need setupFilters
     * to have run.
     */
    private OnChangeFilterListener onChangeFilterListener;
    private ActivityUtils activityUtils;
    private AppManager appManager;

    public FilterManager(Activity activity, ViewGroup container, MainActivity.MyCardsFilters filters, boolean stdDuplicateFilter, AppManager appManager) {
        this.activity = activity;
        this.activityUtils = new ActivityUtils(activity);
        this.container = container;
        this.filters = filters;
        this.stdDuplicateFilter = stdDuplicateFilter;
        this.appManager = appManager;
    }

    /**
     * Counts the inventory entries per league and club, then builds a new PopupCreator from those
     * counts and all league ids from the league DAO, replacing any earlier one.
     */
    public void initWithInventoryCards(List<InventoryCard> inventoryCards) {
        Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubsMap = getClubsMap(appManager, inventoryCards);
        popupCreator = new PopupCreator(activity, appManager.getLeagueDao().getLeaguesIds(), clubsMap, container);
    }

    /**
     * Same as initWithInventoryCards, but each plain Card counts once toward its club.
     */
    public void initWithCards(List<Card> cards) {
        Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubsMap = getClubsMapWithCards(appManager, cards);
        popupCreator = new PopupCreator(activity, appManager.getLeagueDao().getLeaguesIds(), clubsMap, container);
    }

    /**
     * Wires the league/club and position pickers so that each choice is stored in filters and
     * reported at once; popupCreator must already exist.
     */
    public void setupFilters(final OnChangeFilterListener onChangeFilterListener) {
        this.onChangeFilterListener = onChangeFilterListener;
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {
            @Override
            public void onChangePosition(String position) {
                filters.positionFilter = position;
                onChangeFilterListener.onChangeFilters();
            }

            @Override
            public void onChangeLeague(League league, Club club) {
                // League and club are always written together, so an earlier club choice never
                // survives a league change.
                filters.leagueFilter = league;
                filters.clubFilter = club;
                onChangeFilterListener.onChangeFilters();
            }
        });
    }

    @NonNull
    private Map<Integer, Map<Integer, PopupCreator.ClubInfo>> getClubsMap(AppManager appManager, List<InventoryCard> inventoryCards) {
        Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubsMap = new HashMap<>();

        for (InventoryCard inventoryCard : inventoryCards) {
            int leagueId = inventoryCard.card.leagueId;
            Map<Integer, PopupCreator.ClubInfo> clubMap = clubsMap.get(leagueId);
            if (clubMap == null) {
                clubMap = new LinkedHashMap<>();
                clubsMap.put(leagueId, clubMap);
            }

            int clubId = inventoryCard.card.clubId;
            PopupCreator.ClubInfo clubInfo = clubMap.get(clubId);
            if (clubInfo == null) {
                // The DAO is queried only for the first card of each club within a league; later
                // cards reuse the ClubInfo already stored.
                Club club = appManager.getClubDao().findById(clubId);
                if (club != null) {
                    clubInfo = new PopupCreator.ClubInfo();
                    clubMap.put(clubId, clubInfo);
                    clubInfo.club = club;
                }
            }
            // Null here means the club lookup failed, so this card adds to no count.
            if (clubInfo != null) {
                clubInfo.have++;
            }
        }

        return getClubMapMap(clubsMap);
    }

    @NonNull
    private Map<Integer, Map<Integer, PopupCreator.ClubInfo>> getClubsMapWithCards(AppManager appManager, List<Card> cards) {
        Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubsMap = new HashMap<>();

        for (Card card : cards) {
            int leagueId = card.leagueId;
            Map<Integer, PopupCreator.ClubInfo> clubMap = clubsMap.get(leagueId);
            if (clubMap == null) {
                clubMap = new LinkedHashMap<>();
                clubsMap.put(leagueId, clubMap);
            }

            int clubId = card.clubId;
            PopupCreator.ClubInfo clubInfo = clubMap.get(clubId);
            if (clubInfo == null) {
                Club club = appManager.getClubDao().findById(clubId);
                if (club != null) {
                    clubInfo = new PopupCreator.ClubInfo();
                    clubMap.put(clubId, clubInfo);
                    clubInfo.club = club;
                }
            }
            if (clubInfo != null) {
                clubInfo.have++;
            }
        }

        return getClubMapMap(clubsMap);
    }

    @NonNull
    private Map<Integer, Map<Integer, PopupCreator.ClubInfo>> getClubMapMap(Map<Integer, Map<Integer, PopupCreator.ClubInfo>> clubsMap) {
        Map<Integer, Map<Integer, PopupCreator.ClubInfo>> result = new HashMap<>();
        for (Map.Entry<Integer, Map<Integer, PopupCreator.ClubInfo>> integerMapEntry : clubsMap.entrySet()) {
            List<PopupCreator.ClubInfo> clubInfoList = new ArrayList<>();
            for (PopupCreator.ClubInfo clubInfo : integerMapEntry.getValue().values()) {
                clubInfoList.add(clubInfo);
            }
            Collections.sort(clubInfoList, new Comparator<PopupCreator.ClubInfo>() {
                @Override
                public int compare(PopupCreator.ClubInfo o1, PopupCreator.ClubInfo o2) {
                    // Negating the result flips the order compareInts defines; Collections.sort is
                    // stable, so clubs with equal counts keep their earlier relative order.
                    return -CardService.compareInts(o1.have, o2.have);
                }
            });

            Map<Integer, PopupCreator.ClubInfo> values = new LinkedHashMap<>();
            for (PopupCreator.ClubInfo clubInfo : clubInfoList) {
                // Inserting into a LinkedHashMap in list order keeps the sorted order when the
                // picker iterates the values.
                values.put(clubInfo.club.id, clubInfo);
            }
            result.put(integerMapEntry.getKey(), values);
        }
        return result;
    }

    /**
     * Delegates to popupCreator, so an init method must have run first.
     */
    public void refreshLeague(League league, Club club) {
        popupCreator.refreshLeague(league, club);
    }

    public void refreshPosition(String position) {
        popupCreator.refreshPosition(position);
    }

    /**
     * With a rank set, shows its number and the clear button and hides the choose button; with
     * null, shows only the choose button. A view missing from the layout is skipped.
     */
    public void refreshRank(RankInfo rankInfo) {
        TextView chosenRank = container.findViewById(R.id.chosen_rank);
        Button chooseRank = container.findViewById(R.id.choose_rank);
        Button clearRank = container.findViewById(R.id.clear_rank);

        if (rankInfo != null) {
            if (chosenRank != null) {
                // Concatenating with an empty string converts the rank into text for the TextView.
                chosenRank.setText("" + rankInfo.rank);
                chosenRank.setVisibility(View.VISIBLE);
            }
            if (clearRank != null) {
                clearRank.setVisibility(View.VISIBLE);
            }
            if (chooseRank != null) {
                chooseRank.setVisibility(View.GONE);
            }
        } else {
            if (chosenRank != null) {
                chosenRank.setVisibility(View.GONE);
            }
            if (clearRank != null) {
                clearRank.setVisibility(View.GONE);
            }
            if (chooseRank != null) {
                chooseRank.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Same show/hide pattern as refreshRank, displaying the image resource of the chosen card
     * type.
     */
    public void refreshCardType(CardTypeInfo cardTypeInfo) {
        ImageView chosenCardType = container.findViewById(R.id.chosen_card_type);
        Button chooseCardType = container.findViewById(R.id.choose_card_type);
        Button clearCardType = container.findViewById(R.id.clear_card_type);

        if (cardTypeInfo != null) {
            if (chosenCardType != null) {
                chosenCardType.setImageResource(cardTypeInfo.cardType.getCardResourceId());
                chosenCardType.setVisibility(View.VISIBLE);
            }
            if (clearCardType != null) {
                clearCardType.setVisibility(View.VISIBLE);
            }
            if (chooseCardType != null) {
                chooseCardType.setVisibility(View.GONE);
            }
        } else {
            if (chosenCardType != null) {
                chosenCardType.setVisibility(View.GONE);
            }
            if (clearCardType != null) {
                clearCardType.setVisibility(View.GONE);
            }
            if (chooseCardType != null) {
                chooseCardType.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Same pattern, displaying the flag drawable that ActivityUtils looks up from
     * countryInfo.countryId.
     */
    public void refreshCountry(CountryInfo countryInfo) {
        ImageView flag = container.findViewById(R.id.chosen_flag);
        Button chooseCountry = container.findViewById(R.id.choose_country);
        Button clearCountry = container.findViewById(R.id.clear_country);

        if (countryInfo != null) {
            if (flag != null) {
                flag.setImageDrawable(activityUtils.getPngFlagNationId(countryInfo.countryId));
                flag.setVisibility(View.VISIBLE);
            }
            if (clearCountry != null) {
                clearCountry.setVisibility(View.VISIBLE);
            }
            if (chooseCountry != null) {
                chooseCountry.setVisibility(View.GONE);
            }
        } else {
            if (flag != null) {
                flag.setVisibility(View.GONE);
            }
            if (clearCountry != null) {
                clearCountry.setVisibility(View.GONE);
            }
            if (chooseCountry != null) {
                chooseCountry.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides all three duplicates controls. A later refreshDuplicatesOnly or refreshFilters makes
     * one of them visible again, so call this after those.
     */
    public void hideDuplicatesFilter() {
        View chosenDuplicates = container.findViewById(R.id.chosen_duplicates);
        if (chosenDuplicates != null) {
            chosenDuplicates.setVisibility(View.GONE);
        }
        Button chooseDuplicates = container.findViewById(R.id.choose_duplicates);
        if (chooseDuplicates != null) {
            chooseDuplicates.setVisibility(View.GONE);
        }
        Button clearDuplicates = container.findViewById(R.id.clear_duplicates);
        if (clearDuplicates != null) {
            clearDuplicates.setVisibility(View.GONE);
        }
    }

    /**
     * In standard mode it mirrors the other rows: on shows the marker and clear button, off shows
     * only the choose button. In toggle mode the marker and clear button stay hidden and the
     * choose button stays visible, labelled not_owned when on and all when off.
     */
    public void refreshDuplicatesOnly(boolean duplicatesOnly) {
        View chosenDuplicates = container.findViewById(R.id.chosen_duplicates);
        Button chooseDuplicates = container.findViewById(R.id.choose_duplicates);
        Button clearDuplicates = container.findViewById(R.id.clear_duplicates);

        if (stdDuplicateFilter) {
            if (duplicatesOnly) {
                if (chosenDuplicates != null) {
                    chosenDuplicates.setVisibility(View.VISIBLE);
                }
                if (clearDuplicates != null) {
                    clearDuplicates.setVisibility(View.VISIBLE);
                }
                if (chooseDuplicates != null) {
                    chooseDuplicates.setVisibility(View.GONE);
                }
            } else {
                if (chosenDuplicates != null) {
                    chosenDuplicates.setVisibility(View.GONE);
                }
                if (clearDuplicates != null) {
                    clearDuplicates.setVisibility(View.GONE);
                }
                if (chooseDuplicates != null) {
                    chooseDuplicates.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (clearDuplicates != null) {
                clearDuplicates.setVisibility(View.GONE);
            }
            if (chosenDuplicates != null) {
                chosenDuplicates.setVisibility(View.GONE);
            }
            if (chooseDuplicates != null) {
                chooseDuplicates.setVisibility(View.VISIBLE);
            }
            if (chooseDuplicates != null) {
                if (duplicatesOnly) {
                    chooseDuplicates.setText(R.string.not_owned);
                } else {
                    chooseDuplicates.setText(R.string.all);
                }
            }
        }
    }

    /**
     * Pushes the current filters into every row and binds click handlers to the duplicates button
     * and the clear buttons. Calling it again replaces the earlier handlers rather than adding
     * more.
     */
    public void refreshFilters() {
        final CountryInfo countryInfo = filters.countryInfo;
        final RankInfo rankInfo = filters.rankInfo;
        final CardTypeInfo cardTypeInfo = filters.cardTypeInfo;



        final Button chooseDuplicatesButton = container.findViewById(R.id.choose_duplicates);
        if (chooseDuplicatesButton != null) {
            Log.i("smok", "dupes filter found!");
            chooseDuplicatesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Standard mode can only switch the filter on, and the clear button switches
                    // it off; toggle mode flips it on each click, e.g. false -> true -> false.
                    if (stdDuplicateFilter) {
                        filters.duplicatesOnlyFilterOn = true;
                    } else {
                        filters.duplicatesOnlyFilterOn = !filters.duplicatesOnlyFilterOn;
                    }
                    refreshDuplicatesOnly(filters.duplicatesOnlyFilterOn);
                    // The listener gets no arguments, so it has to read filters, which already
                    // holds the new value.
                    onChangeFilterListener.onChangeFilters();
                }
            });
        } else {
            Log.i("smok", "dupes filter not found!");
        }

        refreshCountry(countryInfo);
        refreshRank(rankInfo);
        refreshCardType(cardTypeInfo);

        refreshLeague(filters.leagueFilter, filters.clubFilter);
        refreshPosition(filters.positionFilter);
        refreshDuplicatesOnly(filters.duplicatesOnlyFilterOn);

        Button clearCountry = container.findViewById(R.id.clear_country);
        if (clearCountry != null) {
            clearCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing resets only this one field; all other filters keep their values.
                    filters.countryInfo = null;

                    refreshCountry(null);
                    onChangeFilterListener.onChangeFilters();
                }
            });
        }

        Button clearCardType = container.findViewById(R.id.clear_card_type);
        if (clearCardType != null) {
            clearCardType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filters.cardTypeInfo = null;

                    refreshCardType(null);
                    onChangeFilterListener.onChangeFilters();
                }
            });
        }

        Button clearRank = container.findViewById(R.id.clear_rank);
        if (clearRank != null) {
            clearRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filters.rankInfo = null;

                    refreshRank(null);
                    onChangeFilterListener.onChangeFilters();
                }
            });
        }

        Button clearDuplicatesButton = container.findViewById(R.id.clear_duplicates);
        if (clearDuplicatesButton != null) {
            // In toggle mode refreshDuplicatesOnly keeps this button hidden, so this handler
            // matters in standard mode.
            clearDuplicatesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filters.duplicatesOnlyFilterOn = false;
                    refreshDuplicatesOnly(filters.duplicatesOnlyFilterOn);
                    onChangeFilterListener.onChangeFilters();
                }
            });
        }
    }


    /**
     * Implemented by the owner of the list. It is called after every filter change with no
     * details, so it must read the shared filters object.
     */
    public interface OnChangeFilterListener {
        void onChangeFilters();
    }
}
