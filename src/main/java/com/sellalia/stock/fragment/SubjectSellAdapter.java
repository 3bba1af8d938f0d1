/*
 * Binds each DetailItem of the fragment's sell list to a row: the label, the value text in the
 * value's own color, and the note in the tv_item_sub_dj cell. A missing value shows as empty text
 * and leaves the number cell's color unchanged.
 */
package com.sellalia.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.DetailItem;

import java.util.List;

class SubjectSellAdapter extends TypedListAdapter<DetailItem> {

    final SubjectFragment fragment;

    SubjectSellAdapter(SubjectFragment subjectFragment, Context context, int resourceId, List list) {
        super(context, resourceId, list);
        fragment = subjectFragment;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder viewHolder, DetailItem item) {
        viewHolder.setText(R.id.tv_item_sub_sell, item.label);
        TextView numTv = (TextView) viewHolder.getView(R.id.tv_item_sub_num);
        String num = item.value == null ? "" : item.value.text;
        numTv.setText(num);
        if (item.value != null) {
            numTv.setTextColor(item.value.color);
        }
        View valueView = viewHolder.getView(R.id.tv_value);
        // The instanceof check skips layouts where tv_value is absent or is not a TextView; a null
        // value sets color 0, which Android treats as fully transparent.
        if (valueView instanceof TextView) {
            ((TextView) valueView).setTextColor(item.value == null ? 0 : item.value.color);
        }
        // item.note must be non-null here, because the first test calls equals on it.
        TextView djTv = (TextView) viewHolder.getView(R.id.tv_item_sub_dj);
        // A note (the volume) of exactly "0" shows as a white "----" placeholder. An empty note
        // clears the cell.
        if (item.note.equals("0")) {
            viewHolder.setText(R.id.tv_item_sub_dj, "----");
            djTv.setTextColor(Color.WHITE);
        } else if (!TextUtils.isEmpty(item.note)) {
            // Any other non-empty note is shown as is, in the color RGB 200, 152, 53.
            viewHolder.setText(R.id.tv_item_sub_dj, item.note);
            djTv.setTextColor(Color.rgb(200, 152, 53));
        } else {
            viewHolder.setText(R.id.tv_item_sub_dj, "");
        }
    }
}
