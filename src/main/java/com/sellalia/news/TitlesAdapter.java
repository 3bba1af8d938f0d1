/*
 * List adapter for the title screen: each NewsItem fills the label view with its title and the
 * date view with its date.
 */
package com.sellalia.news;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class TitlesAdapter extends TypedListAdapter<NewsItem> {

    final NewsTitlesActivity activity;

    /**
     * The layout id is passed to the TypedListAdapter base, which inflates it for each row.
     */
    TitlesAdapter(NewsTitlesActivity activity, Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder viewHolder, NewsItem newsItem) {
        viewHolder.setText(R.id.tv_label, newsItem.title);
        viewHolder.setText(R.id.tv_date, newsItem.date);
    }
}
