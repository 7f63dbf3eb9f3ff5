/*
 * Shows one cell per CardTypeInfo, with the card-type image and a "have/all" count text. A cell is
 * inflated from the card-type layout only when the grid offers no view to recycle. Both views are
 * rewritten on every call, so reused cells show only the current entry.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CardTypeAdapter extends BaseAdapter {
    private Context mContext;
    private Activity activity;
    private LayoutInflater inflater;
    private List<CardTypeInfo> cardTypeInfos;

    public CardTypeAdapter(Context c, List<CardTypeInfo> cardTypeInfos, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.cardTypeInfos = cardTypeInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return cardTypeInfos.size();
    }

    /**
     * getItem and getItemId return fixed values, so the list is the only source for the item at a
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup itemView;
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_type_elem, parent, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        new ActivityUtils(activity);
        CardTypeInfo cardTypeInfo = cardTypeInfos.get(position);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.card_type);
        // The image comes from the type's full card resource, not from its half-card one.
        imageView.setImageResource(cardTypeInfo.cardType.getCardResourceId());

        TextView textView = (TextView) itemView.findViewById(R.id.result);
        // The two counts are joined as plain numbers; with have 3 and all 10 the cell reads
        // "3/10".
        textView.setText(cardTypeInfo.have + "/" + cardTypeInfo.all);

        return itemView;

    }
}
