/*
 * Shows each query menu item as a row holding only its label; the item's checked flag is not used
 * when binding.
 */
package com.sellalia.options.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

class OptionsQueryAdapter extends TypedListAdapter<OptionsQueryItem> {
   final OptionsQueryActivity activity;

   /**
    * item_options_query_address is the row layout id, and items is the initial list handed to the
    * base adapter.
    */
   OptionsQueryAdapter(OptionsQueryActivity activity, Context context, int item_options_query_address, List items) {
      super(context, item_options_query_address, items);
      this.activity = activity;
   }

   @Override
   protected void bindViewHolder(AdapterViewHolder holder, OptionsQueryItem item) {
      holder.setText(R.id.tv_label, item.label);
   }
}
