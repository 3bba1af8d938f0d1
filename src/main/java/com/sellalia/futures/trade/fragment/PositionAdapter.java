/*
 * Binds a FuturesPositionItem to a position row. The first six entries of item.values fill the six
 * text views in order, and the row background takes the red highlight color while the item is
 * selected.
 */
package com.sellalia.futures.trade.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.futures.trade.bean.FuturesPositionItem;

import java.util.ArrayList;
import java.util.List;

class PositionAdapter extends TypedListAdapter<FuturesPositionItem> {
    final FuturesPositionFragment fragment;

    PositionAdapter(FuturesPositionFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, FuturesPositionItem item) {
        List<TextView> filedViews = new ArrayList<>();
        filedViews.add((TextView) holder.getView(R.id.tv_filed1));
        filedViews.add((TextView) holder.getView(R.id.tv_filed2));
        filedViews.add((TextView) holder.getView(R.id.tv_filed3));
        filedViews.add((TextView) holder.getView(R.id.tv_filed4));
        filedViews.add((TextView) holder.getView(R.id.tv_filed5));
        filedViews.add((TextView) holder.getView(R.id.tv_filed6));

        int i = 0;
        for (TextView view : filedViews) {
            // Reads values 0 to 5 by index, so each item needs at least six values; null or empty
            // entries show as blank.
            String str = item.values.get(i++);
            if (TextUtils.isEmpty(str))
                str = "";
            view.setText(str);
        }

        // 选中状态
        holder.getView(R.id.ll_group).setBackgroundColor(item.selected ? fragment.getActivity().getResources().getColor(R.color.bg_red) : 0);
    }
}
