/*
 * Runs a bank transfer screen in one of two modes, chosen by an intent extra: the options flow
 * (银衍), which uses the qq network and account, and the securities flow (银证), which uses the gp
 * network and account. loadData reads the field-key and function lists from the trade config, then
 * sends the bank list, available-funds and serial-record requests. Each request first points the
 * network's handler at dataHelper, so replies come back through onMessage, which routes them by
 * msg.arg1 to the parsers. The bank list reply fills bankList and selects a bank; that bank's
 * code, account, currency and password flags drive later balance queries and transfers. Button
 * clicks go through startBankAction, which may ask for passwords before dispatchBankOperation
 * sends the request.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.BankAccountItem;
import com.sellalia.common.bean.BankInfo;
import com.sellalia.common.bean.GpTransferQueryBean;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.BankInputDialog;
import com.sellalia.options.fragment.BankQueryFragment;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BankTransferActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = BankTransferActivity.class.getSimpleName();
    private TextView tvBankName;
    private EditText etTransferAmount, etAvailableAmount;
    private Button btnBankToStock, btnStockToBank;
    private TextView btnQuery, tvQueryResult;
    private TextView btnDetailQuery, tvTitle;
    private RelativeLayout layoutBankSelect;
    /**
     * Filled by parseBankListData and passed to BankNameActivity for picking; onActivityResult
     * matches the returned name against it.
     */
    List<BankInfo> bankList = new ArrayList<>();
    /**
     * Package-private; the balance and transfer requests copy whatever these hold at send time,
     * and this class only gives them their empty initial values.
     */
    String fundInputPassword = "";
    String fundPassword = "";
    /**
     * Together with currencyType, these mirror selectedBank: parseBankListData sets them from the
     * first bank, onActivityResult sets them from the picked one, and the requests read them.
     */
    private String bankCode, bankAccount;
    private ImageView ivBankIcon;
    private int currencyType;
    private ArrayList<String> descriptionList;
    private ArrayList<String> valueList;
    /**
     * Null until a bank list reply with at least one row arrives; startBankAction refuses to run
     * while it is null.
     */
    private BankInfo selectedBank;
    /**
     * Set from the "BankTrans_Stock" intent extra in setupWindow; true picks the qq options flow
     * and false picks the gp securities flow.
     */
    private boolean isBankTransfer = true;
    /**
     * bankNames and bankLogos are parallel arrays of 14 entries each, so entry i of one matches
     * entry i of the other.
     */
    private String[] bankNames = {"北京", "工商银行", "光大银行", "华夏",
            "建设银行", "交通", "民生", "农业银行", "浦发",
            "兴业", "邮政", "招商", "中国银行", "中信"};
    private int[] bankLogos = {R.mipmap.logo1, R.mipmap.logo2,
            R.mipmap.logo3, R.mipmap.logo4,
            R.mipmap.logo5, R.mipmap.logo6,
            R.mipmap.logo7, R.mipmap.logo8,
            R.mipmap.logo9, R.mipmap.logo10,
            R.mipmap.logo11, R.mipmap.logo12,
            R.mipmap.logo13, R.mipmap.logo14};
    /**
     * The same list object is handed to BankQueryFragment in loadData and later cleared and
     * refilled in place by parseBankAccountList.
     */
    private List<BankAccountItem> bankRecords = new ArrayList<>();
    private BankQueryFragment queryFragment;
    /**
     * Column keys are read in config order from "opt_银衍转账", "tra_银证转账" and "f_303"; the code that
     * reads them indexes by position, so the config must list enough entries.
     */
    private List<Integer> bankTransferFieldKeys = new ArrayList<>();
    private List<Integer> stockBankFieldKeys = new ArrayList<>();
    private List<Integer> queryFieldKeys = new ArrayList<>();
    /**
     * loadFundColumns rebuilds fileKeys and keyNames together, and they stay parallel: index i of
     * each comes from the same config entry.
     */
    private ArrayList<Integer> fileKeys;
    private ArrayList<String> keyNames;
    private TradeConfig tradeConfig = null;
    /**
     * Gates parseBankData inside updateAvailableFunds; it is reset to false once that parse
     * finishes.
     */
    private boolean pendingBankQuery = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_beak);
    }

    @Override
    protected void initListeners() {
        // The views are bound here, so findViews, which attaches click listeners to btnQuery and
        // the other buttons, depends on this running first; otherwise those calls would throw
        // NullPointerException.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBankIcon = (ImageView) findViewById(R.id.iv_beak_ic);
        tvBankName = (TextView) findViewById(R.id.tv_beak_yh);
        etAvailableAmount = (EditText) findViewById(R.id.et_beak_kzczj);
        etTransferAmount = (EditText) findViewById(R.id.et_beak_zzje);
        btnQuery = (TextView) findViewById(R.id.btn_beak_cx);
        btnDetailQuery = (TextView) findViewById(R.id.btn_beak_xxcx);
        btnBankToStock = (Button) findViewById(R.id.btn_beak_yhtoping);
        btnStockToBank = (Button) findViewById(R.id.btn_beak_pingtoyh);
        layoutBankSelect = (RelativeLayout) findViewById(R.id.rl_beak_yh);
        tvQueryResult = (TextView) findViewById(R.id.btn_beak_cx_text);
    }

    @Override
    protected void loadData() {
        String name;// 界面标题
        // The key lists are loaded before any request goes out because the reply parsers index
        // into them.
        loadBankTransferKeys();
        loadStockBankKeys();
        loadQueryKeys();

        if (isBankTransfer) {
            name = "银衍转账";
            btnBankToStock.setText("银行转衍生品");
            btnStockToBank.setText("衍生品转银行");
        } else {
            name = "银证转账";
            btnBankToStock.setText("银行转证券");
            btnStockToBank.setText("证券转银行");
            // Securities mode hides the detail-query button and shows the available-amount field.
            btnDetailQuery.setVisibility(View.GONE);
            etAvailableAmount.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(name + "");

        // Starts with the query button visible and the balance result hidden;
        // showFlowNumberBalance flips this once a balance arrives.
        showBankNameView(true);

        showLoading("请求数据,请稍后...");
        // Only one of the two function runners is used, matching the mode chosen in setupWindow.
        if (isBankTransfer) {
            runOptFunctions();
        } else {
            runTraFunctions();
        }
        // 主动查询一次流水
        dispatchQueryFunction();
        // 展示流水信息
        Bundle b = new Bundle();
        b.putBoolean("isBank", isBankTransfer);
        // parseBankAccountList calls queryFragment.refresh, so a reply tagged 44 must be handled
        // after this assignment. The fragment also receives the bankRecords object that the parser
        // refills.
        queryFragment = BankQueryFragment.newInstance(b, bankRecords);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_beak_query, queryFragment).commit();
    }

    /**
     * true shows the query button and hides the result text; false does the reverse, so exactly
     * one of the two is visible.
     */
    private void showBankNameView(boolean show) {
        if (show) {
            tvQueryResult.setVisibility(View.GONE);
            btnQuery.setVisibility(View.VISIBLE);
        } else {
            tvQueryResult.setVisibility(View.VISIBLE);
            btnQuery.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        btnQuery.setOnClickListener(this);
        btnBankToStock.setOnClickListener(this);
        btnStockToBank.setOnClickListener(this);
        layoutBankSelect.setOnClickListener(this);
        btnDetailQuery.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {
        // When the extra is absent, the default true selects the options flow.
        isBankTransfer = getIntent().getBooleanExtra("BankTrans_Stock", true);
    }

    @Override
    protected void onMessage(Message msg) {
        // The loading dialog is closed for every incoming message, whatever its type.
        dismissLoadingDialog();
        switch (msg.what) {
            // Messages with what 100 carry a RecordTable, and arg1 names the reply; each tag goes
            // to its own parser, and a non-table obj is ignored.
            case 100:
                Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
                if (msg.arg1 == 40) {//银行列表
                    if (msg.obj instanceof RecordTable) {
                        RecordTable table = (RecordTable) msg.obj;
                        if (table != null) parseBankListData(table);
                    }
                } else if (msg.arg1 == 217) {// 期权更新余额
                    if (msg.obj instanceof RecordTable) {
                        RecordTable table = (RecordTable) msg.obj;
                        updateAvailableFunds(table);
                    }
                } else if (msg.arg1 == 43) { // 银行余额查询返回
                    if (msg.obj instanceof RecordTable) {
                        RecordTable table = (RecordTable) msg.obj;
                        showFlowNumberBalance(table);
                    }
                } else if (msg.arg1 == 41) {// 转账返回流水号
                    if (msg.obj instanceof RecordTable) {
                        RecordTable table = (RecordTable) msg.obj;
                        handleFlowNumberResult(table);
                    }
                } else if (msg.arg1 == 44) {
                    dismissLoadingDialog();
                    if (msg.obj instanceof RecordTable) {
                        RecordTable table = (RecordTable) msg.obj;
                        parseBankAccountList(table);
                    }
                } else if (msg.arg1 == 2) {// 证券转账查询金额
                    if (msg.obj instanceof RecordTable) {
                        RecordTable table = (RecordTable) msg.obj;
                        updateAvailableFunds(table);
                    }
                } else if (msg.arg1 == 254) {
                    if (msg.obj instanceof RecordTable) {
                        RecordTable table = (RecordTable) msg.obj;
                        parseBankDescriptions(table);
                    }
                }
                break;
            // For what 102 with arg1 43, a String containing "流水号" schedules
            // BankTransferRefreshTask on dataHelper after 2000 ms; other strings are dropped.
            case 102:
                if (msg.arg1 == 43 && msg.obj instanceof String) {
                    String str = (String) msg.obj;
                    if (str.contains("流水号")) {
                        dataHelper.postDelayed(new BankTransferRefreshTask(this), 2000);
                    }
                }
                break;
        }
    }

    /**
     * Reads every row and appends the string at each fileKeys column to descriptionList, so 2 rows
     * and 3 keys leave 6 entries in row order. valueList is reset but not filled here.
     */
    private void parseBankData(RecordTable table) {
        table.seekFirst();
        int rowcount = table.getRowCount();
        Logger.info(TAG, rowcount + "---------------------");
        descriptionList = new ArrayList<String>();
        valueList = new ArrayList<String>();
        loadFundColumns();

        for (int i = 0; i < rowcount; i++) {
            table.seekRow(i);
            for (int j = 0; j < fileKeys.size(); j++) {
                String res = table.getString(fileKeys.get(j));
                descriptionList.add(res);
            }
        }

        pendingBankQuery = false;
    }

    /**
     * Reads the count cn from section "opt_银衍资金表", then reads keys c1 to cn; with cn = 3 it reads
     * c1, c2 and c3. For each entry, comma field 3 is split by colon and its field 1 is parsed as
     * the column key, while comma field 1 is kept as the name. A missing entry defaults to "".
     */
    private void loadFundColumns() {
        if (tradeConfig == null) tradeConfig = qlApp.getTradeCfg();
        int cn = tradeConfig.getInt("opt_银衍资金表", "cn", 0);
        fileKeys = new ArrayList<Integer>();
        keyNames = new ArrayList<String>();
        for (int i = 0; i < cn; i++) {
            String key = "c" + (i + 1);
            String value = tradeConfig.getString("opt_银衍资金表", key, "");
            String name = PriceFormatter.getField(value, 1, ',');//名称
            String keyField = PriceFormatter.getField(value, 3, ',');//编号
            int filedKey = PriceFormatter.getIntField(keyField, 1, ':');
            Logger.info(TAG, "filedKey:" + filedKey);
            fileKeys.add(filedKey);
            keyNames.add(name);
        }
    }

    /**
     * Each row yields three description/value pairs from columns 20/21, 22/23 and 24/25. The two
     * lists stay parallel, so after 2 rows each holds 6 entries and index k of one pairs with
     * index k of the other.
     */
    private void parseBankDescriptions(RecordTable table) {
        table.seekFirst();
        int rowcount = table.getRowCount();
        Logger.info(TAG, rowcount + "---------------------");
        descriptionList = new ArrayList<String>();
        valueList = new ArrayList<String>();

        for (int i = 0; i < rowcount; i++) {
            table.seekRow(i);
            String des1 = table.getString(20);
            String value1 = table.getString(21);

            String des2 = table.getString(22);
            String value2 = table.getString(23);

            String des3 = table.getString(24);
            String value3 = table.getString(25);

            descriptionList.add(des1);
            descriptionList.add(des2);
            descriptionList.add(des3);

            valueList.add(value1);
            valueList.add(value2);
            valueList.add(value3);

            Logger.info(TAG, " des1:" + des1
                    + " des2:" + des2
                    + " des3:" + des3);

            Logger.info(TAG, " value1:" + value1
                    + " value2:" + value2
                    + " value3:" + value3);
        }
    }

    private void showBankActivity() {
        startActivity(new Intent(this, MoneyInfoActivity.class));
    }

    /**
     * Each row becomes a BankInfo holding its name, code, account, currency and password flags;
     * startBankAction later reads those flags to decide which passwords to ask for. Rows are
     * appended to bankList as they are read.
     */
    private void parseBankListData(RecordTable table) {
        table.seekFirst();
        int rowcount = table.getRowCount();

        for (int i = 0; i < rowcount; i++) {
            table.seekRow(i);
            BankInfo item = new BankInfo();
            // These assignments overwrite the shared fields on every row, which is why the block
            // below resets them from the first bank.
            bankAccount = table.getString(22);//账号
            String yhname = table.getString(21);
            bankCode = table.getString(20);//编码
            currencyType = table.getInt(6); // 币种代码
            String bzname = table.getString(15);//币种名称

            item.balanceBankPwdFlag = table.getInt(23);//余额查询 银行密码标志
            item.balanceBrokerPwdFlag = table.getInt(42); //余额查询 券商密码标志
            item.stockToBankFundPwdFlag = table.getInt(24);//券转银    资金密码标志
            item.stockToBankBankPwdFlag = table.getInt(25);//券转银    银行密码标志
            item.bankToStockFundPwdFlag = table.getInt(26);//银转券    资金密码标志
            item.bankToStockBankPwdFlag = table.getInt(27); //银转券  银行密码标志
            item.serialQueryFlag = table.getInt(29);

            Logger.info(TAG, "yhname:" + yhname + ",yhbm:" + bankCode + ",bz:" + currencyType + ",bzname:" + bzname);
            Logger.info(TAG, "余额查询 银行密码标志:" + item.balanceBankPwdFlag + ",余额查询 券商密码标志:" + item.balanceBrokerPwdFlag + ",券转银 资金密码标志:" + item.stockToBankFundPwdFlag + ",券转银 银行密码标志:" + item.stockToBankBankPwdFlag + ",银转券 资金密码标志:" + item.bankToStockFundPwdFlag + ",银转券 银行密码标志:" + item.bankToStockBankPwdFlag);
            item.bankName = yhname;
            item.bankCode = bankCode;
            item.currencyType = currencyType;
            item.bankAccount = bankAccount;
            bankList.add(item);
        }

        // Code, account, currency type and selectedBank are reset to the first bank until a bank
        // is picked in onActivityResult.
        if (bankList.size() > 0) {
            showBankName(bankList.get(0).bankName);
            bankCode = bankList.get(0).bankCode;
            currencyType = bankList.get(0).currencyType;
            bankAccount = bankList.get(0).bankAccount;
            selectedBank = bankList.get(0);
        }
    }

    /**
     * Returns up to two hints, with the bank hint first and the fund hint second; startBankAction
     * relies on that order when two come back. For example, bankFlag 2 with fundFlag 1 gives the
     * bank fund password hint and the fund password hint. Flags 0 and 0 give an empty list, and 3
     * with 3 gives only "不能查询". Flag values other than 1 and 2 add nothing in the switches.
     */
    private List<String> buildPasswordHints(int bankFlag, int fundFlag) {
        List<String> hints = new ArrayList<>();
        switch (bankFlag) {
            case 2:
                hints.add("请输入银行资金密码");
                break;
            case 1:
                hints.add("请输入银行查询密码");
                break;
        }
        switch (fundFlag) {
            case 1:
                hints.add("请输入资金密码");
                break;
            case 2:
                hints.add("请输入交易密码");
                break;
        }
        if (bankFlag == 3 && fundFlag == 3) {
            hints.add("不能查询");
        }
        Logger.info("yhbz==" + bankFlag + "qsbz==" + fundFlag);
        return hints;
    }

    private void showBankName(String bankName) {
        tvBankName.setText(bankName + "");
        // The icon is always the login_icon resource, whatever bank is shown.
        ivBankIcon.setBackgroundResource(R.mipmap.login_icon);
    }

    /**
     * Same entry layout as loadFundColumns. Entries are appended in config order, and
     * parseBankAccountList reads them by position.
     */
    private void loadBankTransferKeys() {
        if (tradeConfig == null) tradeConfig = qlApp.getTradeCfg();
        int cn = tradeConfig.getInt("opt_银衍转账", "cn", 0);
        for (int i = 0; i < cn; i++) {
            String key = "c" + (i + 1);
            String value = tradeConfig.getString("opt_银衍转账", key, "");
            String name = PriceFormatter.getField(value, 1, ',');//名称
            String keyField = PriceFormatter.getField(value, 3, ',');//编号
            int filedKey = PriceFormatter.getIntField(keyField, 1, ':');
            Logger.info(TAG, "filedKey:" + filedKey);
            // In the options flow, parseBankAccountList reads positions 0 to 4 of this list.
            bankTransferFieldKeys.add(filedKey);
        }
    }

    /**
     * Uses the same entry layout as loadFundColumns; in the securities flow, parseBankAccountList
     * reads positions 0 to 4 of this list.
     */
    private void loadStockBankKeys() {
        if (tradeConfig == null) tradeConfig = qlApp.getTradeCfg();
        int cn = tradeConfig.getInt("tra_银证转账", "cn", 0);
        for (int i = 0; i < cn; i++) {
            String key = "c" + (i + 1);
            String value = tradeConfig.getString("tra_银证转账", key, "");
            String name = PriceFormatter.getField(value, 1, ',');//名称
            String keyField = PriceFormatter.getField(value, 3, ',');//编号
            int filedKey = PriceFormatter.getIntField(keyField, 1, ':');
            Logger.info(TAG, "filedKey:" + filedKey);
            stockBankFieldKeys.add(filedKey);
        }
    }

    /**
     * Uses the same entry layout. showFlowNumberBalance reads positions 0 and 6 and
     * handleFlowNumberResult reads position 0, so f_303 needs at least 7 entries for the balance
     * reply.
     */
    private void loadQueryKeys() {
        if (tradeConfig == null) tradeConfig = qlApp.getTradeCfg();
        int cn = tradeConfig.getInt("f_303", "cn", 0);
        for (int i = 0; i < cn; i++) {
            String key = "c" + (i + 1);
            String value = tradeConfig.getString("f_303", key, "");
            String name = PriceFormatter.getField(value, 1, ',');//名称
            String keyField = PriceFormatter.getField(value, 3, ',');//编号
            int filedKey = PriceFormatter.getIntField(keyField, 1, ':');
            Logger.info(TAG, "filedKey:" + filedKey);
            queryFieldKeys.add(filedKey);
        }
    }

    /**
     * Walks func1 to funcnum of "opt_银衍转账". An entry whose fields 1 and 2 give 146 and 40 requests
     * the bank list, 146 and 217 requests the funds query, and any other pair does nothing. With
     * func1 giving 146,40 and func2 giving 146,217, the two requests go out in that order.
     */
    private void runOptFunctions() {
        if (tradeConfig == null) tradeConfig = qlApp.getTradeCfg();
        int funcnum = tradeConfig.getInt("opt_银衍转账", "funcnum", 0);
        for (int i = 0; i < funcnum; i++) {
            String funcCn = "func" + (i + 1);
            String value = tradeConfig.getString("opt_银衍转账", funcCn, "");
            int mainType = PriceFormatter.getIntField(value, 1, ',');
            int childType = PriceFormatter.getIntField(value, 2, ',');
            Logger.info(TAG, "mainType:" + mainType + " childType:" + childType);
            if (mainType == 146 && childType == 40) {
                requestQqBankList();
            }
            if (mainType == 146 && childType == 217) {
                requestQqTransferQuery();
            }
        }
    }

    /**
     * The same walk over "tra_银证转账", where the pairs 146/40 and 146/2 send the gp bank list and
     * the gp funds query.
     */
    private void runTraFunctions() {
        if (tradeConfig == null) tradeConfig = qlApp.getTradeCfg();
        int funcnum = tradeConfig.getInt("tra_银证转账", "funcnum", 0);
        for (int i = 0; i < funcnum; i++) {
            String funcCn = "func" + (i + 1);
            String value = tradeConfig.getString("tra_银证转账", funcCn, "");
            int mainType = PriceFormatter.getIntField(value, 1, ',');
            int childType = PriceFormatter.getIntField(value, 2, ',');
            Logger.info(TAG, "mainType:" + mainType + " childType:" + childType);
            if (mainType == 146 && childType == 40) {
                requestGpBankList();
            }
            if (mainType == 146 && childType == 2) {
                requestGpTransferQuery();
            }
        }
    }


    // 根据查询流水得到功能信息，决定查询流水调用功能类型
    final void dispatchQueryFunction() {
        // Reads a single "func" entry from "f_303"; only the pair 146/44 sends a request, and the
        // mode decides between the qq and gp serial-record queries.
        if (tradeConfig == null) tradeConfig = qlApp.getTradeCfg();
        String value = tradeConfig.getString("f_303", "func", "");
        int mainType = PriceFormatter.getIntField(value, 1, ',');
        int childType = PriceFormatter.getIntField(value, 2, ',');
        Logger.info(TAG, "mainType:" + mainType + " childType:" + childType);
        if (mainType == 146 && childType == 44) {
            if (isBankTransfer) {
                requestQqSerialNumber();
            } else {
                requestGpSerialNumber();
            }
        }
    }

    /**
     * Takes the first row's column 20 as the withdrawable amount and shows it in a field the user
     * can no longer edit. Both the 217 and 2 replies come here.
     */
    public void updateAvailableFunds(RecordTable table) {
        table.seekFirst();
        String kqzj = table.getString(20);//可取资金
        Logger.info(TAG, "kqzj:" + kqzj);
        etAvailableAmount.setEnabled(false);
        etAvailableAmount.setText(kqzj + "");
        if (pendingBankQuery) {
            parseBankData(table);
        }
    }

    /**
     * Shows the balance from the first row's position-6 key in place of the query button; the
     * serial number at position 0 is only logged.
     */
    private void showFlowNumberBalance(RecordTable table) {
        table.seekFirst();
        String ls = table.getString(queryFieldKeys.get(0)); // 流水号
        String ye = table.getString(queryFieldKeys.get(6)); // 余额
        showBankNameView(false);
        tvQueryResult.setText(ye + "");
        Logger.info(TAG, "liushuihao:" + ls + ";ye:" + ye);
    }

    /**
     * An empty serial number shows a bank-info error. A non-empty one is shown and triggers
     * dispatchQueryFunction, so the record list is fetched again. A null value takes the else
     * branch but does not re-query, since TextUtils.isEmpty is true for null.
     */
    private void handleFlowNumberResult(RecordTable rt) {
        rt.seekFirst();
        String str = rt.getString(queryFieldKeys.get(0)); // 流水号
        // 流水号为空，则查询银行信息错误
        if ("".equals(str)) {
            showShortToast("银行信息错误");
        } else {
            Logger.info(TAG, "liushuihao:" + str);
            showShortToast("流水号：" + str);
            if (!TextUtils.isEmpty(str)) {
                dispatchQueryFunction();
            }
        }
    }


    /**
     * Rebuilds bankRecords from every row, reading columns by position from the mode's key list:
     * code, name, currency, account and third-party account at positions 0 to 4. It then hands the
     * list to the fragment.
     */
    private void parseBankAccountList(RecordTable rt) {
        rt.seekFirst();
        bankRecords.clear();
        int count = rt.getRowCount();
        for (int i = 0; i < count; i++) {
            rt.seekRow(i);
            BankAccountItem item = new BankAccountItem();
            String code = "", name = "", currency = "", account = "", thirdPartyAccount = "";
            if (isBankTransfer) {
                code = rt.getString(bankTransferFieldKeys.get(0));
                name = rt.getString(bankTransferFieldKeys.get(1));
                currency = rt.getString(bankTransferFieldKeys.get(2));
                String _zzje = rt.getInt(38) + "";
                account = rt.getString(bankTransferFieldKeys.get(3));
                thirdPartyAccount = rt.getString(bankTransferFieldKeys.get(4));
                item.bankAccount = account;
            } else {
                code = rt.getString(stockBankFieldKeys.get(0));
                name = rt.getString(stockBankFieldKeys.get(1));
                currency = rt.getString(stockBankFieldKeys.get(2));
                item.bankAccount = rt.getString(stockBankFieldKeys.get(3));
                thirdPartyAccount = rt.getString(stockBankFieldKeys.get(4));
            }
            item.bankCode = code;
            item.bankName = name;
            item.currency = currency;
            item.thirdPartyAccount = thirdPartyAccount;
            bankRecords.add(item);
        }
        queryFragment.refresh(bankRecords);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both transfer buttons check only that the trimmed amount is non-empty before calling
        // startBankAction; the amount is read again when the request is built.
        int viewId = v.getId();
        if (viewId == R.id.tv_back) {
            finish();
        } else if (viewId == R.id.btn_beak_cx) {
            // Action types are 0 for balance query, 1 for bank to stock and 2 for stock to bank.
            startBankAction(0);
        } else if (viewId == R.id.btn_beak_yhtoping) {
            String zzje = etTransferAmount.getText().toString().trim();
            if (TextUtils.isEmpty(zzje)) {
                showShortToast("请输入转账金额！");
                return;
            }
            startBankAction(1);
        } else if (viewId == R.id.btn_beak_pingtoyh) {
            String zzje = etTransferAmount.getText().toString().trim();
            if (TextUtils.isEmpty(zzje)) {
                showShortToast("请输入转账金额！");
                return;
            }
            startBankAction(2);
        } else if (viewId == R.id.rl_beak_yh) {
            // The picker opens only once the bank list reply has filled bankList; its result comes
            // back to onActivityResult with request code 0.
            if (bankList.size() > 0) {
                Intent intent = new Intent(this, BankNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Bank_Lst", (ArrayList<BankInfo>) bankList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        } else if (viewId == R.id.btn_beak_xxcx) {
            showBankActivity();
        }
    }

    /**
     * Picks the pair of password flags for the action type from selectedBank, turns them into
     * prompts, and then either sends at once or shows BankInputDialog. Example: type 1 with
     * bankToStockBankPwdFlag 1 and bankToStockFundPwdFlag 0 gives one hint containing "银行", so
     * only the bank field is prompted.
     */
    void startBankAction(int type) {
        if (selectedBank == null) {
            showShortToast("没有银行账号!");
            return;
        }
        Random random = new Random();

        int qsbz = 0;   // 资金密码标志
        int yhbz = 0;   // 银行密码标志
        switch (type) {
            case 0: // 银行余额
                yhbz = selectedBank.balanceBankPwdFlag;
                qsbz = selectedBank.balanceBrokerPwdFlag;
                break;
            case 1: // 银转证
                yhbz = selectedBank.bankToStockBankPwdFlag;
                qsbz = selectedBank.bankToStockFundPwdFlag;
                break;
            case 2: // 证转银
                yhbz = selectedBank.stockToBankBankPwdFlag;
                qsbz = selectedBank.stockToBankFundPwdFlag;
                break;
        }

        List<String> hints = buildPasswordHints(yhbz, qsbz);

        // No hints means neither password is needed, so the request is sent directly.
        if (hints.size() < 1) {
            dispatchBankOperation(type);
        } else {
            String bankPwd = "", fundPwd = "";
            if (hints.size() == 1) {
                // A lone hint is sorted by its text: one containing "银行" fills the bank prompt,
                // "不能查询" stops with a toast, and anything else fills the fund prompt.
                if (hints.get(0).contains("银行")) {
                    bankPwd = hints.get(0);
                } else {
                    if (hints.get(0).contains("不能查询")) {
                        showShortToast("不支持查询！");
                        return;
                    }
                    fundPwd = hints.get(0);
                }
            } else if (hints.size() == 2) {
                bankPwd = hints.get(0);
                fundPwd = hints.get(1);
            }

            BankInputDialog dialog = new BankInputDialog(this);
            dialog.setTitleText("请输入密码");
            // BankTransferPwdListener receives the action type, so the chosen operation can
            // continue once the passwords are entered.
            dialog.setInputConfig(bankPwd, fundPwd, new BankTransferPwdListener(this, type));
            dialog.show();
        }
    }

    /**
     * Maps the action type to a request. The direction flips in both modes: type 1 sends transfer
     * direction 1 and type 2 sends direction 0.
     */
    void dispatchBankOperation(int type) {
        if (isBankTransfer) {
            switch (type) {
                case 0:
                    queryQqBankBalance();
                    break;
                case 2:
                    sendQqTransfer(0);
                    break;
                case 1:
                    sendQqTransfer(1);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    queryGpBankBalance();
                    break;
                case 2:
                    sendGpTransfer(0);
                    break;
                case 1:
                    sendGpTransfer(1);
                    break;
            }
        }
    }

    private void requestQqBankList() {
        // Setting the network's handler to dataHelper first makes the reply arrive in onMessage;
        // every request method below does the same. The bank code is sent empty.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        BankInfo zbj = new BankInfo();
        zbj.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        zbj.password = qlApp.qqAccountInfo.basicInfo.password;
        zbj.bankCode = "";// 银行编码
        qlApp.mTradeqqNet.queryBank(zbj);
    }

    private void requestGpBankList() {
        qlApp.mTradegpNet.setHandler(dataHelper);
        BankInfo zbj = new BankInfo();
        zbj.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        zbj.password = qlApp.gpAccountInfo.basicInfo.password;
        zbj.bankCode = "";// 银行编码
        qlApp.mTradegpNet.sendSubtype40(zbj);
    }

    private void requestQqTransferQuery() {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest request = new AccountRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccount(request);
    }

    private void requestGpTransferQuery() {
        qlApp.mTradegpNet.setHandler(dataHelper);
        GpTransferQueryBean request = new GpTransferQueryBean();
        request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.gpAccountInfo.basicInfo.password;
        qlApp.mTradegpNet.sendSubtype2(request, 1);
    }

    /**
     * Uses the shared selection fields and password fields as they stand when called; before any
     * bank is selected, bankCode and bankAccount are null and currencyType is 0.
     */
    private void queryQqBankBalance() {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        BankInfo zbj = new BankInfo();
        zbj.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        zbj.password = qlApp.qqAccountInfo.basicInfo.password;
        zbj.bankCode = bankCode;
        zbj.bankAccount = bankAccount;
        zbj.fundInputPassword = fundInputPassword;
        zbj.fundPassword = fundPassword;
        zbj.currencyType = currencyType;
        Logger.info("查询银行余额--yhbm:", "" + bankCode);
        qlApp.mTradeqqNet.queryBankBalance(zbj);
    }
    private void queryGpBankBalance() {
        qlApp.mTradegpNet.setHandler(dataHelper);
        BankInfo zbj = new BankInfo();
        zbj.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        zbj.password = qlApp.gpAccountInfo.basicInfo.password;
        zbj.bankCode = bankCode;
        zbj.bankAccount = bankAccount;
        zbj.fundInputPassword = fundInputPassword;
        zbj.fundPassword = fundPassword;
        zbj.currencyType = currencyType;
        Logger.info("查询银行余额--yhbm:", "" + bankCode);
        qlApp.mTradegpNet.sendSubtype43(zbj);
    }

    /**
     * Sends only the account and its password, with no bank fields.
     */
    private void requestQqSerialNumber() {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        BankInfo zbj = new BankInfo();
        zbj.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        zbj.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryBankTransfer(zbj);
    }

    private void requestGpSerialNumber() {
        qlApp.mTradegpNet.setHandler(dataHelper);
        BankInfo zbj = new BankInfo();
        zbj.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        zbj.password = qlApp.gpAccountInfo.basicInfo.password;
        qlApp.mTradegpNet.sendSubtype44(zbj);
    }

    /**
     * Builds the transfer from the selected bank fields and the trimmed amount text, with the
     * direction supplied by dispatchBankOperation. Password values go to the log only as
     * asterisks.
     */
    private void sendQqTransfer(int direction) {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        BankInfo transferInfo = new BankInfo();
        transferInfo.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        transferInfo.password = qlApp.qqAccountInfo.basicInfo.password;
        transferInfo.bankCode = bankCode;
        transferInfo.fundPassword = fundPassword;
        transferInfo.bankAccount = bankAccount;
        transferInfo.fundInputPassword = fundInputPassword;
        transferInfo.currencyType = currencyType;
        transferInfo.transferAmount = etTransferAmount.getText().toString().trim();
        transferInfo.transferType = direction;
        Logger.info(TAG, "证券银行互转: 资金账号： " + transferInfo.fundAccount + "//" + "账号密码： "
                + "******" + "资金密码： " + "******" + "银行账号：" + transferInfo.bankAccount + "资金输入密码： " + "******");

        Logger.info(TAG, "证券银行互转： " + "银行编码 :"
                + transferInfo.bankCode + " 币种 " + currencyType + "划转方向" + direction);

        qlApp.mTradeqqNet.transferBank(transferInfo);
    }

    /**
     * Same as sendQqTransfer, but with the gp account and network.
     */
    private void sendGpTransfer(int direction) {
        qlApp.mTradegpNet.setHandler(dataHelper);
        BankInfo transferInfo = new BankInfo();
        transferInfo.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        transferInfo.password = qlApp.gpAccountInfo.basicInfo.password;
        transferInfo.bankCode = bankCode;
        transferInfo.fundPassword = fundPassword;
        transferInfo.bankAccount = bankAccount;
        transferInfo.fundInputPassword = fundInputPassword;
        transferInfo.currencyType = currencyType;
        transferInfo.transferAmount = etTransferAmount.getText().toString().trim();
        transferInfo.transferType = direction;
        Logger.info("证券银行互转-zjzh:", transferInfo.fundAccount + "//" + "******" + "//" + "******" + "//" + "******");
        Logger.info("证券银行互转-yhbm:", bankCode + "" + currencyType);
        qlApp.mTradegpNet.sendSubtype41(transferInfo);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent, the current selection is kept.
        if (data == null) {
            return;
        }

        String bankName = data.getStringExtra("Bank_Name");
        switch (requestCode) {
            case 0:
                showBankName(bankName);
                // The first bank whose name equals the returned name becomes the selection. With
                // duplicate names the later ones are never picked, and with no match the label
                // changes but the selection stays.
                for (int i = 0; i < bankList.size(); i++) {
                    if (bankName.equals(bankList.get(i).bankName)) {
                        bankCode = bankList.get(i).bankCode;
                        currencyType = bankList.get(i).currencyType;
                        bankAccount = bankList.get(i).bankAccount;
                        selectedBank = bankList.get(i);
                        break;
                    }
                }
                break;
        }
    }

}
