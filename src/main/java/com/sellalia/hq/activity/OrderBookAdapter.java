/*
 * Binds the landscape buy/sell list, where position 5 is drawn as a thin divider and every other
 * row shows a label, a quantity and a note. Row heights come from the content frame's height, so
 * the non-divider rows share the space left after the divider.
 */
package com.sellalia.hq.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.DetailItem;
import com.sellalia.utils.DensityUtils;

import java.util.List;

/**
 * 买卖Adapter
 */
 class OrderBookAdapter extends TypedListAdapter<DetailItem> {
    final LandscapeActivity activity;
    final List itemList;

    OrderBookAdapter(LandscapeActivity activity, Context context, int resource, List<DetailItem> objects, List<DetailItem> itemList) {
        super(context, resource, objects);
        this.activity = activity;
        this.itemList = itemList;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, DetailItem item) {
        float dividerHeight = DensityUtils.dip2px(activity, 4.0F);
        // Divides the frame height minus the divider over itemList.size() - 1 rows, since one row
        // is the divider; e.g. a 410 px frame, a 10 px divider and 11 items give (int)(400 / 10 -
        // 0.5) - 2 = 37.
        int itemHeight = (int) ((activity.contentFrame.getHeight() - dividerHeight) * 1.0F / (itemList.size() - 1) - 0.5) - 2;
        // 中间的divider
        if (holder.getPosition() == 5) {
            // The divider row uses the converted 4 dp height, shows the divider view and hides all
            // three text views.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) dividerHeight);
            holder.getConvertView().setLayoutParams(params);
            holder.setVisible(R.id.divider, true);
            holder.setVisible(R.id.tv_item_sub_sell, false);
            holder.setVisible(R.id.tv_item_sub_num, false);
            holder.setVisible(R.id.tv_item_sub_dj, false);
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            holder.getConvertView().setLayoutParams(params);
            holder.setText(R.id.tv_item_sub_sell, item.label);
            // 数量
            TextView tvNum = (TextView) holder.getView(R.id.tv_item_sub_num);
            // A null value shows --- and leaves the text color as it was.
            tvNum.setText(item.value == null ? "---" : item.value.text);
            if (item.value != null) {
                tvNum.setTextColor(item.value.color);
            }
            // 买卖价格
            TextView tvDj = (TextView) holder.getView(R.id.tv_item_sub_dj);
            // A note of "0" shows ---- in gray, any other non-empty note is shown in rgb(200, 152,
            // 53), and an empty note leaves the text unchanged; note must be non-null because
            // equals is called on it first.
            if (item.note.equals("0")) {
                holder.setText(R.id.tv_item_sub_dj, "----");
                tvDj.setTextColor(Color.GRAY);
            } else if (!TextUtils.isEmpty(item.note)) {
                holder.setText(R.id.tv_item_sub_dj, item.note);
                tvDj.setTextColor(Color.rgb(200, 152, 53));
            }
            holder.setTextColor(R.id.tv_item_sub_sell, activity.textMainColor);
        }
    }
}
