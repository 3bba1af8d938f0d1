/*
 * Fills a two-column quote grid where each row carries a left and a right name with a price and a
 * second value each, and the row at position 5 is turned into a blank separator. For rows above
 * it, tapping a price area fires a DishStockClickListener that hands that price text to the host
 * activity, unless the fragment reports haveStock.
 */
package com.sellalia.hq.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.DishItem;

class DishAdapter extends TypedListAdapter<DishItem> {

    final DishFragment dishFragment;

    DishAdapter(DishFragment dishFragment, Context context, int layoutId) {
        super(context, layoutId);
        this.dishFragment = dishFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, DishItem item) {
        // Position 5 hides all three views and six text fields; every other position shows them
        // again, which matters because row views are recycled.
        holder.getView(R.id.view1).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.view2).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.view3).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_1).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_2).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_3).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_4).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_5).setVisibility(holder.getPosition() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_6).setVisibility(holder.getPosition() != 5 ? View.VISIBLE : View.GONE);

        // Only the separator row gets the fragment's divider color; other rows are reset to color
        // value 0.
        holder.getView(R.id.ll_main).setBackgroundColor(holder.getPosition() == 5 ? dishFragment.dividerColor : 0);

        // Click listeners are attached only for positions 0 to 4 and only when haveStock is false;
        // each listener carries the price text shown in its half of the row.
        if (holder.getPosition() < 5) {
            if (!dishFragment.haveStock) {
                if (item.leftPrice != null) {
                    holder.getView(R.id.linearLayout_1).setOnClickListener(
                            new DishStockClickListener(dishFragment, item.leftPrice.text));
                }
                if (item.rightPrice != null) {
                    holder.getView(R.id.linearLayout_2).setOnClickListener(
                            new DishStockClickListener(dishFragment, item.rightPrice.text));
                }
            }
        }

        // Any missing price or value displays "----" with text color value 0; otherwise the
        // CellValue's own text and color are used.
        if (holder.getPosition() != 5) {
            holder.setText(R.id.tv_1, item.leftName);
            TextView prizeView = (TextView) holder.getView(R.id.tv_2);
            prizeView.setText(item.leftPrice == null ? "----" : item.leftPrice.text);
            prizeView.setTextColor(item.leftPrice == null ? 0 : item.leftPrice.color);

            TextView hsView = (TextView) holder.getView(R.id.tv_3);
            hsView.setText(item.leftValue == null ? "----" : item.leftValue.text);
            hsView.setTextColor(item.leftValue == null ? 0 : item.leftValue.color);

            holder.setText(R.id.tv_4, item.rightName);

            TextView hbView = (TextView) holder.getView(R.id.tv_5);
            hbView.setText(item.rightPrice == null ? "----" : item.rightPrice.text);
            hbView.setTextColor(item.rightPrice == null ? 0 : item.rightPrice.color);

            TextView hsPbView = (TextView) holder.getView(R.id.tv_6);
            hsPbView.setText(item.rightValue == null ? "----" : item.rightValue.text);
            hsPbView.setTextColor(item.rightValue == null ? 0 : item.rightValue.color);
        }
    }
}
