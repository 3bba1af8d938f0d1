/*
 * Opens NewsDetailActivity for a tapped title, passing the row's bhName as the "bh_name" extra.
 */
package com.sellalia.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TitlesItemClickListener implements AdapterView.OnItemClickListener {
    final NewsTitlesActivity activity;

    TitlesItemClickListener(NewsTitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        // The position is used as the adapter index directly, unlike the information list.
        NewsItem item = activity.adapter.getItem(position);
        intent.putExtra("bh_name", item.bhName);
        activity.startActivity(intent);
    }
}
