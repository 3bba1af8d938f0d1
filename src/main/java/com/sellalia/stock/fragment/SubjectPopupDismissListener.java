/*
 * When the attached popup window is dismissed, un-selects the fragment's et_sub_price field.
 */
package com.sellalia.stock.fragment;

import android.widget.PopupWindow;

class SubjectPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final SubjectFragment fragment;

    SubjectPopupDismissListener(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
    }

    @Override
    public void onDismiss() {
        fragment.et_sub_price.setSelected(false);
    }

}
