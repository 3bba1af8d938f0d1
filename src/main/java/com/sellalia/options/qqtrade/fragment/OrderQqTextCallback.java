/*
 * Copies each order-change string straight into the fragment's price text view, replacing what it
 * showed.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.view.OnOrderChangeListener;

class OrderQqTextCallback implements OnOrderChangeListener {
    final OrderQqFragment fragment;

    OrderQqTextCallback(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderChanged(String str) {
        this.fragment.priceText.setText(str);
    }
}
