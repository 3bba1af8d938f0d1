/*
 * Appends the text of the clicked value key to CodeTableView's buffer and then sends the full
 * buffer to the dispatch listener. Keys are matched by view id in an if-else chain.
 */
package com.sellalia.common.view;

import android.view.View;

import com.qianlong.dongxing.R;

class DigitClickListener implements View.OnClickListener {
    final CodeTableView codeTable;

    DigitClickListener(CodeTableView codeTable) {
        this.codeTable = codeTable;
    }

    @Override
    public void onClick(View v) {
        // Defaults to the empty string, so a view whose id matches no key still dispatches the
        // unchanged buffer.
        String digit = "";
        int id = v.getId();
        if (id == R.id.btn_0) {
            digit = "0";
        } else if (id == R.id.btn_1) {
            digit = "1";
        } else if (id == R.id.btn_2) {
            digit = "2";
        } else if (id == R.id.btn_3) {
            digit = "3";
        } else if (id == R.id.btn_4) {
            digit = "4";
        } else if (id == R.id.btn_5) {
            digit = "5";
        } else if (id == R.id.btn_6) {
            digit = "6";
        } else if (id == R.id.btn_7) {
            digit = "7";
        } else if (id == R.id.btn_8) {
            digit = "8";
        } else if (id == R.id.btn_9) {
            digit = "9";
        } else if (id == R.id.btn_10) {
            digit = "10";
        } else if (id == R.id.btn_100) {
            digit = "100";
        } else if (id == R.id.btn_1000) {
            digit = "1000";
        } else if (id == R.id.btn_10000) {
            digit = "10000";
        } else if (id == R.id.btn_00) {
            digit = "00";
        } else if (id == R.id.btn_000) {
            digit = "000";
        }

        // The append happens before the dispatch, so the listener sees text that already includes
        // this key.
        codeTable.inputBuffer.append(digit);
        if (codeTable.listener != null)
            codeTable.listener.onDispatch(codeTable.inputBuffer.toString());
    }
}
