/*
 * Runs an options order-entry screen: it shows the chosen contract's quote and five-level book,
 * fills in the prices on the open and close keys, and turns a key press into one or several order
 * requests. Data comes in through PositionPresenter callbacks (showQuote, showResult,
 * showContracts, showWarning, showMessage, showError) and EventBus PositionEvent posts, and goes
 * out through presenter calls such as subscribeQuote, submitTrade, queryMaxPosition and
 * submitOrder. Helper listener classes are built with this fragment and reach its private steps
 * through the static bridge methods. An order runs checkRiskAndOrder, then showOrderConfirm, which
 * sets direction, openClose, isCovered and orderPrice, then sendOrder, which reads those fields,
 * so the last two must run in that order. Quote state is kept twice: quoteInfo holds the live
 * quote and adjustQuote is a separate copy that the price step buttons change.
 */
package com.sellalia.options.qqtrade.fragment;

import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.MaxAmountQuery;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.FiveDiscItem;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.CodeTableView;
import com.sellalia.common.view.DispatchListener;
import com.sellalia.common.view.OnOrderChangeListener;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.options.fragment.OrderCancelFragment;
import com.sellalia.options.fragment.OrderQueryFragment;
import com.sellalia.options.qqtrade.event.PositionEvent;
import com.sellalia.options.qqtrade.presenter.PositionPresenter;
import com.sellalia.options.qqtrade.view.PositionView;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 期权报单fragment
 */
public class OrderQqFragment extends BaseLazyFragment implements PositionView {
    static final String TAG = OrderQqFragment.class.getSimpleName();
    private LinearLayout priceAddLayout;
    private LinearLayout priceDelLayout;
    private TextView addUnitText;
    private TextView delUnitText;
    private TextView handAddText;
    private TextView handDelText;
    CheckBox fokCheckBox;
    private ListView fiveListView;
    private TypedListAdapter<FiveDiscItem> fiveDiscAdapter;
    private TextView priceUpText;
    private TextView priceDownText;
    private LinearLayout threeKeyLayout;
    private LinearLayout order1Layout;
    private LinearLayout order2Layout;
    private LinearLayout order3Layout;
    TextView buyPriceText;
    private TextView buyNameText;
    TextView sellPriceText;
    TextView sellNameText;
    TextView closePriceText;
    private TextView closeNameText;
    private LinearLayout traditionalLayout;
    /**
     * Both come from the last position loaded with hasPosition set, and they stay unchanged when a
     * later load has no position; showOrderConfirm divides occupiedMargin by positionAmount to
     * estimate the margin a close releases.
     */
    private String occupiedMargin;
    private String positionAmount;
    /**
     * A fresh QuoteInfo built in showQuote from the latest quote, carrying only preClose,
     * decimals, last price, first bid and ask, and the two limits; adjustPrice steps its first
     * levels so quoteInfo is never changed, and every new quote replaces it, which drops earlier
     * steps.
     */
    private QuoteInfo adjustQuote;
    /**
     * strikePrice, adjustFlag, expireDate and underlyingCode are read from the first record in
     * showResult and used only by getRiskTip.
     */
    private double strikePrice;
    private int adjustFlag;
    private String expireDate;
    /**
     * getRiskTip searches its items by code to find the underlying's last price.
     */
    private MenuConfig menuConfig;
    private String underlyingCode;
    PositionPresenter presenter;
    float touchDownX;
    float touchDownY;
    float touchMoveX;
    private Button openButton;
    private Button closeButton;
    private Button traditionalBuyButton;
    private Button traditionalSellButton;
    /**
     * Formatted last, limit-up and limit-down cells, rebuilt on every updateFiveDisc call.
     */
    CellValue lastPriceValue;
    CellValue limitUpValue;
    CellValue limitDownValue;
    private RadioGroup tabRadioGroup;
    ImageView cursorImage;
    /**
     * Latest full quote from showQuote; updateOrderButtons reprices the keys from it, and until
     * the first quote arrives it is null, so updateOrderPrice does nothing.
     */
    QuoteInfo quoteInfo;
    /**
     * Option type; only the value "C" enables the covered box in updateCoveredState and picks the
     * first moneyness branch in getRiskTip.
     */
    private String callPut;
    private CheckBox coveredCheckBox;
    private FrameLayout controlLayout;
    LinearLayout operLayout;
    LinearLayout codeTableLayout;
    private ListView codeListView;
    public TextView contractText;
    TextView titleText;
    LinearLayout topLayout;
    private TextView totalAssetsText;
    private TextView availableFundsText;
    private TextView riskText;
    private ImageView searchImage;
    TextView priceText;
    EditText handEdit;
    private TextView priceNowText;
    private TextView changeRateText;
    private TextView buyNumText;
    private TextView sellNumText;
    /**
     * Set only by a checkHand call that parses; starts at 1 and is the quantity that sendOrder
     * splits or sends whole.
     */
    int orderAmount = 1;
    /**
     * Written by showOrderConfirm from the buy or sell price text and sent unchanged by sendOrder.
     */
    String orderPrice = "";
    /**
     * The saved price name or a typed price; isNumber on it decides whether the confirmation lists
     * a limit price or the name.
     */
    String priceName = "";
    boolean fokChecked = false;
    List<FiveDiscItem> fiveDiscItems = new ArrayList<>();
    /**
     * cursorWidth is in dp and converted in initCursor; cursorOffset is the pixel shift that
     * centres the cursor under the first tab.
     */
    private int cursorOffset = 0;
    private int cursorWidth = 60;
    /**
     * targetTab is the tab showMessage selects after each successful request; at -1 getChildAt
     * returns null, so no tab is selected.
     */
    int currentTab = 0;
    int targetTab = -1;
    int tabWidth = 0;
    /**
     * Labels in the same order as the fragments list built by initFragments, so tab index n and
     * fragments.get(n) refer to the same screen.
     */
    private String[] tabTitles = {"\u6301\u4ed3", "\u64a4\u5355", "\u59d4\u6258", "\u6210\u4ea4"};
    String contractName = "";
    String contractCode = "";
    /**
     * direction is 1 or 2 and openClose is 1 or 2; showOrderConfirm sets both from the order type,
     * and getMaxOpenable uses 2 for the non-buy side, so 1 is the buy side.
     */
    public int direction = 1;
    private int openClose = 1;
    /**
     * market is the quote market (18 or 19) and tradeMarket the trading market (1 or 2);
     * onFirstVisible maps quote market 18 to trade 1 and any other to 2, and onEvent maps trade 1
     * back to 18 and any other to 19.
     */
    public int market = 18;
    int tradeMarket = 0;
    /**
     * Holder account for tradeMarket; while it is empty getMaxOpenable returns null and only
     * resets the two amount labels.
     */
    String stockAccount = "";
    /**
     * isCovered is decided per order in showOrderConfirm and feeds both the max-amount query and
     * the request, while coveredFlag comes from the loaded position and is reset to 0 on every
     * load.
     */
    private boolean isCovered = false;
    private int coveredFlag = 0;
    private List<HyInfo> hyInfoList = new ArrayList<>();
    /**
     * priceType and priceFlag are copied into both the max-amount query and the order request;
     * priceType 6, 7 or 8 marks a market order, which is never split.
     */
    int priceType = 1;
    int priceFlag = 0;
    /**
     * Values 0 to 4 choose how updateOrderPrice fills the three key prices; any other value, such
     * as -1, leaves their text as it is.
     */
    int priceMode = 0;
    boolean priceChanged = false;
    /** Set by OrderPriceTextWatcher: tradeFlag when the price is a typed number, hasPending when it
     * is a number or a book/limit price name (the FOK box is shown then). */
    boolean tradeFlag = false;
    boolean hasPending = false;
    /**
     * 0 means no position, 4 and 3 are set by updateOrderButtons for a position with direction 0
     * or any other direction; 3 and 4 are the same numbers showOrderConfirm treats as its two
     * closing types.
     */
    public int closeType = 0;
    boolean isOpen = true;
    /**
     * Read from field 42 in showResult and shown on the confirmation for an uncovered type-2
     * order.
     */
    private String unitMargin = "";
    /**
     * Filled in initViews in the order total assets, available funds, risk; showContracts writes
     * list entries to them by that position.
     */
    private List<TextView> moneyTexts = new ArrayList<>();
    /**
     * Tells showWarning whether the amount it receives belongs to the buy query or the sell query.
     */
    private boolean isBuyQuery = true;
    /**
     * While true, each setDefaultPrice call reloads the saved defaults; when false, one call is
     * skipped and the flag is set back to true.
     */
    private boolean useDefaultPrice = true;
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Requests of the current submission still waiting for a success reply; showMessage counts it
     * down and acts only at zero.
     */
    private int pendingOrders = 1;
    /**
     * Hands per split request, loaded from preferences in setDefaultPrice and capped at 10.
     */
    private int divideAmount = 10;
    private boolean isMarketOrder = false;
    /**
     * Loaded in setDefaultPrice; when false, checkRiskAndOrder skips getRiskTip entirely.
     */
    private boolean riskRemind = true;
    CodeTableView codeTableView = null;
    TypedListAdapter<QuoteInfo> codeAdapter = null;
    /**
     * Listener objects are built once with this fragment and attached in initViews, initListeners,
     * initFiveDisc and initCodeTable.
     */
    OnOrderChangeListener orderChangeListener = new OrderQqTextCallback(this);
    private CompoundButton.OnCheckedChangeListener coveredCheckedListener = new OrderQqCheckedListener(this);
    private ActionCallback confirmCallback = new OrderQqRefreshCallback(this);
    private AdapterView.OnItemClickListener fiveItemClickListener = new FiveDiscItemClickListener(this);
    private View.OnClickListener quickPriceClickListener = new OrderQuickPriceClickListener(this);
    private TextWatcher priceWatcher = new OrderPriceTextWatcher(this);
    private CompoundButton.OnCheckedChangeListener fokCheckedListener = new OrderPriceCheckedListener(this);
    private View.OnClickListener priceStepListener = new OrderPriceStepClickListener(this);
    private View.OnClickListener handStepListener = new OrderHandStepClickListener(this);
    private View.OnClickListener openCloseListener = new OrderDirectionClickListener(this);
    private View.OnClickListener traditionalOrderListener = new OrderTradeButtonClickListener(this);
    private View.OnClickListener threeKeyListener = new OrderLiquidateClickListener(this);
    private View.OnClickListener contractClickListener = new OrderContractSearchClickListener(this);
    DispatchListener dispatchListener = new OrderContractSelectedListener(this);
    private View.OnClickListener priceSelectListener = new OrderToolbarClickListener(this);
    private AdapterView.OnItemClickListener codeItemClickListener = new CodeTableItemClickListener(this);

