/*
 * Applies a server address picked in SelectServerActivity. The viewId given at construction says
 * whether the pick is the market-data, options-trade or stock-trade address, and the result is
 * shown in that TextView and saved to preferences.
 */
package com.sellalia.main.activity;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.ChoiceListener;

class ServerAddressListener implements ChoiceListener {
    final SelectServerActivity activity;
    final int viewId;

    ServerAddressListener(SelectServerActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public void onChoice(String result, int position) {
        if (viewId == R.id.tv_hq_address) {
            activity.tvHqAddress.setText(result);
            activity.qlApp.spUtils.putString("select_addr_hq", result);
            // 行情地址变更
            activity.qlApp.initHqNet(activity.qlApp.spUtils.getStringList("addr_hq"));
            // Only the market-data branch does more than store the pick: it rebuilds the
            // market-data network from the saved addr_hq list before calling getRequestBean.
            activity.getRequestBean();
        } else if (viewId == R.id.tv_qq_address) {
            activity.tvQqAddress.setText(result);
            activity.qlApp.spUtils.putString("select_addr_trade_qq", result);
        } else if (viewId == R.id.tv_gp_address) {
            activity.tvGpAddress.setText(result);
            activity.qlApp.spUtils.putString("select_addr_trade_gp", result);
        }
    }
}
