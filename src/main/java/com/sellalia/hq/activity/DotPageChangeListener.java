/*
 * Keeps a row of indicator dots in step with a ViewPager: whenever a page is selected, the dot at
 * that index gets the selected drawable and every other dot gets the normal one, while scroll
 * callbacks do nothing.
 */
package com.sellalia.hq.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.qianlong.dongxing.R;

import java.util.List;

/**
 * Highlights the dot of the selected page
 */
 class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final EducationActivity activity;
    private List<ImageView> images;

    DotPageChangeListener(EducationActivity activity, List<ImageView> mImages) {
        this.activity = activity;
        images = mImages;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Every dot is walked so the previously selected one is reset; e.g. with 3 dots and
        // position 1, dots 0 and 2 get dot_normal and dot 1 gets dot_select, and a position past
        // the list leaves all dots normal.
        for (int i = 0; i < images.size(); i++) {
            if (i == position) {
                images.get(position).setImageResource(R.drawable.dot_select);
            } else {
                images.get(i).setImageResource(R.drawable.dot_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
