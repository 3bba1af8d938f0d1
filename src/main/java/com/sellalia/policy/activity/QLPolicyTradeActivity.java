/*
 * Runs the screen for placing an option strategy order of one or two legs, with the strategy
 * picked by the integer visibleIndex from the launching intent: 0–5 have one leg and 6–13 have
 * two. When the quote list reports a contract, buildPolicyOrder turns the quote into a
 * PolicyOrder, fills the price boxes and asks for the margin of each non-covered sell leg, tagging
 * the request with legIndex so onMessage can store the reply on that leg. showOrderConfirm copies
 * the edited prices into the legs and lists them in a confirm dialog wired to
 * orderConfirmListener. sendOrderLeg submits one leg at a time, and showSubmitResult, run on each
 * order reply, sends the second leg only after the first has answered. visibleIndex, policyOrder,
 * quantity, submitCount, messages and legIndex are the state shared by these steps.
 */
package com.sellalia.policy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.HoldingQueryBean;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.hq.fragment.ItemSelectedCallback;
import com.sellalia.hq.fragment.PairSelectedCallback;
import com.sellalia.hq.fragment.QLMTxbjFragment;
import com.sellalia.policy.chart.PolicyLeg;
import com.sellalia.policy.chart.PolicyOrder;
import com.sellalia.policy.chart.PolicyPriceCalc;
import com.sellalia.policy.view.PolicyBdmcView;
import com.sellalia.policy.view.PolicyBhmrView;
import com.sellalia.policy.view.PolicyListener;
import com.sellalia.policy.view.PolicyNzdView;
import com.sellalia.policy.view.PolicyOneLegView;
import com.sellalia.policy.view.PolicyTpView;
import com.sellalia.policy.view.PolicyWdView;
import com.sellalia.policy.view.PolicyWdzzView;
import com.sellalia.policy.view.PolicyWzView;
import com.sellalia.policy.view.PolicyWzzzView;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemSelectedCallback so that, for strategy indexes 0–5, the quote list hands the one
 * chosen contract straight to onItemSelected.
 */
public class QLPolicyTradeActivity extends BaseActivity implements ItemSelectedCallback {

    /**
     * Log tag passed to every Logger call in this class.
     */
    static final String TAG = QLPolicyTradeActivity.class.getSimpleName();
    /**
     * Shows the outlook text that updateOperTime picks for visibleIndex.
     */
    private TextView operTimeView;
    TextView bigGainsView;
    TextView bigLossView;
    TextView ykph1View;
    TextView ykph2View;

    /**
     * Its click handler is a TradeLoginClickListener built with this activity and attached in
     * findViews.
     */
    private Button orderButton;
    // 手数减少
    private TextView handDelView;
    // 手数添加
    private TextView handAddView;
    // 手数
    EditText handEdit;
    /**
     * 右边的委托价格区域,单腿策略时隐藏.
     */
    private LinearLayout rightPriceLayout;
    // 左边委托价格加的单位
    private TextView addUnitView;
    // 左边的委托价格减少
    private LinearLayout priceDelLayout;
    // 左边的委托价格
    EditText priceEdit;
    // 左边的委托价格添加
    private LinearLayout priceAddLayout;
    // 单位
    private TextView delUnitView;

    // 右边委托价格加的单位
    private TextView addUnit2View;
    // 右边的委托价格减少
    private LinearLayout priceDel2Layout;
    // 右边的委托价格
    EditText price2Edit;
    // 右边的委托价格添加
    private LinearLayout priceAdd2Layout;
    // 单位
    private TextView delUnit2View;
    // 价格标签
    private TextView pLabelView;
    private TextView prLabelView;

    /**
     * View for index 1, whose single leg sells a call with the covered flag set.
     */
    PolicyBdmcView bdmcView;

    // 保护
    PolicyBhmrView bhmrView;

    // 单腿
    private PolicyOneLegView oneLegView;

    /**
     * Shared by indexes 12 and 13: 12 builds a call buy with a put sell, and 13 builds a call sell
     * with a put buy.
     */
    PolicyNzdView nzdView;

    /**
     * Shared by index 6, which buys a call and a put, and index 7, which sells both.
     */
    PolicyTpView tpView;

    /**
     * View for index 8, built as a call buy plus a call sell.
     */
    PolicyWzView wzView;
    /**
     * View for index 9, built as a put buy plus a put sell.
     */
    PolicyWdView wdView;
    /**
     * View for index 10, built the same way as index 9, with a put buy and a put sell.
     */
    PolicyWzzzView wzzzView;
    /**
     * View for index 11, built the same way as index 8, with a call buy and a call sell.
     */
    PolicyWdzzView wdzzView;

    /**
     * Quote list placed into fl_container by initListeners; which callback it gets depends on
     * visibleIndex.
     */
    public QLMTxbjFragment txbjFragment = null;

    // 组合方式
    int visibleIndex = -1;

    private int defaultIndex = 0;

    // 保存当前组合
    PolicyOrder policyOrder;

    // 查询持仓用的标的
    MenuItem subIndex;

