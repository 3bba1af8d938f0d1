/*
 * Caches one row's views so FuturesListAdapter.getView can rebind a recycled row without lookups.
 */
package com.sellalia.futures.hq;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.common.view.HScrollViewZx;

public final class ViewHolder {
    public HScrollViewZx scrollView;
    public LinearLayout groupLayout;
    public TextView nameView;
    public TextView codeView;
}
