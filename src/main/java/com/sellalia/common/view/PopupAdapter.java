/*
 * Binds TrendItem rows into list item views for the trend layout. The key fills tv_key, and the
 * CellValue sets the text and color of tv_value.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class PopupAdapter extends TypedListAdapter<TrendItem> {
    final TrendLayout layout;

    PopupAdapter(TrendLayout trendLayout, Context context, int layoutId) {
        super(context, layoutId);
        layout = trendLayout;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, TrendItem item) {
        holder.setText(R.id.tv_key, item.key);
        TextView textView = (TextView) holder.getView(R.id.tv_value);
        // The color is reset from each item on every bind, so it always follows the current row.
        textView.setText(item.value.text);
        textView.setTextColor(item.value.color);
    }
}
