/*
 * Handles the three order buttons of the options panel. It checks the hand input, then passes a
 * fixed code, or closeMode, to the fragment.
 */
package com.sellalia.options.fragment;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.options.activity.LockUnlockActivity;

class OrderActionClickListener implements View.OnClickListener {
    final OrderOptionsFragment fragment;

    OrderActionClickListener(OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_order1) {
            // While the covered box is checked, the first button opens the lock/unlock screen and
            // places no order.
            if (fragment.coveredCheckBox.isChecked()) {
                fragment.startActivity(new Intent(fragment.context, LockUnlockActivity.class));
            } else if (fragment.checkHandInput()) {
                OrderOptionsFragment.access$4100(fragment, 1);
            }
        } else if (id == R.id.ll_order2) {
            if (fragment.checkHandInput()) {
                OrderOptionsFragment.access$4100(fragment, 2);
            }
        } else if (id == R.id.ll_order3) {
            // The zero-quantity message shows whenever closeMode is 0 or checkHandInput() returns
            // false. checkHandInput is not called at all when closeMode is 0. Otherwise closeMode
            // itself is the code passed on.
            if (fragment.closeMode != 0 && fragment.checkHandInput()) {
                OrderOptionsFragment.access$2600(fragment, fragment.closeMode);
            } else {
                fragment.showDialog("您要平仓的合约可用数量为0,请选择有效合约进行平仓!", "", true);
            }
        }
    }
}
