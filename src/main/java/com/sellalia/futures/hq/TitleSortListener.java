/*
 * Passes a title-tab selection to onTitleClick, which highlights that tab, resets paging and
 * requests quotes for its market.
 */
package com.sellalia.futures.hq;

import android.view.View;

import com.sellalia.stockmarket.ItemSelectListener;

class TitleSortListener implements ItemSelectListener {
    final QLFuturesMainActivity activity;

    TitleSortListener(QLFuturesMainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(View view, Object item) {
        activity.presenter.onTitleClick(view, item);
    }
}
