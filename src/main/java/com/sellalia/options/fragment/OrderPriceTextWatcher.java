/*
 * Reacts to each change of the order price text. It resets the fragment's order state, then sorts
 * the text into one of three kinds: a typed number, one of four quote-based labels, or one of
 * eight fixed labels. Each kind sets orderType; the quote-based labels also set priceIndex and
 * take buy, sell and close prices from the fragment's quoteInfo. Afterwards it shows or hides the
 * FOK box, syncs orderFlag with a trailing F in the label, fills the three price views and finally
 * calls OrderOptionsFragment.access$1900.
 */
package com.sellalia.options.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

class OrderPriceTextWatcher implements TextWatcher {

    final OrderOptionsFragment fragment;

    OrderPriceTextWatcher(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug(OrderOptionsFragment.TAG, "onTextChanged s--->" + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug(OrderOptionsFragment.TAG, "afterTextChanged s--->" + s.toString());
        // orderType is not reset here, so text that matches no branch keeps the previous orderType
        // while the other fields fall back to no edit, no FOK, priceIndex -1 and flag 0.
        fragment.priceEdited = false;
        fragment.fokChecked = false;
        fragment.priceIndex = -1;
        fragment.orderFlag = 0;
        String priceText = s.toString();
        fragment.entrustPrice = priceText;
        fragment.priceType = priceText;
        // All three displayed prices start as the raw text, so a typed number appears unchanged in
        // the buy, sell and close views.
        String buyPrice = priceText;
        String sellPrice = priceText;
        String position = priceText;
        // A typed number gives orderType 1, or 5 with orderFlag 1 when the FOK box is already
        // checked.
        if (fragment.isNumeric(s.toString())) {
            fragment.priceEdited = true;
            fragment.fokChecked = true;
            fragment.orderType = 1;
            if (fragment.fokCheckBox.isChecked()) {
                fragment.orderFlag = 1;
                fragment.orderType = 5;
            }
        } else if (priceText.contains("对手价")) {
            fragment.fokChecked = true;
            fragment.priceIndex = 0;
            fragment.orderType = 1;
            // Placeholders shown while no quote has arrived.
            String buySource = "- - - -";
            String sellSource = "- - - -";
            // For this label, buy takes the first sell quote and sell takes the first buy quote;
            // the 挂单价 branch below swaps them.
            if (fragment.quoteInfo != null) {
                buySource = NumberFormatter.format(fragment.quoteInfo.sellPrices[0], fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            if (fragment.quoteInfo != null) {
                sellSource = NumberFormatter.format(fragment.quoteInfo.buyPrices[0], fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            buyPrice = buySource;
            sellPrice = sellSource;
            // closeMode 3 closes at the buy-side price and 4 at the sell-side price; any other
            // mode keeps the raw label as the close text.
            if (fragment.closeMode == 3) {
                position = buySource;
            } else if (fragment.closeMode == 4) {
                position = sellSource;
            }
        } else if (priceText.contains("挂单价")) {
            fragment.fokChecked = true;
            fragment.priceIndex = 1;
            fragment.orderType = 2;
            String buySource = "- - - -";
            String sellSource = "- - - -";
            if (fragment.quoteInfo != null) {
                buySource = NumberFormatter.format(fragment.quoteInfo.buyPrices[0], fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            if (fragment.quoteInfo != null) {
                sellSource = NumberFormatter.format(fragment.quoteInfo.sellPrices[0], fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            buyPrice = buySource;
            sellPrice = sellSource;
            if (fragment.closeMode == 3) {
                position = buySource;
            } else if (fragment.closeMode == 4) {
                position = sellSource;
            }
        } else if (priceText.contains("涨停价")) {
            fragment.fokChecked = true;
            fragment.priceIndex = 2;
            fragment.orderType = 3;
            String buySource = "- - - -";
            if (fragment.quoteInfo != null) {
                buySource = NumberFormatter.format(fragment.quoteInfo.limitUp, fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            // Limit labels use one price for buy, sell and close alike.
            position = buySource;
            sellPrice = buySource;
            buyPrice = buySource;
        } else if (priceText.contains("跌停价")) {
            fragment.fokChecked = true;
            fragment.priceIndex = 3;
            fragment.orderType = 4;
            String buySource = "- - - -";
            if (fragment.quoteInfo != null) {
                buySource = NumberFormatter.format(fragment.quoteInfo.limitDown, fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            position = buySource;
            sellPrice = buySource;
            buyPrice = buySource;
        } else if (TextUtils.equals(priceText, "市价转限")) {
            fragment.orderType = 6;
        } else if (TextUtils.equals(priceText, "市价FOK")) {
            fragment.orderType = 8;
        } else if (TextUtils.equals(priceText, "市价IOC")) {
            fragment.orderType = 7;
        } else if (TextUtils.equals(priceText, "对方最优价")) {
            fragment.orderType = 20;
        } else if (TextUtils.equals(priceText, "本方最优价")) {
            fragment.orderType = 21;
        } else if (TextUtils.equals(priceText, "即时成交剩余撤销")) {
            fragment.orderType = 22;
        } else if (TextUtils.equals(priceText, "五档即成剩撤")) {
            fragment.orderType = 23;
        } else if (TextUtils.equals(priceText, "全额成交或撤销")) {
            fragment.orderType = 24;
        }
        fragment.fokCheckBox.setVisibility(fragment.fokChecked ? View.VISIBLE : View.INVISIBLE);
        // For a label, the FOK state is read back from the text: "对手价F" checks the box, sets
        // orderFlag 1 and forces orderType 5, while "对手价" clears both. A typed number skips this,
        // since the box's own state was already applied above.
        if (fragment.fokChecked && !fragment.priceEdited) {
            boolean isF = priceText.contains("F");
            fragment.fokCheckBox.setChecked(isF);
            fragment.orderFlag = isF ? 1 : 0;
            if (isF) {
                fragment.orderType = 5;
            }
        }
        fragment.buyPriceView.setText(fragment.fixPriceText(buyPrice));
        fragment.sellPriceView.setText(fragment.fixPriceText(sellPrice));
        // closeMode 0 shows a fixed label in place of a price.
        if (fragment.closeMode == 0) {
            fragment.closePriceView.setText("无仓位");
        } else {
            fragment.closePriceView.setText(fragment.fixPriceText(position));
        }
        // Called only after every field and view above has been updated.
        OrderOptionsFragment.access$1900(fragment, true, fragment.dataHelper);
    }
}
