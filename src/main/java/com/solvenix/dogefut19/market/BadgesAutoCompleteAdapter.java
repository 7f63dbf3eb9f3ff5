/*
 * Shows clubs with badges as an autocomplete dropdown that narrows the list as the user types,
 * capped at 30 rows. The Android filter machinery calls ArrayFilter.performFiltering off the UI
 * thread to build a ranked result list, then publishResults swaps that list into fullList, which
 * getCount, getItem, getView and getItemByName all read. originalValues keeps the unfiltered list
 * so each new query starts from every club again. Rows are colored by whether the club's id is in
 * the card service's unique-id set read at construction.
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
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class BadgesAutoCompleteAdapter extends ArrayAdapter<Club> implements Filterable {

    /**
     * Upper bound on rows returned by one filtering pass, applied to both empty and non-empty
     * queries.
     */
    private static final int MAX_LIST_SIZE = 30;

    /**
     * List currently shown; starts as the constructor's list and is replaced by each published
     * filter result.
     */
    private List<Club> fullList;
    /**
     * Unfiltered source list that every query is matched against.
     */
    private List<Club> originalValues;
    private ArrayFilter filter;
    private MainActivity mainActivity;
    private ActivityUtils activityUtils;
    private Set<Integer> uniqueIds;

    public BadgesAutoCompleteAdapter(MainActivity mainActivity, List<Club> fullList) {
        super(mainActivity, android.R.layout.simple_list_item_1, fullList);
        this.fullList = fullList;
        this.originalValues = fullList;
        this.mainActivity = mainActivity;
        activityUtils = new ActivityUtils(mainActivity);
        uniqueIds = mainActivity.getAppManager().getCardService().getUniqueCardIds();
    }

    @Override
    public int getCount() {
        return fullList.size();
    }

    @Override
    public Club getItem(int position) {
        Log.i("smok", "pos: " + position);
        return fullList.get(position);
    }


    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    /**
     * Searches only the currently shown (filtered) list and compares shortName exactly and
     * case-sensitively; returns null when no row matches.
     */
    public Club getItemByName(String itemName) {
        for (Club item : fullList) {
            if (item.shortName.equals(itemName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the last entry that StringUtils.splitBySep yields for a space separator, e.g. "red
     * lions" gives "lions".
     */
    private String getSurname(String fullName) {
        List<String> strings = StringUtils.splitBySep(fullName, " ");
        return strings.get(strings.size() - 1);
    }

    /**
     * A match counts if either the raw lowercase name contains the raw query or the
     * accent-stripped name contains the accent-stripped query; a null clean name falls back to the
     * raw test only.
     */
    private boolean containsWithoutAccent(String constraint, String constraintClean, String itemName, String itemNameClean) {
        return itemName.contains(constraint) || (itemNameClean != null && itemNameClean.contains(constraintClean));
    }

    private boolean startsWithWithoutAccent(String constraint, String constraintClean, String itemName, String itemNameClean) {
        return itemName.startsWith(constraint) || (itemNameClean != null && itemNameClean.startsWith(constraintClean));
    }

    /**
     * Binds one dropdown row; every optional view is null-checked, so layouts lacking some of
     * these ids still work.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Club item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_item, parent, false);
        }


        TextView textView = convertView.findViewById(R.id.text1);
        TextView overall = (TextView) convertView.findViewById(R.id.overall);
        ImageView imageView = convertView.findViewById(R.id.card);
        ImageView flag = convertView.findViewById(R.id.flag);
        TextView clubTextView = convertView.findViewById(R.id.club);

        if (textView != null) {
            // Green marks clubs whose id is in the unique-id set, blue all others.
            if (uniqueIds.contains(item.id)) {
                textView.setTextColor(Color.GREEN);
            } else {
                textView.setTextColor(Color.BLUE);
            }

            textView.setText(item.shortName);
        }
        if (imageView != null) {
            imageView.setImageResource(item.getHalfCardResourceId());
        }
        if (overall != null) {
            // Club rows have no overall rating, so that view is hidden.
            overall.setVisibility(View.GONE);
        }
        if (flag != null) {
            League league = mainActivity.getAppManager().getLeagueDao().findById(item.leagueId);
            if (league != null && league.png) {
                flag.setImageDrawable(activityUtils.getPngLeague(item.leagueId));
            } else {
                // Clearing the drawable matters because convertView may be a recycled row still
                // showing another club's flag.
                flag.setImageDrawable(null);
            }
        }

        if (clubTextView != null) {
            Club clubById = mainActivity.getAppManager().getClubDao().findById(item.id);

            // The club's code is looked up again through the DAO by id; an empty string is shown
            // when the DAO finds nothing.
            clubTextView.setText(clubById != null ? clubById.code : "");
        }

        return convertView;
    }

    private class ArrayFilter extends Filter {
        private Object lock;

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            List<Club> fullArrayListCopy = new ArrayList<Club>();

            FilterResults results = new FilterResults();
            // An empty or null query shows the first 30 clubs of originalValues in their original
            // order.
            if (prefix == null || prefix.length() == 0) {
                fullArrayListCopy = new ArrayList<Club>(originalValues);
            } else {
                String prefixString = prefix.toString().toLowerCase();


                List<Club> nameList = new ArrayList<>();
                List<Club> surNameList = new ArrayList<>();


                String prefixWithoutAccent = StringUtils.deAccent(prefixString).toLowerCase();
                // Last-word prefix matches are listed before plain substring matches
                for (Club item : originalValues) {
                    String itemName = item.shortName.toLowerCase();
                    // The accent-stripped lowercase name is cached on the Club itself, so later
                    // queries skip deAccent for that club.
                    if (item.cleanName == null) {
                        item.cleanName = StringUtils.deAccent(itemName);
                    }
                    String itemNameClean = item.cleanName;
                    String itemSurName = getSurname(itemName);
                    String itemSurNameClean = getSurname(itemNameClean);
                    // Each club lands in at most one bucket; for query "li", "red lions" goes to
                    // the last-word bucket, while query "ed" only matches by substring and goes to
                    // nameList.
                    if (startsWithWithoutAccent(prefixString, prefixWithoutAccent, itemSurName, itemSurNameClean)) {
                        surNameList.add(item);
                    } else if (containsWithoutAccent(prefixString, prefixWithoutAccent, itemName, itemNameClean)) {
                        nameList.add(item);
                    }
                }

                Comparator<Club> playerInfoComparator = new Comparator<Club>() {
                    @Override
                    public int compare(Club p1, Club p2) {
                        // Arguments are swapped, so each bucket ends up in reverse alphabetical
                        // order of shortName.
                        return p2.shortName.compareTo(p1.shortName);
                    }
                };

                Collections.sort(surNameList, playerInfoComparator);
                Collections.sort(nameList, playerInfoComparator);

                // Last-word matches are appended first, so they fill the 30-row cap before any
                // substring match.
                fullArrayListCopy.addAll(surNameList);
                fullArrayListCopy.addAll(nameList);
            }


            ArrayList<Club> playersToShowList = new ArrayList<>();
            int size = Math.min(MAX_LIST_SIZE, fullArrayListCopy.size());
            for (int i = 0; i < size; i++) {
                playersToShowList.add(fullArrayListCopy.get(i));
            }

            results.values = playersToShowList;
            results.count = playersToShowList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                // Replacing fullList here, on the UI thread, is what makes getCount and getView
                // reflect the new query.
                fullList = (List<Club>) results.values;
            } else {
                fullList = new ArrayList<>();
            }
            // A non-empty result refreshes the dropdown; an empty one invalidates it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
