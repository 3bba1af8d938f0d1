/*
 * Switches the fragment's side images on OnKLineActionListener events: show and hide drive
 * leftImage, while reset and refresh drive rightImage.
 */
package com.sellalia.hq.fragment;

import android.view.View;

import com.sellalia.common.view.OnKLineActionListener;

class ViewVisibilityListener implements OnKLineActionListener {
    final QQBDFragment fragment;

    ViewVisibilityListener(QQBDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        // onShow hides leftImage and onHide reveals it, the reverse of what the event names
        // suggest.
        fragment.leftImage.setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        fragment.leftImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
        // Uses GONE rather than INVISIBLE, so the image also gives up its layout space.
        fragment.rightImage.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        fragment.rightImage.setVisibility(View.VISIBLE);
    }
}
