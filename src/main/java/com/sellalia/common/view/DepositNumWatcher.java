/*
 * Each edit of the quantity field sets the dialog's two margin texts to its deposit info's
 * unitMargin and marginRelease, each passed with the typed quantity and 2 to
 * NumberFormatter.multiply.
 */
package com.sellalia.common.view;

import android.text.Editable;
import android.text.TextUtils;

import com.sellalia.utils.NumberFormatter;

/**
 * Recomputes the two margin figures of GroupDepositDialog for the quantity being typed.
 */
class DepositNumWatcher extends AfterTextWatcher {

    final GroupDepositDialog dialog;

    DepositNumWatcher(GroupDepositDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing is written while the deposit info or either text view is still null.
        if (dialog.depositInfo == null || dialog.tvBzjsq == null || dialog.tvBzjsf == null) {
            return;
        }
        String qty = s.toString().trim();
        // A cleared field counts as quantity 0, so multiply never gets an empty string.
        if (TextUtils.isEmpty(qty)) {
            qty = "0";
        }
        dialog.tvBzjsq.setText(NumberFormatter.multiply(dialog.depositInfo.unitMargin, qty, 2));
        dialog.tvBzjsf.setText(NumberFormatter.multiply(dialog.depositInfo.marginRelease, qty, 2));
    }
}
