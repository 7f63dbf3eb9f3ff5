package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;

import java.util.List;

/**
 * One cell per saved squad: its name, score and formation, with a load and a delete button.
 */
public class SavedSquadAdapter extends BaseAdapter {

    private List<SavedSquadDao.SavedSquad> items;
    private LayoutInflater inflater;
    private ButtonClickListener loadClickListener;
    private ButtonClickListener deleteClickListener;

    public SavedSquadAdapter(Context context, List<SavedSquadDao.SavedSquad> items, LayoutInflater inflater) {
        this.items = items;
        this.inflater = inflater;
    }

    public void setClickListeners(ButtonClickListener loadClickListener, ButtonClickListener deleteClickListener) {
        this.loadClickListener = loadClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return items.get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view;
        if (convertView == null) {
            view = (ViewGroup) inflater.inflate(R.layout.cell_saved_squad, parent, false);
        } else {
            view = (ViewGroup) convertView;
        }

        final SavedSquadDao.SavedSquad savedSquad = items.get(position);

        ((TextView) view.findViewById(R.id.saved_name)).setText(savedSquad.name);
        ((TextView) view.findViewById(R.id.saved_score)).setText(String.valueOf(savedSquad.score));
        ((TextView) view.findViewById(R.id.saved_formation)).setText(savedSquad.formation);

        view.findViewById(R.id.saved_load_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadClickListener.click(savedSquad);
            }
        });
        view.findViewById(R.id.saved_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteClickListener.click(savedSquad);
            }
        });
        return view;
    }

    public interface ButtonClickListener {
        void click(SavedSquadDao.SavedSquad savedSquad);
    }
}
