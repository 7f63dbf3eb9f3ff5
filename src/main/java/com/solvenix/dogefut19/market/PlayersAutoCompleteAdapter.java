/*
 * Supplies card suggestions to an autocomplete view. The filter always searches originalValues
 * (the list given at construction), ranks and trims the matches, then publishResults replaces
 * fullList, which getCount, getItem, getView and getItemByName all read. Matching ignores case and
 * also compares StringUtils.deAccent forms of query and name, the name's form being cached on each
 * Card. Surname-prefix matches come first, then name-contains matches, each group sorted by
 * overall from high to low, and at most 30 results are kept.
 */
package com.solvenix.dogefut19.market;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class PlayersAutoCompleteAdapter extends ArrayAdapter<Card> implements Filterable {

    /**
     * Applies to the empty-query result as well as to search results.
     */
    private static final int MAX_LIST_SIZE = 30;

    /**
     * Search source, never replaced, so widening a query after narrowing it still finds every
     * card; fullList starts as the same list and is swapped for each filter result.
     */
    private List<Card> originalValues;
    private Set<Integer> uniqueIds;
    private List<Card> fullList;
    private ArrayFilter filter;
    private MainActivity mainActivity;
    private ActivityUtils activityUtils;

    public PlayersAutoCompleteAdapter(MainActivity context, List<Card> fullList) {
        super(context, android.R.layout.simple_list_item_1, fullList);
        this.fullList = fullList;
        this.originalValues = fullList;
        mainActivity = context;
        activityUtils = new ActivityUtils(context);
        // Read once here; getView checks each row's card id against this set to pick the name
        // colour.
        this.uniqueIds = context.getAppManager().getCardService().getUniqueCardIds();
    }

    @Override
    public int getCount() {
        // After any filter run this is the size of the last published result, not of the list
        // passed in.
        return fullList.size();
    }

    @Override
    public Card getItem(int i) {
        Log.i("smok", "pos: " + i);
        return fullList.get(i);
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused for every later query.
        if (filter == null)
            filter = new ArrayFilter();

        return filter;
    }

    /**
     * Exact, case-sensitive match searched only in the currently shown list; returns the first hit
     * or null.
     */
    public Card getItemByName(String text) {
        for (Card card : fullList)
            if (card.name.equals(text))
                return card;
        return null;
    }

    /**
     * Last space-separated token, for example "a b c" gives "c"; a name without spaces is returned
     * as its only token.
     */
    private String getSurname(String name) {
        List<String> splitSpace = StringUtils.splitBySep(name, " ");
        return  splitSpace.get(splitSpace.size() - 1);
    }

    /**
     * A hit on either the raw lowercased name or, when a cleaned name exists, on the de-accented
     * name with the de-accented query counts as a match.
     */
    private boolean containsWithoutAccent(String query, String cleanQuery, String fullName, String cleanFullName) {
        return fullName.contains(query) ||
                (cleanFullName != null && cleanFullName.contains(cleanQuery));
    }

    private boolean startsWithWithoutAccent(String query, String cleanQuery, String fullName, String cleanFullName) {
        return fullName.startsWith(query) ||
                (cleanFullName != null && cleanFullName.startsWith(cleanQuery));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = getItem(position);

        // Rows passed back for reuse are rebound rather than inflated again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_item, parent, false);
        }

        TextView text1 = convertView.findViewById(R.id.text1);
        TextView overall = convertView.findViewById(R.id.overall);
        ImageView cardImage = convertView.findViewById(R.id.card);
        ImageView flag = convertView.findViewById(R.id.flag);
        TextView clubTextView = convertView.findViewById(R.id.club);


        // Each view is null-checked, so a row layout may leave any of these out.
        if (text1 != null) {
            // Colour priority: green if the id is in uniqueIds, otherwise blue for tradable card
            // types, otherwise gray.
            if(uniqueIds.contains(card.id)) {
                text1.setTextColor(Color.GREEN);
            } else {
                if(card.cardType.isTradable()) {
                    text1.setTextColor(Color.BLUE);
                } else {
                    text1.setTextColor(Color.GRAY);
                }
            }
            text1.setText(card.name);
        }
        if(cardImage != null) {
            cardImage.setImageResource(card.cardType.getHalfCardResourceId());
        }
        if(overall != null) {
            overall.setTextColor(PackViewFactory.getColorForSBPosition(card.cardType));
            overall.setText(String.valueOf(card.overall));
        }
        if(flag != null) {
            flag.setImageDrawable(activityUtils.getPngFlagNationId(card.nationId));
        }

        if(clubTextView != null) {
            Club club = mainActivity.getAppManager().getClubDao().findById(card.clubId);
            // Defaults to empty so a reused row never keeps the previous card's club code when the
            // club id is not found.
            String clubText = "";
            if(club != null) {
                clubText = club.code;
            }
            clubTextView.setText(clubText);
        }
        return convertView;
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            ArrayList<Card> tempValues = new ArrayList<>();
            FilterResults filterResults = new FilterResults();

            // A null or empty query yields a copy of all cards in their given order, which the cut
            // below reduces to the first 30.
            if (prefix == null || prefix.length() == 0) {
                tempValues = new ArrayList<>(originalValues);

            } else {
                String queryStr = prefix.toString().toLowerCase();

                ArrayList<Card> startsWithList = new ArrayList<>();
                ArrayList<Card> containsList = new ArrayList<>();

                // Lowercased again after deAccent so both query forms are compared in lowercase.
                String cleanQuery = StringUtils.deAccent(queryStr).toLowerCase();

                for (Card c : originalValues) {
                    final String lowerCasedName = c.name.toLowerCase();
                    // Cached on the Card object itself, so each card's cleaned name is computed
                    // once, on its first search, and reused by later queries.
                    if (c.cleanName == null) {
                        c.cleanName = StringUtils.deAccent(lowerCasedName);
                    }
                    final String cleanFullName = c.cleanName;

                    String surname = getSurname(lowerCasedName);
                    String cleanSurname = getSurname(cleanFullName);

                    // The surname test runs first and the contains test only in the else branch,
                    // so no card lands in both lists; for query "ro", "ana rosa" goes to
                    // startsWithList, while "rob ana" only contains "ro" and goes to containsList.
                    if (startsWithWithoutAccent(queryStr, cleanQuery, surname, cleanSurname)) {
                        startsWithList.add(c);
                    } else {
                        if (containsWithoutAccent(queryStr, cleanQuery, lowerCasedName, cleanFullName)) {
                            containsList.add(c);
                        }
                    }
                }
                // Higher overall first; Collections.sort is stable, so cards with equal overall
                // keep their order from originalValues.
                Comparator<Card> comparator = new Comparator<Card>() {
                    @Override
                    public int compare(Card o1, Card o2) {
                        return o2.overall - o1.overall;
                    }
                };
                Collections.sort(startsWithList, comparator);
                Collections.sort(containsList, comparator);

                tempValues.addAll(startsWithList);
                tempValues.addAll(containsList);
            }

            // Keeps the first min(30, n) entries, so prefix matches fill the slots before any
            // contains matches.
            ArrayList<Card> truncatedTempValues = new ArrayList<>();
            int maxSize = Math.min(MAX_LIST_SIZE, tempValues.size());
            for(int i=0; i<maxSize; i++) {
                truncatedTempValues.add(tempValues.get(i));
            }

            filterResults.values = truncatedTempValues;
            filterResults.count = truncatedTempValues.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            if (results.values != null) {
                // Replaces the shown list wholesale; getCount and getView use the new list from
                // here on.
                fullList = (List<Card>) results.values;
            } else {
                fullList = new ArrayList<>();
            }
            // A non-empty result reports a content change, an empty one invalidates the data set
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
