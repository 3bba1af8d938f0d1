/*
 * Drives the futures order screen: a code box with a candidate list, a quote panel, price and lot
 * steppers, four order buttons, and tabs that host the position and query fragments. Typing in
 * codeEdit asks hqSubscriber for matching quotes, and showHq11Info either lists them or, when
 * listMode is false, opens the one whose code equals the text. Quotes arrive in showHqInfo. The
 * order buttons fill orderInfo and hand it to OrderPresenter, which calls back through showMoneys,
 * showError and the submit hooks. loadData must run before onResume, which registers the presenter
 * and the quote subscriber; onPause unregisters them.
 */
package com.sellalia.futures.trade.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.futures.trade.event.FuturesPositionSelectedEvent;
import com.sellalia.futures.trade.param.FuturesOrderParam;
import com.sellalia.futures.trade.presenter.OrderPresenter;
import com.sellalia.futures.trade.view.FuturesOrderView;
import com.sellalia.hq.callback.HqResultDispatcher;
import com.sellalia.hq.listener.HqCallback;
import com.sellalia.hq.listener.HqResultCallback;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：期货下单
 */
public class FuturesOrderFragment extends BaseFragment implements FuturesOrderView, HqCallback, HqResultCallback {

    static final String TAG = FuturesOrderFragment.class.getSimpleName();

    /**
     * Three balance views in layout order; showMoneys writes the i-th string into the i-th view,
     * so the list it receives should hold at most three entries.
     */
    private List<TextView> moneyViews = new ArrayList<TextView>();

    private TextView hqInfo1View,
            hqInfo2View,
            hqInfo3View,
            hqInfo4View,
            hqInfo5View,
            hqInfo6View,
            hqInfo7View,
            hqInfo8View,
            hqInfo9View,
            hqInfo10View,
            nowView,
            changeView,
            amplitudeView;

    LinearLayout orderOperLayout;
    LinearLayout codeTableLayout;
    private ListView codeListView;
    private TextView priceDelView, priceAddView;
    private TextView handDelView, handAddView;
    private Button buyOpenButton, sellOpenButton, buyFlatButton, sellFlatButton;
    private RadioGroup tabGroup;
    ImageView cursorView;

    //报单
    private LinearLayout fourKeyLayout;
    EditText codeEdit, priceEdit, handEdit;
    private TextView buyPriceView, buyNumView;
    private TextView sellPriceView, sellNumView;

    OrderPresenter orderPresenter = null;

    /**
     * Pixel width of one tab, equal to screenWidth divided by the tab count; set in initCursor.
     */
    int columnWidth = 0;
    private String[] tabTitles = new String[]{"持仓", "撤单", "委托", "成交"};
    private int cursorOffset = 0;
    /**
     * Cursor image width in dp; initCursor converts it to pixels to center the cursor inside a
     * tab.
     */
    private int cursorWidth = 60;

    int currentIndex = -1;
    List<Fragment> fragments = new ArrayList<Fragment>();
    TypedListAdapter<QuoteInfo> codeAdapter = null;
    HqResultDispatcher<FuturesOrderFragment> hqSubscriber = null;

    /**
     * True while typed text should produce a candidate list. It is set false just before codeEdit
     * is filled by a list pick or a position event, so the next quote result is matched exactly
     * instead of listed, and it goes back to true once that result is handled.
     */
    private boolean listMode = true;

