/*
 * Turns the mission list into grid cells, each showing the reward card and a status label. Every
 * getView call looks up the reward card by id, draws it through CardAdapter.initCardViews and
 * reads finished and current state from StateService. Because the fragment builds a new adapter
 * after each state change, the labels reflect the latest state.
 */
package com.solvenix.dogefut19.missions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class MissionsAdapter extends BaseAdapter {
    private List<Mission> missions;
    private MainActivity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    public MissionsAdapter(List<Mission> missions, MainActivity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.missions = missions;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    /**
     * Items are not exposed here; the fragment reads its own list by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup v = null;
        // Reuses a recycled cell when one is given; the card views and the label are set again
        // below, so no state from an earlier mission remains.
        if (convertView == null) {
            v = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            v = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        Mission mission = missions.get(position);

        Card card = cardService.getCardDao().findById(mission.rewardPlayerId);

        CardAdapter.initCardViews(v, activityUtils, card, false,
                false, cardService.hasTrueName(card.playerId), 0, null, cardService.getClubDao());

        StateService stateService = activity.getAppManager().getStateService();
        TextView doneTextView = v.findViewById(R.id.done_text_view);
        boolean missionFinished = stateService.isMissionFinished(mission.code);
        boolean currentMission = mission.code.equals(stateService.getCurrentMission());

        // Finished takes precedence over active, so a finished mission that is still the current
        // code shows Done. INVISIBLE keeps the label's space in the layout.
        if(missionFinished) {
            doneTextView.setText(R.string.done);
            doneTextView.setVisibility(View.VISIBLE);
        } else if(currentMission) {
            doneTextView.setText(R.string.active);
            doneTextView.setVisibility(View.VISIBLE);
        } else {
            doneTextView.setVisibility(View.INVISIBLE);
        }

        return v;
    }
}
