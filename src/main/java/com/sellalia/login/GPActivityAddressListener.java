/*
 * Turns a server pick into a one-element address list taken from addresses by position, logs it,
 * asks LoginForGPActivity to connect to that trade server, then clears selectorShowing.
 */
package com.sellalia.login;

import com.sellalia.common.view.OnAddressSelectListener;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票登录选择交易服务器监听
 */
class GPActivityAddressListener implements OnAddressSelectListener {
    final List addresses;
    final LoginForGPActivity activity;

    GPActivityAddressListener(LoginForGPActivity activity, List addresses) {
        this.activity = activity;
        this.addresses = addresses;
    }

    @Override
    public void onAddressSelect(String value, int position) {
        // A fresh list is built so connectTradeServer receives only the chosen address, not the
        // whole addresses list.
        List<String> addressList = new ArrayList<>();
        addressList.add((String) addresses.get(position));
        Logger.info("address==选择==>" + addressList.get(0));
        activity.connectTradeServer(addressList);
        activity.selectorShowing = false;
    }
}
