/*
 * Grid adapter that renders each club in the given list as a card cell, delegating all view
 * binding to ItemsAdapter.initClubViews with the league DAO for league lookups.
 */
package com.solvenix.dogefut19.market;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.ItemsAdapter;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class MarketBadgeAdapter extends BaseAdapter {
	
	private List<Club> playersInfo;
	private Activity activity;
	private LayoutInflater inflater;
	private LeagueDao leagueDao;
	
	public MarketBadgeAdapter(List<Club> playersInfo, Activity activity, LayoutInflater inflater, LeagueDao leagueDao) {
		this.leagueDao = leagueDao;
		this.playersInfo = playersInfo;
		this.activity = activity;
		this.inflater = inflater;
    }

	public int getCount() {
		return playersInfo.size();
	}

	/**
	 * Returns null for every position; callers must index the list passed in rather than rely on
	 * this.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup  parent) {
		ViewGroup layout = null;
		// Inflates a new cell only when there is no recycled view; a recycled one is rebound in
		// full by initClubViews.
		if(convertView == null) {
			layout = (ViewGroup)inflater.inflate(R.layout.grid_view_card_elem, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}
		// A new ActivityUtils is built on each bind.
		ActivityUtils utils = new ActivityUtils(activity);
		
		Club clubInfo = playersInfo.get(position);

		ItemsAdapter.initClubViews(layout, utils, clubInfo, leagueDao);
		return layout;
	}
}
