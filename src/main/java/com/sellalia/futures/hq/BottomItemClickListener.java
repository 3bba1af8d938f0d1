/*
 * Forwards a selection in the bottom strip's adapter to the presenter's onBottomClick, which moves
 * the highlight without requesting new quotes.
 */
package com.sellalia.futures.hq;

import android.view.View;

import com.sellalia.stockmarket.ItemSelectListener;

class BottomItemClickListener implements ItemSelectListener {
    final QLFuturesMainActivity activity;

    BottomItemClickListener(QLFuturesMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, Object item) {
        activity.presenter.onBottomClick(view, item);
    }
}
