/*
 * After the first layout pass, sizes the fragment's menuPager to the measured height of menuGrid.
 */
package com.sellalia.main.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class SyHeightAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SyFragment fragment;
    boolean firstLayout = true;

    SyHeightAdjustListener(SyFragment syFragment) {
        this.fragment = syFragment;
    }

    @Override
    public void onGlobalLayout() {
        // The flag limits this to the first pass, because requestLayout itself causes another
        // layout that would otherwise run this again on every pass.
        if (this.firstLayout) {
            this.firstLayout = false;
            ((LinearLayout.LayoutParams) this.fragment.menuPager.getLayoutParams()).height = this.fragment.menuGrid.getMeasuredHeight();
            this.fragment.menuPager.requestLayout();
        }
    }
}
