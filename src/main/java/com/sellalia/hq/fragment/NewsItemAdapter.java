/*
 * Binds one news headline row for TrendFragment: each item's title goes into tv_label and its date
 * string into tv_date, with no formatting applied.
 */
package com.sellalia.hq.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.news.NewsItem;

class NewsItemAdapter extends TypedListAdapter<NewsItem> {

    final TrendFragment trendFragment;

    NewsItemAdapter(TrendFragment trendFragment, Context context, int layoutId) {
        super(context, layoutId);
        this.trendFragment = trendFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, NewsItem item) {
        holder.setText(R.id.tv_label, item.title);
        holder.setText(R.id.tv_date, item.date);
    }
}
