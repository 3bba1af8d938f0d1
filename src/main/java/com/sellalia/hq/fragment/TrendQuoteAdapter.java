/*
 * Binds the rows of TrendFragment's quote list, sizing them so the whole list fits contentLayout:
 * ordinary rows show a label, a value and a note, while position 5 becomes a short divider row.
 * The extra rows list is read only for its size in the height calculation.
 */
package com.sellalia.hq.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.DetailItem;
import com.sellalia.utils.DensityUtils;

import java.util.List;

class TrendQuoteAdapter extends TypedListAdapter<DetailItem> {

    final TrendFragment trendFragment;
    final List rows;

    TrendQuoteAdapter(TrendFragment trendFragment, Context context, int layoutId, List<DetailItem> items, List rows) {
        super(context, layoutId, items);
        this.trendFragment = trendFragment;
        this.rows = rows;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, DetailItem item) {
        float divideHeight = DensityUtils.dip2px(trendFragment.context, 4.0F);
        // The 4 dp gap is subtracted and the rest shared by rows.size() - 1 rows, since the
        // divider row takes a third of a normal height; for 600 px content, an 8 px gap and 11
        // rows: 592 / 10 = 59.2, minus 0.5 gives 58.7, truncated to 58, minus 2 is 56, and the
        // divider row gets 56 / 3 = 18.
        int height = (int) ((trendFragment.contentLayout.getHeight() - divideHeight) * 1.0f / (rows.size() - 1) - 0.5) - 2;
        ViewGroup.LayoutParams layoutParams;
        // the sixth row is a thin divider between the two halves
        if (holder.getPosition() == 5) {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height / 3);
            holder.getConvertView().setLayoutParams(layoutParams);
            holder.setVisible(R.id.divider, true);
            holder.setVisible(R.id.tv_item_sub_sell, false);
            holder.setVisible(R.id.tv_item_sub_num, false);
            holder.setVisible(R.id.tv_item_sub_dj, false);
        } else {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            holder.getConvertView().setLayoutParams(layoutParams);
            holder.setText(R.id.tv_item_sub_sell, item.label);
            TextView priceView = (TextView) holder.getView(R.id.tv_item_sub_num);
            // A null value shows "---" and keeps whatever text color the view already had.
            priceView.setText(item.value == null ? "---" : item.value.text);
            if (item.value != null) {
                priceView.setTextColor(item.value.color);
            }

            TextView numberView = (TextView) holder.getView(R.id.tv_item_sub_dj);
            // A note of "0" shows "----" in gray; any other non-empty note is shown as is in
            // rgb(200, 152, 53). The note must be non-null here.
            if (item.note.equals("0")) {
                holder.setText(R.id.tv_item_sub_dj, "----");
                numberView.setTextColor(Color.GRAY);
            } else if (!TextUtils.isEmpty(item.note)) {
                holder.setText(R.id.tv_item_sub_dj, item.note);
                numberView.setTextColor(Color.rgb(200, 152, 53));
            }
            holder.setTextColor(R.id.tv_item_sub_sell, trendFragment.mainTextColor);
        }
    }
}
