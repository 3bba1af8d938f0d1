/*
 * Holds the name view, cell container and horizontal scroller for one order query row, together
 * with the OrderQueryAdapter that owns it.
 */
package com.sellalia.common.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.common.view.LinkageHScrollView;

public final class OrderQueryViewHolder {
  final OrderQueryAdapter owner;
  public TextView nameView;
  public LinearLayout cellContainer;
  public LinkageHScrollView scrollView;

  public OrderQueryViewHolder(OrderQueryAdapter adapter) {
    owner = adapter;
  }
}
