/*
 * Feeds a ListView of order-query rows whose cells sit inside a horizontal scroll view. The
 * constructor fixes the column list and a total width. getView inflates each row once, binds its
 * scroll view to the fragment and builds one centred TextView per column. On every bind it fills
 * the name and each cell from the row's values, looked up by column. setData swaps the backing
 * list and redraws, and a tap on a cell goes to an OrderItemClickListener carrying the row
 * position.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.options.fragment.OrderQueryFragment;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单查询列表adapter
 */
public class OrderQueryAdapter extends BaseAdapter {
    private Context context;
    private List<QueryRow> orders;
    private List<Integer> columns;
    /**
     * Width in pixels passed in as totalCol; each cell gets a fifth of it, so 1080 gives 216-pixel
     * cells.
     */
    private int totalWidth = 0;
    private OrderQueryFragment queryFragment;

    public OrderQueryAdapter(Context context, int totalCol, List<Integer> columns, OrderQueryFragment queryFragment) {
        // Starts empty so getCount returns 0 before setData; a later null list also counts as 0.
        this.orders = new ArrayList<QueryRow>();
        this.context = context;
        this.totalWidth = totalCol;
        this.columns = columns;
        this.queryFragment = queryFragment;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the QueryRow at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up at the next
     * redraw.
     */
    public void setData(List<QueryRow> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderQueryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_orderquery, parent, false);

            holder = new OrderQueryViewHolder(this);

            holder.scrollView = (LinkageHScrollView) convertView.findViewById(R.id.lhsv);
            holder.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Runs only when the row is first inflated, so each scroll view is bound to the
            // fragment once; recycled rows keep that binding.
            if (queryFragment != null) {
                queryFragment.bindScrollView(holder.scrollView);
            }
            holder.cellContainer = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            // The cell count is fixed when the row is inflated; a recycled row keeps the cells it
            // was built with.
            for (Integer column : columns) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        totalWidth / 5, DensityUtils.dip2px(context, 40.0F));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                holder.cellContainer.addView(textView);
            }

            convertView.setTag(holder);
        } else {
            holder = (OrderQueryViewHolder) convertView.getTag();
        }

        QueryRow row = orders.get(position);
        holder.nameView.setText(row.name);
        holder.nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

        int index = 0;
        for (int ref : columns) {
            // If columns has grown since this row was built, getChildAt returns null and the
            // instanceof check skips that column.
            View child = holder.cellContainer.getChildAt(index++);
            if (child instanceof TextView) {
                TextView cell = (TextView) child;
                int itemColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
                cell.setTextColor(itemColor);
                // values is indexed by the column reference, not by the cell's position in the
                // container.
                cell.setText(row.values.get(ref));

                // A new listener is created on each bind so a recycled cell reports its current
                // position.
                cell.setOnClickListener(new OrderItemClickListener(this, position));
            }
        }

        return convertView;
    }
}
