package com.sellalia.options.fragment;

import com.sellalia.common.view.OnExpirySelectedListener;

class ChooseAllContractPickListener implements OnExpirySelectedListener {

    final ChooseAllContractFragment fragment;

    ChooseAllContractPickListener(ChooseAllContractFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onSelected(String arg2, int arg3) {
        // The int is narrowed to a byte, so values outside -128..127 wrap, e.g. 200 becomes -56.
        this.fragment.dateType = ((byte)arg3);
        this.fragment.tvDate.setText(arg2);
        this.fragment.queryQuotes();
    }
}
