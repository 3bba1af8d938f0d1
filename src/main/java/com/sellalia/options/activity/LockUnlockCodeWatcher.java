/*
 * Watches the code input on the lock/unlock screen. Once a six-character code is entered, it
 * routes quote replies to the activity's dataHelper and requests that code's info. Text of any
 * other length clears the name, available quantity and quantity fields.
 */
package com.sellalia.options.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.constant.ByteTables;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.Logger;

class LockUnlockCodeWatcher implements TextWatcher {
    final LockUnlockActivity activity;

    LockUnlockCodeWatcher(LockUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug(LockUnlockActivity.TAG, "onTextChanged s--->" + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A change that arrives while pending is false is skipped, and pending is then set true.
        // Text set while pending is false therefore triggers neither a lookup nor clearing.
        if (activity.pending) {
            if (s.toString().length() == 6) {
                QlMobileApp app = activity.qlApp;
                QlMobileApp.queryCodeType = 2;
                activity.qlApp.mHqNet.setHandler(activity.dataHelper);
                HqRequests.requestCodeInfo(activity.qlApp.mHqNet, s.toString(), ByteTables.codeSetB);
            } else {
                activity.tvStockName.setText("");
                activity.tvAvailableQty.setText("0");
                activity.etQuantity.setText("0");
            }
        }
        activity.pending = true;
    }
}
