/*
 * Binds FiveDiscItem rows into the order panel's quote list. Each row shows a name, a coloured
 * price and a volume, with a dash placeholder for missing values.
 */
package com.sellalia.options.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.FiveDiscItem;

import java.util.List;

class OrderQuoteAdapter extends TypedListAdapter<FiveDiscItem> {
    final OrderOptionsFragment fragment;

    OrderQuoteAdapter(OrderOptionsFragment fragment, Context context, int layoutRes,
                             List<FiveDiscItem> dataList) {
        super(context, layoutRes, dataList);this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, FiveDiscItem item) {
        holder.setText(R.id.tv_name, item.name);
        TextView priceTV = (TextView) holder.getView(R.id.tv_price);
        // A null price shows the placeholder, coloured with the price-up colour from resources.
        // Otherwise the price supplies both its text and its colour.
        priceTV.setText(item.price == null ? "- - - -" : item.price.text);
        priceTV.setTextColor(item.price == null ? fragment.getResources().getColor(R.color.ql_price_up) : item.price.color);
        // A null or empty volume also shows the placeholder.
        holder.setText(R.id.tv_num, TextUtils.isEmpty(item.volume) ? "- - - -" : item.volume);

        // Only the fifth row, at position 4, shows its divider line; every other row hides it.
        holder.getView(R.id.divider_line).setVisibility(holder.getPosition() == 4 ?
                View.VISIBLE : View.GONE);
    }
}
