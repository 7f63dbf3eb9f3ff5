/*
 * Base for screens that show a single vertical list. It inflates a list layout and gives the
 * RecyclerView a linear layout manager and standard item spacing. It then hands over to the
 * subclass, which supplies the adapter.
 */
package com.solvenix.dogefut19.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.packs.ChooseFormationFragment;
import com.solvenix.dogefut19.packs.ItemOffsetDecoration;

public abstract class LinearRecyclerViewFragment extends FiveDragonsFragment {

    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mainView is a superclass field that initFragment reads, so it has to be assigned here
        // before initFragment runs.
        this.mainView = (ViewGroup) inflater.inflate(R.layout.fragment_sbc_list, container, false);
        return mainView;
    }

    @Override
    public void initFragment() {
        recyclerView = mainView.findViewById(R.id.list);
        // Lets RecyclerView skip resizing itself when adapter contents change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(ChooseFormationFragment.getStdSpacing(activity));
        recyclerView.addItemDecoration(itemDecoration);

        // Called last, so the subclass's adapter is attached to a list that already has its layout
        // manager and spacing.
        initAdapter();

    }

    /**
     * Subclasses supply the list's adapter; recyclerView and layoutManager are already set when
     * this runs.
     */
    protected abstract void initAdapter();
}
