/*
 * Handles clicks on the sort buttons built in showGroupButtons: it reads the StockItem stored as
 * the clicked view's tag and passes it to onSortClick.
 */
package com.sellalia.futures.hq;

import android.view.View;

import com.sellalia.stockmarket.StockItem;

class BottomTagClickListener implements View.OnClickListener {
    final QLFuturesMainActivity activity;

    BottomTagClickListener(QLFuturesMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StockItem clickItem = (StockItem) v.getTag();
        activity.presenter.onSortClick(clickItem);
    }
}
