/*
 * Lists option exercise orders that can be cancelled and sends the cancel requests. loadData reads
 * the "f_1649" section of the trade config: "func" gives the request and reply function ids, and
 * entries c1 to cn define the columns. The first entry is the name column (keyColumn) and the rest
 * are scrolling columns in columnIndexes. initFragment sends the list request; the reply with arg1
 * equal to resultFuncId fills QueryRow objects, including the fields cancelOrder needs. A cancel
 * reply (arg1 4) shows the order number and queues a new list query one second later.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.base.BaseOrderQueryFragment;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.CancelOrderRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.WideRecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

/**
 * 期权行权撤单
 *
 */
public class ExerciseCancelFragment extends BaseOrderQueryFragment {

    /**
     * Record column for each row's name cell, taken from the first config entry.
     */
    private int keyColumn;

    private SparseArray<String> columnNames;

    /**
     * Both ids default to 0 and are set from the "func" entry, field 1 for the request and field 2
     * for the reply. They must be loaded before initFragment sends anything.
     */
    private int requestFuncId = 0;
    private int resultFuncId = 0;

    @Override
    public void loadData() {
        super.loadData();
        iniFile = qlApp.getTradeCfg();

        columnNames = new SparseArray<>();
        // The column count comes from "cn", and a missing key gives no columns. Unlike the other
        // tables, the first entry's name is also stored in columnNames.
        int remindNum = iniFile.getInt("f_1649", "cn", 0);
        String funcValue = iniFile.getString("f_1649", "func", "");
        requestFuncId = PriceFormatter.getIntField(funcValue, 1, ',');// 请求功能号
        resultFuncId = PriceFormatter.getIntField(funcValue, 2, ',');// 应答功能号
        for (int i = 0; i < remindNum; i++) {
            String key = "c" + (i+1);
            String value = iniFile.getString("f_1649", key, "");
            String name = PriceFormatter.getField(value, 1, ',');// 列项
            String val = PriceFormatter.getField(value, 3, ',');// 域值
            int index = PriceFormatter.getIntField(val, 1, ':');// 域值
            columnNames.put(index, name);
            if (i != 0) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, LinearLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(name);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(14);
                groupLayout.addView(textView);
                columnIndexes.add(index);
            } else {
                keyColumn = index;
                nameView.setText(name);
            }
        }
        // The list request is sent only after the function ids and columns have been read from
        // config.
        initFragment();
    }

    @Override
    public void bindItem(AdapterViewHolder holder, QueryRow queryRow) {
        LinearLayout groupLayout = (LinearLayout) holder.getView(R.id.ll_group);
        groupLayout.removeAllViews();
        addScrollView((LinkageHScrollView) holder.getView(R.id.lhsv));
        int count = columnIndexes.size();
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            int color = context.getResources().getColor(R.color.ql_text_main);
            int index = columnIndexes.get(i);
            textView.setTextColor(color);
            textView.setText(queryRow.values.get(index));
            groupLayout.addView(textView);
        }
        // Tapping the name or the scrolling cells selects the row by adapter position, while the
        // right-hand icon gets the row itself for the cancel confirmation.
        holder.getView(R.id.tv_name).setOnClickListener(new ExerciseCancelSelectClickListener(this, holder.getPosition()));
        groupLayout.setOnClickListener(new ExerciseCancelSelectClickListener(this, holder.getPosition()));
        holder.getView(R.id.iv_right).setOnClickListener(new ExerciseCancelConfirmClickListener(this, queryRow));
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        Logger.debug("OrderCancelFragment", "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                // resultFuncId is compared before the fixed cancel reply id 4, so the list-reply
                // branch wins if the two are equal.
                if (msg.arg1 == resultFuncId) {
                    if (msg.obj instanceof WideRecordTable) {
                        bufferLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        handleQueryResult((WideRecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 4) {
                    if (msg.obj instanceof WideRecordTable) {
                        // Column 193 of the cancel reply is shown as the order number; the list is
                        // requested again one second later through ExerciseCancelRunnable.
                        showMessageDialog("委托编号:" + ((WideRecordTable) msg.obj).getString(193));
                        // 一秒后重新查询
                        dataHelper.postDelayed(new ExerciseCancelRunnable(this), 1000L);
                    }
                }
                break;
            case 102:
            // Replies with what 102 or 106 only hide the loading layout and leave the list
            // unchanged.
            case 106:
                bufferLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    final void initFragment() {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        // Sends the account query with the configured request id and tells the connection which
        // reply id to expect; the reply is handled in onMessage.
        qlApp.mTradeqqNet.sendAccountOptionRequest(requestFuncId, resultFuncId, accountRequest);
    }

    /**
     * -1 is the starting value, before any row has been selected.
     */
    int selectedPosition = -1;
    QueryRow selectedItem;

    private void handleQueryResult(WideRecordTable wideRecordTable) {
        if (getActivity() == null) {
            return;
        }
        orders.clear();
        int count = wideRecordTable.getRowCount();
        for (int i = 0; i < count; i++) {
            wideRecordTable.seekRow(i);
            QueryRow queryRow = new QueryRow();
            // Besides the display columns, each row keeps the raw order fields from fixed record
            // columns. cancelOrder copies group number (column 22), entrust number (193),
            // open/close flag (237), ratio (1534), executable amount (1694) and order number (190)
            // from them into the cancel request.
            queryRow.name = wideRecordTable.getString(keyColumn).trim();
            queryRow.values.clear();
            for (int index : columnIndexes) {
                queryRow.values.put(index, wideRecordTable.getString(index).trim());
            }

            queryRow.entrustPrice = wideRecordTable.getString(219);
            queryRow.dealPrice = wideRecordTable.getString(185);
            queryRow.entrustStatus = wideRecordTable.getString(360);
            queryRow.groupNo = wideRecordTable.getInt(22);

            queryRow.entrustNo = wideRecordTable.getString(193);
            queryRow.openCloseFlag = wideRecordTable.getString(237);
            queryRow.hedgeFlag = wideRecordTable.getString(1336);
            queryRow.execType = wideRecordTable.getString(757);
            queryRow.ratio = wideRecordTable.getString(1534);
            queryRow.executableNum = wideRecordTable.getString(1694);
            queryRow.orderNo = wideRecordTable.getString(190);

            queryRow.entrustQty = wideRecordTable.getString(183);
            queryRow.bsFlag = wideRecordTable.getString(242);
            queryRow.flag = wideRecordTable.getString(736);
            orders.add(queryRow);
        }
        adapter.replaceAll(orders);
    }

    /**
     * 委托撤单
     * @param queryRow
     */
    void cancelOrder(QueryRow queryRow) {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        cancelOrderRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        cancelOrderRequest.groupNo = queryRow.groupNo;
        cancelOrderRequest.entrustNo = queryRow.entrustNo;
        cancelOrderRequest.openCloseFlag = queryRow.openCloseFlag;
        cancelOrderRequest.ratio = queryRow.ratio;
        cancelOrderRequest.executableNum = queryRow.executableNum;
        cancelOrderRequest.orderNo = queryRow.orderNo;
        // 4 is the reply id that onMessage matches to show the result and schedule the new list
        // query.
        qlApp.mTradeqqNet.cancelOrder(cancelOrderRequest, 16, 4);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Requests the list again whenever the fragment becomes visible, reusing the function ids
        // loaded in loadData.
        if (!hidden) {
            initFragment();
        }
    }

    /**
     * Callback built with this fragment, kept in a package-private field so other classes in this
     * package can reach it.
     */
    ActionCallback cancelListener = new ExerciseCancelCallback(this);
}
