/*
 * Back button handler that finishes the activity hosting QLMTxbjFragment; getActivity() is
 * dereferenced directly, so the fragment must be attached.
 */
package com.sellalia.hq.fragment;

import android.view.View;

class QLMTxbjBackClickListener implements View.OnClickListener {

    final QLMTxbjFragment qlmTxbjFragment;

    QLMTxbjBackClickListener(QLMTxbjFragment qlmTxbjFragment) {
        this.qlmTxbjFragment = qlmTxbjFragment;
    }

    @Override
    public void onClick(View view) {
        qlmTxbjFragment.getActivity().finish();
    }
}
