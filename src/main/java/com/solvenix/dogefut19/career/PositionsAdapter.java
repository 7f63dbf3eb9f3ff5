/*
 * ListView adapter for the position list. Each row is inflated from one_position, or reused when
 * the ListView passes back a convertView. The row shows the code and name as text and an icon
 * chosen by position group.
 */
package com.solvenix.dogefut19.career;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.List;

public class PositionsAdapter extends BaseAdapter {

    private List<PlayerPosition> items;
    private Activity activity;
    private LayoutInflater inflater;

    public PositionsAdapter(List<PlayerPosition> items, Activity activity, LayoutInflater inflater) {
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns null and id 0, so click handlers look items up in their own copy of the list, as
     * PositionsFragment does.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerPosition currentItem = items.get(position);

        ViewGroup oneButtonView;
        if (convertView == null) {
            oneButtonView = (ViewGroup) inflater.inflate(R.layout.one_position, parent, false);
        } else {
            oneButtonView = (ViewGroup) convertView;
        }

        // Striker is the default icon, used when no check matches. "GK" is matched as an exact
        // string first, then the SquadBuilder group checks run in order: defender, midfielder,
        // forward.
        int positionBackground = R.drawable.striker;
        if(currentItem.code.equals("GK")) {
            positionBackground = R.drawable.gkyellow;
        } else if(SquadBuilder.isDefender(currentItem.code)) {
            positionBackground = R.drawable.defender;
        } else if(SquadBuilder.isMidfielder(currentItem.code)) {
            positionBackground = R.drawable.midfield;
        } else if(SquadBuilder.isForward(currentItem.code)) {
            positionBackground = R.drawable.striker;
        }

        TextView btnTextView = (TextView) oneButtonView
                .findViewById(R.id.position_text);

        // For example, code "GK" with name "Goalkeeper" is shown as "GK Goalkeeper".
        btnTextView.setText(currentItem.code + " " + currentItem.name);

        ImageView imageView = (ImageView) oneButtonView
                .findViewById(R.id.stat_icon);
        imageView.setImageResource(positionBackground);




        return oneButtonView;
    }
}
