/*
 * Keeps a row of page-indicator dots in step with a ViewPager: when a page is selected, the dot at
 * that index gets dot_select and every other dot gets dot_normal.
 */
package com.sellalia.main.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.qianlong.dongxing.R;

import java.util.List;

class SyDotPageChangeListener implements ViewPager.OnPageChangeListener {
    final SyFragment fragment;
    private List<ImageView> dots;

    SyDotPageChangeListener(SyFragment syFragment, List<ImageView> list) {
        this.fragment = syFragment;
        this.dots = list;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Dots map to pages by index, so with 3 dots and page 1 selected, dots 0 and 2 turn normal
        // and dot 1 turns selected. A position past the end of the list leaves all dots normal.
        for (int index = 0; index < this.dots.size(); index++) {
            if (index == position) {
                this.dots.get(position).setImageResource(R.drawable.dot_select);
            } else {
                this.dots.get(index).setImageResource(R.drawable.dot_normal);
            }
        }
    }
}
