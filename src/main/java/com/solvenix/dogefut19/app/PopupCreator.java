/*
 * Wires the position filter and the league/club filter of a screen to popup menus and reports each
 * choice through FilterCallBack. A choice first updates the filter views through refreshPosition
 * or refreshLeague. Those methods swap the chooser button for the chosen value plus a clear
 * button. The callback is called afterwards, and the clear buttons undo the swap and report null.
 * League items use the league id as their item id. Club items inside a league submenu use ids from
 * MENU_ITEM_SHIFT upward, with the league id as group id, and that is how the click handler tells
 * them apart.
 */
package com.solvenix.dogefut19.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PopupCreator {
    private Activity activity;
    /**
     * Leagues keyed by league id. The popup lists their values, and clicks look a league up again
     * by id.
     */
    private Map<Integer, League> laguageIds;
    /**
     * Per league id, a map whose values are the clubs listed in that league's submenu. Their
     * iteration order decides each club's position in the menu.
     */
    private final Map<Integer, Map<Integer, ClubInfo>> clubs;
    private ViewGroup container;
    /**
     * Base for club item ids. League ids must stay below this value, or a league item would be
     * read as a club item.
     */
    private static final int MENU_ITEM_SHIFT = 1000000;

    public PopupCreator(Activity activity, Map<Integer, League> laguageIds,
                        Map<Integer, Map<Integer, ClubInfo>> clubs, ViewGroup container) {
        this.activity = activity;
        this.laguageIds = laguageIds;
        this.clubs = clubs;
        this.container = container;
    }

    /**
     * Needs the container to hold all four filter buttons; a missing one makes findViewById return
     * null and setOnClickListener throw.
     */
    public void setupFilters(final FilterCallBack filterCallBack) {
        final Button postionFilterButton = (Button) container.findViewById(R.id.choose_position);
        postionFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each click. Each item id is an index into this list.
                List<String> positionList = Arrays.asList("GK", "ST", "CF", "CAM", "CDM", "CM",
                        "RM", "LM", "RW", "LW", "RWB", "LWB", "RB", "LB", "CB");
                createFormationPopup(postionFilterButton, positionList, filterCallBack);
            }
        });

        final Button leagueFilterButton = (Button) container.findViewById(R.id.choose_league);
        leagueFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLeaguePopup(leagueFilterButton, laguageIds, clubs, filterCallBack);
            }
        });

        Button clearPositionButton = (Button) container.findViewById(R.id.clear_position);
        clearPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing updates the views first and then tells the callback that no position is
                // chosen.
                refreshPosition(null);
                filterCallBack.onChangePosition(null);
            }
        });

        Button clearLeagueButton = (Button) container.findViewById(R.id.clear_country_league);
        clearLeagueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLeague(null, null);
                filterCallBack.onChangeLeague(null, null);
            }
        });
    }

    private void createFormationPopup(Button postionFilterButton, final List<String> positionList,
                                      final FilterCallBack filterCallBack) {
        final PopupMenu popup = new PopupMenu(activity, postionFilterButton);
        final Menu menu = popup.getMenu();
        // Item id and order both equal the list index, which the click handler uses to read the
        // position back.
        for (int i = 0; i < positionList.size(); i++) {
            menu.addSubMenu(0, i, i, positionList.get(i));
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String position = positionList.get(item.getItemId());
                refreshPosition(position);
                filterCallBack.onChangePosition(position);
                popup.dismiss();
                return true;
            }
        });
        popup.show();
    }

    private void createLeaguePopup(final Button leagueFilterButton,
                                   final Map<Integer, League> leagues,
                                   final Map<Integer, Map<Integer, ClubInfo>> clubs,
                                   final FilterCallBack filterCallBack) {
        final PopupMenu popup = new PopupMenu(activity, leagueFilterButton);
        final Menu menu = popup.getMenu();

        // Hidden leagues are skipped. The others appear in the iteration order of the leagues map.
        for (League league : leagues.values()) {
            if (league.hidden) {
                continue;
            }
            SubMenu leagueSubMenu = menu.addSubMenu(0, league.id, league.id, league.code);
            // Only leagues with at least one club get an "All" entry and club entries. Other
            // leagues stay plain items that are chosen directly.
            if (clubs != null && clubs.get(league.id) != null && clubs.get(league.id).size() > 0) {
                // The "All" entry's id is exactly MENU_ITEM_SHIFT, and its group id carries the
                // league id.
                leagueSubMenu.addSubMenu(league.id, MENU_ITEM_SHIFT, 0,
                        activity.getString(R.string.all) + " " + league.code);
                List<ClubInfo> sortedClubs = new ArrayList<>(clubs.get(league.id).values());
                for (int i = 0; i < sortedClubs.size(); i++) {
                    ClubInfo clubInfo = sortedClubs.get(i);
                    // Each label is the club code followed by the club's have count in
                    // parentheses.
                    String name = clubInfo.club.code
                            + " (" + clubInfo.have + ")";
                    // Worked example: the third club (i = 2) gets id 1000000 + 2 + 1 = 1000003 and
                    // menu order 3, after "All" at order 0.
                    leagueSubMenu.addSubMenu(league.id, MENU_ITEM_SHIFT + i + 1, i + 1, name);
                }

            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Ids below the shift are top-level league entries.
                if (id < MENU_ITEM_SHIFT) {
                    // a league with clubs opens its submenu instead of being chosen
                    if (clubs != null && clubs.get(id) != null && clubs.get(id).size() > 0) {
                        return false;
                    }
                    // Only reached for leagues without clubs, which are chosen with no club.
                    League league = leagues.get(id);
                    refreshLeague(league, null);
                    filterCallBack.onChangeLeague(league, null);
                    popup.dismiss();
                } else {
                    // "All" selects the league from the group id, with no club.
                    if (id == MENU_ITEM_SHIFT) {
                        int leagueId = item.getGroupId();
                        League league = leagues.get(leagueId);
                        refreshLeague(league, null);
                        filterCallBack.onChangeLeague(league, null);
                        popup.dismiss();
                    } else if (id > MENU_ITEM_SHIFT) {
                        Log.i("smok", "item.getGroupId(): " + item.getGroupId());
                        int leagueId = item.getGroupId();
                        League league = leagues.get(leagueId);
                        List<ClubInfo> clubList = new ArrayList<>(clubs.get(item.getGroupId()).values());
                        Club club = clubList.get(item.getItemId() - MENU_ITEM_SHIFT - 1).club;
                        refreshLeague(league, club);
                        popup.dismiss();
                        filterCallBack.onChangeLeague(league, club);
                    }
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        popup.show();
    }

    /**
     * A non-null league shows its flag and the clear button and hides the chooser. The club code
     * is shown only when a club is given. A null league reverses all of this. Each view is
     * null-checked, so layouts that lack one of them still work.
     */
    public void refreshLeague(League league, Club club) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        TextView chosenClubNameTextView = (TextView) container.findViewById(R.id.chosen_club);
        ImageView flagLeagueImageView = (ImageView) container.findViewById(R.id.chosen_flag_league);
        final Button leagueFilterButton = (Button) container.findViewById(R.id.choose_league);
        Button clearLeagueButton = (Button) container.findViewById(R.id.clear_country_league);


        if (league != null) {


            if (flagLeagueImageView != null) {
                // The league's flag is loaded through the nation-flag loader, using league.flagId.
                Drawable sbcFlagOf = activityUtils.getPngFlagNationId(league.flagId);
                flagLeagueImageView.setImageDrawable(sbcFlagOf);
                flagLeagueImageView.setVisibility(View.VISIBLE);
            }

            if (clearLeagueButton != null) {
                clearLeagueButton.setVisibility(View.VISIBLE);
            }

            if (leagueFilterButton != null) {
                leagueFilterButton.setVisibility(View.GONE);
            }

            if (chosenClubNameTextView != null) {
                if (club != null) {
                    chosenClubNameTextView.setVisibility(View.VISIBLE);
                    chosenClubNameTextView.setText(club.code);
                } else {
                    chosenClubNameTextView.setVisibility(View.GONE);
                }
            }
        } else {
            if (chosenClubNameTextView != null) {
                chosenClubNameTextView.setVisibility(View.GONE);
            }

            if (flagLeagueImageView != null) {
                flagLeagueImageView.setVisibility(View.GONE);
            }

            if (clearLeagueButton != null) {
                clearLeagueButton.setVisibility(View.GONE);
            }

            if (leagueFilterButton != null) {
                leagueFilterButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same swap as refreshLeague: a non-null position shows its text and the clear button and
     * hides the chooser, while null shows only the chooser.
     */
    public void refreshPosition(String position) {
        final TextView chosenPositionTextView = (TextView) container.findViewById(R.id.chosen_position);
        final Button postionFilterButton = (Button) container.findViewById(R.id.choose_position);
        Button clearPositionButton = (Button) container.findViewById(R.id.clear_position);

        if (position != null) {
            if (chosenPositionTextView != null) {
                chosenPositionTextView.setText(position);
                chosenPositionTextView.setVisibility(View.VISIBLE);
            }
            if (clearPositionButton != null) {
                clearPositionButton.setVisibility(View.VISIBLE);
            }
            if (postionFilterButton != null) {
                postionFilterButton.setVisibility(View.GONE);
            }
        } else {
            if (chosenPositionTextView != null) {
                chosenPositionTextView.setVisibility(View.GONE);
            }
            if (clearPositionButton != null) {
                clearPositionButton.setVisibility(View.GONE);
            }
            if (postionFilterButton != null) {
                postionFilterButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pairs a club with the have count shown after its code in the league popup.
     */
    public static class ClubInfo {
        public int have;
        public Club club;
    }


    public interface FilterCallBack {
        public void onChangePosition(String position);

        public void onChangeLeague(League league, Club club);
    }
}
