/*
 * Click handler that forwards its stored string to SubMainActivity.setDishPrice, doing nothing
 * when the fragment's host is any other activity.
 */
package com.sellalia.hq.fragment;

import android.view.View;

import com.sellalia.main.activity.SubMainActivity;

class DishStockClickListener implements View.OnClickListener {

    final DishFragment dishFragment;
    /**
     * DishAdapter fills this with the price text displayed in the tapped half.
     */
    String stockCode;

    public DishStockClickListener(DishFragment dishFragment, String stockCode) {
        this.dishFragment = dishFragment;
        this.stockCode = stockCode;
    }

    @Override
    public void onClick(View view) {
        if (dishFragment.getActivity() instanceof SubMainActivity) {
            ((SubMainActivity) dishFragment.getActivity()).setDishPrice(stockCode);
        }
    }
}
