/*
 * Updates the order panel when the covered checkbox changes. Checked relabels the sell and buy
 * names and hides the buy price and its divider line; unchecked restores the plain sell-open and
 * buy-open labels and shows both views again.
 */
package com.sellalia.options.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.sellalia.utils.Logger;

class CoverCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OrderOptionsFragment fragment;

    CoverCheckedListener(OrderOptionsFragment orderOptionsFragment) {
        this.fragment = orderOptionsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.debug(fragment.TAG, "是否备兑:" + isChecked);
        // Both branches set the same four views, so the panel always reflects only the current
        // checked value, never an earlier toggle.
        if (isChecked) {
            fragment.sellNameView.setText("备兑开仓");
            fragment.lineView.setVisibility(View.GONE);
            fragment.buyPriceView.setVisibility(View.GONE);
            fragment.buyNameView.setText("锁定解锁");
        } else {
            fragment.sellNameView.setText("卖开");
            fragment.lineView.setVisibility(View.VISIBLE);
            fragment.buyPriceView.setVisibility(View.VISIBLE);
            fragment.buyNameView.setText("买开");
        }
    }
}
