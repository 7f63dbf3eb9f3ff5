package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public class SavedDraftAdapter extends SavedItemsAdapter<SavedDraftDao.SavedDraft> {

    private ButtonClickListener loadClickListener;
    private ButtonClickListener deleteClickListener;

    public SavedDraftAdapter(Context context, List<SavedDraftDao.SavedDraft> items, LayoutInflater inflater) {
        super(items, inflater);
    }

    public void setClickListeners(ButtonClickListener loadClickListener, ButtonClickListener deleteClickListener) {
        this.loadClickListener = loadClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    protected void load(SavedDraftDao.SavedDraft savedDraft) {
        loadClickListener.click(savedDraft);
    }

    @Override
    protected void delete(SavedDraftDao.SavedDraft savedDraft) {
        deleteClickListener.click(savedDraft);
    }

    public interface ButtonClickListener {
        void click(SavedDraftDao.SavedDraft savedDraft);
    }
}
