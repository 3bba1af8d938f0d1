/*
 * Shows the current option exercise-assignment records in a table whose columns come from the
 * "opt_行权被指派" section of the trade config. initFragment turns config entry c1 into the fixed name
 * column (codeKey) and every later entry into a scrolling header column, whose record index goes
 * into columnIndexes. queryAssigned sends an account request; the reply (arg1 238) is turned into
 * QueryRow objects by handleQueryResult, and bindItem draws one TextView per column index. The
 * query runs again whenever the fragment becomes visible.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.base.BaseOrderQueryFragment;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

/**
 * 期权行权指派查询
 *
 */
public class ExerciseAssignedFragment extends BaseOrderQueryFragment {

    private static final String TAG = ExerciseAssignedFragment.class.getSimpleName();

    /**
     * Record column used for each row's fixed name cell; it comes from the first config entry, not
     * from columnIndexes.
     */
    private int codeKey;

    @Override
    public void loadData() {
        super.loadData();
        initFragment();
        queryAssigned();// 查询行权指派
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        iniFile = qlApp.getTradeCfg();
        // "cn" gives the entry count, and a missing key yields 0, so no columns are built. With cn
        // = 4, c1 becomes the name column and c2 to c4 become three scrolling columns.
        int fieldNumber = iniFile.getInt("opt_行权被指派", "cn", 0);
        for (int i = 0; i < fieldNumber; i++) {
            String key = "c" + (i+1);
            String value = iniFile.getString("opt_行权被指派", key, "");
            // In each comma-separated entry, field 1 is the header text and field 3 is a
            // colon-separated spec whose first part is the record column index.
            String name = PriceFormatter.getField(value, 1, ',');// 列项
            String filedNum = PriceFormatter.getField(value, 3, ',');// 域值
            int filedKey = PriceFormatter.getIntField(filedNum, 1, ':');// 域值
            Logger.debug(TAG, "filedKey:" + filedKey);
            if (i != 0) {
                TextView tvName = new TextView(context);
                // Each header is a fifth of the screen wide, the same width bindItem uses, so the
                // headers line up with the cells. On a 1080-pixel screen each column is 216
                // pixels.
                tvName.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, LinearLayout.LayoutParams.MATCH_PARENT));
                tvName.setGravity(Gravity.CENTER);
                tvName.setText(name);
                tvName.setTextColor(getResources().getColor(R.color.text_gray));
                tvName.setTextSize(14);
                groupLayout.addView(tvName);
                columnIndexes.add(filedKey);
            } else {
                codeKey = filedKey;
                nameView.setText(name);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Any message, including one that is not handled below, hides the loading layout and shows
        // the list.
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    case 238:// 查询当前行权指派结果
                        if (msg.obj instanceof RecordTable) {
                            handleQueryResult((RecordTable) msg.obj);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 查期权行权指派信息 0x00EE
     */
    private void queryAssigned() {
        // The trade connection is pointed at this fragment's dataHelper first, so the arg1 238
        // reply reaches onMessage.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccountDetail(accountRequest);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Requests again each time the fragment is shown, so the list is refreshed after switching
        // tabs.
        if (!hidden) {
            queryAssigned();
        }
    }

    @Override
    public void bindItem(AdapterViewHolder holder, QueryRow queryRow) {
        LinearLayout groupLayout = (LinearLayout) holder.getView(R.id.ll_group);
        // Holders are reused, so the old cells are removed before one TextView is added for each
        // entry in columnIndexes.
        groupLayout.removeAllViews();
        addScrollView((LinkageHScrollView) holder.getView(R.id.lhsv));
        int length = columnIndexes.size();
        for (int i = 0; i < length; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            int color = context.getResources().getColor(R.color.ql_text_main);
            int index = columnIndexes.get(i);
            textView.setTextColor(color);
            // A column index with no stored value yields null from values and shows an empty cell.
            textView.setText(queryRow.values.get(index));
            groupLayout.addView(textView);
        }
    }

    /**
     * 处理查询结果
     * @param recordTable
     */
    private void handleQueryResult(RecordTable recordTable) {
        // Replies that arrive after the fragment has left its activity are dropped before they
        // touch the adapter.
        if (getActivity() == null) {
            return;
        }
        orders.clear();
        int count = recordTable.getRowCount();
        for (int i = 0; i < count; i++) {
            recordTable.seekRow(i);

            QueryRow queryRow = new QueryRow();
            // The name cell comes from codeKey and flag from record column 20. Values are stored
            // only for the config-listed columns, trimmed, and keyed by column index for bindItem.
            queryRow.name = recordTable.getString(codeKey).trim();
            queryRow.flag = recordTable.getString(20).trim();
            queryRow.values.clear();
            for (int index : columnIndexes) {
                queryRow.values.put(index, recordTable.getString(index).trim());
            }
            orders.add(queryRow);
        }
        adapter.replaceAll(orders);
    }

}
