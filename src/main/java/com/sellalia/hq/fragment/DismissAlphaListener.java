/*
 * Popup dismiss handler that puts the hosting activity's window back to full opacity by rewriting
 * the window's layout attributes.
 */
package com.sellalia.hq.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DismissAlphaListener implements PopupWindow.OnDismissListener {
    final QLMTxbjFragment fragment;

    DismissAlphaListener(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = fragment.getActivity().getWindow().getAttributes();
        params.alpha = 1f;
        // Changing alpha on the attributes only takes effect once they are passed back through
        // setAttributes.
        fragment.getActivity().getWindow().setAttributes(params);
    }
}
