/*
 * Hosts three MyItemsFragment pages in a ViewPager with a sliding tab strip: packs, badges and
 * position-change cards. onCreate builds the PagerItem list of titles and modes. onViewCreated
 * gives the pager an adapter that creates each page from the PagerItem at its index, then links
 * the tab strip to that pager.
 */
package com.solvenix.dogefut19.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.view.SlidingTabLayout;
import com.solvenix.dogefut19.view.SlidingTabLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyItemsTabsFragment extends Fragment {
    /**
     * The order of this list sets both the tab order and the page index.
     */
    private List<PagerItem> mTabs = new ArrayList<PagerItem>();
    private ViewPager mViewPager;
    private SlidingTabLinearLayout mSlidingTabLayout;

    public MyItemsTabsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The field is created with each new instance and onCreate runs once per instance, so the
        // three tabs are not added twice.
        mTabs.add(new PagerItem(getString(R.string.packs), MyItemsFragment.ItemsState.PACKS));
        mTabs.add(new PagerItem(getString(R.string.badges), MyItemsFragment.ItemsState.CLUBS));
        mTabs.add(new PagerItem(getString(R.string.pos_change_short), MyItemsFragment.ItemsState.POS_CARDS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs_linear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager makes the pages belong to this fragment, not to the activity.
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

        mSlidingTabLayout = (SlidingTabLinearLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // getResources needs an attached fragment, so 0 is returned while detached.
                return isAdded() ? getResources().getColor(R.color.sliding_tab_indicator_color) : 0;
            }

        });
    }

    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Called only when the pager has no page at this index yet; a restored page does not
            // come through here, which is why MyItemsFragment saves its own mode.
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

    private static class PagerItem {
        private final CharSequence title;
        private final MyItemsFragment.ItemsState itemsState;

        public PagerItem(CharSequence title, MyItemsFragment.ItemsState itemsState) {
            this.title = title;
            this.itemsState = itemsState;
        }

        /**
         * The mode is passed with setItemsState rather than fragment arguments, so it reaches the
         * new page only through that call or its saved state.
         */
        public Fragment createFragment() {
            MyItemsFragment fragment = new MyItemsFragment();
            fragment.setItemsState(itemsState);
            return fragment;
        }

        public CharSequence getTitle() {
            return title;
        }

    }
}
