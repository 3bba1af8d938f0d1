/*
 * Opens NewsDetailActivity for a tapped news row, passing the item's bhName, read from
 * TrendFragment's news adapter, as the "bh_name" extra.
 */
package com.sellalia.hq.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.news.NewsDetailActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final TrendFragment trendFragment;

    NewsItemClickListener(TrendFragment trendFragment) {
        this.trendFragment = trendFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(trendFragment.getActivity(), NewsDetailActivity.class);
        // position is used directly as an adapter index, which lines up only when the list has no
        // header rows above the items.
        intent.putExtra("bh_name", trendFragment.newsAdapter.getItem(position).bhName);
        trendFragment.startActivity(intent);
    }
}
