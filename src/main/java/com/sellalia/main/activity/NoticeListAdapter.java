/*
 * Binds notice entries to rows of the notice list. Each row's layout id is chosen per item by the
 * ValueProvider given to the constructor, and bindViewHolder fills the row according to that id.
 */
package com.sellalia.main.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.adapter.ValueProvider;
import com.sellalia.common.bean.NoticeItem;

import java.util.ArrayList;

class NoticeListAdapter extends TypedListAdapter<NoticeItem> {
    final ImportantNoticeActivity activity;

    NoticeListAdapter(ImportantNoticeActivity activity, Context context, ArrayList data, ValueProvider valueProvider) {
        super(context, data, valueProvider);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder viewHolder, NoticeItem item) {
        // Title rows put item.content into tv_notice_title and content rows put it into tv_label.
        // A row with any other layout id is left unbound.
        if (viewHolder.layoutId == R.layout.ql_item_notice_title) {
            viewHolder.setText(R.id.tv_notice_title, item.content);
        } else if (viewHolder.layoutId == R.layout.ql_item_opquery_content) {
            viewHolder.setText(R.id.tv_label, item.content);
        }
    }
}
