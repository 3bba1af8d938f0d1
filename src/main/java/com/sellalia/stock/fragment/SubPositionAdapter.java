/*
 * Binds PositionInfo entries into selectable rows for the position page, showing two name, type,
 * usable and floating-profit fields each. A row is highlighted while its selected flag is set.
 * Tapping it runs SubPositionItemClickListener with the row's position, which moves the selection
 * in the fragment and rebinds the whole list.
 */
package com.sellalia.stock.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.PositionInfo;

import java.util.List;

class SubPositionAdapter extends TypedListAdapter<PositionInfo>{
    final SubPositionFragment fragment;

    SubPositionAdapter(SubPositionFragment fragment, Context context, int resourceId, List<PositionInfo> list) {
        super(context, resourceId, list);
        this.fragment = fragment;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, PositionInfo item) {
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_name1, item.name);
        holder.setText(R.id.tv_type, item.type);
        holder.setText(R.id.tv_type1, item.type1);
        // String concatenation renders usable and usable1 as text, so a value of 300 shows as
        // "300".
        holder.setText(R.id.tv_use, "" + item.usable);
        holder.setText(R.id.tv_use1, "" + item.usable1);
        holder.setText(R.id.tv_fdyk, item.floatProfit);
        holder.setText(R.id.tv_fdyk1, item.floatProfit1);
        // A selected row gets opaque red (0xffff0000 in ARGB) and other rows get the skin's
        // ql_page_bg color, so the highlight goes away once selected is cleared and the list is
        // rebound.
        holder.getView(R.id.ll_group).setBackgroundColor(
                item.selected ? 0xffff0000 : cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_page_bg) );
        // Each bind attaches a listener holding the holder's position, which the click uses to
        // index fragment.positionList.
        holder.getView(R.id.ll_group).setOnClickListener(new SubPositionItemClickListener(fragment, holder.getPosition()));
    }
}
