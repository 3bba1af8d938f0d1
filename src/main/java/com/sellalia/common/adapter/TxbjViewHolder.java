/*
 * Caches the views of one TxbjAdapter row so they are looked up once: two MCHScrollView panes,
 * their LinearLayout contents and a price TextView.
 */
package com.sellalia.common.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.common.view.MCHScrollView;

class TxbjViewHolder {
    public MCHScrollView leftScroll;
    public MCHScrollView rightScroll;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public TextView priceView;
    /**
     * The adapter this holder belongs to.
     */
    final TxbjAdapter outer;

    TxbjViewHolder(TxbjAdapter adapter) {
        outer = adapter;
    }
}
