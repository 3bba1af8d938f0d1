/*
 * Shows one row per QuoteInfo: a name on the left and a horizontally scrolling strip of cells, one
 * per entry in columnIndexes. setData precomputes each row's name and a sparse map of styled cell
 * values keyed by column index, and getView only copies those into the row's text views. Taps and
 * long presses on a row call openDetail, which saves the quote's identity to preferences as JSON
 * and opens SubMainActivity on tab 2 or 4.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.view.HScrollViewContract;
import com.sellalia.hq.activity.HybjActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.HybjCellBuilder;
import com.sellalia.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情表格容器
 */
public class HybjAdapter extends BaseAdapter {

    private Context context;
    private HybjActivity activity;
    private List<Integer> columnIndexes;
    private int columns = 0;
    private List<SparseArray<CellValue>> cellStyles = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<QuoteInfo> data;
    private int mode = 1;

    public HybjAdapter(Context context, int columns, List<Integer> columnIndexes) {
        this.context = context;
        this.columns = columns;
        this.columnIndexes = columnIndexes;
        // The activity reference is kept only when the context is a HybjActivity; otherwise row
        // scroll views are handed to nothing.
        if (this.context instanceof HybjActivity)
            activity = (HybjActivity) this.context;
    }

    @Override
    public int getCount() {
        // names starts empty, so the list shows nothing until setData is called.
        return (names == null) ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HybjRowHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_hybj, parent, false);
            holder = new HybjRowHolder(this);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_main);
            holder.scrollView = (HScrollViewContract) convertView.findViewById(R.id.hsvc);
            holder.scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
            // Each newly inflated row's scroll view is handed to the activity once; recycled rows
            // were handed over when they were created.
            if (activity != null)
                activity.addScrollView(holder.scrollView);
            holder.cellContainer = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // Cells are created only when a row is inflated, one per column index, so recycled
            // rows keep the cell count they were built with.
            int columnSize = columnIndexes.size();
            for (int i = 0; i < columnSize; i++) {
                TextView view = new TextView(context);
                // Each cell is a fifth of columns wide by integer division, for example 1080 gives
                // 216 px, and 40 dp tall.
                view.setLayoutParams(new LinearLayout.LayoutParams(columns / 5, DensityUtils.dip2px(context, 40.0F)));
                view.setGravity(Gravity.CENTER);
                holder.cellContainer.addView(view);
            }
            convertView.setTag(holder);
        } else {
            holder = (HybjRowHolder) convertView.getTag();
        }

        holder.nameView.setText(names.get(position));
        holder.nameView.setTextColor(context.getResources().getColor(R.color.text_red));
        for (int i = 0; i < holder.cellContainer.getChildCount(); i++) {
            View child = holder.cellContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView view = (TextView) child;
                int labelColor = context.getResources().getColor(R.color.ql_text_main);
                // Child i shows the value for columnIndexes.get(i), looked up by that column index
                // in the row's sparse map.
                int column = columnIndexes.get(i);
                // When the row has no map, the cell keeps whatever text and colours a recycled
                // view last had.
                if (cellStyles.get(position) != null) {
                    CellValue cellValue = cellStyles.get(position).get(column);
                    view.setText(cellValue.text);
                    view.setTextColor(cellValue.color);
                    // -1 means no background colour, so the cell's background is cleared.
                    if (cellValue.bgColor != -1)
                        view.setBackgroundColor(cellStyles.get(position).get(column).bgColor);
                    else
                        view.setBackgroundResource(0);
                }
            }
        }

        // Listeners are recreated on every bind so they capture this position rather than the one
        // a recycled row had before.
        holder.rowLayout.setOnClickListener(new DetailClickListener(this, position));
        holder.rowLayout.setOnLongClickListener(new DetailLongClickListener(this, position));
        holder.cellContainer.setOnClickListener(new DetailClickListener(this, position));
        holder.cellContainer.setOnLongClickListener(new DetailLongClickListener(this, position));
        return convertView;
    }

    void openDetail(int position, int tabIndex) {
        QuoteInfo qi = data.get(position);
        HyInfo info = new HyInfo();
        info.name = qi.name;
        info.market = qi.market;
        info.code = qi.code;
        // An optionType of 0 is stored as C and any other value as P.
        info.callPut = qi.optionType == 0 ? "C" : "P";
        // The quote travels through preferences under the hyinfo key rather than in the intent;
        // only the tab index goes in the extra.
        PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(info));
        Intent intent = new Intent(context, SubMainActivity.class);
        intent.putExtra("sub_index", tabIndex);
        context.startActivity(intent);
    }


    public void setData(List<QuoteInfo> data, int mode) {
        // A null list is ignored and the previous rows stay shown.
        if (data == null)
            return;
        this.mode = mode;
        names.clear();
        cellStyles.clear();
        // names, cellStyles and data are kept parallel, so one row position indexes all three.
        this.data = data;
        for (QuoteInfo qi : data) {
            names.add(qi.name);
            cellStyles.add(HybjCellBuilder.build(context, qi, columnIndexes));
        }
        notifyDataSetChanged();

    }
}
