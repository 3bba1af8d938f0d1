/*
 * Adapter over the fragment's rowList with two layouts chosen by mode. In mode 0 a row shows one
 * cell for each column key after the first, each a fifth of the screen wide. In mode 1 a single
 * full-width cell shows the value for the first column key, or the name of the menu item whose
 * code matches the row's underlying code. Cells are built only when a row view is inflated and are
 * kept in a holder stored as the view's tag, so later calls only refill their text. A null rowList
 * counts as empty.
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

import java.util.Iterator;

class QueryContractAdapter extends BaseAdapter {

    /**
     * 0 gives the multi-column layout and 1 the single-cell layout. Any other value builds no
     * cells and sets no text.
     */
    int mode = 0;

    final QueryNewFragment fragment;

    public QueryContractAdapter(QueryNewFragment fragment, int mode) {
        super();
        this.fragment = fragment;

        this.mode = mode;
    }

    @Override
    public int getCount() {
        return this.fragment.rowList == null ? 0 : this.fragment.rowList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.rowList == null? null:this.fragment.rowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((long)position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryContractItemHolder holder;
        int column;
        // Cells are built once for each inflated view from the current columnKeys, so columnKeys
        // must keep its size while recycled views are reused.
        if(convertView == null) {
            holder = new QueryContractItemHolder(this);
            convertView = LayoutInflater.from(this.fragment.context).inflate(R.layout.ql_item_mlistview_query, parent, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_itme);

            switch(this.mode) {
                case 0: {
                    // One cell per displayed column; the first column index is not shown
                    int i = 0;
                    // With k keys this adds k-1 cells, so 6 keys give 5 cells.
                    while(i < this.fragment.columnKeys.size() - 1) {
                        TextView cell = new TextView(this.fragment.context);
                        // Each cell is a fifth of the screen (e.g. 1080 px gives 216 px each), so
                        // five columns fill the width.
                        cell.setLayoutParams(new LinearLayout.LayoutParams(this.fragment.screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
                        cell.setGravity(Gravity.CENTER);

                        // The text color is read from the skin manager only when the cell is
                        // created, and a reused view keeps that color.
                        cell.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                        holder.itemLayout.addView(((View)cell));
                        ++i;
                    }

                    break;
                }
                case 1: {
                    TextView cell = new TextView(this.fragment.context);
                    cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                    holder.itemLayout.addView(((View)cell));
                    break;
                }
            }
            convertView.setTag(holder);
        }
        else {
            holder = (QueryContractItemHolder) convertView.getTag();
        }

        switch(this.mode) {
            case 0: {
                // Column index n is drawn in cell n-1, matching the cells built without column
                // 0.
                for(column = 1; column < this.fragment.columnKeys.size(); ++column) {
                    TextView cell = (TextView) holder.itemLayout.getChildAt(column - 1);
                    // Each column key is an integer key into the row's values, not a position.
                    int key = this.fragment.columnKeys.get(column).intValue();
                    cell.setText(this.fragment.rowList.get(position).values.get(key));
                }

                break;
            }
            case 1: {
                TextView cell = (TextView) holder.itemLayout.getChildAt(0);
                column = this.fragment.columnKeys.get(0).intValue();
                // The value is trimmed only for this emptiness test, and a non-empty value is
                // shown untrimmed.
                if(TextUtils.isEmpty(this.fragment.rowList.get(position).values.get(column).trim())) {
                    // Fall back to the name of the matching underlying
                    Iterator iterator = this.fragment.menuConfig.items.iterator();
                    // The first menu item whose code equals the row's underlyingCode supplies the
                    // name.
                    while(true) {
                        if(!iterator.hasNext()) {
                            break;
                        }

                        MenuItem item = ((MenuItem) iterator.next());
                        if(item.code.equals(this.fragment.rowList.get(position).underlyingCode)) {
                            cell.setText(item.name);
                            break;
                        }
                    }
                }
                else {
                    cell.setText(this.fragment.rowList.get(position).values.get(column));
                }

                break;
            }
        }

        return convertView;
    }
}
