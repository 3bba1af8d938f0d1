/*
 * Takes the chosen entrust mode, stores it in pendingState and opens the matching dialog: mode 0
 * opens the close-order dialog and mode 1 the close-and-open dialog.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.OnEntrustModeListener;

class PositionsTabListener implements OnEntrustModeListener {

    final PositionsFragment fragment;

    PositionsTabListener(final PositionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModeSelected(int mode) {
        fragment.pendingState = mode;
        switch (mode) {
            case 0:
                fragment.showCloseOrderDialog();
                break;
            case 1:
                fragment.showCloseAndOpenDialog();
                break;
            // Any other mode is still stored but opens no dialog.
            default:
                break;
        }
    }
}
