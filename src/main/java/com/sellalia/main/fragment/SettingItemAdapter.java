/*
 * Binds settings rows to views, with each row's layout chosen through the ValueProvider passed in,
 * which in this package is SettingViewTypeResolver.
 */
package com.sellalia.main.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.adapter.ValueProvider;

import java.util.ArrayList;

class SettingItemAdapter extends TypedListAdapter<SettingItem> {
    final SettingFragment fragment;

    SettingItemAdapter(SettingFragment settingFragment, Context context, ArrayList<SettingItem> items, ValueProvider<SettingItem> typeSupport) {
        super(context, items, typeSupport);
        this.fragment = settingFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, SettingItem settingItem) {
        // holder.layoutId is the layout picked for this row, so header rows fill tv_label from
        // title and entries fill tv_name from name. Any other layout is left unbound.
        if (holder.layoutId == R.layout.ql_item_setting_title) {
            holder.setText(R.id.tv_label, settingItem.title);
        } else if (holder.layoutId == R.layout.ql_item_setting) {
            holder.setText(R.id.tv_name, settingItem.name);
        }
    }
}
