/*
 * Binds query rows so that their text colour shows the sign of floatingPnl and their background
 * shows selection, then passes each row to the fragment's bindItem.
 */
package com.sellalia.common.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QueryRow;

import java.util.List;

class QueryAdapter extends TypedListAdapter<QueryRow> {
    final BaseQueryFragment fragment;

    QueryAdapter(BaseQueryFragment baseQueryFragment, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.fragment = baseQueryFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder item, QueryRow bean) {
        TextView nameView = (TextView) item.getView(R.id.tv_name);
        // floatingPnl must be non-null. Any "-" anywhere in it counts as negative.
        nameView.setText(bean.name);

        // 含负号时显示蓝色，否则显示红色；选中时为白色
        if (bean.floatingPnl.contains("-")) {
            nameView.setTextColor(bean.selected ? Color.WHITE : Color.parseColor("#1467ba"));
        } else {
            nameView.setTextColor(bean.selected ? Color.WHITE : Color.parseColor("#a52424"));
        }

        // The column views are rebuilt on every bind, so recycled rows always match the current
        // columnIndexes.
        LinearLayout groupLayout = (LinearLayout) (item.getView(R.id.ll_group));
        groupLayout.removeAllViews();
        for (int index : fragment.columnIndexes) {
            TextView textView = new TextView(fragment.context);
            // Each column is a quarter of the screen wide, so with more than four indexes the row
            // is wider than the screen.
            LayoutParams params = new LayoutParams(fragment.screenWidth / 4, LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            fragment.context.getResources().getColor(R.color.ql_text_main);
            if (bean.floatingPnl.contains("-")) {
                textView.setTextColor(bean.selected ? Color.WHITE : Color.parseColor("#1467ba"));
            } else {
                textView.setTextColor(bean.selected ? Color.WHITE : Color.parseColor("#a52424"));
            }
            // Each index picks from the row's values; for example, columnIndexes [2,4] shows
            // values.get(2) then values.get(4).
            textView.setText(bean.values.get(index));
            groupLayout.addView(textView);
        }

        item.getView(R.id.rl_show).setVisibility(bean.expanded ? View.VISIBLE : View.GONE);

        // Selected rows also get the bg_red background on both the name and the columns; other
        // rows stay transparent.
        nameView.setBackgroundColor(bean.selected ? fragment.getActivity().getResources().getColor(R.color.bg_red) : Color.TRANSPARENT);
        groupLayout.setBackgroundColor(bean.selected ? fragment.getActivity().getResources().getColor(R.color.bg_red) : Color.TRANSPARENT);
        fragment.bindItem(item, bean);
    }
}
