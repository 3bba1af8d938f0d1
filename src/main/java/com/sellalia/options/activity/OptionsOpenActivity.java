/*
 * Shows the open options positions with a money summary above them, and lets the user close a
 * position with a confirmed order that can be split into several. loadData reads the layout of
 * both areas from trade config sections. Data then arrives in a chain: onResume queries the
 * account, and its reply fills the money values and triggers the position query. The position
 * reply builds one PositionInfo per row and requests quotes through a separate handler, and
 * calcFloatProfit turns those quotes into floating profit. Closing shares selectedPosition,
 * entrustCount and entrustPrice: showQuantityInput picks the position, showOrderConfirm fixes the
 * price, and submitOrder sends the orders. Order replies count down pendingOrderCount before the
 * positions are refreshed.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.MultiFunctionDialog;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OptionsOpenActivity extends BaseActivity {
    static final String TAG = OptionsOpenActivity.class.getSimpleName();

    private int dividerColor;
    private LinearLayout titleGroup;
    private ListView listView;

    /**
     * Number of order replies still awaited before the success toast. submitOrder sets it to the
     * number of orders sent, and onMessage counts it down.
     */
    private int pendingOrderCount = 1;
    private boolean splitOrders;
    /**
     * Largest quantity per order when splitting is on, capped at 10 in loadData.
     */
    private int maxSplitCount;
    /**
     * Closing quantity read by both showOrderConfirm and submitOrder, so the dialog and the orders
     * sent show the same number.
     */
    int entrustCount = 0;

    private int contractNameIndex;

    /**
     * Record keys of the position list columns, in config order, including columns merged into a
     * shared header. Each row's values are stored under these keys.
     */
    protected List<Integer> fieldKeys = new ArrayList<>();
    /**
     * Keys of the detail section. They are parallel to detailLabels, so index n in both lists
     * describes the same entry.
     */
    protected ArrayList<Integer> detailKeys = new ArrayList<>();
    protected ArrayList<String> detailLabels = new ArrayList<>();
    protected ArrayList<String> extraLabels = new ArrayList<>();
    /**
     * 持仓方向的字段键
     */
    private int directionIndex;
    /**
     * These three keys come from the first column whose label contains the matching word. When
     * several labels match, the last such column wins.
     */
    int profitIndex;
    int lastPriceIndex;
    int avgPriceIndex;

    int brokerCode;
    int selectedIndex = -1;

    /**
     * These five lists work by index: slot n uses label view n, value view n, moneyKeys n,
     * moneyLabels n and moneyValues n. There are six views, while the three data lists follow the
     * configured column count.
     */
    private List<TextView> moneyLabelViews = new ArrayList<>();
    private List<TextView> moneyValueViews = new ArrayList<>();
    private List<Integer> moneyKeys = new ArrayList<>();
    private List<String> moneyLabels = new ArrayList<>();
    private List<String> moneyValues = new ArrayList<>();

    /**
     * One entry per row of the latest position reply, in the same order as the quote request list.
     * calcFloatProfit pairs the two lists by index.
     */
    List<PositionInfo> positions = new ArrayList<>();
    TypedListAdapter<PositionInfo> positionAdapter;
    /**
     * Set by showOrderConfirm and sent by submitOrder. It stays null until showOrderConfirm has
     * run.
     */
    private String entrustPrice = null;
    /**
     * Set by showQuantityInput and read by showOrderConfirm and submitOrder.
     */
    private PositionInfo selectedPosition = null;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_open);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_back).setOnClickListener(new OptionsOpenFinishClickListener(this));

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("持仓");

        // The views are added in the order of the config columns c1 to c6, so slot n shows column
        // n+1.
        moneyValueViews.add((TextView) findViewById(R.id.tv_zzc));
        moneyValueViews.add((TextView) findViewById(R.id.tv_fdyk));
        moneyValueViews.add((TextView) findViewById(R.id.tv_zsz));
        moneyValueViews.add((TextView) findViewById(R.id.tv_yzybzj));
        moneyValueViews.add((TextView) findViewById(R.id.tv_kyzj));
        moneyValueViews.add((TextView) findViewById(R.id.tv_fxd));

        moneyLabelViews.add((TextView) findViewById(R.id.tv_money_label1));
        moneyLabelViews.add((TextView) findViewById(R.id.tv_money_label2));
        moneyLabelViews.add((TextView) findViewById(R.id.tv_money_label3));
        moneyLabelViews.add((TextView) findViewById(R.id.tv_money_label4));
        moneyLabelViews.add((TextView) findViewById(R.id.tv_money_label5));
        moneyLabelViews.add((TextView) findViewById(R.id.tv_money_label6));

        titleGroup = (LinearLayout) findViewById(R.id.ll_title_group);
        listView = (ListView) findViewById(R.id.listview);

        // Read here so that loadPositionConfig can use it as the background of the header cells.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void loadData() {
        loadMoneyConfig();
        loadPositionConfig();
        loadDetailConfig();
        // Defaults to 0 when missing. Only the value 208 changes how applyAccountData fills the
        // money values.
        brokerCode = qlApp.getMIniFile().getInt("login", "qsdm", 0);

        //一次委托最大数量设置
        splitOrders = qlApp.spUtils.getBoolean("dp_is_divide", false);
        String maxSplitNum = qlApp.spUtils.getString("dp_divide_number");
        // An empty setting gives 10, and any larger value is capped: "25" becomes 10, while "4"
        // stays 4.
        maxSplitCount = Integer.parseInt(TextUtils.isEmpty(maxSplitNum) ? "10" : maxSplitNum);
        maxSplitCount = maxSplitCount >= 10 ? 10 : maxSplitCount;

        positionAdapter = new OptionsOpenAdapter(this, this, R.layout.ql_item_listview_optionsopen);
        listView.setAdapter(positionAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 加载金额区显示的字段（键）
     */
    private void loadMoneyConfig() {
        // Each entry is split on commas: field 1 is the label, and the part of field 3 before the
        // first colon is the record key. Labels are written into the matching label view, and only
        // as many as there are views (six).
        iniFile = qlApp.getTradeCfg();
        int columnCount = iniFile.getInt("opt_期权持仓资金", "cn", 0);
        for (int m = 0; m < columnCount; m++) {
            String cMap = "c" + (m + 1);
            String value = iniFile.getString("opt_期权持仓资金", cMap, "");
            String label = PriceFormatter.getField(value, 1, ',');
            moneyLabels.add(label);
            if (m < moneyLabelViews.size()) {
                moneyLabelViews.get(m).setText(label);
            }
            String filed = PriceFormatter.getField(value, 3, ',');
            int filedKey = PriceFormatter.getIntField(filed, 1, ':');
            Logger.debug(TAG, "filedKey:" + filedKey);
            moneyKeys.add(filedKey);
        }
    }

    private void loadPositionConfig() {
        iniFile = qlApp.getTradeCfg();
        int columnCount = iniFile.getInt("opt_期权持仓列表", "cn", 0);
        // Record key that holds the position direction, 0 when not configured.
        directionIndex = iniFile.getInt("opt_期权持仓列表", "ccfx", 0);

        StringBuilder sb = new StringBuilder();
        for (int m = 0; m < columnCount; m++) {
            String cMap = "c" + (m + 1);
            String value = iniFile.getString("opt_期权持仓列表", cMap, "");
            String label = PriceFormatter.getField(value, 1, ',');
            String filed = PriceFormatter.getField(value, 3, ',');
            int filedKey = PriceFormatter.getIntField(filed, 1, ':');
            Logger.debug(TAG, "filedKey:" + filedKey + " label:" + label);
            if (label.contains("合约名称")) {
                contractNameIndex = filedKey;
            }
            if (label.contains("均价")) {
                avgPriceIndex = filedKey;
            }
            if (label.contains("现价")) {
                lastPriceIndex = filedKey;
            }
            if (label.contains("盈亏")) {
                profitIndex = filedKey;
            }

            // Columns with index 1 and 3 are not shown alone; their label plus "/" is prefixed to
            // the next column's header. For labels A, B, C, D and E the headers become "A", "B/C"
            // and "D/E".
            if (m == 1 || m == 3) {
                sb.append(label);
                sb.append("/");
            } else {
                sb.append(label);
                TextView labelView = new TextView(context);
                if (m == 0) {
                    // The first header cell is a third of the screen wide and every later cell is
                    // two ninths wide.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    labelView.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 2 / 9,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    labelView.setLayoutParams(params);
                }

                labelView.setGravity(Gravity.CENTER);
                labelView.setText(sb.toString());
                labelView.setTextColor(getResources().getColor(R.color.text_gray));
                labelView.setTextSize(14);
                labelView.setBackgroundColor(dividerColor);
                titleGroup.addView(labelView);
                sb.delete(0, sb.length());
            }
            // Every column's key is kept, merged or not, so each row holds a value for each
            // configured column.
            fieldKeys.add(filedKey);
        }
    }

    private void loadDetailConfig() {
        iniFile = qlApp.getTradeCfg();
        // Only the keys and labels are stored here; no views are built from this section.
        int columnCount = iniFile.getInt("opt_期权详情", "cn", 0);
        for (int m = 0; m < columnCount; m++) {
            String cMap = "c" + (m + 1);
            String value = iniFile.getString("opt_期权详情", cMap, "");
            String label = PriceFormatter.getField(value, 1, ',');
            String filed = PriceFormatter.getField(value, 3, ',');
            int filedKey = PriceFormatter.getIntField(filed, 1, ':');
            Logger.debug(TAG, "filedKey:" + filedKey);
            detailKeys.add(filedKey);
            detailLabels.add(label);
        }
    }


    @Override
    protected void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                // Replies are told apart by arg1. The account reply (217) leads to the position
                // query, and the position reply (218) rebuilds the list.
                if (msg.arg1 == 218 && msg.obj instanceof RecordTable) {
                    loadPositionList((RecordTable) msg.obj);
                } else if (msg.arg1 == 217 && msg.obj instanceof RecordTable) {
                    applyAccountData((RecordTable) msg.obj);
                } else if (msg.arg1 == 213 && msg.obj instanceof String) {
                    // A split close sends several orders, so the toast and the position refresh
                    // wait until all of their replies have arrived. Three orders need three
                    // replies.
                    pendingOrderCount--;
                    if (pendingOrderCount == 0) {
                        showShortToast("委托成功");
                        queryPositions();
                    }
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without a trade login no query is sent, and the screen keeps its previous values.
        if (qlApp.isTradeLogin) {
            queryAccount();
        }
    }

    public void queryAccount() {
        // The handler is set before every request so that the reply reaches dataHelper and then
        // onMessage.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccount(accountRequest);

    }

    public void queryPositions() {
        //[146]  个股持仓查询
        Logger.debug(TAG, "[146,218] 个股持仓查询");
        qlApp.mTradeqqNet.setHandler(dataHelper);
        PositionQueryRequest positionRequest = new PositionQueryRequest();
        positionRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        positionRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryPosition(positionRequest);
    }

    private void fillRowValues(List<String> rowValues, List<Integer> fieldList, RecordTable table) {
        // Missing values count as "0.0", so the parses below do not see an empty string.
        String totalVal = table.getString(46);
        String optionVal = table.getString(23);
        if (TextUtils.isEmpty(totalVal)) {
            totalVal = "0.0";
        }
        if (TextUtils.isEmpty(optionVal)) {
            optionVal = "0.0";
        }

        for (Integer fieldKey : fieldList) {
            // Key 53 is not read from the table but computed as field 46 divided by field 23 times
            // 100, to one decimal. For example, 30 and 200 give "15.0%". When field 23 is zero, or
            // both fields are equal, the result is "0.0%".
            if (fieldKey == 53) {
                Double mProportion = 0.0;
                if (Double.parseDouble(optionVal) != 0.0 && Double.parseDouble(totalVal) != Double.parseDouble(optionVal)) {

                    BigDecimal bg = new BigDecimal(Double.parseDouble(totalVal) / Double.parseDouble(optionVal) * 100);
                    mProportion = bg.setScale(1,
                            BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                rowValues.add(mProportion + "%");
            } else {
                rowValues.add(table.getString(fieldKey));
            }
        }
    }

    void calcFloatProfit(List<QuoteInfo> quoteInfos) {
        // Needs exactly one quote per position, in the same order; otherwise nothing changes.
        if (null == quoteInfos || quoteInfos.size() < 1 || (positions.size() != quoteInfos.size())) return;
        int m = 0;
        double floatProfit = 0.0;
        for (PositionInfo positionInfo : positions) {
            if (TextUtils.isEmpty(positionInfo.currentPrice)) {
                positionInfo.currentPrice = "0.0";
            }
            if (TextUtils.isEmpty(positionInfo.avgPrice)) {
                positionInfo.avgPrice = "0.0";
            }
            if (TextUtils.isEmpty(positionInfo.quantity)) {
                positionInfo.quantity = "0";
            }
            // Direction 0 gains when the price rises, and any other direction gains when it falls.
            // With current 0.25, average 0.20, quantity 3 and multiplier 10000, direction 0 adds
            // 0.05 × 3 × 10000 = 1500.
            if (positionInfo.direction == 0) {
                floatProfit += (Double.parseDouble(positionInfo.currentPrice) - Double.parseDouble(positionInfo.avgPrice)) *
                        Double.parseDouble(positionInfo.quantity) * quoteInfos.get(m).multiplier.shortValue();
            } else {
                floatProfit += (Double.parseDouble(positionInfo.avgPrice) - Double.parseDouble(positionInfo.currentPrice)) *
                        Double.parseDouble(positionInfo.quantity) * quoteInfos.get(m).multiplier.shortValue();
            }
            m++;
        }
        // The result, rounded to two decimals, replaces the value in the second money slot before
        // all slots are redrawn.
        moneyValues.set(1, "" + new BigDecimal(floatProfit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        int n = 0;
        for (TextView labelTextView : moneyLabelViews) {
            String label = moneyLabels.get(n);
            // A value without a minus sign is shown in red; a negative or empty value is shown in
            // blue.
            if (label.contains("浮动盈亏")) {
                int clr = (!TextUtils.isEmpty(moneyValues.get(n)) && !moneyValues.get(n).contains("-")) ?
                        getResources().getColor(R.color.text_red) : getResources().getColor(R.color.text_blue);
                moneyValueViews.get(n).setTextColor(clr);
            }
            labelTextView.setText(moneyLabels.get(n));
            moneyValueViews.get(n).setText(moneyValues.get(n));
            n++;
        }
    }

    private void applyAccountData(RecordTable table) {
        // The position query is sent first, so its reply, and the quote request that follows,
        // always come after this account data.
        queryPositions();
        moneyValues.clear();
        int index = 0;
        String totalBalance = table.getString(21);
        if (TextUtils.isEmpty(totalBalance)) {
            totalBalance = "0.0";
        }
        // In this branch the values are only filled in, not drawn. The views are drawn later by
        // calcFloatProfit, or by the empty case of loadPositionList.
        if (Double.parseDouble(totalBalance) == 0.0 && brokerCode == 208) {
            fillRowValues(moneyValues, moneyKeys, table);
        } else {
            int indexOne = 0;
            int indexTwo = 0;
            for (Integer fieldKey : moneyKeys) {
                String mRes = table.getString(fieldKey);
                Logger.debug(TAG, "key:" + fieldKey + "  " + mRes);
                //风险度
                String label = moneyLabels.get(index);
                // indexOne ends at the last risk label without "实时", and indexTwo at the last one
                // with it. The existing block below uses both.
                if (label.contains("风险度")) {
                    if (label.contains("实时风险度")) {
                        indexTwo = index;
                    } else {
                        indexOne = index;
                    }
                }

                // A fraction is turned into a percentage, so "0.5" becomes "50.0%". A value that
                // does not parse is logged and left as it was.
                if (label.contains("风险度") && !mRes.contains("%")) {
                    try {
                        float f = Float.parseFloat(mRes);
                        mRes = f * 100 + "%";
                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                }
                // Empty values become "0.0" after the percentage attempt, so moneyValues always
                // has one entry per key.
                mRes = TextUtils.isEmpty(mRes) ? "0.0" : mRes;
                moneyValues.add(mRes);
                index++;
            }

            int i = 0;
            for (TextView labelTextView : moneyLabelViews) {
                // Here only a label exactly equal to 浮动盈亏 is colored; the other methods match any
                // label that contains it.
                if (TextUtils.equals("浮动盈亏", moneyLabels.get(i))) {
                    int clr = (!TextUtils.isEmpty(moneyValues.get(i)) && !moneyValues.get(i).contains("-")) ?
                            getResources().getColor(R.color.text_red) : getResources().getColor(R.color.text_blue);
                    moneyValueViews.get(i).setTextColor(clr);
                }

                // With more values than views, the last view shows the larger of the two risk
                // values, together with its label. For example, 40.0% and 55.0% show 55.0%. If
                // either value does not parse once the "%" is stripped, the view shows its own one.
                if (moneyValues.size() > moneyLabelViews.size()) {
                    if (i >= moneyLabelViews.size() - 1) {
                        String[] resOne = moneyValues.get(indexOne).split("%");
                        String[] resTwo = moneyValues.get(indexTwo).split("%");
                        try {
                            float newValue = Float.parseFloat(resOne[0]);
                            float oldValue = Float.parseFloat(resTwo[0]);
                            if (newValue <= oldValue) {
                                labelTextView.setText(moneyLabels.get(indexTwo));
                                moneyValueViews.get(i).setText(moneyValues.get(indexTwo));
                            } else {
                                labelTextView.setText(moneyLabels.get(indexOne));
                                moneyValueViews.get(i).setText(moneyValues.get(indexOne));
                            }
                        } catch (NumberFormatException e) {
                            Logger.error(TAG, e.toString());
                            labelTextView.setText(moneyLabels.get(i));
                            moneyValueViews.get(i).setText(moneyValues.get(i));
                        }
                    } else {
                        labelTextView.setText(moneyLabels.get(i));
                        moneyValueViews.get(i).setText(moneyValues.get(i));
                    }
                } else {
                    labelTextView.setText(moneyLabels.get(i));
                    moneyValueViews.get(i).setText(moneyValues.get(i));
                }
                i++;
            }
        }
    }

    public void loadPositionList(RecordTable packet) {
        // Cleared first so that positions reflects only this reply, even when the reply is empty.
        positions.clear();

        List<QuoteInfo> callInfoList = new ArrayList<>();
        int rowCount = packet.getRowCount();
        // When there are no rows, the money area is redrawn from the current moneyValues, which
        // needs one value per label view.
        if (rowCount == 0) {//设置默认值
            int m = 0;
            for (TextView sumTextView : moneyLabelViews) {

                if (moneyLabels.get(m).contains("浮动盈亏")) {
                    int clr = (!TextUtils.isEmpty(moneyValues.get(m)) && !moneyValues.get(m).contains("-")) ?
                            getResources().getColor(R.color.text_red) : getResources().getColor(R.color.text_blue);
                    moneyValueViews.get(m).setTextColor(clr);
                }
                sumTextView.setText(moneyLabels.get(m));
                moneyValueViews.get(m).setText(moneyValues.get(m));
                m++;
            }
            return;
        }
        for (int index = 0; index < rowCount; index++) {
            // The getters below read the row selected here.
            packet.seekRow(index);

            PositionInfo position = new PositionInfo();

            position.market = packet.getInt(7);
            position.holderAccount = packet.getString(5);
            position.name = packet.getString(22);
            position.code = packet.getString(20);
            position.serialNo = packet.getString(27);

            position.quantity = packet.getString(31);
            position.availableQty = packet.getString(32);
            position.hasPosition = true;
            position.preClose = packet.getString(34);

            position.costPrice = packet.getString(23);
            position.coveredFlag = packet.getInt(28);

            position.openDate = packet.getString(29);
            position.tradeUnit = packet.getString(54);

            position.prevOpen = packet.getString(34);
            position.lastPrice = packet.getString(35);
            position.highPrice = packet.getString(40);
            position.openPrice = packet.getString(33);
            position.lowPrice = packet.getString(52);
            position.limitUpPrice = packet.getString(37);
            position.averagePrice = packet.getString(38);

            position.outerVolume = packet.getString(39);
            position.volume = packet.getString(36);
            // The direction is read from the configured key and not from a fixed column.
            position.direction = packet.getInt(directionIndex);

            position.currentPrice = packet.getString(41);

            position.avgPrice = packet.getString(48);

            // Both column lists are stored in the same map, so a key that appears in both is
            // stored once. Values are trimmed.
            for (Integer fildKey : detailKeys) {
                position.fields.put(fildKey, packet.getString(fildKey).trim());
            }
            for (Integer fildKey : fieldKeys) {
                position.fields.put(fildKey, packet.getString(fildKey).trim());
            }

            positions.add(position);
            QuoteInfo quoteInfo = new QuoteInfo();
            quoteInfo.code = position.code;
            // Market 1 maps to 18 and any other market to 19, the same mapping that openSubMain
            // uses.
            quoteInfo.market = (byte) (position.market == 1 ? 18 : 19);
            callInfoList.add(quoteInfo);
        }


        // The same fixed item keys are requested for every contract.
        List<Integer> itemKeys = new ArrayList<>();
        itemKeys.add(19);
        itemKeys.add(5);
        itemKeys.add(72);
        itemKeys.add(73);
        itemKeys.add(163);
        itemKeys.add(189);
        // Quote replies go to this handler, not to dataHelper, so they do not pass through
        // onMessage.
        qlApp.mHqNet.setHandler(handler);
        HqRequests.requestQuotes(qlApp.mHqNet, callInfoList, itemKeys);

    }

    private Handler handler = new OptionsOpenHandler(this);


    /**
     * The selected contract is saved as JSON under "hyinfo" before SubMainActivity is started with
     * the tab index in "sub_index".
     */
    void openSubMain(Intent intent, PositionInfo item, int index) {
        HyInfo hyInfo = new HyInfo();
        hyInfo.name = item.name;
        hyInfo.market = (byte) (item.market == 1 ? 18 : 19);
        hyInfo.code = item.code;
        hyInfo.costPrice = item.costPrice;
        hyInfo.direction = item.direction;
        hyInfo.designateFlag = item.coveredFlag;
        PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));

        intent.setClass(this, SubMainActivity.class);
        intent.putExtra("sub_index", index);

        this.startActivity(intent);
    }

    private AdapterView.OnItemClickListener itemClickListener = new OptionsOpenItemClickListener(this);

    /**
     * 监听买卖点击事件的回调
     */
    private ActionCallback confirmListener = new OptionsOpenCallback(this);


    @Override
    public void onEvent(AppEvent event) {
        super.onEvent(event);
        // On event type 3, the account is queried again only when the status is
        // "DisconnectQQSucceed", a trade login exists and the screen is resumed.
        switch (event.getType()) {
            case 3:
                if (event.getData() instanceof String) {
                    String status = (String) event.getData();
                    if (TextUtils.equals("DisconnectQQSucceed", status)
                            && qlApp.isTradeLogin && isResumed) {
                        queryAccount();
                    }
                }
                break;
        }
    }

    final void showOrderConfirm() {
        Bundle args = new Bundle();
        args.putString("order_name", "委托确认");
        ArrayList<String> contentList = new ArrayList<>();
        args.putStringArrayList("order_content", contentList);

        contentList.add("合约名称:" + selectedPosition.name);
        contentList.add("合约代码:" + selectedPosition.code);
        Logger.info("mTradeInfo.type==>" + selectedPosition.direction + ";mTradeInfo.buyPrice==>" + selectedPosition.buyPrice +
                ";mTradeInfo.sellPrice==>" + selectedPosition.sellPrice);
        // Direction 0 uses the buy price, and any other direction uses the sell price. An empty
        // price falls back to lastPrice, then to preClose. The result is kept for submitOrder.
        entrustPrice = selectedPosition.direction == 0 ? selectedPosition.buyPrice : selectedPosition.sellPrice;
        if (TextUtils.isEmpty(entrustPrice)) {
            entrustPrice = selectedPosition.lastPrice;
        }
        if (TextUtils.isEmpty(entrustPrice)) {
            entrustPrice = selectedPosition.preClose;
        }
        contentList.add("委托价格:" + entrustPrice);
        int num = entrustCount;
        contentList.add("委托数量:" + num);
        // A position with direction 0 is closed by selling; any other direction is closed by
        // buying.
        contentList.add("交易类型:" + (selectedPosition.direction == 0 ? "卖出平仓" : "买入平仓"));

        // With quantity 25 and a maximum of 10, there are 3 orders with a remainder of 5.
        if (splitOrders && num > maxSplitCount) {
            int totalNum = num % maxSplitCount > 0 ? num / maxSplitCount + 1 : num / maxSplitCount;
            int offset = num % maxSplitCount;
            if (offset == 0) {
                contentList.add("将分成" + totalNum + "笔委托,每笔" + maxSplitCount + "张");
            } else {
                // The postfix decrement prints the total (3) first and then the count of full
                // orders (2): "将分成3笔委托,前2笔每笔10张，最后1笔5张".
                contentList.add("将分成" + totalNum-- + "笔委托,前" + totalNum + "笔每笔" + maxSplitCount + "张，最后1笔"
                        + offset + "张");
            }
        }

        OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(args);
        // Confirming in the dialog reaches confirmListener.
        dialog.setCallback(confirmListener);
        dialog.show(getSupportFragmentManager(), "orderConfirmDialog");
    }

    /**
     * 提交委托价格
     */
    final void submitOrder() {
        showLoading("委托中，请稍后...");
        qlApp.mTradeqqNet.setHandler(dataHelper);
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        orderRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        orderRequest.holderAccount = selectedPosition.holderAccount;
        orderRequest.code = selectedPosition.code;
        orderRequest.market = selectedPosition.market;
        // Direction 2 goes with positions of direction 0, and 1 with all others, which matches the
        // trade type shown in the dialog.
        orderRequest.openClose = 2;
        orderRequest.coveredFlag = selectedPosition.coveredFlag;
        orderRequest.direction = 2;
        if (selectedPosition.direction != 0) {
            orderRequest.direction = 1;
        }
        orderRequest.price = entrustPrice;

        orderRequest.orderType = 1;

        int count = entrustCount;
        // With quantity 25 and a maximum of 10, three orders are sent with the quantities 10, 10
        // and 5. The same request object is reused, and only its quantity changes.
        if (splitOrders && count > maxSplitCount) {
            int totalNum = count % maxSplitCount > 0 ? count / maxSplitCount + 1 : count / maxSplitCount;
            // Set before sending, so that onMessage waits for every reply.
            pendingOrderCount = totalNum;
            for (int i = 1; i <= totalNum; i++) {
                //委托数量
                orderRequest.quantity = maxSplitCount;
                if (i == totalNum && count % maxSplitCount != 0) {
                    orderRequest.quantity = count % maxSplitCount;
                }
                qlApp.mTradeqqNet.submitOrder(orderRequest);
            }
        } else {
            //委托数量
            orderRequest.quantity = count;
            // An unsplit close waits for a single reply.
            pendingOrderCount = 1;
            qlApp.mTradeqqNet.submitOrder(orderRequest);
        }
    }

    void showQuantityInput(int position) {
        final String value;
        MultiFunctionDialog inputDialog = new MultiFunctionDialog(this);
        inputDialog.setTitleText(" 请输入平仓数量");
        // Stored here for showOrderConfirm and submitOrder.
        selectedPosition = positions.get(position);
        // A decimal quantity is truncated, so "3.0" gives "3"; whole numbers are parsed directly.
        if (selectedPosition.quantity.contains(".")) {
            value = "" + (int) Float.parseFloat(selectedPosition.quantity);
        } else {
            value = "" + Integer.parseInt(selectedPosition.quantity);
        }
        // The listener also receives the position's own quantity as the default.
        inputDialog.showInput(value, new OptionsOpenQuantityListener(this, value));
        inputDialog.show();
    }


}
