/*
 * Sets fragment.defaultSide from the button tapped (btn_kc gives true, btn_pc gives false), then
 * passes that side to OrderOptionsFragment.access$3200.
 */
package com.sellalia.options.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

class OpenCloseClickListener implements View.OnClickListener {
    final OrderOptionsFragment fragment;

    OpenCloseClickListener(OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_kc) {
            fragment.defaultSide = true;
        } else if (i == R.id.btn_pc) {
            fragment.defaultSide = false;
        }
        // This runs for any view id, so another view passes the current side on unchanged.
        OrderOptionsFragment.access$3200(fragment, fragment.defaultSide);
    }
}
