/*
 * Adapter for a quote result table. setData turns each QuoteInfo into a column-keyed cell map with
 * HybjCellBuilder and caches one map per row. getView then only copies the cached text, colors and
 * backgrounds into recycled row views. The first two entries of columns are not drawn; each
 * remaining column gets a TextView one fifth of tableWidth wide and 40 dp tall. setData must run
 * before the list draws, since rowCache is indexed by the same position as stocks.
 */
package com.sellalia.stockmarket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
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
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.HybjCellBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果
 */
public class QueryAdapter extends BaseAdapter{
	Context context;
	List<QuoteInfo> stocks = new ArrayList<QuoteInfo>();
	/**
	 * Entry i holds the cells for stocks entry i, keyed by column id.
	 */
	List<SparseArray<CellValue>> rowCache = new ArrayList<SparseArray<CellValue>>();
	int cellHeight;
	int tableWidth;
	List<Integer> columns = new ArrayList<Integer>();
	public QueryAdapter(Context context,int width){
		this.context = context;
		this.cellHeight = cellHeight;
		this.tableWidth = width;
	}
	
	public void setData(List<QuoteInfo> mStocks,List<Integer> columns){
		this.stocks = mStocks;
		this.columns = columns;
		// Cleared first so a new data set does not append to the old cache.
		rowCache.clear();
		for(QuoteInfo stock : mStocks){
			rowCache.add(HybjCellBuilder.build(context, stock, columns));
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return (stocks == null) ? 0 : stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return (stocks == null) ? null : stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryViewHolder holder;
		if (convertView == null) {
			holder = new QueryViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_mlistview_query, parent, false);
			holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.ll_itme);
			holder.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			holder.rowLayout.removeAllViews();// 清除以前缓存
			// Example: columns of size 7 give 5 cells, each tableWidth/5 wide, so the five data
			// columns fill the row.
			for (int j = 0; j < columns.size()-2; j++) {
				TextView emptyView = new TextView(context);
				TextView valueView = new TextView(context);
				valueView.setLayoutParams(new LinearLayout.LayoutParams(tableWidth/5,DensityUtils.dip2px(context, 40.0F)));
				valueView.setGravity(Gravity.CENTER);
				valueView.setTextColor(context.getResources().getColor(R.color.ql_text_main));
				holder.rowLayout.addView(valueView);
			}
			convertView.setTag(holder);
		}else{
			holder = (QueryViewHolder) convertView.getTag();
		}

		if (rowCache.get(position) != null) {
			SparseArray<CellValue> cacheRow = rowCache.get(position);
			for (int j = 0; j < columns.size()-2; j++) {
				// Views were made for the column count at inflate time. If columns later grew,
				// getChildAt returns null for the extra cells and the null check below skips them.
				TextView cell = (TextView) holder.rowLayout.getChildAt(j);
				// j+2 skips the two leading column ids, matching the views built above.
				CellValue value = cacheRow.get(columns.get(j+2));// 取单元格
				if (value != null && cell != null) {
					// Empty text shows as "---" so the cell is never blank.
					if (TextUtils.isEmpty(value.text)) {
						cell.setText("---");
					} else {
						cell.setText(value.text);
					}
					cell.setTextColor(value.color);
					cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_sm6));
					// -1 means no background, so a recycled row does not keep the color it
					// last had.
					if (value.bgColor != -1) {
						cell.setBackgroundColor(value.bgColor);
					} else {
						cell.setBackgroundResource(0);
					}
				}
			}
		}

		return convertView;
	}
}
