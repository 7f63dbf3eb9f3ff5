/*
 * Builds a tabbed main menu. onCreate fills mTabs with five PagerItems, and onViewCreated sets up
 * a ViewPager whose adapter turns each item into a child fragment. A SlidingTabLinearLayout draws
 * the tab strip for that pager. mTabs is the single list the adapter reads for page count, page
 * fragments and titles, so it must be filled before the adapter is set.
 */
package com.solvenix.dogefut19.menu;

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

/**
 * The main screen: the five menus, one per tab.
 */
public class MainMenuFragment extends Fragment {
    private List<PagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in page order: index 0 is the first tab and index 4 the last, and the adapter
        // reads this list by index.
        mTabs.add(new PagerItem(getString(R.string.menu_offline), OfflineMenuFragment.class, this));
        mTabs.add(new PagerItem(getString(R.string.menu_career), CareerMenuFragment.class, this));
        mTabs.add(new PagerItem(getString(R.string.menu_online), OnlineMenuFragment.class, this));
        mTabs.add(new PagerItem(getString(R.string.menu_cards_and_packs), CardsAndPackMenuFragment.class, this));
        mTabs.add(new PagerItem(getString(R.string.menu_others), OthersMenuFragment.class, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs_linear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager keeps the page fragments nested inside this fragment's
        // lifecycle rather than the activity's.
        viewPager.setAdapter(new MenuPagerAdapter(getChildFragmentManager()));

        SlidingTabLinearLayout slidingTabLayout = (SlidingTabLinearLayout) view.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Resources are read only while the fragment is attached, since getResources
                // throws otherwise; when detached the colorizer returns 0.
                return isAdded() ? getResources().getColor(R.color.sliding_tab_indicator_color) : 0;
            }
        });
    }

    class MenuPagerAdapter extends FragmentPagerAdapter {

        MenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when its fragment manager holds no fragment for
            // the position yet.
            return mTabs.get(i).createFragment();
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
