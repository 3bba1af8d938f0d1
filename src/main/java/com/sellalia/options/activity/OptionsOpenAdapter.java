/*
 * Binds each option position into a list row: a type badge, six field columns whose keys come from
 * the activity's fieldKeys, the expiry date and the remaining days. The row at the activity's
 * selectedIndex gets the yellow background and its ll_show action strip; every other row hides the
 * strip and clears the background. Each of the four action buttons gets a new
 * OptionsOpenItemActionListener carrying the row's position, and the listener uses that position
 * to look the item up again when clicked.
 */
package com.sellalia.options.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.PositionInfo;

import java.util.ArrayList;
import java.util.List;

class OptionsOpenAdapter extends TypedListAdapter<PositionInfo> {
   final OptionsOpenActivity activity;

   OptionsOpenAdapter(OptionsOpenActivity activity, Context context, int resId) {
      super(context, resId);
      this.activity = activity;
   }

   @Override
   protected void bindViewHolder(AdapterViewHolder holder, PositionInfo item) {
      TextView tvCcfx = (TextView) holder.getView(R.id.tv_ccfx);
      tvCcfx.setVisibility(View.VISIBLE);
      // coveredFlag 1 takes priority over direction and shows 备兑 in yellow; otherwise direction 0
      // shows 权利 in the up colour with a red box, and any other direction shows 义务 in the down
      // colour with a green box.
      tvCcfx.setText(item.coveredFlag == 1 ? "备兑" : item.direction == 0 ? "权利" : "义务");
      tvCcfx.setTextColor(activity.getResources().getColor(item.coveredFlag == 1 ? R.color.ql_yellow : (item.direction == 0 ? R.color.ql_price_up : R.color.ql_price_down)));
      tvCcfx.setBackgroundResource(item.coveredFlag == 1 ? R.drawable.bg_rectangle_yellow : (item.direction == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green));
      List<TextView> tvList = new ArrayList<>();
      tvList.add((TextView) holder.getView(R.id.tv_filed1));
      tvList.add((TextView) holder.getView(R.id.tv_filed2));
      tvList.add((TextView) holder.getView(R.id.tv_filed3));
      tvList.add((TextView) holder.getView(R.id.tv_filed4));
      tvList.add((TextView) holder.getView(R.id.tv_filed5));
      tvList.add((TextView) holder.getView(R.id.tv_filed6));
      int index = 0;
      for (TextView textView : tvList) {
         // Column i reads activity.fieldKeys.get(i), so fieldKeys needs at least six keys; a
         // missing or empty value shows as blank text.
         String value = item.fields.get(activity.fieldKeys.get(index));
         textView.setText(TextUtils.isEmpty(value) ? "" : value);
         // Only the sixth column is coloured by sign: a value containing '-', such as "-12.5",
         // uses the down colour, and any other non-empty value uses the up colour.
         if(index == 5 && !TextUtils.isEmpty(value)) {
            textView.setTextColor(activity.getResources().getColor(value.contains("-") ? R.color.ql_price_down : R.color.ql_price_up));
         }
         index++;
      }
      holder.setText(R.id.tv_dqDate, TextUtils.isEmpty(item.expireDate) ? "" : item.expireDate);
      holder.setText(R.id.tv_dqDays, "剩余" + item.remainingDays + "天");

      // Colour 0 is transparent, so rows that are not selected lose any highlight left over from
      // an earlier bind.
      holder.getView(R.id.ll_group).setBackgroundColor(activity.selectedIndex == holder.getPosition() ? activity.getResources().getColor(R.color.ql_yellow) : 0);
      holder.getView(R.id.ll_show).setVisibility(activity.selectedIndex == holder.getPosition() ? View.VISIBLE : View.GONE);

      holder.getView(R.id.tv_order).setOnClickListener(new OptionsOpenItemActionListener(activity, holder.getPosition()));
      holder.getView(R.id.tv_hq).setOnClickListener(new OptionsOpenItemActionListener(activity, holder.getPosition()));
      holder.getView(R.id.tv_detail).setOnClickListener(new OptionsOpenItemActionListener(activity, holder.getPosition()));
      holder.getView(R.id.tv_qp).setOnClickListener(new OptionsOpenItemActionListener(activity, holder.getPosition()));
   }
}
