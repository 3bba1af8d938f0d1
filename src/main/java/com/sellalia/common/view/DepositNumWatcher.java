package com.sellalia.common.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.sellalia.utils.NumberFormatter;

/**
 * Recomputes the two margin figures of GroupDepositDialog for the quantity being typed.
 */
class DepositNumWatcher implements TextWatcher {

    final GroupDepositDialog dialog;

    DepositNumWatcher(GroupDepositDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (GroupDepositDialog.depositInfo == null || dialog.tvBzjsq == null || dialog.tvBzjsf == null) {
            return;
        }
        String qty = s.toString().trim();
        if (TextUtils.isEmpty(qty)) {
            qty = "0";
        }
        dialog.tvBzjsq.setText(NumberFormatter.multiply(GroupDepositDialog.depositInfo.unitMargin, qty, 2));
        dialog.tvBzjsf.setText(NumberFormatter.multiply(GroupDepositDialog.depositInfo.marginRelease, qty, 2));
    }
}
