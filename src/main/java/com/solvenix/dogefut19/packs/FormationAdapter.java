/*
 * RecyclerView adapter for the formation grid, where each cell shows a formation's name and
 * picture at a height set from the screen width. A tap is forwarded to the listener with the
 * cell's position. While a finger is down, a RoundedView cell is tinted with the highlight color,
 * and it goes back to the normal cell color on release or cancel. The click and touch handlers are
 * attached only when a listener was given.
 */
package com.solvenix.dogefut19.packs;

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

public class FormationAdapter extends RecyclerView.Adapter<FormationAdapter.MyViewHolder> {

    /**
     * Not copied: the adapter reads the caller's list, so getItemCount and binding reflect that
     * list directly.
     */
    private List<ChooseFormationFragment.Formation> mDataset;
    private Activity activity;
    private ViewHolderClickListener viewHolderClickListener;
    private ActivityUtils activityUtils;

    public FormationAdapter(List<ChooseFormationFragment.Formation> myDataset, Activity activity, ViewHolderClickListener viewHolderClickListener) {
        mDataset = myDataset;
        this.activity = activity;
        this.viewHolderClickListener = viewHolderClickListener;
        activityUtils = new ActivityUtils(activity);
    }

    @Override
    public FormationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup)LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_choose_formation, parent, false);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Cell height is a quarter of screen width, so a 1080-pixel screen gives 270-pixel cells
        // whatever the column width.
        int viewHeight = screenWidth / 4;

        // Inflating with the parent but without attaching gives the root layout params from the
        // parent, which are then changed in place.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = viewHeight;

        MyViewHolder viewHolder = new MyViewHolder(layout);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ChooseFormationFragment.Formation formation = mDataset.get(position);
        holder.formationName.setText(formation.name);
        holder.icon.setImageResource(formation.imageResId);

        // With a null listener, cells neither respond to taps nor highlight.
        if(viewHolderClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolderClickListener.onItemClickListener(view, position);
                }
            });

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only a RoundedView root can be tinted; other roots get no highlight, but the
                    // click still works.
                    if (!(view instanceof RoundedView))
                        return false;
                    final RoundedView packBackground = (RoundedView) view;
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        packBackground.setColor(activity.getResources().getColor(R.color.cell_highlight_color));
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        packBackground.setColor(activity.getResources().getColor(R.color.store_cell_background));
                    }

                    // Returning false leaves the event unconsumed, so the click listener above
                    // still receives the tap.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface ViewHolderClickListener {
        void onItemClickListener(View v, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView formationName;
        public ImageView icon;

        public MyViewHolder(ViewGroup v) {
            super(v);
            formationName = v.findViewById(R.id.formation_name);
            icon = v.findViewById(R.id.icon);
        }
    }
}
