/*
 * Drives the T-shaped option quote list: each row shows a call on the left, a put on the right and
 * the strike price in the middle. setData splits the quotes by optionType into title cells, left
 * rows of calls and right rows of puts; each row is a SparseArray of cells keyed by column index.
 * getView builds a row's cells once, registers both scroll views and the title with the hosting
 * MTxbjActivity, then binds the cells for that position. Taps and long-presses on either side
 * return to openStockDetail, which opens the matching quote's detail page.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.view.MCHScrollView;
import com.sellalia.hq.activity.MTxbjActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.HybjCellBuilder;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TxbjAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only when the context is an MTxbjActivity; otherwise scroll-view and title registration
     * is skipped.
     */
    private MTxbjActivity activity;
    private List<QuoteInfo> dataList;
    /**
     * Columns shown on each side. getView reverses this list in place for the left side and then
     * restores it, so the same list must be passed in and not read elsewhere while a bind is
     * running.
     */
    private List<Integer> columnIndexes;

    /**
     * Returned for every position; nothing shown here changes it from 0, so all rows share one
     * view type.
     */
    private int viewType = 0;

    private int columnCount = 0;
    private int columnSpan = 0;

    // 行数据
    private List<SparseArray<CellValue>> leftRows = new ArrayList<SparseArray<CellValue>>();
    /**
     * Put rows, one per put quote, keyed by column index in the same way as leftRows.
     */
    private List<SparseArray<CellValue>> rightRows = new ArrayList<SparseArray<CellValue>>();
    // 中间标题数据
    private List<CellValue> rowItems = new ArrayList<CellValue>();

    public TxbjAdapter(Context context, int columnCount, int columnSpan, List<Integer> columnIndexes) {
        this.context = context;
        this.columnCount = columnCount;
        this.columnSpan = columnSpan;
        this.columnIndexes = columnIndexes;

        if (this.context instanceof MTxbjActivity) {
            this.activity = (MTxbjActivity) this.context;
        }
    }

    @Override
    public int getCount() {
        // Rows follow the title cells, which are created one per call, so the number of calls sets
        // the row count.
        return rowItems == null ? 0 : rowItems.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TxbjViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_mlistview_txbj, parent, false);
            holder = new TxbjViewHolder(this);
            holder.leftScroll = (MCHScrollView) convertView.findViewById(R.id.item_scroll_left);
            holder.leftScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
            holder.rightScroll = (MCHScrollView) convertView.findViewById(R.id.item_scroll_right);
            holder.rightScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // 左边集合
            holder.leftContainer = (LinearLayout) convertView.findViewById(R.id.ll_left);
            // 右边集合
            holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.ll_right);
            // 行情标题
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_zxj);

            // Both sides get one cell per configured column, and every cell gets the same width.
            int leftCount = columnIndexes.size();
            // 初始化左边
            for (int i = 0; i < leftCount; ++i) {
                TextView textView = new TextView(context);
                // Cell width is columnCount / columnSpan in pixels, for example 1080 / 5 = 216; a
                // span of 0 would throw ArithmeticException.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        columnCount / columnSpan, DensityUtils.dip2px(context, 40.0F));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                holder.leftContainer.addView(textView);
            }
            // 初始化右边
            for (int i = 0; i < leftCount; ++i) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        columnCount / columnSpan, DensityUtils.dip2px(context, 40.0F));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                holder.rightContainer.addView(textView);
            }
            // Only newly inflated rows register here, so each scroll view and title view is handed
            // to the activity once.
            if (activity != null) {
                activity.registerScrollView(holder.leftScroll, true);
                activity.registerScrollView(holder.rightScroll, false);
                activity.registerTitle(holder.priceView);
            }
            // 延迟滚动到最右边
            scrollToRightLater(holder.leftScroll);
            convertView.setTag(holder);
        } else {
            holder = (TxbjViewHolder) convertView.getTag();
        }

        // The title cell supplies text, text colour and background for the middle strike-price
        // column.
        CellValue titleItem = rowItems.get(position);
        TextView ztTitle = holder.priceView;
        ztTitle.setText(titleItem.text);
        ztTitle.setTextColor(titleItem.color);

        ztTitle.setBackgroundColor(titleItem.bgColor);

        int leftCount = holder.leftContainer.getChildCount();
        // Reversed in place so left cell i takes its column from the far end and mirrors the right
        // side: with columns [a, b, c] the left shows c, b, a while the right shows a, b, c. The
        // second reverse below restores the order before the right loop and before setData reads
        // the list.
        Collections.reverse(columnIndexes);
        for (int i = 0; i < leftCount; ++i) {
            View leftChild = holder.leftContainer.getChildAt(i);
            if (leftChild instanceof TextView) {
                TextView textView = (TextView) leftChild;
                int itemColor = context.getResources().getColor(R.color.ql_text_main);
                int colIndex = columnIndexes.get(i);
                // When this row has no cell map, nothing is bound and the recycled cell keeps its
                // old text.
                SparseArray<CellValue> lastLeftItem = leftRows.get(position);
                if (lastLeftItem != null) {
                    CellValue item = leftRows.get(position).get(colIndex);
                    String text = item.text;
                    int color = item.color;
                    // On the left side a value of exactly "0.0000" is shown as dashes; the right
                    // side shows its text unchanged.
                    if (TextUtils.equals(text, "0.0000")) {
                        text = "----";
                    }
                    textView.setText(text);
                    textView.setTextColor(color);
                    // -1 means no background; clearing with resource 0 stops a recycled row from
                    // keeping the previous row's highlight.
                    if (item.bgColor != -1) {
                        textView.setBackgroundColor(leftRows.get(position).get(colIndex).bgColor);
                    } else {
                        textView.setBackgroundResource(0);
                    }
                }
            }
        }
        Collections.reverse(columnIndexes);
        int rightCount = holder.rightContainer.getChildCount();
        for (int i = 0; i < rightCount; ++i) {
            View rightView = holder.rightContainer.getChildAt(i);
            if (rightView instanceof TextView) {
                TextView textView = (TextView) rightView;
                int itemColor = context.getResources().getColor(R.color.ql_text_main);
                int colIndex = columnIndexes.get(i);
                if (rightRows.get(position) != null) {
                    CellValue item = rightRows.get(position).get(colIndex);
                    String text = item.text;
                    int color = item.color;
                    textView.setText(text);
                    textView.setTextColor(color);
                    if (item.bgColor != -1) {
                        textView.setBackgroundColor(rightRows.get(position).get(colIndex).bgColor);
                    } else {
                        textView.setBackgroundResource(0);
                    }
                }
            }
        }

        // 点击事件
        holder.leftContainer.setOnClickListener(new RowClickListener(this, position, true));
        // Listeners are recreated on each bind so a recycled row reports its current position; the
        // boolean picks the call side or the put side.
        holder.leftContainer.setOnLongClickListener(new RowLongClickListener(this, position, true));
        holder.rightContainer.setOnClickListener(new RowClickListener(this, position, false));
        holder.rightContainer.setOnLongClickListener(new RowLongClickListener(this, position, false));

        return convertView;
    }

    /** 延迟滚动到最右边 */
    private void scrollToRightLater(final MCHScrollView scrollView) {
        // A new Handler on the calling thread (the UI thread, since getView calls this) runs the
        // scroll 5 ms later instead of during getView; only the left scroll view is scrolled.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new ScrollRightRunnable(this, scrollView), 5);
    }

    /** 跳转个股详情页面 */
    final void openStockDetail(int position, boolean isLeft, int flag) {
        QuoteInfo info;
        if (isLeft) {
            // Row n's call is dataList[2n] and its put is dataList[2n+1], so the list must
            // alternate call and put in row order; for example, row 3's right side opens index 7.
            info = dataList.get(position * 2);
        } else {
            info = dataList.get(position * 2 + 1);
        }

        HyInfo hyinfo = new HyInfo();
        hyinfo.market = info.market;
        hyinfo.name = info.name;
        hyinfo.code = info.code;
        // optionType 0 counts as a call here, matching how setData splits the list.
        hyinfo.callPut = (info.optionType == 0) ? "C" : "P"; // 认购 C  认沽 P
        // The chosen contract is passed as JSON under the preference key "hyinfo" rather than in
        // the intent; only the page flag travels as an extra.
        PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyinfo));

        Intent intent = new Intent(context, SubMainActivity.class);
        // flag is 2 from a tap and 4 from a long-press.
        intent.putExtra("sub_index", flag);
        context.startActivity(intent);
    }

    public void setData(List<QuoteInfo> dataList) {
        // A null list is ignored and the previous rows stay on screen.
        if (dataList != null) {
            rowItems.clear();
            leftRows.clear();
            rightRows.clear();
            this.dataList = dataList;
            Logger.debug("T型列表NUM:" + dataList.size());
            // Each call adds a title cell and a left row, and each put adds a right row, so the
            // sides line up only when there is one put per call.
            for (QuoteInfo info : dataList) {
                if (info.optionType == 0) {
                    rowItems.add(PriceFormatter.buildTitleCell(context, info.strikePrice, info.strikeFlag, info.priceDecimals, info.volumeUnit));
                    leftRows.add(HybjCellBuilder.build(context, info, columnIndexes));
                } else {
                    rightRows.add(HybjCellBuilder.build(context, info, columnIndexes));
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public int getViewTypeCount() {
        // Every value returned by getItemViewType must be below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }
}
