/*
 * Feeds the fixed left column of the market list, where each row shows two stacked texts taken
 * from the first two column keys of its quote. setData turns every QuoteInfo into a SparseArray of
 * CellValue keyed by column code through HybjCellBuilder and caches the result. getView then only
 * looks cells up. Row views are built once and reused through a RowHolder tag.
 */
package com.sellalia.stockmarket;

import android.content.Context;
import android.graphics.Color;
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
import com.sellalia.utils.HybjCellBuilder;

import java.util.ArrayList;
import java.util.List;

public class StockMarketQueryAdapter extends BaseAdapter {

    Context context;
    /**
     * 行情 数据 信息
     */
    List<QuoteInfo> items = new ArrayList<QuoteInfo>();
    /**
     * 显示单元 集合
     */
    List<SparseArray<CellValue>> rowCache = new ArrayList<SparseArray<CellValue>>();
    /**
     * 报价 类型 集合
     */
    List<Integer> columnKeys = new ArrayList<Integer>();
    /** 滚动控件的宽度 */
    int columnCount;
	public  StockMarketQueryAdapter(Context context, int containerWidth) {
		this.context = context;
        columnCount = containerWidth;
	}

	/**
     * 数据填充 到 rowCache中 ，待广播显示的 单元格 内
     *
     * @param responseData  请求数据返回
     * @param columnIndices 报价类型
     */
    public void setData(List<QuoteInfo> responseData, List<Integer> columnIndices) {
        // The list is stored as given and rowCache is rebuilt in the same order, so position i of
        // items matches position i of rowCache; an empty list gives zero rows.
        items = responseData;
        columnKeys = columnIndices;
        rowCache.clear();
        for (QuoteInfo quoteInfo : responseData) {//读取每一行，单元内容
            SparseArray<CellValue> array = HybjCellBuilder.build(context, quoteInfo, columnIndices);
            rowCache.add(array);
        }
    }

	@Override
	public int getCount() {
		// A null items list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 RowHolder holder;
	        // A new row empties the inflated layout and adds two texts in the main text color: 12
	        // sp on top and 10 sp below.
	        if (convertView == null) {
	            holder = new RowHolder(this);
	            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_mlistview_query, parent, false);
	            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_itme);
	            holder.rowLayout.setOrientation(LinearLayout.VERTICAL);
	            holder.rowLayout.setGravity(Gravity.CENTER);
	            holder.rowLayout.removeAllViews();
	            TextView tv = null;
	            LinearLayout.LayoutParams params = null;
	            tv = new TextView(context);
	            params = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.WRAP_CONTENT,
	                    LinearLayout.LayoutParams.WRAP_CONTENT);
	            tv.setLayoutParams(params);
	            tv.setTextColor(context.getResources().getColor(R.color.ql_text_main));
	            tv.setTextSize(12);
	            holder.rowLayout.addView(tv);
	            tv = new TextView(context);
	            params = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.WRAP_CONTENT,
	                    LinearLayout.LayoutParams.WRAP_CONTENT);
	            tv.setLayoutParams(params);
	            tv.setTextColor(context.getResources().getColor(R.color.ql_text_main));
	            tv.setTextSize(10);
	            holder.rowLayout.addView(tv);
	            // The holder is kept as the view's tag, so a recycled row skips inflating and
	            // building its texts.
	            convertView.setTag(holder);
	        } else {
	            holder = (RowHolder) convertView.getTag();
	        }
	        TextView tv;
	        CellValue cellValue;
	        if (rowCache.get(position) != null) {
	            SparseArray<CellValue> curr = rowCache.get(position);
	            // Only the first two column keys are shown; for example, keys [k0, k1, k2] fill
	            // the top text from k0 and the bottom from k1, so each cached row needs cells for
	            // both.
	            for (int col = 0; col < 2; col++) {
	                tv = (TextView) holder.rowLayout.getChildAt(col);
	                cellValue = curr.get(columnKeys.get(col));
	                tv.setText(cellValue.text);
	                // A bgColor of -1 means no background, so the background is cleared to
	                // transparent.
	                if (cellValue.bgColor != -1) {
	                    tv.setBackgroundColor(cellValue.bgColor);
	                } else {
	                    tv.setBackgroundColor(Color.TRANSPARENT);
	                }
	            }
	        }
	        return convertView;
	}

}
