/*
 * Binds each PositionInfo to a list row with three parts. A tag reads 备兑 when the position is
 * covered, else 权利 or 义务 by direction. Six field cells are looked up through the fragment's
 * columnKeys, and an entrust button opens the popup for that position. A selected row turns every
 * text white on a bg_red background, overriding the usual colours.
 */
package com.sellalia.options.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.PositionInfo;

import java.util.ArrayList;
import java.util.List;

class PositionsAdapter extends TypedListAdapter<PositionInfo> {

    final PositionsFragment fragment;

    PositionsAdapter(final PositionsFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, PositionInfo position) {
        TextView zhView = (TextView) holder.getView(R.id.tv_ccfx);
        zhView.setVisibility(View.VISIBLE);
        // coveredFlag 1 takes priority over direction; direction 0 gives 权利 and any other value
        // 义务. The tag's colour and border below follow the same order, with selection checked
        // first.
        String zhText = position.coveredFlag == 1 ? "备兑" : position.direction == 0 ? "权利" : "义务";
        zhView.setText(zhText);
        int zhColor = fragment.getResources().getColor(position.selected ? android.R.color.white
                : position.coveredFlag == 1 ? R.color.ql_yellow : position.direction == 0 ? R.color.ql_price_up : R.color.ql_price_down);
        zhView.setTextColor(zhColor);
        int drawable = position.selected ? R.drawable.bg_rectangle_white : position.coveredFlag == 1 ? R.drawable.bg_rectangle_yellow : position.direction == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green;
        zhView.setBackgroundResource(drawable);
        List<TextView> views = new ArrayList<>();
        views.add((TextView) holder.getView(R.id.tv_filed1));
        views.add((TextView) holder.getView(R.id.tv_filed2));
        views.add((TextView) holder.getView(R.id.tv_filed3));
        views.add((TextView) holder.getView(R.id.tv_filed4));
        views.add((TextView) holder.getView(R.id.tv_filed5));
        views.add((TextView) holder.getView(R.id.tv_filed6));
        int index = 0;
        for (TextView textView : views) {
            // columnKeys needs at least six keys: cell i shows the field stored under key i, or
            // blank when it is missing or empty.
            String text = position.fields.get(fragment.columnKeys.get(index));
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
            // The sixth cell is coloured by sign: text containing "-" uses ql_price_down, anything
            // else ql_price_up, so "-12.5" gets the down colour and "8.0" the up colour.
            if (index == 5 && !TextUtils.isEmpty(text)) {
                int fColor = position.selected ? Color.WHITE
                        : fragment.getResources().getColor(text.contains("-") ? R.color.ql_price_down : R.color.ql_price_up);
                textView.setTextColor(fColor);
            } else {
                textView.setTextColor(position.selected ? Color.WHITE : fragment.mainTextColor);
            }
            index++;
        }
        // A fresh listener on each bind, so a recycled row view opens the popup for its current
        // position.
        holder.getView(R.id.iv_entrust).setOnClickListener(new PositionEntrustClickListener(fragment, position));
        int sColor = position.selected ? fragment.getActivity().getResources().getColor(R.color.bg_red) : Color.TRANSPARENT;
        holder.getView(R.id.ll_group).setBackgroundColor(sColor);
    }
}
