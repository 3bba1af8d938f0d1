/*
 * Caches the name view, cell container and horizontal scroller of one history row, stored as the
 * row view's tag by HistoryQueryAdapter.
 */
package com.sellalia.common.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.common.view.LinkageHScrollView;

public final class HistoryViewHolder {
  final HistoryQueryAdapter owner;
  public TextView nameView;
  public LinearLayout columnsGroup;
  public LinkageHScrollView scrollView;

  public HistoryViewHolder(HistoryQueryAdapter adapter) {
    owner = adapter;
  }
}
