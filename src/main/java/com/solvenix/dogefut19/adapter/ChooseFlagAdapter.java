/*
 * Shows a grid of nations, one cell per CountryInfo, each with a flag image and a country name.
 * The flag is loaded through ActivityUtils by country id. The displayed name comes from looking up
 * a string resource whose name is the entry's name field. A cell is inflated only when the grid
 * offers no recycled view.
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

public class ChooseFlagAdapter extends BaseAdapter {
    private Context mContext;
    private Activity activity;
    private LayoutInflater inflater;
    private List<CountryInfo> countryInfos;

    public ChooseFlagAdapter(Context c, List<CountryInfo> countryInfos, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.countryInfos = countryInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return countryInfos.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so a click handler has to index the
     * CountryInfo list by position.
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
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_choose_flag_elem, parent, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);
        CountryInfo countryInfo = countryInfos.get(position);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.flag);
        // The flag is found by countryId, the same id type that CardAdapter passes as a card's
        // nationId.
        imageView.setImageDrawable(activityUtils.getPngFlagNationId(countryInfo.countryId));

        TextView textView = (TextView) itemView.findViewById(R.id.country);
        // The name field is the key for the string resource, not the displayed text, so each
        // CountryInfo name needs a matching string resource.
        textView.setText(activityUtils.getStringResourceByName(countryInfo.name));

        return itemView;

    }
}
