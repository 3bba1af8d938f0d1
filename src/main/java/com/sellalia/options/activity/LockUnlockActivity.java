/*
 * Lets a logged-in user lock or unlock option holdings: it reads the column layout from the trade
 * config, loads the account's lockable or unlockable contracts, names them through a quote
 * request, and sends lock or unlock orders for one chosen contract. Requests go out over the
 * shared trade and quote connections, and their replies are handled in onMessage by arg1. A table
 * reply rebuilds stockList and asks for quotes, a quote reply fills names and may pick a row, and
 * picking a row asks for that row's available quantity. Two fields are shared by every step:
 * isLock picks the trade type and which available amount is shown, and selected is the contract
 * that every quantity query and order is built from.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.DetailBean;
import com.sellalia.common.bean.HoldingBean;
import com.sellalia.common.bean.HoldingsRequest;
import com.sellalia.common.bean.LockContract;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class LockUnlockActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    final static String TAG = LockUnlockActivity.class.getSimpleName();
    /**
     * views
     */
    EditText etQuantity;
    private EditText etStockCode;
    TextView tvStockName;
    TextView tvAvailableQty;
    /**
     * 操作
     */
    private Button btnPerform;
    private Button btnSubtract;
    private Button btnAdd;

    private ListView listView;
    private ImageView ivRefresh;

    private TypedListAdapter<LockContract> adapter;        //适配器

    /**
     * Holds the last quote reply. fillSelected reads stock names from it and does nothing while it
     * is empty.
     */
    private List<QuoteInfo> positionList;
    private TextView tvTitle;
    private RadioGroup rgTab;
    private TextView tvAvailableLabel;
    private TextView tvQuantityLabel;

    /**
     * Rows shown in the list. Each lock or unlock table reply rebuilds them, and the adapter is
     * built over this same list.
     */
    List<LockContract> stockList = new ArrayList<>();
    /**
     * True on the lock tab. It chooses trade type 43 or 44, the labels, and which of lockableQty
     * or unlockableQty is read and written.
     */
    private boolean isLock = true;
    /**
     * Cleared once the first quote reply has auto-selected row 0, so later refreshes keep the
     * user's own choice.
     */
    private boolean firstLoad = true;    //是否首次加载

    /**
     * The contract that every quantity query and order uses. When it is null, requestMaxVolume,
     * sendOrder and submitOrder do nothing.
     */
    LockContract selected = null;    //选中
    boolean pending = false;            //是否挂起

    //动态标题
    private List<Integer> lockFieldKeys = new ArrayList<>();//锁定字段
    private List<Integer> unlockFieldKeys = new ArrayList<>();//解锁字段
    /**
     * Header texts built from the lock section, one for each header view.
     */
    private List<String> labels = new ArrayList<>();

    /**
     * Swapped to the key list of whichever table was parsed last, lock or unlock.
     */
    List<Integer> columnKeys = new ArrayList<>();
    /**
     * The four header views, filled by index from labels.
     */
    private List<TextView> labelViews = new ArrayList<TextView>();//几项动态显示的

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_lockunlock);
    }

    @Override
    protected void initListeners() {
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnPerform = (Button) findViewById(R.id.btn_perform);
        listView = (ListView) findViewById(R.id.listview);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        btnSubtract = (Button) findViewById(R.id.btn_sub_delete);
        btnAdd = (Button) findViewById(R.id.btn_sub_add);
        etStockCode = (EditText) findViewById(R.id.et_zqdm);
        tvStockName = (TextView) findViewById(R.id.et_zqmc);
        tvAvailableQty = (TextView) findViewById(R.id.et_kssl);
        etQuantity = (EditText) findViewById(R.id.et_sdsl);
        tvAvailableLabel = (TextView) findViewById(R.id.tv_kssl);
        tvQuantityLabel = (TextView) findViewById(R.id.tv_sdsl);

        labelViews.add((TextView) findViewById(R.id.tv_filed1));
        labelViews.add((TextView) findViewById(R.id.tv_filed2));
        labelViews.add((TextView) findViewById(R.id.tv_filed3));
        labelViews.add((TextView) findViewById(R.id.tv_filed4));
    }

    @Override
    protected void loadData() {
        tvTitle.setText("锁定解锁");
        ivRefresh.setVisibility(View.VISIBLE);
        // The config is read before the adapter is built, so the keys and headers are ready before
        // any rows arrive.
        loadFieldConfig();
        //初始加载标题
        View childAt = rgTab.getChildAt(0);
        if (childAt instanceof RadioButton) {
            RadioButton btn = (RadioButton) childAt;
            btn.setChecked(true);
        }
        setupAdapter();
        // Created before any request goes out, because fillSelected reads it as soon as a quantity
        // reply arrives.
        positionList = new ArrayList<>();
        // Without a trade login nothing is requested, and the list stays empty.
        if (qlApp.isTradeLogin) {
            requestAccountInfo();
        }
    }

    //取配置信息
    private void loadFieldConfig() {
        iniFile = qlApp.getTradeCfg();
        lockFieldKeys.clear();
        labels.clear();
        unlockFieldKeys.clear();
        columnKeys.clear();
        StringBuilder labelBuilder = new StringBuilder();
        //筛选字段
        int lockCount = iniFile.getInt("opt_锁定", "cn", 0);
        for (int i = 0; i < lockCount; i++) {
            String key = "c" + (i + 1);
            String content = iniFile.getString("opt_锁定", key, "");
            String label = PriceFormatter.getField(content, 1, ',');
            int filedKey = PriceFormatter.getIntField(PriceFormatter.getField
                    (content, 3, ','), 1, ':');
            Logger.info(TAG, "245->label:" + label + ",filedKey:" + filedKey);
            lockFieldKeys.add(filedKey);
            //header
            if (i == 0) {
                labelBuilder.append(label).append("/");
            } else {
                labelBuilder.append(label);
                labels.add(labelBuilder.toString());
                labelBuilder.delete(0, labelBuilder.length());
            }
        }
        //筛选字段
        int unlockCount = iniFile.getInt("opt_锁定2", "cn", 0);
        for (int i = 0; i < unlockCount; i++) {
            String key = "c" + (i + 1);
            String content = iniFile.getString("opt_锁定2", key, "");
            String label = PriceFormatter.getField(content, 1, ',');
            int filedKey = PriceFormatter.getIntField(PriceFormatter.getField
                    (content, 3, ','), 1, ':');
            Logger.info(TAG, "228->label:" + label + ",filedKey:" + filedKey);
            unlockFieldKeys.add(filedKey);
        }
        // Needs at least four headers for the four views, so the lock section must list at least
        // five columns.
        for (int i = 0; i < labelViews.size(); i++) {
            labelViews.get(i).setText(labels.get(i));
        }
    }

    @Override
    protected void findViews() {
        rgTab.setOnCheckedChangeListener(this);
        btnPerform.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        btnSubtract.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        etStockCode.addTextChangedListener(textWatcher);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Replies with what 100 are split by arg1. Under what 102, only a 245 reply is handled, by
        // falling back to the holdings query.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 245) {
                    if (msg.obj instanceof RecordTable) {
                        RecordTable recordTable = (RecordTable) msg.obj;
                        // An empty 245 table falls back to the holdings query. The refresh spinner
                        // keeps turning until a 245 table with rows or a 228 reply arrives.
                        if (recordTable.getRowCount() == 0) {
                            requestHoldings();
                            break;
                        }
                        parseLockData(recordTable);
                        ivRefresh.clearAnimation();
                    }
                } else if (msg.arg1 == 216) { //下单
                    if (msg.obj instanceof RecordTable) {
                        // Column 24 holds the order number shown in the toast. The available
                        // quantity and the account are then queried again so the screen reflects
                        // the order.
                        String wtbh = ((RecordTable) msg.obj).getString(24);
                        Toast.makeText(context, "委托成功！委托编号：" + wtbh, Toast.LENGTH_LONG)
                                .show();
                        requestMaxVolume();
                        requestAccountInfo();
                    }
                } else if (msg.arg1 == 215) {//可委托数
                    if (msg.obj instanceof RecordTable) {
                        RecordTable recordTable = (RecordTable) msg.obj;
                        // The quantity may arrive with decimals and is cut at the point, so
                        // "30000.00" becomes "30000"; an empty value becomes "0".
                        String wtsl = recordTable.getString(22);
                        if (TextUtils.isEmpty(wtsl)) {
                            wtsl = "0";
                        }
                        if (wtsl.indexOf(".") != -1) {
                            wtsl = wtsl.substring(0, wtsl.indexOf("."));
                        }
                        if (selected == null) {
                            break;
                        }
                        // Each tab's amount is stored in its own field, so switching tabs does not
                        // overwrite the other one.
                        if (isLock) {//锁定或者解锁
                            selected.lockableQty = wtsl;
                        } else {
                            selected.unlockableQty = wtsl;
                        }
                        fillSelected();
                    }
                } else if (msg.arg1 == 228) {//可解锁
                    if (msg.obj instanceof RecordTable) {
                        parseUnlockData((RecordTable) msg.obj);
                        ivRefresh.clearAnimation();
                    }
                } else if (msg.arg1 == 236) {
                    // ignored
                } else if (msg.arg1 == 36) {
                    // Quote replies are matched to stockList rows by position, so quote i names
                    // row i when their codes agree.
                    positionList.clear();
                    positionList.addAll((List<QuoteInfo>) msg.obj);
                    updateStocks(positionList);
                } else if (msg.arg1 == 11 && msg.obj instanceof OptionListResponse) {
                    OptionListResponse response = (OptionListResponse) msg.obj;
                    List<QuoteInfo> quotes = response.stocks;
                    if (quotes != null && quotes.size() > 0) {
                        QuoteInfo quoteInfo = quotes.get(0);
                        boolean selectFound = false;
                        for (LockContract contract : stockList) {
                            if (TextUtils.equals(quoteInfo.code, contract.code)) {
                                //可委托数
                                selected = contract;
                                requestMaxVolume();
                                selectFound = true;
                                break;
                            }
                        }
                        if (!selectFound) {
                            selected = null;
                            tvStockName.setText(quoteInfo.name);
                            tvAvailableQty.setText("0");
                            etQuantity.setText("0");
                        }
                    }
                }
                break;
            case 102:
                if (msg.arg1 == 245) {
                    requestHoldings();
                }
                break;

        }
    }

    /**
     * Pairs quote i with row i; any extra quotes or rows are skipped. A name is filled only when
     * the row has none, and it is also put under field key 21, the column the parsers read the
     * name from.
     */
    private void updateStocks(List<QuoteInfo> quotes) {
        if (quotes == null || quotes.size() < 0) {
            return;
        }
        int index = 0;
        for (QuoteInfo quote : quotes) {
            if (index >= stockList.size()) {
                break;
            }
            if (TextUtils.isEmpty(stockList.get(index).name)
                    && TextUtils.equals(quote.code, stockList.get(index).code)) {
                stockList.get(index).name = quote.name;
                stockList.get(index).fields.put(21, quote.name);
            }
            // Only the first quote reply auto-selects row 0 and asks for its available quantity.
            if (index == 0 && firstLoad) {
                selected = stockList.get(index);
                firstLoad = false;
                requestMaxVolume();
            }
            index++;
        }
        adapter.replaceAll(stockList);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked button other than rbtn_1 means unlock. The quantity is requested again
        // because lock and unlock amounts are queried with different trade types.
        isLock = checkedId == R.id.rbtn_1;
        tvAvailableLabel.setText(isLock ? "可锁数量" : "可解数量");
        tvQuantityLabel.setText(isLock ? "锁定数量" : "解锁数量");
        btnPerform.setText(isLock ? "锁定" : "解锁");
        requestMaxVolume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_perform:
                // Empty text and zero are rejected. Text that does not parse as an int, including
                // values above Integer.MAX_VALUE, shows the too-large toast. The trimmed text is
                // what gets submitted.
                String wtslStr = etQuantity.getText().toString().trim();
                if (TextUtils.isEmpty(wtslStr)) {
                    showShortToast(isLock ? "请输入锁定量" : "请输入解锁量");
                    return;
                }
                try {
                    int quantity = Integer.parseInt(wtslStr);
                    if (quantity == 0) {
                        showShortToast(isLock ? "锁定数量不能为0" : "解锁数量不能为0");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showShortToast("输入数值大于最大值");
                    return;
                }
                submitOrder(isLock, wtslStr);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_refresh:
                if (qlApp.isTradeLogin) {
                    // The spin started here is cleared when a 245 table with rows or a 228 reply
                    // arrives.
                    Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    if (operatingAnim != null) {
                        ivRefresh.startAnimation(operatingAnim);
                    }
                    requestMaxVolume();
                    requestAccountInfo();
                }
                break;
            case R.id.btn_sub_delete:
                if (TextUtils.isEmpty(etQuantity.getText().toString().trim()) ||
                        etQuantity.getText().toString().trim().length() <= 0 || null ==
                        selected) {
                    return;
                }
                try {
                    // Steps down by 10000 and floors at 0. For example, 25000 gives 15000 and 5000
                    // gives 0.
                    int i = Integer.parseInt(etQuantity.getText().toString().trim()) - 10000;
                    if (i <= 0) {
                        i = 0;
                    }
                    etQuantity.setText("" + i);
                    etQuantity.setSelection(etQuantity.getText().toString().trim().length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showShortToast("输入数值大于最大值");
                }
                break;
            case R.id.btn_sub_add:
                if (TextUtils.isEmpty(etQuantity.getText().toString().trim()) || etQuantity.getText().toString().trim().length() <= 0 || null == selected) {
                    return;
                }
                try {
                    // Steps up by 10000, capped at the current tab's available amount. For
                    // example, 25000 with 30000 available gives 30000. An available amount that
                    // cannot be parsed falls into the catch.
                    int i = Integer.parseInt(etQuantity.getText().toString().trim()) + 10000;
                    if (i >= Integer.parseInt(isLock ? selected.lockableQty : selected.unlockableQty)) {
                        i = Integer.parseInt(isLock ? selected.lockableQty : selected.unlockableQty);
                    }
                    etQuantity.setText("" + i);
                    etQuantity.setSelection(etQuantity.getText().toString().trim().length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showShortToast("输入数值大于最大值");
                }
                break;
        }
    }

    //下单
    private void submitOrder(boolean isLock, final String wtsl) {
        // Builds the confirmation lines from selected. When the row has no shareholder account,
        // the account's default for the contract's market is used.
        ArrayList<String> strings = new ArrayList<>();
        String zqmc;
        String mmlb;
        Bundle bundle = new Bundle();
        if (isLock) {
            zqmc = "锁定";
            mmlb = "操作类别:锁定";
        } else {
            zqmc = "解锁";
            mmlb = "操作类别:解锁";
        }
        if (null != selected) {
            bundle.putString("order_name", zqmc);
            strings.add("资金账号：" + qlApp.qqAccountInfo.basicInfo.fundAccount);
            strings.add("股东账号：" + (TextUtils.isEmpty(selected.shareholderAccount) ? qlApp
                    .qqAccountInfo.getShareholderAccount(selected.market) : selected
                    .shareholderAccount));
            strings.add("证券代码：" + selected.code + " (" + selected.name + ")");
            strings.add(mmlb);
            strings.add("委托数量：" + wtsl);
            bundle.putStringArrayList("order_content", strings);
            OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
            dialog.setCallback(new LockUnlockConfirmListener(this, wtsl));
            // When the is_order_confirm preference is on (the default), the dialog is shown and
            // LockUnlockConfirmListener is given the quantity. When it is off, sendOrder runs at
            // once.
            if (qlApp.spUtils.getBoolean("is_order_confirm", true)) {
                dialog.show(getSupportFragmentManager(), "orderConfirmDialog");
            } else {
                sendOrder(wtsl);
            }
        }
    }

    private void setupAdapter() {
        // The adapter is built over stockList and given this activity, and the list's item clicks
        // go to LockUnlockItemClickListener.
        adapter = new LockUnlockAdapter(
                this, LockUnlockActivity.this, R.layout.ql_item_listview_lockunlock, stockList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void requestAccountInfo() {
        // Points the shared trade connection's replies at this screen's handler, then queries
        // capital with the stored fund account and password. Every request method here sets the
        // handler first, because the connection is shared through qlApp.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryCapital(accountRequest);
    }

    /**
     * Rebuilds stockList from a lock table. It reads the name from column 21, the code from 20,
     * the market from 7 and the shareholder account from 5, and puts each configured lock column,
     * trimmed, into fields. It then requests quotes for the same codes in the same order, which
     * lets updateStocks pair them by index.
     */
    private void parseLockData(RecordTable recordTable) {
        stockList.clear();
        columnKeys.clear();
        columnKeys.addAll(lockFieldKeys);
        int count = recordTable.getRowCount();
        List<QuoteInfo> quotes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            recordTable.seekRow(i);
            LockContract item = new LockContract();
            item.name = recordTable.getString(21);
            item.code = recordTable.getString(20);
            item.market = recordTable.getInt(7);
            for (Integer key : lockFieldKeys) {
                String value = recordTable.getString(key).trim();
                item.fields.put(key, value);
            }
            item.shareholderAccount = recordTable.getString(5);
            stockList.add(item);

            QuoteInfo quoteInfo = new QuoteInfo();
            quoteInfo.code = item.code;
            quoteInfo.market = (byte) item.market;
            quotes.add(quoteInfo);
        }
        requestQuotes(quotes);
    }

    /**
     * Same steps as parseLockData, but it reads the unlock column keys into fields.
     */
    private void parseUnlockData(RecordTable recordTable) {
        stockList.clear();
        columnKeys.clear();
        columnKeys.addAll(unlockFieldKeys);
        int count = recordTable.getRowCount();
        List<QuoteInfo> quotes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            recordTable.seekRow(i);
            LockContract item = new LockContract();
            item.name = recordTable.getString(21);
            item.code = recordTable.getString(20);
            item.market = recordTable.getInt(7);
            for (Integer key : unlockFieldKeys) {
                String value = recordTable.getString(key).trim();
                item.fields.put(key, value);
            }
            item.shareholderAccount = recordTable.getString(5);
            stockList.add(item);

            QuoteInfo quoteInfo = new QuoteInfo();
            quoteInfo.code = item.code;
            quoteInfo.market = (byte) item.market;
            quotes.add(quoteInfo);
        }
        requestQuotes(quotes);
    }

    /**
     * Needs at least one quote so the name can be looked up. The code box is set to the selected
     * code with the cursor at its end, and the quantity resets to 0 and takes focus.
     */
    private void fillSelected() {
        if (selected == null || positionList.size() <= 0) {
            return;
        }
        pending = false;
        etStockCode.setText(selected.code);
        if (!TextUtils.isEmpty(selected.code)) {
            etStockCode.setSelection(selected.code.length());
        }
        for (int i = 0; i < positionList.size(); i++) {
            if ((positionList.get(i).code).equals(selected.code)) {
                tvStockName.setText(positionList.get(i).name);
                break;
            }
        }
        tvAvailableQty.setText(isLock ? "" + selected.lockableQty :
                "" + selected.unlockableQty);//可锁定数量
        etQuantity.setText("0");
        etQuantity.setSelection(etQuantity.getText().toString().trim().length());
        etQuantity.setFocusable(true);
        etQuantity.setFocusableInTouchMode(true);
        etQuantity.requestFocus();
    }

    /**
     * Fallback query, used when a 245 reply is empty or comes under what 102.
     */
    private void requestHoldings() {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        HoldingsRequest holdingsRequest = new HoldingsRequest();
        holdingsRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        holdingsRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryHoldings(holdingsRequest);
    }

    /**
     * 实时行情
     */
    private void requestQuotes(List<QuoteInfo> quotes) {
        // Asks the quote connection for fields 9, 10 and 30 of each code, in the order given.
        qlApp.mHqNet.setHandler(dataHelper);
        List<Integer> fields = new ArrayList<Integer>();
        fields.add(9);
        fields.add(10);
        fields.add(30);
        HqRequests.requestQuotes(qlApp.mHqNet, quotes, fields);
    }

    private ActionCallback dialogListener = new LockUnlockCancelListener(this);
    /**
     * 列表item点击
     */
    private AdapterView.OnItemClickListener itemClickListener = new
            LockUnlockItemClickListener(this);
    /**
     * 证券代码输入变化
     */
    private TextWatcher textWatcher = new LockUnlockCodeWatcher(this);

    /**
     * 可委托数
     */
    final void requestMaxVolume() {
        // There is nothing to query without a selection. The trade type is 43 on the lock tab and
        // 44 on the unlock tab.
        if (selected == null) {
            return;
        }
        qlApp.mTradeqqNet.setHandler(dataHelper);

        HoldingBean holdingBean = new HoldingBean();
        holdingBean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        holdingBean.password = qlApp.qqAccountInfo.basicInfo.password;
        holdingBean.market = selected.market;
        holdingBean.holderAccount = TextUtils.isEmpty(selected.shareholderAccount) ?
                qlApp.qqAccountInfo.getShareholderAccount(selected.market) :
                selected.shareholderAccount;
        holdingBean.code = selected.code;
        holdingBean.tradeType = isLock ? 43 : 44;
        qlApp.mTradeqqNet.queryHoldingDetail(holdingBean);
    }

    /**
     * 下单
     */
    final void sendOrder(String amount) {
        // Uses the same account, market, shareholder fallback and trade type as requestMaxVolume,
        // plus the quantity string as typed.
        if (selected == null) {
            return;
        }
        qlApp.mTradeqqNet.setHandler(dataHelper);
        DetailBean detailBean = new DetailBean();
        detailBean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        detailBean.password = qlApp.qqAccountInfo.basicInfo.password;
        detailBean.market = selected.market;
        detailBean.holderAccount = TextUtils.isEmpty(selected.shareholderAccount) ?
                qlApp.qqAccountInfo.getShareholderAccount(selected.market) :
                selected.shareholderAccount;
        detailBean.code = selected.code;
        detailBean.tradeType = isLock ? 43 : 44;
        detailBean.quantity = amount;

        // Logs every order field except the password.
        Logger.debug(TAG, "zjzh:" + detailBean.fundAccount +
                "market:" + detailBean.market
                + " gdzh:" + detailBean.holderAccount +
                " zqdm:" + detailBean.code +
                " mmlb" + detailBean.tradeType + " wtsl:" + detailBean.quantity);

        qlApp.mTradeqqNet.queryDetail(detailBean);
    }
}
