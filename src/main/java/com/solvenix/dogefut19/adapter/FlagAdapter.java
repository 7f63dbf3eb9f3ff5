/*
 * Feeds a grid with one cell per CountryInfo. Each cell shows the country's flag, its name looked
 * up as a string resource by the entry's name key, and a have/all count. An ActivityUtils built
 * from the activity for each cell resolves both the flag drawable and the string.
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
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class FlagAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    private LayoutInflater inflater;
    private List<CountryInfo> countryInfos;

    public FlagAdapter(Context c, List<CountryInfo> countryInfos, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.countryInfos = countryInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return countryInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewGroup itemView;
        // A fresh flag cell is inflated only when no recycled view is offered. On a recycled cell,
        // all three views are overwritten below.
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_flag_elem, viewGroup, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        // The result text joins the two counts with a slash, so have 7 and all 20 show as 7/20.
        CountryInfo countryInfo = countryInfos.get(i);

        ((ImageView) itemView.findViewById(R.id.flag)).setImageDrawable(activityUtils.getPngFlagNationId(countryInfo.countryId));
        ((TextView) itemView.findViewById(R.id.country)).setText(activityUtils.getStringResourceByName(countryInfo.name));
        ((TextView) itemView.findViewById(R.id.result)).setText(countryInfo.have + "/" + countryInfo.all);

        return itemView;
    }

}
