/*
 * Grid adapter that renders each player card in the given list as a cell, delegating binding to
 * CardAdapter.initCardViews with the card service's club DAO.
 */
package com.solvenix.dogefut19.market;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class MarketCardAdapter extends BaseAdapter {
	
	private List<Card> playersInfo;
	private Activity activity;
	private LayoutInflater inflater;
	private CardService cardService;
	
	public MarketCardAdapter(List<Card> playersInfo, Activity activity, LayoutInflater inflater, CardService cardService) {
		this.cardService = cardService;
		this.playersInfo = playersInfo;
		this.activity = activity;
		this.inflater = inflater;
    }

	public int getCount() {
		return playersInfo.size();
	}

	/**
	 * Returns null and a zero id for every position, so selections must be resolved through the
	 * list handed to the constructor.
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
		// Reuses convertView when the grid recycles a cell, so only one cell layout is inflated
		// per visible slot.
		if(convertView == null) {
			layout = (ViewGroup)inflater.inflate(R.layout.grid_view_card_elem, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}
		ActivityUtils utils = new ActivityUtils(activity);
		
		Card playerInfo = playersInfo.get(position);

		// The true-name flag is computed per card from the card service using the card's playerId
		// on every bind.
		CardAdapter.initCardViews(layout, utils, playerInfo, false, false, cardService.hasTrueName(playerInfo.playerId), 0, null, cardService.getClubDao());
		return layout;
	}
}
