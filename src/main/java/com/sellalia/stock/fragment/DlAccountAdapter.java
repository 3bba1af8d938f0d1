/*
 * Binds one QueryRow per contract-holding row in a two-line item: stock name over contract code,
 * contract type, held amount, and floating profit over profit percent.
 */
package com.sellalia.stock.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QueryRow;

import java.util.List;

class DlAccountAdapter extends TypedListAdapter<QueryRow>{
    final SubPositionFragment fragment;

    DlAccountAdapter(SubPositionFragment fragment, Context context, int resourceId, List<QueryRow> list) {
        super(context, resourceId, list);
        this.fragment = fragment;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, QueryRow item) {
        holder.setText(R.id.tv_dl_name, item.stockName);
        holder.setText(R.id.tv_dl_name1, item.contractCode);
        holder.setText(R.id.tv_dl_type, item.contractType);
        // The second lines of type and usable amount have no source field, so empty text is set on
        // every bind and nothing from an earlier row is left there.
        holder.setText(R.id.tv_dl_type1, "");
        holder.setText(R.id.tv_dl_use, item.holdAmount);
        holder.setText(R.id.tv_dl_use1, "");
        holder.setText(R.id.tv_dl_fdyk, item.floatProfit);
        holder.setText(R.id.tv_dl_fdyk1, item.profitPercent);
    }
}
