/*
 * Shows the account's option positions grouped into margin-saving combinations, and lets the user
 * declare new ones or split existing ones. queryPositions loads the positions, and
 * parseHoldingList turns them into holdings and a quote subscription list, sending one detail
 * query per row. When holdCount shows every detail reply has arrived, a quote request goes out
 * through the quote handler. groupCombinations pairs holdings into seven lists kept in
 * resultGroups, which are shown per type picked in lv_type. On the second tab, a type pick instead
 * asks the server for existing combinations (reply 114), and a tap on any item sends a combine
 * query whose reply opens GroupDepositDialog for selectedItem.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.CombineOrderRequest;
import com.sellalia.common.bean.GroupItem;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.net.WideRecordTable;
import com.sellalia.common.view.GroupDepositDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GroupDepositActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    static final String TAG = GroupDepositActivity.class.getSimpleName();
    /**
     * Field ids of the configured position columns, in column order; parseHoldingList copies each
     * of them, trimmed, into every PositionInfo.fields.
     */
    protected List<Integer> keyList = new ArrayList<>();
    TypedListAdapter<String> typeAdapter;
    TypedListAdapter<GroupItem> groupAdapter;
    int selectedTypeIndex = -1;
    /**
     * One index shared by typeNames, typeCodes and resultGroups. It must stay below
     * resultGroups.size() whenever a local list is shown.
     */
    int currentTypeIndex = 0;

    /**
     * Rebuilt by each position reply; the detail replies and findLeg look holdings up by contract
     * code.
     */
    List<PositionInfo> holdings = new ArrayList<>();

    List<String> typeNames = new ArrayList<>();
    private List<String> typeCodes = new ArrayList<>();
    /**
     * True on the first tab, where a type tap shows the locally computed resultGroups entry; false
     * on the second, where a type tap queries the server.
     */
    private boolean isShowAllList = true;
    /**
     * Starts at -1 so no quote request can fire before a position list arrives. parseHoldingList
     * then sets it to the row count, and each detail reply lowers it by one.
     */
    private int holdCount = -1;

    /**
     * One QuoteInfo per position row, collected in parseHoldingList and sent as a single quote
     * request once every detail reply is in.
     */
    List<QuoteInfo> subscribeList = new ArrayList<>();
    /**
     * Seven lists after groupCombinations, in a fixed order, indexed by currentTypeIndex.
     */
    List<List<GroupItem>> resultGroups = new ArrayList<>();
    /**
     * The item a combine query or dialog is about. The 112 and 102 replies write its quantity and
     * reopen it, so it must be set before submitCombineQuery is called.
     */
    GroupItem selectedItem;
    /**
     * Taken from the app's menu when that has items, otherwise parsed from the stored "txbj_menu"
     * JSON.
     */
    MenuConfig menuConfig = null;

    int marketCode;
    /**
     * Field ids picked out by label text in initColumnData. Each stays 0 when no label contains
     * its text, and a later matching column overwrites an earlier one.
     */
    int avgPriceIndex;
    private int contractNameIndex;
    int lastPriceIndex;
    int profitLossIndex;
    private int skinColor;
    /**
     * Column whose int value becomes each holding's direction. groupCombinations splits positions
     * on that direction being 0 or 1.
     */
    private int posType;

    private RadioGroup tab;
    private ListView lv_group;
    private ListView lv_type;
    private LinearLayout ll_title_group;
    ProgressBar progressBar;

    // 行情返回后对持仓进行组合分类
    private Handler handler = new GroupDepositHandler(this);

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_group_deposit);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("组合保证金");
        // findViews attaches listeners to tab, lv_group and lv_type, so these lookups have to run
        // before it. skinColor, read below, is used as the header background in initColumnData.
        tab = findViewById(R.id.rg_tab);
        ll_title_group = findViewById(R.id.ll_title_group);
        lv_group = findViewById(R.id.lv_group);
        lv_type = findViewById(R.id.lv_type);
        progressBar = findViewById(R.id.progressBar);
        skinColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
    }

    @Override
    protected void findViews() {
        tab.setOnCheckedChangeListener(this);
        lv_group.setOnItemClickListener(groupItemClickListener);
        lv_type.setOnItemClickListener(typeItemClickListener);
    }

    @Override
    protected void loadData() {
        // Fills keyList and builds the header row. It must come before any position reply is
        // parsed, because parseHoldingList copies the keyList fields.
        initColumnData();
        // Arrays.asList gives fixed-size lists. onCheckedChanged takes a subList view of typeNames
        // rather than changing it.
        typeNames = Arrays.asList(getResources().getStringArray(R.array.group_deposit_type_name));
        typeCodes = Arrays.asList(getResources().getStringArray(R.array.group_deposit_type_code));
        if (qlApp.mTMenu.items.size() > 0) {
            menuConfig = qlApp.mTMenu;
        } else {
            menuConfig = new Gson().fromJson(qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
        }
        marketCode = qlApp.getMIniFile().getInt("login", "qsdm", 0);
        typeAdapter = new GroupDepositTypeAdapter(this, this, R.layout.ql_item_deposit_type);
        lv_type.setAdapter(typeAdapter);
        typeAdapter.replaceAll(typeNames);

        groupAdapter = new GroupDepositItemAdapter(this, this, R.layout.ql_item_listview_groupdeposit);
        lv_group.setAdapter(groupAdapter);
        // When the checked-change listener is already attached, checking the first child runs
        // onCheckedChanged, which fills lv_type for that tab.
        View childAt = tab.getChildAt(0);
        if (childAt instanceof RadioButton) {
            ((RadioButton) childAt).setChecked(true);
        }
    }

    /**
     * Each configured column value is split on commas: field 1 is the label and field 3 holds the
     * key, whose part before ':' is parsed as the field id. Every column's id goes into keyList,
     * in order, and labels containing the four fixed texts set the matching index fields.
     */
    private void initColumnData() {
        iniFile = qlApp.getTradeCfg();
        int cn = iniFile.getInt("opt_期权持仓列表", "cn", 0);
        posType = iniFile.getInt("opt_期权持仓列表", "ccfx", 0);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cn; i++) {
            String key = "c" + (i + 1);
            String value = iniFile.getString("opt_期权持仓列表", key, "");
            String label = PriceFormatter.getField(value, 1, ',');
            String keyField = PriceFormatter.getField(value, 3, ',');
            int filedKey = PriceFormatter.getIntField(keyField, 1, ':');
            Logger.info(TAG, "filedKey:" + filedKey + " label:" + label);
            if (label.contains("合约名称")) contractNameIndex = filedKey;
            if (label.contains("均价")) avgPriceIndex = filedKey;
            if (label.contains("现价")) lastPriceIndex = filedKey;
            if (label.contains("盈亏")) profitLossIndex = filedKey;
            // Columns 1 and 3 get no header of their own. Their label plus "/" is held in builder
            // and joined to the next column's header, so columns 1–2 and 3–4 each share a stacked
            // title.
            if (i == 1 || i == 3) {
                builder.append(label);
                builder.append("/");
                keyList.add(filedKey);
            } else {
                builder.append(label);
                keyList.add(filedKey);

                TextView tv = new TextView(context);
                // The first header takes a third of the screen and every other header 2/9. For
                // example, six columns give three later headers, so 1/3 + 3 × 2/9 fills the full
                // width.
                if (i == 0) {
                    tv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                } else {
                    tv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 2 / 9,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
                tv.setGravity(Gravity.CENTER);
                tv.setText(builder.toString());
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setTextSize(14);
                tv.setBackgroundColor(skinColor);
                ll_title_group.addView(tv);
                // Clearing after each header keeps a held "label/" prefix from reaching any header
                // but the next one.
                builder.delete(0, builder.length());
            }
        }
    }

    @Override
    protected void setupWindow() {

    }

    /**
     * Replies with what 100 are routed by arg1: 218 is the position list, 252 one contract's
     * details, 112 the combine query, 113 an order and 114 the server's combination list. Any what
     * other than 100 or 102 only hides the progress bar.
     */
    @Override
    protected void onMessage(Message msg) {
        Logger.info(TAG, "what:"+msg.what+" arg1:"+msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 218 && msg.obj instanceof RecordTable) {
                    parseHoldingList((RecordTable) msg.obj);
                } else if (msg.arg1 == 252 && msg.obj instanceof RecordTable) {
                    // Each detail reply counts down, even when its code matches no holding.
                    holdCount--;
                    RecordTable list = (RecordTable) msg.obj;
                    // Fields 20, 28, 29, 30 and 27 of the reply are copied onto every holding
                    // whose code equals field 20. These are the values groupCombinations compares:
                    // underlyingCode, multiplier and strikePrice.
                    String hydm = list.getString(20);
                    String ccjj = list.getString(28);
                    String zjsj = list.getString(29);
                    int mmfx = list.getInt(30);
                    String ljyk = list.getString(27);
                    for (PositionInfo item : holdings) {
                        if (TextUtils.equals(item.code, hydm)) {
                            item.underlyingCode = ccjj;
                            item.lastPrice = zjsj;
                            item.multiplier = mmfx;
                            item.strikePrice = ljyk;
                        }
                    }
                    // 全部持仓详情返回后再订阅行情
                    if (holdCount == 0) {
                        // Quote field ids requested for every contract in subscribeList.
                        List<Integer> list1 = new ArrayList<>();
                        list1.add(19);
                        list1.add(5);
                        list1.add(72);
                        list1.add(73);
                        list1.add(163);
                        list1.add(189);
                        // Quote replies go to GroupDepositHandler rather than dataHelper, which
                        // keeps them apart from the trade replies handled here.
                        qlApp.mHqNet.setHandler(handler);
                        HqRequests.requestQuotes(qlApp.mHqNet, subscribeList, list1);
                    }
                } else if (msg.arg1 == 112 && msg.obj instanceof WideRecordTable) {
                    WideRecordTable tdxRecords = (WideRecordTable) msg.obj;
                    // Field 825 becomes the selected item's quantity before its dialog is opened.
                    String combineWarrant = tdxRecords.getString(825);
                    selectedItem.quantity = NumberFormatter.format(combineWarrant);
                    showDetailDialog(selectedItem);
                } else if (msg.arg1 == 113 && msg.obj instanceof WideRecordTable) {
                    WideRecordTable tdxRecords = (WideRecordTable) msg.obj;
                    String orderNo = tdxRecords.getString(193);
                    showMessageDialog("委托编号:" + orderNo);
                } else if (msg.arg1 == 114 && msg.obj instanceof WideRecordTable) {
                    WideRecordTable tdxRecords = (WideRecordTable) msg.obj;
                    // The account's combinations of the chosen type, each offered for splitting
                    // (strategy 46): a tap goes through 112 to the dialog and on to 113.
                    List<GroupItem> combined = new ArrayList<>();
                    // Each row becomes a split entry. Legs are looked up among the current
                    // holdings, so those need to be loaded for the legs to carry margins and
                    // names.
                    for (int i = 0; i < tdxRecords.getRowCount(); i++) {
                        tdxRecords.seekRow(i);
                        GroupItem item = new GroupItem();
                        item.title = "解除组合";
                        item.code = tdxRecords.getString(1695).trim();
                        item.name = typeNames.get(currentTypeIndex);
                        item.strategyType = 46;
                        item.first = findLeg(tdxRecords.getString(1697).trim(), tdxRecords.getInt(1698));
                        // Single-leg combinations have an empty field 1699 and keep second null.
                        // The margin sum below then adds "0" for the second leg.
                        if (!TextUtils.isEmpty(tdxRecords.getString(1699).trim())) {
                            item.second = findLeg(tdxRecords.getString(1699).trim(), tdxRecords.getInt(1700));
                        }
                        item.stockName = item.first.underlyingName;
                        // Quantity comes from field 360. The unit margin then sums each leg's
                        // margin divided by its quantity: a first leg of 3000 over 2 and a second
                        // of 1000 over 1 give 1500 + 1000 = 2500.
                        item.quantity = NumberFormatter.format(tdxRecords.getString(360));
                        // Split, the legs hold their own margins; the combination's is released.
                        item.unitMargin = NumberFormatter.add(NumberFormatter.divide(item.first.margin, item.first.quantity, 2),
                                item.second == null ? "0" : NumberFormatter.divide(item.second.margin, item.second.quantity, 2), 2);
                        item.marginRelease = tdxRecords.getString(1336).trim();
                        combined.add(item);
                    }
                    // The server list replaces whatever the group list showed, regardless of which
                    // tab is checked.
                    groupAdapter.replaceAll(combined);
                }
                break;
            // Under 102, a 112 reply still opens the dialog, with the quantity set to "0".
            case 102:
                if (msg.arg1 == 112) {
                    selectedItem.quantity = "0";
                    showDetailDialog(selectedItem);
                }
                break;
            default:
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Positions are reloaded on each return to the screen, but only while the trade login is
        // active.
        if (qlApp.isTradeLogin) {
            queryPositions();
        }
    }

    /**
     * Each reset and row loop runs once per position reply. holdCount is set before any detail
     * query is sent, so the 252 countdown starts from the row count; with zero rows no detail
     * query goes out and no quote request follows.
     */
    public void parseHoldingList(RecordTable list) {
        holdings.clear();
        subscribeList.clear();
        int count = holdCount = list.getRowCount();
        for (int i = 0; i < count; i++) {
            list.seekRow(i);
            PositionInfo item = new PositionInfo();
            item.market = list.getInt(7);
            item.holderAccount = list.getString(5);
            item.name = list.getString(22);
            item.code = list.getString(20);
            item.profit = list.getString(27);
            item.quantity = list.getString(31);
            item.seat = list.getString(32);
            item.selected = true;
            item.tradeFlag = list.getString(34);
            item.optionType = list.getString(23);
            item.orderSide = list.getInt(28);
            item.userId = list.getString(29);
            item.accountType = list.getString(54);
            item.operateFlag = list.getString(34);
            item.openType = list.getString(35);
            item.openCloseFlag = list.getString(40);
            item.margin = list.getString(33);
            item.exerciseDate = list.getString(52);
            item.tradeDate = list.getString(37);
            // Field 38 is the floating profit (a decimal, trade_server.ini opt_期权持仓列表 c6); the
            // first commit kept it as an unused text, so the int coveredFlag is left at 0 here.
            item.typeFlag = list.getString(39);
            item.optionDate = list.getString(36);
            // Direction is read from the configured posType column, not from a fixed field.
            item.direction = list.getInt(posType);
            item.adjustFactor = list.getString(41);
            item.optionShortName = list.getString(48);
            for (int key : keyList) {
                item.fields.put(key, list.getString(key).trim());
            }
            holdings.add(item);

            QuoteInfo quoteItem = new QuoteInfo();
            quoteItem.code = item.code;
            // Market 1 maps to quote market 18 and any other market to 19.
            quoteItem.market = (byte) (item.market == 1 ? 18 : 19);
            subscribeList.add(quoteItem);

            // One detail query per row. Their replies arrive in onMessage under 252 and fill in
            // the fields groupCombinations needs.
            queryHoldingDetail(item.market, item.code, item.holderAccount);
        }
    }

    @Override
    public void onEvent(AppEvent event) {
        super.onEvent(event);
        // On an event of type 3 carrying "DisconnectQQSucceed", positions are requested again, but
        // only while logged in and resumed.
        switch (event.getType()) {
            case 3:
                if (event.getData() instanceof String) {
                    String msg = (String) event.getData();
                    if (TextUtils.equals("DisconnectQQSucceed", msg)) {
                        if (qlApp.isTradeLogin && isResumed) queryPositions();
                    }
                }
                break;
        }
    }

    public void queryPositions() {
        Logger.info(TAG, "[146,218] 个股持仓查询");
        progressBar.setVisibility(View.VISIBLE);
        // Every trade request in this class points mTradeqqNet at dataHelper before sending,
        // because the quote net was given the separate handler.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        PositionQueryRequest qqRequest = new PositionQueryRequest();
        qqRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        qqRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryPosition(qqRequest);
    }

    /** The holding of a combination's leg, or a bare one with its code and direction. */
    private PositionInfo findLeg(String code, int direction) {
        // The first holding with both the same code and the same direction wins.
        for (PositionInfo holding : holdings) {
            if (TextUtils.equals(holding.code, code) && holding.direction == direction) {
                return holding;
            }
        }
        // No matching holding yields a bare leg with market 1. submitCombineQuery and
        // submitCombineOrder read first.market, so this leg still supplies one.
        PositionInfo leg = new PositionInfo();
        leg.code = code;
        leg.direction = direction;
        leg.market = 1;
        return leg;
    }

    //持仓详情查询
    private void queryHoldingDetail(int jysdm, String hydm, String zqdm) {
        // The request carries the fund account plus the row's market, contract code and holder
        // account, in that order.
        Logger.info(TAG, jysdm + " hydm:" + hydm);
        String userId = qlApp.qqAccountInfo.basicInfo.fundAccount;
        qlApp.mTradeqqNet.setHandler(dataHelper);
        qlApp.mTradeqqNet.transfer(userId, jysdm, hydm, zqdm);
    }

    //提交组保计算
    private void submitCombineQuery(GroupItem groupItem) {
        // Built from the item's combination code, strategy type and leg codes and directions. The
        // market is taken from the first leg, and the second leg is added only when present. Its
        // reply arrives under arg1 112.
        CombineOrderRequest request = new CombineOrderRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.market = groupItem.first.market;
        request.combineCode = groupItem.code;
        // The id is always empty here, so the request is keyed by combination code and legs.
        request.combineId = "";
        request.strategyType = groupItem.strategyType;
        request.firstCode = groupItem.first.code;
        request.firstDirection = groupItem.first.direction;
        if (groupItem.second != null) {
            request.secondCode = groupItem.second.code;
            request.secondDirection = groupItem.second.direction;
        }

        qlApp.mTradeqqNet.setHandler(dataHelper);
        qlApp.mTradeqqNet.combineOrder(request);
        Logger.info(request.toString());
    }

    //提交组合单委托
    void submitCombineOrder(GroupItem groupItem, int num) {
        // Same request as submitCombineQuery plus the chosen quantity, sent through
        // combineOrderCancel. The reply under 113 shows the order number.
        CombineOrderRequest request = new CombineOrderRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.market = groupItem.first.market;
        request.combineCode = groupItem.code;
        request.combineId = "";
        request.strategyType = groupItem.strategyType;
        request.firstCode = groupItem.first.code;
        request.firstDirection = groupItem.first.direction;
        if (groupItem.second != null) {
            request.secondCode = groupItem.second.code;
            request.secondDirection = groupItem.second.direction;
        }
        request.quantity = num;
        qlApp.mTradeqqNet.setHandler(dataHelper);
        qlApp.mTradeqqNet.combineOrderCancel(request);
        Logger.info(request.toString());
    }

    //查询组合保证金
    private void queryCombineMargin(String type) {
        // Asks for existing combinations with the given type code, fixed market 1 and strategy
        // type 46. The reply arrives under arg1 114.
        CombineOrderRequest request = new CombineOrderRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.market = 1;
        request.combineCode = type;
        request.combineId = "";
        request.strategyType = 46;
        qlApp.mTradeqqNet.setHandler(dataHelper);
        qlApp.mTradeqqNet.combineOrderQuery(request);
        Logger.info(request.toString());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbtn_1) {
            isShowAllList = true;
            typeAdapter.replaceAll(typeNames);
        } else if (checkedId == R.id.rbtn_2) {
            isShowAllList = false;
            // The last type has no entry on the second tab, so a current index pointing at it is
            // reset to 0. The local list is shown only when resultGroups has one entry per type
            // name.
            if (currentTypeIndex == typeNames.size() - 1) {
                currentTypeIndex = 0;
                if (resultGroups.size() == typeNames.size()) {
                    groupAdapter.replaceAll(resultGroups.get(currentTypeIndex));
                }
            }
            // A subList view of the fixed-size list, so typeNames itself stays whole for the first
            // tab.
            typeAdapter.replaceAll(typeNames.subList(0, typeNames.size() - 1));
            queryCombineMargin(typeCodes.get(currentTypeIndex));
        }
    }

    // 持仓进行分组组合分类
    public void groupCombinations(List<PositionInfo> list) {
        resultGroups.clear();
        List<PositionInfo> call = new ArrayList<>();
        List<PositionInfo> put = new ArrayList<>();
        for (PositionInfo position : list) {
            // Double.parseDouble throws NumberFormatException for a non-numeric quantity; an empty
            // one is skipped first.
            if (position.orderSide != 1 && !TextUtils.isEmpty(position.quantity) && Double.parseDouble(position.quantity) > 0) {
                if (position.direction == 0) {
                    call.add(position);
                } else if (position.direction == 1) {
                    put.add(position);
                }
            }
        }
        List<GroupItem> koifp = new ArrayList<>();
        List<GroupItem> koifp2 = new ArrayList<>();
        List<GroupItem> kiifp = new ArrayList<>();
        List<GroupItem> kiifp2 = new ArrayList<>();
        List<GroupItem> ks = new ArrayList<>();
        List<GroupItem> kks = new ArrayList<>();
        List<GroupItem> zb = new ArrayList<>();
        // Each direction-0 position is tried against each direction-1 position, so one position
        // can appear in several items.
        for (PositionInfo kon : call) {
            for (PositionInfo kin : put) {
                if (TextUtils.equals(kon.underlyingCode, kin.underlyingCode) &&
                        TextUtils.equals(kon.expireDate, kin.expireDate) &&
                        kon.multiplier == kin.multiplier
                ) {
                    if (TextUtils.equals(kon.optionType, "C") && TextUtils.equals(kin.optionType, "C")) {
                        if (TextUtils.isEmpty(kon.strikePrice) || TextUtils.isEmpty(kin.strikePrice))
                            continue;
                        // Equal strikes fall through both branches and produce no spread.
                        if (Double.parseDouble(kon.strikePrice) < Double.parseDouble(kin.strikePrice)) {
                            GroupItem item = new GroupItem();
                            item.title = "组合申报";
                            item.first = kon;
                            item.second = kin;
                            item.unitMargin = NumberFormatter.divide(kin.margin, kin.quantity, 2);
                            item.exerciseValue = "0";
                            item.code = "CNSJC";   // 期权组合代码
                            item.name = "认购牛市价差";
                            item.strategyType = 45; // 组合策略类型
                            item.lastPrice = kin.lastPrice;
                            // The spread quantity is the smaller of the two: quantities 5 and 3
                            // give 3.
                            item.quantity = NumberFormatter.format(NumberFormatter.min(kon.quantity, kin.quantity));
                            item.totalMargin = NumberFormatter.multiply(item.unitMargin, item.quantity, 2);
                            koifp.add(item);
                        } else if (Double.parseDouble(kon.strikePrice) > Double.parseDouble(kin.strikePrice)) {
                            GroupItem item = new GroupItem();
                            item.title = "组合申报";
                            item.first = kon;
                            item.second = kin;
                            item.unitMargin = NumberFormatter.divide(kin.margin, kin.quantity, 2);
                            item.quantity = NumberFormatter.format(NumberFormatter.min(kon.quantity, kin.quantity));
                            String v = NumberFormatter.subtract(kon.strikePrice, kin.strikePrice);
                            item.exerciseValue = NumberFormatter.multiply(v, kin.multiplier + "", 2);
                            item.code = "CXSJC";   // 期权组合代码
                            item.name = "认购熊市价差";
                            item.strategyType = 45; // 组合策略类型
                            item.lastPrice = kin.lastPrice;
                            item.totalMargin = NumberFormatter.multiply(NumberFormatter.subtract(item.unitMargin, item.exerciseValue), item.quantity, 2);
                            koifp2.add(item);
                        }

                    } else if (TextUtils.equals(kon.optionType, "P") && TextUtils.equals(kin.optionType, "P")) {
                        if (TextUtils.isEmpty(kon.strikePrice) || TextUtils.isEmpty(kin.strikePrice))
                            continue;
                        // For "P" legs the strike test is the reverse of the "C" case: a higher
                        // direction-0 strike gives PXSJC, a lower one gives PNSJC.
                        if (Double.parseDouble(kon.strikePrice) > Double.parseDouble(kin.strikePrice)) {
                            GroupItem item = new GroupItem();
                            item.title = "组合申报";
                            item.first = kon;
                            item.second = kin;
                            item.unitMargin = NumberFormatter.divide(kin.margin, kin.quantity, 2);
                            item.exerciseValue = "0";
                            item.code = "PXSJC";   // 期权组合代码
                            item.name = "认沽熊市价差";
                            item.strategyType = 45; // 组合策略类型
                            item.lastPrice = kin.lastPrice;
                            item.quantity = NumberFormatter.format(NumberFormatter.min(kon.quantity, kin.quantity));
                            item.totalMargin = NumberFormatter.multiply(item.unitMargin, item.quantity, 2);
                            kiifp.add(item);
                        } else if (Double.parseDouble(kon.strikePrice) < Double.parseDouble(kin.strikePrice)) {
                            GroupItem item = new GroupItem();
                            item.title = "组合申报";
                            item.first = kon;
                            item.second = kin;
                            item.unitMargin = NumberFormatter.divide(kin.margin, kin.quantity, 2);
                            item.quantity = NumberFormatter.format(NumberFormatter.min(kon.quantity, kin.quantity));
                            // The difference is taken as direction-1 strike minus direction-0
                            // strike, so a PNSJC pair of 3.0 and 3.2 with multiplier 10000 also
                            // gives 2000.
                            String v = NumberFormatter.subtract(kin.strikePrice, kon.strikePrice);
                            item.exerciseValue = NumberFormatter.multiply(v, kin.multiplier + "", 2);
                            item.code = "PNSJC";   // 期权组合代码
                            item.name = "认沽牛市价差";
                            item.strategyType = 45; // 组合策略类型
                            item.lastPrice = kin.lastPrice;
                            item.totalMargin = NumberFormatter.multiply(NumberFormatter.subtract(item.unitMargin, item.exerciseValue), item.quantity, 2);
                            kiifp2.add(item);
                        }
                    }
                }
            }
        }

        // 认购与认沽配对：跨式空头、宽跨式空头
        for (PositionInfo kin1 : put) {
            for (PositionInfo kin2 : put) {
                if (TextUtils.equals(kin1.underlyingCode, kin2.underlyingCode) && TextUtils.equals(kin1.expireDate, kin2.expireDate) &&
                        kin1.multiplier == kin2.multiplier) {
                    if (TextUtils.equals(kin1.optionType, "C") && TextUtils.equals(kin2.optionType, "P")) {
                        if (TextUtils.isEmpty(kin1.strikePrice) || TextUtils.isEmpty(kin2.strikePrice))
                            continue;
                        if (Double.parseDouble(kin1.strikePrice) == Double.parseDouble(kin2.strikePrice)) {
                            GroupItem item = new GroupItem();
                            item.title = "组合申报";
                            item.first = kin1;
                            item.second = kin2;
                            // The unit margin sums both legs' per-contract margins, e.g. 2000/2 +
                            // 900/1 = 1900.
                            item.unitMargin = NumberFormatter.add(
                                    NumberFormatter.divide(kin1.margin, kin1.quantity, 2),
                                    NumberFormatter.divide(kin2.margin, kin2.quantity, 2),
                                    2);

                            // premiumValue depends on the margins. When they are numerically equal
                            // it is kin1's premium times the multiplier. When kin1's margin string
                            // equals maxMargin it is kin2's premium times the multiplier.
                            // Otherwise it uses kin1's premium. exerciseValue adds maxMargin to
                            // it.
                            String maxMargin = NumberFormatter.max(kin1.margin, kin1.margin);
                            String premiumValue = "";
                            if (Double.parseDouble(kin1.margin) == Double.parseDouble(kin2.margin)) {
                                premiumValue = NumberFormatter.multiply(NumberFormatter.max(kin1.premium, kin1.premium), kin1.multiplier + "", 2);
                            } else if (TextUtils.equals(kin1.margin, maxMargin)) {
                                premiumValue = NumberFormatter.multiply(kin2.premium, kin2.multiplier + "", 2);
                            } else {
                                premiumValue = NumberFormatter.multiply(kin1.premium, kin1.multiplier + "", 2);
                            }
                            item.exerciseValue = NumberFormatter.add(maxMargin, premiumValue, 2);
                            item.code = "KS";   // 期权组合代码
                            item.name = "跨式空头";
                            item.strategyType = 45; // 组合策略类型
                            item.lastPrice = kin1.lastPrice;
                            // The quantity and total are taken from kin1's quantity.
                            item.quantity = NumberFormatter.format(NumberFormatter.min(kin1.quantity, kin1.quantity));
                            item.totalMargin = NumberFormatter.multiply(item.unitMargin, item.quantity, 2);
                            ks.add(item);
                        } else if (Double.parseDouble(kin1.strikePrice) > Double.parseDouble(kin2.strikePrice)) {
                            // 宽跨式空头
                            GroupItem item = new GroupItem();
                            // Same margin and premium steps as KS; only a kin1 strike above kin2's
                            // leads here.
                            item.title = "组合申报";
                            item.first = kin1;
                            item.second = kin2;
                            item.unitMargin = NumberFormatter.add(
                                    NumberFormatter.divide(kin1.margin, kin1.quantity, 2),
                                    NumberFormatter.divide(kin2.margin, kin2.quantity, 2),
                                    2);

                            String maxMargin = NumberFormatter.max(kin1.margin, kin1.margin);
                            String premiumValue = "";
                            if (Double.parseDouble(kin1.margin) == Double.parseDouble(kin2.margin)) {
                                premiumValue = NumberFormatter.multiply(NumberFormatter.max(kin1.premium, kin1.premium), kin1.multiplier + "", 2);
                            } else if (TextUtils.equals(kin1.margin, maxMargin)) {
                                premiumValue = NumberFormatter.multiply(kin2.premium, kin2.multiplier + "", 2);
                            } else {
                                premiumValue = NumberFormatter.multiply(kin1.premium, kin1.multiplier + "", 2);
                            }
                            item.exerciseValue = NumberFormatter.add(maxMargin, premiumValue, 2);
                            item.code = "KKS";   // 期权组合代码
                            item.name = "宽跨式空头";
                            item.lastPrice = kin1.lastPrice;
                            item.strategyType = 45; // 组合策略类型
                            item.quantity = NumberFormatter.format(NumberFormatter.min(kin1.quantity, kin1.quantity));
                            item.totalMargin = NumberFormatter.multiply(item.unitMargin, item.quantity, 2);
                            kks.add(item);
                        }
                    }
                }
            }
        }
        // 转备兑
        for (PositionInfo kin : put) {
            if (TextUtils.equals(kin.optionType, "C")) {
                GroupItem item = new GroupItem();
                item.title = "转备兑";
                item.first = kin;
                item.unitMargin = NumberFormatter.divide(kin.margin, kin.quantity, 2);
                item.exerciseValue = "0";
                item.code = "ZBD";   // 期权组合代码
                item.name = "转备兑";
                // Strategy -1 marks this entry as apart from the 45 combinations.
                item.strategyType = -1; // 组合策略类型
                item.lastPrice = kin.lastPrice;
                item.quantity = NumberFormatter.format(kin.quantity);
                item.totalMargin = NumberFormatter.multiply(item.unitMargin, item.quantity, 2);
                zb.add(item);
            }
        }
        // This append order fixes which list each currentTypeIndex value shows: 0 CNSJC, 1 CXSJC,
        // 2 PNSJC, 3 PXSJC, 4 KS, 5 KKS, 6 ZBD.
        resultGroups.add(sortGroupItems(koifp)); // 认购牛市价差
        resultGroups.add(sortGroupItems(koifp2)); // 认购熊市价差
        resultGroups.add(sortGroupItems(kiifp2)); // 认沽牛市价差
        resultGroups.add(sortGroupItems(kiifp)); // 认沽熊市价差
        resultGroups.add(sortGroupItems(ks));
        resultGroups.add(sortGroupItems(kks));
        resultGroups.add(sortGroupItems(zb));
        // Shows the list for the current type, so currentTypeIndex must be 0 to 6 here.
        groupAdapter.replaceAll(resultGroups.get(currentTypeIndex));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Sorts the list in place with GroupDepositComparator and returns the same list.
     */
    private List<GroupItem> sortGroupItems(List<GroupItem> items) {
        Collections.sort(items, new GroupDepositComparator(this));
        return items;
    }

    public void showDetailDialog(GroupItem groupItem) {
        GroupDepositDialog dialog = GroupDepositDialog.newInstance(groupItem);
        // The dialog reports the chosen quantity; GroupDepositSelectListener sends it for
        // selectedItem, which the callers set to groupItem.
        selectedItem = groupItem;
        dialog.setCallback(new GroupDepositSelectListener(this));
        dialog.show(getSupportFragmentManager(), "GroupDepositDialog");
    }

    /**
     * A tap on the current type does nothing. Otherwise the adapter is told to redraw, and the
     * index moves before the views are rebound.
     */
    private AdapterView.OnItemClickListener typeItemClickListener = (adapterView, view, i, l) -> {
        if (currentTypeIndex == i) return;
        ((TypedListAdapter) adapterView.getAdapter()).notifyDataSetChanged();
        currentTypeIndex = i;
        // The first tab reads resultGroups, which needs groupCombinations to have filled it. The
        // second tab queries the server instead.
        if (isShowAllList) {
            groupAdapter.replaceAll(resultGroups.get(currentTypeIndex));
        } else {
            queryCombineMargin(typeCodes.get(currentTypeIndex));
        }
    };
    // 点击组合项先查询组合保证金，结果返回后再弹出详情
    private AdapterView.OnItemClickListener groupItemClickListener = (adapterView, view, position, id) -> {
        GroupItem groupItem = groupAdapter.getItem(position);
        if (groupItem == null) return;
        selectedItem = groupItem;
        submitCombineQuery(groupItem);
    };

}
