/*
 * Binds each PositionInfo to a holdings row and wires its buttons. Text is blue when type contains
 * a minus and red otherwise, and a flagged row gets white text on a red background. For the row at
 * selectedIndex, detailOpen decides whether the ll_show_stock detail panel is shown. The row's tap
 * handler updates detailOpen before handing off to PositionSelectListener, and the buy, sell and
 * quote views each get a listener holding this row's item.
 */
package com.sellalia.stock.activity;

import android.content.Context;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.PositionInfo;

import java.util.List;

class StockPositionAdapter extends TypedListAdapter<PositionInfo> {

    final StockOpenActivity activity;

    // Whether the selected row's detail panel is open; toggled only by taps.
    private boolean detailOpen = true;

    StockPositionAdapter(StockOpenActivity openActivity, Context context, int resourceId, List<PositionInfo> list)
    {
        super(context, resourceId, list);
        activity = openActivity;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder helper, PositionInfo item)
    {
        activity.getResources().getColor(R.color.text_blue);
        // Example: type "-12.5" contains a minus and gets text_blue, while "8.0" gets red.
        int systemColor = item.type.indexOf("-") != -1 ? activity.getResources().getColor(R.color.text_blue) : activity.getResources().getColor(R.color.red);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_name1, item.name1);
        helper.setText(R.id.tv_use, item.usable + "");
        helper.setText(R.id.tv_use1, item.usable1 + "");
        helper.setText(R.id.tv_fdyk, item.floatProfit);
        helper.setText(R.id.tv_fdyk1, item.floatProfit1);
        helper.setText(R.id.tv_type, item.type);
        helper.setText(R.id.tv_type1, item.type1);
        // -1 as a color int is opaque white, used on the bg_red background of a flagged row; a
        // background of 0 is transparent.
        int rowColor = item.selected ? -1 : systemColor;
        activity.updateRowColors(helper, rowColor);
        int bgColor = item.selected ? activity.getResources().getColor(R.color.bg_red) : 0;
        helper.getView(R.id.ll_group).setBackgroundColor(bgColor);
        // The panel state is kept in detailOpen, so rebinding the selected row keeps its
        // detail panel as it was. Tapping the same row again closes it.
        if (activity.selectedIndex == helper.getPosition())
        {
            // An open panel gets the flagged look. A closed one gets a transparent background with
            // bg_red text, which also covers a selected row whose flag PositionSelectListener
            // cleared on a second tap.
            if (detailOpen)
            {
                helper.getView(R.id.ll_show_stock).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_group).setBackgroundColor(activity.getResources().getColor(R.color.bg_red));
                activity.updateRowColors(helper, -1);
            } else
            {
                helper.getView(R.id.ll_show_stock).setVisibility(View.GONE);
                helper.getView(R.id.ll_group).setBackgroundColor(0);
                activity.updateRowColors(helper, activity.getResources().getColor(R.color.bg_red));
            }
        } else
        {
            // Rows other than the selected one hide the panel, so a row view reused from the
            // selected row does not keep it open.
            helper.getView(R.id.ll_show_stock).setVisibility(activity.selectedIndex != helper.getPosition() ? View.GONE : View.VISIBLE);
        }
        final int position = helper.getPosition();
        final View.OnClickListener selectListener = new PositionSelectListener(activity, position);
        helper.getView(R.id.ll_group).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Evaluated before PositionSelectListener changes selectedIndex: tapping a
                // different row opens the panel, and tapping the same row toggles it. Example:
                // with row 2 open, tapping row 2 again gives false || !true, so the panel closes;
                // tapping row 3 then gives true.
                detailOpen = activity.selectedIndex != position || !detailOpen;
                selectListener.onClick(v);
            }
        });
        // Each button gets a listener bound to this row's item, so a click acts on the position
        // shown in that row.
        helper.getView(R.id.tv_stock_p_mr).setOnClickListener(new BuyClickListener(activity, item));
        helper.getView(R.id.tv_stock_p_mc).setOnClickListener(new SellClickListener(activity, item));
        helper.getView(R.id.tv_stock_p_hq).setOnClickListener(new QuoteClickListener(activity, item));
    }
}
