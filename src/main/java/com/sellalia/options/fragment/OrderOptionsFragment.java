/*
 * Drives an options order screen: it shows account figures, a five-level quote ladder and
 * buy-open, sell-open and close buttons, builds a confirmation summary and submits one order or
 * several split orders. Quotes arrive through the event-bus onEvent(BaseEvent), which stores
 * quoteInfo and repaints the ladder and the button prices. Trade replies arrive through onMessage,
 * which fills the account row, the security details and the maximum open counts, and hands query
 * results to the child fragment of the current tab. Choosing a position or loading the saved
 * contract sets the shared contract, market and account fields that later queries and orders read.
 * A trade action goes through checkRiskAndConfirm and showConfirm to submitOrder, and showConfirm
 * must set the direction, covered flag and price before submitOrder sends them.
 */
package com.sellalia.options.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.FiveDiscItem;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.MaxAmountQuery;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.OnOrderChangeListener;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.main.activity.SubMainCallback;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下单界面
 */
public class OrderOptionsFragment extends BaseFragment implements SubMainCallback, PositionCallback {
    static final String TAG = OrderOptionsFragment.class.getSimpleName();
    // 总资产，可用资金，风险度
    private TextView zzcView, kyzjView, fxdView;

    // 合约
    private LinearLayout contractLayout;
    public TextView contractView;

    // 委托价格类型
    TextView priceView;
    // 最新价，涨跌幅，可买开数量，可卖开数量
    private TextView priceNowView, fdView, buyNumView, sellNumView;
    // 五档行情列表
    private ListView fiveListView;

    // 涨停和跌停标签
    private TextView priceUpView, priceDownView;
    // 买开、卖开按钮的价格和名称
    TextView buyPriceView, buyNameView, sellPriceView, sellNameView;
    // 平仓按钮的价格和名称
    TextView closePriceView;
    private TextView closeNameView;

    private LinearLayout order1Layout, order2Layout, order3Layout;

    // 备兑勾选框
    CheckBox coveredCheckBox;

    // 旧版样式的开仓、平仓、买入、卖出按钮
    private Button kcButton, pcButton, traditionalBuyButton, traditionalSellButton;
    // 三键样式和旧版样式的买卖面板
    private LinearLayout threeKeyLayout, traditionalLayout;

    // 委托手数，FOK勾选
    EditText handEdit;
    CheckBox fokCheckBox;
    private TextView handAddView, handDelView, addUnitView, delUnitView;
    private LinearLayout priceAddLayout, priceDelLayout;

    // 持仓、撤单、委托、成交标签
    private RadioGroup tabGroup;
    ImageView cursorView;
    // 分割横线
    View lineView;

    /**
     * cursorOffset is the horizontal shift that centres a cursorWidthDp-wide cursor inside one tab
     * column; initCursor computes it from the screen width.
     */
    private int cursorOffset = 0, cursorWidthDp = 60;
    /**
     * lastTab is the tab that refreshAccount and setUserVisibleHint reselect; currentTab starts at
     * -1 and is read as an index into childFragments by onMessage and refreshCurrentChild.
     */
    int lastTab = 0, currentTab = -1;

    // 每个标签的宽度
    int columnWidth = 0;
    /**
     * The titles also fix the tab count: loadData creates radio ids 0 to 3 from this array, and
     * these ids line up with the order of childFragments built in initChildFragments.
     */
    private String[] tabTitles = {"持仓", "撤单", "委托", "成交"};

    // 合约名称，合约代码
    private String contractName = "", contractCode = "";
    // 买卖方向（1买入，2卖出）
    public int tradeDirection = 1;
    // 开平方向（1开仓，2平仓）
    private int openClose = 1;
    // 合约市场
    public int exchangeCode = 18;
    // 交易市场
    private int marketType = 0;
    // 股东账号，期权类型，标的证券代码
    private String accountCode = "", productType, securityCode;
    // 是否备兑
    private boolean covered = false;
    // 持仓的备兑标记
    private int hedgeFlag = 0;
    // 委托手数
    int handNum = 1;
    private List<HyInfo> hyInfos = new ArrayList<>();
    // 委托类型，委托属性
    int orderType = 1, orderFlag = 0;
    // 价格索引：0对手价 1挂单价 2涨停价 3跌停价 4最新价
    int priceIndex = 0;
    boolean priceEdited = false;
    // 不分单标记
    private boolean noDivide = false;
    // 最新价、涨停价、跌停价
    CellValue nowPrice, upLimit, downLimit;
    // 单位保证金
    private String marginText = "";
    // 资金信息的显示控件、标签、取值和字段号
    private List<TextView> summaryViews = new ArrayList<>();
    /**
     * summaryLabels, summaryValues and summaryKeys are parallel lists: entry i holds the label,
     * the latest value and the record field number of configured item i, and onAccountSelected
     * writes entries into summaryViews by that same index.
     */
    private List<String> summaryLabels = new ArrayList<>();
    private List<String> summaryValues = new ArrayList<>();
    private List<Integer> summaryKeys = new ArrayList<>();
    /**
     * Tells the 212 reply handler which count it is receiving: true means the buy-open reply,
     * which then starts the sell-open query with this flag set to false.
     */
    private boolean sideBuy = true;
    /**
     * When true, the next refreshAccount resets the tab to 0 and clears the flag; it starts true
     * and is set again when onActivityResult gets result code 989.
     */
    private boolean needReload = true;
    /**
     * When false, the next loadSettings returns once without touching the inputs and sets this
     * back to true; refresh clears it while the positions tab is shown.
     */
    private boolean settingsReady = true;

    // 各个子 Fragment
    List<BaseFragment> childFragments = new ArrayList<>();
    /**
     * Captured by showConfirm from the buy or sell button text and sent by submitOrder; text that
     * is not numeric is sent as 0.0.
     */
    String entrustPrice = "";
    /**
     * Price-type name loaded from preferences; showConfirm prints it as a limit price when it is
     * numeric and under its own name otherwise.
     */
    String priceType = "";
    // 尚未返回的委托笔数
    private int pendingSubmits = 1;

    boolean fokChecked = false;
    // 每笔分单的张数
    private int divideCount = 10;
    // 是否提示风险
    private boolean riskRemind = true;
    // 平仓标记：0无仓 3买平 4卖平
    public int closeMode = 0;
    // 旧版样式是否选中开仓
    boolean defaultSide = true;

    /**
     * Holds ten rows in a fixed order, sell 5 down to sell 1 and then buy 1 to buy 5; initFiveList
     * fills placeholders and updateQuote rebuilds the rows in the same order.
     */
    List<FiveDiscItem> fiveItems = new ArrayList<>();
    private TypedListAdapter<FiveDiscItem> fiveAdapter;

    /**
     * Latest quote from the event bus; updateTradeButtons reprices the three-key buttons from it,
     * and it is null until the first quote event.
     */
    QuoteInfo quoteInfo;
    /**
     * Scratch quote that adjustPrice steps up or down, so the live quote in quoteInfo is not
     * changed by price taps.
     */
    private QuoteInfo quoteCopy;
    /**
     * Read from field 27 of the security record (logged as xqj); buildRiskWarning compares it with
     * the underlying's last price, and it is 0 when that field is empty.
     */
    private double marginPerUnit;
    private int adjustFlag;
    private String expiryDate;
    private int brokerCode;
    private MenuConfig menuInfo;
    private String holdCount;
    private String occupiedMargin;
    /**
     * Gates onEvent(BaseEvent): quote events are dropped while this is false, which onPause and
     * setUserVisibleHint(false) cause.
     */
    private boolean visible = false;
    private TradeConfig tradeConfig;
    /**
     * Each listener object is built once with this fragment, so it reads and changes the same
     * fields as the fragment's own methods.
     */
    OnOrderChangeListener positionListener = new PriceSelectCallback(this);

    private CompoundButton.OnCheckedChangeListener coveredCheckListener = new CoverCheckedListener(this);
    private ActionCallback confirmListener = new OrderOptionsConfirmCallback(this);
    private AdapterView.OnItemClickListener fiveItemClickListener = new QuoteItemClickListener(this);
    private View.OnClickListener priceClickListener = new PriceQuickSelectListener(this);
    private TextWatcher priceTextWatcher = new OrderPriceTextWatcher(this);

