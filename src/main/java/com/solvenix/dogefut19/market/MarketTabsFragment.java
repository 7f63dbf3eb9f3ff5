/*
 * Hosts a two-page swipeable market screen, with cards first and badges second, and a sliding tab
 * strip bound to the pager. Tab descriptors are built in onCreate, and the pager adapter reads
 * them by position once the view exists, so the list order is the tab order.
 */
package com.solvenix.dogefut19.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.view.PagerItem;
import com.solvenix.dogefut19.view.SlidingTabLayout;
import com.solvenix.dogefut19.view.SlidingTabLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MarketTabsFragment extends Fragment {
    private List<PagerItem> mTabs = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLinearLayout mSlidingTabLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled in onCreate, before onViewCreated attaches the adapter that reads this list.
        mTabs.add(new PagerItem(getString(R.string.cards), MarketFragment.class, this));
        mTabs.add(new PagerItem(getString(R.string.badges), MarketBadgesFragment.class, this));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs_linear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager so the page fragments are nested under this fragment.
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));


        mSlidingTabLayout = (SlidingTabLinearLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Falls back to white if the color can't be read, for example when getResources
                // throws because the fragment is no longer attached.
                try {
                    return getResources().getColor(R.color.sliding_tab_indicator_color);
                } catch (Exception e) {
                    return Color.WHITE;
                }
            }
        });
    }

    /**
     * Creates each page on demand from its PagerItem; the count and titles come from the same
     * list, so they stay in step with the pages.
     */
    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs.get(position).createFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }

}
