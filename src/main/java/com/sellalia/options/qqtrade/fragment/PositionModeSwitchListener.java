/*
 * Stores the chosen mode in fragment.orderStep, then shows the close confirmation for 0 or the
 * open confirmation for 1. Any other value is only stored.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.view.OnEntrustModeListener;

/**
 * OnEntrustModeListener → 模式切换: 记录所选模式并执行对应操作.
 */
class PositionModeSwitchListener implements OnEntrustModeListener {

    final PositionFragment fragment;

    PositionModeSwitchListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModeSelected(int selectedItem) {
        fragment.orderStep = selectedItem;
        switch (selectedItem) {
            case 0:
                fragment.showCloseConfirm();
                break;
            case 1:
                fragment.showOpenConfirm();
                break;
        }
    }
}
