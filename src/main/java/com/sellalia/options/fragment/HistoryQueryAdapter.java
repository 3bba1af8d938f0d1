/*
 * List adapter for the history query fragment. It reads dataList, columnKeys, context and
 * screenWidth from the fragment on every call, so changes there show on the next redraw. queryType
 * picks the row shape: 0 builds one centred TextView per column key after the first, each a fifth
 * of the screen wide, and 1 builds a single full-width TextView for the first key. Cells are
 * created once per new row, and on reuse only their text is rewritten.
 */
package com.sellalia.options.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.qianlong.dongxing.R;

class HistoryQueryAdapter extends BaseAdapter {
    /**
     * The shape is chosen from this value when a row is first built. Recycled rows are not
     * rebuilt, so changing it later would leave old rows in the other shape.
     */
    int queryType;

    final HistoryQueryFragment fragment;

    public HistoryQueryAdapter(HistoryQueryFragment fragment, int queryType) {
        this.fragment = fragment;
        this.queryType = queryType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until data arrives.
        return fragment.dataList == null ? 0 : fragment.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.dataList == null ? null : fragment.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder(HistoryQueryAdapter.this);
            // The row is inflated against the parent but not attached, because the list attaches
            // it itself.
            convertView = LayoutInflater.from(fragment.context).inflate(R.layout.ql_item_mlistview_query, parent, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_itme);
            switch (queryType) {
                case 0:
                    // This loop runs size()-1 times because key 0 is skipped in mode 0. For
                    // example, 6 keys give 5 cells, and at screenWidth/5 each they fill one screen
                    // width.
                    for (int i = 0; i < fragment.columnKeys.size() - 1; i++) {
                        TextView itemView = new TextView(fragment.context);
                        itemView.setLayoutParams(new LayoutParams(fragment.screenWidth / 5, LayoutParams.MATCH_PARENT));
                        itemView.setGravity(Gravity.CENTER);
                        itemView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                        holder.itemLayout.addView(itemView);
                    }
                    break;
                case 1:
                    TextView itemView = new TextView(fragment.context);
                    itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                    holder.itemLayout.addView(itemView);
                    break;
            }
            // Storing the holder lets a recycled row skip inflation and cell creation.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        switch (queryType) {
            case 0:
                // Cell i-1 shows values.get(columnKeys.get(i)), matching the one-place offset used
                // when the cells were built. With keys [k0,k1,k2], cell 0 shows k1's value and
                // cell 1 shows k2's value.
                for (int i = 1; i < fragment.columnKeys.size(); i++) {
                    TextView itemTV = (TextView) holder.itemLayout.getChildAt(i - 1);
                    int columnIndex = fragment.columnKeys.get(i);
                    itemTV.setText(fragment.dataList.get(position).values.get(columnIndex));
                }
                break;
            case 1:
                // Mode 1 shows only the first key, the one mode 0 leaves out.
                TextView itemTV = (TextView) holder.itemLayout.getChildAt(0);
                int columnIndex = fragment.columnKeys.get(0);
                itemTV.setText(fragment.dataList.get(position).values.get(columnIndex));
                break;
        }
        return convertView;
    }

}
