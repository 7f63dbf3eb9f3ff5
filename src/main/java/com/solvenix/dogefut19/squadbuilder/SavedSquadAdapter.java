package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public class SavedSquadAdapter extends SavedItemsAdapter<SavedSquadDao.SavedSquad> {

    private ButtonClickListener loadClickListener;
    private ButtonClickListener deleteClickListener;

    public SavedSquadAdapter(Context context, List<SavedSquadDao.SavedSquad> items, LayoutInflater inflater) {
        super(items, inflater);
    }

    public void setClickListeners(ButtonClickListener loadClickListener, ButtonClickListener deleteClickListener) {
        this.loadClickListener = loadClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    protected void load(SavedSquadDao.SavedSquad savedSquad) {
        loadClickListener.click(savedSquad);
    }

    @Override
    protected void delete(SavedSquadDao.SavedSquad savedSquad) {
        deleteClickListener.click(savedSquad);
    }

    public interface ButtonClickListener {
        void click(SavedSquadDao.SavedSquad savedSquad);
    }
}
