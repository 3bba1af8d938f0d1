/*
 * List adapter for query rows in one of two layouts, chosen when the adapter is built. Type 0
 * creates one fixed-width cell for each column key after the first and fills the cells from the
 * row's values. Type 1 creates a single full-width cell showing the first column, falling back to
 * a menu label when that value is blank. Rows are read from the fragment's rowList on every call,
 * so each redraw shows whatever the fragment holds at that moment.
 */
package com.sellalia.options.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.MenuItem;

class QueryAdapter extends BaseAdapter {

    final QueryFragment fragment;
    int type;

    public QueryAdapter(final QueryFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null rowList reads as an empty list.
        return fragment.rowList == null ? 0 : fragment.rowList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.rowList == null ? null : fragment.rowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryItemHolder holder = null;
        // Cells are built only for a new row view and kept in a QueryItemHolder tag. Recycled
        // views reuse those cells, which assumes the number of column keys hasn't changed since
        // they were built.
        if (convertView == null) {
            holder = new QueryItemHolder(this);
            convertView = LayoutInflater.from(fragment.context).inflate(R.layout.ql_item_mlistview_query, parent, false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_itme);
            TextView childView;
            LinearLayout.LayoutParams params;
            switch (type) {
                // Any type other than 0 or 1 adds no cells and fills nothing.
                case 0:
                    // One cell fewer than there are keys, since key 0 is not shown in this layout.
                    // With 6 keys, 5 cells, each a fifth of the screen width, fill the row
                    // exactly.
                    for (int i = 0; i < fragment.columnKeys.size() - 1; i++) {
                        childView = new TextView(fragment.context);
                        params = new LinearLayout.LayoutParams(fragment.screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT);
                        childView.setLayoutParams(params);
                        childView.setGravity(Gravity.CENTER);
                        childView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                        holder.container.addView(childView);
                    }
                    break;
                case 1:
                    childView = new TextView(fragment.context);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    childView.setLayoutParams(params);
                    childView.setGravity(Gravity.CENTER);
                    childView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                    holder.container.addView(childView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (QueryItemHolder) convertView.getTag();
        }
        switch (type) {
            case 0:
                // Cell i−1 shows the value under key i, so the order of the keys sets the column
                // order.
                for (int i = 1; i < fragment.columnKeys.size(); i++) {
                    TextView childView = (TextView) holder.container.getChildAt(i - 1);
                    int col = fragment.columnKeys.get(i);
                    childView.setText(fragment.rowList.get(position).values.get(col));
                }
                break;
            case 1:
                TextView childView = (TextView) holder.container.getChildAt(0);
                int col = fragment.columnKeys.get(0);
                String loanCode = fragment.rowList.get(position).values.get(col);
                // The first column's value must be non-null, because trim() is called on it.
                if (TextUtils.isEmpty(loanCode.trim())) {
                    // fall back to the menu label whose code matches the row
                    for (MenuItem menuItem : fragment.menuConfig.items) {
                        // Matching is by exact equality with the row's contractCode, and the first
                        // match wins.
                        if (menuItem.code.equals(fragment.rowList.get(position).contractCode)) {
                            childView.setText(menuItem.name);
                            break;
                        }
                    }
                } else {
                    childView.setText(fragment.rowList.get(position).values.get(col));
                }
                break;
        }
        return convertView;
    }
}