    /**
     * These static bridges give the listener classes in this package access to the private
     * changeIndex, adjustPrice, showOrderConfirm, setOpenState and checkRiskAndOrder.
     */
    static void selectTab(OrderQqFragment fragment, int index) {
        fragment.changeIndex(index);
    }

    static void stepPrice(OrderQqFragment fragment, View view) {
        fragment.adjustPrice(view);
    }

    static void showConfirm(OrderQqFragment fragment, int type) {
        fragment.showOrderConfirm(type);
    }

    static void switchOpenState(OrderQqFragment fragment, boolean open) {
        fragment.setOpenState(open);
    }

    static void placeOrder(OrderQqFragment fragment, int type) {
        fragment.checkRiskAndOrder(type);
    }

    @Override
    public int getLayoutId() {
        return com.qianlong.dongxing.R.layout.ql_fragment_order_qq;
    }

    @Override
    public void onFirstVisible() {
        Logger.debug(TAG, "onFirstUserVisible");
        // The presenter is created first because the register, loadContracts and subscribeQuote
        // calls at the end of this method all go through it.
        presenter = new PositionPresenter(this);
        setDefaultPrice();
        initFiveDisc();
        initFragments();
        ColorStateList colors = cn.feng.skin.manager.loader.SkinManager.getInstance().getColorStateList(com.qianlong.dongxing.R.color.text_main_red_selector);
        int count = tabTitles.length;
        // One radio button per tab title, each screenWidth / count wide; with a 1080 px screen and
        // four titles every tab is 270 px.
        for (int index = 0; index < count; index++) {
            RadioButton button = new RadioButton(context);
            // Button ids equal their index, so changeIndex(n) via getChildAt(n) selects the
            // matching tab.
            button.setId(index);
            button.setButtonDrawable(android.R.color.transparent);
            button.setGravity(Gravity.CENTER);
            button.setText(tabTitles[index]);
            button.setTextColor(colors);
            button.setTextSize(18.0F);
            tabRadioGroup.addView(button, screenWidth / count, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // Uses the app's in-memory menu when it has items, otherwise parses the JSON saved under
        // "txbj_menu".
        if (app.mTMenu.items.size() <= 0) {
            menuConfig = new Gson().fromJson(app.spUtils.getString("txbj_menu"), MenuConfig.class);
        } else {
            menuConfig = app.mTMenu;
        }
        // changeIndex(0) must follow the loop, since getChildAt(0) returns null until the buttons
        // exist.
        initCursor();
        changeIndex(0);
        // A saved contract replaces the empty defaults; for example a saved market 19 gives
        // tradeMarket 2, and the holder account is then looked up for that trade market.
        HyInfo hyInfo = getHyInfo();
        if (hyInfo != null) {
            contractName = hyInfo.name;
            contractCode = hyInfo.code;
            market = hyInfo.market;
            tradeMarket = hyInfo.market == 18 ? 1 : 2;
            callPut = hyInfo.callPut;
            stockAccount = app.qqAccountInfo.getShareholderAccount(tradeMarket);
        }
        titleText.setText(contractName);
        contractText.setText(contractCode);
        // Registration here is undone in onPause and redone in onVisible, so the presenter is
        // registered only while the screen is in front.
        presenter.register();
        presenter.loadContracts();
        presenter.subscribeQuote(market, contractCode);
    }

    @Override
    public void onVisible() {
        Logger.debug(TAG, "onUserVisible");
        // Re-registers what onPause unregistered; the other setup is left to onFirstVisible.
        presenter.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregister();
        // Clearing the shared price makes the next setDefaultPrice show the saved price name
        // instead of the price left over from this visit.
        app.dishPrice = "";
    }

    @Override
    public void initViews() {
        titleText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_title);
        topLayout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_top);
        totalAssetsText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_zzc);
        availableFundsText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_kyzj);
        riskText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_fxd);
        // The order of these three adds is the order showContracts relies on.
        moneyTexts.add(totalAssetsText);
        moneyTexts.add(availableFundsText);
        moneyTexts.add(riskText);
        contractText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_contract);
        searchImage = (ImageView) rootView.findViewById(com.qianlong.dongxing.R.id.tbt_search);
        handEdit = (EditText) rootView.findViewById(com.qianlong.dongxing.R.id.et_hand);
        priceText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_price);
        priceAddLayout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_price_add);
        priceDelLayout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_price_del);
        handAddText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_hand_add);
        handDelText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_hand_del);
        delUnitText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_del_unit);
        addUnitText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_add_unit);
        priceNowText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_price_now);
        changeRateText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_fd);
        buyNumText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_buy_num);
        sellNumText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_sell_num);
        fokCheckBox = (CheckBox) rootView.findViewById(com.qianlong.dongxing.R.id.cb_fok);
        fiveListView = (ListView) rootView.findViewById(com.qianlong.dongxing.R.id.lv_five);
        priceUpText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_price_up);
        priceDownText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_price_down);
        order1Layout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_order1);
        order2Layout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_order2);
        order3Layout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_order3);
        threeKeyLayout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_main_threekey);
        buyPriceText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_bPrice);
        buyNameText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_cName1);
        sellPriceText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_sPrice);
        sellNameText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_cName2);
        closePriceText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_cPrice);
        closeNameText = (TextView) rootView.findViewById(com.qianlong.dongxing.R.id.tv_cName3);
        traditionalLayout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_main_traditional);
        openButton = (Button) rootView.findViewById(com.qianlong.dongxing.R.id.btn_kc);
        closeButton = (Button) rootView.findViewById(com.qianlong.dongxing.R.id.btn_pc);
        traditionalBuyButton = (Button) rootView.findViewById(com.qianlong.dongxing.R.id.btn_traditional_buy);
        traditionalSellButton = (Button) rootView.findViewById(com.qianlong.dongxing.R.id.btn_traditional_sell);
        coveredCheckBox = (CheckBox) rootView.findViewById(com.qianlong.dongxing.R.id.cb_covered);
        coveredCheckBox.setOnCheckedChangeListener(coveredCheckedListener);
        tabRadioGroup = (RadioGroup) rootView.findViewById(com.qianlong.dongxing.R.id.rl_tab);
        // Listeners are attached last because initListeners and initCodeTable use views found
        // above; calling them earlier would hit null fields.
        initListeners();
        initCodeTable();
    }

    private void initCodeTable() {
        operLayout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_oper);
        codeTableLayout = (LinearLayout) rootView.findViewById(com.qianlong.dongxing.R.id.ll_code_table);
        codeListView = (ListView) rootView.findViewById(com.qianlong.dongxing.R.id.lv_code);
        // The code table starts empty; showQuotes fills it and switches between it and the order
        // panel.
        codeAdapter = new OrderCodeAdapter(this, context, com.qianlong.dongxing.R.layout.ql_item_listview_code);
        codeListView.setAdapter(codeAdapter);
        codeListView.setOnItemClickListener(codeItemClickListener);
    }

    private void initCursor() {
        cursorImage = (ImageView) rootView.findViewById(com.qianlong.dongxing.R.id.cursor);
        // Example: with 270 px tabs and a 60 dp cursor that converts to 180 px, the offset is (270
        // - 180) / 2 = 45 px.
        tabWidth = screenWidth / tabTitles.length;
        // 游标居中于每个tab
        cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, cursorWidth)) / 2.0F);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0.0F);
        cursorImage.setImageMatrix(matrix);
    }

    private void initFiveDisc() {
        // Ten placeholder rows with null prices and empty volumes, in the same order that
        // updateFiveDisc later fills: the five rows for sellPrices[4] down to [0], then the five
        // for buyPrices[0] up to [4].
        fiveDiscItems.add(new FiveDiscItem("\u53565", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u53564", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u53563", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u53562", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u53561", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u4e701", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u4e702", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u4e703", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u4e704", null, ""));
        fiveDiscItems.add(new FiveDiscItem("\u4e705", null, ""));
        fiveDiscAdapter = new OrderPositionAdapter(this, context, com.qianlong.dongxing.R.layout.ql_item_listview_five_disc, fiveDiscItems);
        fiveListView.setAdapter(fiveDiscAdapter);
        fiveListView.setOnItemClickListener(fiveItemClickListener);
    }

    private void initFragments() {
        // The four fragments are added in tab order; the two query fragments differ only in their
        // query_child_type argument.
        PositionFragment positionFragment = new PositionFragment();
        OrderCancelFragment cancelFragment = new OrderCancelFragment();
        Bundle entrustBundle = new Bundle();
        entrustBundle.putInt("query_child_type", 221);
        OrderQueryFragment entrustFragment = OrderQueryFragment.newInstance(entrustBundle);
        Bundle dealBundle = new Bundle();
        dealBundle.putInt("query_child_type", 224);
        OrderQueryFragment dealFragment = OrderQueryFragment.newInstance(dealBundle);
        fragments.add(positionFragment);
        fragments.add(cancelFragment);
        fragments.add(entrustFragment);
        fragments.add(dealFragment);
    }

    public HyInfo getHyInfo() {
        // Returns null when nothing is saved under "hyinfo", which leaves onFirstVisible using its
        // defaults.
        String json = app.spUtils.getString("hyinfo");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HyInfo.class);
    }

    private void initListeners() {
        rootView.findViewById(com.qianlong.dongxing.R.id.tv_back).setOnClickListener(new OrderQqCloseClickListener(this));
        tabRadioGroup.setOnCheckedChangeListener(new QueryTabChangeListener(this));
        controlLayout = (FrameLayout) rootView.findViewById(com.qianlong.dongxing.R.id.fl_control);
        // Touches on the control area go to OrderQqTouchListener, which works with the touchDown
        // and touchMove fields.
        controlLayout.setOnTouchListener(new OrderQqTouchListener(this));
        contractText.setOnClickListener(contractClickListener);
        searchImage.setOnClickListener(priceSelectListener);
        priceText.setOnClickListener(priceSelectListener);
        order1Layout.setOnClickListener(threeKeyListener);
        order2Layout.setOnClickListener(threeKeyListener);
        order3Layout.setOnClickListener(threeKeyListener);
        traditionalBuyButton.setOnClickListener(traditionalOrderListener);
        traditionalSellButton.setOnClickListener(traditionalOrderListener);
        openButton.setOnClickListener(openCloseListener);
        closeButton.setOnClickListener(openCloseListener);
        priceAddLayout.setOnClickListener(priceStepListener);
        priceDelLayout.setOnClickListener(priceStepListener);
        handAddText.setOnClickListener(handStepListener);
        handDelText.setOnClickListener(handStepListener);
        fokCheckBox.setOnCheckedChangeListener(fokCheckedListener);
        rootView.findViewById(com.qianlong.dongxing.R.id.ll_price_now).setOnClickListener(quickPriceClickListener);
        priceUpText.setOnClickListener(quickPriceClickListener);
        priceDownText.setOnClickListener(quickPriceClickListener);
        // Every change to the price text runs OrderPriceTextWatcher, which sets tradeFlag and
        // hasPending as described on those fields.
        priceText.addTextChangedListener(priceWatcher);
    }

    /**
     * Returns true only when the trimmed text parses as an int, including 0 or negative values; an
     * empty field shows a toast, a non-number returns false with no message, and in both failing
     * cases orderAmount keeps its old value.
     */
    final boolean checkHand() {
        boolean valid = false;
        String hand = handEdit.getText().toString().trim();
        if (TextUtils.isEmpty(hand)) {
            showToast("\u8bf7\u8f93\u5165\u624b\u6570");
        } else {
            try {
                orderAmount = Integer.parseInt(hand);
                valid = true;
            } catch (Exception e) {}
        }
        return valid;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PositionEvent event) {
        // Position 1 switches the screen to the event's contract: title, code, trade market, quote
        // market and account change, a new quote is subscribed, then the position is loaded; any
        // other position only reloads the position data.
        if (event.info != null) {
            if (event.position == 1) {
                Logger.debug(TAG, "onClickPosition--->\u5408\u7ea6\u540d\u79f0:" + event.info.name + "hydm:" + event.info.code);
                titleText.setText(event.info.name);
                contractText.setText(event.info.code);
                tradeMarket = event.info.market;
                market = event.info.market == 1 ? 18 : 19;
                stockAccount = app.qqAccountInfo.getShareholderAccount(tradeMarket);
                Logger.info(TAG, "\u4ea4\u6613\u5e02\u573a:" + tradeMarket + " \u80a1\u4e1c\u8d26\u53f7:" + stockAccount);
                presenter.subscribeQuote(market, event.info.code);
                loadPositionsInfo(event.info);
                // loadPositionsInfo already unchecks the box through updateCoveredState; this
                // second uncheck comes after it.
                coveredCheckBox.setChecked(false);
            } else {
                loadPositionsInfo(event.info);
            }
        }
    }

    private void loadPositionsInfo(PositionInfo info) {
        Logger.debug(TAG, "\u52a0\u8f7d\u4ed3\u4f4d\u4fe1\u606f--->loadPositionsInfo");
        // Resets coveredFlag first so a load without a position never keeps the covered flag of
        // the contract before it.
        coveredFlag = 0;
        // Contract fields change only when the info has a position; otherwise the earlier
        // contractCode and stockAccount stay and are the ones passed to submitTrade below.
        if (info.hasPosition) {
            contractName = info.name;
            contractCode = info.code;
            tradeMarket = info.market;
            stockAccount = info.holderAccount;
            callPut = info.optionType;
            coveredFlag = info.coveredFlag;
            positionAmount = info.orderQuantity;
            occupiedMargin = info.occupiedMargin;
        }
        Logger.info(TAG, "----\u5f00\u59cb\u52a0\u8f7d\u4ed3\u4f4d\u4fe1\u606f-----" + info.optionType);
        // Buttons are relabelled before the covered box is reset, and the trade request goes out
        // last with the fields as set above.
        updateOrderButtons(info.hasPosition, info.direction);
        updateCoveredState(callPut);
        presenter.submitTrade(market, contractCode, stockAccount);
    }

    @Override
    public void showContracts(List<String> list) {
        Logger.debug(TAG, "---showMoneyInfo---");
        // Walks moneyTexts in order and takes list entries 0, 1 and 2, so the list needs at least
        // three entries.
        int index = 0;
        for (TextView view : moneyTexts) {
            Logger.debug(TAG, list.get(index));
            view.setText(list.get(index));
            index++;
        }
    }

    @Override
    public void showQuote(boolean onlyFiveDisc, QuoteInfo quote) {
        // adjustQuote gets element values copied into its own fields, so a later price step
        // changes the copy only.
        adjustQuote = new QuoteInfo();
        adjustQuote.preClose = quote.preClose;
        adjustQuote.priceDecimals = quote.priceDecimals;
        adjustQuote.lastPrice = quote.lastPrice;
        adjustQuote.sellPrices[0] = quote.sellPrices[0];
        adjustQuote.buyPrices[0] = quote.buyPrices[0];
        adjustQuote.limitUp = quote.limitUp;
        adjustQuote.limitDown = quote.limitDown;
        this.quoteInfo = quote;
        // onlyFiveDisc refreshes just the book and price labels; otherwise updateQuote also resets
        // defaults and reprices the keys.
        if (onlyFiveDisc) {
            updateFiveDisc(quote);
        } else {
            updateQuote(quote);
        }
    }

    @Override
    public void showQuotes(List<QuoteInfo> list) {
        // An empty result hides the code table and shows the order panel again.
        if (list == null || list.size() == 0) {
            codeTableLayout.setVisibility(View.GONE);
            operLayout.setVisibility(View.VISIBLE);
        } else {
            Logger.debug(TAG, "showHq11Info--->size:" + list.size());
            codeTableLayout.setVisibility(View.VISIBLE);
            operLayout.setVisibility(View.GONE);
            codeAdapter.replaceAll(list);
        }
    }

    @Override
    public void showResult(RecordTable table) {
        // Only the first record is read; fields 27, 36, 41, 28 and 42 give strike, adjust flag,
        // expiry, underlying code and unit margin.
        table.seekFirst();
        // An empty strike becomes 0.0; any other text goes through Double.parseDouble, which
        // throws on non-numeric text.
        if (TextUtils.isEmpty(table.getString(27))) {
            strikePrice = 0.0;
        } else {
            strikePrice = Double.parseDouble(table.getString(27));
        }
        adjustFlag = table.getInt(36);
        expireDate = table.getString(41);
        underlyingCode = table.getString(28);
        unitMargin = table.getString(42);
        Logger.info(TAG, "\u5355\u4f4d\u4fdd\u8bc1\u91d1:" + unitMargin);
    }

    @Override
    public MaxAmountQuery getMaxOpenable(boolean isBuy) {
        int buyDirection = 1;
        Logger.debug(TAG, "getQuMaxAmount--->isBuy:" + isBuy + " gdzh:" + stockAccount);
        // Records the side so showWarning can tell which label the next result belongs to.
        this.isBuyQuery = isBuy;
        String buyPrice = buyPriceText.getText().toString().trim();
        String sellPrice = sellPriceText.getText().toString().trim();
        MaxAmountQuery query;
        if (TextUtils.isEmpty(stockAccount)) {
            buyNumText.setText("\u4e70\u5f00:");
            sellNumText.setText("\u5356\u5f00:");
            query = null;
        } else {
            query = new MaxAmountQuery();
            query.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
            query.password = app.qqAccountInfo.basicInfo.password;
            query.market = tradeMarket;
            query.orderType = priceType;
            query.limitFlag = priceFlag;
            query.coveredFlag = isCovered ? 1 : 0;
            query.holderAccount = stockAccount;
            query.code = contractCode;
            // Sell queries use direction 2 and the sell key price; buy queries use 1 and the buy
            // key price, both taken from the text on screen.
            query.direction = !isBuy ? 2 : buyDirection;
            query.price = isBuy ? buyPrice : sellPrice;
        }
        return query;
    }

    @Override
    public void showWarning(String amount) {
        // A buy result is shown, then the sell-side query is started and the flag cleared, so the
        // next result lands on the sell label; the two queries always run buy first.
        if (isBuyQuery) {
            Logger.info(TAG, "\u4e70\u5f00:" + amount);
            buyNumText.setText("\u4e70\u5f00:" + amount);
            presenter.queryMaxPosition(false);
            isBuyQuery = false;
        } else {
            Logger.info(TAG, "\u5356\u5f00:" + amount);
            sellNumText.setText("\u5356\u5f00:" + amount);
        }
    }

    @Override
    public void showMessage(String message) {
        dismissProgress();
        // Each success counts down pendingOrders; the watch-list save and toast run at zero, while
        // the tab switch to targetTab runs on every reply.
        pendingOrders--;
        if (pendingOrders == 0) {
            saveZxStock();
            showToast("\u59d4\u6258\u6210\u529f");
        }
        changeIndex(targetTab);
    }

    @Override
    public void showError(String message) {
        // Failures do not touch pendingOrders, so if one part of a split order fails, the count
        // never reaches zero for that batch and the success toast is not shown.
        dismissProgress();
        showDialogIfNotEmpty(message);
    }

    private void saveZxStock() {
        // Appends the current contract to the shared watch list and saves the whole list as JSON
        // under "zx_data".
        HyInfo hyInfo = new HyInfo();
        hyInfo.code = contractCode;
        hyInfo.market = (byte) market;
        hyInfo.name = contractName;
        app.mZxStockInfos.add(hyInfo);
        app.spUtils.putString("zx_data", new Gson().toJson(app.mZxStockInfos));
    }

    private void updateQuote(QuoteInfo quote) {
        if (getActivity() != null && quote != null) {
            // The step unit label is the number 1 formatted with the quote's decimals, the same
            // raw unit that adjustPrice adds or removes.
            String unit = NumberFormatter.format(1, quote.priceDecimals, quote.priceDecimals);
            addUnitText.setText(unit);
            delUnitText.setText(unit);
            // setDefaultPrice runs on every full quote, so while useDefaultPrice is true the price
            // text and hand count are reset from preferences each time.
            setDefaultPrice();
            updateFiveDisc(quote);
            updateOrderPrice(quote);
        }
    }

    private void updateFiveDisc(QuoteInfo quote) {
        if (getActivity() != null && quote != null) {
            int preClose = quote.preClose;
            CellValue buy1 = PriceFormatter.formatPrice(context, quote.buyPrices[0], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue buy2 = PriceFormatter.formatPrice(context, quote.buyPrices[1], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue buy3 = PriceFormatter.formatPrice(context, quote.buyPrices[2], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue buy4 = PriceFormatter.formatPrice(context, quote.buyPrices[3], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue buy5 = PriceFormatter.formatPrice(context, quote.buyPrices[4], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue sell1 = PriceFormatter.formatPrice(context, quote.sellPrices[0], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue sell2 = PriceFormatter.formatPrice(context, quote.sellPrices[1], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue sell3 = PriceFormatter.formatPrice(context, quote.sellPrices[2], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue sell4 = PriceFormatter.formatPrice(context, quote.sellPrices[3], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue sell5 = PriceFormatter.formatPrice(context, quote.sellPrices[4], preClose, quote.priceDecimals, quote.priceDecimals);
            // The list is rebuilt in place in the same order initFiveDisc used, and volumes are
            // divided by the quote's volume unit.
            fiveDiscItems.clear();
            fiveDiscItems.add(new FiveDiscItem("\u53565", sell5, formatVolume(quote.sellVolumes[4], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u53564", sell4, formatVolume(quote.sellVolumes[3], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u53563", sell3, formatVolume(quote.sellVolumes[2], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u53562", sell2, formatVolume(quote.sellVolumes[1], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u53561", sell1, formatVolume(quote.sellVolumes[0], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u4e701", buy1, formatVolume(quote.buyVolumes[0], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u4e702", buy2, formatVolume(quote.buyVolumes[1], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u4e703", buy3, formatVolume(quote.buyVolumes[2], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u4e704", buy4, formatVolume(quote.buyVolumes[3], quote.volumeUnit.shortValue())));
            fiveDiscItems.add(new FiveDiscItem("\u4e705", buy5, formatVolume(quote.buyVolumes[4], quote.volumeUnit.shortValue())));
            fiveDiscAdapter.replaceAll(fiveDiscItems);
            // The last-price, change-rate and limit texts are set from this quote as well, so the
            // quick-price taps use current values.
            lastPriceValue = PriceFormatter.formatPrice(context, quote.lastPrice, quote.preClose, quote.priceDecimals, quote.priceDecimals);
            priceNowText.setText(lastPriceValue.text);
            priceNowText.setTextColor(lastPriceValue.color);
            CellValue rateValue = PriceFormatter.getValueCell(context, quote.changeRate, 2, 2, true);
            changeRateText.setText(rateValue.text + "%");
            changeRateText.setTextColor(rateValue.color);
            limitUpValue = PriceFormatter.formatPrice(context, quote.limitUp, preClose, quote.priceDecimals, quote.priceDecimals);
            limitDownValue = PriceFormatter.formatPrice(context, quote.limitDown, preClose, quote.priceDecimals, quote.priceDecimals);
            priceUpText.setText(String.format(getString(com.qianlong.dongxing.R.string.ql_sjwt_price_up), limitUpValue.text));
            priceDownText.setText(String.format(getString(com.qianlong.dongxing.R.string.ql_sjwt_price_down), limitDownValue.text));
        }
    }

    private String formatVolume(long volume, short unit) {
        // A zero unit shows the raw volume to avoid division by zero; otherwise integer division
        // truncates, for example 2500 with unit 100 gives "25" and 250 gives "2".
        return unit != 0 ? String.valueOf(volume / unit) : String.valueOf(volume);
    }

    private void updateOrderPrice(QuoteInfo quote) {
        // Modes outside 0 to 4, or a null quote, leave all three key prices unchanged.
        if (getActivity() != null && priceMode >= 0 && priceMode <= 4 && quote != null) {
            int preClose = quote.preClose;
            CellValue sellValue = PriceFormatter.formatPrice(context, quote.sellPrices[0], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue buyValue = PriceFormatter.formatPrice(context, quote.buyPrices[0], preClose, quote.priceDecimals, quote.priceDecimals);
            CellValue lastValue = PriceFormatter.formatPrice(context, quote.lastPrice, preClose, quote.priceDecimals, quote.priceDecimals);
            // Mode 0 puts the first ask on the buy key and the first bid on the sell key; the
            // close key uses the ask when closeType is 3 and the bid for any other position type.
            if (priceMode == 0) {
                buyPriceText.setText(formatPrice(sellValue.text));
                sellPriceText.setText(formatPrice(buyValue.text));
                if (closeType == 0) {
                    closePriceText.setText("\u65e0\u4ed3\u4f4d");
                } else if (closeType == 3) {
                    closePriceText.setText(formatPrice(sellValue.text));
                } else {
                    closePriceText.setText(formatPrice(buyValue.text));
                }
            } else if (priceMode == 1) {
                buyPriceText.setText(formatPrice(buyValue.text));
                sellPriceText.setText(formatPrice(sellValue.text));
                if (closeType == 0) {
                    closePriceText.setText("\u65e0\u4ed3\u4f4d");
                } else if (closeType == 3) {
                    closePriceText.setText(formatPrice(buyValue.text));
                } else {
                    closePriceText.setText(formatPrice(sellValue.text));
                }
            } else if (priceMode == 2) {
                String price = formatPrice(NumberFormatter.format(quote.limitUp, quote.priceDecimals, quote.priceDecimals));
                buyPriceText.setText(price);
                sellPriceText.setText(price);
                if (closeType == 0) {
                    closePriceText.setText("\u65e0\u4ed3\u4f4d");
                } else {
                    closePriceText.setText(formatPrice(price));
                }
            } else if (priceMode == 3) {
                String price = formatPrice(NumberFormatter.format(quote.limitDown, quote.priceDecimals, quote.priceDecimals));
                buyPriceText.setText(price);
                sellPriceText.setText(price);
                if (closeType == 0) {
                    closePriceText.setText("\u65e0\u4ed3\u4f4d");
                } else {
                    closePriceText.setText(formatPrice(price));
                }
            } else if (priceMode == 4) {
                buyPriceText.setText(formatPrice(lastValue.text));
                sellPriceText.setText(formatPrice(lastValue.text));
                if (closeType == 0) {
                    closePriceText.setText("\u65e0\u4ed3\u4f4d");
                } else {
                    closePriceText.setText(formatPrice(lastValue.text));
                }
            }
        }
    }

    final String formatPrice(String price) {
        // Empty text or the "- - - -" placeholder both become "0.000", so the keys never show
        // blank or placeholder text.
        return TextUtils.isEmpty(price) || TextUtils.equals(price, "- - - -") ? "0.000" : price;
    }

    private void updateOrderButtons(boolean hasPosition, int positionType) {
        // The "entrust_btn_style" preference picks the three-key layout (default) or the
        // traditional two-button layout; 0 and 8 are View.VISIBLE and View.GONE.
        boolean threeKey = app.spUtils.getBoolean("entrust_btn_style", true);
        threeKeyLayout.setVisibility(threeKey ? 0 : 8);
        traditionalLayout.setVisibility(!threeKey ? 0 : 8);
        if (threeKey) {
            if (hasPosition) {
                // A position with direction 0 sets closeType 4; any other direction sets 3; the
                // close label depends on coveredFlag.
                if (positionType == 0) {
                    closeType = 4;
                    closeNameText.setText(coveredFlag == 1 ? "\u5e73\u5907\u5151\u4ed3" : "\u5356\u5e73");
                } else {
                    closeType = 3;
                    closeNameText.setText(coveredFlag == 1 ? "\u5e73\u5907\u5151\u4ed3" : "\u4e70\u5e73");
                }
            } else {
                closeType = 0;
                closeNameText.setText("\u5e73\u4ed3");
                closePriceText.setText("\u65e0\u4ed3\u4f4d");
            }
            buyNameText.setText("\u4e70\u5f00");
            // The sell key label follows the covered box, which updateCoveredState unchecks right
            // after this call on a position load.
            sellNameText.setText(coveredCheckBox.isChecked() ? "\u5907\u5151\u5f00\u4ed3" : "\u5356\u5f00");
            // Repricing uses quoteInfo, so before the first quote the close key keeps the text set
            // above.
            updateOrderPrice(quoteInfo);
        } else {
            // In the traditional layout only the open or close state of the two buttons is
            // refreshed.
            setOpenState(isOpen);
        }
    }

    private void updateCoveredState(String type) {
        int mainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.qianlong.dongxing.R.color.ql_text_main);
        // The box is always unchecked here and enabled only for type "C"; any other type,
        // including null, greys its text.
        coveredCheckBox.setChecked(false);
        coveredCheckBox.setTextColor(!TextUtils.equals(type, "C") ? getResources().getColor(com.qianlong.dongxing.R.color.text_gray)
                : mainColor);
        coveredCheckBox.setEnabled(TextUtils.equals(type, "C"));
    }

    private void checkRiskAndOrder(int type) {
        // With reminders on, an empty tip goes straight to confirmation; a non-empty tip opens a
        // dialog whose callback is given the order type and the dialog.
        if (riskRemind) {
            String tip = getRiskTip();
            if (TextUtils.isEmpty(tip)) {
                showOrderConfirm(type);
            } else {
                DialogUtils utils = new DialogUtils(context, "\u63d0\u9192", tip, null, false);
                utils.show();
                utils.setonClick(new OrderQqConfirmCallback(this, type, utils));
            }
        } else {
            showOrderConfirm(type);
        }
    }

    private String getRiskTip() {
        // Scans the menu for the underlying code; when no item matches, the underlying price is
        // 0.0.
        Iterator<MenuItem> iterator = menuConfig.items.iterator();
        double underlyingPrice;
        while (true) {
            if (!iterator.hasNext()) {
                underlyingPrice = 0.0;
                break;
            }
            MenuItem item = iterator.next();
            if (TextUtils.equals(item.code, underlyingCode)) {
                underlyingPrice = item.lastPrice;
                break;
            }
        }
        // The checks run in order moneyness, expiry, adjust flag, and the first that matches
        // returns its tip.
        if (TextUtils.equals(callPut, "C")) {
            Logger.debug("\u8ba4\u8d2d\u865a\u5b9e\u5ea6==" + calcVirtuality(underlyingPrice, strikePrice));
            // For "C", calcVirtuality(underlying, strike) at or below -10 gives a tip; for example
            // underlying 2.7 and strike 3.0 give -10.0. A missing underlying price of 0 gives -100
            // and also shows the tip.
            if (calcVirtuality(underlyingPrice, strikePrice) <= -10.0) {
                return context.getResources().getString(com.qianlong.dongxing.R.string.order_risk_xs);
            }
        } else {
            Logger.debug("\u8ba4\u6cbd\u865a\u5b9e\u5ea6==" + calcVirtuality(strikePrice, underlyingPrice));
            // For other types the arguments swap, so strike 3.3 and underlying 3.0 give 10.0 and a
            // tip; an underlying of 0 makes the base zero, so the result is 0 and no tip.
            if (calcVirtuality(strikePrice, underlyingPrice) >= 10.0) {
                return context.getResources().getString(com.qianlong.dongxing.R.string.order_risk_xs);
            }
        }
        if (!TextUtils.isEmpty(expireDate)) {
            // Both dates are parsed as plain integers and subtracted; a difference of 5 or less,
            // including a negative one, gives a tip, and exactly 0 picks the same-day text.
            int days = Integer.parseInt(expireDate) - Integer.parseInt(DateUtils.getToday());
            if (days <= 5) {
                return days == 0 ? context.getResources().getString(com.qianlong.dongxing.R.string.order_risk_today_dq)
                        : String.format(context.getResources().getString(com.qianlong.dongxing.R.string.order_risk_dq),
                        Integer.valueOf(3));
            }
        }
        // With no earlier tip, a non-zero adjust flag from showResult gives the last tip;
        // otherwise the result is empty.
        return adjustFlag != 0 ? context.getResources().getString(com.qianlong.dongxing.R.string.order_risk_tz) : "";
    }

    private void showOrderConfirm(int type) {
        ArrayList<String> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        String orderName = "";
        String directionLine = "";
        String openCloseLine = "";
        // Types 1 and 2 open with direction 1 and 2; types 3 and 4 close with direction 1 and 2.
        // Covered state comes from the box for type 2, from the position's coveredFlag for 3 and
        // 4, and is false for type 1.
        switch (type) {
            case 1:
                direction = 1;
                openClose = 1;
                orderName = "\u4e70\u5165\u5f00\u4ed3";
                directionLine = "\u4e70\u5356\u7c7b\u578b:\u4e70\u5165";
                openCloseLine = "\u5f00\u5e73\u7c7b\u578b:\u5f00\u4ed3";
                isCovered = false;
                break;
            case 2:
                direction = 2;
                openClose = 1;
                isCovered = coveredCheckBox.isChecked();
                openCloseLine = "\u5f00\u5e73\u7c7b\u578b:\u5f00\u4ed3";
                directionLine = "\u4e70\u5356\u7c7b\u578b:\u5356\u51fa";
                orderName = "\u5356\u51fa\u5f00\u4ed3";
                break;
            case 3:
                direction = 1;
                openClose = 2;
                isCovered = coveredFlag == 1;
                openCloseLine = "\u5f00\u5e73\u7c7b\u578b:\u5e73\u4ed3";
                directionLine = "\u4e70\u5356\u7c7b\u578b:\u4e70\u5165";
                orderName = "\u4e70\u5165\u5e73\u4ed3";
                break;
            case 4:
                direction = 2;
                openClose = 2;
                isCovered = coveredFlag == 1;
                openCloseLine = "\u5f00\u5e73\u7c7b\u578b:\u5e73\u4ed3";
                directionLine = "\u4e70\u5356\u7c7b\u578b:\u5356\u51fa";
                orderName = "\u5356\u51fa\u5e73\u4ed3";
                break;
            default:
                break;
        }
        // The price is read from the key for the chosen direction, so it is whatever
        // updateOrderPrice or a price step last put there.
        orderPrice = direction == 1 ? buyPriceText.getText().toString() : sellPriceText.getText().toString();
        bundle.putString("order_name", orderName);
        list.add("\u8d44\u91d1\u8d26\u53f7\uff1a" + app.qqAccountInfo.basicInfo.fundAccount);
        list.add("\u80a1\u4e1c\u8d26\u53f7\uff1a" + stockAccount);
        list.add("\u5408\u7ea6\u4ee3\u7801\uff1a" + contractCode + "(" + contractName + ")");
        list.add(directionLine);
        list.add(openCloseLine);
        if (isCovered) {
            list.add("\u5907\u5151\u6807\u8bc6:\u5907\u5151");
        }
        if (isNumber(priceName)) {
            list.add("\u4ef7\u683c\u7c7b\u578b\uff1a\u9650\u4ef7");
            list.add("\u59d4\u6258\u4ef7\u683c\uff1a" + orderPrice);
        } else {
            list.add("\u4ef7\u683c\u7c7b\u578b\uff1a" + priceName);
        }
        if (priceMode != -1) {
            list.add("\u59d4\u6258\u4ef7\u683c\uff1a" + orderPrice);
        }
        list.add("\u59d4\u6258\u6570\u91cf\uff1a" + orderAmount);
        // Type 2 without covering shows the unit margin; type 3 shows an estimate such as occupied
        // 3000 over 10 held times 2 ordered, giving 600.0.
        if (type == 2 && !isCovered) {
            list.add("\u4fdd\u8bc1\u91d1:" + unitMargin + " (\u9884\u4f30\u503c,\u4ec5\u4f9b\u53c2\u8003)");
        } else if (type == 3) {
            try {
                float releaseMargin = Float.parseFloat(occupiedMargin) / Float.parseFloat(positionAmount) * orderAmount;
                Logger.debug(TAG,
                        "\u5360\u7528\u4fdd\u8bc1\u91d1:" + occupiedMargin + " \u5b9e\u9645\u6301\u4ed3\u5f20\u6570:" + positionAmount
                        + "\u59d4\u6258\u5f20\u6570:" + orderAmount);
                list.add("\u91ca\u653e\u4fdd\u8bc1\u91d1:" + releaseMargin + " (\u9884\u4f30\u503c,\u4ec5\u4f9b\u53c2\u8003)");
            } catch (Exception e) {}
        }
        // This repeats the market-order test done again in sendOrder, because only non-market
        // orders are split.
        switch (priceType) {
            case 6:
            case 7:
            case 8:
                isMarketOrder = true;
                break;
            default:
                isMarketOrder = false;
                break;
        }
        // The split line appears only when splitting is on and the amount exceeds divideAmount.
        // Example: 25 with divideAmount 10 gives count 3 and remainder 5.
        if (!isMarketOrder && app.spUtils.getBoolean("dp_is_divide", false) && orderAmount > divideAmount) {
            int count;
            if (orderAmount % divideAmount > 0) {
                count = orderAmount / divideAmount + 1;
            } else {
                count = orderAmount / divideAmount;
            }
            int remainder = orderAmount % divideAmount;
            if (remainder == 0) {
                list.add("\u5c06\u5206\u6210" + count + "\u7b14\u59d4\u6258,\u6bcf\u7b14" + divideAmount + "\u5f20");
            } else {
                // The post-decrement prints count first, then the reduced count for the full
                // parts: for 25 that is 3 requests, the first 2 of 10 each and the last 1 of 5.
                list.add("\u5c06\u5206\u6210" + count-- + "\u7b14\u59d4\u6258,\u524d" + count + "\u7b14\u6bcf\u7b14" + divideAmount
                        + "\u5f20\uff0c\u6700\u540e1\u7b14" + remainder + "\u5f20");
            }
        }
        bundle.putStringArrayList("order_content", list);
        OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
        dialog.setCallback(confirmCallback);
        // With confirmation turned off, the dialog is still built but not shown, and the order
        // goes straight to sendOrder.
        if (app.spUtils.getBoolean("is_order_confirm", true)) {
            dialog.show(getFragmentManager(), "orderConfirmDialog");
        } else {
            sendOrder();
        }
    }

    final boolean isNumber(String text) {
        // Matches a run of digits, optionally followed by any one character and more digits, so
        // typed prices like 0.215 match and price names do not.
        return Pattern.compile("^[0-9]+(.[0-9]*)?$").matcher(text).matches();
    }

    /**
     * Relies on showOrderConfirm having set direction, openClose, isCovered and orderPrice, and on
     * orderAmount from checkHand; a progress dialog stays up until showMessage or showError.
     */
    final void sendOrder() {
        int index = 1;
        showProgress("\u59d4\u6258\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
        OrderRequest request = new OrderRequest();
        request.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        request.password = app.qqAccountInfo.basicInfo.password;
        request.holderAccount = stockAccount;
        request.code = contractCode;
        request.market = tradeMarket;
        request.openClose = openClose;
        request.direction = direction;
        request.price = orderPrice;
        // coveredFlag is written only when covered; otherwise the request keeps its default value.
        if (isCovered) {
            request.coveredFlag = 1;
        }
        request.orderType = priceType;
        request.limitFlag = priceFlag;
        switch (priceType) {
            case 6:
            case 7:
            case 8:
                isMarketOrder = true;
                break;
            default:
                isMarketOrder = false;
                break;
        }
        // With splitting on, even an amount at or below divideAmount goes through this branch: 7
        // with divideAmount 10 gives count 1 and one request of 7.
        if (!isMarketOrder && app.spUtils.getBoolean("dp_is_divide", false)) {
            // 拆单：每笔divideAmount张，最后一笔为余数
            int amount = orderAmount;
            int count;
            if (amount % divideAmount > 0) {
                count = amount / divideAmount + 1;
            } else {
                count = amount / divideAmount;
            }
            // showMessage counts this down. The toast and saveZxStock run only when the last
            // split request has succeeded.
            pendingOrders = count;
            // The same request object is sent each time with its quantity rewritten first; for 20
            // with divideAmount 10 both requests carry 10.
            for (; index <= count; index++) {
                request.quantity = divideAmount;
                if (index == count && orderAmount % divideAmount > 0) {
                    request.quantity = orderAmount % divideAmount;
                }
                presenter.submitOrder(request);
            }
        } else {
            // Market orders and unsplit orders go out as one request, so pendingOrders is set to 1
            // for the single reply.
            request.quantity = orderAmount;
            pendingOrders = 1;
            presenter.submitOrder(request);
        }
    }

    private void changeIndex(int index) {
        try {
            // getChildAt returns null for an index out of range, such as -1, so nothing is
            // selected; any exception is only logged.
            View childAt = tabRadioGroup.getChildAt(index);
            if (childAt instanceof RadioButton) {
                ((RadioButton) childAt).setChecked(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, "changeIndex--->" + e.toString());
        }
    }

    private void setDefaultPrice() {
        Logger.debug(TAG, "---setDefaultPrice---");
        // A cleared flag skips exactly one reload and then re-arms it, so the next call loads
        // defaults again.
        if (!useDefaultPrice) {
            useDefaultPrice = true;
        } else {
            // The saved name falls back to a built-in default name; a non-empty app.dishPrice
            // replaces the displayed text but not priceName.
            priceName = app.spUtils.getString("dp_name");
            if (TextUtils.isEmpty(priceName)) {
                priceName = "\u5bf9\u624b\u4ef7";
            }
            priceText.setText(priceName);
            if (!TextUtils.isEmpty(app.dishPrice)) {
                priceText.setText(app.dishPrice);
            }
            // Only the three recognised names set priceMode to 0, 1 or 4; any other name keeps the
            // current mode.
            if (TextUtils.equals(priceName, "\u5bf9\u624b\u4ef7")) {
                priceMode = 0;
            } else if (TextUtils.equals(priceName, "\u6302\u5355\u4ef7")) {
                priceMode = 1;
            } else if (TextUtils.equals(priceName, "\u6700\u65b0\u4ef7")) {
                priceMode = 4;
            }
            String number = app.spUtils.getString("dp_number");
            // The hand count defaults to "1" when none is saved.
            String hand = TextUtils.isEmpty(number) ? "1" : number;
            handEdit.setText(hand);
            String divideNumber = app.spUtils.getString("dp_divide_number");
            // The split size defaults to 10 and values of 10 or more are cut to 10, so "25" gives
            // 10 and "5" gives 5.
            divideAmount = Integer.parseInt(TextUtils.isEmpty(divideNumber) ? "10" : divideNumber);
            if (divideAmount >= 10) {
                divideAmount = 10;
            }
            riskRemind = app.spUtils.getBoolean("is_risk_remind", true);
        }
    }

    private void adjustPrice(View view) {
        // Does nothing before the first quote, since adjustQuote is created only in showQuote.
        if (adjustQuote != null) {
            int id = view.getId();
            if (id == com.qianlong.dongxing.R.id.ll_price_del) {
                // The minus key lowers the first bid and ask by one raw unit each and clamps them
                // at 0; the plus key raises both with no upper bound.
                adjustQuote.sellPrices[0]--;
                adjustQuote.buyPrices[0]--;
                if (adjustQuote.sellPrices[0] < 0) {
                    adjustQuote.sellPrices[0] = 0;
                }
                if (adjustQuote.buyPrices[0] < 0) {
                    adjustQuote.buyPrices[0] = 0;
                }
            } else if (id == com.qianlong.dongxing.R.id.ll_price_add) {
                adjustQuote.sellPrices[0]++;
                adjustQuote.buyPrices[0]++;
            }
            // Only the key prices are repainted; the book and quoteInfo keep the live values.
            updateOrderPrice(adjustQuote);
        }
    }

    private void setOpenState(boolean open) {
        // Exactly one of the two buttons is selected, and the traditional buttons' labels switch
        // between their open and close texts.
        openButton.setSelected(open);
        closeButton.setSelected(!open);
        traditionalBuyButton.setText(open ? "\u4e70\u5165\u5f00\u4ed3" : "\u4e70\u5165\u5e73\u4ed3");
        traditionalSellButton.setText(open ? "\u5356\u51fa\u5f00\u4ed3" : "\u5356\u51fa\u5e73\u4ed3");
    }

    @Override
    public void onEvent(AppEvent event) {
        // Fires only for a type 3 event whose data is the string "DisconnectQQSucceed" while
        // trading is logged in and this fragment is shown; it then writes a log line only.
        if (event.getType() == 3 && event.getData() instanceof String && TextUtils.equals("DisconnectQQSucceed", (String) event.getData())
                && app.isTradeLogin && !isHidden() && getUserVisibleHint()) {
            Logger.error("=====");
        }
    }

    // 虚实度：(a - b) / b 的百分比，保留一位小数
    public double calcVirtuality(double value, double base) {
        double result = 0.0;
        // A zero base or equal inputs return 0.0; otherwise the percentage is rounded half-up to
        // one decimal, so value 3.3 and base 3.0 give 10.0, and value 2.7 and base 3.0 give -10.0.
        if (base != 0.0 && value != base) {
            BigDecimal decimal = new BigDecimal((value - base) / base * 100.0);
            Logger.debug("a=" + value + ",---b=" + base);
            result = decimal.setScale(1, 4).doubleValue();
        }
        return result;
    }
}
