/*
 * Records the tapped row's LockContract as the fragment's selectedContract and then calls
 * fillContract.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.LockContract;

/**
 * OnItemClick → 列表项点击, 记当前 LockContract 并回显.
 */
class LockUnlockItemClickListener implements AdapterView.OnItemClickListener {

    final LockUnlockFragment fragment;

    LockUnlockItemClickListener(LockUnlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the fragment's adapter directly, with no header offset;
        // selectedContract is set before fillContract runs.
        fragment.selectedContract =
                fragment.adapter.getItem(position);
        fragment.fillContract();
    }
}
