/*
 * Renders a horizontally scrolling quote list. setItems turns each QuoteInfo into a name plus a
 * SparseArray of CellValue keyed by column index, built by HybjCellBuilder, and keeps the
 * QuoteInfo list for navigation. getView fills one TextView per entry of columnIndexes, in that
 * order, and registers each new row's scroll view with the fragment. Taps and long presses on a
 * row call openSubPage, which saves the quote as JSON in preferences and then starts
 * SubMainActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.view.HScrollViewZx;
import com.sellalia.hq.fragment.ZxFragment;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.HybjCellBuilder;
import com.sellalia.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class ZxAdapter extends BaseAdapter {
    private Context context;
    /**
     * Used as a pixel width that is divided among cells: each cell is columns/5 wide.
     */
    private int columns = 0;
    /**
     * Sets the display order of the cells and gives the keys into each row's SparseArray.
     */
    private List<Integer> columnIndexes;

    private List<String> names = new ArrayList<String>();
    /**
     * names and cellGroups run in parallel with quoteItems, so one index addresses the same quote
     * in all three.
     */
    private List<SparseArray<CellValue>>  cellGroups = new ArrayList<SparseArray<CellValue>>();
    /**
     * While true, a long press on a quote whose market is below 18 does nothing.
     */
    private boolean editable = false;

    private List<QuoteInfo> quoteItems;

    private ZxFragment fragment;

    public ZxAdapter(Context context, int columns, List<Integer> columnIndexes, ZxFragment fragment) {
        this.context = context;
        this.columns = columns;
        this.columnIndexes = columnIndexes;
        this.fragment = fragment;
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return names == null ?0: names.size();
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
        ZxViewHolder holder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_zx,parent,false);
            holder = new ZxViewHolder(this);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_main);

            holder.scrollView = (HScrollViewZx) convertView.findViewById(R.id.hsvc);
            holder.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Registration happens only when a view is first inflated; recycled rows are not
            // registered again.
            if (fragment != null) {
                fragment.addScrollView(holder.scrollView);
            }
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            // The cell TextViews are created once per inflated view. Recycled rows keep that child
            // count, so columnIndexes must keep its size while row views exist.
            int size = columnIndexes.size();
            for(int i=0;i<size;i++){
                TextView textView = new TextView(context);

                // Example: columns 1080 gives cells 216 px wide and 40 dp tall.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(columns/5, DensityUtils.dip2px(context,40.0F));
                textView.setLayoutParams(llp);

                textView.setGravity(Gravity.CENTER);
                holder.groupLayout.addView(textView);
            }
            convertView.setTag(holder);
        } else {
            holder = (ZxViewHolder) convertView.getTag();
        }

        holder.nameText.setText(names.get(position));
        holder.nameText.setTextColor(context.getResources().getColor(R.color.text_red));
        //跳转点击
        holder.mainLayout.setOnClickListener(new ZxItemClickListener(this,position));
        holder.mainLayout.setOnLongClickListener(new ZxItemLongClickListener(this,position));
        holder.groupLayout.setOnClickListener(new ZxItemClickListener(this,position));
        holder.groupLayout.setOnLongClickListener(new ZxItemLongClickListener(this,position));

        for(int i=0;i<holder.groupLayout.getChildCount();i++){
            View v = holder.groupLayout.getChildAt(i);
            if(v instanceof TextView){
                TextView item = (TextView)v;
                int columnIndex = columnIndexes.get(i);
                if(cellGroups.get(position)!=null){
                    CellValue cell = cellGroups.get(position).get(columnIndex);
                    item.setText(cell.text);
                    item.setTextColor(cell.color);
                    // -1 means no background, so the cell's background is cleared. As an ARGB int
                    // it equals opaque white, so white cannot be set this way.
                    if(cell.bgColor!=-1){
                        item.setBackgroundColor(cellGroups.get(position).get(columnIndex).bgColor);
                    }else{
                        item.setBackgroundResource(0);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 打开合约详情页
     */
    final void openSubPage(int position, int index) {
        // index is passed on as sub_index: ZxItemClickListener passes 2 and
        // ZxItemLongClickListener passes 4.
        QuoteInfo quoteInfo = quoteItems.get(position);

        // With index 4 and a market below 18, an editable list returns here without saving or
        // navigating.
        if((quoteInfo.market<18) && index==4){
            if(editable){
                return;
            }
        }
        HyInfo hyInfo = new HyInfo();
        hyInfo.name = quoteInfo.name;
        hyInfo.market = quoteInfo.market;
        hyInfo.code = quoteInfo.code;
        // Only markets 18 and 19 get a callPut value: "C" when optionType is 0, otherwise "P".
        if(quoteInfo.market==18 || quoteInfo.market==19){
            hyInfo.callPut = (quoteInfo.optionType==0 ? "C" : "P");
        }
        //保存当前合约信息
        PrefsUtils.getInstance(context).putString("hyinfo",new Gson().toJson(hyInfo));
        // The intent carries only sub_index; the quote itself is passed only through the hyinfo
        // preference saved just before.
        Intent intent = new Intent(context, SubMainActivity.class);
        intent.putExtra("sub_index",index);
        context.startActivity(intent);
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise names and cells are rebuilt in
     * parallel, and the caller's list is kept by reference as quoteItems.
     */
    public void setItems(List<QuoteInfo> infos){
        if(infos!=null){
            names.clear();
            cellGroups.clear();
            quoteItems = infos;
            for(QuoteInfo quoteInfo:infos){
                names.add(quoteInfo.name);
                SparseArray<CellValue> subCells = HybjCellBuilder.build(context,quoteInfo,columnIndexes);
                cellGroups.add(subCells);
            }
            notifyDataSetChanged();
        }
    }
}
