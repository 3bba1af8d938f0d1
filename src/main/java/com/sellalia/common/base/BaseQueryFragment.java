/*
 * Base screen for query lists whose rows are coloured by profit sign: findViews tints the header,
 * loadData attaches a QueryAdapter over items, and subclasses fill rows via bindItem.
 * calculateProfit gives an option position's intrinsic profit or loss as a string with two
 * decimals.
 */
package com.sellalia.common.base;

import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQueryFragment extends BaseFragment {

    private static final String TAG = BaseQueryFragment.class.getSimpleName();
    private int dividerColor;
    protected TextView titleView;
    protected ListView listView;
    protected LinearLayout groupLayout;

    protected List<QueryRow> items = new ArrayList<QueryRow>();
    /**
     * Indexes into each row's values, one per column, read by QueryAdapter on every bind.
     */
    protected List<Integer> columnIndexes = new ArrayList<Integer>();
    protected int sortColumn;
    protected int mode;
    public TypedListAdapter<QueryRow> adapter;
    public int selectedIndex;
    protected int filterType;

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_base_query;
    }

    @Override
    public void findViews() {
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        titleView = (TextView) rootView.findViewById(R.id.tv_name);
        titleView.setBackgroundColor(dividerColor);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        groupLayout.setBackgroundColor(dividerColor);
        listView = (ListView) rootView.findViewById(R.id.lv_query);
    }


    @Override
    public void loadData() {
        // listView must already be set by findViews.
        adapter = new QueryAdapter(this, getActivity(), R.layout.ql_item_listview_basequery, items);
        listView.setAdapter(adapter);
    }

    public abstract void bindItem(AdapterViewHolder item, QueryRow bean);

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Profit per unit is the intrinsic value minus the absolute average price, negated for
     * direction 1, then scaled by quantity and contract unit.
     */
    public String calculateProfit(QueryRow item, float strikePrice, float underlyingPrice, int contractUnit) {
        float prfitAndLoss = 0;

        Logger.info(TAG, "标的现价：" + underlyingPrice + "  成交均价:" + item.avgPrice + " 行权价：" + strikePrice + " 张数:" + item.quantity + " 合约单位:" + contractUnit);
        // An option type other than C or P, or a direction other than 0 or 1, leaves the result at
        // zero, which is returned as 0.00.
        if (TextUtils.equals(item.optionType, "C")) {
            if (item.direction == 0) {
                // 买开看涨期权 权利仓
                float amountToAdd = Math.max(underlyingPrice - strikePrice, 0) - Math.abs(item.avgPrice);
                prfitAndLoss = amountToAdd;
            } else if (item.direction == 1) {
                // 卖开看涨期权 义务仓
                float amountToAdd = Math.max(underlyingPrice - strikePrice, 0) - Math.abs(item.avgPrice);
                // For the sell side, the call example below gives -1.5 per unit, so the result is
                // -45000.00.
                prfitAndLoss = -amountToAdd;
            }
        } else if (TextUtils.equals(item.optionType, "P")) {
            if (item.direction == 0) {
                // 买开看跌期权 权利仓
                float amountToAdd = Math.max(strikePrice - underlyingPrice, 0) - Math.abs(item.avgPrice);
                prfitAndLoss = amountToAdd;
            } else if (item.direction == 1) {
                // 卖开看跌期权 义务仓
                float amountToAdd = Math.max(strikePrice - underlyingPrice, 0) - Math.abs(item.avgPrice);
                prfitAndLoss = -amountToAdd;
            }
        }

        // Example: a call with strike 10, underlying 12, average price 0.5 and direction 0 gives
        // max(2,0) minus 0.5, which is 1.5; times 3 lots and unit 10000 that is 45000, returned as
        // 45000.00.
        prfitAndLoss = prfitAndLoss * item.quantity * contractUnit;

        // BigDecimal takes the exact binary value of the float, so the last digit can differ from
        // decimal arithmetic.
        return new BigDecimal(prfitAndLoss).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
