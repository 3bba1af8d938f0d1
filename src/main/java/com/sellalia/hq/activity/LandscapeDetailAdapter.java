/*
 * Binds one intraday trade entry per row, showing time, price and volume, and sizes each row so
 * all entries fill the content frame's current height. Price is colored against the previous close
 * or the previous settlement, depending on the activity's market flag; volume color depends on
 * that flag and on the entry's direction.
 */
package com.sellalia.hq.activity;

import android.content.Context;
import android.widget.AbsListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.NumberFormatter;

import java.util.List;

/**
 * 分时明细Adapter
 */
 class LandscapeDetailAdapter extends TypedListAdapter<TrendItem> {
    final LandscapeActivity activity;

    LandscapeDetailAdapter(LandscapeActivity activity, Context context, int resource, List<TrendItem> objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, TrendItem item) {
        // 每一行的高度
        int itemHeight = (int) (activity.contentFrame.getHeight() * 1.0F / activity.trendItems.size() - 0.5) - 2;
        // The height computed above divides the frame height by the activity's trendItems count,
        // subtracts 0.5 before truncating and then takes 2 more pixels; e.g. a 600 px frame and 20
        // entries give (int)(30 - 0.5) - 2 = 27.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        holder.getConvertView().setLayoutParams(params);
        // fullTime chooses between the long and the short time format for this entry.
        holder.setText(R.id.tv_item_sub_sell, item.fullTime ? DateUtils.formatTime(item.time) : DateUtils.formatShortTime(item.time));
        holder.setText(R.id.tv_item_sub_num, NumberFormatter.format(item.price, activity.tradeDirection, activity.tradeDirection));
        holder.setText(R.id.tv_item_sub_dj, item.volume + "");
        // With the flag set, volume always uses the detail title color; otherwise direction 0 gets
        // the up color, 1 the down color and any other value the main text color.
        if (activity.isShanghaiOrShenzhen) {
            holder.setTextColor(R.id.tv_item_sub_dj, activity.getResources().getColor(R.color.ql_detail_title_text));
        } else {
            if (item.direction == 0) {
                holder.setTextColor(R.id.tv_item_sub_dj, activity.getResources().getColor(R.color.ql_price_up));
            } else if (item.direction == 1) {
                holder.setTextColor(R.id.tv_item_sub_dj, activity.getResources().getColor(R.color.ql_price_down));
            } else {
                holder.setTextColor(R.id.tv_item_sub_dj, activity.textMainColor);
            }
        }
        // The reference price is preClose when the flag is set and preSettle otherwise; a higher
        // price gets the up color, a lower one the down color, an equal one the main text color.
        int standard;
        if (activity.isShanghaiOrShenzhen) {
            standard = activity.realStock.preClose;
        } else {
            standard = activity.realStock.preSettle;
        }
        holder.setTextColor(R.id.tv_item_sub_num, item.price > standard ? activity.getResources().getColor(R.color.ql_price_up) : item.price < standard ? activity.getResources().getColor(R.color.ql_price_down) : activity.textMainColor);
        holder.setTextColor(R.id.tv_item_sub_sell, activity.textMainColor);
    }
}
