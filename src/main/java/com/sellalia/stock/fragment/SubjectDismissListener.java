/*
 * When the contract popup closes, clears tv_contract's selected state, which SubjectTouchListener
 * set when the popup opened.
 */
package com.sellalia.stock.fragment;

import android.widget.PopupWindow;

class SubjectDismissListener implements PopupWindow.OnDismissListener {
    final SubjectTouchListener parent;

    SubjectDismissListener(SubjectTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        parent.fragment.tv_contract.setSelected(false);
    }
}
