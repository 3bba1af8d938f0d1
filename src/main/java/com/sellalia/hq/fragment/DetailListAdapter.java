/*
 * Binds one trade tick per list row for a quote's detail list, switching between two column
 * layouts by the fragment's isHeaderMode flag. Prices are colored against a base price taken from
 * the QuoteInfo passed at construction, while colors, resources and type labels come from
 * DetailFragment on every bind.
 */
package com.sellalia.hq.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;

import java.util.List;

class DetailListAdapter extends TypedListAdapter<TrendItem> {

    /**
     * Source of the display mode, the default text color, resources and the type-name lookup used
     * on every bind.
     */
    final DetailFragment detailFragment;
    /**
     * Supplies price decimals, volume unit and both base prices; it is read on every bind, so
     * changes to it show on the next redraw.
     */
    final QuoteInfo stock;

    DetailListAdapter(DetailFragment detailFragment, Context context, int layoutId, List<TrendItem> items, QuoteInfo stockInfo) {
        super(context, layoutId, items);
        this.detailFragment = detailFragment;
        this.stock = stockInfo;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, TrendItem item) {
        // Ticks flagged fullTime show the full time format, all others the short one.
        holder.setText(R.id.tv_time, item.fullTime ? DateUtils.formatTime(item.time) : DateUtils.formatShortTime(item.time));
        TextView timeView = (TextView) holder.getView(R.id.tv_time);
        holder.setText(R.id.tv_price, NumberFormatter.format(item.price, stock.priceDecimals, stock.priceDecimals));
        TextView priceView = (TextView) holder.getView(R.id.tv_price);
        // Header mode compares against preClose, the other mode against preSettle; with a base of
        // 1000, a price of 1005 turns up-colored, 995 down-colored, and 1000 keeps the fragment's
        // text color.
        int basePrice = detailFragment.isHeaderMode ? stock.preClose : stock.preSettle;
        if (item.price > basePrice) {
            priceView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_up));
        } else if (item.price < basePrice) {
            priceView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_down));
        } else {
            priceView.setTextColor(detailFragment.textColor);
        }
        // Header mode shows the price change with its own color in tv_xl, the hand count in
        // tv_cangcha, and hides tv_xz.
        if (detailFragment.isHeaderMode) {
            TextView xlView = (TextView) holder.getView(R.id.tv_xl);
            CellValue cellValue = PriceFormatter.getValueCell(detailFragment.context, item.change, stock.priceDecimals, stock.priceDecimals, true);
            xlView.setText(cellValue.text);
            xlView.setTextColor(cellValue.color);
            holder.setText(R.id.tv_cangcha, String.valueOf(item.hands));
            holder.getView(R.id.tv_xz).setVisibility(View.GONE);
        } else {
            // Otherwise tv_xl shows volume and tv_cangcha the position change, both scaled by the
            // quote's volume unit.
            holder.setText(R.id.tv_xl, AmountFormatter.formatVolume(item.volume, stock.volumeUnit.shortValue()));
            TextView xlView = (TextView) holder.getView(R.id.tv_xl);
            holder.setText(R.id.tv_cangcha, AmountFormatter.formatVolume(item.positionChange, stock.volumeUnit.shortValue()));
            TextView chView = (TextView) holder.getView(R.id.tv_cangcha);
            // Position change is colored by sign: zero plain, positive up, negative down.
            if (item.positionChange == 0) {
                chView.setTextColor(detailFragment.textColor);
            } else if (item.positionChange > 0) {
                chView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_up));
            } else {
                chView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_down));
            }
            holder.setText(R.id.tv_xz, detailFragment.getTypeName(item.nature));
            TextView xzView = (TextView) holder.getView(R.id.tv_xz);
            // Direction 0 colors volume and type up, 1 colors them down, and any other value
            // leaves both in the default text color.
            if (item.direction == 0) {
                xlView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_up));
                xzView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_up));
            } else if (item.direction == 1) {
                xlView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_down));
                xzView.setTextColor(detailFragment.getResources().getColor(R.color.ql_price_down));
            } else {
                xlView.setTextColor(detailFragment.textColor);
                xzView.setTextColor(detailFragment.textColor);
            }
        }
    }
}
