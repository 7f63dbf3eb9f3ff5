/*
 * RecyclerView adapter for pack store cells. Each cell shows a pack's name, cover image and
 * localized description, plus either a free label or its coin price. An optional count badge is
 * taken by position from a parallel counts list. Taps go to the listener with the position, and
 * while a cell is pressed, touch events tint both the RoundedView root and its inner
 * packBackground view. Cell height is fixed from the screen width when the holder is created,
 * before any binding.
 */
package com.solvenix.dogefut19.packs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.RoundedView;

import java.util.List;

public class PackAdapter extends RecyclerView.Adapter<PackAdapter.MyViewHolder> {
    private List<Case> mDataset;
    private Activity activity;
    private ViewHolderClickListener viewHolderClickListener;
    private ActivityUtils activityUtils;
    /**
     * Parallel to mDataset by index. It may be null or shorter than mDataset, and entries may be
     * null; in each of these cases the badge is hidden.
     */
    private List<Integer> counts;

    public PackAdapter(List<Case> myDataset, Activity activity, ViewHolderClickListener viewHolderClickListener) {
        // No counts are given, so every cell is bound with its badge hidden.
        this(myDataset, null, activity, viewHolderClickListener);
    }

    public PackAdapter(List<Case> myDataset, List<Integer> counts, Activity activity, ViewHolderClickListener viewHolderClickListener) {
        mDataset = myDataset;
        this.activity = activity;
        this.viewHolderClickListener = viewHolderClickListener;
        activityUtils = new ActivityUtils(activity);
        this.counts = counts;
    }

    @Override
    public PackAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_pack_store, parent, false);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Two fifths of screen width, with the integer division applied after the multiply: 1080
        // pixels gives 1080 * 2 / 5 = 432.
        int viewHeight = screenWidth * 2 / 5;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = viewHeight;

        MyViewHolder viewHolder = new MyViewHolder(layout);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Integer countInt = null;
        // The size check guards the index. With counts [3, null], position 0 shows 3. Position 1
        // hides the badge for the null entry, and position 2 hides it because the list is too
        // short.
        boolean hasCounts = counts != null && counts.size() > position;
        if (hasCounts) {
            countInt = counts.get(position);
            hasCounts = countInt != null;
        }

        if (hasCounts) {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.packCountView.setText(String.valueOf(counts.get(position)));
        } else {
            holder.circleView.setVisibility(View.GONE);
        }

        Case case1 = mDataset.get(position);
        holder.packNameView.setText(case1.name);
        Drawable packFromAsset = activityUtils.getPackFromAsset(case1.fileName);
        holder.cover.setImageDrawable(packFromAsset);
        // The resource name is built from the pack code with plus signs removed, so code gold+
        // gives pack_desc_gold; a null result falls back to the pack's name.
        String desc = activityUtils.getStringResourceByNameOrEmpty("pack_desc_" + case1.code.replace("+", ""));
        holder.description.setText(desc != null ? desc : case1.name);

        // A price of exactly zero shows the free label and hides the coins view; any other price
        // is formatted into the coins view.
        boolean isFree = case1.getPrice() == 0;
        if (isFree) {
            holder.freeView.setVisibility(View.VISIBLE);
            holder.coinsView.setVisibility(View.GONE);
        } else {
            holder.freeView.setVisibility(View.GONE);
            holder.coinsView.setVisibility(View.VISIBLE);
            holder.coinsView.setValue(ActivityUtils.formatPrice(case1.getPrice()));
        }

        if (viewHolderClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    viewHolderClickListener.onItemClickListener(view, position);
                }

            });

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (!(view instanceof RoundedView))
                        return false;
                    final RoundedView packBackground = (RoundedView) view;
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The inner packBackground view gets the same highlight color as the root,
                        // so the whole cell changes together.
                        View packBackgroundB = holder.itemView.findViewById(R.id.packBackground);
                        int color = activity.getResources().getColor(R.color.cell_highlight_color);
                        packBackground.setColor(color);
                        packBackgroundB.setBackgroundColor(color);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        View packBackgroundB = holder.itemView.findViewById(R.id.packBackground);
                        // On release or cancel the inner view gets its drawable background back
                        // rather than a plain color, and the root gets its normal cell color.
                        packBackgroundB.setBackgroundResource(R.drawable.store_pack_background);
                        packBackground.setColor(activity.getResources().getColor(R.color.store_cell_background));
                    }

                    // Not consuming the event lets the click listener still fire.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return mDataset.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView packNameView;
        public ImageView cover;
        public TextView description;
        public CoinsView coinsView;
        public View freeView;
        public View circleView;
        public TextView packCountView;

        public MyViewHolder(ViewGroup v) {
            super(v);
            description = v.findViewById(R.id.description);
            packNameView = v.findViewById(R.id.name);
            cover = v.findViewById(R.id.cover);
            coinsView = v.findViewById(R.id.coins);
            freeView = v.findViewById(R.id.free);
            circleView = v.findViewById(R.id.circle);
            packCountView = v.findViewById(R.id.packCount);
        }
    }

    public interface ViewHolderClickListener {
        void onItemClickListener(View v, int position);
    }
}
