/*
 * Holds the three text views of one QQBDListAdapter row, together with that adapter as owner.
 */
package com.sellalia.hq.fragment;

import android.widget.TextView;

class ItemViewHolder {
    final QQBDListAdapter owner;

    ItemViewHolder(QQBDListAdapter owner) {
        this.owner = owner;
    }

    public TextView firstView;
    public TextView secondView;
    public TextView thirdView;
}
