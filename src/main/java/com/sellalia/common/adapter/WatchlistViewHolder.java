/*
 * Holds one watchlist row's name and remind labels plus its top and delete icons, and is cached as
 * the row view's tag.
 */
package com.sellalia.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WatchlistViewHolder {
	WatchlistViewHolder(WatchlistAdapter owner) {
		this.owner = owner;
	}
	final WatchlistAdapter owner;
	public TextView nameText;
	public TextView remindText;
	public ImageView topIcon;
	public ImageView deleteIcon;
}
