/*
 * Binds CapacityItem rows into list item views. The key fills tv_key, and the CellValue supplies
 * both the text and the text color of tv_value.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class CapacityItemAdapter extends TypedListAdapter<CapacityItem> {
    final CapacityKLineView kLineView;

    CapacityItemAdapter(CapacityKLineView capacityKLineView, Context context, int layoutId) {
        super(context, layoutId);
        kLineView = capacityKLineView;
    }


    @Override
    protected void bindViewHolder(AdapterViewHolder holder, CapacityItem item) {
        holder.setText(R.id.tv_key, item.key);
        TextView textView = (TextView) holder.getView(R.id.tv_value);
        // The color is set on every bind, so the color shown always follows the current item's
        // CellValue.
        textView.setText(item.value.text);
        textView.setTextColor(item.value.color);
    }
}
