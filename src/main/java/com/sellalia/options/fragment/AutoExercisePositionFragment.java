/*
 * Lists option positions in columns taken from the trade configuration and, when opened from an
 * AutoExerciseFragment, feeds the first position to that fragment. initFragment sends the position
 * query, and onMessage passes the reply to handleQueryResult. That method builds the rows and
 * requests quotes for rows without an exercise profit value, then finishLoad selects the first row
 * and fills the adapter. Replies with arg1 21 are handed straight to the source fragment. The
 * static sourceFragment is shared by all instances and gates querying, forwarding and
 * auto-selection.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.base.BaseQueryFragment;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.ActivityDataHelper;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

//个股持仓
public class AutoExercisePositionFragment extends BaseQueryFragment {

    /**
     * Static and overwritten by each newInstance call; when it is not an AutoExerciseFragment,
     * nothing is queried.
     */
    static BaseFragment sourceFragment = null;

    static final String TAG = AutoExercisePositionFragment.class.getSimpleName();

    public List<QueryRow> positions;
    int selectedPosition = -1;
    /**
     * A row matching this by contract code and market is marked selected when results arrive.
     */
    private QueryRow selectedItem = null;
    private AdapterView.OnItemClickListener itemClickListener = new AutoExercisePositionItemClickListener(this);

    /**
     * Receives the quote replies that subscribeHq requests, separately from dataHelper, which
     * takes the trade replies.
     */
    private ActivityDataHelper hqListener = new AutoExercisePositionMessageHandler(this, (BaseActivity) getActivity());

    public static AutoExercisePositionFragment newInstance(BaseFragment sourceFragment) {
        AutoExercisePositionFragment.sourceFragment = sourceFragment;
        return new AutoExercisePositionFragment();
    }

    @Override
    public void loadData() {
        super.loadData();
        initColumns();
        listView.setOnItemClickListener(itemClickListener);
        // Positions are queried only for an AutoExerciseFragment source; otherwise the list stays
        // empty.
        if (sourceFragment instanceof AutoExerciseFragment) {
            initFragment();
        }
    }

    private void initColumns() {
        iniFile = qlApp.getTradeCfg();
        // Same entry layout as the other query screens: field 1 is the title, the first colon part
        // of field 3 is the column key, and entry c1 supplies the title view and mode.
        int num = iniFile.getInt("opt_协议行权持仓", "cn", 0);//查询列数
        for (int index = 0; index < num; index++) {
            String key = "c" + (index + 1);
            String content = iniFile.getString("opt_协议行权持仓", key, "");
            String title = PriceFormatter.getField(content, 1, ',');
            String id = PriceFormatter.getField(content, 3, ',');
            int filedKey = PriceFormatter.getIntField(id, 1, ':');
            Logger.info(TAG, "filedKey:" + filedKey);
            if (index == 0) {
                titleView.setText(title);
                mode = filedKey;
            } else {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(title);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(14);
                groupLayout.addView(textView);
                // Columns are recognised by title: the keys of 可用数量, 浮动盈亏 and 行权盈亏 go into
                // sortColumn, filterType and selectedIndex, which handleQueryResult reads into
                // availableQty, floatingPnl and exercisePnl. If a title is absent, its field keeps
                // its previous value.
                if (TextUtils.equals(title, "可用数量")) {
                    sortColumn = filedKey;
                }
                if (TextUtils.equals(title, "浮动盈亏")) {
                    filterType = filedKey;
                }
                if (TextUtils.equals(title, "行权盈亏")) {
                    selectedIndex = filedKey;
                }
                columnIndexes.add(filedKey);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);

        switch (msg.what) {
            case 100:
                if (msg.arg1 == 218) {//协议行权持仓
                    if (msg.obj instanceof RecordTable) {
                        handleQueryResult((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 21 && sourceFragment instanceof AutoExerciseFragment) {
                    if (msg.obj instanceof RecordTable) {
                        ((AutoExerciseFragment) sourceFragment).handleQueryResult((RecordTable) msg.obj);
                    }
                }
                break;
        }
    }

    private void handleQueryResult(RecordTable rt) {
        if (getActivity() == null) return;
        selectedPosition = -1;
        // A fresh list replaces the old one, and the adapter keeps showing the previous rows until
        // finishLoad swaps them in.
        positions = new ArrayList<>();
        List<QuoteInfo> quoteInfos = new ArrayList<>();
        int count = rt.getRowCount();
        for (int index = 0; index < count; index++) {
            rt.seekRow(index);
            QueryRow queryRow = new QueryRow();
            queryRow.name = queryRow.contractName = rt.getString(mode).trim();
            queryRow.values.clear();
            for (int columnIndex : columnIndexes) {
                queryRow.values.put(columnIndex, rt.getString(columnIndex).trim());
            }
            // These three reads depend on the title-matched keys set in initColumns.
            queryRow.availableQty = rt.getString(sortColumn);
            queryRow.floatingPnl = rt.getString(filterType);
            queryRow.exercisePnl = rt.getString(selectedIndex);
            queryRow.contractCode = rt.getString(20);
            queryRow.lastPriceText = rt.getString(50);
            queryRow.shareholderAccount = rt.getString(5);
            queryRow.market = rt.getInt(7);
            queryRow.contractType = rt.getString(23);
            queryRow.settlementPrice = rt.getString(24);
            queryRow.direction = rt.getInt(26);
            String lastPriceText = queryRow.lastPriceText = rt.getString(50);
            try {
                queryRow.lastPrice = Float.parseFloat(lastPriceText);
            } catch (Exception e) {
                // 解析失败时保持默认值
            }
            // Cost price comes from column 48, or from column 40 when 48 is empty.
            String costPriceText = rt.getString(48);
            try {
                if (TextUtils.isEmpty(costPriceText)) {
                    costPriceText = rt.getString(40);
                }
                queryRow.costPrice = Float.parseFloat(costPriceText);
            } catch (Exception e) {
                // 解析失败时保持默认值
            }
            // Market value is first read as an int; if that throws, the text is parsed as a float,
            // and 0 is used if that fails too.
            try {
                queryRow.marketValue = rt.getInt(31);
            } catch (Exception e) {
                String marketValueText = rt.getString(31);
                try {
                    queryRow.marketValue = Float.parseFloat(marketValueText);
                } catch (Exception e1) {
                    queryRow.marketValue = 0.0F;
                }
            }
            // Matching on both contract code and market means the same code on the other market is
            // not selected.
            if (selectedItem != null
                    && TextUtils.equals(selectedItem.contractCode, queryRow.contractCode)
                    && selectedItem.market == queryRow.market) {
                queryRow.selected = true;
                // finishLoad may later set selectedPosition back to 0.
                selectedPosition = index;
            }
            positions.add(queryRow);
            // Only rows with an empty exercise profit get a quote subscription.
            if (TextUtils.isEmpty(queryRow.exercisePnl)) {
                QuoteInfo quoteInfo = new QuoteInfo();
                quoteInfo.code = queryRow.contractCode;
                // Position market 1 maps to quote market 18; any other value maps to 19.
                quoteInfo.market = (byte) (queryRow.market == 1 ? 18 : 19);
                quoteInfos.add(quoteInfo);
            }
        }
        // The list is shown before quotes are requested, so rows appear without waiting for
        // quotes.
        finishLoad();
        if (quoteInfos.size() > 0) {//订阅行情
            subscribeHq(quoteInfos);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(TAG, "hidden:" + hidden);
        // Re-queries on becoming visible, under the same source check as loadData.
        if (!hidden && sourceFragment instanceof AutoExerciseFragment) {
            initFragment();
        }
    }

    /**
     * Rows need no per-item wiring; selection goes through itemClickListener.
     */
    @Override
    public void bindItem(AdapterViewHolder holder, QueryRow item) {

    }

    public void initFragment() {
        Logger.info(TAG, "[146,218] 个股持仓查询");
        // The handler is set before sending, so the reply returns through dataHelper to onMessage.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        PositionQueryRequest request = new PositionQueryRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        // queryType 2 is sent, with only the fund account and password identifying the account.
        request.queryType = 2;
        qlApp.mTradeqqNet.queryPosition(request);
    }

    private void subscribeHq(List<QuoteInfo> quoteInfos) {
        // Quote replies go to hqListener; fields 9, 10, 19, 170 and 188 are requested for every
        // listed contract.
        qlApp.mHqNet.setHandler(hqListener);
        List<Integer> fieldIds = new ArrayList<>();
        fieldIds.add(9);
        fieldIds.add(10);
        fieldIds.add(19);
        fieldIds.add(170);
        fieldIds.add(188);
        for (QuoteInfo info : quoteInfos) {
            Logger.info(TAG, info.code + " 市场：" + (int) info.market);
        }
        HqRequests.requestQuotes(qlApp.mHqNet, quoteInfos, fieldIds);
    }

    private void finishLoad() {
        if (getActivity() == null) return;
        if (positions.size() > 0) {//默认选中第一行
            // The first row is selected and shown in the source only for an AutoExerciseFragment
            // source.
            if (sourceFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) sourceFragment).showOptionInfo(positions.get(0));
                positions.get(0).selected = true;
                selectedPosition = 0;
            }
        }
        // Runs even with no positions, so an empty reply clears the list.
        adapter.replaceAll(positions);
    }
}
