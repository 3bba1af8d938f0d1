/*
 * Refreshes the current trade tab only if that tab's fragment exists and its login flag on qlApp
 * is set.
 */
package com.sellalia.main.fragment;

import android.view.View;

/**
 * Refreshes the active trade tab: tab 0 for options (TradeOptionsFragment.refreshAccountInfo),
 * tab 1 for stock (TradeStockFragment.initFragment).
 */
class TradeRefreshClickListener implements View.OnClickListener {
    final TradeFragment fragment;

    TradeRefreshClickListener(TradeFragment tradeFragment) {
        this.fragment = tradeFragment;
    }

    @Override
    public void onClick(View view) {
        // Tab 0 with a null optionsFragment falls into this branch, where the tab-1 test then
        // fails, so the click does nothing. Tab 1 also needs isGpLogin, and tab 0 needs
        // isTradeLogin.
        if (this.fragment.currentTab != 0 || this.fragment.optionsFragment == null) {
            if (this.fragment.currentTab == 1 && this.fragment.stockFragment != null && this.fragment.qlApp.isGpLogin) {
                this.fragment.stockFragment.initFragment();
            }
        } else if (this.fragment.qlApp.isTradeLogin) {
            this.fragment.optionsFragment.refreshAccountInfo();
        }
    }
}
