/*
 * Hosts a two-tab pager of CardsSelectorFragment pages under a sliding tab strip, passing the same
 * activityInterface to both. The interface is kept in a field set by newInstance, so instances
 * must be made through that factory for the pages to receive it. Pages are created through the
 * child fragment manager, so they are nested inside this fragment rather than owned by the
 * activity.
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

public class CardChooserFragment extends Fragment {

    private SlidingTabLinearLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private CardsSelectorFragment.ActivityInterface activityInterface;

    public static CardChooserFragment newInstance(CardsSelectorFragment.ActivityInterface activityInterface) {
        CardChooserFragment fragment = new CardChooserFragment();

        fragment.activityInterface = activityInterface;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs_linear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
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
            // Page 0, titled all_cards, builds its selector with false; any other index, which
            // with a count of 2 is only page 1 titled last_picked, builds it with true.
            if(position == 0) {
                return CardsSelectorFragment.newInstance(activityInterface, false);
            }else{
                return CardsSelectorFragment.newInstance(activityInterface, true);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if(position == 0){
                return getString(R.string.all_cards);
            }else{
                return getString(R.string.last_picked);
            }

        }

        @Override
        public int getCount() {
            // Must stay in step with getItem and getPageTitle, which treat every index other than
            // 0 as the second tab.
            return 2;
        }
    }
}
