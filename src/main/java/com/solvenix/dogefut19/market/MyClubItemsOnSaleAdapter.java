/*
 * Shows the player's club listings in a grid, one recycled cell per entry, with the club's views,
 * a price label and a status label. Item and id lookups are not supported: getItem returns null
 * and getItemId returns zero.
 */
package com.solvenix.dogefut19.market;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.ItemsAdapter;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class MyClubItemsOnSaleAdapter extends BaseAdapter {
    private List<MyClubItemOnSale> playersInfo;
    private Activity activity;
    private LayoutInflater inflater;
    private LeagueDao leagueDao;

    public MyClubItemsOnSaleAdapter(List<MyClubItemOnSale> playersInfo, Activity activity, LayoutInflater inflater, LeagueDao leagueDao) {
        this.leagueDao = leagueDao;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return playersInfo.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view;


        // A recycled cell may still hold another row's values, so each label below is set on every
        // call.
        if (convertView == null) {
            view = (ViewGroup) inflater.inflate(
                    R.layout.grid_view_card_elem, parent, false
            );
        } else {
            view = (ViewGroup) convertView;

        }
        ActivityUtils activityUtils = new ActivityUtils(activity);
        MyClubItemOnSale myItemOnSale = playersInfo.get(position);
        ItemsAdapter.initClubViews(view, activityUtils, myItemOnSale.club, leagueDao);
        int price = myItemOnSale.price;
        // A zero price clears the price text.
        if (price != 0) {
            TextView priceInfoView = view.findViewById(R.id.price_info);
            priceInfoView.setText(ActivityUtils.formatPrice(price) + " Coins");
        } else {
            ((TextView) view.findViewById(R.id.price_info)).setText("");
        }
        TextView textView = view.findViewById(R.id.done_text_view);

        // Sold takes precedence: a sold entry with a null inventoryItemId shows SOLD, an unsold
        // one with a null id shows not found, and only an unsold entry with an id hides the label.
        if (myItemOnSale.sold) {
            textView.setText(R.string.SOLD);
            textView.setVisibility(View.VISIBLE);
        } else if (myItemOnSale.inventoryItemId == null) {
            textView.setText(R.string.not_found);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return view;
    }
}
