/*
 * Shows one squad-style card-type image per entry in a list of CardType values. The single crossed
 * flag, fixed in the constructor, shows or hides a cross overlay on every cell in the grid alike.
 * A cell is inflated only when the grid has none to recycle.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CardTypeSquadAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<CardType> cardTypeInfos;
    /**
     * The same value applies to all cells; showing crossed and uncrossed types needs two adapters.
     */
    private boolean crossed;

    public CardTypeSquadAdapter(List<CardType> cardTypeInfos, Activity activity, LayoutInflater inflater, boolean crossed) {
        this.cardTypeInfos = cardTypeInfos;
        this.activity = activity;
        this.inflater = inflater;
        this.crossed = crossed;
    }

    public int getCount() {
        return cardTypeInfos.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup itemView;
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_type_squad_elem, parent, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        new ActivityUtils(activity);
        CardType cardType = cardTypeInfos.get(position);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.card_type);
        // This uses the type's squad image resource, not the plain card resource that
        // CardTypeAdapter uses.
        imageView.setImageResource(cardType.getSBCardResourceId());

        View cross = itemView.findViewById(R.id.cross);
        // Visibility is set in both cases, so a reused cell always matches the adapter's flag.
        cross.setVisibility(crossed ? View.VISIBLE : View.GONE);

        return itemView;

    }
}
