/*
 * Closes the CodeTableView popup when its dismiss icon is clicked, and leaves the input buffer as
 * it is.
 */
package com.sellalia.common.view;

import android.view.View;

class CodeTableDismissListener implements View.OnClickListener {
    final CodeTableView codeTable;

    CodeTableDismissListener(CodeTableView codeTable) {
        this.codeTable = codeTable;
    }

    @Override
    public void onClick(View v) {
        codeTable.dismiss();
    }
}
