/*
 * Adapts one match's goal list to ListView rows. For each goal, getView finds the scorer by card
 * id in the app's card dao and writes the minute. It then calls showScorer once per side, passing
 * the card for the scoring side and null for the other, so that side is cleared. Which side a goal
 * lands on depends only on its forFirstTeam flag, and the list passed to the constructor is used
 * as is.
 */
package com.solvenix.dogefut19.ucl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;

import java.util.List;

/**
 * The goals of one match, one row each: the scorer on his team's side (team1 left, team2 right)
 * and the minute in the middle.
 */
public class MatchGoalsAdapter extends BaseAdapter {

    private List<Goal> goals;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    public MatchGoalsAdapter(List<Goal> goals, MainActivity mainActivity, LayoutInflater inflater) {
        this.goals = goals;
        this.mainActivity = mainActivity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return goals.size();
    }

    @Override
    public Object getItem(int position) {
        return goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup currentView;
        if (convertView == null) {
            currentView = (ViewGroup) inflater.inflate(R.layout.match_event_one_row, parent, false);
        } else {
            currentView = (ViewGroup) convertView;
        }

        Goal goal = goals.get(position);
        // Looked up on every getView call; the card gives name, overall and card type for the row.
        Card scorer = mainActivity.getAppManager().getCardDao().findById(goal.scorerCardId);

        TextView minuteView = currentView.findViewById(R.id.minute);
        // A goal in minute 45 shows as 45'.
        minuteView.setText(goal.minute + "'");

        // A recycled row may hold a goal of the other side, so both sides are set every time.
        showScorer(currentView, goal.forFirstTeam ? scorer : null, R.id.name1, R.id.goal1, R.id.overall1, R.id.card1);
        showScorer(currentView, goal.forFirstTeam ? null : scorer, R.id.name2, R.id.goal2, R.id.overall2, R.id.card2);

        return currentView;
    }

    /**
     * A null card leaves that side of the row empty.
     */
    private void showScorer(ViewGroup row, Card card, int nameId, int goalId, int overallId, int cardId) {
        TextView nameView = row.findViewById(nameId);
        View goalView = row.findViewById(goalId);
        TextView overallView = row.findViewById(overallId);
        ImageView cardView = row.findViewById(cardId);

        if (card == null) {
            nameView.setText("");
            // Resource id 0 removes the background, clearing a ball left by a recycled row.
            goalView.setBackgroundResource(0);
            overallView.setText("");
            cardView.setImageDrawable(null);
        } else {
            nameView.setText(card.name);
            goalView.setBackgroundResource(R.drawable.ball);
            overallView.setText(String.valueOf(card.overall));
            // The overall's color follows the card type through PackViewFactory, so equal overalls
            // can differ in color.
            overallView.setTextColor(PackViewFactory.getColorForSBPosition(card.cardType));
            cardView.setImageResource(card.cardType.getHalfCardResourceId());
        }
    }
}
