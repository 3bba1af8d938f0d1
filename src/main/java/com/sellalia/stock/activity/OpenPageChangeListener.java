package com.sellalia.stock.activity;

import android.support.v4.view.df;

import com.qianlong.dongxing.R;

class OpenPageChangeListener
        implements df
{

    final StockOpenActivity activity;

    OpenPageChangeListener(StockOpenActivity stockOpenActivity)
    {
        activity = stockOpenActivity;
    }

    @Override
    public void b(int state)
    {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * Marks the dot at position as selected and every other dot as normal. position must be below
     * dotViews.length.
     */
    @Override
    public void a(int position)
    {
        for(int i = 0; i < activity.dotViews.length; i++){
            activity.dotViews[position].setBackgroundResource(R.mipmap.label_circle_select);
            if (position != i) {
                activity.dotViews[i].setBackgroundResource(R.mipmap.label_circle_normal);
            }
        }
    }

}
