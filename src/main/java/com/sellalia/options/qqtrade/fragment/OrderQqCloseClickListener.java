/*
 * Closes the screen on click by finishing the fragment's host activity, not just removing the
 * fragment.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;

class OrderQqCloseClickListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    OrderQqCloseClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
