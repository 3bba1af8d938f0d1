/*
 * Binds tick rows in TrendFragment's detail list and stretches them so all trendItems fill
 * contentLayout's height. Prices use trendType as the decimal count and are colored against
 * preClose for index instruments or preSettle otherwise, while the hand count is colored by trade
 * direction.
 */
package com.sellalia.hq.fragment;

import android.content.Context;
import android.widget.AbsListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.NumberFormatter;

import java.util.List;

class TrendDetailAdapter extends TypedListAdapter<TrendItem> {

    final TrendFragment trendFragment;

    TrendDetailAdapter(TrendFragment trendFragment, Context context, int layoutId, List<TrendItem> items) {
        super(context, layoutId, items);
        this.trendFragment = trendFragment;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, TrendItem item) {
        // Row height is the content height divided by the number of trend items, minus 0.5,
        // truncated, then minus 2: a 600 px area with 10 items gives 60 - 0.5 = 59.5, truncated to
        // 59, so 57 px per row. It is recomputed on every bind from the current layout height.
        int height = (int) (trendFragment.contentLayout.getHeight() * 1.0f / trendFragment.trendItems.size() - 0.5) - 2;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        holder.getConvertView().setLayoutParams(layoutParams);

        holder.setText(R.id.tv_item_sub_sell, item.fullTime ? DateUtils.formatTime(item.time) : DateUtils.formatShortTime(item.time));
        holder.setText(R.id.tv_item_sub_num, NumberFormatter.format(item.price, trendFragment.trendType, trendFragment.trendType));
        holder.setText(R.id.tv_item_sub_dj, "" + item.hands);
        // Index instruments show the hand count in a fixed title color; others use direction 0 for
        // up color, 1 for down, and anything else for the main text color.
        if (trendFragment.isIndexType) {
            holder.setTextColor(R.id.tv_item_sub_dj, trendFragment.getResources().getColor(R.color.ql_detail_title_text));
        } else {
            if (item.direction == 0) {
                holder.setTextColor(R.id.tv_item_sub_dj, trendFragment.getResources().getColor(R.color.ql_price_up));
            } else if (item.direction == 1) {
                holder.setTextColor(R.id.tv_item_sub_dj, trendFragment.getResources().getColor(R.color.ql_price_down));
            } else {
                holder.setTextColor(R.id.tv_item_sub_dj, trendFragment.mainTextColor);
            }
        }
        int basePrice = trendFragment.isIndexType ? trendFragment.stockData.preClose : trendFragment.stockData.preSettle;
        if (item.price > basePrice) {
            holder.setTextColor(R.id.tv_item_sub_num, trendFragment.getResources().getColor(R.color.ql_price_up));
        } else if (item.price < basePrice) {
            holder.setTextColor(R.id.tv_item_sub_num, trendFragment.getResources().getColor(R.color.ql_price_down));
        } else {
            holder.setTextColor(R.id.tv_item_sub_num, trendFragment.mainTextColor);
        }
        holder.setTextColor(R.id.tv_item_sub_sell, trendFragment.mainTextColor);
    }
}
