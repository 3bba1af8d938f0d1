/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page is the view itself, added
 * to the container when created and removed when destroyed, and an identity comparison links a
 * page object to its view.
 */
package com.sellalia.main.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class SyPagerAdapter extends PagerAdapter {
    final SyFragment fragment;
    private List<View> views;

    SyPagerAdapter(SyFragment syFragment, List<View> list) {
        this.fragment = syFragment;
        this.views = list;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // The view is its own page key, which isViewFromObject checks with ==. It must not already
        // have a parent, since addView throws for a view attached elsewhere.
        viewGroup.addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView(this.views.get(position));
    }
}
