/*
 * Recycler adapter for the rows of the challenge list. It inflates one row layout per holder,
 * sizes each row from the screen width, and hands content binding and clicks to a caller-supplied
 * ViewHolderClickListener. It also attaches a touch handler that tints the row while it is pressed
 * and restores the normal colors on release or cancel. The dataset is the caller's own list, not a
 * copy, so positions passed back on click index into that same list.
 */
package com.solvenix.dogefut19.sbc;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.RoundedView;

import java.util.List;

public class SBCLinearAdapter extends RecyclerView.Adapter<SBCLinearAdapter.MyViewHolder> {


    private List<SquadBuilderChallange> mDataset;
    private Activity activity;
    private ViewHolderClickListener viewHolderClickListener;
    private ActivityUtils activityUtils;

    /**
     * The list reference is stored directly, so later changes the caller makes to it show up once
     * the adapter is notified.
     */
    public SBCLinearAdapter(List<SquadBuilderChallange> myDataset, Activity activity, ViewHolderClickListener viewHolderClickListener) {
        mDataset = myDataset;
        this.activity = activity;
        this.viewHolderClickListener = viewHolderClickListener;
        this.activityUtils = new ActivityUtils(activity);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SBCLinearAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                int viewType) {
        // create a new view
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_sbc_list, parent, false);

        // Row height is 2/7 of the display width. For example, a 1080 px wide screen gives (1080 ×
        // 2) / 7 = 308 px rows after integer division.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = width * 2 / 7;
        v.getLayoutParams().height = height;

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final SquadBuilderChallange squadBuilderChallage = mDataset.get(position);

        // The listener fills every view of the holder for this challenge. The adapter itself sets
        // no text or images.
        viewHolderClickListener.bindViewHolder(holder, squadBuilderChallage);
        if (viewHolderClickListener != null) {
            // The click passes the position captured at bind time, and the listener uses it to
            // look up the challenge in its own list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolderClickListener.onItemClickListener(v, position);
                }
            });

            // This handler only changes colors and returns false, so the click listener above
            // still receives the tap.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only rows whose root is a RoundedView get the highlight. Any other root is
                    // left alone.
                    if (!(v instanceof RoundedView)) {
                        return false;
                    }
                    RoundedView view = (RoundedView) v;
                    // On press, both the rounded shape and the inner background take the highlight
                    // color, so the whole row appears tinted.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        View viewById = holder.itemView.findViewById(R.id.packBackground);
                        int color = activity.getResources().getColor(R.color.cell_highlight_color);
                        view.setColor(color);
                        viewById.setBackgroundColor(color);
                    }
                    // Release and cancel both restore the normal drawable and the store cell
                    // color. Without the cancel case, a finger dragged off the row would leave it
                    // highlighted.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        holder.itemView.findViewById(R.id.packBackground).setBackgroundResource(R.drawable.store_pack_background);
                        view.setColor(activity.getResources().getColor(R.color.store_cell_background));
                    }
                    return false;
                }
            });

        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    // Provides a reference to the views for each data item
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once when the holder is created, so rebinding a recycled row
         * needs no further findViewById calls.
         */
        public TextView description;
        public TextView packNameView;
        public ViewGroup cover;
        public ImageView coverPack;

        public View doneView;
        public View recurringView;

        public TextView countView;

        /**
         * Expects the cell_sbc_list layout. Any id missing from that layout leaves the matching
         * field null.
         */
        public MyViewHolder(ViewGroup v) {
            super(v);

            this.description = (TextView) v.findViewById(R.id.description);
            this.packNameView = (TextView) v.findViewById(R.id.name);
            this.cover = (ViewGroup) v.findViewById(R.id.cover);
            this.coverPack = (ImageView) v.findViewById(R.id.cover2);
            this.doneView = v.findViewById(R.id.done);
            this.recurringView = v.findViewById(R.id.recurring);
            this.countView = (TextView) v.findViewById(R.id.count);
        }
    }

    /**
     * onItemClickListener receives the tapped row view and its adapter position. bindViewHolder
     * receives the holder and the challenge at that position.
     */
    public interface ViewHolderClickListener {
        void onItemClickListener(View v, int position);

        void bindViewHolder(MyViewHolder holder, SquadBuilderChallange sbcQuest);
    }

}
