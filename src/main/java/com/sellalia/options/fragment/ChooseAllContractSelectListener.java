/*
 * Applies a picked underlying. It stores the item as selectedMenu, shows its name in the stock
 * label and queries the quotes again.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.view.OnMarketSelectedListener;

class ChooseAllContractSelectListener implements OnMarketSelectedListener {

    final ChooseAllContractFragment fragment;

    ChooseAllContractSelectListener(ChooseAllContractFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onMarketSelected(MenuItem item) {
        this.fragment.selectedMenu = item;
        String name = "";
        // A null item is still stored and re-queried, and the label is cleared to an empty string.
        if(item != null) {
            name = item.name;
        }

        this.fragment.tvStock.setText(name);
        this.fragment.queryQuotes();
    }
}
