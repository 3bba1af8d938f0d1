/*
 * Binds each holding row for PositionFragment. A direction tag is chosen from coveredFlag and
 * direction, six text columns take their values from item.fields at the positions listed in the
 * fragment's columnIndexes, and the entrust icon gets a PositionMenuClickListener for that item.
 * Selected rows switch to white text on the bg_red background.
 */
package com.sellalia.options.qqtrade.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.PositionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PositionAdapter extends TypedListAdapter<PositionInfo> {
    final PositionFragment fragment;

    PositionAdapter(PositionFragment positionFragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = positionFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder helper, PositionInfo item) {
        TextView textView = (TextView) helper.getView(R.id.tv_ccfx);
        textView.setVisibility(View.VISIBLE);
        // coveredFlag 1 takes precedence over direction. Otherwise direction 0 picks the first
        // label and any other value the second. The text colour and background below follow the
        // same order, except that selected rows always use white.
        textView.setText(item.coveredFlag == 1 ? "备兑" : item.direction == 0 ? "权利" : "义务");
        TextView textView2 = textView;
        textView2.setTextColor(this.fragment.getResources().getColor(item.selected ? android.R.color.white : item.coveredFlag == 1 ? R.color.ql_yellow : item.direction == 0 ? R.color.ql_price_up : R.color.ql_price_down));
        textView2.setBackgroundResource(item.selected ? R.drawable.bg_rectangle_white : item.coveredFlag == 1 ? R.drawable.bg_rectangle_yellow : item.direction == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green);
        List arrayList = new ArrayList();
        arrayList.add((TextView) helper.getView(R.id.tv_filed1));
        arrayList.add((TextView) helper.getView(R.id.tv_filed2));
        arrayList.add((TextView) helper.getView(R.id.tv_filed3));
        arrayList.add((TextView) helper.getView(R.id.tv_filed4));
        arrayList.add((TextView) helper.getView(R.id.tv_filed5));
        arrayList.add((TextView) helper.getView(R.id.tv_filed6));
        int index = 0;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            TextView textView3 = (TextView) it.next();
            // columnIndexes needs at least six entries, each a valid index into item.fields.
            int intValue = this.fragment.columnIndexes.get(index).intValue();
            String str = item.fields.get(intValue);
            textView3.setText(TextUtils.isEmpty(str) ? "" : str);
            // Only the sixth column (index 5), and only when it has text, gets a sign colour: text
            // containing "-" uses ql_price_down, anything else ql_price_up. The value -1 is opaque
            // white, used for selected rows.
            if (index != 5 || TextUtils.isEmpty(str)) {
                textView3.setTextColor(item.selected ? -1 : this.fragment.textColor);
            } else {
                textView3.setTextColor(item.selected ? -1 : this.fragment.getResources().getColor(str.contains("-") ? R.color.ql_price_down : R.color.ql_price_up));
            }
            index++;
        }
        helper.getView(R.id.iv_entrust).setOnClickListener(new PositionMenuClickListener(this.fragment, item));
        // 0 is a fully transparent colour, which clears the highlight left on a recycled row.
        helper.getView(R.id.ll_group).setBackgroundColor(item.selected ? this.fragment.getActivity().getResources().getColor(R.color.bg_red) : 0);
    }
}
