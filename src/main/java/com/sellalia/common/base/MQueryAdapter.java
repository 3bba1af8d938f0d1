/*
 * Feeds rows from a BaseMQueryFragment's rowList into a list, in one of two layouts chosen by
 * type: type 0 shows every column key after the first, and type 1 shows only the first. Text views
 * are built once when a row is inflated and reused through the view tag. They are then refilled
 * from columnKeys on each bind.
 */
package com.sellalia.common.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;

class MQueryAdapter extends BaseAdapter {
    int type;
    final BaseMQueryFragment fragment;

    public MQueryAdapter(BaseMQueryFragment baseMQueryFragment, int type) {
        this.fragment = baseMQueryFragment;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null rowList shows an empty list.
        return fragment.rowList == null ? 0 : fragment.rowList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.rowList == null ? null : fragment.rowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int i;
        if (convertView == null) {
            holder = new ViewHolder(this);
            // The holder is stored as the tag, so recycled rows skip inflation and view creation.
            convertView = LayoutInflater.from(fragment.context).inflate(R.layout.ql_item_mlistview_query, parent, false);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.ll_itme);
            TextView textView;
            // Any other type adds no views and binds nothing.
            switch (type) {
                case 0:
                    // Builds columnKeys.size() minus 1 views, each a fifth of the screen wide;
                    // columnKeys must keep its size while rows are recycled, because reused rows
                    // keep this count.
                    for (i = 0; i < fragment.columnKeys.size() - 1; i++) {
                        textView = new TextView(fragment.context);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(fragment.screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(fragment.getResources().getColor(R.color.ql_text_main));
                        holder.listLayout.addView(textView);
                    }
                    break;
                case 1:
                    textView = new TextView(fragment.context);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(fragment.getResources().getColor(R.color.ql_text_main));
                    holder.listLayout.addView(textView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextView view;
        switch (type) {
            case 0:
                // Example: columnKeys [5,7,9] fills child 0 with values.get(7) and child 1 with
                // values.get(9); key 5 is not shown.
                for (i = 1; i < fragment.columnKeys.size(); i++) {
                    view = (TextView) holder.listLayout.getChildAt(i - 1);
                    int key = fragment.columnKeys.get(i).intValue();
                    view.setText(fragment.rowList.get(position).values.get(key));
                }
                break;
            case 1:
                view = (TextView) holder.listLayout.getChildAt(0);
                // Type 1 shows the value under the first column key in a single full-width view.
                view.setText(fragment.rowList.get(position).values.get(fragment.columnKeys.get(0).intValue()));
                break;
        }
        return convertView;
    }
}
