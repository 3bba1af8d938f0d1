/*
 * Records the tapped stockList entry in activity.selected before calling requestMaxVolume, so that
 * call runs with the new selection in place.
 */
package com.sellalia.options.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.LockContract;

class LockUnlockItemClickListener implements AdapterView.OnItemClickListener {
    final LockUnlockActivity activity;

    LockUnlockItemClickListener(LockUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selected = activity.stockList.get(position);

        activity.requestMaxVolume();
    }
}
