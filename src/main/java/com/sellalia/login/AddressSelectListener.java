/*
 * Turns the user's pick from a list of addresses into a one-entry list and starts the fragment's
 * login with it.
 */
package com.sellalia.login;

import com.sellalia.common.view.OnAddressSelectListener;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class AddressSelectListener implements OnAddressSelectListener {
    final QLLoginGpFragment fragment;
    final List addresses;

    AddressSelectListener(QLLoginGpFragment fragment, List list) {
        this.fragment = fragment;
        this.addresses = list;
    }

    @Override
    public void onAddressSelect(String value, int position) {
        // A new list is built so that doLogin receives only the chosen address and not every
        // candidate.
        List list = new ArrayList();
        list.add(addresses.get(position));
        Logger.info("address==选择==>" + list.get(0));
        fragment.doLogin(list);
        // Cleared only after doLogin has been called.
        fragment.dialogBlocked = false;
    }
}
