/*
 * Renders each detail item as a key and value row, putting the label in tv_key and the value in
 * tv_value.
 */
package com.sellalia.options.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class OptionsDetailAdapter extends TypedListAdapter<OptionsDetailItem> {

   final OptionsDetailActivity activity;

   OptionsDetailAdapter(OptionsDetailActivity activity, Context context, int item_detail) {
      // item_detail is the row layout resource id; no initial list is given to the base adapter.
      super(context, item_detail);
      this.activity = activity;
   }

   @Override
   protected void bindViewHolder(AdapterViewHolder holder, OptionsDetailItem item) {
      holder.setText(R.id.tv_key, item.label);
      holder.setText(R.id.tv_value, item.value);
   }
}
