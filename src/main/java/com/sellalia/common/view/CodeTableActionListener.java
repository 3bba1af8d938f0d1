/*
 * Handles the delete and clear keys of CodeTableView by editing its shared buffer and then
 * dispatching the buffer's text.
 */
package com.sellalia.common.view;

import android.view.View;

import com.qianlong.dongxing.R;

class CodeTableActionListener implements View.OnClickListener {
    final CodeTableView codeTable;

    CodeTableActionListener(CodeTableView codeTable) {
        this.codeTable = codeTable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_del) {
            // An empty buffer returns here, so delete sends nothing. Clear on an empty buffer
            // still dispatches an empty string.
            if (codeTable.inputBuffer.length() == 0) return;
            codeTable.inputBuffer.deleteCharAt(codeTable.inputBuffer.length() - 1);

        } else if (id == R.id.btn_clean) {
            codeTable.inputBuffer.delete(0, codeTable.inputBuffer.length());
        }

        if (codeTable.listener != null)
            codeTable.listener.onDispatch(codeTable.inputBuffer.toString());
    }
}
