/*
 * Maps a clicked OrderDialog value key to its text, stores it in the dialog's inputValue and
 * passes it to the QuoteClickListener. Only this one key's text is sent, and any longer code is
 * built by the listener.
 */
package com.sellalia.common.view;

import android.view.View;

import com.qianlong.dongxing.R;

class OrderKeyClickListener implements View.OnClickListener {

    final OrderDialog dialog;

    OrderKeyClickListener(OrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Single digits and the keys 000, 002, 510, 600, 601 and 300 are plain strings, so leading
        // zeros such as those in 002 are kept.
        if (id == R.id.btn_1) {
            dialog.inputValue = "1";

        } else if (id == R.id.btn_2) {
            dialog.inputValue = "2";

        } else if (id == R.id.btn_3) {
            dialog.inputValue = "3";

        } else if (id == R.id.btn_4) {
            dialog.inputValue = "4";

        } else if (id == R.id.btn_5) {
            dialog.inputValue = "5";

        } else if (id == R.id.btn_6) {
            dialog.inputValue = "6";

        } else if (id == R.id.btn_7) {
            dialog.inputValue = "7";

        } else if (id == R.id.btn_8) {
            dialog.inputValue = "8";

        } else if (id == R.id.btn_9) {
            dialog.inputValue = "9";

        } else if (id == R.id.btn_0) {
            dialog.inputValue = "0";

        } else if (id == R.id.btn_000) {
            dialog.inputValue = "000";

        } else if (id == R.id.btn_002) {
            dialog.inputValue = "002";

        } else if (id == R.id.btn_510) {
            dialog.inputValue = "510";

        } else if (id == R.id.btn_600) {
            dialog.inputValue = "600";

        } else if (id == R.id.btn_601) {
            dialog.inputValue = "601";

        } else if (id == R.id.btn_300) {
            dialog.inputValue = "300";

        }

        // An id that matches no key leaves inputValue unchanged, so the previous key's text is
        // sent again, or null if no key has been pressed yet.
        if (dialog.listener != null) dialog.listener.onQuoteClick(dialog.inputValue);
    }
}
