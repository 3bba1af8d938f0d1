/*
 * Switches the trade screen between the options and stock tabs, or asks for a login first. A tab
 * is selected only when its login flag or its disconnect flag on qlApp is set, and then currentTab
 * changes and fragment.initFragment runs. Otherwise the matching login screen opens for a result
 * with request code 1, and the tab stays as it was.
 */
package com.sellalia.main.fragment;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.login.LoginForQQActivity;

class TradeTabClickListener implements View.OnClickListener {
    final TradeFragment fragment;

    TradeTabClickListener(TradeFragment tradeFragment) {
        this.fragment = tradeFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_options:
                // Either flag lets the tab switch. Only with both clear does the login screen
                // open, with from_which_page 12 for options and 10 for stock.
                if (this.fragment.qlApp.isTradeLogin || this.fragment.qlApp.isQQDisconnect) {
                    this.fragment.currentTab = 0;
                    break;
                }
                intent = new Intent(this.fragment.getActivity(), LoginForQQActivity.class);
                intent.putExtra("from_which_page", 12);
                this.fragment.startActivityForResult(intent, 1);
                return;
            case R.id.tv_stock:
                if (this.fragment.qlApp.isGpLogin || this.fragment.qlApp.isGPDisconnect) {
                    this.fragment.currentTab = 1;
                    break;
                }
                intent = new Intent(this.fragment.getActivity(), LoginForGPActivity.class);
                intent.putExtra("from_which_page", 10);
                this.fragment.startActivityForResult(intent, 1);
                return;
        }
        // This is reached after a break, and also for a view id matching neither case, in which
        // case initFragment runs with currentTab unchanged.
        this.fragment.initFragment();
    }
}