    /**
     * Reused for every order: each button click overwrites direction, code, price and quantity
     * before submitting.
     */
    FuturesOrderParam orderInfo = new FuturesOrderParam();
    /**
     * Stays 0 until showHqInfo runs with init false; the price stepper uses it for both the step
     * size and the number of displayed decimals.
     */
    int priceDecimal;// 价格的精度

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_order_qh;
    }

    @Override
    public void findViews() {

        moneyViews.add((TextView) rootView.findViewById(R.id.tv_money1));
        moneyViews.add((TextView) rootView.findViewById(R.id.tv_money2));
        moneyViews.add((TextView) rootView.findViewById(R.id.tv_money3));

        // 代码输入框
        codeEdit = (EditText) rootView.findViewById(R.id.et_code);
        // Every non-empty edit of the code box starts a quote lookup through codeWatcher.
        codeEdit.addTextChangedListener(codeWatcher);
        buyPriceView = (TextView) rootView.findViewById(R.id.tv_buy_price);
        buyNumView = (TextView) rootView.findViewById(R.id.tv_buy_num);
        sellPriceView = (TextView) rootView.findViewById(R.id.tv_sell_price);
        sellNumView = (TextView) rootView.findViewById(R.id.tv_sell_num);

        hqInfo1View = (TextView) rootView.findViewById(R.id.tv_hqinfo1);
        hqInfo2View = (TextView) rootView.findViewById(R.id.tv_hqinfo2);
        hqInfo3View = (TextView) rootView.findViewById(R.id.tv_hqinfo3);
        hqInfo4View = (TextView) rootView.findViewById(R.id.tv_hqinfo4);
        hqInfo5View = (TextView) rootView.findViewById(R.id.tv_hqinfo5);
        hqInfo6View = (TextView) rootView.findViewById(R.id.tv_hqinfo6);
        hqInfo7View = (TextView) rootView.findViewById(R.id.tv_hqinfo7);
        hqInfo8View = (TextView) rootView.findViewById(R.id.tv_hqinfo8);
        hqInfo9View = (TextView) rootView.findViewById(R.id.tv_hqinfo9);
        hqInfo10View = (TextView) rootView.findViewById(R.id.tv_hqinfo10);

        nowView = (TextView) rootView.findViewById(R.id.tv_now);
        changeView = (TextView) rootView.findViewById(R.id.tv_zd);
        amplitudeView = (TextView) rootView.findViewById(R.id.tv_zf);

        priceEdit = (EditText) rootView.findViewById(R.id.et_price);
        priceDelView = (TextView) rootView.findViewById(R.id.tv_price_del);
        priceAddView = (TextView) rootView.findViewById(R.id.tv_price_add);
        priceDelView.setOnClickListener(priceClickListener);
        priceAddView.setOnClickListener(priceClickListener);
        handEdit = (EditText) rootView.findViewById(R.id.et_hand);
        handDelView = (TextView) rootView.findViewById(R.id.tv_hand_del);
        handAddView = (TextView) rootView.findViewById(R.id.tv_hand_add);
        handDelView.setOnClickListener(handClickListener);
        handAddView.setOnClickListener(handClickListener);
        fourKeyLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_fourkey);

        fourKeyLayout.setVisibility(View.VISIBLE);

        buyOpenButton = (Button) rootView.findViewById(R.id.btn_buyOpen);
        sellOpenButton = (Button) rootView.findViewById(R.id.btn_SellOpen);
        buyFlatButton = (Button) rootView.findViewById(R.id.btn_buyFlat);
        sellFlatButton = (Button) rootView.findViewById(R.id.btn_sellFlat);
        buyOpenButton.setOnClickListener(orderClickListener);
        sellOpenButton.setOnClickListener(orderClickListener);
        buyFlatButton.setOnClickListener(orderClickListener);
        sellFlatButton.setOnClickListener(orderClickListener);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab);
    }

    @Override
    public void loadData() {
        // The presenter and the quote subscriber are created here and used by onResume and
        // onPause, so loadData must run before the fragment resumes.
        orderPresenter = new OrderPresenter(this);
        hqSubscriber = new HqResultDispatcher<FuturesOrderFragment>(this);
        initCodeList();
        initTabs();
    }

    @Override
    public void onMessage(Message msg) {

    }

    private void initCodeList() {
        orderOperLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_oper);
        codeTableLayout = (LinearLayout) rootView.findViewById(R.id.ll_code_table);
        codeListView = (ListView) rootView.findViewById(R.id.lv_code);
        // Candidate rows come from codeAdapter, which showHq11Info refills with replaceAll.
        codeAdapter = new FuturesOrderAdapter(this, context, R.layout.ql_item_listview_code);
        codeListView.setAdapter(codeAdapter);
        codeListView.setOnItemClickListener(codeItemClickListener);
    }

    private void initTabs() {
        initFragments();
        ColorStateList colorStateList = cn.feng.skin.manager.loader.SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
        int count = tabTitles.length;
        for (int i = 0; i < count; i++) {
            RadioButton tab = new RadioButton(context);
            // Each button's id equals its index, so the checked id of tabGroup lines up with the
            // same position in fragments and tabTitles.
            tab.setId(i);
            tab.setButtonDrawable(android.R.color.transparent);
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabTitles[i]);
            tab.setTextColor(colorStateList);
            tab.setTextSize(18);
            // Each tab gets an equal share of the screen width; with four titles on a 1080 px
            // screen, each tab is 270 px wide.
            tabGroup.addView(tab, screenWidth / count, RadioGroup.LayoutParams.MATCH_PARENT);
        }

        // Moves the cursor and shows the tab's fragment in fl_query.
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

        initCursor();
        // Runs after the listener is set and the cursor is placed, so checking the first tab goes
        // through the listener the same way a user tap does.
        selectTab(0);
    }

    private void initCursor() {
        cursorView = (ImageView) rootView.findViewById(R.id.cursor);
        columnWidth = screenWidth / tabTitles.length;
        // Centers the cursor in the first column. Example: on a 1080 px screen with four tabs,
        // columnWidth is 270; at density 3 the 60 dp cursor is 180 px, giving an offset of (270 -
        // 180) / 2 = 45 px.
        cursorOffset = (int) ((columnWidth - DensityUtils.dip2px(context, cursorWidth)) / 2.0f);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    private void selectTab(int position) {
        try {
            // getChildAt returns null for an index outside the group, and the instanceof test then
            // skips it.
            View view = tabGroup.getChildAt(position);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "changeIndex--->" + ex.toString());
        }
    }

    private void initFragments() {
        // Cleared first so a repeat call does not append a second set. The order must match
        // tabTitles: the position tab first, then query types 0, 1 and 2.
        fragments.clear();
        fragments.add(new FuturesPositionFragment());
        fragments.add(FuturesQueryFragment.newInstance(0));
        fragments.add(FuturesQueryFragment.newInstance(1));
        fragments.add(FuturesQueryFragment.newInstance(2));
    }

    @Override
    public void showMoneys(List<String> moneys) {//显示资金
        int i = 0;
        for (String money : moneys) {
            moneyViews.get(i).setText(money);
            i++;
        }
    }

    @Override
    public void showError(String msg) {//错误提示信息
        showMessageDialog(msg);
    }

    @Override
    public void onSubmitStart() {//开始进入委托

    }

    @Override
    public void onSubmitEnd() {//已完成委托

    }

    @Override
    public void onResume() {
        super.onResume();
        orderPresenter.register();
        // Runs on every resume, so the order service is cleared and re-initialized each time the
        // screen comes back.
        orderPresenter.initDefault();
        hqSubscriber.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        orderPresenter.unregister();
        // Mirrors the register calls in onResume, so each resume/pause cycle registers and
        // unregisters exactly once.
        hqSubscriber.unregister();
    }

    @Override
    public void showHq11Info(List<QuoteInfo> list) {
        // No matches: the candidate table is hidden and the order panel is shown again.
        if (list == null || list.size() == 0) {
            codeTableLayout.setVisibility(View.GONE);
            orderOperLayout.setVisibility(View.VISIBLE);
            return;
        }
        Logger.info(TAG, "showHq11Info--->size:" + list.size());
        // Exact-match mode after a pick: the trimmed text is compared case-insensitively with each
        // quote code, and only the first match is saved and subscribed for data. If nothing
        // matches, nothing opens, but listMode still goes back to true.
        if (!listMode) {
            String input = codeEdit.getText().toString().trim();
            Logger.info(TAG, "code--->" + input);
            for (QuoteInfo quote : list) {
                Logger.info(TAG, "zqdm--->" + quote.code);
                if (input.equalsIgnoreCase(quote.code.trim())) {
                    saveAndOpenHq(quote);
                    hqSubscriber.requestData(quote.market, quote.code);
                    break;
                }
            }
            listMode = true;
            return;
        }
        // List mode: the candidates replace the adapter content and take the place of the order
        // panel until one is picked.
        codeTableLayout.setVisibility(View.VISIBLE);
        orderOperLayout.setVisibility(View.GONE);
        codeAdapter.replaceAll(list);
    }

    @Override
    public void showHqInfo(boolean init, QuoteInfo quote) {//显示行情信息
        // Each price is formatted against the previous close, which decides its color; the same
        // priceDecimals value is passed for both precision arguments.
        CellValue valueCell = PriceFormatter.formatPrice(context, quote.buyPrices[0], quote.preClose, quote.priceDecimals, quote.priceDecimals);
        buyPriceView.setText(valueCell.text);
        buyPriceView.setTextColor(valueCell.color);
        buyNumView.setText(String.valueOf(quote.buyVolumes[0]));

        valueCell = PriceFormatter.formatPrice(context, quote.sellPrices[0], quote.preClose, quote.priceDecimals, quote.priceDecimals);
        sellPriceView.setText(valueCell.text);
        sellPriceView.setTextColor(valueCell.color);
        sellNumView.setText(String.valueOf(quote.sellVolumes[0]));

        valueCell = PriceFormatter.formatPrice(context, quote.lastPrice, quote.preClose, quote.priceDecimals, quote.priceDecimals);
        nowView.setText(valueCell.text);
        nowView.setTextColor(valueCell.color);
        // Only trend -2 and 0 set an arrow; any other value leaves whatever drawable nowView
        // already has.
        switch (valueCell.trend) {
            case -2:
                nowView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down, 0, 0, 0);
                break;
            case 0:
                nowView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up, 0, 0, 0);
                break;
        }
        // A refresh with init true leaves the user's typed price alone. Otherwise the last price
        // fills the price box, the cursor moves to its end, and priceDecimal takes the quote's
        // precision for the stepper.
        if (!init) {
            priceEdit.setText(valueCell.text);
            priceEdit.setSelection(valueCell.text.length());
            priceDecimal = quote.priceDecimals;
        }
        valueCell = PriceFormatter.getValueCell(context, quote.change, quote.priceDecimals, quote.priceDecimals, true);
        changeView.setText(valueCell.text);
        changeView.setTextColor(valueCell.color);
        // The change rate is always shown with two decimals and a percent sign.
        valueCell = PriceFormatter.getValueCell(context, quote.changeRate, 2, 2, true);
        amplitudeView.setText(valueCell.text + "%");
        amplitudeView.setTextColor(valueCell.color);

        valueCell = PriceFormatter.formatPrice(context, quote.open, quote.preClose, quote.priceDecimals, quote.priceDecimals);
        hqInfo3View.setText(valueCell.text);
        hqInfo3View.setTextColor(valueCell.color);
        valueCell = PriceFormatter.formatPrice(context, quote.averagePrice, quote.preClose, 4, 0);
        hqInfo5View.setText(valueCell.text);
        hqInfo5View.setTextColor(valueCell.color);
        valueCell = PriceFormatter.formatPrice(context, quote.settlePrice, quote.preClose, quote.priceDecimals, quote.priceDecimals);
        hqInfo7View.setText(valueCell.text);
        hqInfo7View.setTextColor(valueCell.color);
        // The previous close is shown as plain text with no color, since it is the reference that
        // the other prices are compared against.
        hqInfo8View.setText(NumberFormatter.format(quote.preClose, quote.priceDecimals, quote.priceDecimals));
        valueCell = PriceFormatter.formatPrice(context, quote.high, quote.preClose, quote.priceDecimals, quote.priceDecimals);
        hqInfo9View.setText(valueCell.text);
        hqInfo9View.setTextColor(valueCell.color);
        valueCell = PriceFormatter.formatPrice(context, quote.low, quote.preClose, quote.priceDecimals, quote.priceDecimals);
        hqInfo10View.setText(valueCell.text);
        hqInfo10View.setTextColor(valueCell.color);
    }

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // Clearing the box starts no query, so the candidate table and order panel stay as
            // they were.
            if (TextUtils.isEmpty(input)) {
                return;
            }
            hqSubscriber.queryHqInfo(input);
        }
    };
    private AdapterView.OnItemClickListener codeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            QuoteInfo quote = codeAdapter.getItem(position);
            // Must be set before setText, because setText fires codeWatcher and the resulting
            // lookup has to be handled as an exact match rather than shown as a new list.
            listMode = false;
            codeEdit.setText(quote.code);
            codeEdit.setSelection(quote.code.length());
            // The pick closes the code list and brings the order panel back.
            codeTableLayout.setVisibility(View.GONE);
            orderOperLayout.setVisibility(View.VISIBLE);
            // Saves the pick and sets the title now; the lookup started by setText saves it again
            // when its result matches, and then requests the quote data.
            saveAndOpenHq(quote);
            hideKeyboard(context, codeEdit);
        }
    };

    void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * Runs on the main thread because it changes views. An event with a non-empty code fills
     * codeEdit in exact-match mode, so the lookup opens that contract directly without showing the
     * list; an empty code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FuturesPositionSelectedEvent event) {
        if (!TextUtils.isEmpty(event.code)) {
            listMode = false;
            codeEdit.setText(event.code);
        }
    }

    void saveAndOpenHq(QuoteInfo quote) {
        HyInfo hyInfo = new HyInfo();
        hyInfo.market = quote.market;
        hyInfo.code = quote.code;
        hyInfo.name = quote.name;
        // Stores market, code and name as JSON under the key hyinfo, so each new pick overwrites
        // the previous one.
        PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));
        if (getActivity() instanceof SubMainActivity) {
            ((SubMainActivity) getActivity()).setTitle(quote.name);
        }
    }

    private View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each of the four buttons maps to one direction constant; the rest of orderInfo is
            // read fresh from the inputs below.
            switch (v.getId()) {
                case R.id.btn_buyOpen:
                    orderInfo.direction = FuturesOrderParam.BUY_OPEN;
                    break;
                case R.id.btn_SellOpen:
                    orderInfo.direction = FuturesOrderParam.SELL_OPEN;
                    break;
                case R.id.btn_buyFlat:
                    orderInfo.direction = FuturesOrderParam.BUY_CLOSE;
                    break;
                case R.id.btn_sellFlat:
                    orderInfo.direction = FuturesOrderParam.SELL_CLOSE;
                    break;
            }
            orderInfo.code = codeEdit.getText().toString().trim();
            String priceStr = priceEdit.getText().toString().trim();
            orderInfo.price = priceStr;
            String handStr = handEdit.getText().toString().trim();
            orderInfo.quantity = handStr;
            // No checks happen here; OrderPresenter rejects an empty code, price or quantity
            // before submitting.
            orderPresenter.placeOrder(orderInfo);
        }
    };

    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String priceStr = priceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(priceStr)) {
                showError("请输入价格");
                return;
            }
            double priceValue = Double.parseDouble(priceStr);
            // 每次增减一个最小价位
            double unit = Math.pow(10, -priceDecimal);
            switch (v.getId()) {
                case R.id.tv_price_del:
                    priceValue = priceValue - unit;
                    break;
                case R.id.tv_price_add:
                    priceValue = priceValue + unit;
                    break;
            }
            // Formatting rounds the double sum back to priceDecimal places. Locale.US keeps a dot
            // as the decimal separator so parseDouble can read the text on the next click, and
            // Math.max keeps the precision at zero or more.
            String result = String.format(Locale.US, "%." + Math.max(priceDecimal, 0) + "f", priceValue);
            priceEdit.setText(result);
        }
    };

    private View.OnClickListener handClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String handStr = handEdit.getText().toString().trim();
            if (TextUtils.isEmpty(handStr)) {
                showError("请输入手数");
                return;
            }
            // Parsed as a float so text like "2.5" is accepted; after the one-lot step the value
            // is truncated, so "2.5" plus one becomes "3".
            float handValue = Float.parseFloat(handStr);
            switch (v.getId()) {
                case R.id.tv_hand_del:
                    handValue -= 1;
                    break;
                case R.id.tv_hand_add:
                    handValue += 1;
                    break;
            }
            String result = String.valueOf((int) handValue);
            handEdit.setText(result);
        }
    };
}
