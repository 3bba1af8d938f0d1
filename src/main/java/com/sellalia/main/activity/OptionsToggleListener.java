/*
 * When the options panel opens or closes, records the new state in inZxStock, marks the right menu
 * fragment for refresh, then calls toggleZxStock.
 */
package com.sellalia.main.activity;

import com.sellalia.options.fragment.OnPanelToggleListener;

class OptionsToggleListener implements OnPanelToggleListener {
    final SubMainActivity activity;

    OptionsToggleListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean open) {
        activity.inZxStock = open;
        activity.menuRightFragment.setRefresh(true);
        activity.toggleZxStock();
    }
}
