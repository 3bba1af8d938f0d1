/*
 * Holds one tab view of the subtitle strip and its title TextView. The view is found once here, so
 * bindItem can set width, text and colors without lookups.
 */
package com.sellalia.stockmarket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;

public class SubtitleViewHolder extends RecyclerView.ViewHolder {
	final SubtitleAdapter adapter;
	public TextView titleView;

	public SubtitleViewHolder(SubtitleAdapter adapter, View v) {
		super(v);
		this.adapter = adapter;
		this.titleView = (TextView) v.findViewById(R.id.tv_text);
	}
}
