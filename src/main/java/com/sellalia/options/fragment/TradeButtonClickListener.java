/*
 * Turns the traditional buy and sell buttons into an order code, using defaultSide as set by
 * OpenCloseClickListener. When defaultSide is true, buy sends 1 and sell sends 2 through
 * access$4100; when it is false, buy sends 3 and sell sends 4 through access$2600.
 */
package com.sellalia.options.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

class TradeButtonClickListener implements View.OnClickListener {
    final OrderOptionsFragment fragment;

    TradeButtonClickListener(OrderOptionsFragment orderOptionsFragment) {
        this.fragment = orderOptionsFragment;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_traditional_buy) {
            // checkHandInput() decides whether anything is sent. It is evaluated only in the
            // branch that matches defaultSide, so a failed check sends no order.
            if (fragment.defaultSide && fragment.checkHandInput()) {
                OrderOptionsFragment.access$4100(fragment, 1);
            } else if (!fragment.defaultSide && fragment.checkHandInput()) {
                OrderOptionsFragment.access$2600(fragment, 3);
            }
        } else if (i == R.id.btn_traditional_sell) {
            if (fragment.defaultSide && fragment.checkHandInput()) {
                OrderOptionsFragment.access$4100(fragment, 2);
            } else if (!fragment.defaultSide && fragment.checkHandInput()) {
                OrderOptionsFragment.access$2600(fragment, 4);
            }
        }
    }
}
