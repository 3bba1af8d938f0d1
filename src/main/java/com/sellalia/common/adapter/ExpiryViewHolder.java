/*
 * Caches the text view and action button of one expiry row, kept as the row view's tag.
 */
package com.sellalia.common.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class ExpiryViewHolder {
  final ExpiryListAdapter owner;
  public TextView contentView;
  public Button actionButton;

  public ExpiryViewHolder(ExpiryListAdapter adapter) {
    owner = adapter;
  }
}
