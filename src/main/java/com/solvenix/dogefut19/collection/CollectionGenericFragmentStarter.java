/*
 * Drives the drill-down lists of the collection screen. For one CollectionType and an optional
 * parent id it builds a CollectionGenericFragment and hands it a StarterActivityInterface. That
 * interface supplies the caption, the item rows with have/all counts, icons or fallback labels,
 * and click handling. A click either opens a nested list (a league's clubs) or opens the
 * collection book filtered by the tapped item. start records the type and parent id so that
 * returnToCollection can rebuild the same list and goBack can choose the parent screen; scroll
 * positions live in a map owned by the starter.
 */
package com.solvenix.dogefut19.collection;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import androidx.appcompat.content.res.AppCompatResources;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.game.LeagueClubInfo;
import com.solvenix.dogefut19.game.LeagueInfo;
import com.solvenix.dogefut19.game.PositionInfo;
import com.solvenix.dogefut19.game.RankInfo;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CollectionGenericFragmentStarter extends MainActivityFragmentStarter {

    /**
     * Saved RecyclerView states keyed by getKey and shared by every interface this starter
     * creates. Entries are only ever overwritten per key and are never removed, so a list reopened
     * through the same starter can restore its scroll position.
     */
    private Map<String, Parcelable> recyclerStates = new HashMap<>();
    /**
     * Parent id of the last list started: a league id inside a league, otherwise null. goBack uses
     * it to choose between the top-level list and the grid.
     */
    private Integer currentLeagueId = null;
    /**
     * Type of the last list started, remembered for returnToCollection and goBack; start sets it
     * to LEAGUES when given null.
     */
    private CollectionGridFragment.CollectionType currentCollectionType = null;

    public CollectionGenericFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Maps an item id back to a card type by ordinal, the inverse of the ordinal ids that getItems
     * assigns for CARDTYPES. An id outside 0 to values().length - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private CardType getCardType(int position) {
        return CardType.values()[position];
    }

    /**
     * Binds one fragment to one list. The type and parent id are fixed at construction and decide
     * every answer below.
     */
    public class StarterActivityInterface implements CollectionGenericFragment.CollectionGenericFragmentInterface {

        private CollectionGridFragment.CollectionType collectionType;
        /**
         * League id when listing a league's clubs, null for top-level lists.
         */
        private Integer parentId;

        public StarterActivityInterface(CollectionGridFragment.CollectionType collectionType, Integer parentId) {
            this.collectionType = collectionType;
            this.parentId = parentId;
        }

        @Override
        public void setRecyclerState(Parcelable recyclerState) {
            // Called by the fragment to store its scroll state, so that getRecyclerState can hand
            // it back when the same list is shown again.
            recyclerStates.put(getKey(), recyclerState);
        }

        @NotNull
        private String getKey() {
            // Example: LEAGUES inside league 13 gives "LEAGUES13", and a top-level LEAGUES list
            // gives "LEAGUES0" because a null parent is written as 0.
            return collectionType.name() + (parentId != null ? parentId : 0);
        }

        @Override
        public void onClickItem(CollectionGenericFragment.ItemProgress itemProgress) {
            // The id in itemProgress follows the scheme of getItems, so each branch reads it
            // accordingly: league or club id, country id, card type ordinal, position index, or
            // the rank itself.
            switch (collectionType) {
                case LEAGUES:
                    if (parentId == null) {
                        // Passes the tapped league id to mainActivity.gotoCollection as the parent
                        // for the next list, adding a history entry.
                        mainActivity.gotoCollection(collectionType , itemProgress.id, true);
                    } else {
                        // Inside a league the tapped id is a club id, which goes in the first
                        // filter slot of the collection book.
                        mainActivity.showCollectionBook(itemProgress.id, null, null, null, null);
                    }
                    break;

                case NATIONS:
                    mainActivity.showCollectionBook(null, itemProgress.id, null, null, null);
                    break;

                case CARDTYPES:
                    mainActivity.showCollectionBook(null, null, getCardType(itemProgress.id), null, null);
                    break;

                case POSITIONS:
                    // Position ids are indexes from SquadBuilder.getIndexOfPos; getPosByIndex
                    // turns them back into the position string.
                    mainActivity.showCollectionBook(null, null, null, SquadBuilder.getPosByIndex(itemProgress.id), null);
                    break;

                case OVERALLS:
                    mainActivity.showCollectionBook(null, null, null, null, itemProgress.id);
                    break;

            }


        }

        @Override
        public String getCaption() {
            switch(collectionType) {
                case LEAGUES:
                    // Inside a league the caption is that league's name, looked up by parentId in
                    // the league DAO.
                    return parentId == null ? mainActivity.getString(R.string.leagues) : mainActivity.getAppManager().getLeagueDao().findById(parentId).name;
                case NATIONS:
                    return mainActivity.getString(R.string.nations);
                case CARDTYPES:
                    return mainActivity.getString(R.string.card_types);
                case POSITIONS:
                    return mainActivity.getString(R.string.positions);
                case OVERALLS:
                    return mainActivity.getString(R.string.overalls);
            }
            return null;
        }

        @Override
        public String getOptionalName(int id) {
            // Gives the text label for an item. For clubs it complements getDrawable: a club with
            // a png badge gets null here and the badge there, while a club without one gets its
            // code here and no drawable.
            switch (collectionType) {
                case LEAGUES:
                    if (parentId == null) {
                        return "";
                    }

                    Club club = mainActivity.getAppManager().getClubDao().findById(id);
                    if (club.png) {
                        return null;
                    } else {
                        return club.code;
                    }
                case NATIONS:
                    return "";
                case CARDTYPES:
                    return "";
                case POSITIONS:
                    // Positions and overalls have no drawable, so their label carries the position
                    // name or the rank number.
                    return SquadBuilder.getPosByIndex(id);
                case OVERALLS:
                    return String.valueOf(id);
            }
            return "";
        }

        @Override
        public Drawable getDrawable(int id) {
            // A new ActivityUtils is built on every call. Every branch that returns an image goes
            // through it, except card types, which load their resource directly.
            ActivityUtils activityUtils = new ActivityUtils(mainActivity);
            switch (collectionType) {
                case LEAGUES:
                    if (parentId == null) {
                        return activityUtils.getPngLeague(id);
                    } else {
                        Club club = mainActivity.getAppManager().getClubDao().findById(id);
                        if (club.png) {
                            return activityUtils.getPngBadge(id);
                        } else {
                            return null;
                        }
                    }
                case NATIONS:
                    return activityUtils.getPngFlagNationId(id);
                case CARDTYPES:
                    // Card type ids are ordinals, so getCardType recovers the type whose SB card
                    // resource is drawn.
                    return AppCompatResources.getDrawable(mainActivity, getCardType(id).getSBCardResourceId());
                case POSITIONS:
                    return null;
                case OVERALLS:
                    return null;
            }
            return null;
        }

        @Override
        public List<CollectionGenericFragment.ItemProgress> getItems() {
            // Each row is built as ItemProgress(name, id, have, all). The id chosen per type is
            // what onClickItem, getOptionalName and getDrawable later receive. An empty list from
            // the card service gives an empty result.
            List<CollectionGenericFragment.ItemProgress> itemProgressList = new ArrayList<>();

            CardService cardService =  mainActivity.getAppManager().getCardService();
            switch(collectionType) {

                case LEAGUES:
                    if (parentId == null) {
                        List<LeagueInfo> leagueInfoList = cardService.getLeagueInfo();
                        for (LeagueInfo leagueInfo : leagueInfoList) {
                            itemProgressList.add(new CollectionGenericFragment.ItemProgress(leagueInfo.league.name, leagueInfo.league.id, leagueInfo.have, leagueInfo.all));
                        }
                    } else {
                        List<LeagueClubInfo> leagueClubInfoList = cardService.getClubInfo(parentId);
                        for (LeagueClubInfo leagueClubInfo : leagueClubInfoList) {
                            itemProgressList.add(new CollectionGenericFragment.ItemProgress(leagueClubInfo.club.shortName, leagueClubInfo.club.id, leagueClubInfo.have, leagueClubInfo.all));
                        }
                    }
                    break;

                case NATIONS:
                    List<CountryInfo> countryInfoList = cardService.getCountriesInfo();
                    for (CountryInfo countryInfo : countryInfoList) {
                        itemProgressList.add(new CollectionGenericFragment.ItemProgress(countryInfo.name, countryInfo.countryId, countryInfo.have, countryInfo.all));
                    }
                    break;

                case CARDTYPES:
                    List<CardTypeInfo> cardTypesInfoList = mainActivity.getAppManager().getCardService().getCardTypesInfo();
                    for (CardTypeInfo cardTypeInfo : cardTypesInfoList) {
                        // The ordinal is used as the id so that getCardType can map it back.
                        itemProgressList.add(new CollectionGenericFragment.ItemProgress(cardTypeInfo.cardType.name(), cardTypeInfo.cardType.ordinal(), cardTypeInfo.have, cardTypeInfo.all));
                    }
                    break;

                case POSITIONS:
                    List<PositionInfo> positionsInfoList = mainActivity.getAppManager().getCardService().getPositionsInfo();
                    for (PositionInfo positionInfo : positionsInfoList) {
                        itemProgressList.add(new CollectionGenericFragment.ItemProgress(positionInfo.position, SquadBuilder.getIndexOfPos(positionInfo.position), positionInfo.have, positionInfo.all));
                    }
                    break;

                case OVERALLS:
                    List<RankInfo> rankInfoList = mainActivity.getAppManager().getCardService().getRanksInfo();
                    for (RankInfo rankInfo : rankInfoList) {
                        // For overalls the rank is both the label and the id.
                        itemProgressList.add(new CollectionGenericFragment.ItemProgress(String.valueOf(rankInfo.rank), rankInfo.rank, rankInfo.have, rankInfo.all));
                    }
                    break;

            }

            return itemProgressList;
        }

        @Override
        public Parcelable getRecyclerState() {
            return recyclerStates.get(getKey());
        }
    }


    public void start(CollectionGridFragment.CollectionType collectionType) {
        start(collectionType, null, true);
    }

    public void start(CollectionGridFragment.CollectionType collectionType, boolean historyAdd) {
        start(collectionType, null, historyAdd);
    }

    /**
     * Remembers the type and parent before building the fragment so returnToCollection and goBack
     * can act on them later. The LEAGUES default applies only to the remembered type; the
     * interface and setCollectionType receive the argument as given.
     */
    public void start(CollectionGridFragment.CollectionType collectionType, Integer parentId, boolean historyAdd) {
        currentLeagueId = parentId;
        currentCollectionType = collectionType;
        if (currentCollectionType == null) {
            currentCollectionType = CollectionGridFragment.CollectionType.LEAGUES;
        }
        CollectionGenericFragment instance = CollectionGenericFragment.newInstance(new StarterActivityInterface(collectionType, parentId));
        instance.setCollectionType(collectionType);
        gotoFragment(instance, historyAdd);
    }

    public void returnToCollection() {
        // Rebuilds the last list without adding a history entry. The new interface has the same
        // key, so its scroll state comes back from recyclerStates.
        start(currentCollectionType, currentLeagueId, false);
    }

    public void goBack() {
        // Inside a league the back step is the top-level list of the same type; from a top-level
        // list it is the collection grid. Neither step adds history.
        if (currentLeagueId != null) {
            mainActivity.gotoCollection(currentCollectionType, false);
        } else {
            mainActivity.gotoCollectionGrid(false);
        }
    }
}
