package com.solvenix.dogefut19.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.view.SlidingTabLayout;
import com.solvenix.dogefut19.view.SlidingTabLinearLayout;
import com.solvenix.market.myApi.model.MySaleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Hosts two tabs in a ViewPager, cards then badges, and hands both the same sale list once it
 * loads.
 */
public class MySaleTabsFragment extends Fragment {

    private ViewPager mViewPager;

    /**
     * This class represents a tab to be displayed by {@link ViewPager} and it's associated
     * {@link SlidingTabLayout}.
     */
    public class PagerItem {
        private final CharSequence title;
        private final Fragment fragment;

        public PagerItem(CharSequence title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mTabs.get(i).getFragment();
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

    /**
     * A custom {@link ViewPager} title strip which looks much like Tabs present in Android v4.0 and
     * above, but is designed to give continuous feedback to the user when scrolling.
     */
    private SlidingTabLinearLayout mSlidingTabLayout;

    private MainActivity mainActivity;
    private MySaleFragment mySaleFragment;
    private MySaleClubFragment mySaleClubFragment;
    /**
     * Tab order comes from insertion order in onCreate. The adapter reads this list by position
     * for both page and title.
     */
    private List<PagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both pages are created once per fragment instance, or taken from the restored child
        // fragments, and kept in fields so the result listener can reach them.
        this.mySaleFragment = new MySaleFragment();
        this.mySaleClubFragment = new MySaleClubFragment();
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof MySaleClubFragment) {
                this.mySaleClubFragment = (MySaleClubFragment) f;
            } else if (f instanceof MySaleFragment) {
                this.mySaleFragment = (MySaleFragment) f;
            }
        }

        mTabs.add(new PagerItem(getString(R.string.cards), this.mySaleFragment));
        mTabs.add(new PagerItem(getString(R.string.badges), this.mySaleClubFragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs_linear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = view.findViewById(R.id.viewpager);
        // The pages are nested fragments, so they belong to the child fragment manager, not the
        // activity's.
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the same indicator color, whatever the position.
                return getResources().getColor(R.color.sliding_tab_indicator_color);
            }
        });


        MarketEndPointDao marketEndPointDao = new MarketEndPointDao(mainActivity,
                mainActivity.getStateService());
        MarketEndPointDao.OnItemOnSaleResultListener resultListener = new MarketEndPointDao.OnItemOnSaleResultListener() {
            @Override
            public void onPostExecute(Collection<MySaleItem> result) {
                // Both tabs get the same collection, so any split between cards and badges happens
                // in the tab fragments.
                mySaleFragment.setItemList(result);
                mySaleClubFragment.setItemList(result);
            }
        };
        // The list is requested every time the view is created, so recreating the view fetches it
        // again.
        marketEndPointDao.getPlayerItemsSaleList(resultListener);

    }

}
