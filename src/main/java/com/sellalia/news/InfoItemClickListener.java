/*
 * Opens the page of a tapped news row: it looks the row up in the activity's accumulated newsList
 * and starts ExplainActivity with a fixed title and the item's url.
 */
package com.sellalia.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.InfoItem;
import com.sellalia.main.activity.ExplainActivity;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
    final InformationActivity activity;

    InfoItemClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are taken as one ahead of newsList indices, so position 1 opens
        // newsList[0]; position 0 would give index -1.
        InfoItem item = activity.newsList.get(position - 1);
        Intent intent = new Intent(activity, ExplainActivity.class);
        intent.putExtra("title", "券商资讯");
        intent.putExtra("url", item.url);
        activity.startActivity(intent);
    }
}
