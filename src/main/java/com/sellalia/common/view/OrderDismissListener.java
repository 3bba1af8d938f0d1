/*
 * Closes the OrderDialog popup when its dismiss icon is clicked, and sends nothing to the
 * listener.
 */
package com.sellalia.common.view;

import android.view.View;

class OrderDismissListener implements View.OnClickListener {
    final OrderDialog dialog;

    OrderDismissListener(OrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
