/*
 * Feeds a list of order rows, each with a stock name and a horizontally scrolling strip of cells
 * whose content is picked by a per-column type code. setItems replaces the list and triggers a
 * redraw. getView inflates or reuses a row, registers its scroller with the StockWithdrawFragment,
 * and fills cell i from getColumnText using the i-th entry of columnTypes. Tapping any cell goes
 * through HistoryItemClickListener, which reads items and fragment directly, so both stay
 * package-visible.
 */
package com.sellalia.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.stock.fragment.StockWithdrawFragment;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HistoryQueryAdapter extends BaseAdapter {

    private Context context;
    private int columnCount = 0;
    private List<Integer> columnTypes;
    /**
     * Read by HistoryItemClickListener at click time; setItems replaces it by reference.
     */
    List<QueryRow> items = new ArrayList<QueryRow>();
    StockWithdrawFragment fragment;
    private String logTag = "HistoryQueryAdapter";
    /**
     * colCount acts as a total width: each cell is colCount / 5 pixels wide, so 1000 gives 200.
     * The size of colTypes sets how many cells each row gets and its values choose each cell's
     * content; frag may be null.
     */
    public HistoryQueryAdapter(Context context, int colCount, List<Integer> colTypes,
                               StockWithdrawFragment frag) {
        this.context = context;
        this.columnCount = colCount;
        this.columnTypes = colTypes;
        fragment = frag;
    }

    @Override
    public int getCount() {
        // Returns zero when setItems was given null.
        int count = 0;
        if (null != items) {
            count = items.size();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position instead of the row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<QueryRow> values) {
        this.items = values;
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = null;
        // Layout work happens only for a fresh view; its holder is stored as the tag and recovered
        // for recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_historyquery,parent,false);
            holder = new HistoryViewHolder(this);
            holder.scrollView =  (LinkageHScrollView) convertView.findViewById(R.id.lhsv);
            holder.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Only newly inflated rows register their scroller with the fragment.
            if (null != fragment) {
                fragment.addScrollView(holder.scrollView);
            }
            holder.columnsGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            context.getResources().getColorStateList(R.color.ql_text_main);
            holder.nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            // The cell count equals the number of column types, which keeps columnTypes.get(i) in
            // range during binding as long as the type list is not changed afterwards.
            int count = columnTypes.size();
            for (int i = 0; i < count; i++) {
                TextView colTextView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnCount / 5, DensityUtils.dip2px(context, 40));
                colTextView.setLayoutParams(params);
                colTextView.setGravity(Gravity.CENTER);
                holder.columnsGroup.addView(colTextView);
            }
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Binding runs for fresh and recycled views alike, overwriting text, colour and click
        // listener on every cell.
        QueryRow row = items.get(position);
        holder.nameView.setText(row.stockName);
        for (int i = 0; i < holder.columnsGroup.getChildCount(); i ++) {
            View view = holder.columnsGroup.getChildAt(i);
            if (view instanceof TextView) {
                TextView colTextView = (TextView) view;
                context.getResources().getColor(R.color.ql_text_main);
                // Cell i shows the field chosen by the i-th type code; a type list of 10, 38, 39
                // shows order number, order quantity and order price.
                int type = columnTypes.get(i);
                colTextView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                String data = getColumnText(type,row);
                colTextView.setText(data);
                colTextView.setOnClickListener(new HistoryItemClickListener(this,position));
                // Logs each cell's text under the adapter's tag, computing it a second time.
                Logger.info(logTag,""+getColumnText(type,row));
            }
        }

        return convertView;
    }

    /**
     * Maps a column type code to a row field; numeric fields become strings by concatenation with
     * an empty string, and any code not listed yields an empty string.
     */
    public String getColumnText(int colType, QueryRow row) {
        String text = "";
        switch (colType) {
            case 5:
                text = row.shareholderAccount;
                break;
            case 7:
                text = row.market + "";
                break;
            case 10:
                text = row.orderNo;
                break;
            case 20:
                text = row.field20;
                break;
            case 22:
                text = row.field22;
                break;
            case 23:
                text = row.field23;
                break;
            case 24:
                text = row.field24;
                break;
            case 25:
                text = row.field25;
                break;
            case 33:
                text = row.field33 + "";
                break;
            case 35:
                text = row.field35;
                break;
            case 36:
                text = row.field36;
                break;
            case 38:
                text = row.orderQuantity;
                break;
            case 39:
                text = row.orderPrice;
                break;
            case 40:
                text = row.field40 + "";
                break;
            case 42:
                text = row.field42 +"";
                break;
            default:
                break;
        }
        return text;
    }
}
