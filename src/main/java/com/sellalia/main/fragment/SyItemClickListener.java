/*
 * Starts the screen for a tapped menu-grid entry, matching the entry's name exactly against fixed
 * labels. Plain entries open their activity directly. The stock, options and strategy trade
 * entries first check the login flags on fragment.qlApp, and when the user is not logged in they
 * open the matching login screen tagged with a from_which_page code. Any exception thrown while
 * handling the tap is caught and logged under SyFragment.TAG rather than passed on to the view.
 */
package com.sellalia.main.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.MenuItemBean;
import com.sellalia.futures.trade.activity.QLFuturesLoginActivity;
import com.sellalia.hq.activity.HybjActivity;
import com.sellalia.hq.activity.MyChooseActivity;
import com.sellalia.hq.activity.QQBDActivity;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.main.activity.ImportantNoticeActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.policy.activity.QLPolicySelectActivity;
import com.sellalia.stockmarket.StockMarketActivity;
import com.sellalia.utils.Logger;

/**
 * Handles taps on one page of the menu grid (pageIndex). The tapped item is read from that
 * grid's adapter, as the page may skip an entry.
 */
class SyItemClickListener implements AdapterView.OnItemClickListener {
    final SyFragment fragment;
    private int pageIndex = 0;

    public SyItemClickListener(SyFragment syFragment, int pageIndex) {
        this.fragment = syFragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The item shown at the tapped position of this page's grid.
            MenuItemBean item = (MenuItemBean) adapterView.getItemAtPosition(position);
            // TextUtils.equals needs the whole name to match, unlike the substring checks of the
            // settings lists, so a label with extra text matches nothing and the tap is ignored. A
            // null name also matches nothing.
            if (TextUtils.equals(item.name, "行情报价")) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), QQBDActivity.class));
            } else if (TextUtils.equals(item.name, "合约筛选")) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), HybjActivity.class));
            } else if (TextUtils.equals(item.name, "自选商品")) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), MyChooseActivity.class));
            } else if (TextUtils.equals(item.name, "股票交易")) {
                Intent intent;
                // When logged in to stock trading, this opens TradeActivity with trade_index 1;
                // otherwise LoginForGPActivity opens with from_which_page 14. The return keeps the
                // login intent below from also starting.
                if (this.fragment.qlApp.isGpLogin) {
                    intent = new Intent(this.fragment.getActivity(), TradeActivity.class);
                    intent.putExtra("trade_index", 1);
                    this.fragment.startActivity(intent);
                    return;
                }
                intent = new Intent(this.fragment.getActivity(), LoginForGPActivity.class);
                intent.putExtra("from_which_page", 14);
                this.fragment.startActivity(intent);
            } else if (TextUtils.equals(item.name, "期权交易")) {
                // Options trading follows the same pattern, keyed on isTradeLogin: TradeActivity
                // with trade_index 0 when logged in, else LoginForQQActivity with from_which_page
                // 13.
                if (this.fragment.qlApp.isTradeLogin) {
                    Intent intent = new Intent(this.fragment.getActivity(), TradeActivity.class);
                    intent.putExtra("trade_index", 0);
                    this.fragment.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this.fragment.getActivity(), LoginForQQActivity.class);
                intent.putExtra("from_which_page", 13);
                this.fragment.startActivity(intent);
            } else if (TextUtils.equals(item.name, "重要通告")) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), ImportantNoticeActivity.class));
            } else if (TextUtils.equals(item.name, "策略交易")) {
                // Strategy trading is gated on the same isTradeLogin flag as options trading. When
                // it is clear, LoginForQQActivity opens with from_which_page 19.
                if (this.fragment.qlApp.isTradeLogin) {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), QLPolicySelectActivity.class));
                    return;
                }
                Intent intent = new Intent(this.fragment.getActivity(), LoginForQQActivity.class);
                intent.putExtra("from_which_page", 19);
                this.fragment.startActivity(intent);
            } else if (TextUtils.equals(item.name, "股票行情")) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), StockMarketActivity.class));
            } else if (TextUtils.equals(item.name, "期货交易")) {
                // Futures trading always opens its login screen, with no flag checked here.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), QLFuturesLoginActivity.class));
            }
        } catch (Exception exception) {
            // This catches, for example, a ClassCastException when the adapter item is not a
            // MenuItemBean. The tap then only produces a log line.
            Logger.error(SyFragment.TAG, exception.toString());
        }
    }
}
