/*
 * setViewPager ties the strip to a pager: it clears old tabs, registers a page listener, builds
 * one text tab per adapter page and marks the pager's current page. From then on the listener
 * updates selectedPosition and selectionOffset, and onDraw reads both to place the indicator. Taps
 * on a tab only move the pager, and the listener mirrors the result back. setDistributeEvenly must
 * come before setViewPager because tab widths are fixed when the tabs are built.
 */
package com.solvenix.dogefut19.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs bound to a ViewPager: one tab per page title, a tap on a tab shows its page, and a
 * bar under the current tab follows the pager as it scrolls, in the TabColorizer's colour.
 */
public class SlidingTabLinearLayout extends LinearLayout {

    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 12;
    private static final int TAB_TEXT_SIZE_SP = 12;

    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private SlidingTabLayout.TabColorizer tabColorizer;
    private boolean distributeEvenly;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        // A view group normally skips its own onDraw; clearing this flag lets the indicator bar be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * When true, every tab gets the same width. Call before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // Redraws at once so the bar takes the new colour.
        invalidate();
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new PageListener());
        populateTabStrip();
        // Starts on the pager's current page with no offset, so the bar sits fully under that tab
        // before any scroll event arrives.
        selectedPosition = viewPager.getCurrentItem();
        selectionOffset = 0;
        markSelectedTab();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        // At density 3, 12 dp is 36 px of top and bottom padding, and the sides get a third of
        // that, 12 px.
        int padding = Math.round(TAB_PADDING_DP * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding / 3, padding, padding / 3, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the selected tab and the bar follow through the
                    // PageListener callbacks.
                    SlidingTabLinearLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row equally; otherwise each tab is as wide as
            // its title.
            LayoutParams layoutParams = distributeEvenly
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, layoutParams);
        }
    }

    private void markSelectedTab() {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one tab, the one at selectedPosition, ends up selected.
            getChildAt(i).setSelected(i == selectedPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setViewPager there are no tabs, so there is nothing to place the bar under.
        if (getChildCount() == 0) {
            return;
        }
        View selectedTab = getChildAt(selectedPosition);
        float left = selectedTab.getLeft();
        float right = selectedTab.getRight();
        // While the pager is between two pages, the bar sits between their tabs.
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View nextTab = getChildAt(selectedPosition + 1);
            // Linear blend between the two tabs: at offset 0.25, with the current tab at 0 to 100
            // px and the next at 100 to 220 px, the bar spans 25 to 130 px.
            left = selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right;
        }
        // The colour follows selectedPosition, the left page of the pair while scrolling; white is
        // used when no colorizer is set.
        indicatorPaint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selectedPosition) : Color.WHITE);
        float indicatorHeight = INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density;
        // A band INDICATOR_HEIGHT_DP tall along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the scroll, so together with the offset it
            // covers dragging in either direction.
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // A settled page has no offset, and the selected state moves to its tab.
            selectedPosition = position;
            selectionOffset = 0f;
            markSelectedTab();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
