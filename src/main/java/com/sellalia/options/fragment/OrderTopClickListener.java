/*
 * Handles the order panel's top controls. Back finishes the host activity, and the contract row
 * opens contract choice with request code 2. The price field opens a PriceKeyboard popup over the
 * main layout.
 */
package com.sellalia.options.fragment;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.PriceKeyboard;
import com.sellalia.options.activity.ChooseContractActivity;

class OrderTopClickListener implements View.OnClickListener {
    final OrderOptionsFragment fragment;

    OrderTopClickListener(OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            fragment.getActivity().finish();
        } else if (id == R.id.ll_contract) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), ChooseContractActivity.class), 2);
        } else if (id == R.id.tv_price) {
            // Without quoteInfo there is no priceDecimals to build the keyboard with, so the tap
            // is ignored.
            if (fragment.quoteInfo != null) {
                // The field stays marked selected while the popup is open;
                // PriceWindowDismissListener clears the mark on dismiss.
                fragment.priceView.setSelected(true);
                PriceKeyboard keyboard =
                        new PriceKeyboard(fragment.getActivity(), fragment.priceType, fragment.priceEdited,
                                fragment.quoteInfo.priceDecimals, fragment.exchangeCode);
                // Keyboard choices go to fragment.positionListener.
                keyboard.setListener(fragment.positionListener);
                keyboard.togglePopup(fragment.rootView.findViewById(R.id.ll_main));
                keyboard.setOnDismissListener(new PriceWindowDismissListener(OrderTopClickListener.this));
            }
        }
    }
}
