/*
 * Toggles one order row open or closed on tap. selectedIndex keeps at most one row expanded, and
 * the adapter is refreshed with the whole list afterwards.
 */
package com.sellalia.options.fragment;

import android.view.View;

import com.sellalia.common.bean.QueryRow;

class OrderCancelItemClickListener implements View.OnClickListener {
    private int position;
    final OrderCancelFragment fragment;

    public OrderCancelItemClickListener(OrderCancelFragment fragment, int i) {
        this.fragment = fragment;
        position = i;
    }

    @Override
    public void onClick(View v) {
        QueryRow row = fragment.orders.get(position);
        // Tapping the selected row flips it, and selectedIndex stays on it. Three taps on row 2
        // therefore give open, closed, open.
        if (fragment.selectedIndex == position) {
            row.expanded = !row.expanded;
        } else {
            row.expanded = true;
            // -1 means no earlier selection, so there is no other row to collapse.
            if (fragment.selectedIndex != -1) {
                fragment.orders.get(fragment.selectedIndex).expanded = false;
            }
        }
        fragment.selectedIndex = position;
        // The same list is passed back so the rows redraw with their new expanded flags.
        fragment.adapter.replaceAll(fragment.orders);
    }
}
