/*
 * Supplies a list of BaseFragment pages to a ViewPager through FragmentStatePagerAdapter. The
 * pager asks getItem for a page by position and getCount for how many pages exist, and both read
 * the same list.
 */
package com.sellalia.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellalia.common.base.BaseFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    List<BaseFragment> fragments;
    final SubMainActivity activity;

    /**
     * The list parameter is raw, so every element must be a BaseFragment or getFragment throws
     * ClassCastException.
     */
    public MainPagerAdapter(SubMainActivity activity, FragmentManager fm, List list) {
        super(fm);
        this.activity = activity;
        // Keeps the caller's list itself; getCount() and getFragment read it directly, so later changes
        // show up.
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public BaseFragment getFragment(int index) {
        return fragments.get(index);
    }
}
