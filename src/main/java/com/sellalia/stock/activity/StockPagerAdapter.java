package com.sellalia.stock.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the fragment list as pages. getItem(i) returns page i and getCount() the page count, so list order is
 * page order.
 */
class StockPagerAdapter extends FragmentPagerAdapter {
    final StockOpenActivity activity;
    List<Fragment> fragments;

    public StockPagerAdapter(StockOpenActivity stockOpenActivity, List<Fragment> fragments, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        activity = stockOpenActivity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
