package com.sellalia.common.view;

import android.view.View;

import com.qianlong.dongxing.R;

/**
 * Turns clicks in EntrustPopup into a mode number for the popup's listener: btn_pc sends 0 and
 * btn_fs sends 1. Any other view, including btn_cancel, only closes the popup, which also happens
 * after every click.
 */
class EntrustClickListener implements View.OnClickListener {

    final EntrustPopup popup;

    EntrustClickListener(EntrustPopup pop) {
        popup = pop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pc:
                // Reads the popup's package-private listener field, which may still be null if
                // setListener was never called.
                if (popup.listener != null) {
                    popup.listener.onModeSelected(0);
                }
                break;
            case R.id.btn_fs:
                if (popup.listener != null) {
                    popup.listener.onModeSelected(1);
                }
                break;
        }
        popup.dismiss();
    }
}
