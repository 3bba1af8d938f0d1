/*
 * Rebuilds the activity's selectable titles from the shared menu when a market is picked, then
 * sets the market label, selects the first title and closes the popup. "全部" keeps every item, "深圳"
 * keeps items with market 2, and any other name keeps items with market 1.
 */
package com.sellalia.hq.activity;

import android.text.TextUtils;

import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.view.MarketPickListener;
import com.sellalia.common.view.PopupUtils;

 class MarketFilterListener implements MarketPickListener {
    final HybjFilterActivity activity;

    MarketFilterListener(HybjFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMarketSelected(String name) {
        activity.titles.clear();
        if (TextUtils.equals(name, "全部")) {
            for (MenuItem item : activity.qlApp.mTMenu.items) {
                activity.titles.add(item);
            }
        } else {
            // 切换市场
            int market;
            if (TextUtils.equals(name, "深圳")) {
                market = 2;
            } else {
                market = 1;
            }
            for (MenuItem item : activity.qlApp.mTMenu.items) {
                if (item.market == market) {
                    activity.titles.add(item);
                }
            }
            // When the chosen market has no items, a toast is shown and the other market's items
            // are loaded instead; the early return leaves the market label, selected item and
            // popup as they were.
            if (activity.titles.size() == 0 && market == 2) {
                activity.showShortToast("当前深圳市场无标的");
                for (MenuItem item : activity.qlApp.mTMenu.items) {
                    if (item.market == 1) {
                        activity.titles.add(item);
                    }
                }
                return;
            } else if (activity.titles.size() == 0 && market == 1) {
                activity.showShortToast("当前上海市场无标的");
                for (MenuItem item : activity.qlApp.mTMenu.items) {
                    if (item.market == 2) {
                        activity.titles.add(item);
                    }
                }
                return;
            }
        }
        // titles.get(0) below needs at least one title; under 全部 that holds only when the menu has
        // items.
        activity.marketView.setText(TextUtils.isEmpty(name) ? "" : name);
        // 更新股票选择器
        activity.selectedItem = activity.titles.get(0);
        activity.stockView.setText(activity.selectedItem.name);
        // 关闭弹窗
        PopupUtils.dismiss(true);
    }
}