    private CompoundButton.OnCheckedChangeListener fokCheckListener = new OrderFlagCheckListener(this);
    private View.OnClickListener handClickListener = new PriceStepClickListener(this);
    private View.OnClickListener handStepListener = new HandCountClickListener(this);
    private View.OnClickListener pcKcClickListener = new OpenCloseClickListener(this);
    private View.OnClickListener traditionalClickListener = new TradeButtonClickListener(this);
    private View.OnClickListener orderClickListener = new OrderActionClickListener(this);
    private View.OnClickListener contractClickListener = new OrderTopClickListener(this);

    // 供同包的监听器类调用私有方法
    static void access$1800(OrderOptionsFragment fragment, View view, QuoteInfo quote, boolean isBuyTrade) {
        fragment.adjustPrice(view, quote, isBuyTrade);
    }

    /**
     * The handler argument decides where the maximum-amount reply is delivered; the 212 branch of
     * onMessage passes dataHelper.
     */
    static void access$1900(OrderOptionsFragment fragment, boolean cmdFlag, Handler handler) {
        fragment.queryMaxAmount(cmdFlag, handler);
    }

    static void access$2600(OrderOptionsFragment fragment, int type) {
        fragment.showConfirm(type);
    }

    static void access$3200(OrderOptionsFragment fragment, boolean trueBuy) {
        fragment.updateSideButtons(trueBuy);
    }

