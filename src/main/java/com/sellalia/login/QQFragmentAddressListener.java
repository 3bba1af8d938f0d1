/*
 * Turns a server pick into a one-element address list taken from addresses by position, logs it,
 * asks QLLoginQQFragment to connect, then clears pickerShowing.
 */
package com.sellalia.login;

import com.sellalia.common.view.OnAddressSelectListener;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ登录选择交易服务器监听
 */
class QQFragmentAddressListener implements OnAddressSelectListener {
    final List addresses;
    final QLLoginQQFragment fragment;

    QQFragmentAddressListener(QLLoginQQFragment fragment, List addresses) {
        this.fragment = fragment;
        this.addresses = addresses;
    }

    @Override
    public void onAddressSelect(String value, int position) {
        // A fresh list is built so connectTrade receives only the chosen address, not the whole
        // addresses list.
        List<String> addressList = new ArrayList<>();
        addressList.add((String) addresses.get(position));
        Logger.info("address==选择==>" + addressList.get(0));
        fragment.connectTrade(addressList);
        fragment.pickerShowing = false;
    }
}
