/*
 * Writes the string passed to onOrderChanged straight into the fragment's price field, without
 * parsing it.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.OnOrderChangeListener;

class PriceSelectCallback implements OnOrderChangeListener {
    final OrderOptionsFragment fragment;

    PriceSelectCallback(OrderOptionsFragment orderOptionsFragment) {
        this.fragment = orderOptionsFragment;
    }

    @Override
    public void onOrderChanged(String priceType) {
        fragment.priceView.setText(priceType);
    }
}
