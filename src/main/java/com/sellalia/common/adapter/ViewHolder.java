/*
 * Caches one OptionChainAdapter row's text, background layout and two icons, and is stored as the
 * row view's tag for reuse.
 */
package com.sellalia.common.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	final OptionChainAdapter owner;
	protected ViewHolder(OptionChainAdapter owner) {
		this.owner = owner;
	}
	public TextView contentText;
	public RelativeLayout rootLayout;
	ImageView leftIcon;
	ImageView rightIcon;
}
