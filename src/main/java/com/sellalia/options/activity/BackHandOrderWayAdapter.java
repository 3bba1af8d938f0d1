/*
 * Binds a list of plain strings into list rows, writing each string into the row's tv_name text
 * view; the stored activity reference is not read here.
 */
package com.sellalia.options.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

class BackHandOrderWayAdapter extends TypedListAdapter<String> {
   final BackHandOrderWayActivity activity;

   /**
    * The caller's list and the row layout id go straight to the base adapter.
    */
   BackHandOrderWayAdapter(BackHandOrderWayActivity activity, Context context, int resId, List items) {
      super(context, resId, items);
      this.activity = activity;
   }

   @Override
   protected void bindViewHolder(AdapterViewHolder holder, String item) {
      holder.setText(R.id.tv_name, item);
   }
}
