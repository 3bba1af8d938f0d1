/*
 * Clears the price field's selected state when the price keyboard popup closes. It reaches the
 * fragment through the OrderTopClickListener that created it.
 */
package com.sellalia.options.fragment;

import android.widget.PopupWindow;

class PriceWindowDismissListener implements PopupWindow.OnDismissListener {
    final OrderTopClickListener owner;

    PriceWindowDismissListener(OrderTopClickListener orderTopClickListener) {
        this.owner = orderTopClickListener;
    }

    @Override
    public void onDismiss() {
        owner.fragment.priceView.setSelected(false);
    }
}
