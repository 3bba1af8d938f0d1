/*
 * Logs each change of a compound button's checked state and switches the fragment's sell-name text
 * between two fixed captions, one for checked and one for unchecked.
 */
package com.sellalia.options.qqtrade.fragment;

import android.widget.CompoundButton;

import com.sellalia.utils.Logger;

class OrderQqCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OrderQqFragment fragment;

    OrderQqCheckedListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.info(OrderQqFragment.TAG, "是否备兑:" + isChecked);
        if (isChecked) {
            this.fragment.sellNameText.setText("备兑开仓");
        } else {
            this.fragment.sellNameText.setText("卖开");
        }
    }
}
