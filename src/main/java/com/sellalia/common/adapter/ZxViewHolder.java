/*
 * Caches a ZxAdapter row's name label, horizontal scroll view, outer layout, and the layout that
 * holds the per-column TextViews built in getView.
 */
package com.sellalia.common.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.common.view.HScrollViewZx;

public final class ZxViewHolder {
	final ZxAdapter owner;
	public ZxViewHolder(ZxAdapter owner) {
		this.owner = owner;
	}

	public TextView nameText;
	public HScrollViewZx scrollView;

	public LinearLayout mainLayout;

	/** 内容动态初始化这个layout的 */
	public LinearLayout groupLayout;
}
