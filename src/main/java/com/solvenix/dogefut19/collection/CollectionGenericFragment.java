/*
 * A grid of collection groups, each with its completion progress, plus an overall completion
 * percentage. Items, caption, logos, names, click handling and saved scroll state all come from
 * the CollectionGenericFragmentInterface given to newInstance. initFragment counts fully complete
 * items, shows that share with one decimal place, and sets up a four-column RecyclerView with
 * CollectionGenericAdapter and edge spacing. It then restores any saved layout state, and onStop
 * hands the current state back to the interface. getPromil is the permille helper shared with the
 * adapter.
 */
package com.solvenix.dogefut19.collection;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.packs.GridSpacingItemDecoration;

import java.util.List;

public class CollectionGenericFragment extends FiveDragonsFragment {


    /**
     * Set only in newInstance; every data lookup and callback in this fragment goes through it.
     */
    protected CollectionGenericFragmentInterface activityInterface;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private CollectionGridFragment.CollectionType collectionType;

    public CollectionGenericFragment() {

    }

    public void setCollectionType(CollectionGridFragment.CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    public static CollectionGenericFragment newInstance(CollectionGenericFragmentInterface activityInterface) {
        CollectionGenericFragment fragment = new CollectionGenericFragment();
        fragment.activityInterface = activityInterface;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_collections_generic, container, false);
        return mainView;
    }

    @Override
    public void initFragment() {

        final List<ItemProgress> myDataset = this.activityInterface.getItems();

        // Counts groups where every element is owned, not the total owned elements.
        int have = 0;
        for (ItemProgress itemProgress : myDataset) {
            have += itemProgress.have == itemProgress.all ? 1 : 0;
        }
        int size = myDataset.size();
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);


        // Seven of 20 groups complete gives 350, shown as "35%"; one of three gives 333, shown as
        // "33.3%".
        int promil = getPromil(have, size);


        ((TextView) mainView.findViewById(R.id.leagueName)).setText(activityInterface.getCaption());

        ((ProgressBar) mainView.findViewById(R.id.progressBar)).setProgress(promil);
        TextView percentView = (TextView) mainView.findViewById(R.id.percent);
        // Integer division truncates, so 999 shows as "99.9%" rather than being rounded up.
        if (promil % 10 == 0)
            percentView.setText((promil / 10) + "%");
        else
            percentView.setText((promil / 10) + "." + (promil % 10) + "%");


        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a grid layout manager with four columns
        layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new CollectionGenericAdapter(myDataset, activity, new CollectionGenericAdapter.AdapterInterface() {
            @Override
            public void onItemClickListener(View v, int position) {
                // position indexes the same list the adapter was built from.
                activityInterface.onClickItem(myDataset.get(position));
            }

            @Override
            public Drawable getDrawable(int id) {
                return activityInterface.getDrawable(id);
            }

            @Override
            public String getOptionalName(int id) {
                return activityInterface.getOptionalName(id);
            }
        });

        recyclerView.setAdapter(adapter);
        // Spacing is 1.5% of the screen width and is applied at the outer edges as well as between
        // cells.
        GridSpacingItemDecoration build = GridSpacingItemDecoration.newBuilder().
                spacing(getStdSpacing(activity)).
                includeEdge(true).
                build();

        recyclerView.addItemDecoration(build);

        // The saved scroll position is applied once the layout manager and adapter are in place.
        Parcelable listState = activityInterface.getRecyclerState();
        if (listState != null) {
            layoutManager.onRestoreInstanceState(listState);
        }
    }

    /**
     * Screen width times 1.5%, truncated: 1080 px gives 16.2, returned as 16.
     */
    public static int getStdSpacing(FragmentActivity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        return (int) (screenWidth / 100f * 1.5f);
    }

    @Override
    public void onStop() {
        // save RecyclerView state
        if (recyclerView != null) {
            // recyclerView is null if initFragment has not run, and then there is no state to
            // save.
            activityInterface.setRecyclerState(layoutManager.onSaveInstanceState());
        }
        super.onStop();
    }

    /**
     * Integer permille, truncated toward zero: 2 of 3 gives 666. A size of zero returns 1000, so
     * an empty set reads as complete.
     */
    public static int getPromil(int have, int size) {
        if (size != 0) {
            return have * 1000 / size;
        }
        return 1000;
    }

    public interface CollectionGenericFragmentInterface {
        void setRecyclerState(Parcelable state);

        void onClickItem(ItemProgress itemProgress);

        List<ItemProgress> getItems();

        String getCaption();

        Drawable getDrawable(int id);

        Parcelable getRecyclerState();

        String getOptionalName(int id);
    }

    /**
     * A group with have of all elements owned; it counts as complete when have equals all.
     */
    public static class ItemProgress {
        public String name;
        public int id;
        public int have;
        public int all;

        public ItemProgress(String name, int id, int have, int all) {
            this.name = name;
            this.id = id;
            this.have = have;
            this.all = all;
        }
    }
}