    // 委托数量,默认一手
    int quantity = 1;

    // 组合完成下单的时候,保存下单的条数(用于统计下单结果的时候的计数,组成完整的下单字符串)
    private int submitCount = 0;

    // 保存左右两个单,发送完成组合下单之后的结果字符串,最多两边
    private List<String> messages = new ArrayList<>();

    // 查询非备兑卖出开仓保证金[146,252]时对应的腿下标
    private int legIndex = -1;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout must be set before initListeners calls findViewById, or every lookup returns
        // null.
        setContentView(R.layout.ql_activity_policy_trade);
    }

    /**
     * Despite its name, this reads the intent extras, installs the quote-list fragment and binds
     * every view field. loadData, findViews and the price setters all use these fields, so it must
     * run before them.
     */
    @Override
    protected void initListeners() {
        // A missing extra leaves -1, which no switch in this class matches. No strategy view is
        // then shown, updateOperTime writes an empty string, and the fragment gets the pair
        // callback.
        visibleIndex = this.getIntent().getIntExtra("visible_index", -1);
        // Only indexes 0 and 1 read subIndex, through queryStockHolding. A null here makes that
        // query throw inside its try block, where the exception is only logged.
        subIndex = (MenuItem) this.getIntent().getSerializableExtra("sub_index");
        android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        txbjFragment = new QLMTxbjFragment();
        // Single-leg strategies get a result listener that calls onItemSelected with one quote.
        // All other indexes get the pair callback in stockSelectListener, which already exists
        // because field initializers run before this method.
        if (visibleIndex >=0 && visibleIndex <= 5) {
            txbjFragment.setResultListener(this);
        } else {
            txbjFragment.setDataListener(stockSelectListener);
        }
        // Replacing rather than adding keeps a single quote list in the container if this runs
        // again.
        transaction.replace(R.id.fl_container, txbjFragment);
        transaction.commit();

        // These ids must exist in ql_activity_policy_trade; otherwise findViewById returns null
        // and later calls on these fields throw.
        bhmrView = (PolicyBhmrView) findViewById(R.id.bhmrView);
        bdmcView = (PolicyBdmcView) findViewById(R.id.bdmcView);
        oneLegView = (PolicyOneLegView) findViewById(R.id.oneLegView);
        tpView = (PolicyTpView) findViewById(R.id.tpView);
        wzView = (PolicyWzView) findViewById(R.id.wzView);
        wdView = (PolicyWdView) findViewById(R.id.wdView);
        wzzzView = (PolicyWzzzView) findViewById(R.id.wzzzView);
        wdzzView = (PolicyWdzzView) findViewById(R.id.wdzzView);
        nzdView = (PolicyNzdView) findViewById(R.id.nzdView);

        operTimeView = (TextView) findViewById(R.id.tv_operTime);

        bigGainsView = (TextView) findViewById(R.id.tv_bigGains);
        bigLossView = (TextView) findViewById(R.id.tv_bigLoss);
        ykph1View = (TextView) findViewById(R.id.tv_ykph1);
        ykph2View = (TextView) findViewById(R.id.tv_ykph2);
        orderButton = (Button) findViewById(R.id.btn_order);

        handDelView = (TextView) findViewById(R.id.tv_hand_del);
        handAddView = (TextView) findViewById(R.id.tv_hand_add);
        handEdit = (EditText) findViewById(R.id.et_hand);
        orderButton = (Button) findViewById(R.id.btn_order);
        priceEdit = (EditText) findViewById(R.id.et_price);
        priceAddLayout = (LinearLayout) findViewById(R.id.ll_price_add);
        priceDelLayout = (LinearLayout) findViewById(R.id.ll_price_del);
        delUnitView = (TextView) findViewById(R.id.tv_del_unit);
        addUnitView = (TextView) findViewById(R.id.tv_add_unit);
        rightPriceLayout = (LinearLayout) findViewById(R.id.ll_right_price);
        price2Edit = (EditText) findViewById(R.id.et_price2);
        priceAdd2Layout = (LinearLayout) findViewById(R.id.ll_price_add2);
        priceDel2Layout = (LinearLayout) findViewById(R.id.ll_price_del2);
        delUnit2View = (TextView) findViewById(R.id.tv_del_unit2);
        addUnit2View = (TextView) findViewById(R.id.tv_add_unit2);
        pLabelView = (TextView) findViewById(R.id.tv_pLabel);
        prLabelView = (TextView) findViewById(R.id.tv_prLabel);

    }

    /**
     * Makes the strategy view for visibleIndex visible and registers the shared policyViewListener
     * on it. Views for other indexes keep whatever visibility the layout gives them.
     */
    @Override
    protected void loadData() {
        isLoaded = true;
        // Runs before the switch so the outlook text is set even for an index with no matching
        // view.
        updateOperTime();

        switch (visibleIndex) {
            case 0:
                pLabelView.setText("价");
                // Single-leg cases hide the right price area, since there is no second leg to
                // price. Cases 6–13 leave it for leg 1.
                rightPriceLayout.setVisibility(View.GONE);
                bhmrView.setVisibility(View.VISIBLE);
                bhmrView.setOnResultListener(policyViewListener);
                // The protective buy (0) and the covered sell (1) also request the stock holding
                // of subIndex.
                queryStockHolding();
                break;
            case 1:
                pLabelView.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                bdmcView.setVisibility(View.VISIBLE);
                bdmcView.setOnResultListener(policyViewListener);
                queryStockHolding();
                break;
            case 2:
                pLabelView.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                oneLegView.setVisibility(View.VISIBLE);
                oneLegView.setOnResultListener(policyViewListener);
                break;
            case 3:
                pLabelView.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                oneLegView.setVisibility(View.VISIBLE);
                oneLegView.setOnResultListener(policyViewListener);
                break;
            case 4:
                pLabelView.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                oneLegView.setVisibility(View.VISIBLE);
                oneLegView.setOnResultListener(policyViewListener);
                break;
            case 5:
                pLabelView.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                oneLegView.setVisibility(View.VISIBLE);
                oneLegView.setOnResultListener(policyViewListener);
                break;
            case 6:
                tpView.setVisibility(View.VISIBLE);
                tpView.setOnResultListener(policyViewListener);
                break;
            case 7:
                tpView.setVisibility(View.VISIBLE);
                tpView.setOnResultListener(policyViewListener);
                break;
            case 8:
                wzView.setVisibility(View.VISIBLE);
                wzView.setOnResultListener(policyViewListener);
                break;
            case 9:
                wdView.setVisibility(View.VISIBLE);
                wdView.setOnResultListener(policyViewListener);
                break;
            case 10:
                wzzzView.setVisibility(View.VISIBLE);
                wzzzView.setOnResultListener(policyViewListener);
                break;
            case 11:
                wdzzView.setVisibility(View.VISIBLE);
                wdzzView.setOnResultListener(policyViewListener);
                break;
            case 12:
                nzdView.setVisibility(View.VISIBLE);
                nzdView.setOnResultListener(policyViewListener);
                break;
            case 13:
                nzdView.setVisibility(View.VISIBLE);
                nzdView.setOnResultListener(policyViewListener);
                break;
            default:
                break;
        }
    }

    /**
     * Attaches listeners to the views bound in initListeners, so it must run after them. The left
     * price box and its steppers drive leg 0, and the right ones drive leg 1.
     */
    @Override
    protected void findViews() {
        handDelView.setOnClickListener(handStepListener);
        handAddView.setOnClickListener(handStepListener);
        priceEdit.addTextChangedListener(priceWatcher);
        price2Edit.addTextChangedListener(price2Watcher);
        handEdit.addTextChangedListener(handTextWatcher);
        orderButton.setOnClickListener(new TradeLoginClickListener(this));
        priceAddLayout.setOnClickListener(priceStepListener);
        priceDelLayout.setOnClickListener(priceStepListener);
        priceAdd2Layout.setOnClickListener(price2StepListener);
        priceDel2Layout.setOnClickListener(price2StepListener);
    }

    @Override
    protected void setupWindow() {

    }


    /**
     * Every message first dismisses the loading dialog. A what of 100 or -100/102 with arg1 213 is
     * treated as an order reply, and a what of 100 with arg1 252 carrying a RecordTable as a
     * margin reply. Any other combination is only logged.
     */
    @Override
    protected void onMessage(Message msg) {
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        dismissLoadingDialog();
        switch (msg.what) {
            case -100:
            case 102:
                if (msg.arg1 == 213) {
                    // submitCount still holds the index of the leg this reply belongs to, because
                    // showSubmitResult increments it only afterwards. For example, the first reply
                    // of a two-leg order names legs.get(0).
                    String name = (policyOrder.legs.get(submitCount)).name;
                    messages.add(name + "委托失败:" + msg.obj);
                    showSubmitResult();
                }
                break;
            case 100:
                if (msg.arg1 == 213) {
                    // On success the reply object is cast to a String and recorded as the leg's
                    // order number.
                    String orderno = (String) msg.obj;
                    String name = (policyOrder.legs.get(submitCount)).name;
                    messages.add(name + "  委托编号:" + orderno);
                    showSubmitResult();
                } else if (msg.arg1 == 252 && msg.obj instanceof RecordTable) {
                    try {
                        // Field 42 of the reply is stored as the margin of the leg named by
                        // legIndex. showOrderConfirm prints this value for non-covered sell legs.
                        RecordTable table = (RecordTable) msg.obj;
                        (policyOrder.legs.get(legIndex)).margin = table.getString(42);
                        Logger.debug(TAG, "单位保证金:" + table.getString(42));

                        // Chains the second margin query for index 7, where both legs are
                        // non-covered sells. buildPolicyOrder queries only leg 0 in that case, so
                        // the request for leg 1 waits for this reply and legIndex is not
                        // overwritten while the first query is outstanding.
                        if (policyOrder.legs.size() > 1) {
                            if (legIndex == 0) {
                                PolicyLeg leg1 = policyOrder.legs.get(0);
                                PolicyLeg leg2 = policyOrder.legs.get(1);
                                Logger.info(TAG, "mmlb:" + leg2.type + "  bdFlag:" + leg2.coveredFlag);
                                if (leg1.type == 2 && leg2.type == 2 && leg2.coveredFlag == 0) {
                                    Logger.info(TAG, "[146,252]:查询非备兑卖出开仓保证金2");
                                    legIndex = 1;
                                    queryMarginRequirement(leg2);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here is only logged, and the leg's margin stays empty,
                        // which the confirm dialog prints as 0.00.
                        Logger.error(TAG, e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下单完成,展示返回的结果给用户
     */
    private void showSubmitResult() {
        // Runs once per order reply, after the reply's line has been added to messages.
        try {
            // With two legs, the first reply makes this 1 and the second makes it 2.
            submitCount++;
            // Once every leg has answered, the counter resets for the next order and the dialog
            // lists all collected lines, e.g. two lines for a two-leg order. The list is then
            // cleared.
            if (submitCount == policyOrder.legs.size()) {
                submitCount = 0;
                new DialogUtils(this, "提示", "", messages, true).show();
                messages.clear();
            }
            // The second leg is sent only after the first leg's reply, whether it succeeded or
            // failed, so the two submissions never overlap. After the final reply the counter is
            // back to 0, so nothing more is sent.
            if (policyOrder.legs.size() == 2) {
                if (submitCount == 1) {
                    sendOrderLeg(1);
                }
            }
        } catch (Exception e) {
            // On an exception the collected lines are dropped, while submitCount keeps its current
            // value.
            messages.clear();
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Reached for indexes 0–5, so only the main quote is given and buildPolicyOrder receives null
     * for the second. The strategy view gets the quote before buildPolicyOrder reads that same
     * view's price.
     */
    @Override
    public void onItemSelected(QuoteInfo quoteInfo) {
        Logger.info(TAG, "hymc:" + quoteInfo.name);
        switch (visibleIndex) {
            case 0:
                bhmrView.setStock(quoteInfo);
                break;
            case 1:
                bdmcView.setStock(quoteInfo);
                break;
            case 2:
                // One view serves indexes 2–5, so the index is passed along with the quote.
                oneLegView.setStock(quoteInfo, 2);
                break;
            case 3:
                oneLegView.setStock(quoteInfo, 3);
                break;
            case 4:
                oneLegView.setStock(quoteInfo, 4);
                break;
            case 5:
                oneLegView.setStock(quoteInfo, 5);
                break;
            default:
                break;
        }
        // Replaces any earlier order. This resets the hand box to 1 and, for a sell leg that is
        // not covered, starts a margin query.
        policyOrder = buildPolicyOrder(quoteInfo, null);
    }

    /**
     * 更新时间
     */
    private void updateOperTime() {
        // Each strategy index maps to a fixed outlook text. An index outside 0–13 leaves null,
        // which is shown as an empty string.
        String operTime = null;
        switch (visibleIndex) {
            case 0:
                operTime = "预期行情上涨且锁定下跌风险";
                break;
            case 1:
                operTime = "预期行情盘整偏涨,收取认购权利金";
                break;
            case 2:
                operTime = "预期行情快速大涨";
                break;
            case 3:
                operTime = "预期行情快速大跌";
                break;
            case 4:
                operTime = "预期行情盘整偏涨";
                break;
            case 5:
                operTime = "预期行情盘整偏跌";
                break;
            case 6:
                operTime = "突破压力或跌破支撑";
                break;
            case 7:
                operTime = "预期市场盘整时";
                break;
            case 8:
                operTime = "后市将区间上涨";
                break;
            case 9:
                operTime = "看空后市";
                break;
            case 10:
                operTime = "后市将区间上涨";
                break;
            case 11:
                operTime = "看空后市";
                break;
            case 12:
                operTime = "预期将大涨时";
                break;
            case 13:
                operTime = "预期将大跌时";
                break;
            default:
                break;
        }
        operTimeView.setText(TextUtils.isEmpty(operTime) ? "" : operTime);
    }

    /**
     * 创建购买期权的实体
     */
    public PolicyOrder buildPolicyOrder(QuoteInfo mainQuote, QuoteInfo subQuote) {
        // Returns null when both quotes are null. Otherwise leg 0 is built from mainQuote, and for
        // indexes 6–13 leg 1 is built from subQuote, so mainQuote must be non-null and two-leg
        // indexes need both quotes.
        PolicyOrder policyOrder = null;
        PolicyLeg leg = null;
        PolicyLeg leg2 = null;
        if (mainQuote != null || subQuote != null) {
            Logger.info(TAG, "下单合约--->" + mainQuote.name);
            // Each new order resets the displayed hand count to one.
            handEdit.setText("1");
            policyOrder = new PolicyOrder();
            leg = new PolicyLeg();
            // Cases 0–5 take the leg price from the visible single-leg view, while cases 6–13
            // compute both prices with PolicyPriceCalc. An index outside 0–13 matches no case and
            // leaves leg 0 with default fields.
            switch (visibleIndex) {
                case 0:
                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.precision = mainQuote.priceDecimals;
                    leg.market = mainQuote.market;
                    leg.price = bhmrView.getPrice();
                    leg.type = 1;
                    // 保护买入,买认沽
                    leg.optionType = "P";
                    break;
                case 1:
                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.precision = mainQuote.priceDecimals;
                    leg.market = mainQuote.market;
                    leg.price = bdmcView.getPrice();
                    leg.type = 2;
                    // 备兑,卖认购
                    leg.optionType = "C";
                    // Only this case sets the covered flag. That makes it the one sell leg that
                    // never triggers a margin query and whose confirm block says covered.
                    leg.coveredFlag = 1;
                    break;
                case 2:
                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.precision = mainQuote.priceDecimals;
                    leg.market = mainQuote.market;
                    leg.price = oneLegView.getPrice();
                    leg.type = 1;
                    // 买入认购,买认购
                    leg.optionType = "C";
                    break;
                case 3:
                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.precision = mainQuote.priceDecimals;
                    leg.market = mainQuote.market;
                    leg.price = oneLegView.getPrice();
                    leg.type = 1;
                    // 买入认沽,买认沽
                    leg.optionType = "P";
                    break;
                case 4:
                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.precision = mainQuote.priceDecimals;
                    leg.market = mainQuote.market;
                    leg.price = oneLegView.getPrice();
                    leg.type = 2;
                    // 卖认沽
                    leg.optionType = "P";
                    break;
                case 5:
                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.precision = mainQuote.priceDecimals;
                    leg.market = mainQuote.market;
                    leg.price = oneLegView.getPrice();
                    leg.type = 2;
                    // 卖认购
                    leg.optionType = "C";
                    break;
                case 6:
                    leg2 = new PolicyLeg();
                    // In cases 6–13 the boolean passed to calcPrice is true for every buy leg
                    // (type 1) and false for every sell leg (type 2). Keep this pairing when
                    // adding a case.
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, true);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, true);
                    leg.type = 1;
                    leg2.type = 1;
                    // 买认购,买认沽
                    leg.optionType = "C";
                    leg2.optionType = "P";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
                case 7:
                    leg2 = new PolicyLeg();
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, false);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, false);
                    leg.type = 2;
                    leg2.type = 2;
                    // 卖认购,卖认沽
                    leg.optionType = "C";
                    leg2.optionType = "P";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
                case 8:
                    leg2 = new PolicyLeg();
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, true);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, false);
                    leg.type = 1;
                    leg2.type = 2;
                    // 买认购,卖认购
                    leg.optionType = "C";
                    leg2.optionType = "C";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
                case 9:
                    leg2 = new PolicyLeg();
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, true);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, false);
                    leg.type = 1;
                    leg2.type = 2;
                    // 买认沽,卖认沽
                    leg.optionType = "P";
                    leg2.optionType = "P";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
                case 10:
                    leg2 = new PolicyLeg();
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, true);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, false);
                    leg.type = 1;
                    leg2.type = 2;
                    // 买认沽,卖认沽
                    leg.optionType = "P";
                    leg2.optionType = "P";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
                case 11:
                    leg2 = new PolicyLeg();
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, true);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, false);
                    leg.type = 1;
                    leg2.type = 2;
                    // 买认购,卖认购
                    leg.optionType = "C";
                    leg2.optionType = "C";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
                case 12:
                    // 买认购,卖认沽
                    leg2 = new PolicyLeg();
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, true);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, false);
                    leg.type = 1;
                    leg2.type = 2;
                    leg.optionType = "C";
                    leg2.optionType = "P";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
                case 13:
                    // 卖认购,买认沽
                    leg2 = new PolicyLeg();
                    leg.price = PolicyPriceCalc.calcPrice(mainQuote, false);
                    leg2.price = PolicyPriceCalc.calcPrice(subQuote, true);
                    leg.type = 2;
                    leg2.type = 1;
                    leg.optionType = "C";
                    leg2.optionType = "P";

                    leg.name = mainQuote.name;
                    leg.code = mainQuote.code;
                    leg.market = mainQuote.market;
                    leg.precision = mainQuote.priceDecimals;

                    leg2.name = subQuote.name;
                    leg2.code = subQuote.code;
                    leg2.market = subQuote.market;
                    leg2.precision = subQuote.priceDecimals;
                    break;
            }
            if (leg != null) {
                policyOrder.legs.add(leg);
                // The formatted price becomes the leg's entrust price and the text of the left
                // box, so an unedited order confirms and sends exactly this string.
                leg.entrustPrice = NumberFormatter.format(leg.price, leg.precision, leg.precision);
                priceEdit.setText(leg.entrustPrice);

                // 委托价格的加减(1在哪个精度下代表一个单位)
                String modeText = NumberFormatter.format(1, leg.precision, leg.precision);
                // Add and subtract labels share one text, so the left steppers show the same step
                // in both directions.
                addUnitView.setText(modeText);
                delUnitView.setText(modeText);

                // Only a sell leg with coveredFlag 0 gets a margin query, tagged with legIndex 0
                // so onMessage stores the reply on leg 0. For example, indexes 4, 5, 7 and 13
                // query here, while index 1 does not because it is covered.
                Logger.info(TAG, "mmlb:" + leg.type + "  bdFlag:" + leg.coveredFlag);
                // [146,252]查询非备兑卖出开仓保证金组装
                if (leg.type == 2 && leg.coveredFlag == 0) {
                    Logger.info(TAG, "[146,252]:查询非备兑卖出开仓保证金1");
                    legIndex = 0;
                    queryMarginRequirement(leg);
                }
            }
            // The second leg mirrors the first: it gets the right price box, its own step labels
            // and possibly its own margin query.
            if (leg2 != null) {
                policyOrder.legs.add(leg2);
                leg2.entrustPrice = NumberFormatter.format(leg2.price, leg2.precision, leg2.precision);
                price2Edit.setText(leg2.entrustPrice);

                // 委托价格的加减(1在哪个精度下代表一个单位)
                String modeText = NumberFormatter.format(1, leg2.precision, leg2.precision);
                addUnit2View.setText(modeText);
                delUnit2View.setText(modeText);

                Logger.info(TAG, "mmlb:" + leg2.type + "  bdFlag:" + leg2.coveredFlag);
                // Covers indexes 8–12, whose first leg buys and second leg sells. Index 7, with
                // two sells, is handled by chaining from the leg 0 reply in onMessage, and index
                // 13's second leg buys, so it gets no query.
                if (leg.type == 1 && leg2.type == 2 && leg2.coveredFlag == 0) {
                    Logger.info(TAG, "[146,252]:查询非备兑卖出开仓保证金2");
                    legIndex = 1;
                    queryMarginRequirement(leg2);
                }
            }
        }
        return policyOrder;
    }

    /**
     * 展示委托确认窗口
     */
    final void showOrderConfirm() {
        // Does nothing until an order with at least one leg exists, which means a contract has
        // been chosen.
        if (policyOrder != null && policyOrder.legs.size() != 0) {
            ArrayList<String> arrayList = new ArrayList<>();
            final Bundle bundle = new Bundle();
            bundle.putString("order_name", "提示");

            arrayList.add("资金账号：" + qlApp.qqAccountInfo.basicInfo.fundAccount);
            // The first leg's market picks the shareholder account: market 18 gives account 1 and
            // any other value gives 2, the same mapping sendOrderLeg and queryMarginRequirement
            // use.
            arrayList.add("股东账号：" + qlApp.qqAccountInfo.getShareholderAccount(policyOrder.legs.get(0).market == 18 ? 1 : 2));

            int i = 0;
            int size = policyOrder.legs.size();
            // Each leg's entrust price is overwritten here from its edit box, the left box for leg
            // 0 and the right box for leg 1. What the user confirms is therefore what sendOrderLeg
            // later sends.
            for (PolicyLeg leg : policyOrder.legs) {
                if (i == 0) {
                    leg.entrustPrice = priceEdit.getText().toString().trim();
                } else if (i == 1) {
                    leg.entrustPrice = price2Edit.getText().toString().trim();
                }
                if (size == 2) {
                    // Two-leg orders get an empty line before each leg's block to keep the blocks
                    // apart.
                    arrayList.add("");
                }

                arrayList.add("合约代码：" + leg.code + "(" + leg.name +")");
                arrayList.add((leg.type == 1) ? "买卖类型:买入" : "买卖类型:卖出");
                arrayList.add("开平类型:开仓");
                if (leg.coveredFlag == 1) {
                    arrayList.add("备兑标志:备兑");
                }
                arrayList.add("价格类型:对手价");
                arrayList.add("委托价格：" + leg.entrustPrice);
                // Every leg shows and sends the same quantity; there is no per-leg count.
                arrayList.add("委托数量：" + quantity);
                if (leg.type == 2 && leg.coveredFlag == 0) {
                    // Margin appears only for non-covered sell legs. If no margin reply has
                    // arrived, the empty value is printed as 0.00.
                    arrayList.add("保证金:" + (TextUtils.isEmpty(leg.margin) ? "0.00" : leg.margin) + " (预估值,仅供参考)");
                }
                i++;
            }

            bundle.putStringArrayList("order_content", arrayList);

            OrderConfirmDialog orderConfirmDialog = OrderConfirmDialog.newInstance(bundle);
            // orderConfirmListener receives the user's response to this dialog.
            orderConfirmDialog.setCallback(orderConfirmListener);
            orderConfirmDialog.show(getSupportFragmentManager(), "orderConfirmDialog");
        }
    }


    /**
     * 发送组合中的一个委托
     *
     * @param index             组合中的leg下标
     */
    void sendOrderLeg(int index) {
        // Builds one OrderRequest for the leg at index from the option account held by qlApp. An
        // index beyond the legs throws inside the try and is only logged, and nothing is sent.
        try {
            if (policyOrder != null && policyOrder.legs.size() != 0) {
                // Only the first leg opens the loading dialog; onMessage dismisses it on each
                // reply.
                if (index == 0) {
                    showLoading("委托中，请稍后...");
                }
                PolicyLeg leg = policyOrder.legs.get(index);
                OrderRequest orderReq = new OrderRequest();
                orderReq.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
                orderReq.password = qlApp.qqAccountInfo.basicInfo.password;

                // Market 18 maps to 1 and any other value to 2, both for the holder account lookup
                // and for the request's market field.
                int market = (leg.market == 18) ? 1 : 2;
                orderReq.holderAccount = qlApp.qqAccountInfo.getShareholderAccount(market);
                orderReq.code = leg.code;
                orderReq.market = market;
                // The leg type, 1 or 2 as set in buildPolicyOrder, is passed unchanged as the
                // direction.
                orderReq.direction = leg.type;
                // orderType (price type) and openClose are fixed here, while the confirm dialog prints a fixed
                // opening order at the counterparty price; the two must be changed together.
                orderReq.orderType = 1;

                // This string was copied from the price box in showOrderConfirm, unless
                // setLeftPrice or setRightPrice replaced it afterwards.
                orderReq.price = leg.entrustPrice;
                orderReq.coveredFlag = leg.coveredFlag;
                orderReq.channel = 1;
                orderReq.openClose = 0;
                orderReq.optionType = leg.optionType;
                orderReq.quantity = quantity;

                // The reply handler is set before each submission because queryMarginRequirement
                // sets the handler of the same net object.
                qlApp.mTradeqqNet.setHandler(dataHelper);
                qlApp.mTradeqqNet.submitOrder(orderReq);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * 查询股票持仓(成本价)
     */
    public void queryStockHolding() {
        // Requests up to 50 holding records for the code and market of subIndex through the stock
        // account, with replies routed to messageHandler. Any exception, e.g. from a null
        // subIndex, is logged and no request is sent.
        try {
            Logger.info(TAG, "开始查询股票持仓--成本价");
            qlApp.mTradegpNet.setHandler(messageHandler);

            HoldingQueryBean requestBean = new HoldingQueryBean();
            requestBean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
            requestBean.password = qlApp.gpAccountInfo.basicInfo.password;
            requestBean.queryType = 0;
            requestBean.market = subIndex.market;
            requestBean.code = subIndex.code;
            requestBean.count = 50;
            qlApp.mTradegpNet.sendSubtype10(requestBean);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * 给子页动态设置手数
     *
     * @param num               手数
     */
    public void setHandNum(int num) {
        // Forwards the hand count to the view for visibleIndex. Each branch checks for null, so
        // the call does nothing for a view that was not bound, and an unknown index is ignored.
        switch (visibleIndex) {
            case 0:
                if (bhmrView != null) {
                    bhmrView.setHandNum(num);
                } break;
            case 1:
                if (bdmcView != null) {
                    bdmcView.setHandNum(num);
                } break;
            case 2:
                if (oneLegView != null) {
                    oneLegView.setHandNum(num);
                } break;
            case 3:
                if (oneLegView != null) {
                    oneLegView.setHandNum(num);
                } break;
            case 4:
                if (oneLegView != null) {
                    oneLegView.setHandNum(num);
                } break;
            case 5:
                if (oneLegView != null) {
                    oneLegView.setHandNum(num);
                } break;
            case 6:
                if (tpView != null) {
                    tpView.setHandNum(num);
                } break;
            case 7:
                if (tpView != null) {
                    tpView.setHandNum(num);
                } break;
            case 8:
                if (wzView != null) {
                    wzView.setHandNum(num);
                } break;
            case 9:
                if (wdView != null) {
                    wdView.setHandNum(num);
                } break;
            case 10:
                if (wzzzView != null) {
                    wzzzView.setHandNum(num);
                } break;
            case 11:
                if (wdzzView != null) {
                    wdzzView.setHandNum(num);
                } break;
            case 12:
                if (nzdView != null) {
                    nzdView.setHandNum(num);
                } break;
            case 13:
                if (nzdView != null) {
                    nzdView.setHandNum(num);
                } break;
            default:
                break;
        }
    }

    /**
     * Does nothing before an order exists. Otherwise it stores leftPrice as leg 0's entrust price
     * and passes the visible view an integer count of price units at that leg's precision.
     */
    public void setLeftPrice(String leftPrice) {
        if (policyOrder != null && policyOrder.legs.size() != 0) {
            PolicyLeg leg = policyOrder.legs.get(0);
            leg.entrustPrice = leftPrice;
            // leftPrice must parse as a float; a null or non-numeric string makes parseFloat throw
            // here, and nothing in this method catches it. Despite its name, the local holds the
            // converted price, not a precision.
            int precision = NumberFormatter.toPriceUnits(Float.parseFloat(leftPrice), leg.precision);
            switch (visibleIndex) {
                case 0:
                    if (bhmrView != null) {
                        bhmrView.setPrice(precision);
                    } break;
                case 1:
                    if (bdmcView != null) {
                        bdmcView.setPrice(precision);
                    } break;
                case 2:
                    if (oneLegView != null) {
                        oneLegView.setPrice(precision);
                    } break;
                case 3:
                    if (oneLegView != null) {
                        oneLegView.setPrice(precision);
                    } break;
                case 4:
                    if (oneLegView != null) {
                        oneLegView.setPrice(precision);
                    } break;
                case 5:
                    if (oneLegView != null) {
                        oneLegView.setPrice(precision);
                    } break;
                case 6:
                    if (tpView != null) {
                        tpView.setLeftPrice(precision);
                    } break;
                case 7:
                    if (tpView != null) {
                        tpView.setLeftPrice(precision);
                    } break;
                case 8:
                    if (wzView != null) {
                        wzView.setLeftPrice(precision);
                    } break;
                case 9:
                    if (wdView != null) {
                        wdView.setLeftPrice(precision);
                    } break;
                case 10:
                    if (wzzzView != null) {
                        wzzzView.setLeftPrice(precision);
                    } break;
                case 11:
                    if (wdzzView != null) {
                        wdzzView.setLeftPrice(precision);
                    } break;
                case 12:
                    if (nzdView != null) {
                        nzdView.setLeftPrice(precision);
                    } break;
                case 13:
                    if (nzdView != null) {
                        nzdView.setLeftPrice(precision);
                    } break;
                default:
                    break;
            }
        }
    }

    /**
     * Works like setLeftPrice for leg 1 and acts only when the order has two legs. Indexes 0–5
     * have no right price, so they are not listed.
     */
    public void setRightPrice(String rightPrice) {
        if (policyOrder != null && policyOrder.legs.size() > 1) {
            PolicyLeg leg2 = policyOrder.legs.get(1);
            leg2.entrustPrice = rightPrice;
            int precision = NumberFormatter.toPriceUnits(Float.parseFloat(rightPrice), leg2.precision);
            switch (visibleIndex) {
                case 6:
                    if (tpView != null) {
                        tpView.setRightPrice(precision);
                    } break;
                case 7:
                    if (tpView != null) {
                        tpView.setRightPrice(precision);
                    } break;
                case 8:
                    if (wzView != null) {
                        wzView.setRightPrice(precision);
                    } break;
                case 9:
                    if (wdView != null) {
                        wdView.setRightPrice(precision);
                    } break;
                case 10:
                    if (wzzzView != null) {
                        wzzzView.setRightPrice(precision);
                    } break;
                case 11:
                    if (wdzzView != null) {
                        wdzzView.setRightPrice(precision);
                    } break;
                case 12:
                    if (nzdView != null) {
                        nzdView.setRightPrice(precision);
                    } break;
                case 13:
                    if (nzdView != null) {
                        nzdView.setRightPrice(precision);
                    } break;
                default:
                    break;
            }
        }
    }

    /**
     * 查询非备兑卖出开仓保证金
     *
     * @param leg               需要查询的腿
     */
    private void queryMarginRequirement(PolicyLeg leg) {
        // The caller must set legIndex before calling, so that onMessage stores the reply on the
        // right leg.
        String capitalAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        int market = (leg.market == 18) ? 1 : 2;
        String shareholderAccount = qlApp.qqAccountInfo.getShareholderAccount(market);
        // 合约代码
            String code = leg.code;
            qlApp.mTradeqqNet.setHandler(dataHelper);
            // Sends the option fund account, the mapped market, the contract code and the
            // shareholder account. The reply arrives through dataHelper, the same handler used for
            // order replies.
            qlApp.mTradeqqNet.transfer(capitalAccount, market, code, shareholderAccount);
    }


    // 行情列表回传的Callback
    private com.sellalia.hq.fragment.PairSelectedCallback stockSelectListener = new StockSelectionListener(this);
    // 策略视图的结果回调
    private PolicyListener policyViewListener = new PolicyInfoListener(this);

    // 手数的监听
    private View.OnClickListener handStepListener = new HandCountClickListener(this);

    // 监听手数文本框的监听
    private TextWatcher handTextWatcher = new HandTextWatcher(this);

    // 监听委托价文本框的监听
    private TextWatcher priceWatcher = new PriceTextWatcher(this);

    // 监听委托价文本框的监听
    private TextWatcher price2Watcher = new Price2TextWatcher(this);

    // 确认下单回传的Callback
    private ActionCallback orderConfirmListener = new TradeRefreshListener(this);

    /**
     * Step buttons around the left price box, for leg 0. This listener and the one below are
     * created at construction and bound to this activity.
     */
    private View.OnClickListener priceStepListener = new EntrustPriceStepperOne(this);
    /**
     * Step buttons around the right price box, for the second leg.
     */
    private View.OnClickListener price2StepListener = new EntrustPriceStepperTwo(this);

    /**
     * Receives the stock holding reply; queryStockHolding registers it.
     */
    private Handler messageHandler = new TradeMessageHandler(this);

}
