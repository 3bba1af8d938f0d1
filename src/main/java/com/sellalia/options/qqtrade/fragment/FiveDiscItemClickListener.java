/*
 * Item click listener for OrderQqFragment's fiveDiscItems list. It copies the tapped item's price
 * text into priceText, or shows a dashed placeholder when that item has no price.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.FiveDiscItem;

class FiveDiscItemClickListener implements AdapterView.OnItemClickListener {
    final OrderQqFragment fragment;

    FiveDiscItemClickListener(OrderQqFragment orderQqFragment) {
        this.fragment = orderQqFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing or empty list leaves nothing to pick, so the click is ignored. Otherwise
        // position is used directly as the index into fiveDiscItems.
        if (this.fragment.fiveDiscItems == null || this.fragment.fiveDiscItems.size() == 0) {
            return;
        }
        FiveDiscItem fiveDiscItem = this.fragment.fiveDiscItems.get(position);
        this.fragment.priceText.setText(fiveDiscItem.price == null ? "- - - -" : fiveDiscItem.price.text);
    }
}
