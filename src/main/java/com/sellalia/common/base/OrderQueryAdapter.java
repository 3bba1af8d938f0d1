/*
 * Binds the shared parts of each order row, then hands the row to the fragment's bindItem for the
 * rest.
 */
package com.sellalia.common.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QueryRow;

import java.util.List;

class OrderQueryAdapter extends TypedListAdapter<QueryRow> {
    final BaseOrderQueryFragment fragment;

    OrderQueryAdapter(BaseOrderQueryFragment baseOrderQueryFragment, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.fragment = baseOrderQueryFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder item, QueryRow bean) {
        // An empty or null name falls back to altName.
        item.setText(R.id.tv_name, TextUtils.isEmpty(bean.name) ? bean.altName : bean.name);
        item.setTextColor(R.id.tv_name, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
        // rl_show is visible only for expanded rows, so toggling expanded and rebinding opens or
        // closes the detail area.
        item.getView(R.id.rl_show).setVisibility(bean.expanded ? View.VISIBLE : View.GONE);
        fragment.bindItem(item, bean);
    }
}
