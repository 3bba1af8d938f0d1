/*
 * Click listener that stores the owning OrderQueryAdapter and the row position it was created for.
 */
package com.sellalia.common.adapter;

import android.view.View;

class OrderItemClickListener implements View.OnClickListener {
    final OrderQueryAdapter owner;
    private int position;

    OrderItemClickListener(OrderQueryAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {

    }
}
