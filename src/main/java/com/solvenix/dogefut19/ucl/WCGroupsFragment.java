/*
 * Shows the World Cup group stage: a selector for eight groups, the chosen group's standings in
 * four rows, six match slots and a panel for the player's next match. currentGroupNum holds the
 * shown group and changes when a group letter is tapped or the view is swiped. showSecondRound
 * chooses whether the slots show match numbers 0–5 or 6–11, and the two arrows flip it. Every
 * change re-renders through showGroup or showGroupMatches using data from
 * mainActivity.worldCupManager. The group, team and match rows are looked up through the activity
 * rather than through mainView.
 */
package com.solvenix.dogefut19.ucl;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.SwipeDetector;

import java.util.ArrayList;
import java.util.List;

public class WCGroupsFragment extends Fragment {

    private ViewGroup mainView;
    /**
     * The index in this array is the group number used everywhere else, 0 for A through 7 for H,
     * which is why swiping stops at 0 and 7.
     */
    private static int[] groupViews = new int[]{R.id.group_A, R.id.group_B, R.id.group_C, R.id.group_D, R.id.group_E, R.id.group_F, R.id.group_G, R.id.group_H};
    /**
     * Four standings rows that showGroup fills in table order, so a table with more than four
     * teams would run past this array.
     */
    private static int[] teamViews = new int[]{R.id.team_1, R.id.team_2, R.id.team_3, R.id.team_4};
    /**
     * Six match slots, reused for either half of a group's twelve match numbers.
     */
    private static int[] matches = new int[]{R.id.match_1, R.id.match_2, R.id.match_3, R.id.match_4, R.id.match_5, R.id.match_6};

