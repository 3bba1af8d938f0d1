/*
 * Per-row click handler that opens the entrust popup for the position it was built with. The popup
 * is created only once per fragment, wired to the fragment's orderListener, and then on every
 * click it is rebound to this row's position and toggled against the activity's drawer layout.
 */
package com.sellalia.options.fragment;

import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.view.EntrustPopup;

class PositionEntrustClickListener implements View.OnClickListener {

    final PositionsFragment fragment;
    private PositionInfo position;

    public PositionEntrustClickListener(final PositionsFragment fragment, PositionInfo position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Stores this row as the fragment's selectedItem before the popup is shown.
        fragment.selectedItem = position;
        if (fragment.loadingDialog2 == null) {
            fragment.loadingDialog2 = new EntrustPopup(fragment.context);
            fragment.loadingDialog2.setListener(fragment.orderListener);
        }
        fragment.loadingDialog2.bindOrder(position);
        fragment.loadingDialog2.toggle(fragment.getActivity().findViewById(R.id.id_drawerLayout));
    }

}
