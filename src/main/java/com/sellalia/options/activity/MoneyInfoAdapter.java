/*
 * Fills each money info row with the item's label and value, colouring both texts with the
 * activity's textMainColor.
 */
package com.sellalia.options.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class MoneyInfoAdapter extends TypedListAdapter<MoneyInfo> {

   final MoneyInfoActivity activity;

   /**
    * No initial list is passed to the base adapter here.
    */
   MoneyInfoAdapter(MoneyInfoActivity activity, Context context, int resId) {
      super(context, resId);
      this.activity = activity;
   }

   @Override
   protected void bindViewHolder(AdapterViewHolder holder, MoneyInfo item) {
      holder.setText(R.id.tv_des_info, item.label);
      // The colour is read from the activity on every bind, so rows pick up a new textMainColor
      // only when they are rebound.
      holder.setTextColor(R.id.tv_des_info, activity.textMainColor);
      holder.setText(R.id.tv_value, item.value);
      holder.setTextColor(R.id.tv_value, activity.textMainColor);
   }

}
