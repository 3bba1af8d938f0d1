package com.sellalia.main.fragment;

import android.view.View;

/**
 * Refreshes the active trade tab: tab 0 for options, tab 1 for stock.
 */
class TradeRefreshClickListener implements View.OnClickListener {
    final TradeFragment fragment;

    TradeRefreshClickListener(TradeFragment tradeFragment) {
        this.fragment = tradeFragment;
    }

    @Override
    public void onClick(View view) {
        // Refreshes only when that tab's fragment exists and its login is active; otherwise the
        // click does nothing.
        if (this.fragment.currentTab != 0 || this.fragment.optionsFragment == null) {
            if (this.fragment.currentTab == 1 && this.fragment.stockFragment != null && this.fragment.qlApp.isGpLogin) {
                this.fragment.stockFragment.refresh(true);
            }
        } else if (this.fragment.qlApp.isTradeLogin) {
            this.fragment.optionsFragment.refresh(true);
        }
    }
}
