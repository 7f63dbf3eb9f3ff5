/*
 * Lists the card jackpot rooms, one row each, with the room's name and the overall range it
 * accepts. Each row's click listener is set on every bind and hands that row's room to the
 * activity, which asks for a seat.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;

import java.util.List;

/**
 * The room list of the card jackpot; tapping a room asks for a seat in it.
 */
public class JackpotRoomAdapter extends BaseAdapter {
    private final FirebaseActivity activity;
    private final List<JackpotRoom> rooms;

    public JackpotRoomAdapter(FirebaseActivity activity, List<JackpotRoom> rooms) {
        this.activity = activity;
        this.rooms = rooms;
    }

    /**
     * The overall range of the cards a room takes, e.g. "Overall: 40 - 82".
     */
    public static String getInterval(Activity activity, Integer minOverall, Integer maxOverall) {
        return activity.getString(R.string.overall) + ": " + minOverall + " - " + maxOverall;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates a new row only when there is no recycled one to reuse.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.jackpot_room_cell, parent, false);
        }
        final JackpotRoom room = rooms.get(position);
        ((TextView) view.findViewById(R.id.room_name)).setText(room.name);
        ((TextView) view.findViewById(R.id.room_interval)).setText(getInterval(activity, room.minSc, room.maxSc));
        // Set again on every bind, so a recycled row enters the room it shows now, not the one it
        // showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.tryToEnterRoom(room);
            }
        });
        return view;
    }
}
