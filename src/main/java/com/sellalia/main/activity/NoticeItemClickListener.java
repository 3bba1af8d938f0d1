/*
 * Item-click listener for the notice list. onItemClick has an empty body, so tapping an entry does
 * nothing.
 */
package com.sellalia.main.activity;

import android.view.View;
import android.widget.AdapterView;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final ImportantNoticeActivity activity;

    NoticeItemClickListener(ImportantNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
