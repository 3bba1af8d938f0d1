/*
 * Binds FuturesPositionItem rows for a query screen. Each row shows the item's name and then one
 * centered cell per entry in item.values, each cell a fifth of the owning fragment's screenWidth
 * wide. It registers the row's horizontal scroll view with the fragment on every bind and ends by
 * handing the row to the fragment's bindItem.
 */
package com.sellalia.futures.trade.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.futures.trade.bean.FuturesPositionItem;

import java.util.List;

class FuturesQueryAdapter extends TypedListAdapter<FuturesPositionItem> {
    final FuturesBaseQueryFragment fragment;

    FuturesQueryAdapter(FuturesBaseQueryFragment fragment, Context context, int resLayoutId, List<FuturesPositionItem> entries) {
        super(context, resLayoutId, entries);
        this.fragment = fragment;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, final FuturesPositionItem item) {

        // A null or empty name shows as blank text.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(item.name)? "" : item.name);
        holder.setTextColor(R.id.tv_name, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

        // 分组
        LinearLayout groupLayout = (LinearLayout) holder.getView(R.id.ll_group);
        // Row views are recycled, so the previous item's cells are cleared before the new ones are
        // added.
        groupLayout.removeAllViews();

        LinkageHScrollView hsv = (LinkageHScrollView) holder.getView(R.id.lhsv);
        // Called on every bind, a recycled row included, so the fragment can receive the same
        // scroll view more than once.
        fragment.addScrollView(hsv);

        for (String str : item.values) {
            TextView textView = new TextView(fragment.context);
            // Five cells span one screen width; a 720 px screen gives 144 px cells, and wider rows
            // scroll horizontally.
            textView.setLayoutParams(new LinearLayout.LayoutParams(fragment.screenWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            textView.setText(str);
            groupLayout.addView(textView);
        }

        // The fragment gets the row after the default cells exist and can add to or replace them.
        fragment.bindItem(holder, item);
    }
}
