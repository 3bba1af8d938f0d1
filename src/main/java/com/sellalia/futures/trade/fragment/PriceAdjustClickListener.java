/*
 * Steps the order price in the owning fragment's price field down or up through NumberFormatter,
 * at the fragment's priceDecimal precision, when the minus or plus view is clicked.
 */
package com.sellalia.futures.trade.fragment;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

class PriceAdjustClickListener implements View.OnClickListener {
    final FuturesOrderFragment fragment;

    PriceAdjustClickListener(FuturesOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String wtPrice = fragment.priceEdit.getText().toString().trim();
        // An empty field is left alone.
        if (!TextUtils.isEmpty(wtPrice)) {
            Logger.debug(FuturesOrderFragment.TAG, "是数值 进行 + - :wtPrice--->" + wtPrice);
            switch (v.getId()) {
                case R.id.tv_price_del:
                    try {
                        // Minus at a price of zero keeps the text, and text that does not parse is
                        // replaced by a dash placeholder instead of being stepped.
                        float wtP = Float.parseFloat(wtPrice);
                        if (wtP == 0) {
                            fragment.priceEdit.setText(wtPrice);
                            return;
                        }
                    } catch (Exception ex) {
                        fragment.priceEdit.setText("- - - -");
                        return;
                    }
                    wtPrice = NumberFormatter.decrease(wtPrice, fragment.priceDecimal);

                    break;
                case R.id.tv_price_add:
                    // Plus skips the zero and parse checks and passes the raw text straight to
                    // NumberFormatter.
                    wtPrice = NumberFormatter.increase(wtPrice, fragment.priceDecimal);

                    break;
            }

            // Any other view id writes back the trimmed text.
            fragment.priceEdit.setText(wtPrice);
        }
    }
}
