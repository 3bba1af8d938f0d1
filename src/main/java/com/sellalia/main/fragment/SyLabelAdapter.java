/*
 * Binds a menu entry to a grid cell: the label text is the entry name, and iconResId is passed to
 * DrawableUtils in the second of four drawable slots, with 10 pixels of drawable padding.
 */
package com.sellalia.main.fragment;

import android.content.Context;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.MenuItemBean;
import com.sellalia.utils.DrawableUtils;

import java.util.List;

class SyLabelAdapter extends TypedListAdapter<MenuItemBean> {
    final SyFragment fragment;

    SyLabelAdapter(SyFragment syFragment, Context context, int layoutId, List<MenuItemBean> list) {
        super(context, layoutId, list);
        this.fragment = syFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, MenuItemBean item) {
        // The layout given to the constructor must contain a TextView with id tv_label, or the
        // cast or the setText call fails.
        TextView textView = (TextView) holder.getView(R.id.tv_label);
        textView.setText(item.name);
        DrawableUtils.setCompoundDrawables(this.fragment.context, textView, 0, item.iconResId, 0, 0);
        textView.setCompoundDrawablePadding(10);
    }
}
