/*
 * Dispatches clicks on a position row's action buttons by view id. The order and quote buttons
 * open a sub-screen through activity.openSubMain. The detail button starts OptionsDetailActivity
 * with paired label and value lists. The remaining button asks the activity for a quantity input
 * for that row.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.PositionInfo;

class OptionsOpenItemActionListener implements View.OnClickListener {

   final OptionsOpenActivity activity;

   /**
    * The row position captured at bind time; the item is fetched from the adapter at click time,
    * so it reflects the adapter's contents at that moment.
    */
   private int position;

   public OptionsOpenItemActionListener(OptionsOpenActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent();
      PositionInfo item = activity.positionAdapter.getItem(position);
      int id = v.getId();
      if (id == R.id.tv_order) {
         // 4 for order and 2 for quote are passed to openSubMain as they are.
         activity.openSubMain(intent, item, 4);
      } else if (id == R.id.tv_hq) {
         activity.openSubMain(intent, item, 2);
      } else if (id == R.id.tv_detail) {
         // extraLabels is reused: it is cleared, then given one value per detailKeys entry in
         // order, so it pairs index by index with detailLabels; a key missing from fields adds
         // null.
         activity.extraLabels.clear();
         for (int key : activity.detailKeys) {
            String value = item.fields.get(key);
            activity.extraLabels.add(value);
         }
         intent.putStringArrayListExtra("options_detail_label", activity.detailLabels);
         intent.putStringArrayListExtra("options_detail_value", activity.extraLabels);
         intent.setClass(activity, OptionsDetailActivity.class);
         activity.startActivity(intent);
      } else if (id == R.id.tv_qp) {
         //行权或备兑
         activity.showQuantityInput(position);
      }
   }
}
