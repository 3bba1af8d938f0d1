/*
 * Serves a fixed list of prebuilt views to a ViewPager: each page is the view at its position,
 * added to the container when created and removed when destroyed. The view itself is the page key,
 * so isViewFromObject compares by identity.
 */
package com.sellalia.hq.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings("all")
 class EducationPagerAdapter extends PagerAdapter {
    final EducationActivity activity;
    private List<View> views;

    EducationPagerAdapter(EducationActivity activity, List<View> mListViews) {
        this.activity = activity;
        views = mListViews;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by the passed object; both are the same view because
        // instantiateItem returns it.
        container.removeView(views.get(position));
    }
}
