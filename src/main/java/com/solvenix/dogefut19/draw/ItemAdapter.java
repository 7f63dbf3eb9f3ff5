/*
 * Supplies items to an adapter-backed list, inflating or reusing a draw item layout for each row
 * and filling it through DrawFragment.initItemViews. Once setOdds has run, each row also shows the
 * item's share of the total odds as a percentage with two decimals. Until then the odds view is
 * left untouched.
 */
package com.solvenix.dogefut19.draw;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;

import java.util.List;
import java.util.Map;

public class ItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<Item> items;
    private LayoutInflater inflater;
    private Activity activity;

    private Map<Item, Integer> odds;
    private Integer sum;

    public ItemAdapter(Context c, List<Item> items, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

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
        ViewGroup itemLayout;

        // A recycled row is refilled rather than inflated again; inflating against the parent
        // without attaching gives the row the parent's layout params.
        if (convertView == null) {
            itemLayout = (ViewGroup) inflater.inflate(R.layout.draw_item_layout, parent, false);

        } else {
            itemLayout = (ViewGroup) convertView;
        }


        Item item = items.get(position);


        DrawFragment.initItemViews(itemLayout, item, activity);

        initOdds(itemLayout, item);

        return itemLayout;
    }

    /**
     * Works in hundredths of a percent with truncating integer division. Odds 3 out of 700 give 3
     * × 10000 / 700 = 42, shown as "0.42%", and 7 out of 700 give 100, shown as "1.00%". Any share
     * below one hundredth shows "<0.01%".
     */
    private void initOdds(ViewGroup itemLayout, Item item) {
        if (odds != null) {
            int val = odds.get(item) * 10000 / sum;

            String oddsStr;

            int mod = val % 100;

            String zero = "0";
            // Pads one-digit remainders so 5 hundredths prints "0.05" rather than "0.5".
            String modStr = mod < 10 ? zero + mod : "" + mod;

            if (val == 0) {
                oddsStr = "<0.01%";
            } else if (mod == 0) {
                oddsStr = val / 100 + "." + modStr + "%";
            } else {
                oddsStr = val / 100 + "." + modStr + "%";
            }

            TextView oddsView = itemLayout.findViewById(R.id.odds_view);
            oddsView.setVisibility(View.VISIBLE);
            oddsView.setText(oddsStr);
        }
    }

    /**
     * Stores the map and its total, which becomes the denominator for every row's percentage.
     */
    public void setOdds(Map<Item, Integer> odds) {
        this.odds = odds;
        sum = 0;
        for (Integer value : odds.values()) {
            sum += value;
        }
    }
}
