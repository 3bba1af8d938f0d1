/*
 * Shows the options trading home screen: account name and number, a menu and four fund figures
 * built from the trade config, and values filled from query replies. refreshAccountInfo runs while
 * trading is logged in, when the screen is shown or resumed, or on a type 3 DisconnectQQSucceed
 * event. It rebuilds the config-driven views, then sends the fund and position queries listed in
 * the config over the trade connection. Replies reach onMessage as what 100 and arg1 routes them
 * to showFunds, showPositions or updateFloatingProfit, which share the values list. Buttons open
 * related options screens or log out.
 */
package com.sellalia.options.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.main.activity.AccountManageActivity;
import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.options.activity.LockUnlockActivity;
import com.sellalia.options.activity.MoneyDetailActivity;
import com.sellalia.options.activity.OptionsCancelActivity;
import com.sellalia.options.activity.OptionsOpenActivity;
import com.sellalia.options.activity.OptionsQueryActivity;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TradeOptionsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = TradeOptionsFragment.class.getSimpleName();

    private ImageView ivIcon;
    private TextView tvCustomer; // 客户名称
    private TextView tvAccount; // 客户账号
    private TextView tvManage; // 账户管理
    /**
     * The four title views of the fund area, in slot order; labels, values and valueViews use the
     * same index, so each needs at least four entries before the display loops run.
     */
    private List<TextView> labelViews = new ArrayList<>(); // 资金标题
    private List<TextView> valueViews = new ArrayList<>(); // 资金数值
    private TextView tvOrder;
    private TextView tvCancelOrder; // 委托撤单
    private TextView tvPosition;
    private TextView tvLock; // 锁定解锁
    private TextView tvQuery; // 查询
    private LinearLayout llContent;
    private Button btnUnLogin;
    private LinearLayout llZjxq;

    private TradeConfig tradeCfg;
    /**
     * Table column index for each configured fund figure, parallel to labels; showFunds reads the
     * columns in this order.
     */
    private List<Integer> fieldKeys = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    /**
     * Display text for each fund figure, parallel to labels; showFunds rebuilds it and
     * updateFloatingProfit overwrites slot 1 with the computed floating profit.
     */
    private List<String> values = new ArrayList<>();
    /**
     * Positions from the last position reply, in row order; updateFloatingProfit pairs them with
     * quotes by index.
     */
    private List<PositionInfo> holdings = new ArrayList<>();//持仓

    private double totalProfit = 0.00f;
    private ArrayList<String> menuNames, menuCodes;
    /**
     * Broker code 208 switches showFunds to the stock-holding path.
     */
    private int brokerCode;
    /**
     * Column index of the real-time risk value in the fund reply, taken from the last entry of the
     * opt_实时风险度 section; stays 0 when that section is empty.
     */
    private int riskIndex;

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_trade_options;
    }

    @Override
    public void findViews() {
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvCustomer = rootView.findViewById(R.id.tv_customer);
        tvAccount = rootView.findViewById(R.id.tv_account);
        tvManage = rootView.findViewById(R.id.tv_manage);
        tvManage.setOnClickListener(this);
        labelViews.add((TextView) rootView.findViewById(R.id.tv_label));
        labelViews.add((TextView) rootView.findViewById(R.id.tv_label2));
        labelViews.add((TextView) rootView.findViewById(R.id.tv_label3));
        labelViews.add((TextView) rootView.findViewById(R.id.tv_label4));
        valueViews.add((TextView) rootView.findViewById(R.id.tv_zzc));
        valueViews.add((TextView) rootView.findViewById(R.id.tv_fdyk));
        valueViews.add((TextView) rootView.findViewById(R.id.tv_yzybzj));
        valueViews.add((TextView) rootView.findViewById(R.id.tv_fxd));
        tvOrder = rootView.findViewById(R.id.tv_order);
        tvOrder.setOnClickListener(this);
        tvCancelOrder = rootView.findViewById(R.id.tv_cancelOrder);
        tvCancelOrder.setOnClickListener(this);
        tvPosition = rootView.findViewById(R.id.tv_position);
        tvPosition.setOnClickListener(this);
        tvLock = rootView.findViewById(R.id.tv_lock);
        tvLock.setOnClickListener(this);
        tvQuery = rootView.findViewById(R.id.tv_query);
        tvQuery.setOnClickListener(this);
        btnUnLogin = rootView.findViewById(R.id.btn_unLogin);
        btnUnLogin.setOnClickListener(this);
        llContent = rootView.findViewById(R.id.ll_content);
        llZjxq = rootView.findViewById(R.id.ll_zjxq);
        llZjxq.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Defaults to 0 when the qsdm key is missing, and 0 never matches 208.
        brokerCode = qlApp.getMIniFile().getInt("login", "qsdm", 0);
    }

    // 主菜单显示
    private void initConfigFile() {
        // Each config section holds a count under cn and entries c1 to cn. Comma field 1 of an
        // entry is the display name, and the first colon part of field 3 is the key. The lists are
        // cleared or replaced first, so a repeated refresh does not append duplicates.
        Logger.info("initConfigFile");
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }
        menuNames = new ArrayList<>();
        menuCodes = new ArrayList<>();
        labels.clear();
        fieldKeys.clear();
        int menuTotal = tradeCfg.getInt("opt_期权首页菜单", "cn", 0);
        for (int i = 0; i < menuTotal; i++) {
            String item = "c" + (1 + i);
            String content = tradeCfg.getString("opt_期权首页菜单", item, "");
            String menuName = PriceFormatter.getField(content, 1, ',');
            String menuCode = PriceFormatter.getField(content, 3, ',');
            menuNames.add(menuName);
            menuCodes.add(menuCode);
        }
        int mainNameTotal = tradeCfg.getInt("opt_首页", "cn", 0);
        for (int i = 0; i < mainNameTotal; i++) {
            String mainName = "c" + (1 + i);
            String content = tradeCfg.getString("opt_首页", mainName, "");
            String name = PriceFormatter.getField(content, 1, ',');
            labels.add(name);
            // Only the first four labels reach a view; extra entries stay in labels for the
            // risk-slot choice in showFunds.
            if (i < labelViews.size()) labelViews.get(i).setText(name);

            int filedKey = PriceFormatter.getIntField(PriceFormatter.getField(content, 3, ','), 1, ':');
            Logger.debug(TAG, "filedKey:" + filedKey);
            fieldKeys.add(filedKey);
        }
        int riskDegreeTotal = tradeCfg.getInt("opt_实时风险度", "cn", 0);
        for (int i = 0; i < riskDegreeTotal; i++) {
            String riskDegree = "c" + (1 + i);
            String content = tradeCfg.getString("opt_实时风险度", riskDegree, "");
            // Overwritten on each pass, so the last entry decides riskIndex.
            riskIndex = PriceFormatter.getIntField(PriceFormatter.getField(content, 3, ','), 1, ':');

        }
        initMenuViews();
    }

    // 动态添加菜单
    private void initMenuViews() {
        // An empty or missing menu list leaves the current menu rows in place.
        if (menuNames == null || menuNames.size() < 1) return;
        // Cleared first because every refresh rebuilds all rows.
        llContent.removeAllViews();
        int i = 0;
        for (String name : menuNames) {
            View v = LayoutInflater.from(context).inflate(R.layout.ql_item_trade, null);
            // Row views get ids 0 to n-1 by position.
            v.setId(i);
            // The last row hides its divider.
            if (i == menuNames.size() - 1) v.findViewById(R.id.divide).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.tv_name)).setText(name);

            // 点击查询菜单
            v.findViewById(R.id.rl_item).setOnClickListener(new TradeMenuClickListener(TradeOptionsFragment.this, name));

            llContent.addView(v);
            i++;
        }
    }

    /**
     * 说明：处理接收到的信息
     *
     * @param msg 接收到的信息
     */
    @Override
    public void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Only what 100 is handled; the loading dialog closes for every such reply, whatever arg1
        // holds.
        switch (msg.what) {
            case 100:
                dismissLoadingDialog();

                if (msg.arg1 == 217) { // 资金查询
                    if (msg.obj instanceof RecordTable) {
                        showFunds((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 218) { // 持仓查询
                    if (msg.obj instanceof RecordTable) {
                        showPositions((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 36) { // 行情
                    // The object is cast unchecked to a quote list; updateFloatingProfit ignores
                    // null or size-mismatched lists.
                    updateFloatingProfit((List<QuoteInfo>) msg.obj);
                }
                break;
        }
    }

    /**
     * 说明：持仓浮动盈亏计算
     *
     * @param quotes 持仓标的行情
     */
    private void updateFloatingProfit(List<QuoteInfo> quotes) {
        // Quotes pair with holdings by index, so a missing, empty or differently sized list leaves
        // the previous profit and display unchanged.
        if (quotes == null || quotes.size() < 1) return;
        if (holdings.size() != quotes.size()) return;
        totalProfit = 0;

        int i = 0;
        for (PositionInfo bean : holdings) {
            // Empty fields count as zero so parsing does not fail on them.
            if (TextUtils.isEmpty(bean.currentPrice)) bean.currentPrice = "0.0";
            if (TextUtils.isEmpty(bean.costPrice)) bean.costPrice = "0.0";
            if (TextUtils.isEmpty(bean.quantity)) bean.quantity = "0";
            // Direction 0 gains when the price rises, and any other direction gains when it falls.
            // Example: cost 0.4, current 0.5, quantity 10 and multiplier 10000 give
            // (0.5-0.4)*10*10000, about 10000, in direction 0 and about -10000 otherwise.
            if (bean.direction == 0) {
                totalProfit += (Double.parseDouble(bean.currentPrice) - Double.parseDouble(bean.costPrice)) *
                        Double.parseDouble(bean.quantity) * quotes.get(i).multiplier;
            } else {
                totalProfit += (Double.parseDouble(bean.costPrice) - Double.parseDouble(bean.currentPrice)) *
                        Double.parseDouble(bean.quantity) * quotes.get(i).multiplier;
            }
            i++;
        }

        // Rounded half up to two decimals to drop binary noise, e.g. 9999.999999999998 becomes
        // 10000.0.
        BigDecimal bigDecimal = new BigDecimal(totalProfit);
        totalProfit = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Slot 1 always receives the floating profit, which needs values to hold at least two
        // entries, so showFunds must have filled it first.
        values.set(1, totalProfit + "");  // 更新浮动盈利值
        int j = 0;
        for (TextView labelView : labelViews) {
            if (labels.get(j).contains("浮动盈亏")) {
                // Empty or negative values show in text_blue, others in text_red.
                int warnColor = (TextUtils.isEmpty(values.get(j)) || values.get(j).contains("-")) ? getResources().getColor(R.color.text_blue) : getResources().getColor(R.color.text_red);
                valueViews.get(j).setTextColor(warnColor);
            }
            labelView.setText(labels.get(j));
            valueViews.get(j).setText(values.get(j));
            j++;
        }
    }

    /**
     * 说明：显示持仓列表
     *
     * @param table 持仓列表
     */
    private void showPositions(RecordTable table) {
        Logger.info(TAG, "开始加载持仓列表");
        // Skipped when the fragment has no activity, since the views and resources below need one.
        if (getActivity() == null) return;
        List<QuoteInfo> posQuotes = new ArrayList<>(); // 持仓标的行情
        // Holdings are cleared before the rows are read, so an empty reply leaves no stale
        // positions.
        holdings.clear();
        int recNum = table.getRowCount();
        Logger.debug(TAG, "recNum:" + recNum);
        // 若没有持仓
        if (recNum == 0) {
            // With no positions no quote request is sent, so the fund values already in values are
            // drawn as they are.
            int j = 0;
            for (TextView labelView : labelViews) {
                if (labels.get(j).contains("浮动盈亏")) {
                    int warnColor = (TextUtils.isEmpty(values.get(j)) || values.get(j).contains("-")) ? getResources().getColor(R.color.text_blue) : getResources().getColor(R.color.text_red);
                    valueViews.get(j).setTextColor(warnColor);
                }
                labelView.setText(labels.get(j));
                valueViews.get(j).setText(values.get(j));
                j++;
            }
        } else {
            // 有持仓信息
            for (int i = 0; i < recNum; i++) {
                // Each row is selected with seekRow before its columns are read by index.
                table.seekRow(i);
                PositionInfo bean = new PositionInfo();
                bean.direction = table.getInt(26);
                bean.market = table.getInt(7);
                bean.quantity = table.getString(31);
                bean.code = table.getString(20);
                bean.name = table.getString(27);
                bean.tradeType = table.getString(34);
                bean.position = table.getString(23);
                bean.currentPrice = table.getString(41);
                bean.costPrice = table.getString(48);

                holdings.add(bean);

                QuoteInfo quote = new QuoteInfo();
                quote.code = bean.code;
                // Quote market is 18 when the position market is 1 and 19 for any other value.
                quote.market = (byte) (bean.market == 1 ? 18 : 19);
                posQuotes.add(quote);
            }

            // The extra subscription list passed to the quote request holds the single value 19.
            List<Integer> otherSubData = new ArrayList<>();
            otherSubData.add(19);
            // The quote connection's handler is pointed at dataHelper before the request so the
            // reply reaches this fragment.
            qlApp.mHqNet.setHandler(dataHelper);
            HqRequests.requestQuotes(qlApp.mHqNet, posQuotes, otherSubData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is refreshed from onHiddenChanged instead, once it becomes visible.
        if (!isHidden()) refreshAccountInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_manage: // 账户管理
                Intent intent = new Intent(getActivity(), AccountManageActivity.class);
                intent.putExtra("from_which_page_account", 11);
                startActivity(intent);
                break;
            case R.id.tv_order:
                Intent intent1 = new Intent(getActivity(), SubMainActivity.class);
                intent1.putExtra("sub_index", 4);
                // Instrument info with market 18 is stored as JSON under hyinfo before
                // SubMainActivity opens at sub_index 4.
                HyInfo hyInfo = new HyInfo();
                hyInfo.market = 18;
                PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));
                startActivity(intent1);
                break;
            case R.id.tv_cancelOrder://委托撤单
                Intent intent2 = new Intent(getActivity(), OptionsCancelActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_position:
                Intent intent3 = new Intent(getActivity(), OptionsOpenActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_lock://锁定/解锁
                Intent intent4 = new Intent(getActivity(), LockUnlockActivity.class);
                startActivity(intent4);
                break;
            case R.id.tv_query://查询
                Intent intent5 = new Intent(getActivity(), OptionsQueryActivity.class);
                startActivity(intent5);
                break;
            case R.id.btn_unLogin://注销
                // Logging out closes the options trade connection and clears the login flag. It
                // then leaves this screen by selecting tab 0 in QLMainActivity or finishing a
                // TradeActivity host.
                qlApp.mTradeqqNet.closeConnect();
                qlApp.isTradeLogin = false;
                if (getActivity() instanceof QLMainActivity) {
                    QLMainActivity activity = (QLMainActivity) getActivity();
                    activity.selectTab(0);
                } else if (getActivity() instanceof TradeActivity) {
                    getActivity().finish();
                }
                break;
            case R.id.ll_zjxq: // 跳转到资金详情
                Intent intent6 = new Intent(getActivity(), MoneyDetailActivity.class);
                intent6.putExtra("query_type", "opt_银衍资金表");
                intent6.putExtra("is_stock", false);
                startActivity(intent6);
                break;
        }
    }

    /**
     * 说明：页面刷新
     * 1,设置用户信息
     * 2,查询账户数据
     */
    public void refreshAccountInfo() {
        // Nothing happens before the app object exists or while trading is logged out.
        if (qlApp == null) return;
        if (qlApp.isTradeLogin) {
            // 菜单项
            tradeCfg = null;

            if (qlApp.mBrokersInfo != null) {
                String imgName = "appicon_" + qlApp.mBrokersInfo.code;
                // getIdentifier returns 0 when no appicon_ image exists for the broker code, which
                // falls back to login_icon.
                int imgId = context.getResources().getIdentifier(imgName, "mipmap", context.getPackageName());
                Logger.debug(TAG, "imgId:" + imgId);
                ivIcon.setImageResource(imgId == 0 ? R.mipmap.login_icon : imgId);
            }
            // tradeCfg was set to null above, so this rereads the trade config before the menu and
            // labels are rebuilt.
            initConfigFile();
            tvCustomer.setText("欢迎您," + qlApp.qqAccountInfo.basicInfo.name);
            tvAccount.setText("帐号:" + qlApp.qqAccountInfo.basicInfo.fundAccount);


            // 查询资金和持仓
            queryFundsAndPositions();


        }
    }

    private void queryFundsAndPositions() {
        // 获取查询菜单项
        if (tradeCfg == null) tradeCfg = qlApp.getTradeCfg();
        // Comma fields 1 and 2 of each func entry name a query. Only the pairs 146/221 and 146/217
        // send anything, in config order.
        int funcNum = tradeCfg.getInt("opt_首页", "funcnum", 0);
        for (int i = 0; i < funcNum; i++) {
            String item = "func" + (i + 1);
            String func = tradeCfg.getString("opt_首页", item, "");
            int mainType = PriceFormatter.getIntField(func, 1, ',');
            int childType = PriceFormatter.getIntField(func, 2, ',');
            Logger.debug(TAG, "mainType:" + mainType + " childType:" + childType);
            if (mainType == 146 && childType == 221) { // 账户查询
                queryAccount();
            }
            if (mainType == 146 && childType == 217) {
                queryPosition(false);
            }
        }
    }

    /**
     * 说明：客户账户查询
     */
    public void queryAccount() {
        // The handler is set before sending so the reply reaches dataHelper; this sends the
        // connection's queryPosition with a PositionQueryRequest and code 221.
        qlApp.mTradeqqNet.setHandler(dataHelper);

        PositionQueryRequest request = new PositionQueryRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryPosition(request, 221);
    }

    /**
     * 说明：客户持仓查询
     */
    public void queryPosition(boolean isShowProgressDialog) {
        // The next what 100 reply in onMessage closes this loading dialog.
        if (isShowProgressDialog) {
            showLoading("请求数据,请稍后...");
        }
        qlApp.mTradeqqNet.setHandler(dataHelper);

        // Sends the connection's queryAccount with an AccountRequest carrying the same
        // credentials.
        AccountRequest request = new AccountRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount; // 账号
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccount(request);
    }

    /**
     * 说明：个股持仓查询
     */
    public void queryStockPosition() {
        Logger.debug(TAG, "[146,218] 个股持仓查询");
        // No handler is set here; the reply relies on the handler an earlier queryAccount or
        // queryPosition call set on the trade connection.
        PositionQueryRequest request = new PositionQueryRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryPosition(request);
    }

    /**
     * 说明：显示接收的资金数据
     *
     * @param table 资金数据
     */
    private void showFunds(RecordTable table) {
        if (getActivity() == null) return;
        // values is rebuilt from scratch for each fund reply.
        values.clear();
        // Column 21 chooses the branch below, and empty text counts as 0.
        String yk = table.getString(21);
        // The risk prompt check runs on every fund reply, before either branch.
        checkRealtimeRisk(table.getString(riskIndex));

        // With broker code 208 and a zero column 21, fillStockValues supplies the figures and a
        // stock position query is sent. The views are not drawn here but later by showPositions or
        // updateFloatingProfit.
        if (Double.parseDouble(TextUtils.isEmpty(yk) ? "0.0" : yk) == 0.00f &&
                brokerCode == 208) {
            fillStockValues(values, fieldKeys, table);
            queryStockPosition();
        } else {
            int realIndex = 0;
            int fixedIndex = 0;

            int i = 0;
            for (Integer filedKey : fieldKeys) {
                String value = table.getString(filedKey);
                Logger.debug(TAG, "key:" + filedKey);
                String label = labels.get(i); // 计算风险度
                // Risk labels record their index: labels containing 实时风险度 go to realIndex and
                // other 风险度 labels to fixedIndex. A later match replaces an earlier one, and both
                // stay 0 without a match.
                if (label.contains("风险度")) {
                    if (label.contains("实时风险度")) {
                        realIndex = i;
                    } else {
                        fixedIndex = i;
                    }
                }

                if (label.contains("风险度")) {
                    // Risk values without a percent sign count as ratios, e.g. 0.5 becomes 50.0%;
                    // text that does not parse is logged and kept as it is.
                    if (!value.contains("%")) {
                        try {
                            value = TextUtils.isEmpty(value) ? value : Float.parseFloat(value) * 100 + "%";
                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }
                    }
                }
                // Empty values show as 0.0.
                value = TextUtils.isEmpty(value) ? "0.0" : value;

                values.add(value);
                i++;
            }

            i = 0;
            for (TextView labelView : labelViews) {
                // Same colour rule as in updateFloatingProfit.
                if (labels.get(i).contains("浮动盈亏")) {
                    int warnColor = (TextUtils.isEmpty(values.get(i)) || values.get(i).contains("-")) ?
                            getResources().getColor(R.color.text_blue) : getResources().getColor(R.color.text_red);
                    valueViews.get(i).setTextColor(warnColor);
                }
                // With more values than slots, the first slots show in order. The last slot shows
                // the higher of fixed and real-time risk, with real-time winning a tie. Example:
                // fixed 80%, real-time 95% shows real-time. If either value does not parse as a
                // number once "%" is stripped, the last slot shows its own entry.
                if (values.size() > labelViews.size()) {
                    if (i < labelViews.size() - 1) {
                        labelView.setText(labels.get(i));
                        valueViews.get(i).setText(values.get(i));
                    } else {
                        try {
                            if (Float.parseFloat(values.get(fixedIndex).split("%")[0]) <=
                                    Float.parseFloat(values.get(realIndex).split("%")[0])) {
                                labelView.setText(labels.get(realIndex));
                                valueViews.get(i).setText(values.get(realIndex));
                            } else {
                                labelView.setText(labels.get(fixedIndex));
                                valueViews.get(i).setText(values.get(fixedIndex));
                            }
                        } catch (NumberFormatException e) {
                            Logger.error(TAG, e.toString());
                            labelView.setText(labels.get(i));
                            valueViews.get(i).setText(values.get(i));
                        }
                    }
                } else {
                    labelView.setText(labels.get(i));
                    valueViews.get(i).setText(values.get(i));
                }
                i++;
            }
        }
    }

    /**
     * 说明：实时风险度超过100%时提示
     */
    private void checkRealtimeRisk(String riskValue) {
        // The stored tip date defaults to today, so a first run takes the same-day branch.
        // parseInt needs DateUtils.getToday to return digits.
        int tipDate = PrefsUtils.getInstance(context).getInt("ssfxd_tip_date", Integer.parseInt(DateUtils.getToday()));
        boolean tipShown = PrefsUtils.getInstance(context).getBoolean("ssfxd_tip");

        float value = 0f;
        if (!TextUtils.isEmpty(riskValue)) {
            // "105%" becomes 105, and a bare ratio "1.05" becomes 105. Text that does not parse
            // counts as 0.
            try {
                if (riskValue.contains("%")) {
                    value = Float.parseFloat(riskValue.substring(0, riskValue.length() - 1));
                } else {
                    value = Float.parseFloat(riskValue) * 100;
                }
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.toString());
            }
            Logger.debug(TAG, "实时风险度===" + value);
        }
        // On a day other than the stored one, risk above 100 shows the warning every time and
        // stores today's date. On the stored day it shows only while ssfxd_tip is false, then sets
        // that flag. Example: 105 on the stored day with the flag false warns once, then not
        // again.
        if (tipDate != Integer.parseInt(DateUtils.getToday())) {
            if (value > 100) {
                showMessageDialog("您的实时风险度已经超过100%,将会有强制平仓风险!请及时平仓或者增加保证金!");
                PrefsUtils.getInstance(context).putInt("ssfxd_tip_date", Integer.parseInt(DateUtils.getToday()));
            }
        } else {
            if (!tipShown && value > 100) {
                showMessageDialog("您的实时风险度已经超过100%,将会有强制平仓风险!请及时平仓或者增加保证金!");
                PrefsUtils.getInstance(context).putBoolean("ssfxd_tip", true);
                PrefsUtils.getInstance(context).putInt("ssfxd_tip_date", Integer.parseInt(DateUtils.getToday()));
            }
        }
    }

    /**
     * 说明：个股计算浮动盈亏和风险度
     *
     * @param values 资金数据
     * @param keys   需要提取的数据的字段key
     * @param table  资金数据
     */
    private void fillStockValues(List<String> values, List<Integer> keys, RecordTable table) {
        // Columns 46 and 23 feed the ratio below, and empty text counts as 0.0.
        String lx = table.getString(46);
        String zzc = table.getString(23);//总资产
        lx = TextUtils.isEmpty(lx) ? "0.0" : lx;
        zzc = TextUtils.isEmpty(zzc) ? "0.0" : zzc;
        for (Integer key : keys) {
            // Key 53 becomes column 46 over column 23 as a percentage, rounded half up to one
            // decimal; 25 and 200 give 12.5%. It is 0.0% when column 23 is zero or both columns
            // are equal.
            if (key.intValue() == 53) {
                double syhwxz = Double.parseDouble(zzc) == 0 || Double.parseDouble(lx) == Double.parseDouble(zzc) ?
                        0 : Double.parseDouble(lx) / Double.parseDouble(zzc) * 100;

                BigDecimal bigDecimal = new BigDecimal(syhwxz);
                syhwxz = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                values.add(syhwxz + "%");
            } else {
                // Other keys copy the column text unchanged, empty text included.
                values.add(table.getString(key));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible triggers a full refresh.
        if (!hidden) refreshAccountInfo();
    }

    @Override
    public void onEvent(AppEvent event) {
        super.onEvent(event);

        // A type 3 event whose data is the string DisconnectQQSucceed refreshes the screen, but
        // only while it is visible and resumed.
        if (event.getType() == 3) {
            if (event.getData() instanceof String) {
                if (TextUtils.equals("DisconnectQQSucceed", (String) event.getData()) &&
                        !isHidden() && isResumed) {
                    refreshAccountInfo();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the trade connection's handler stops replies reaching this fragment while
        // paused; each query sets it again.
        qlApp.mTradeqqNet.setHandler((Handler) null);
    }
}
