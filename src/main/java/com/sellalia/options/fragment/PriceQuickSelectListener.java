/*
 * Copies a quoted price into the price field by view id: the current price, the upper limit or the
 * lower limit.
 */
package com.sellalia.options.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

class PriceQuickSelectListener implements View.OnClickListener {
    final OrderOptionsFragment fragment;

    PriceQuickSelectListener(OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_price_now) {
            // nowPrice, upLimit and downLimit must already be set; their text is shown with no
            // reformatting.
            fragment.priceView.setText(fragment.nowPrice.text);
        } else if (viewId == R.id.tv_price_up) {
            fragment.priceView.setText(fragment.upLimit.text);
        } else if (viewId == R.id.tv_price_down) {
            fragment.priceView.setText(fragment.downLimit.text);
        }
    }
}
