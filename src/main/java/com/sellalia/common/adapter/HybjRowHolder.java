/*
 * Holds the child views of one HybjAdapter row so getView looks them up once per inflated row and
 * reuses them when recycled.
 */
package com.sellalia.common.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.common.view.HScrollViewContract;

public final class HybjRowHolder {
    public LinearLayout rowLayout;
    public HScrollViewContract scrollView;
    public LinearLayout cellContainer;
    public TextView nameView;
    final HybjAdapter owner;

    public HybjRowHolder(HybjAdapter owner) {
        this.owner = owner;
    }
}
