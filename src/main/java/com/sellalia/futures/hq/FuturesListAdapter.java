/*
 * Backs the futures quote ListView. setData turns a list of QuoteInfo into parallel lists of
 * names, codes and per-row cell maps keyed by column index, and getView binds them to rows. Each
 * row has a fixed name view and code view, plus one generated cell for each column index after the
 * first two. Each row's horizontal scroller is registered with the activity. getView reads
 * columnIndexes, which setData sets; before the first setData, getCount is 0, so no row is drawn.
 */
package com.sellalia.futures.hq;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.view.HScrollViewZx;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.HybjCellBuilder;

import java.util.ArrayList;
import java.util.List;

public class FuturesListAdapter extends BaseAdapter {
    private List<QuoteInfo> items;
    private List<Integer> columnIndexes;
    private int columnWidth = 0;
    /**
     * One SparseArray per row, in the same order as names and codes, mapping a column index to
     * that cell's text and colors.
     */
    private List<SparseArray<CellValue>> cellData = new ArrayList<>();
    private List<String> names = new ArrayList<>(), codes = new ArrayList<>();
    private Context context;
    private QLFuturesMainActivity activity;

    public FuturesListAdapter(Context context, int columnWidth, QLFuturesMainActivity activity) {
        this.context = context;
        this.columnWidth = columnWidth;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the QuoteInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_qlfuture, parent, false);
            holder = new ViewHolder();
            holder.scrollView = (HScrollViewZx) convertView.findViewById(R.id.hsvc);
            holder.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Rows are registered only when inflated; a recycled row was added when it was first
            // created, so each scroller is added once.
            if (activity != null) {
                activity.addScrollView(holder.scrollView);
            }
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);

            // Cells are created only at inflation and sized for the column count at that moment;
            // e.g. with 7 column indexes a row gets 5 cells, each columnWidth / 5 wide and 40dp
            // high.
            int columnSize = columnIndexes.size();

            // the first two columns are the name and code views
            for (int i = 0; i < columnSize - 2; i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth / 5,
                        DensityUtils.dip2px(context, 40.0F));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10.0F);
                holder.groupLayout.addView(textView);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(names.get(position));
        holder.nameView.setTextColor(context.getResources().getColor(R.color.notice_black));
        holder.codeView.setText(codes.get(position));
        holder.codeView.setTextColor(context.getResources().getColor(R.color.notice_black));

        // Column i maps to child i - 2. If the column count grew after this row was inflated,
        // getChildAt returns null past the last cell, which fails the instanceof check, so that
        // column is skipped.
        for (int i = 2; i < columnIndexes.size(); i++) {
            View child = holder.groupLayout.getChildAt(i - 2);
            if (child instanceof TextView && columnIndexes.size() > 0) {
                TextView tv = (TextView) child;
                int index = columnIndexes.get(i);
                if (cellData.get(position) != null) {
                    // Looks up the cell by column index, not by position, so each row's
                    // SparseArray must hold an entry for every index in columnIndexes.
                    CellValue value = cellData.get(position).get(index);
                    tv.setText(value.text);
                    tv.setTextColor(value.color);
                    // -1 means no color is set, so the view's background is cleared.
                    if (value.bgColor != -1) {
                        tv.setBackgroundColor(cellData.get(position).get(index).bgColor);
                    } else {
                        tv.setBackgroundResource(0);
                    }
                }
            }
        }

        return convertView;
    }

    public void setData(List<QuoteInfo> datas, List<Integer> columnIndexes) {
        // A null list is ignored and the previous rows stay shown.
        if (datas != null) {
            this.columnIndexes = columnIndexes;
            // All three lists are cleared and rebuilt together so that index i in each still
            // refers to the same quote in datas.
            names.clear();
            codes.clear();
            cellData.clear();
            items = datas;
            for (QuoteInfo item : items) {
                names.add(item.name);
                codes.add(item.code);
                cellData.add(HybjCellBuilder.build(context, item, columnIndexes));
            }

            notifyDataSetChanged();
        }
    }

}
