/*
 * Shows the drafts from SavedDraftDao in the shared saved-item cell.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public class SavedDraftAdapter extends SavedItemsAdapter<SavedDraftDao.SavedDraft> {

    public SavedDraftAdapter(Context context, List<SavedDraftDao.SavedDraft> items, LayoutInflater inflater) {
        super(items, inflater);
    }

    /**
     * Fixes the click type to SavedDraft, so a listener of this type can be passed to
     * setClickListeners.
     */
    public interface ButtonClickListener extends SavedItemsAdapter.ClickListener<SavedDraftDao.SavedDraft> {
    }
}
