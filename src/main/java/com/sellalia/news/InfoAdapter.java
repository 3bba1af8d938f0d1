/*
 * List adapter for the information screen's news rows: for each InfoItem it writes the title into
 * the label view and the date into the date view of one row.
 */
package com.sellalia.news;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.InfoItem;

class InfoAdapter extends TypedListAdapter<InfoItem> {

    final InformationActivity activity;

    /**
     * The row layout id goes to the TypedListAdapter base, which inflates it for each row; the
     * activity reference is only stored.
     */
    InfoAdapter(InformationActivity activity, Context context, int layoutResId) {
        super(context, layoutResId);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder helper, InfoItem item) {
        helper.setText(R.id.tv_label, item.title);
        helper.setText(R.id.tv_date, item.date);
    }
}
