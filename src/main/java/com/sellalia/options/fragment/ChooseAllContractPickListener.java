/*
 * Applies a picked expiry. The selected index, narrowed to byte, becomes dateType, the text fills
 * the date label and the quotes are queried again.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.OnExpirySelectedListener;

class ChooseAllContractPickListener implements OnExpirySelectedListener {

    final ChooseAllContractFragment fragment;

    ChooseAllContractPickListener(ChooseAllContractFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSelected(String selectedText, int selectedIndex) {
        this.fragment.dateType = ((byte)selectedIndex);
        this.fragment.tvDate.setText(selectedText);
        this.fragment.queryQuotes();
    }
}
