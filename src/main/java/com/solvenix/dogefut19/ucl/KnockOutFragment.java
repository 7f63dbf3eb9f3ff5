/*
 * Builds the knockout bracket once, when the view is created, from the activity's worldCupManager.
 * It adds eight round-of-16 rows, four quarter-final rows, two semi-final rows, then the
 * third-place and final rows, each inflated and added to its round's container. Teams after the
 * round of 16 come from the feeding matches, not from the later match itself. Quarter-final i
 * takes the winners of round-of-16 matches 2i and 2i+1, semi-final i those of quarter-finals 2i
 * and 2i+1, the final the semi-final winners and the third-place match their losers. A null match
 * gives "?" teams and a "-:-" score, and onDetach unbinds the layout's drawables.
 */
package com.solvenix.dogefut19.ucl;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;

/**
 * The knockout tree, one row per match from the round of 16 to the final. Before the end of the
 * group stage the round of 16 shows only the group places ("1A" against "2B"). A later match shows
 * the winners of the two matches feeding it as soon as those are played, and its score once it is
 * played itself. The player's nation is shown in bold.
 */
public class KnockOutFragment extends Fragment {

    private ViewGroup mainView;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.wc_knockout_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WorldCupManager wcManager = mainActivity.worldCupManager;

        ViewGroup oneEightView = mainView.findViewById(R.id.knockout_one_eight);
        boolean groupStageFinished = wcManager.isGroupStageFinished();
        // Row i holds knockout positions 2i and 2i+1: row 3 shows positions 6 and 7 against each
        // other.
        for (int i = 0; i < 8; i++) {
            ViewGroup row = addRow(oneEightView);
            showKnockoutPosition(row, R.id.flag, R.id.name, i * 2, groupStageFinished);
            showKnockoutPosition(row, R.id.flag_2, R.id.name_2, i * 2 + 1, groupStageFinished);
            showScore(row, wcManager.getOneEightScoreAtPos(i));
        }

        ViewGroup quarterFinalView = mainView.findViewById(R.id.knockout_quarter_final);
        for (int i = 0; i < 4; i++) {
            // Example: quarter-final 1 pairs the winners of round-of-16 matches 2 and 3; if match
            // 3 is still null, that side shows "?".
            showMatch(addRow(quarterFinalView), getWinner(wcManager.getOneEightScoreAtPos(i * 2)),
                    getWinner(wcManager.getOneEightScoreAtPos(i * 2 + 1)), wcManager.getQuarterScoreAtPos(i));
        }

        ViewGroup semiFinalView = mainView.findViewById(R.id.knockout_semi_final);
        for (int i = 0; i < 2; i++) {
            showMatch(addRow(semiFinalView), getWinner(wcManager.getQuarterScoreAtPos(i * 2)),
                    getWinner(wcManager.getQuarterScoreAtPos(i * 2 + 1)), wcManager.getSemiFinalScoreAtPos(i));
        }

        // Each semi-final feeds two rows, its winner to the final and its loser to the third-place
        // match, so both are fetched once here.
        Match semiFinal1 = wcManager.getSemiFinalScoreAtPos(0);
        Match semiFinal2 = wcManager.getSemiFinalScoreAtPos(1);
        showMatch(addRow((ViewGroup) mainView.findViewById(R.id.knockout_third_place)), getLoser(semiFinal1),
                getLoser(semiFinal2), wcManager.getThirdMatchScore());
        showMatch(addRow((ViewGroup) mainView.findViewById(R.id.knockout_final)), getWinner(semiFinal1),
                getWinner(semiFinal2), wcManager.getFinalScore());

        // A static helper shared with WCGroupsFragment fills this layout's next-match part.
        WCGroupsFragment.setupNextMatch(mainView, mainActivity);
    }

    /**
     * Inflated with the round as parent for layout params but not attached, then added, so the row
     * itself is returned rather than the container.
     */
    private ViewGroup addRow(ViewGroup roundView) {
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.wc_knockout_match_row, roundView, false);
        roundView.addView(row);
        return row;
    }

    /**
     * The name text is always set from the manager; flag and bold weight are set only once the
     * group stage is finished, so before that the row keeps its inflated defaults.
     */
    private void showKnockoutPosition(ViewGroup row, int flagId, int nameId, int pos, boolean groupStageFinished) {
        WorldCupManager wcManager = mainActivity.worldCupManager;
        TextView nameView = row.findViewById(nameId);
        nameView.setText(wcManager.getKnockoutTeamWithGroupAtPos(pos));
        if (groupStageFinished) {
            row.findViewById(flagId).setBackgroundDrawable(wcManager.getKnockoutTeamDrawableAtPos(pos));
            setBold(nameView, wcManager.isMyTeamKnockoutStageAtPos(pos));
        }
    }

    /**
     * A null team is not known yet; a null match is not played yet.
     */
    private void showMatch(ViewGroup row, Team team1, Team team2, Match match) {
        showTeam(row, R.id.flag, R.id.name, team1);
        showTeam(row, R.id.flag_2, R.id.name_2, team2);
        showScore(row, match);
    }

    private void showTeam(ViewGroup row, int flagId, int nameId, Team team) {
        TextView nameView = row.findViewById(nameId);
        // Only the name is set, so the freshly inflated row keeps no flag for an unknown team.
        if (team == null) {
            nameView.setText("?");
            return;
        }
        WorldCupManager wcManager = mainActivity.worldCupManager;
        Drawable flag = wcManager.getFlagOf(team.nationId);
        row.findViewById(flagId).setBackgroundDrawable(flag);
        nameView.setText(team.locName);
        setBold(nameView, wcManager.isMyNation(team.nationId));
    }

    /**
     * A shootout's result follows the score, e.g. "1:1 (4:3)".
     */
    private void showScore(ViewGroup row, Match match) {
        TextView scoreView = row.findViewById(R.id.score);
        if (match == null) {
            scoreView.setText("-:-");
        } else if (match.isWithPenalty()) {
            scoreView.setText(match.getGoals1() + ":" + match.getGoals2() + " (" + match.getPenaltyGoals1() + ":"
                    + match.getPenaltyGoals2() + ")");
        } else {
            scoreView.setText(match.getGoals1() + ":" + match.getGoals2());
        }
    }

    private void setBold(TextView textView, boolean bold) {
        textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Both wrappers map a null match to a null team, which showTeam shows as "?"; Match's own
     * getWinner and getLoser are called only for a non-null match.
     */
    private Team getWinner(Match playedMatch) {
        return playedMatch == null ? null : playedMatch.getWinner();
    }

    private Team getLoser(Match playedMatch) {
        return playedMatch == null ? null : playedMatch.getLoser();
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
