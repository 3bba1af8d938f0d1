/*
 * Binds one combination row of the group deposit list. The top half shows the combination's first
 * position. The bottom half shows the second position when there is one and is hidden otherwise.
 * Each half has a kind label coloured by covered flag and direction, six field values looked up
 * through activity.keyList, the expiry date and the remaining days. The row whose position equals
 * selectedTypeIndex is highlighted yellow.
 */
package com.sellalia.options.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.GroupItem;

import java.util.ArrayList;
import java.util.List;

class GroupDepositItemAdapter extends TypedListAdapter<GroupItem> {
    final GroupDepositActivity activity;

    GroupDepositItemAdapter(GroupDepositActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, GroupItem groupItem) {
        View llMain = holder.getView(R.id.ll_main);
        // Unselected rows get colour 0, which is fully transparent, so a reused row view loses an
        // earlier highlight.
        int color = activity.selectedTypeIndex == holder.getPosition() ? activity.getResources().getColor(R.color.ql_yellow) : 0;
        llMain.setBackgroundColor(color);

        //上面主合约数据展示
        TextView tvCcfx = (TextView) holder.getView(R.id.tv_top_ccfx);
        // coveredFlag 1 shows "备兑" in yellow whatever the direction. Otherwise direction 0 shows
        // "权利" and any other direction "义务".
        tvCcfx.setText(groupItem.first.coveredFlag == 1 ? "备兑" : (groupItem.first.direction == 0 ? "权利" : "义务"));
        // Colour and frame follow the same three-way choice as the label: yellow for covered, up
        // colour with a red frame for direction 0, and down colour with a green frame otherwise.
        tvCcfx.setTextColor(activity.getResources().getColor(
                groupItem.first.coveredFlag == 1 ? R.color.ql_yellow : (groupItem.first.direction == 0 ? R.color.ql_price_up : R.color.ql_price_down)
        ));
        tvCcfx.setBackgroundResource(groupItem.first.coveredFlag == 1 ? R.drawable.bg_rectangle_yellow : (groupItem.first.direction == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green));
        // The six views are filled in order from keyList entries 0 to 5, so keyList needs at least
        // six keys. A missing value shows as blank text.
        List<TextView> tvFields = new ArrayList<>();
        tvFields.add((TextView) holder.getView(R.id.tv_top_filed1));
        tvFields.add((TextView) holder.getView(R.id.tv_top_filed2));
        tvFields.add((TextView) holder.getView(R.id.tv_top_filed3));
        tvFields.add((TextView) holder.getView(R.id.tv_top_filed4));
        tvFields.add((TextView) holder.getView(R.id.tv_top_filed5));
        tvFields.add((TextView) holder.getView(R.id.tv_top_filed6));
        int j = 0;
        for (TextView tv : tvFields) {
            String value = groupItem.first.fields.get(activity.keyList.get(j));
            tv.setText(TextUtils.isEmpty(value) ? "" : value);
            // Only the sixth field is coloured by sign: text containing "-" uses the down colour
            // and anything else the up colour. An empty value leaves the colour unchanged, so a
            // reused view keeps its earlier colour.
            if (j == 5 && !TextUtils.isEmpty(value)) {
                tv.setTextColor(activity.getResources().getColor(value.contains("-") ? R.color.ql_price_down : R.color.ql_price_up));
            }
            j++;
        }
        holder.setText(R.id.tv_top_dqDate, TextUtils.isEmpty(groupItem.first.expireDate) ? "" : groupItem.first.expireDate);//到期日
        // remainingDays is placed between the two labels as it is; for example, 12 gives "剩余12天".
        holder.setText(R.id.tv_top_dqDays, "剩余" + groupItem.first.remainingDays + "天");//剩余天数

        // The bottom half repeats the top-half binding, using the second position's fields.
        if (groupItem.second != null) {
            holder.setVisible(R.id.ll_bottom_group, true);
            //下面副合约数据展示
            TextView group_tvCcfx = (TextView) holder.getView(R.id.tv_bottom_ccfx);
            group_tvCcfx.setText(groupItem.second.coveredFlag == 1 ? "备兑" : (groupItem.second.direction == 0 ? "权利" : "义务"));
            group_tvCcfx.setTextColor(activity.getResources().getColor(
                    groupItem.second.coveredFlag == 1 ? R.color.ql_yellow : groupItem.second.direction == 0 ? R.color.ql_price_up : R.color.ql_price_down
            ));
            group_tvCcfx.setBackgroundResource(groupItem.second.coveredFlag == 1 ? R.drawable.bg_rectangle_yellow : (groupItem.second.direction == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green));

            List<TextView> group_tvFields = new ArrayList<>();
            group_tvFields.add((TextView) holder.getView(R.id.tv_bottom_filed1));
            group_tvFields.add((TextView) holder.getView(R.id.tv_bottom_filed2));
            group_tvFields.add((TextView) holder.getView(R.id.tv_bottom_filed3));
            group_tvFields.add((TextView) holder.getView(R.id.tv_bottom_filed4));
            group_tvFields.add((TextView) holder.getView(R.id.tv_bottom_filed5));
            group_tvFields.add((TextView) holder.getView(R.id.tv_bottom_filed6));
            int k = 0;
            for (TextView tv : group_tvFields) {
                String value = groupItem.second.fields.get(activity.keyList.get(k));
                tv.setText(TextUtils.isEmpty(value) ? "" : value);
                if (k == 5 && !TextUtils.isEmpty(value)) {
                    tv.setTextColor(activity.getResources().getColor(value.contains("-") ? R.color.ql_price_down : R.color.ql_price_up));
                }
                k++;
            }
            holder.setText(R.id.tv_bottom_dqDate, TextUtils.isEmpty(groupItem.second.expireDate) ? "" : groupItem.second.expireDate);//到期日
            holder.setText(R.id.tv_bottom_dqDays, "剩余" + groupItem.second.remainingDays + "天");//剩余天数
        } else {
            // The bottom group is hidden explicitly because a reused row view could otherwise
            // still show the second half of an earlier two-position item.
            holder.setVisible(R.id.ll_bottom_group, false);
        }
    }
}
