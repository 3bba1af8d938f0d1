package com.sellalia.options.fragment;

import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.view.OnMarketSelectedListener;

class ChooseAllContractSelectListener implements OnMarketSelectedListener {

    final ChooseAllContractFragment fragment;

    ChooseAllContractSelectListener(ChooseAllContractFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onMarketSelected(MenuItem arg2) {
        // A null selection clears the stock label and still queries again.
        this.fragment.selectedMenu = arg2;
        String v1 = "";
        if(arg2 != null) {
            v1 = arg2.name;
        }

        this.fragment.tvStock.setText(v1);
        this.fragment.queryQuotes();
    }
}
