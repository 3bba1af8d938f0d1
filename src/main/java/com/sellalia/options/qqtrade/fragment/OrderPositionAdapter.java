/*
 * Binds FiveDiscItem rows of the quote-level list. Each row shows name, price text in the price's
 * own color, and volume, with a placeholder when data is missing.
 */
package com.sellalia.options.qqtrade.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.FiveDiscItem;

import java.util.List;

/**
 * 盘口列表 Adapter：显示 名称/价格/数量，第 5 项下显示分隔线。
 */
class OrderPositionAdapter extends TypedListAdapter<FiveDiscItem> {

    final OrderQqFragment fragment;

    OrderPositionAdapter(OrderQqFragment fragment, Context context, int itemLayoutId, List index) {
        super(context, itemLayoutId, index);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, FiveDiscItem item) {
        // Further down, a null price shows "- - - -" in the ql_price_up color; otherwise the
        // price's own text and color are used.
        holder.setText(R.id.tv_name, item.name);
        ((TextView) holder.getView(R.id.tv_price)).setText(item.price == null ? "- - - -" :
                item.price.text);
        ((TextView) holder.getView(R.id.tv_price)).setTextColor(item.price == null ? fragment.getResources().getColor(R.color.ql_price_up) : item.price.color);
        // A missing volume shows the same "- - - -" placeholder as a missing price.
        holder.setText(R.id.tv_num, TextUtils.isEmpty(item.volume) ? "- - - -" : item.volume);
        // Only adapter position 4, the fifth row, shows the divider; every other row hides it
        // explicitly, so a reused row view does not keep it.
        holder.getView(R.id.divider_line).setVisibility(holder.getPosition() == 4 ? View.VISIBLE : View.GONE);
    }
}
