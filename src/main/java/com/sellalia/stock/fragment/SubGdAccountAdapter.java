/*
 * Adds a row click on ll_sub_gd_group to the account-holding binding; the click hands that row's
 * QueryRow to the fragment's confirmCancel through SubGdItemClickListener.
 */
package com.sellalia.stock.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.bean.QueryRow;

import java.util.List;

class SubGdAccountAdapter extends GdAccountAdapter {

    SubGdAccountAdapter(SubPositionFragment fragment, Context context, int resourceId, List<QueryRow> list) {
        super(fragment, context, resourceId, list);
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, QueryRow item) {
        // Text is bound first, then a new listener is attached on every bind, so a click always
        // carries the item this view currently shows.
        super.bindViewHolder(holder, item);
        holder.getView(R.id.ll_sub_gd_group).setOnClickListener(new SubGdItemClickListener(fragment, holder.getPosition(), item));
    }
}