    private MainActivity mainActivity;
    private ActivityUtils activityUtils;
    private LayoutInflater inflater;
    private int currentGroupNum;
    /**
     * True when the slots show match numbers 6–11 instead of 0–5. The arrow listeners and
     * showGroupMatches share it.
     */
    private boolean showSecondRound = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.wc_groups_layout, container, false);
        // Kept so that showMatchDialog can inflate the match dialog after creation.
        this.inflater = inflater;
        activityUtils = new ActivityUtils(getActivity());
        mainActivity = (MainActivity) getActivity();
        View swipeLayout = mainView.findViewById(R.id.swipe_layout);
        SwipeDetector swipe = new SwipeDetector(swipeLayout);
        swipe.setOnSwipeListener(new SwipeListener());


        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View arrowNext = mainView.findViewById(R.id.arrow_next);
        View arrowPrev = mainView.findViewById(R.id.arrow_prev);
        // The screen opens on the later matches once group A's match number 6 has been played, and
        // shows only the arrow that leads to the other half.
        showSecondRound = mainActivity.worldCupManager.getGroup(0).getMatchByNum(6).wasPlayed();
        if (showSecondRound) {
            arrowNext.setVisibility(View.GONE);
            arrowPrev.setVisibility(View.VISIBLE);
        } else {
            arrowPrev.setVisibility(View.GONE);
            arrowNext.setVisibility(View.VISIBLE);
        }
        arrowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondRound = true;
                arrowNext.setVisibility(View.GONE);
                arrowPrev.setVisibility(View.VISIBLE);
                Group group = mainActivity.worldCupManager.getGroup(currentGroupNum);
                showGroupMatches(group);
            }
        });

        arrowPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondRound = false;
                arrowPrev.setVisibility(View.GONE);
                arrowNext.setVisibility(View.VISIBLE);
                Group group = mainActivity.worldCupManager.getGroup(currentGroupNum);
                showGroupMatches(group);
            }
        });

        // 65 is the character code of 'A'. letter and num advance together so the eight buttons
        // read A to H, and finalNum fixes each listener's group index.
        char letter = 65;
        int num = 0;
        for (int group : groupViews) {
            ViewGroup viewGroup = (ViewGroup) mainActivity.findViewById(group);
            TextView groupName = viewGroup.findViewById(R.id.group_name);
            groupName.setText(letter + "");
            final int finalNum = num;
            groupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup(finalNum);
                }
            });
            num++;
            letter++;
        }
        // The first render shows the player's own group.
        showGroup(mainActivity.worldCupManager.getMyGroupNum());
        setupNextMatch(mainView, mainActivity);
    }

    /**
     * Static and driven only by the given root view and activity, so any layout with these ids can
     * use it. Both buttons hand off to worldCupManager. An opponent id of -1 means there is no
     * next match: the flags, versus texts and play button are then hidden and the summary button
     * is shown. Otherwise visibility stays as the layout defines it.
     */
    public static void setupNextMatch(ViewGroup mainView, MainActivity mainActivity) {
        Button buttonSummary = mainView.findViewById(R.id.summary_button);
        Button buttonNext = mainView.findViewById(R.id.play_next_match);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoMatch();
            }
        });
        buttonSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoSummary();
            }
        });

        View flagMy = mainView.findViewById(R.id.flag1);
        View flagHis = mainView.findViewById(R.id.flag2);

        View versusText = mainView.findViewById(R.id.next_match_text);
        View versusText2 =  mainView.findViewById(R.id.flag_separator);

        if (mainActivity.worldCupManager.getNextOpponentNationId() != -1) {
            flagMy.setBackgroundDrawable(mainActivity.worldCupManager.getMyFlag());
            flagHis.setBackgroundDrawable(mainActivity.worldCupManager.getNextOpponentFlag());
        } else {
            flagMy.setVisibility(View.GONE);
            flagHis.setVisibility(View.GONE);
            buttonNext.setVisibility(View.GONE);

            versusText2.setVisibility(View.GONE);
            versusText.setVisibility(View.GONE);
            buttonSummary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a view id from groupViews, not a group index. All eight letters are reset to the plain
     * background before the chosen one gets rounded2, so only one stays highlighted.
     */
    private void activateGroupButton(int groupNum) {
        ViewGroup viewGroup = (ViewGroup) mainActivity.findViewById(groupNum);
        TextView groupName = viewGroup.findViewById(R.id.group_name);

        for (int group : groupViews) {
            ViewGroup vGroup = (ViewGroup) mainActivity.findViewById(group);
            TextView gName = vGroup.findViewById(R.id.group_name);
            gName.setBackgroundResource(R.drawable.rounded);
        }
        groupName.setBackgroundResource(R.drawable.rounded2);
    }

    private void showGroup(int groupNum) {
        // Stored before rendering so that the arrows re-render this group and the swipe listener
        // steps from it.
        this.currentGroupNum = groupNum;
        Group group = mainActivity.worldCupManager.getGroup(groupNum);
        List<TableTeam> teams = group.generateTable();
        Log.i("smok", "showGroup" + groupNum);
        int num = 0;

        for (TableTeam team : teams) {
            Drawable logo = activityUtils.getPngBadge(team.team.nationId);
            ViewGroup teamView = (ViewGroup) mainActivity.findViewById(teamViews[num]);
            // num is incremented before it is passed, so places read 1 to 4 in the order
            // generateTable returns.
            num++;
            intiTeamView(teamView, logo, num, team.team.locName, team.goalsScored, team.goalsLost, team.points);
        }

        activateGroupButton(groupViews[groupNum]);

        showGroupMatches(group);
    }

    private void showGroupMatches(Group group) {
        if (!showSecondRound) {
            for (int i = 0; i < 6; i++) {
                showMatch(group.getMatchByNum(i), i);
            }
        } else {
            for (int i = 6; i < 12; i++) {
                // For the second half, match numbers 6–11 map back onto slots 0–5.
                showMatch(group.getMatchByNum(i), i - 6);
            }
        }
    }

    private void showMatch(Match match, int i) {
        ViewGroup matchView = (ViewGroup) mainActivity.findViewById(matches[i]);
        Drawable logo1 = activityUtils.getPngBadge(match.getTeam1().nationId);
        Drawable logo2 = activityUtils.getPngBadge(match.getTeam2().nationId);

        intiMatchView(match, matchView, match.wasPlayed(), match.getDate(), logo1, logo2, match.getGoals1(), match.getGoals2(), match.getTeam1().locName, match.getTeam2().locName);
    }

    private void intiTeamView(ViewGroup teamView, Drawable logo, int num, String name, int goalsScored, int goalsLost, int points) {
        TextView placeView = teamView.findViewById(R.id.place);
        placeView.setText(String.valueOf(num));
        TextView nameView = teamView.findViewById(R.id.name);
        nameView.setText(name);
        TextView goalScoredView = teamView.findViewById(R.id.gf);
        goalScoredView.setText(String.valueOf(goalsScored));
        TextView goalLostView = teamView.findViewById(R.id.ga);
        goalLostView.setText(String.valueOf(goalsLost));
        TextView goalDiffView = teamView.findViewById(R.id.gd);
        // A "+" is added only for a positive difference. Zero prints "0" and a negative value
        // already carries its minus, so 5 scored and 2 lost give "+3", while 1 and 4 give "-3".
        goalDiffView.setText((goalsScored > goalsLost ? "+" : "") + String.valueOf(goalsScored - goalsLost));
        TextView pointsView = teamView.findViewById(R.id.pts);
        pointsView.setText(String.valueOf(points));

        View flag = teamView.findViewById(R.id.flag);
        flag.setBackgroundDrawable(logo);
    }

    private void intiMatchView(final Match match, ViewGroup matchView, boolean wasPlayed, int date, Drawable logo, Drawable logo2, int goals1, int goals2, String name1, String name2) {
        View flag = matchView.findViewById(R.id.flag);
        flag.setBackgroundDrawable(logo);
        View flag2 = matchView.findViewById(R.id.flag_2);
        flag2.setBackgroundDrawable(logo2);

        TextView nameView = matchView.findViewById(R.id.name);
        nameView.setText(name1);
        TextView nameView2 = matchView.findViewById(R.id.name_2);
        nameView2.setText(name2);

        TextView score = matchView.findViewById(R.id.score);

        // Unplayed matches show "-:-", yet tapping the score still opens the dialog, which prints
        // the goal counts regardless.
        if (wasPlayed) {
            score.setText(goals1 + ":" + goals2);
        } else {
            score.setText("-:-");
        }
        score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMatchDialog(match);
            }
        });
    }

    /**
     * Builds the dialog from match_info with both flags, the score and a goals list, then shows it
     * and returns it. A null goal-scorer list is replaced with an empty one so the adapter always
     * gets a list.
     */
    private AlertDialog showMatchDialog(Match match) {
        View dialog = inflater.inflate(R.layout.match_info, null);


        View flag1 = dialog.findViewById(R.id.flag1);
        View flag2 = dialog.findViewById(R.id.flag2);

        TextView score = dialog.findViewById(R.id.score_view);
        score.setText(match.getGoals1() + ":" + match.getGoals2());

        flag1.setBackgroundDrawable(mainActivity.worldCupManager.getFlagOf(match.getTeam1().nationId));
        flag2.setBackgroundDrawable(mainActivity.worldCupManager.getFlagOf(match.getTeam2().nationId));

        List<Goal> goals = match.getGoalScorers();

        if (goals == null) {
            goals = new ArrayList<>();
        }
        MatchGoalsAdapter adapter = new MatchGoalsAdapter(goals, mainActivity, inflater);
        ListView statsListView = dialog.findViewById(R.id.match_goals);
        statsListView.setAdapter(adapter);

        AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).create();
        alertDialog.setView(dialog);

        alertDialog.show();
        return alertDialog;
    }

    /**
     * A left-to-right swipe moves to the previous group and a right-to-left swipe to the next. At
     * group 0 or 7 the swipe is ignored, so currentGroupNum stays within groupViews' bounds.
     */
    private class SwipeListener implements SwipeDetector.onSwipeEvent {

        public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum SwipeType) {
            if (SwipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                if (currentGroupNum != 0) {
                    currentGroupNum--;
                    showGroup(currentGroupNum);

                }
            } else if (SwipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                if (currentGroupNum != 7) {
                    currentGroupNum++;
                    showGroup(currentGroupNum);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
