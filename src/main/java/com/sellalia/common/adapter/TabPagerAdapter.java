/*
 * Serves a fixed list of fragments to a ViewPager by position; the page count and order come
 * straight from that list.
 */
package com.sellalia.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragments;
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {

        // Defers to the PagerAdapter default, which reports every page as unchanged, so
        // notifyDataSetChanged does not replace fragments that already exist.
        return super.getItemPosition(object);
    }
}
