/*
 * Back button handler for ZxFragment that finishes its host activity; it is attached only when the
 * back button is shown.
 */
package com.sellalia.hq.fragment;

import android.view.View;

/**
 * 返回按钮事件
 */
class ZxBackClickListener implements View.OnClickListener {

    final ZxFragment zxFragment;

    ZxBackClickListener(ZxFragment zxFragment) {
        this.zxFragment = zxFragment;
    }

    @Override
    public void onClick(View view) {
        zxFragment.getActivity().finish();
    }
}
