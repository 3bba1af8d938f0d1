/*
 * Shows the account's exercise settings as a list whose columns come from the trade configuration,
 * and lets a row be removed after a confirmation dialog. loadData reads the columns and the
 * setting ways, then initFragment sends the settings query. The reply reaches onMessage, which
 * rebuilds the rows in handleQueryResult; a reply with arg1 231 shows its message and queries
 * again. Row icons carry their row position, and confirmExercise and exercise both read rows by
 * that index. The static sourceFragment set by newInstance decides whether the first row is also
 * pushed into another form.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.base.BaseQueryFragment;
import com.sellalia.common.bean.ExerciseOrderRequest;
import com.sellalia.common.bean.ExerciseSettingQueryRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

//协议行权设置查询
public class AutoExerciseModifyFragment extends BaseQueryFragment {

    /**
     * Static, so every instance shares it and each newInstance call replaces it; it is read when
     * query results arrive, not when the fragment is created.
     */
    static BaseFragment sourceFragment = null;

    private static final String TAG = AutoExerciseModifyFragment.class.getSimpleName();

    /**
     * Rebuilt on each query reply; the positions passed to exercise and confirmExercise index into
     * this list.
     */
    public List<QueryRow> rows = new ArrayList<>();
    public int selectedPosition = -1;//选中的序号

    /**
     * Maps setting-way id to display name; SparseArray keeps keys sorted, so index 0 is the
     * smallest id, which both exercise and confirmExercise use.
     */
    private SparseArray<String> wayNames = new SparseArray<>();
    private AdapterView.OnItemClickListener itemClickListener = new AutoExerciseModifyItemClickListener(this);

    /**
     * Static bridges that let other classes in this package reach the private confirmExercise and
     * exercise.
     */
    static void callConfirmExercise(AutoExerciseModifyFragment fragment, int index) {
        fragment.confirmExercise(index);
    }

    static void callExercise(AutoExerciseModifyFragment fragment, int index) {
        fragment.exercise(index);
    }

    public static AutoExerciseModifyFragment newInstance(BaseFragment sourceFragment) {
        // Stores the caller in the shared static field before the fragment exists, so the most
        // recent caller applies to all instances.
        AutoExerciseModifyFragment.sourceFragment = sourceFragment;
        return new AutoExerciseModifyFragment();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Columns are read before initFragment sends the query, because handleQueryResult reads
        // mode and columnIndexes from them.
        loadColumns();
        listView.setOnItemClickListener(itemClickListener);
        loadWays();
        initFragment();
    }

    private void loadColumns() {
        iniFile = qlApp.getTradeCfg();
        // Each entry cN is comma separated: field 1 is the header title and the first
        // colon-separated part of field 3 is the record column key. With cn = 3, c1 sets the title
        // view and mode, while c2 and c3 add two header cells and two keys.
        int num = iniFile.getInt("opt_协议行权", "cn", 0);//查询列数
        for (int index = 0; index < num; index++) {
            String key = "c" + (index + 1);
            String content = iniFile.getString("opt_协议行权", key, "");
            String title = PriceFormatter.getField(content, 1, ',');
            String id = PriceFormatter.getField(content, 3, ',');
            int filedKey = PriceFormatter.getIntField(id, 1, ':');
            Logger.info(TAG, "filedKey:" + filedKey);

            // The first entry is not a list column: its key becomes mode, the column each row's
            // name is read from.
            if (index == 0) {
                titleView.setText(title);
                mode = filedKey;
            } else {
                TextView textView = new TextView(context);
                // Each header cell is a quarter of the screen wide, whatever the column count.
                textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(title);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(14);
                groupLayout.addView(textView);
                columnIndexes.add(filedKey);
            }
        }
    }

    private void loadWays() {
        try {
            TradeConfig tradMIniFile = qlApp.getTradMIniFile();
            int num = tradMIniFile.getInt("szfs", "num", 0);
            for (int index = 0; index < num; index++) {
                String content = tradMIniFile.getString("szfs", "way" + (index + 1), "");
                // Stops at the first empty entry even if num promises more.
                if (TextUtils.isEmpty(content) || (content.length() <= 0)) break;
                String wayName = PriceFormatter.getField(content, 1, ',');
                String wayId = PriceFormatter.getField(content, 2, ',');
                // A non-numeric id throws here; the catch below logs it and keeps only the ways
                // read so far.
                wayNames.put(Integer.parseInt(wayId), wayName);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public void bindItem(AdapterViewHolder holder, QueryRow item) {
        // Captures the holder's position at bind time, so the icon's listener acts on that row
        // index.
        holder.getView(R.id.iv_right).setOnClickListener(new AutoExerciseModifyClickListener(this, holder.getPosition()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-queries each time the fragment becomes visible again, so changes made elsewhere
            // show up.
            initFragment();
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);

        // For what 100, arg1 232 rebuilds the list and arg1 231 toasts column 19 of the first
        // record and re-queries; for what 102, only arg1 232 is handled, by emptying the list.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 232) {//协议行权查询
                    if (msg.obj instanceof RecordTable) {
                        handleQueryResult((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 231) {
                    if (msg.obj instanceof RecordTable) {
                        RecordTable rt = (RecordTable) msg.obj;
                        // The message is read from the first record, so the cursor is moved there
                        // first.
                        rt.seekFirst();
                        showToast(rt.getString(19));
                        // Re-query so the list reflects the change just reported.
                        initFragment();
                    }
                }
                break;
            case 102:
                if (msg.arg1 == 232) {
                    rows.clear();
                    if (adapter != null) {
                        adapter.replaceAll(rows);
                    }
                }
                break;
        }
    }

    public void initFragment() {
        ExerciseSettingQueryRequest request = new ExerciseSettingQueryRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        // Only the fund account and password identify the query; holder account and exchange are
        // sent empty and queryMode is 0.
        request.holderAccount = "";
        request.exchangeCode = "";
        request.queryMode = 0;

        // The handler is set before sending, so the reply is delivered through this fragment's
        // dataHelper and not a previously registered one.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        qlApp.mTradeqqNet.queryExerciseSettings(request);
    }

    private void handleQueryResult(RecordTable rt) {
        // A reply that arrives after the fragment is detached is dropped.
        if (getActivity() == null) return;
        // Selection is reset first and stays -1 unless the first row is auto-selected below.
        selectedPosition = -1;
        rows.clear();
        if (adapter != null) {
            adapter.clear();
        }
        // With zero rows, the adapter was already cleared above and is not refilled, so the list
        // stays empty.
        int count = rt.getRowCount();
        for (int index = 0; index < count; index++) {
            rt.seekRow(index);
            QueryRow queryRow = new QueryRow();
            // The row name comes from the mode column chosen by the first config entry; the
            // remaining fields come from fixed record columns.
            queryRow.name = queryRow.contractName = rt.getString(mode).trim();
            queryRow.values.clear();
            for (int columnIndex : columnIndexes) {
                queryRow.values.put(columnIndex, rt.getString(columnIndex).trim());
            }
            queryRow.settingWay = rt.getInt(25);
            queryRow.contractCode = rt.getString(20);
            queryRow.shareholderAccount = rt.getString(5);
            queryRow.market = rt.getInt(7);
            queryRow.exerciseTime = rt.getString(21);
            queryRow.exerciseFlag = rt.getInt(29);
            queryRow.agreementQuantity = rt.getString(22);
            queryRow.strategyType = rt.getInt(33);
            queryRow.strategyValue = rt.getString(23);
            queryRow.autoFlag = rt.getInt(30);
            queryRow.settlementDate = rt.getString(37);
            queryRow.contractType = rt.getString(28);
            queryRow.settlementPrice = rt.getString(36);
            rows.add(queryRow);
        }
        // The first row is auto-selected and copied into the source form only when the source is
        // an AutoExerciseFragment; the rows are listed either way.
        if (rows.size() > 0) {//默认选中第一行
            if (sourceFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) sourceFragment).fillSettings(rows.get(0));
                rows.get(0).selected = true;
                selectedPosition = 0;
            }
            adapter.replaceAll(rows);
        }
    }

    /**
     * 按序号发送行权设置请求
     */
    private void exercise(int index) {
        // Copies the identifying fields of the row at index into the order; the index must be
        // valid for rows, or get throws.
        ExerciseOrderRequest req = new ExerciseOrderRequest();
        req.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        req.password = qlApp.qqAccountInfo.basicInfo.password;
        req.holderAccount = rows.get(index).shareholderAccount;
        req.market = rows.get(index).market;
        req.code = rows.get(index).contractCode;
        req.agreementQuantity = rows.get(index).agreementQuantity;
        req.strategyValue = rows.get(index).strategyValue;
        req.operType = 0;
        req.contractType = rows.get(index).contractType;
        // Uses the smallest configured way id, matching the way name that confirmExercise
        // displays.
        req.settingWay = wayNames.keyAt(0);
        Logger.debug(TAG, "资金账号:" + req.fundAccount + " 股东账户:" + req.holderAccount + "  合约代码:"
                + req.code + " 市场:" + req.market + " 设置方式:" + req.settingWay + " 合约类型:" + req.contractType);
        // Same handler switch as the query, so this reply also comes back through dataHelper.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        qlApp.mTradeqqNet.exerciseOrder(req);
    }

    /**
     * 弹出删除设置的确认框
     */
    private void confirmExercise(int index) {
        try {
            // An index outside rows, or any other failure while building, is caught and logged,
            // and no dialog appears.
            QueryRow row = rows.get(index);
            ArrayList<String> items = new ArrayList<>();
            Bundle bundle = new Bundle();
            items.add("资金账号：" + qlApp.qqAccountInfo.basicInfo.fundAccount);
            items.add("股东账号：" + row.shareholderAccount);
            // Market 1 shows the Shanghai label; any other value shows the Shenzhen one.
            items.add("市场类别：" + (row.market == 1 ? "上海期权" : "深圳期权"));
            items.add("设置方式：" + wayNames.valueAt(0));
            items.add("策略类别：" + row.strategyType);
            items.add("策略值：" + row.strategyValue);
            // A row named 全部 shows only that label; otherwise the code is shown with the name in
            // brackets.
            items.add("合约代码：" + (TextUtils.equals(row.contractName, "全部") ? "全部" : (row.contractCode + "(" + row.contractName + ")")));
            items.add("操作类别：删除设置");
            bundle.putStringArrayList("order_content", items);
            OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
            // The callback keeps the row index, so rows must still hold the same row when it
            // fires.
            dialog.setCallback(new AutoExerciseModifyRefreshListener(this, index));
            dialog.show(getFragmentManager(), "orderConfirmDialog");
        } catch (Exception e) {
            Logger.info(TAG, e.toString());
        }
    }
}
