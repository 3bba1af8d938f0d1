/*
 * RecyclerView adapter for the second-level tab strip. setItems stores the StockItems and fixes
 * one item width for the strip. createHolder inflates each tab and attaches a click listener.
 * bindItem sets the width, title and colors, and stores the StockItem as the view's tag, which
 * SubtitleClickListener hands to itemListener.
 */
package com.sellalia.stockmarket;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qianlong.dongxing.R;

import java.util.ArrayList;

/**
 * 第二级分类（标题）
 */
public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleViewHolder>{
	Context context;
	int totalWidth;
	int itemWidth;
	/**
	 * Number of tabs that fit in totalWidth at once: 4, or 10 in mode 1.
	 */
	public int maxItems = 4;
	ArrayList<StockItem> items = new ArrayList<StockItem>();
	int mode = 0;
	ItemSelectListener itemListener;
	
	public SubtitleAdapter(Context context, int totalWidth) {
		this.context=context;
		this.totalWidth = totalWidth;
	}
	public SubtitleAdapter(Context context, int totalWidth,int mode) {
		this.context=context;
		this.totalWidth = totalWidth;
		this.mode = mode;
		if(mode == 1){
			maxItems = 10;
		}
	}
	/**
	 * Up to maxItems items share the full width; more items get totalWidth/maxItems each and
	 * scroll. For example, 1080 px with 3 items gives 360, and with 6 items at max 4 it gives 270.
	 * The list must not be empty, because the width is divided by its size, and observers are not
	 * notified here.
	 */
	public void setItems(ArrayList<StockItem> items){
		this.items = items;
		if(this.items.size()<=maxItems){
			itemWidth = totalWidth/this.items.size();
		}else{
			itemWidth = totalWidth/maxItems;
		}
	}
	public SubtitleViewHolder createHolder(ViewGroup parent,int viewType){
		View view = LayoutInflater.from(context).inflate(R.layout.ql_item_subtitle_item, parent,false);
		SubtitleViewHolder holder = new SubtitleViewHolder(this, view);
		// Each created view gets one listener, which reads the tag at click time and so follows
		// whichever item is bound later.
		view.setOnClickListener(new SubtitleClickListener(this));
		return holder;
	}
	public void bindItem(SubtitleViewHolder holder,int position){
		holder.titleView.setWidth(itemWidth);
		holder.titleView.setText(items.get(position).getTitle());
		
		holder.itemView.setTag(items.get(position));
		
		// Mode 0 also sets the bar background. colorState values other than 0 or 1 leave the
		// recycled view's previous colors.
		if(items.get(position).getColorState()==0){
			if(mode == 0){
				holder.titleView.setBackgroundResource(R.mipmap.btn_whitebar);
			}
			holder.titleView.setTextColor(Color.BLACK);
		}else if(items.get(position).getColorState()==1){
			if(mode == 0){
				holder.titleView.setBackgroundResource(R.mipmap.btn_redbar);
			}
			holder.titleView.setTextColor(Color.RED);
		}
		
		
	}
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Must be set before any tab is clicked, since the click listener calls it directly.
	 */
	public void setItemListener(ItemSelectListener itemListener) {
		this.itemListener = itemListener;
	}
	@Override
	public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	@Override
	public void onBindViewHolder(SubtitleViewHolder holder, int position) {
		bindItem(holder, position);
	}
	
	
}
