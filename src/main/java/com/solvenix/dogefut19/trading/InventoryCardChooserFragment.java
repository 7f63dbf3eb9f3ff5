/*
 * Hosts a three-tab pager for picking inventory cards. Each page is an
 * InventoryCardsSelectorFragment made with the activity interface stored by newInstance and the
 * page's index, and a sliding tab strip drawn with TabColorizer is linked to the pager.
 */
package com.solvenix.dogefut19.trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.view.SlidingTabLinearLayout;

public class InventoryCardChooserFragment extends Fragment {
    private SlidingTabLinearLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private InventoryCardsSelectorFragment.ActivityInterface activityInterface;

    public static InventoryCardChooserFragment newInstance(InventoryCardsSelectorFragment.ActivityInterface activityInterface) {
        InventoryCardChooserFragment f = new InventoryCardChooserFragment();
        // Kept only in a field and passed on to every page the adapter creates.
        f.activityInterface = activityInterface;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs_linear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager nests the pages inside this fragment's lifecycle.
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

        mSlidingTabLayout = (SlidingTabLinearLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCustomTabColorizer(new TabColorizer(getResources()));
    }

    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The index tells the page which item list to fetch; only page 0 shows the filter
            // panel.
            return InventoryCardsSelectorFragment.newInstance(activityInterface, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is my cards, 1 is last picked, and any other index is requested.
            if (position == 0) {
                return getString(R.string.my_cards);
            }
            else if (position == 1) {
                return getString(R.string.last_picked);
            }
            return getString(R.string.requested);
        }

        @Override
        public int getCount() {
            // Must match the three titles above; a fourth page would also get the requested title.
            return 3;
        }

    }

}
