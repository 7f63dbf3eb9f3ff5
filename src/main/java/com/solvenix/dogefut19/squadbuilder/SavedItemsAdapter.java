/*
 * Backs a list view with saved squads or drafts, reusing the recycled cell when the list passes
 * one. Each getView call rebinds the cell's texts and both button listeners to the item at that
 * position, so a reused cell never acts on its previous item.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;

import java.util.List;

/**
 * One cell per saved squad or draft: its name, score and formation, with a load and a delete
 * button.
 */
abstract class SavedItemsAdapter<T extends SavedSquadDao.SavedSquad> extends BaseAdapter {

    /**
     * Held as given, not copied; after a row is removed from it, notifyDataSetChanged must run
     * before the list shows the change.
     */
    private List<T> items;
    private LayoutInflater inflater;
    private ClickListener<T> loadClickListener;
    private ClickListener<T> deleteClickListener;

    SavedItemsAdapter(List<T> items, LayoutInflater inflater) {
        this.items = items;
        this.inflater = inflater;
    }

    public void setClickListeners(ClickListener<T> loadClickListener, ClickListener<T> deleteClickListener) {
        this.loadClickListener = loadClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The saved row's database id, the same id the DAOs' remove methods take.
     */
    public long getItemId(int position) {
        return items.get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view;
        if (convertView == null) {
            // attachToRoot is false because the list view adds the returned cell to parent itself.
            view = (ViewGroup) inflater.inflate(R.layout.cell_saved_squad, parent, false);
        } else {
            view = (ViewGroup) convertView;
        }

        // final so the click listeners below keep the item of this call.
        final T item = items.get(position);

        ((TextView) view.findViewById(R.id.saved_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.saved_score)).setText(String.valueOf(item.score));
        ((TextView) view.findViewById(R.id.saved_formation)).setText(item.formation);

        view.findViewById(R.id.saved_load_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read only when the button is tapped, so setClickListeners
                // may run after the cells are drawn, but must run before any tap.
                loadClickListener.click(item);
            }
        });
        view.findViewById(R.id.saved_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteClickListener.click(item);
            }
        });
        return view;
    }

    interface ClickListener<T> {
        void click(T item);
    }
}
