/*
 * Shows the available formations as a three-column grid and reports the tapped one's name back
 * through a host-supplied interface. The host provides the list, receives the selection and keeps
 * the grid's scroll state. initFragment reads any saved state after setting the adapter, and
 * onStop writes the current state back, so the list reopens at the same position. getStdSpacing
 * derives the spacing between cells from the screen width, and other screens can call it too.
 */
package com.solvenix.dogefut19.packs;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;

import java.util.List;

public class ChooseFormationFragment extends FiveDragonsFragment {

    /**
     * Set only by newInstance, and every callback in this class goes through it, so the fragment
     * has to be created via the factory rather than the bare constructor.
     */
    protected ChooseFormationFragmentInterface activityInterface;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    public static ChooseFormationFragment newInstance(ChooseFormationFragmentInterface activityInterface) {
        ChooseFormationFragment chooseFormationFragment = new ChooseFormationFragment();
        chooseFormationFragment.activityInterface = activityInterface;
        return chooseFormationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_sb_formations, container, false);
        return mainView;
    }

    @Override
    public void initFragment() {
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // three-column grid
        layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        // The same list instance is given to the adapter and read in the click handler, so the
        // position of a tapped cell maps straight back to its Formation.
        final List<ChooseFormationFragment.Formation> formations = activityInterface.getFormations();
        adapter = new FormationAdapter(formations, activity, new FormationAdapter.ViewHolderClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                activityInterface.returnToSquadBuilder(formations.get(position).name);
            }
        });
        recyclerView.setAdapter(adapter);

        int spacing = getStdSpacing(activity);

        GridSpacingItemDecoration itemDecoration = GridSpacingItemDecoration.newBuilder().spacing(spacing).includeEdge(true).build();
        recyclerView.addItemDecoration(itemDecoration);

        // This is null on first display, when nothing has been saved yet; otherwise the grid
        // returns to its previous scroll position.
        Parcelable parcelable = activityInterface.getRecyclerState();

        if (parcelable != null) {
            layoutManager.onRestoreInstanceState(parcelable);
        }
    }

    /**
     * Returns 1.5 percent of the display width in pixels, truncated: a 1080-pixel-wide screen
     * gives 1080 / 100 * 1.5 = 16.2, so 16.
     */
    public static int getStdSpacing(FragmentActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return (int) (1.5f * (metrics.widthPixels / 100f));
    }

    @Override
    public void onStop() {
        // recyclerView is null if initFragment never ran, and then there is no layout state to
        // save.
        if (recyclerView != null) {
            Parcelable listState = layoutManager.onSaveInstanceState();
            activityInterface.setRecyclerState(listState);
        }
        super.onStop();
    }

    public interface ChooseFormationFragmentInterface {

        List<ChooseFormationFragment.Formation> getFormations();

        void returnToSquadBuilder(String formation);

        void setRecyclerState(Parcelable parcelable);

        Parcelable getRecyclerState();
    }

    /**
     * Plain holder for one grid cell: the name passed back on selection and the drawable resource
     * shown as its picture.
     */
    public static class Formation {
        public String name;
        public int imageResId;

        public Formation(String name, int imageResId) {
            this.name = name;
            this.imageResId = imageResId;
        }
    }
}
