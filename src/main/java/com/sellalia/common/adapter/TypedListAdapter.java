/*
 * Specialises BaseListAdapter to AdapterViewHolder and chooses each row's layout resource when
 * creating its holder.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class TypedListAdapter<T> extends BaseListAdapter<T, AdapterViewHolder> {
  public TypedListAdapter(Context context, int layoutResId) {
    super(context, layoutResId);
  }

  public TypedListAdapter(Context context, int layoutResId, List<T> items) {
    super(context, layoutResId, items);
  }

  public TypedListAdapter(Context context, ArrayList<T> items, ValueProvider<T> valueProvider) {
    super(context, items, valueProvider);
  }

  /**
   * When a viewTypeProvider is set, the layout resource comes from it for this position and item;
   * otherwise the single layoutRes passed at construction is used.
   */
  @Override
  protected AdapterViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
    return (viewTypeProvider != null)
        ? AdapterViewHolder.obtain(context, convertView, parent, viewTypeProvider.getValueAt(position, items.get(position)), position)
        : AdapterViewHolder.obtain(context, convertView, parent, layoutRes, position);
  }
}
