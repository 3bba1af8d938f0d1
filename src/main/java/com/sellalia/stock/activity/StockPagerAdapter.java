package com.sellalia.stock.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the fragment list as pages. a(i) returns page i and b() the page count, so list order is
 * page order.
 */
class StockPagerAdapter extends FragmentPagerAdapter {
    final StockOpenActivity activity;
    List<Fragment> fragments;

    public StockPagerAdapter(StockOpenActivity stockopenactivity, List<Fragment> fragment, FragmentManager fragmenttransaction)
    {
        super(fragmenttransaction);
        activity = stockopenactivity;
        fragments = fragment;
    }

    @Override
    public Fragment getItem(int i)
    {
        return (Fragment)fragments.get(i);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
