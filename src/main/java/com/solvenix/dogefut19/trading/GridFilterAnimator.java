/*
 * Slides a main grid and a filter-options grid sideways as one pair, so that tapping a filter
 * control either shows that filter's options or clears the option already chosen. A click on a
 * GridFilter's view reaches onFilterClick. It checks whether the filter is empty, whether the
 * options grid is in view, and whether the grid already holds this filter's options, then
 * collapses, expands, refills through fillGrid, or clears. Picking an option in fillGrid's grid
 * applies it, runs the refresher callback and slides back. initGridAnimator must run once
 * gridsLayout has a measured width.
 */
package com.solvenix.dogefut19.trading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class GridFilterAnimator {

    /**
     * True while the options grid is slid into view; animateGrid sets it when an animation starts,
     * not when it ends.
     */
    private boolean gridExpanded;
    private Activity activity;
    private View gridsLayout;
    private Runnable gridRefresher;
    private GridView gridView;
    private GridView filterGridView;
    /**
     * Set by animateGrid and cleared by finishAnimatorListener; while true, onFilterClick ignores
     * clicks.
     */
    private boolean inAnimation;
    /**
     * Which filter's options the options grid holds now; compared with a clicked filter's
     * filterGridState to decide whether fillGrid must run.
     */
    private FilterGridState filterGridState = FilterGridState.EMPTY;

    public void initFilter(GridFilter gridFilter) {
        gridFilter.filterView.setOnClickListener(view -> onFilterClick(gridFilter));
    }

    public void initGridAnimator() {
        // Parks the options grid one layout width to the right, out of view; if gridsLayout has
        // not been laid out yet, getWidth gives 0 and the grid stays on top of the main grid.
        filterGridView.setTranslationX(gridsLayout.getWidth());
    }

    public GridFilterAnimator(Activity activity, View gridsLayout, GridView gridView, GridView filterGridView, Runnable gridRefresher) {
        this.activity = activity;
        this.filterGridView = filterGridView;
        this.gridsLayout = gridsLayout;
        this.gridView = gridView;
        this.gridRefresher = gridRefresher;
    }


    public void onFilterClick(GridFilter gridFilter) {
        if (inAnimation) {
            return;
        }
        // An empty filter toggles its options grid; a filter with a chosen option is cleared
        // instead.
        if (gridFilter.filterState == FilterState.EMPTY) {
            if (gridExpanded) {
                if (filterGridState == gridFilter.filterGridState) {
                    animateGrid(false);
                } else {
                    // Switching to another filter's options: slide back first, refill only after
                    // that slide ends, then wait for layout before sliding in. This listener does
                    // not clear inAnimation, so clicks stay blocked until the second slide ends.
                    animateGrid(false, new OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            fillGrid(gridFilter);
                            animateGridWhenReady(true);
                        }
                    });
                }
            } else {
                // Collapsed and already holding these options, so slide in at once; otherwise
                // refill and wait for the new cells to lay out.
                if (filterGridState == gridFilter.filterGridState) {
                    animateGrid(true);
                } else {
                    fillGrid(gridFilter);
                    animateGridWhenReady(true);
                }
            }
        } else {
            // Resets the state first so the next click on this filter opens its options again.
            gridFilter.filterState = FilterState.EMPTY;
            gridFilter.clearFilter();
            gridRefresher.run();
            if (gridExpanded) {
                animateGrid(false);
            }
        }
    }

    /**
     * Defers the slide to the next global layout of the options grid, after the new adapter's
     * cells exist; the listener removes itself so it fires once.
     */
    private void animateGridWhenReady(final boolean expand) {
        filterGridView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        filterGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Log.i("smok", "start2");
                        animateGrid(expand);
                    }
                });
    }

    private Animator.AnimatorListener finishAnimatorListener = new OnAnimationEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            inAnimation = false;
        }
    };

    private void animateGrid(boolean gridExpanded) {
        animateGrid(gridExpanded, finishAnimatorListener);
    }

    private void animateGrid(boolean gridExpanded, Animator.AnimatorListener finishAnimationListener) {
        // Recorded before the animation runs, so onFilterClick sees the target position even
        // mid-slide.
        this.gridExpanded = gridExpanded;
        inAnimation = true;
        int gridViewLayoutWidth = gridsLayout.getWidth();

        // Both grids slide together; the filter grid sits one layout width to the right of the main grid
        int fromDelta1 = gridExpanded ? 0 : -gridViewLayoutWidth;
        int toDelta1 = gridExpanded ? -gridViewLayoutWidth : 0;
        // The options grid is always offset by one width from the main grid. For a 1080 px layout,
        // expanding moves the main grid 0 to -1080 and the options grid 1080 to 0; collapsing
        // moves them -1080 to 0 and 0 to 1080.
        int fromDelta2 = fromDelta1 + gridViewLayoutWidth;
        int toDelta2 = toDelta1 + gridViewLayoutWidth;

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(gridView, "translationX", new float[]{fromDelta1, toDelta1});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(filterGridView, "translationX", new float[]{fromDelta2, toDelta2});
        AnimatorSet animatorSet = new AnimatorSet();
        animator1.setDuration(500);
        animator2.setDuration(500);
        if (gridExpanded) {
            animatorSet.playTogether(animator1, animator2);
        } else {
            animatorSet.playTogether(animator2, animator1);
        }
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener decides what runs at the end; the default one only clears inAnimation.
        animatorSet.addListener(finishAnimationListener);
        animatorSet.start();
    }

    private void fillGrid(final GridFilter gridFilter) {
        // Recorded at once, so a later click on the same filter just slides instead of refilling.
        filterGridState = gridFilter.filterGridState;
        int gridWidth = gridsLayout.getWidth();
        // Column count is chosen from the width in dp, not px, so it is the same on screens of
        // different density.
        int widthInDp = (int) new ActivityUtils(activity).convertPxToDp(activity, gridWidth);
        Log.i("smok", "width (dp): " + widthInDp);
        filterGridView.setNumColumns(gridFilter.getNumColumns(widthInDp));

        List<ProgressItem> progressItems = gridFilter.getItems();
        ProgressAdapter progressAdapter = new ProgressAdapter(activity, progressItems, filterGridView);
        filterGridView.setAdapter(progressAdapter);
        // Choosing an option applies it, refreshes the main grid, marks the filter CHOSEN so its
        // next click clears it, then slides back.
        filterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> gridView, android.view.View v,
                                    int position, long id) {
                ProgressItem progressItem = (ProgressItem) gridView.getItemAtPosition(position);
                gridFilter.setFilter(progressItem);
                gridRefresher.run();

                gridFilter.filterState = FilterState.CHOSEN;
                animateGrid(false);
            }
        });
    }

    /**
     * Subclasses supply the options and apply or clear one; filterState decides what a click on
     * filterView does.
     */
    public abstract static class GridFilter {
        public View filterView;
        public FilterState filterState = FilterState.EMPTY;
        public ImageView filterImageView;
        public TextView filterTextView;
        public FilterGridState filterGridState;

        public abstract List<ProgressItem> getItems();

        public abstract void clearFilter();

        public abstract void setFilter(ProgressItem progressItem);

        /**
         * Width in dp: below 350 gives 4 columns, 350 to 699 gives 5, 700 or more gives 6; a 600
         * dp layout gets 5.
         */
        public int getNumColumns(int width) {
            if (width < 350)
                return 4;
            if (width < 700)
                return 5;
            return 6;
        }
    }
}
