/*
 * Shows historical option exercise-assignment records between two dates. loadData reads the
 * "lsxqbzp" section of the trade ini, where every "filed" entry becomes a header column, with no
 * separate name column. It then shows the radio group and checks its first button, which fires
 * checkedListener; that listener gets this fragment and can call queryHistory with a date range.
 * The reply (arg1 240) is parsed by handleQueryResult into QueryRow objects, and a what of 102
 * clears the list.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.base.BaseOrderQueryFragment;
import com.sellalia.common.bean.OrderBean;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

/**
 * 期权历史行权指派查询
 *
 */
public class ExerciseAssignedHistoryFragment extends BaseOrderQueryFragment {

    private static final String TAG = ExerciseAssignedHistoryFragment.class.getSimpleName();

    /**
     * Maps record column index to header text. Two entries with the same index keep only the later
     * name, while columnIndexes keeps both.
     */
    private SparseArray<String> columnNames;

    @Override
    public void loadData() {
        super.loadData();
        iniFile = qlApp.getTradMIniFile();
        columnNames = new SparseArray<String>();

        // "num" gives the entry count, and a missing key yields 0 columns. Each entry's field 1 is
        // the header and field 2 is the integer column index.
        int fieldNumber = iniFile.getInt("lsxqbzp", "num", 0);
        for (int i = 0; i < fieldNumber; i++) {
            String key = "filed" + (i+1);
            String value = iniFile.getString("lsxqbzp", key, "");
            String name = PriceFormatter.getField(value, 1, ',');// 列项
            int filedKey = PriceFormatter.getIntField(value, 2, ',');// 域值
            columnIndexes.add(filedKey);
            columnNames.put(filedKey, name);
        }

        // Headers are added in config order from columnIndexes, each a fifth of the screen wide,
        // to match the cell width in bindItem.
        for (int colkey : columnIndexes) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(columnNames.get(colkey));
            textView.setTextColor(getResources().getColor(R.color.text_gray));
            textView.setTextSize(14);
            groupLayout.addView(textView);
        }

        radioGroup.setVisibility(View.VISIBLE);
        // The listener is attached before the first button is checked, so setChecked(true) reaches
        // checkedListener and the initial history query can start without a tap.
        radioGroup.setOnCheckedChangeListener(checkedListener);
        View child = radioGroup.getChildAt(0);
        if (child instanceof RadioButton) {
            ((RadioButton) child).setChecked(true);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    case 240:// 历史行权指派信息
                        if (msg.obj instanceof RecordTable) {
                            handleQueryResult((RecordTable) msg.obj);
                        }
                        break;
                }
                break;
            // On a what of 102 the rows are cleared; the adapter null check covers a message that
            // arrives before the base class has created it.
            case 102:
                orders.clear();
                if (adapter != null) {
                    adapter.replaceAll(orders);
                }
                break;
        }
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new ExerciseAssignedHistoryCheckedListener(this);

    /**
     * 查期权行权指派信息 0x00F0
     *
     * @param start 开始日期
     * @param end 结束日期
     */
    void queryHistory(String start, String end) {
        // The trade connection is redirected to this fragment before sending, so the arg1 240
        // reply reaches onMessage. start and end are passed through unchanged as the date range.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        OrderBean orderBean = new OrderBean();
        orderBean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        orderBean.password = qlApp.qqAccountInfo.basicInfo.password;
        orderBean.startDate = start;
        orderBean.endDate = end;
        qlApp.mTradeqqNet.queryOrderStatus(orderBean);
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
    }

     /**
     * 处理查询结果
     * @param recordTable
     */
    private void handleQueryResult(RecordTable recordTable) {
        if (getActivity() == null) {
            return;
        }
        orders.clear();
        int count = recordTable.getRowCount();
        for (int i = 0; i < count; i++) {
            recordTable.seekRow(i);

            QueryRow queryRow = new QueryRow();
            // The name comes from record column 22. Values are read for every key in columnNames,
            // which SparseArray walks in ascending key order; bindItem looks them up by key, so
            // that order does not affect the display.
            queryRow.name = recordTable.getString(22).trim();
            queryRow.values.clear();
            for (int j = 0; j < columnNames.size(); j ++) {
                int key = columnNames.keyAt(j);
                queryRow.values.put(key, recordTable.getString(key));
            }
            orders.add(queryRow);
        }
        adapter.replaceAll(orders);
    }

}
