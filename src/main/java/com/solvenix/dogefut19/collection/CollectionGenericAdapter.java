/*
 * A RecyclerView adapter that binds each ItemProgress to a collection cell. Each cell shows a
 * progress ring in permille, a logo and an optional name, with a gold background once the group is
 * complete. Logos and names are fetched by item id through AdapterInterface, which also receives
 * click events with the cell's position. Cell height is derived from the screen width so that four
 * cells fill a row.
 */
package com.solvenix.dogefut19.collection;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CollectionGenericAdapter extends RecyclerView.Adapter<CollectionGenericAdapter.MyViewHolder> {


    /**
     * Holds the caller's list by reference; getItemCount and binding read it directly.
     */
    private List<CollectionGenericFragment.ItemProgress> mDataset;
    private Activity activity;
    /**
     * Supplies the logo and name for each id and receives cell clicks.
     */
    private AdapterInterface viewHolderClickListener;
    private ActivityUtils activityUtils;


    public CollectionGenericAdapter(List<CollectionGenericFragment.ItemProgress> myDataset, Activity activity,
                                    AdapterInterface viewHolderClickListener) {
        mDataset = myDataset;
        this.activity = activity;
        this.viewHolderClickListener = viewHolderClickListener;
        activityUtils = new ActivityUtils(activity);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public CollectionGenericAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup itemLeagueView = (ViewGroup) inflater.inflate(R.layout.cell_collection, parent, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Screen width is read from the default display each time a holder is created.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;

        ViewGroup.LayoutParams layoutParams = itemLeagueView.getLayoutParams();

        // four cells per row, each cell square
        int height = screenWidth / 4;

        // Only the height is set here, taken from the params that inflate gave the cell. On a
        // 1080-px-wide screen each cell is 270 px tall.
        layoutParams.height = height;

        MyViewHolder vh = new MyViewHolder(itemLeagueView);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final CollectionGenericFragment.ItemProgress itemProgress = mDataset.get(position);

        // Completion in thousandths, as computed by the shared helper: 3 of 8 gives 375.
        int promil = CollectionGenericFragment.getPromil(itemProgress.have, itemProgress.all);
        holder.progressBar.setProgress(promil);
        holder.logo.setImageDrawable(viewHolderClickListener.getDrawable(itemProgress.id));
        holder.optionalName.setText(viewHolderClickListener.getOptionalName(itemProgress.id));
        // Resource 0 clears the image, so a recycled holder does not keep a gold background from
        // an earlier complete item. An item with all equal to zero and have equal to zero counts
        // as complete.
        holder.backgroundImage.setImageResource(itemProgress.have == itemProgress.all ? R.drawable.collections_cell_background_gold : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the cell is bound and passed on unchanged.
                viewHolderClickListener.onItemClickListener(v, position);
            }
        });
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView logo;
        public ProgressBar progressBar;
        public ImageView backgroundImage;
        public TextView optionalName;

        public MyViewHolder(ViewGroup v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressRing);
            logo = (ImageView) v.findViewById(R.id.logo);
            backgroundImage = (ImageView) v.findViewById(R.id.backgroundImage);
            optionalName = (TextView) v.findViewById(R.id.optionalName);
        }
    }

    /**
     * Implemented by the fragment, which forwards each call to its own interface.
     */
    public interface AdapterInterface {

        void onItemClickListener(View v, int position);

        Drawable getDrawable(int id);

        String getOptionalName(int id);

    }
}
