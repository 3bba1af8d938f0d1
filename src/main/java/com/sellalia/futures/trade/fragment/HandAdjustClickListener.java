/*
 * Steps the order quantity in the owning fragment's hand field down or up by one when the minus or
 * plus view is clicked, then writes the result back as text.
 */
package com.sellalia.futures.trade.fragment;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;

class HandAdjustClickListener implements View.OnClickListener {
    final FuturesOrderFragment fragment;

    HandAdjustClickListener(FuturesOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String wtVolume = fragment.handEdit.getText().toString().trim();
        // Empty text is left alone, and text that is not an integer, such as "1.5", returns at the
        // parse without a change.
        if (!TextUtils.isEmpty(wtVolume)) {
            int hand;
            try {
                hand = Integer.parseInt(wtVolume);
            } catch (Exception e) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_hand_del:
                    // Minus stops at 1, so "1" stays and "5" becomes "4".
                    if (hand == 1)
                        return;
                    hand--;
                    break;
                case R.id.tv_hand_add:
                    hand++;
                    break;
            }

            // Any other view id keeps the parsed value, so the text is rewritten in normal form,
            // e.g. "007" becomes "7".
            fragment.handEdit.setText(String.valueOf(hand));
        }
    }
}
