/*
 * Keeps the dots under the holdings ViewPager in step with the current page. On each page
 * selection the selected dot gets the highlighted image and every other dot gets the normal one.
 * The scroll callbacks do nothing.
 */
package com.sellalia.stock.activity;

import android.support.v4.view.ViewPager;

import com.qianlong.dongxing.R;

class OpenPageChangeListener
        implements ViewPager.OnPageChangeListener
{

    final StockOpenActivity activity;

    OpenPageChangeListener(StockOpenActivity stockOpenActivity)
    {
        activity = stockOpenActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Indexes dotViews by page position, so the array needs one entry per page, as loadData
        // builds it from the fragment list.
        for(int i = 0; i < activity.dotViews.length; i++){
            activity.dotViews[position].setBackgroundResource(R.mipmap.label_circle_select);
            if (position != i) {
                activity.dotViews[i].setBackgroundResource(R.mipmap.label_circle_normal);
            }
        }
    }

}
