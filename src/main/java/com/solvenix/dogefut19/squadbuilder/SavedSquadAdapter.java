/*
 * Shows the squads from SavedSquadDao in the shared saved-item cell.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public class SavedSquadAdapter extends SavedItemsAdapter<SavedSquadDao.SavedSquad> {

    public SavedSquadAdapter(Context context, List<SavedSquadDao.SavedSquad> items, LayoutInflater inflater) {
        super(items, inflater);
    }

    /**
     * Fixes the click type to SavedSquad, so a listener of this type can be passed to
     * setClickListeners.
     */
    public interface ButtonClickListener extends SavedItemsAdapter.ClickListener<SavedSquadDao.SavedSquad> {
    }
}
