/*
 * Builds the collection-progress lists for overall rating, card type, position, nation and league.
 * Each public method passes a key function to the inner Counter. The Counter groups the distinct
 * card ids the player owns by key, reading the inventory, and counts every catalogue card by key,
 * reading the card DAO. The method then turns each catalogue key into a ProgressItem holding
 * owned, total and a per-thousand ratio, and sorts the list in its own order. Every call rereads
 * the inventory and the catalogue, so results reflect the data at call time.
 */
package com.solvenix.dogefut19.trading;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.CounterBag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProgressItemsManager {

    private CardService cardService;
    private CardDao cardDao;
    private MainActivity activity;

    public ProgressItemsManager(MainActivity activity, CardService cardService, CardDao cardDao) {
        this.cardService = cardService;
        this.cardDao = cardDao;
        this.activity = activity;
    }

    public List<ProgressItem> getOverallProgressItems() {
        CounterFunction<Card, Integer> overallCounterFunc = (c) -> c.overall;

        // invoke fills both tallies and returns the same Counter, so the getters below read the
        // results it just built.
        Counter<Integer> counter = new Counter<Integer>().invoke(overallCounterFunc);
        Map<Integer, Set<Integer>> inventoryCounts = counter.getInventoryCounts();


        CounterBag<Integer> allCounts = counter.getCounterBag();

        List<ProgressItem> progressItemList = new ArrayList<>();

        // Only catalogue keys are visited, so owned cards whose key has no catalogue card are not
        // listed, and keys with no owned cards get have 0.
        for (Map.Entry<Integer, Integer> es : allCounts.getEntrySet()) {
            Integer s = es.getKey();
            int value = es.getValue();

            ProgressItem progressItem = new ProgressItem();
            progressItem.value = String.valueOf(s);
            progressItem.all = value;
            Set<Integer> invCounts = inventoryCounts.get(s);
            if (invCounts != null) {
                // have counts distinct card ids, so two copies of the same card count once.
                progressItem.have = invCounts.size();
            } else {
                progressItem.have = 0;
            }
            // Progress is in thousandths with integer division: 3 owned of 8 gives 3000 / 8 = 375.
            progressItem.progress = (progressItem.have*1000) / (progressItem.all);

            progressItemList.add(progressItem);
        }

        Collections.sort(progressItemList, new Comparator<ProgressItem>() {
            @Override
            public int compare(ProgressItem o1, ProgressItem o2) {
                // Keys are parsed back to numbers and the result is negated, so higher ratings
                // come first: 90, 85, 9, where a string sort would put 9 first.
                return -Integer.compare(Integer.valueOf(o1.value), Integer.valueOf(o2.value));
            }
        });

        return progressItemList;
    }

    public List<ProgressItem> getCardTypeProgressItems() {
        CounterFunction<Card, CardType> cardTypeOverallCounterFunc = (c) -> c.cardType;

        Counter<CardType> counter2 = new Counter<CardType>().invoke(cardTypeOverallCounterFunc);
        Map<CardType, Set<Integer>> inventoryCounts2 = counter2.getInventoryCounts();

        CounterBag<CardType> allCounts2 = counter2.getCounterBag();

        List<ProgressItem> progressItemList2 = new ArrayList<>();

        for (Map.Entry<CardType, Integer> es : allCounts2.getEntrySet()) {
            CardType s = es.getKey();
            int value = es.getValue();

            ProgressItem progressItem = new ProgressItem();
            // The enum name is stored so the comparator below can map it back with
            // CardType.valueOf.
            progressItem.value = s.name();
            progressItem.all = value;
            Set<Integer> invCounts2 = inventoryCounts2.get(s);
            if (invCounts2 != null) {
                progressItem.have = invCounts2.size();
            } else {
                progressItem.have = 0;
            }
            progressItem.resId = s.getCardResourceId();
            progressItem.progress = (progressItem.have*1000) / (progressItem.all);

            progressItemList2.add(progressItem);
        }

        final List<CardType> cardTypes = CardType.getStandardCardList();

        Collections.sort(progressItemList2, new Comparator<ProgressItem>() {
            @Override
            public int compare(ProgressItem o1, ProgressItem o2) {
                // Items follow the index of their type in the standard card list; a type missing
                // from that list gets index -1 and sorts ahead of every listed type.
                return Integer.compare(cardTypes.indexOf(CardType.valueOf(o1.value)), cardTypes.indexOf(CardType.valueOf(o2.value)));
            }
        });
        return progressItemList2;
    }

    public List<ProgressItem> getPositionsProgressItems() {
        CounterFunction<Card, String> positionCounterFunc = (c) -> c.position;
        Counter<String> counter3 = new Counter<String>().invoke(positionCounterFunc);
        Map<String, Set<Integer>> inventoryCounts3 = counter3.getInventoryCounts();

        CounterBag<String> allCounts3 = counter3.getCounterBag();

        List<ProgressItem> progressItemList3 = new ArrayList<>();

        for (Map.Entry<String, Integer> es : allCounts3.getEntrySet()) {
            String s = es.getKey();
            int value = es.getValue();

            ProgressItem progressItem = new ProgressItem();
            progressItem.value = s;
            progressItem.all = value;
            Set<Integer> invCounts3 = inventoryCounts3.get(s);
            if (invCounts3 != null) {
                progressItem.have = invCounts3.size();
            } else {
                progressItem.have = 0;
            }
            progressItem.progress = (progressItem.have*1000) / (progressItem.all);

            progressItemList3.add(progressItem);
        }


        Collections.sort(progressItemList3, new Comparator<ProgressItem>() {
            @Override
            public int compare(ProgressItem o1, ProgressItem o2) {
                // Plain String order, lexicographic by character code and case-sensitive.
                return o1.value.compareTo(o2.value);
            }
        });
        return progressItemList3;
    }

    public List<ProgressItem> getNationProgressItems() {
        CounterFunction<Card, Integer> nationCounterFunc = (c) -> c.nationId;
        Counter<Integer> counter4 = new Counter<Integer>().invoke(nationCounterFunc);
        Map<Integer, Set<Integer>> inventoryCounts4 = counter4.getInventoryCounts();

        CounterBag<Integer> allCounts4 = counter4.getCounterBag();

        // One ActivityUtils is shared by every flag setter created in the loop.
        final ActivityUtils utils = new ActivityUtils(this.activity);

        List<ProgressItem> progressItemList4 = new ArrayList<>();

        for (Map.Entry<Integer, Integer> es : allCounts4.getEntrySet()) {
            Integer s = es.getKey();
            int value = es.getValue();

            ProgressItem progressItem = new ProgressItem();
            progressItem.value = String.valueOf(s);
            progressItem.all = value;
            Set<Integer> invCounts = inventoryCounts4.get(s);
            if (invCounts != null) {
                progressItem.have = invCounts.size();
            } else {
                progressItem.have = 0;
            }
            progressItem.progress = (progressItem.have*1000) / (progressItem.all);
            // The lambda loads the flag for nation s only when it is handed an ImageView, not
            // while the list is built.
            progressItem.setImageSetter((ImageView imageView) -> {
                imageView.setImageDrawable(utils.getPngFlagNationId(s));
            });
            progressItemList4.add(progressItem);
        }
        Collections.sort(progressItemList4, new Comparator<ProgressItem>() {
            @Override
            public int compare(ProgressItem o1, ProgressItem o2) {
                // Nations with the most distinct owned cards come first; Collections.sort is
                // stable, so ties keep their iteration order.
                return -Integer.compare(o1.have, o2.have);
            }
        });
        return progressItemList4;
    }

    public List<ProgressItem> getLeagueProgressItems() {
        CounterFunction<Card, Integer> leagueCounterFunc = (c) -> c.leagueId;
        Counter<Integer> counter = new Counter<Integer>().invoke(leagueCounterFunc);
        Map<Integer, Set<Integer>> inventoryCounts = counter.getInventoryCounts();
        CounterBag<Integer> allCounts = counter.getCounterBag();

        final ActivityUtils utils = new ActivityUtils(this.activity);

        // The LeagueDao is fetched once and used for every league lookup in the loop.
        LeagueDao leagueDao = this.activity.getAppManager().getLeagueDao();

        List<ProgressItem> progressItemList = new ArrayList<>();

        for (Map.Entry<Integer, Integer> es : allCounts.getEntrySet()) {
            Integer s = es.getKey();
            int value = es.getValue();

            ProgressItem progressItem = new ProgressItem();
            progressItem.value = String.valueOf(s);
            progressItem.all = value;
            Set<Integer> invCounts = inventoryCounts.get(s);
            if (invCounts != null) {
                progressItem.have = invCounts.size();
            } else {
                progressItem.have = 0;
            }
            progressItem.progress = (progressItem.have*1000) / (progressItem.all);
            final League league = leagueDao.findById(s);
            // Only leagues found in the DAO and flagged png are added; any other league id is left
            // out of the result, even if the player owns its cards.
            if (league != null && league.png) {
                progressItem.setImageSetter((ImageView imageView) -> {
                    Drawable d = utils.getPngLeague(s);
                    imageView.setImageDrawable(d);
                });
                progressItemList.add(progressItem);
            }
        }
        Collections.sort(progressItemList, new Comparator<ProgressItem>() {
            @Override
            public int compare(ProgressItem o1, ProgressItem o2) {
                return -Integer.compare(o1.have, o2.have);
            }
        });
        return progressItemList;
    }

    /**
     * A non-static inner class, so invoke can read the enclosing manager's cardService and
     * cardDao. Each invoke replaces both results.
     */
    private class Counter<T> {
        private Map<T, Set<Integer>> inventoryCounts;
        private CounterBag<T> counterBag;

        public Map<T, Set<Integer>> getInventoryCounts() {
            return inventoryCounts;
        }

        public CounterBag<T> getCounterBag() {
            return counterBag;
        }

        public Counter invoke(CounterFunction<Card, T> counterFunction) {
            inventoryCounts = new HashMap<>();
            for (InventoryCard inventoryCard : cardService.getInventoryList()) {
                Card card = inventoryCard.card;
                T cardObject = counterFunction.apply(card);
                // Owned ids are kept per key in a set, which drops repeat copies of one card.
                Set<Integer> invCounts = inventoryCounts.get(cardObject);
                if (invCounts == null) {
                    invCounts = new HashSet<>();
                    inventoryCounts.put(cardObject, invCounts);
                }
                invCounts.add(card.id);
            }

            // The catalogue tally counts each card from cardDao once under its key, giving each
            // item's all value.
            counterBag = new CounterBag<>();
            for (Card card : cardDao.getList()) {
                counterBag.add(counterFunction.apply(card));
            }
            return this;
        }
    }

    /**
     * Maps a card to the value it is grouped by; each public method supplies one as a lambda.
     */
    public interface CounterFunction<T, R>  {

        R apply(T t);
    }
}