    static void access$4100(OrderOptionsFragment fragment, int type) {
        fragment.checkRiskAndConfirm(type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_order_options;
    }

    @Override
    public void findViews() {
        // The broker code is read here, before anything else, because the search icon and the
        // branch in onAccountSelected depend on it; broker 61 only swaps the icon.
        ImageView tbtSearch = (ImageView) rootView.findViewById(R.id.tbt_search);
        qlApp = QlMobileApp.getInstance();
        iniFile = qlApp.getMIniFile();
        brokerCode = iniFile.getInt("login", "qsdm", 0);
        if (61 == brokerCode) {
            tbtSearch.setImageResource(R.mipmap.qqbd_search);
        }
        zzcView = (TextView) rootView.findViewById(R.id.tv_zzc);
        kyzjView = (TextView) rootView.findViewById(R.id.tv_kyzj);
        fxdView = (TextView) rootView.findViewById(R.id.tv_fxd);
        // The three summary views are added in display order; loadRiskConfig labels them and
        // onAccountSelected fills them by this index, so loadData must run after findViews.
        summaryViews.add(zzcView);
        summaryViews.add(kyzjView);
        summaryViews.add(fxdView);

        contractLayout = (LinearLayout) rootView.findViewById(R.id.ll_contract);
        handEdit = (EditText) rootView.findViewById(R.id.et_hand);
        contractView = (TextView) rootView.findViewById(R.id.tv_contract);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        priceAddLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_add);
        priceDelLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_del);
        handAddView = (TextView) rootView.findViewById(R.id.tv_hand_add);
        handDelView = (TextView) rootView.findViewById(R.id.tv_hand_del);
        delUnitView = (TextView) rootView.findViewById(R.id.tv_del_unit);
        addUnitView = (TextView) rootView.findViewById(R.id.tv_add_unit);
        priceNowView = (TextView) rootView.findViewById(R.id.tv_price_now);
        fdView = (TextView) rootView.findViewById(R.id.tv_fd);
        buyNumView = (TextView) rootView.findViewById(R.id.tv_buy_num);
        sellNumView = (TextView) rootView.findViewById(R.id.tv_sell_num);
        fokCheckBox = (CheckBox) rootView.findViewById(R.id.cb_fok);
        fiveListView = (ListView) rootView.findViewById(R.id.lv_five);
        priceUpView = (TextView) rootView.findViewById(R.id.tv_price_up);
        priceDownView = (TextView) rootView.findViewById(R.id.tv_price_down);
        order1Layout = (LinearLayout) rootView.findViewById(R.id.ll_order1);
        order2Layout = (LinearLayout) rootView.findViewById(R.id.ll_order2);
        order3Layout = (LinearLayout) rootView.findViewById(R.id.ll_order3);
        // 三键样式的买开、卖开、平仓
        threeKeyLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_threekey);
        buyPriceView = (TextView) rootView.findViewById(R.id.tv_bPrice);
        buyNameView = (TextView) rootView.findViewById(R.id.tv_cName1);
        sellPriceView = (TextView) rootView.findViewById(R.id.tv_sPrice);
        sellNameView = (TextView) rootView.findViewById(R.id.tv_cName2);
        closePriceView = (TextView) rootView.findViewById(R.id.tv_cPrice);
        closeNameView = (TextView) rootView.findViewById(R.id.tv_cName3);

        // 旧版样式
        traditionalLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_traditional);
        kcButton = (Button) rootView.findViewById(R.id.btn_kc);
        pcButton = (Button) rootView.findViewById(R.id.btn_pc);
        traditionalBuyButton = (Button) rootView.findViewById(R.id.btn_traditional_buy);
        traditionalSellButton = (Button) rootView.findViewById(R.id.btn_traditional_sell);
        // 备兑勾选框
        coveredCheckBox = (CheckBox) rootView.findViewById(R.id.cb_covered);
        coveredCheckBox.setOnCheckedChangeListener(coveredCheckListener);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab);
        lineView = rootView.findViewById(R.id.line);
        // bindListeners runs last because it attaches listeners to the views looked up above.
        bindListeners();
    }

    private void initCursor() {
        cursorView = (ImageView) rootView.findViewById(R.id.cursor);
        // Example: a 1080 px screen gives 270 px columns; with a 60 dp cursor at density 3 (180
        // px) the offset is (270 - 180) / 2 = 45 px, centring the cursor under the first tab.
        columnWidth = screenWidth / tabTitles.length;
        cursorOffset = (int) ((columnWidth - DensityUtils.dip2px(context, cursorWidthDp)) / 2.0f);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    @Override
    public void loadData() {
        // loadRiskConfig fills summaryLabels and summaryKeys, loadSettings fills the price and
        // hand inputs, and the ladder and child fragments must exist before the tabs are created
        // and tab 0 is selected below.
        loadRiskConfig();
        loadSettings();
        initFiveList();
        initChildFragments();
        // 动态添加标签
        ColorStateList csl = cn.feng.skin.manager.loader.SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
        for (int i = 0, count = tabTitles.length; i < count; i++) {
            RadioButton group = new RadioButton(context);
            group.setId(i);
            group.setButtonDrawable(android.R.color.transparent);
            group.setGravity(Gravity.CENTER);
            group.setText(tabTitles[i]);
            group.setTextColor(csl);
            group.setTextSize(18f);
            // Each tab gets an equal share of the screen width, the same column width that
            // initCursor uses for the cursor.
            tabGroup.addView(group, screenWidth/count, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // 初始化菜单
        if (qlApp.mTMenu.items.size() > 0){
            menuInfo = qlApp.mTMenu;
        } else {
            menuInfo = new Gson().fromJson(qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
        }
        // initCursor needs the tabs to exist; selectTab(0) then checks the first radio button so
        // the RadioGroup listener acts on tab 0.
        initCursor();
        selectTab(0);
    }

    private void loadRiskConfig() {
        tradeConfig = qlApp.getTradeCfg();
        // The section's cn key gives the item count, and keys c1, c2 and so on hold
        // comma-separated entries: field 1 is the label and field 3 holds a colon-separated part
        // whose field 1 is the record field number read later in onAccountSelected.
        int cnCount = tradeConfig.getInt("opt_期权下单资金", "cn", 0);
        for (int i = 0; i < cnCount; i++) {
            String key = "c" + (i + 1);
            String configValue = tradeConfig.getString("opt_期权下单资金", key, "");
            String label = PriceFormatter.getField(configValue, 1, ',');
            summaryLabels.add(label);
            // Only the first summaryViews.size() labels are written here; any further items are
            // still kept in summaryLabels and summaryKeys for onAccountSelected.
            if (i < summaryViews.size()) {
                summaryViews.get(i).setText(label);
            }
            String keyRaw = PriceFormatter.getField(configValue, 3, ',');
            int fieldKey = PriceFormatter.getIntField(keyRaw, 1, ':');
            Logger.debug(TAG, "filedKey:" + fieldKey);
            summaryKeys.add(fieldKey);
        }
    }

    private void initFiveList() {
        fiveItems.add(new FiveDiscItem("卖5", null, ""));
        fiveItems.add(new FiveDiscItem("卖4", null, ""));
        fiveItems.add(new FiveDiscItem("卖3", null, ""));
        fiveItems.add(new FiveDiscItem("卖2", null, ""));
        fiveItems.add(new FiveDiscItem("卖1", null, ""));
        fiveItems.add(new FiveDiscItem("买1", null, ""));
        fiveItems.add(new FiveDiscItem("买2", null, ""));
        fiveItems.add(new FiveDiscItem("买3", null, ""));
        fiveItems.add(new FiveDiscItem("买4", null, ""));
        fiveItems.add(new FiveDiscItem("买5", null, ""));
        // The adapter is built over the same fiveItems list that updateQuote clears and refills
        // before calling replaceAll.
        fiveAdapter = new OrderQuoteAdapter(this, context, R.layout.ql_item_listview_five_disc, fiveItems);
        fiveListView.setAdapter(fiveAdapter);
        fiveListView.setOnItemClickListener(fiveItemClickListener);
    }

    private void initChildFragments() {
        // The list order (positions, cancel, all orders with type 221, trades with type 224) must
        // match tabTitles, because the tab index picks the child, and refreshCurrentChild treats
        // index 2 as the 221 query.
        PositionsFragment posFrag = new PositionsFragment();
        posFrag.setListener(this);
        OrderCancelFragment cancelFrag = new OrderCancelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("query_child_type", 221);
        OrderQueryFragment allFrag = OrderQueryFragment.newInstance(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("query_child_type", 224);
        OrderQueryFragment tradeFrag = OrderQueryFragment.newInstance(bundle2);
        childFragments.add(posFrag);
        childFragments.add(cancelFrag);
        childFragments.add(allFrag);
        childFragments.add(tradeFrag);
    }

    public HyInfo readHyInfo() {
        String hyInfoStr = qlApp.spUtils.getString("hyinfo");
        if (TextUtils.isEmpty(hyInfoStr)) {
            // Returns null when nothing is saved, and refreshAccount then keeps its current
            // contract fields.
            return null;
        }
        return new Gson().fromJson(hyInfoStr, HyInfo.class);
    }

    private void bindListeners() {
        // Registers only when hosted by SubMainActivity, so another host makes no SubMainCallback
        // calls into this fragment.
        if (getActivity() instanceof SubMainActivity) {
            ((SubMainActivity) getActivity()).setCallback((SubMainCallback) this);
        }
        // 标签切换监听
        tabGroup.setOnCheckedChangeListener(new OrderTabChangeListener(this));

        // 合约和价格类型点击事件
        contractLayout.setOnClickListener(contractClickListener);
        // The contract area and the price-type label share one click listener.
        priceView.setOnClickListener(contractClickListener);

        order1Layout.setOnClickListener(orderClickListener);
        order2Layout.setOnClickListener(orderClickListener);
        order3Layout.setOnClickListener(orderClickListener);

        // 旧版样式
        traditionalBuyButton.setOnClickListener(traditionalClickListener);
        traditionalSellButton.setOnClickListener(traditionalClickListener);
        kcButton.setOnClickListener(pcKcClickListener);
        pcButton.setOnClickListener(pcKcClickListener);

        // 价格加减监听
        priceAddLayout.setOnClickListener(handClickListener);
        priceDelLayout.setOnClickListener(handClickListener);
        // 委托手数加减监听
        handAddView.setOnClickListener(handStepListener);
        handDelView.setOnClickListener(handStepListener);
        // FOK checkbox 的监听
        fokCheckBox.setOnCheckedChangeListener(fokCheckListener);
        // 最新价、涨停价、跌停价点击监听
        rootView.findViewById(R.id.ll_price_now).setOnClickListener(priceClickListener);
        priceUpView.setOnClickListener(priceClickListener);
        priceDownView.setOnClickListener(priceClickListener);
        // The watcher follows priceView, whose text loadSettings and adjustPrice rewrite.
        priceView.addTextChangedListener(priceTextWatcher);
    }

    @Override
    public void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // hideLoading runs for every message, so the spinner started by submitOrder is cleared
        // whichever reply comes back.
        hideLoading();
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 217) {
                    if (msg.obj instanceof RecordTable) {
                        onAccountSelected((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 10) {
                    if (msg.obj instanceof QuoteInfo) {
                    }
                } else if (msg.arg1 == 252) {
                    if (msg.obj instanceof RecordTable) {
                        readSecurityInfo((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 213) {
                    if (msg.obj instanceof String) {
                        // Each 213 reply counts down pendingSubmits, which submitOrder set to the
                        // number of split orders; the toast shows only on the last reply, e.g.
                        // three parts toast on the third reply.
                        pendingSubmits--;
                        if (pendingSubmits == 0) {
                            Toast.makeText(context, "委托成功", Toast.LENGTH_LONG).show();
                        }
                        selectTab(currentTab);
                    }
                } else if (msg.arg1 == 212 && msg.obj instanceof RecordTable) {
                    RecordTable table = (RecordTable) msg.obj;
                    // Field 27 of the reply is the count shown. The buy-open reply starts
                    // queryMaxAmount(false) at once, so the buy and sell counts are fetched one
                    // after the other on the same handler.
                    String breed = table.getString(27);
                    if (sideBuy) {
                        Logger.info(TAG, "买开:" + breed);
                        buyNumView.setText("买开:" + breed);
                        queryMaxAmount(false, dataHelper);
                        sideBuy = false;
                    } else {
                        Logger.info(TAG, "卖开:" + breed);
                        sellNumView.setText("卖开:" + breed);
                    }
                } else if (msg.arg1 == 218
                        || msg.arg1 == 222
                        || msg.arg1 == 221
                        || msg.arg1 == 224) {
                    // Query results with these codes belong to the child list views, so they go to
                    // the child at currentTab.
                    if (childFragments.get(currentTab) != null) {
                        childFragments.get(currentTab).onMessage(msg);
                    }
                }
                break;
            case 101:
                if (msg.arg1 == 10 && msg.obj instanceof QuoteInfo) {
                }
                break;
            case 102:
                if (msg.arg1 == 218
                        || msg.arg1 == 222
                        || msg.arg1 == 221
                        || msg.arg1 == 224) {
                    if (childFragments.get(currentTab) != null) {
                        childFragments.get(currentTab).onMessage(msg);
                    }
                }
                break;
            case 106:
                Logger.error(TAG, "----期权超时----");
                break;
            case 204:
                Logger.error(TAG, "----期权断开----");
                break;
            default:
                break;
        }
    }

    final boolean checkHandInput() {
        // Returns true only after handNum is parsed; empty input shows a toast, and text that is
        // not an integer, such as 1.5 or a value too large for int, returns false without a
        // message and leaves handNum unchanged.
        boolean inputValid = false;
        final String wtNumNoDP = handEdit.getText().toString().trim();
        if (TextUtils.isEmpty(wtNumNoDP)) {
            showToast("请输入手数");
        } else {
            try {
                handNum = Integer.parseInt(wtNumNoDP);
                inputValid = true;
            } catch (Exception e) {
            }
        }
        return inputValid;
    }

    @Override
    public void onPositionSelected(PositionInfo info) {
        Logger.debug(TAG, "加载仓位信息--->loadPositionsInfo");
        // hedgeFlag is cleared first so a selection without a position does not keep the covered
        // flag from an earlier one; the other contract fields are overwritten only when a position
        // exists.
        hedgeFlag = 0;
        if (info.hasPosition) {
            contractName = info.name;
            contractCode = info.code;
            marketType = info.market;
            accountCode = info.holderAccount;
            productType = info.optionType;
            hedgeFlag = info.coveredFlag;
            holdCount = info.quantity;
            occupiedMargin = info.occupiedMargin;
        }
        Logger.info(TAG, "----开始加载仓位信息-----" + info.optionType);
        // hedgeFlag must be set before updateTradeButtons, which picks the close-button label from
        // it; updateCoveredCheck then unchecks the covered box and enables it only for option type
        // C.
        updateTradeButtons(info.hasPosition, info.direction);
        updateCoveredCheck(productType);
        queryContractInfo();
    }

    @Override
    public void onAccountSelected(RecordTable table) {
        if (getActivity() != null) {
            summaryValues.clear();
            // Broker 208 takes fixed fields: 24 and 20 fill the first two values, and the ratio of
            // field 46 to field 23 gives the third; empty fields count as 0.0.
            if (brokerCode == 208) {
                String margin = table.getString(46);
                String rights = table.getString(23);
                if (TextUtils.isEmpty(margin)) {
                    margin = "0.0";
                }
                if (TextUtils.isEmpty(rights)) {
                    rights = "0.0";
                }
                summaryValues.add(table.getString(24));
                summaryValues.add(table.getString(20));
                // Example: field 46 = 30000 and field 23 = 120000 give 30000 / 120000 * 100 =
                // 25.0, shown as 25.0%; a zero value in field 23 or two equal fields give 0.0.
                double fxd = Double.parseDouble(rights) != 0.0 && Double.parseDouble(margin) != Double.parseDouble(rights)
                        ? new BigDecimal(Double.parseDouble(margin) / Double.parseDouble(rights) * 100.0).setScale(1, BigDecimal.ROUND_HALF_UP)
                        .doubleValue() : 0.0;
                summaryValues.add(fxd + "%");
                int index = 0;
                // The loop indexes summaryLabels and summaryValues by view position, so it needs
                // at least three configured labels.
                for (TextView tx : summaryViews) {
                    summaryViews.get(index).setText(summaryLabels.get(index) + summaryValues.get(index));
                    index++;
                }
            } else {
                int index = 0;
                int riskIndex = 0;
                int realTimeRiskIndex = 0;
                // Other brokers use the configured field numbers; riskIndex and realTimeRiskIndex
                // remember where a plain and a real-time risk label sit for the choice made below.
                for (Integer key : summaryKeys) {
                    String label = summaryLabels.get(index);
                    String value = table.getString(key);
                    Logger.debug(TAG, "key:" + key + "  " +label+value);
                    // riskIndex indexes the plain risk degree and realTimeRiskIndex the real-time
                    // one. Both default to 0 when the label is absent.
                    if (label.contains("风险度")) {
                        if (label.contains("实时风险度")) {
                            realTimeRiskIndex = index;
                        } else {
                            riskIndex = index;
                        }
                    }
                    if (label.contains("风险度")) {
                        // A risk value without a percent sign is treated as a fraction, e.g. 0.5
                        // becomes 50.0%; text that does not parse is logged and kept as it is.
                        if (!value.contains("%")) {
                            try {
                                float data = Float.parseFloat(value) * 100;
                                value = data + "%";
                            } catch (Exception e) {
                                Logger.error(TAG, e.toString());
                            }
                        }
                    }
                    // An empty value is shown as 0.0, and the check comes after the risk
                    // conversion, so an empty risk value fails to parse there first and is then
                    // replaced here.
                    if (TextUtils.isEmpty(value)) {
                        value = "0.0";
                    }
                    summaryValues.add(value);
                    index++;
                }

                // 同时有两个风险度时，最后一格显示较大的那个
                int index2 = 0;
                for (TextView tx : summaryViews) {
                    // Only when there are more configured values than the three views does the
                    // last view show the larger risk degree instead of its own entry; with three
                    // or fewer, every view shows its own entry.
                    if (summaryValues.size() > summaryViews.size()) {
                        if (index2 >= summaryViews.size() - 1) {
                            try {
                                // Example: labels 总资产, 可用资金, 风险度, 实时风险度 with risk values 40.0% and
                                // 55.0% make the third view show 实时风险度55.0%; if either value fails
                                // to parse, the view shows its own label and value.
                                if (Float.parseFloat(summaryValues.get(riskIndex).split("%")[0]) <= Float.parseFloat(summaryValues.get(realTimeRiskIndex).split("%")[0])) {
                                    summaryViews.get(index2).setText(summaryLabels.get(realTimeRiskIndex) + summaryValues.get(realTimeRiskIndex));
                                } else {
                                    summaryViews.get(index2).setText(summaryLabels.get(riskIndex) + summaryValues.get(riskIndex));
                                }
                            } catch (NumberFormatException e) {
                                Logger.error(TAG, e.toString());
                                summaryViews.get(index2).setText(summaryLabels.get(index2) + summaryValues.get(index2));
                            }
                        } else {
                            summaryViews.get(index2).setText(summaryLabels.get(index2) + summaryValues.get(index2));
                        }
                    } else {
                        summaryViews.get(index2).setText(summaryLabels.get(index2) + summaryValues.get(index2));
                    }
                    index2++;
                }
            }
        }
    }

    @Override
    public void onPositionDetail(PositionInfo info) {
        if (info != null) {
            Logger.debug(TAG, "onClickPosition--->合约名称:" + info.name + "hydm:" + info.code);
            contractView.setText(info.name);
            // Market 1 maps to quote market 18 and any other market to 19; refreshAccount maps the
            // other way, 18 to trade market 1 and anything else to 2.
            exchangeCode = info.market == 1 ? 18 : 19;
            // Clearing dishPrice makes the next loadSettings show the configured price type
            // instead of a price chosen earlier.
            qlApp.dishPrice = "";
            subscribeQuote(info.code);
            onPositionSelected(info);
            // The box is unchecked after onPositionSelected, which has already set whether it is
            // enabled for this option type.
            coveredCheckBox.setChecked(false);
        }
    }

    @Override
    public void refresh() {
        if (qlApp.isTradeLogin) {
            // On the positions tab the next loadSettings is skipped once, so the price type and
            // hand count stay as they are when the refreshed quote arrives and calls showQuote.
            if (currentTab == 0) {
                settingsReady = false;
            }
            refreshCurrentChild();
        }
    }

    /**
     * 读取行权价、调整标记、到期日、标的代码和单位保证金
     */
    public void readSecurityInfo(RecordTable record) {
        // Reads only the first row; an empty field 27 gives 0, while other text that is not a
        // number makes parseDouble throw.
        record.seekFirst();
        if (TextUtils.isEmpty(record.getString(27))) {
            marginPerUnit = 0;
        } else {
            marginPerUnit = Double.parseDouble(record.getString(27));
        }
        adjustFlag = record.getInt(36);
        expiryDate = record.getString(41);
        securityCode = record.getString(28);
        marginText = record.getString(42);
        Logger.info(TAG, "单位保证金:" + marginText + ";xqj=" + marginPerUnit + ";adjustFlag=" + adjustFlag
                + ";xqDate=" + expiryDate + ";zqdm=" + securityCode);
    }

    private void queryTradeAccount() {
        // The handler is set before each trade request so the reply is delivered to dataHelper and
        // then to onMessage.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest request = new AccountRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccount(request);
    }

    public void subscribeQuote(final String contractCode) {
        if (!TextUtils.isEmpty(contractCode)) {
            qlApp.mHqNet.setHandler(dataHelper);
            Logger.debug(TAG, "交易市场：" + marketType + " 合约市场:" + exchangeCode + " 合约代码:" + contractCode);
            // The request uses exchangeCode (18 or 19); marketType only appears in the log line.
            HqRequests.requestQuote(qlApp.mHqNet, exchangeCode, contractCode);
        }
    }

    private void showQuote(QuoteInfo quote) {
        if (getActivity() == null || quote == null) {
            return;
        }
        // The integer 1 is formatted with the quote's decimals to label the price step, which
        // matches the one-unit steps adjustPrice applies to the integer prices.
        String step = NumberFormatter.format(1, quote.priceDecimals, quote.priceDecimals);
        addUnitView.setText(step);
        delUnitView.setText(step);

        // A full quote reloads the saved settings before painting; the 101 update path in onEvent
        // skips this so the user's inputs stay.
        loadSettings();
        updateQuote(quote);
        updateTradeDisplay(quote);
    }

    private void updateQuote(QuoteInfo quote) {
        if (getActivity() == null || quote == null) {
            return;
        }
        // The previous close is the reference that formatPrice colours each price against.
        int fx = quote.preClose;

        CellValue bp1 = PriceFormatter.formatPrice(context, quote.buyPrices[0], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue bp2 = PriceFormatter.formatPrice(context, quote.buyPrices[1], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue bp3 = PriceFormatter.formatPrice(context, quote.buyPrices[2], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue bp4 = PriceFormatter.formatPrice(context, quote.buyPrices[3], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue bp5 = PriceFormatter.formatPrice(context, quote.buyPrices[4], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue sp1 = PriceFormatter.formatPrice(context, quote.sellPrices[0], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue sp2 = PriceFormatter.formatPrice(context, quote.sellPrices[1], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue sp3 = PriceFormatter.formatPrice(context, quote.sellPrices[2], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue sp4 = PriceFormatter.formatPrice(context, quote.sellPrices[3], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue sp5 = PriceFormatter.formatPrice(context, quote.sellPrices[4], fx, quote.priceDecimals, quote.priceDecimals);

        fiveItems.clear();
        // Sell levels go from index 4 down to 0 so the best ask sits just above the best bid in
        // the list, matching the order of initFiveList.
        fiveItems.add(new FiveDiscItem("卖5", sp5, formatVolume(quote.sellVolumes[4], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("卖4", sp4, formatVolume(quote.sellVolumes[3], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("卖3", sp3, formatVolume(quote.sellVolumes[2], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("卖2", sp2, formatVolume(quote.sellVolumes[1], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("卖1", sp1, formatVolume(quote.sellVolumes[0], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("买1", bp1, formatVolume(quote.buyVolumes[0], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("买2", bp2, formatVolume(quote.buyVolumes[1], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("买3", bp3, formatVolume(quote.buyVolumes[2], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("买4", bp4, formatVolume(quote.buyVolumes[3], quote.volumeUnit)));
        fiveItems.add(new FiveDiscItem("买5", bp5, formatVolume(quote.buyVolumes[4], quote.volumeUnit)));
        fiveAdapter.replaceAll(fiveItems);

        nowPrice = PriceFormatter.formatPrice(context, quote.lastPrice, quote.preClose, quote.priceDecimals, quote.priceDecimals);
        priceNowView.setText(nowPrice.text);
        priceNowView.setTextColor(nowPrice.color);

        CellValue cv = PriceFormatter.getValueCell(context, quote.changeRate, 2, 2, true);
        fdView.setText(cv.text + "%");
        fdView.setTextColor(cv.color);

        // The limit prices are kept in upLimit and downLimit and also shown in the two labels
        // through the format strings.
        upLimit = PriceFormatter.formatPrice(context, quote.limitUp, fx, quote.priceDecimals, quote.priceDecimals);
        downLimit = PriceFormatter.formatPrice(context, quote.limitDown, fx, quote.priceDecimals, quote.priceDecimals);
        priceUpView.setText(String.format(getString(R.string.ql_sjwt_price_up), upLimit.text));
        priceDownView.setText(String.format(getString(R.string.ql_sjwt_price_down), downLimit.text));
    }

    private String formatVolume(long value, short scale) {
        // Divides by the volume unit when it is not zero, e.g. 1500 with unit 100 gives 15
        // (integer division drops any remainder); a unit of 0 shows the raw value.
        return scale != 0 ? String.valueOf(value / scale) : String.valueOf(value);
    }

    private void updateTradeDisplay(QuoteInfo quote) {
        if (getActivity() == null) {
            return;
        }
        // A priceIndex outside 0 to 4 leaves the button prices as they are.
        if (!(priceIndex >= 0 && priceIndex <= 4)) {
            return;
        }
        if (quote == null) {
            return;
        }

        int fx = quote.preClose;
        CellValue ask1 = PriceFormatter.formatPrice(context, quote.sellPrices[0], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue bid1 = PriceFormatter.formatPrice(context, quote.buyPrices[0], fx, quote.priceDecimals, quote.priceDecimals);
        CellValue last = PriceFormatter.formatPrice(context, quote.lastPrice, fx, quote.priceDecimals, quote.priceDecimals);

        // Price index 0 (对手价) takes the opposite side: buy-open uses ask 1 and sell-open uses bid
        // 1; a buy close (closeMode 3) uses ask 1 and a sell close uses bid 1; with no position
        // (closeMode 0) the close button shows 无仓位.
        if (priceIndex == 0) {
            buyPriceView.setText(fixPriceText(ask1.text));
            sellPriceView.setText(fixPriceText(bid1.text));
            if (closeMode == 0) {
                closePriceView.setText("无仓位");
            } else if (closeMode == 3) {
                closePriceView.setText(fixPriceText(ask1.text));
            } else {
                closePriceView.setText(fixPriceText(bid1.text));
            }
        } else if (priceIndex == 1) {
            // Price index 1 (挂单价) swaps the sides: buy-open uses bid 1, sell-open uses ask 1, and
            // the close price follows the same swap.
            buyPriceView.setText(fixPriceText(bid1.text));
            sellPriceView.setText(fixPriceText(ask1.text));
            if (closeMode == 0) {
                closePriceView.setText("无仓位");
            } else if (closeMode == 3) {
                closePriceView.setText(fixPriceText(bid1.text));
            } else {
                closePriceView.setText(fixPriceText(ask1.text));
            }
        } else if (priceIndex == 2) {
            // Price indexes 2 and 3 put the same limit-up or limit-down price on every button,
            // formatted straight from the quote's integer value.
            String price = fixPriceText(NumberFormatter.format(quote.limitUp, quote.priceDecimals, quote.priceDecimals));
            buyPriceView.setText(price);
            sellPriceView.setText(price);
            if (closeMode == 0) {
                closePriceView.setText("无仓位");
            } else {
                closePriceView.setText(fixPriceText(price));
            }
        } else if (priceIndex == 3) {
            String price = fixPriceText(NumberFormatter.format(quote.limitDown, quote.priceDecimals, quote.priceDecimals));
            buyPriceView.setText(price);
            sellPriceView.setText(price);
            if (closeMode == 0) {
                closePriceView.setText("无仓位");
            } else {
                closePriceView.setText(fixPriceText(price));
            }
        } else if (priceIndex == 4) {
            buyPriceView.setText(fixPriceText(last.text));
            sellPriceView.setText(fixPriceText(last.text));
            if (closeMode == 0) {
                closePriceView.setText("无仓位");
            } else {
                closePriceView.setText(fixPriceText(last.text));
            }
        }
    }

    final String fixPriceText(String price) {
        // Empty text and the placeholder - - - - both become 0.000, so a button never carries
        // those strings into showConfirm.
        if (TextUtils.isEmpty(price) || TextUtils.equals(price, "- - - -")) {
            price = "0.000";
        }
        return price;
    }

    private void updateTradeButtons(boolean hasPosition, int direction) {
        // The entrust_btn_style preference (default true) chooses the three-key panel; the other
        // panel is hidden so only one set of buttons is live.
        boolean useKeyLayout = qlApp.spUtils.getBoolean("entrust_btn_style", true);
        threeKeyLayout.setVisibility(useKeyLayout ? View.VISIBLE : View.GONE);
        traditionalLayout.setVisibility(useKeyLayout ? View.GONE : View.VISIBLE);

        if (useKeyLayout) {
            if (hasPosition) {
                // Direction 0 sets closeMode 4 (sell close) and any other direction sets 3 (buy
                // close); hedgeFlag 1 renames either to 备兑平仓.
                if (direction == 0) {
                    closeMode = 4;
                    closeNameView.setText(hedgeFlag == 1 ? "备兑平仓" : "卖平");
                } else {
                    closeMode = 3;
                    closeNameView.setText(hedgeFlag == 1 ? "备兑平仓" : "买平");
                }
            } else {
                closeMode = 0;
                closeNameView.setText("平仓");
                closePriceView.setText("无仓位");
            }
            buyNameView.setText("买开");
            sellNameView.setText(coveredCheckBox.isChecked() ? "备兑开仓" : "卖开");
            // Reprices the buttons from the last stored quote; updateTradeDisplay returns without
            // change while quoteInfo is still null.
            updateTradeDisplay(quoteInfo);
        } else {
            updateSideButtons(defaultSide);
        }
    }

    private void updateCoveredCheck(String productType) {
        int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        coveredCheckBox.setChecked(false);
        // Only option type C enables the covered box; any other type, including null, shows it
        // grey and disabled, and it is unchecked in both cases.
        coveredCheckBox.setTextColor(TextUtils.equals(productType, "C") ? color : getResources().getColor(R.color.text_gray));
        coveredCheckBox.setEnabled(TextUtils.equals(productType, "C"));
    }

    private void checkRiskAndConfirm(final int type) {
        // With risk reminders on and a non-empty warning, a dialog shows the warning and
        // ConfirmDialogCallback receives the type; otherwise showConfirm runs at once.
        if (riskRemind) {
            String fxxx = buildRiskWarning();
            if (TextUtils.isEmpty(fxxx)) {
                showConfirm(type);
            } else {
                final DialogUtils hintDialog = new DialogUtils(context, "提醒", fxxx, null, false);
                hintDialog.show();
                hintDialog.setonClick(new ConfirmDialogCallback(this, type, hintDialog));
            }
        } else {
            showConfirm(type);
        }
    }

    private String buildRiskWarning() {
        double zxj = 0;
        // zxj is the last price of the menu item whose code equals securityCode, and stays 0 when
        // no item matches.
        for (MenuItem menuItem : menuInfo.items) {
            if (TextUtils.equals(menuItem.code, securityCode)) {
                zxj = menuItem.lastPrice;
                break;
            }
        }
        String fxxx = "";

        // For type C the percentage is (zxj - marginPerUnit) / marginPerUnit * 100; e.g. 2.7
        // against 3.0 gives -10.0, which is <= -10 and adds the warning.
        if (TextUtils.equals(productType, "C")) {
            Logger.info("认购虚实度==" + calcPercent(zxj, marginPerUnit));
            if (calcPercent(zxj, marginPerUnit) <= -10) {
                fxxx += context.getResources().getString(R.string.order_risk_xs);
            }
        } else {
            Logger.info("认沽虚实度==" + calcPercent(marginPerUnit, zxj));
            // For other types the arguments swap, e.g. marginPerUnit 3.3 against zxj 3.0 gives
            // 10.0, which is >= 10 and adds the same warning.
            if (calcPercent(marginPerUnit, zxj) >= 10) {
                fxxx += context.getResources().getString(R.string.order_risk_xs);
            }
        }

        if (!TextUtils.isEmpty(expiryDate)) {
            // cha is the difference of the two dates parsed as integers; 0 adds the today text,
            // and any other value up to 5, including negatives, adds the text formatted with cha.
            int cha = Integer.parseInt(expiryDate) - Integer.parseInt(DateUtils.getToday());
            if (cha <= 5) {
                if (cha == 0) {
                    fxxx += context.getResources().getString(R.string.order_risk_today_dq);
                } else {
                    fxxx += String.format(context.getResources().getString(R.string.order_risk_dq), cha);
                }
            }
        }
        // An adjustment flag other than 0, or a contract name ending in A or B, adds the
        // adjustment warning.
        if (adjustFlag != 0 || contractName.endsWith("A") || contractName.endsWith("B")) {
            fxxx += context.getResources().getString(R.string.order_risk_tz);
        }

        if (!TextUtils.isEmpty(fxxx)) {
            // The closing tip is added only when at least one warning came before it, so an empty
            // result still means no dialog.
            fxxx += context.getResources().getString(R.string.order_risk_tip);
        }
        return fxxx;
    }

    private void showConfirm(int type) {
        ArrayList<String> content = new ArrayList<String>();
        Bundle bundle = new Bundle();
        String orderName = "";
        String bsType = "";
        String kpType = "";
        switch (type) {
            // Types 1 to 4 are buy-open, sell-open, buy-close and sell-close; sell-open takes the
            // covered flag from the checkbox and both closes take it from hedgeFlag 1; any other
            // type keeps the previous direction and flags.
            case 1:
                tradeDirection = 1;
                openClose = 1;
                orderName = "买入开仓";
                bsType = "买卖类型：买入";
                kpType = "开平类型：开仓";
                covered = false;
                break;
            case 2:
                tradeDirection = 2;
                openClose = 1;
                covered = coveredCheckBox.isChecked();
                orderName = "卖出开仓";
                bsType = "买卖类型：卖出";
                kpType = "开平类型：开仓";
                break;
            case 3:
                tradeDirection = 1;
                openClose = 2;
                covered = hedgeFlag == 1;
                orderName = "买入平仓";
                bsType = "买卖类型：买入";
                kpType = "开平类型：平仓";
                break;
            case 4:
                tradeDirection = 2;
                openClose = 2;
                covered = hedgeFlag == 1;
                orderName = "卖出平仓";
                bsType = "买卖类型：卖出";
                kpType = "开平类型：平仓";
                break;
            default:
                break;
        }
        // Direction 1 reads the buy button and direction 2 the sell button, so type 3 uses
        // buyPriceView text and type 4 sellPriceView text.
        entrustPrice = tradeDirection == 1 ? buyPriceView.getText().toString() : sellPriceView.getText().toString();
        bundle.putString("order_name", orderName);
        bundle.putInt("order_color", tradeDirection == 1 ? getResources().getColor(R.color.ql_price_up) : getResources().getColor(R.color.ql_price_down));

        content.add("资金账号：" + qlApp.qqAccountInfo.basicInfo.fundAccount);
        content.add("股东账号：" + accountCode);
        content.add("合约代码：" + contractCode + "(" + contractName + ")");
        content.add(bsType);
        content.add(kpType);
        if (covered) {
            content.add("备兑标识：备兑");
        }
        if (isNumeric(priceType)) {
            content.add("价格类型：限价");
            content.add("委托价格：" + entrustPrice);
        } else {
            content.add("价格类型：" + priceType);
        }
        if (priceIndex != -1) {
            content.add("委托价格：" + entrustPrice);
        }
        content.add("委托数量：" + handNum);
        // A sell-open that is not covered shows marginText times handNum to 2 decimals, e.g.
        // 1234.5 times 3 gives 3703.50; non-numeric margin text becomes 0.0 first.
        if (type == 2 && !covered) {
            if (!isNumeric(marginText)) {
                marginText = "0.0";
            }
            Logger.debug(TAG, "bzj==" + marginText + ";wtNum===" + handNum);
            content.add("保证金：" + NumberFormatter.multiply(marginText, "" + handNum, 2) + " (预估值,仅供参考)");
        } else if (type == 3) {
            try {
                // A buy-close shows occupiedMargin / holdCount * handNum, e.g. 6000 / 10 * 4 =
                // 2400.0; if either value is missing or not a number, the line is left out.
                float occMargin = Float.parseFloat(occupiedMargin) / Float.parseFloat(holdCount) * handNum;
                Logger.debug(TAG, "占用保证金：" + occupiedMargin + " 实际持仓张数:" + holdCount + "委托张数:" + handNum);
                content.add("释放保证金：" + occMargin + " (预估值,仅供参考)");
            } catch (Exception e) {
            }
        }
        // Order types 6, 7 and 8 are never split; submitOrder repeats this switch so the summary
        // and the actual submission agree.
        switch (orderType) {
            case 6:
            case 7:
            case 8:
                noDivide = true;
                break;
            default:
                noDivide = false;
        }
        if (!noDivide) {
            // Splitting needs the dp_is_divide preference and more hands than divideCount; e.g. 23
            // hands with divideCount 10 give 3 orders, the first two of 10 and the last of 3.
            if (qlApp.spUtils.getBoolean("dp_is_divide", false) && handNum > divideCount) {
                int totalEntrust = handNum / divideCount;
                if (handNum % divideCount > 0) {
                    totalEntrust = totalEntrust + 1;
                }
                int yuShu = handNum % divideCount;
                if (yuShu == 0) {
                    content.add("将分成" + totalEntrust + "笔委托,每笔" + divideCount + "张");
                } else {
                    content.add("将分成" + totalEntrust + "笔委托," + "前" + (totalEntrust - 1) + "笔每笔" + divideCount
                            + "张,最后1笔" + yuShu + "张");
                }
            }
        }
        bundle.putStringArrayList("order_content", content);
        OrderConfirmDialog orderConfirmDialog = OrderConfirmDialog.newInstance(bundle);
        orderConfirmDialog.setCallback(confirmListener);
        // With is_order_confirm off (default on) the dialog built above is not shown and the order
        // is submitted at once.
        if (qlApp.spUtils.getBoolean("is_order_confirm", true)) {
            orderConfirmDialog.show(getFragmentManager(), "orderConfirmDialog");
        } else {
            submitOrder();
        }
    }

    private void queryContractInfo() {
        String khh = qlApp.qqAccountInfo.basicInfo.fundAccount;
        qlApp.mTradeqqNet.setHandler(dataHelper);
        // Uses the market, contract and account fields that onPositionSelected or refreshAccount
        // set before this call.
        qlApp.mTradeqqNet.transfer(khh, marketType, contractCode, accountCode);
    }

    final boolean isNumeric(String str) {
        // Matches text that starts with digits, e.g. 3.215 or 10; empty text and names such as 对手价
        // do not match.
        Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]*)?$");
        return pattern.matcher(str).matches();
    }

    private void queryMaxAmount(boolean cmdFlag, Handler handler) {
        // The flag is stored so the reply handler knows which side answered; true asks for the buy
        // side (direction 1) at the buy button price, false for the sell side (direction 2) at the
        // sell button price.
        this.sideBuy = cmdFlag;
        String bprice = buyPriceView.getText().toString().trim();
        String sprice = sellPriceView.getText().toString().trim();
        // Without a shareholder account no request is sent and both count labels are reset to
        // their bare titles.
        if (TextUtils.isEmpty(accountCode)) {
            buyNumView.setText("买开:");
            sellNumView.setText("卖开:");
        } else {
            MaxAmountQuery request = new MaxAmountQuery();
            request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
            request.password = qlApp.qqAccountInfo.basicInfo.password;
            request.market = marketType;
            request.orderType = orderType;
            request.limitFlag = orderFlag;
            request.coveredFlag = covered ? 1 : 0;
            request.holderAccount = accountCode;
            request.code = contractCode;
            request.direction = (cmdFlag ? 1 : 2);
            request.price = cmdFlag ? bprice : sprice;
            qlApp.mTradeqqNet.setHandler(handler);
            Logger.info(TAG, "最大可开权利仓/义务仓--->" + request.toString());
            qlApp.mTradeqqNet.queryMaxAmount(request);
        }
    }

    /**
     * Submits using the fields showConfirm set; the loading spinner stays until onMessage calls
     * hideLoading on the next reply.
     */
    final void submitOrder() {
        showLoading("委托中，请稍后...");
        qlApp.mTradeqqNet.setHandler(dataHelper);
        OrderRequest request = new OrderRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.holderAccount = accountCode;
        request.code = contractCode;
        request.market = marketType;
        request.openClose = openClose;
        request.direction = tradeDirection;
        if (isNumeric(entrustPrice)) {
            request.price = entrustPrice;
        } else {
            request.price = "0.0";
        }
        // The covered flag is set only when covered is true; otherwise the request keeps the
        // default value of OrderRequest.
        if (covered) {
            request.coveredFlag = 1;
        }
        request.orderType = orderType;
        request.limitFlag = orderFlag;

        switch (orderType) {
            case 6:
            case 7:
            case 8:
                noDivide = true;
                break;
            default:
                noDivide = false;
        }
        if (!noDivide) {
            if (qlApp.spUtils.getBoolean("dp_is_divide", false) && handNum > divideCount) {
                int totalEntrust = handNum / divideCount;
                if (handNum % divideCount > 0) {
                    totalEntrust = totalEntrust + 1;
                }
                // pendingSubmits is set before the first submission so each 213 reply counts down
                // from the full number of parts.
                pendingSubmits = totalEntrust;
                for (int decomIndex = 1; decomIndex <= totalEntrust; decomIndex++) {
                    // The same request object is reused for each part; only quantity changes, and
                    // the last part gets the remainder when handNum is not a multiple of
                    // divideCount.
                    request.quantity = divideCount;
                    if (decomIndex == totalEntrust) {
                        if (handNum % divideCount != 0) {
                            request.quantity = handNum % divideCount;
                        }
                    }
                    qlApp.mTradeqqNet.submitOrder(request);
                }
            } else {
                // 不分单
                request.quantity = handNum;
                pendingSubmits = 1;
                qlApp.mTradeqqNet.submitOrder(request);
            }
        } else {
            request.quantity = handNum;
            pendingSubmits = 1;
            qlApp.mTradeqqNet.submitOrder(request);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the host's checkedId is 4, the trade login is active and the
        // fragment is not hidden; the cast assumes the host is SubMainActivity.
        if (((SubMainActivity) getActivity()).checkedId == 4 && qlApp.isTradeLogin) {
            if (!isHidden()) {
                visible = true;
                refreshAccount();
            }
        }
    }

    /**
     * 读取保存的合约，刷新账户和行情
     */
    private void refreshAccount() {
        boolean zxContained = false;
        HyInfo hyInfo = readHyInfo();
        if (hyInfo != null) {
            contractName = hyInfo.name;
            contractCode = hyInfo.code;
            exchangeCode = hyInfo.market;
            // Quote market 18 maps to trade market 1 and anything else to 2, and that trade market
            // selects which shareholder account is used.
            marketType = hyInfo.market == 18 ? 1 : 2;
            productType = hyInfo.callPut;

            accountCode = qlApp.qqAccountInfo.getShareholderAccount(marketType);
            Logger.info(TAG, "交易市场:" + marketType + " 股东账号:" + accountCode);
        }

        contractView.setText(TextUtils.isEmpty(contractName) ? "点击选择合约" : contractName);
        // With no contract name the label prompts for a choice and is marked selected.
        if (TextUtils.isEmpty(contractName)) {
            contractView.setSelected(true);
        }
        // Tells the side menu whether the current contract is in the watchlist held in
        // mZxStockInfos.
        for (HyInfo tempInfo : qlApp.mZxStockInfos) {
            if (TextUtils.equals(tempInfo.code, contractCode)) {
                zxContained = true;
                break;
            }
        }
        if (getActivity() instanceof SubMainActivity) {
            SubMainActivity mainActivity = (SubMainActivity) getActivity();
            if (mainActivity != null && mainActivity.menuRightFragment != null) {
                mainActivity.menuRightFragment.setInWatchlist(zxContained);
            }
        }
        queryTradeAccount();
        subscribeQuote(contractCode);
        // After a reload request the tab returns to 0 once; later refreshes reselect lastTab.
        if (needReload) {
            lastTab = 0;
            needReload = false;
        }
        selectTab(lastTab);
    }

    private void selectTab(int index) {
        // Checks the radio button at the given child index so the RadioGroup listener acts on it;
        // an index with no radio button does nothing, and any exception is only logged.
        try {
            View view = tabGroup.getChildAt(index);
            if (view instanceof RadioButton) {
                RadioButton radio = (RadioButton) view;
                radio.setChecked(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, "changeIndex--->" + e.toString());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "onHiddenChanged");
        // Becoming visible refreshes when logged in, or opens the options login screen when not
        // logged in and no disconnect is recorded.
        if (!hidden && qlApp.isTradeLogin) {
            refreshCurrentChild();
        } else if (!hidden && !qlApp.isTradeLogin && !qlApp.isQQDisconnect) {
            startActivity(new Intent(getActivity(), LoginForQQActivity.class));
        }
        if (isHidden()) {
            // When hidden, builds a transaction with a hide step for each child fragment that is
            // not already hidden.
            try {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (BaseFragment fragment : childFragments) {
                    if (!fragment.isHidden()) {
                        transaction.hide(fragment);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "Hidden child fragment:" + e.toString());
            }
        }
    }

    private void loadSettings() {
        // 跳过一次，保留当前的设置
        if (!settingsReady) {
            // Consumes the skip that refresh requested, so only one loadSettings call is skipped.
            settingsReady = true;
            return;
        }
        priceType = qlApp.spUtils.getString("dp_name");
        if (TextUtils.isEmpty(priceType)) {
            priceType = "对手价";
        } else {
            // A saved 最新价 is rewritten to 挂单价 both here and in preferences.
            if (TextUtils.equals(priceType, "最新价")) {
                priceType = "挂单价";
                qlApp.spUtils.putString("dp_name", "挂单价");
            }
        }
        priceView.setText(priceType);
        // A non-empty dishPrice replaces only the label text; priceIndex still follows priceType.
        if (!TextUtils.isEmpty(qlApp.dishPrice)) {
            priceView.setText(qlApp.dishPrice);
        }
        if (TextUtils.equals(priceType, "对手价")) {
            priceIndex = 0;
        } else if (TextUtils.equals(priceType, "挂单价")) {
            priceIndex = 1;
        } else if (TextUtils.equals(priceType, "最新价")) {
            priceIndex = 4;
        }
        String defaultNum = qlApp.spUtils.getString("dp_number");
        if (TextUtils.isEmpty(defaultNum)) {
            defaultNum = "1";
        }
        handEdit.setText(defaultNum);
        // 分单、风险提示
        String divideNum = qlApp.spUtils.getString("dp_divide_number");
        if (TextUtils.isEmpty(divideNum)) {
            divideNum = "10";
        }
        // The split size is capped at 10, e.g. a saved 25 gives 10 and a saved 5 gives 5; text
        // that is not an integer makes parseInt throw.
        divideCount = Integer.parseInt(divideNum);
        divideCount = divideCount >= 10 ? 10 : divideCount;
        riskRemind = qlApp.spUtils.getBoolean("is_risk_remind", true);
    }

    private void adjustPrice(View child, QuoteInfo quoteInfo, boolean isBuyTrade) {
        if (quoteInfo != null) {
            // Works on a copy so stepping the price never changes the quote that was passed in.
            copyQuote(quoteInfo);
            int step = child.getId();
            // Minus lowers the level-1 price on the traded side by one integer unit and copies it
            // to the other side, so both sides hold the stepped price for updateTradeDisplay.
            if (step == R.id.ll_price_del) {
                if (isBuyTrade) {
                    quoteCopy.sellPrices[0]--;
                    quoteCopy.buyPrices[0] = quoteCopy.sellPrices[0];
                } else {
                    quoteCopy.buyPrices[0]--;
                    quoteCopy.sellPrices[0] = quoteCopy.buyPrices[0];
                }
                // Prices are clamped at 0 after a minus step; plus steps have no upper clamp.
                if (quoteCopy.sellPrices[0] < 0) {
                    quoteCopy.sellPrices[0] = 0;
                }
                if (quoteCopy.buyPrices[0] < 0) {
                    quoteCopy.buyPrices[0] = 0;
                }
            } else if (step == R.id.ll_price_add) {

                if (isBuyTrade) {
                    quoteCopy.sellPrices[0]++;
                    quoteCopy.buyPrices[0] = quoteCopy.sellPrices[0];
                } else {
                    quoteCopy.buyPrices[0]++;
                    quoteCopy.sellPrices[0] = quoteCopy.buyPrices[0];
                }
            }
            // The price label shows the stepped ask for a buy and the stepped bid for a sell, and
            // the buttons are repriced from the copy.
            if (isBuyTrade) {
                CellValue cv = PriceFormatter.formatPrice(context, quoteCopy.sellPrices[0], quoteCopy.preClose, quoteCopy.priceDecimals, quoteCopy.priceDecimals);
                priceView.setText(cv.text);
            } else {
                CellValue cv = PriceFormatter.formatPrice(context, quoteCopy.buyPrices[0], quoteCopy.preClose, quoteCopy.priceDecimals, quoteCopy.priceDecimals);
                priceView.setText(cv.text);
            }
            updateTradeDisplay(quoteCopy);
        }
    }

    private void copyQuote(QuoteInfo quoteInfo) {
        // Copies only the fields that updateTradeDisplay and the price formatting read: previous
        // close, decimals, last price, level-1 ask and bid, and the two limit prices.
        quoteCopy = new QuoteInfo();
        quoteCopy.preClose = quoteInfo.preClose;
        quoteCopy.priceDecimals = quoteInfo.priceDecimals;
        quoteCopy.lastPrice = quoteInfo.lastPrice;
        quoteCopy.sellPrices[0] = quoteInfo.sellPrices[0];
        quoteCopy.buyPrices[0] = quoteInfo.buyPrices[0];
        quoteCopy.limitUp = quoteInfo.limitUp;
        quoteCopy.limitDown = quoteInfo.limitDown;
    }

    private void updateSideButtons(boolean trueBuy) {
        // The open button is selected when trueBuy is true and the close button otherwise, and the
        // two trade buttons are relabelled to match.
        kcButton.setSelected(trueBuy);
        pcButton.setSelected(!trueBuy);
        traditionalBuyButton.setText(trueBuy ? "买入开仓" : "买入平仓");
        traditionalSellButton.setText(trueBuy ? "卖出开仓" : "卖出平仓");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult:" + resultCode);
        // Result code 989 marks the next refreshAccount to go back to tab 0.
        if (resultCode == 989) {
            needReload = true;
        }
    }

    private void refreshCurrentChild() {
        // Refreshes the account and quote first, then asks the child of the current tab to query
        // again; a currentTab outside the list is caught and logged.
        queryTradeAccount();
        subscribeQuote(contractCode);
        try {
            BaseFragment currentFragment = childFragments.get(currentTab);
            if (currentFragment instanceof PositionsFragment) {
                ((PositionsFragment) currentFragment).queryPositions();
            } else if (currentFragment instanceof OrderQueryFragment) {
                // Index 2 queries type 221 and any other OrderQueryFragment queries type 224,
                // matching the bundles set in initChildFragments.
                if (currentTab == 2) {
                    ((OrderQueryFragment) currentFragment).queryOrders(221);
                } else {
                    ((OrderQueryFragment) currentFragment).queryOrders(224);
                }
            } else if (currentFragment instanceof OrderCancelFragment) {
                ((OrderCancelFragment) currentFragment).initFragment();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing visible stops quote events from repainting while paused, and clearing dishPrice
        // makes the next loadSettings show the configured price type.
        visible = false;
        qlApp.dishPrice = "";
    }

    @Override
    public void onEvent(AppEvent event) {
        // Only a type-3 event carrying DisconnectQQSucceed triggers a refresh, and only while
        // logged in, shown and resumed.
        if (event.getType() == 3) {
            if (event.getData() instanceof String && TextUtils.equals("DisconnectQQSucceed", (String) event.getData())) {
                if (qlApp.isTradeLogin && !isHidden()) {
                    if (isResumed) {
                        refreshAccount();
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returns early without calling super when no activity is attached; otherwise it sets the
        // visible flag and, when logged in, shown and resumed, refreshes the account and
        // reinitialises the positions child.
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            visible = true;
            if (qlApp.isTradeLogin && !isHidden()) {
                if (isResumed) {
                    refreshAccount();
                    if (childFragments.get(lastTab) instanceof PositionsFragment) {
                        ((PositionsFragment) childFragments.get(lastTab)).initFragment();
                    }
                }
            }
        } else {
            visible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public double calcPercent(double am, double bm) {
        // Returns (am - bm) / bm * 100, or 0 when bm is 0 or the two values are equal, which
        // avoids a division by zero.
        if ((bm == 0) || (am == bm)) {
            return 0;
        }
        BigDecimal b = new BigDecimal(((am - bm) / bm) * 100);
        Logger.info("a=" + am + ",---b=" + bm);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so e.g. -9.95 becomes -10.0 at one decimal
        // place.
        return b.setScale(1, 4).doubleValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Events are dropped while the screen is not visible, so quoteInfo may lag until the next
        // event after the screen is shown again.
        if (!visible) {
            return;
        }
        int dataType = event.getType();
        int result = event.getStatus();
        int type = event.getResult();
        Object data = event.getData();
        Logger.debug(TAG, "onEvent--->type:" + dataType + "--->[" + result + "," + type + "]");
        switch (dataType) {
            case 0:
                switch (result) {
                    case 100:
                        // Result 100 with type 10 is a full quote: it is stored and passed to
                        // showQuote, which also reloads the settings.
                        if (type == 10 && data instanceof QuoteInfo) {
                            quoteInfo = (QuoteInfo) data;
                            showQuote(quoteInfo);
                        }
                        break;
                    case 101:
                        // Result 101 with type 10 updates the ladder and button prices without
                        // reloading settings, so the user's price and hand inputs stay.
                        if (type == 10 && data instanceof QuoteInfo) {
                            quoteInfo = (QuoteInfo) data;
                            updateQuote(quoteInfo);
                            updateTradeDisplay(quoteInfo);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
