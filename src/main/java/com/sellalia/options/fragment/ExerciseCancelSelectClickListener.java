/*
 * Expands or collapses an order row on tap and collapses the previously selected row when a
 * different one is tapped. It then rebuilds the adapter from the orders list.
 */
package com.sellalia.options.fragment;

import android.view.View;

import com.sellalia.common.bean.QueryRow;

class ExerciseCancelSelectClickListener implements View.OnClickListener {
    private int position;

    final ExerciseCancelFragment fragment;

    public ExerciseCancelSelectClickListener(ExerciseCancelFragment fragment, int position) {
        super();
        this.fragment = fragment;

        this.position = position;
    }

    public void onClick(View view) {
        QueryRow order = this.fragment.orders.get(this.position);
        if(this.fragment.selectedPosition == this.position) {
            // Tapping the selected row again toggles it, because the "&& true" leaves the negation
            // unchanged.
            order.expanded = !order.expanded && true;
        }
        else {
            order.expanded = true;
            // -1 means no row was selected before.
            if(this.fragment.selectedPosition != -1) {
                this.fragment.orders.get(this.fragment.selectedPosition).expanded = false;
            }
        }

        this.fragment.selectedPosition = this.position;
        this.fragment.adapter.replaceAll(this.fragment.orders);
    }
}
