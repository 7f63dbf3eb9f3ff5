package com.solvenix.dogefut19.view;

import androidx.fragment.app.Fragment;

/**
 * One tab of a ViewPager: its title and the class of the fragment it shows.
 */
public class PagerItem {

    private final CharSequence title;
    private final Class<? extends Fragment> fragmentClass;
    private final Fragment parent;

    public PagerItem(CharSequence title, Class<? extends Fragment> fragmentClass, Fragment parent) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.parent = parent;
    }

    /**
     * A new fragment of the tab's class on each call, made in the parent fragment's context.
     */
    public Fragment createFragment() {
        return Fragment.instantiate(parent.getContext(), fragmentClass.getName());
    }

    public CharSequence getTitle() {
        return title;
    }
}
