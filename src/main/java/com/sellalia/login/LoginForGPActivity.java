/*
 * Runs the stock trading login screen. Broker and trade config decide the account-type and
 * authentication choices, the optional branch spinner and the server addresses. A click on login
 * validates the fields and the local captcha, obtains the phone-state permission, then opens or
 * reuses the trade link. Link replies come back through onMessage, which sends the login request,
 * handles acceptance, a forced password change and errors, and passes success to onLoginSuccess,
 * which saves the account slot and routes by the caller's from_which_page code. State is shared
 * through qlApp and its preferences, and initListeners must bind the views before findViews and
 * loadData use them.
 */
package com.sellalia.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountEntry;
import com.sellalia.common.bean.BrokerChangeEvent;
import com.sellalia.common.bean.BrokerInfo;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.common.bean.ModifyPwdRequest;
import com.sellalia.common.bean.QqAccount;
import com.sellalia.common.bean.QqAccountItem;
import com.sellalia.common.view.MultiFunctionDialog;
import com.sellalia.common.view.ProgressPopupWindow;
import com.sellalia.common.view.ServerPickerDialog;
import com.sellalia.main.activity.AccountManageActivity;
import com.sellalia.main.activity.AuthCodeActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.options.activity.LockUnlockActivity;
import com.sellalia.policy.activity.QLPolicyTradeActivity;
import com.sellalia.utils.AccountStore;
import com.sellalia.utils.CaptchaGenerator;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for its own views; dialog, popup and text callbacks go to separate GPActivity*
 * listener objects, each of which receives this activity.
 */
public class LoginForGPActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginForGPActivity.class.getSimpleName();

    private ProgressDialog progressDialog = null;
    /**
     * Caller code from the from_which_page extra, -1 when absent; onLoginSuccess and
     * setCancelResult branch on it, and in loadData caller 3 starts with an empty account field.
     */
    private int fromWhichPage = -1;

    public Gson gson = new Gson();
    private EditText userEdit;//用户名
    private EditText pwdEdit;//登录密码
    private LinearLayout gpOnLayout;
    private Button loginButton;//登录按钮
    private TextView titleText;
    private TextView backText;
    private TextView branchText;
    private ImageView branchImage;
    private ImageView userImage;//账户图标
    private RelativeLayout branchLayout;//营业部容器
    private Spinner branchSpinner;//营业部下拉框
    private YybSpinnerAdapter yybAdapter = null;
    /**
     * 1 when the trade config asks for branch setup, otherwise -1; it decides whether the branch
     * row is shown and whether Busines_Code is saved.
     */
    private int needBranchSetting = -1;

    /**
     * Account type code sent in the login request; type 7 labels the field as a customer number,
     * any other type labels it as a fund account.
     */
    int accountType;//账号类型
    /**
     * Authentication type: 0 means the picture captcha checked locally by checkAuthCode, 4 sends
     * the typed code with the login request, and any other value sends an empty code.
     */
    int authType;//认证方式

    /**
     * Saved as Busines_Code after a successful login, but only when branch setup is on.
     */
    int busiCode = -1;

    /**
     * Static, so it outlives the activity; setupBranchSpinner fills it with one "name,code" string
     * per dep entry and leaves a slot null when that entry is empty.
     */
    static String[] depAccounts = null;

    EditText authCodeEdit;
    private RelativeLayout authCodeLayout;
    ImageView authCodeImage;//验证码图标
    TextView accountTypeText;//账户类型
    TextView minuteText;
    TextView clearText;
    private TextView brokerNameText;
    private ImageView brokerIconImage;

    /**
     * Read from LoginAuthCode/authcode; only the value 1 shows the captcha row and makes
     * checkAuthCode enforce the picture captcha.
     */
    private int authCodeType = -1;//验证码类型
    /**
     * Text of the captcha currently drawn; checkAuthCode compares it with the input using a
     * case-sensitive equals.
     */
    private String authCodeValue;//验证码
    private CaptchaGenerator codeGenerator = new CaptchaGenerator();

    private String account;
    private String password;
    private String tradeCode;
    String tempValue = "";

    /**
     * Both arrays are keyed by position 0..n-1 in the config string, so get(i) inside the loops
     * walks the entries in config order.
     */
    private SparseArray<GPActivityAccountItem> accountTypes = new SparseArray<>();
    private SparseArray<GPActivityAccountItem> authCodeTypes = new SparseArray<>();

    private View.OnClickListener accountClickListener = new GPActivityAccountClickListener(this);
    /**
     * Trade server addresses handed to connectTradeServer; filterAddrList may narrow them to a
     * single entry.
     */
    private List<String> addrList;//交易服务器地址列表

    public PrefsUtils sharedStore;
    /**
     * 配置信息管理
     */
    private TradeConfig tradeCfg = null;
    protected TradeConfig depIniFile;
    Button checkButton;
    TextWatcher accountWatcher = new GPActivityTextWatcher(this);

    DialogUtils tipDialog;
    /**
     * Set when the server picker opens; while it is true, showTipDialog shows nothing.
     */
    boolean selectorShowing;

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // When the SMS switch is on and no phone is stored, phone verification starts first with
        // caller code 10; a cancelled result closes this screen in onActivityResult.
        if (iniFile.getInt("SmsSwitch", "switch", 0) == 1 && TextUtils.isEmpty(qlApp.spUtils.getString("phone"))) {
            Intent intent = new Intent(this, AuthCodeActivity.class);
            intent.putExtra("from_which_page", 10);
            startActivityForResult(intent, 1);
        }
        setContentView(R.layout.ql_activity_login_gp);
    }

    @Override
    protected void onMessage(Message msg) {
        // Dispatches trade-link messages by their what code; 100 drives the login flow itself.
        switch (msg.what) {
            case 100://登录结果
                // arg1 0 sends the login request. The fields are re-read here, so any edits made
                // after the click are the values that get sent.
                if (msg.arg1 == 0) {
                    account = userEdit.getText().toString().trim();
                    password = pwdEdit.getText().toString().trim();
                    tradeCode = authCodeEdit.getText().toString().trim();
                    sendLoginRequest(account, password, accountType);
                } else if (msg.arg1 == 1) {
                    dismissLoadingDialog();
                    qlApp.gpAccountInfo.basicInfo.authType = authType;
                    qlApp.gpAccountInfo.basicInfo.accountType = accountType;
                    qlApp.gpAccountInfo.basicInfo.password = password;
                    qlApp.gpAccountInfo.basicInfo.authCode = tradeCode;
                    qlApp.tradePasswords.put("ACCOUNT" + account, password);

                    //修改口令
                    if ("1".equals(qlApp.gpAccountInfo.basicInfo.modifyPwdFlag)) {
                        showModifyPwdDialog();
                    } else {
                        qlApp.isGpLogin = true;
                        onLoginSuccess();
                    }
                } else if (msg.arg1 == 25) {
                    showShortToast("认证口令修改成功，请下次使用修改后的新认证口令登录交易");
                    qlApp.gpAccountInfo.basicInfo.authCode = tradeCode;
                    qlApp.isGpLogin = true;
                    onLoginSuccess();
                    saveLoginTime();
                    saveBusinessCode();
                    finish();
                }
                break;
            case 102://错误信息
                // Error text is ignored once isLoaded is set, and also when obj is not a String.
                if (msg.obj instanceof String && !isLoaded) {
                    String s = (String) msg.obj;
                    // For broker code 34, a machine-binding error is not shown; login is sent
                    // again with authType 1 instead.
                    if (iniFile.getInt("login", "qsdm", 0) == 34) {
                        if (s.contains("您的账户已做过机器绑定")) {
                            Logger.info("您的账户已做过机器绑定");
                            authType = 1;
                            sendLoginRequest(account, password, accountType);
                        } else {
                            dismissLoadingDialog();
                            if (s.contains("连接交易服务器失败")) {
                                showTipDialog("连接交易服务器失败!");
                                return;
                            }
                            // A tip dialog already on screen suppresses the generic message, so
                            // two dialogs do not stack.
                            if (!(tipDialog != null && tipDialog.isShowing())) {
                                showMessageDialog((String) msg.obj);
                            }
                        }
                    } else {
                        dismissLoadingDialog();
                        if (s.contains("连接交易服务器失败")) {
                            showTipDialog("连接交易服务器失败!");
                            return;
                        }
                        if (!(tipDialog != null && tipDialog.isShowing())) {
                            showMessageDialog((String) msg.obj);
                        }
                    }

                }
                break;
            case 107: //连接链路错误
                // A link error clears the stock login state. arg1 1 shows the fixed
                // connection-failure tip, otherwise text in obj is toasted, and a new captcha is
                // drawn so the old one cannot be reused.
                qlApp.isGpLogin = false;
                dismissLoadingDialog();

                if (msg.arg1 == 1) {
                    showTipDialog("连接交易服务器失败!");
                } else if (msg.obj instanceof String) {
                    String s = (String) msg.obj;
                    showShortToast(s);
                }
                refreshAuthCode();
                break;
            case 205:
                dismissLoadingDialog();
                // The connectivity check tells an unreachable server apart from a device that has
                // no network.
                if (DeviceUtils.isNetworkAvailable(activity)) {
                    showTipDialog("连接交易服务器失败!");
                } else {
                    Toast.makeText(this, "网络连接异常,请检查网络", Toast.LENGTH_SHORT).show();
                }
                refreshAuthCode();
                break;
        }
    }

    private void showModifyPwdDialog() {
        View tempView = getLayoutInflater().inflate(R.layout.ql_dialog_command_pwd, null);
        MultiFunctionDialog mfd = new MultiFunctionDialog(this);
        mfd.setTitleText("修改口令");
        // The confirm listener gets the inflated view so it can read the three password fields
        // through modfiyPwd.
        mfd.showCustomView(tempView, new GPActivityModifyPwdListener(this, tempView));
        mfd.show();
    }

    /**
     * Checks the old, new and confirm fields in that order; the first empty field or a mismatch
     * only shows a toast and sends nothing. tradeCode is set to the new value before the request
     * goes out, so the arg1 25 reply can store it.
     */
    public void modfiyPwd(View view) {
        EditText etPwd = (EditText) view.findViewById(R.id.et_pwd);
        EditText etnewPwd = (EditText) view.findViewById(R.id.et_newPwd);
        EditText etConfirmPwd = (EditText) view.findViewById(R.id.et_confirmPwd);

        String pwdStr = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwdStr)) {
            showShortToast("请输入原密码");
        } else {
            String newPwdStr = etnewPwd.getText().toString().trim();
            if (TextUtils.isEmpty(newPwdStr)) {
                showShortToast("请输入新密码");
            } else {
                String confirmPwdStr = etConfirmPwd.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwdStr)) {
                    showShortToast("请输入确认密码");
                } else {
                    if (!TextUtils.equals(newPwdStr, confirmPwdStr)) {
                        showShortToast("新密码与确认密码不一致,请重新输入");
                    } else {
                        tradeCode = newPwdStr;
                        sendModifyPwdRequest(pwdStr, newPwdStr, 4);
                    }
                }
            }
        }
    }

    /**
     * Builds the change request from the fund account and login password in the shared account
     * info plus the old and new values; modfiyPwd passes type 4. The handler is set again so the
     * reply comes back to this screen.
     */
    private void sendModifyPwdRequest(String etPwd, String newPwdStr, int pwdType) {
        qlApp.mTradegpNet.setHandler(dataHelper);
        ModifyPwdRequest request = new ModifyPwdRequest();
        request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.gpAccountInfo.basicInfo.password;
        request.oldPwd = etPwd;
        request.newPwd = newPwdStr;
        request.pwdType = pwdType;
        qlApp.mTradegpNet.sendSubtype25(request);
    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        fromWhichPage = intent.getIntExtra("from_which_page", -1);
        authCodeType = iniFile.getInt("LoginAuthCode", "authcode", 0);

        titleText = (TextView) findViewById(R.id.tv_title);
        backText = (TextView) findViewById(R.id.tv_back);
        brokerNameText = (TextView) findViewById(R.id.tv_qs);
        brokerIconImage = (ImageView) findViewById(R.id.iv_qsicon);
        userEdit = (EditText) findViewById(R.id.et_user);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        accountTypeText = (TextView) findViewById(R.id.tv_type);
        loginButton = (Button) findViewById(R.id.btn_login_trade);
        gpOnLayout = (LinearLayout) findViewById(R.id.layout_logingp_on);
        minuteText = (TextView) findViewById(R.id.tv_logingp_minute);

        branchSpinner = (Spinner) findViewById(R.id.spinner_yyb);
        branchText = (TextView) findViewById(R.id.tv_yyb);
        branchLayout = (RelativeLayout) findViewById(R.id.rl_yyb_code);
        branchImage = (ImageView) findViewById(R.id.iv_yyb2);

        userImage = (ImageView) findViewById(R.id.iv_user);
        authCodeEdit = (EditText) findViewById(R.id.et_authCode);
        authCodeImage = (ImageView) findViewById(R.id.iv_authCode);
        authCodeLayout = (RelativeLayout) findViewById(R.id.rl_login_authcode);
        clearText = (TextView) findViewById(R.id.tv_clear);

        sharedStore = PrefsUtils.getInstance(this);
        // Restores the count of saved account slots that saveGpAccount scans and extends.
        qlApp.COUNTGP = qlApp.spUtils.getInt("GPACCOUNTVELUE");

        checkButton = (Button) findViewById(R.id.bt_check);
        // The watcher is attached here, so the setText calls made later in loadData and
        // onActivityResult also pass through it.
        userEdit.addTextChangedListener(accountWatcher);
    }

    @Override
    protected void findViews() {
        backText.setOnClickListener(this);//返回
        loginButton.setOnClickListener(this);//登录按钮
        gpOnLayout.setOnClickListener(this);
        branchLayout.setOnClickListener(this);//营业部

        branchImage.setOnClickListener(this);
        userImage.setOnClickListener(this);
        userImage.setOnClickListener(this);
        authCodeImage.setOnClickListener(this);
        findViewById(R.id.iv_accType).setOnClickListener(this);
        checkButton.setOnClickListener(this);
        clearText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // getRequestBean may run updateBrokerInfo, which reloads the trade config and already
        // calls loadAccountTypeConfig; in that case the account types are built twice.
        getRequestBean();
        loadAccountTypeConfig();
        titleText.setText(R.string.ql_gp_trade_login);

        String account_gp_zjzh = getIntent().getStringExtra("account_gp_zjzh");
        // Account prefill: the intent extra wins; otherwise caller 3 gets an empty field and every
        // other caller gets the last saved account_gp.
        if (TextUtils.isEmpty(account_gp_zjzh)) {
            if (fromWhichPage == 3) {
                account_gp_zjzh = "";
            } else {
                account_gp_zjzh = qlApp.spUtils.getString("account_gp");
            }
        }
        userEdit.setText(account_gp_zjzh);
        userEdit.setSelection(userEdit.getText().toString().trim().length());

        // The captcha row and a first captcha appear only when authCodeType is 1.
        if (authCodeType == 1) {
            authCodeLayout.setVisibility(View.VISIBLE);

            refreshAuthCode();
        } else {
            authCodeLayout.setVisibility(View.GONE);
        }

        String progress_time = qlApp.spUtils.getString("ProgressTimeGP_progress");
        // A saved progress time overrides qlApp.ProgressTimeGP and is copied into it; either way
        // the label shows the value in minutes.
        if (!TextUtils.isEmpty(progress_time)) {
            minuteText.setText(progress_time + "分钟");
            qlApp.ProgressTimeGP = progress_time;
        } else {
            minuteText.setText(qlApp.ProgressTimeGP + "分钟");
        }

        // The stored key of the selected server narrows the addresses that updateBrokerInfo saved
        // under addr_trade_gp.
        List<String> addrs = qlApp.spUtils.getStringList("addr_trade_gp");
        String selectAddrKey = qlApp.spUtils.getString("select_addr_trade_gp");
        addrList = filterAddrList(addrs, selectAddrKey);
    }

    /**
     * 根据获取的验证码类型更新界面显示
     */
    void updateAuthCodeView() {
        // Nothing changes when no auth types were parsed, so authType keeps its previous value.
        if (authCodeTypes.size() > 0) {
            int type;
            // A saved auth_code_gp choice overrides the first configured type and is not checked
            // against the list.
            int spType = qlApp.spUtils.getInt("auth_code_gp", -1);
            if (spType == -1) {
                type = authCodeTypes.get(0).type;
            } else {
                type = spType;
            }

            // With one type there is nothing to choose. Type 0 shows the picture captcha and hides
            // the switch button; any other type hides the image and shows the button with that
            // type's label.
            if (authCodeTypes.size() == 1) {
                if (authCodeTypes.get(0).type == 0) {//图形验证码
                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    checkButton.setVisibility(View.GONE);
                    authCodeImage.setVisibility(View.VISIBLE);
                    authCodeEdit.setHint("请输入验证码");
                } else {//令牌验证
                    authCodeImage.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);

                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    authCodeEdit.setHint("请口令验证码");
                    authCodeEdit.setText("");

                    checkButton.setText(authCodeTypes.get(0).text);
                }
            } else {
                // With several types, the button shows the label of the matching entry, or keeps
                // its old text when none matches. It stays visible so showAuthCodeTypeDialog can
                // switch types.
                for (int i = 0; i < authCodeTypes.size(); i++) {
                    if (authCodeTypes.get(i).type == type) {
                        checkButton.setText(authCodeTypes.get(i).text);
                        break;
                    }
                }
                if (type == 0) {
                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    authCodeImage.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeEdit.setHint("请输入验证码");
                } else {
                    authCodeImage.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    authCodeEdit.setHint("请输入口令验证码");
                    authCodeEdit.setText("");
                }
            }

            authType = type;
        }
    }

    /**
     * 加载用户类型
     */
    private void loadAccountTypeConfig() {
        // Reuses the cached trade config; updateBrokerInfo replaces the cache before it calls this
        // method again.
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }

        String customer_type = tradeCfg.getString("login", "帐号类型", "");
        String safe_type = tradeCfg.getString("login", "安全方式", "");
        qlApp.fileVersion = tradeCfg.getString("base", "ver", "");

        // Each '|' part is a comma list in which field 1 is the label, field 2 the type and field
        // 3 the index, numbered as PriceFormatter counts them. An empty config value still splits
        // into one entry. Example: "A,7,0" gives label A, type 7, index 0.
        String[] customerTypes = customer_type.split("\\|");
        accountTypes.clear();
        if (customerTypes.length > 0) {
            for (int i = 0; i < customerTypes.length; i++) {
                GPActivityAccountItem item = new GPActivityAccountItem(this);
                item.text = PriceFormatter.getField(customerTypes[i], 1, ',');
                item.type = PriceFormatter.getIntField(customerTypes[i], 2, ',');
                item.index = PriceFormatter.getIntField(customerTypes[i], 3, ',');
                accountTypes.put(i, item);
            }
        }

        int type;
        // A saved account_type_gp overrides the type of the first entry.
        int spType = qlApp.spUtils.getInt("account_type_gp", -1);
        if (spType == -1) {
            type = accountTypes.get(0).type;
        } else {
            type = spType;
        }
        if (type == 7) {
            accountTypeText.setText("账户类型(客户号)");
        } else {
            accountTypeText.setText("账户类型(资金帐号)");
        }
        accountType = type;

        // Security entries swap two fields compared with account types: field 2 is the index and
        // field 3 the type.
        String[] saftyCodes = safe_type.split("\\|");
        authCodeTypes.clear();
        if (customerTypes.length > 0) {
            for (int i = 0; i < saftyCodes.length; i++) {
                GPActivityAccountItem item = new GPActivityAccountItem(this);
                item.text = PriceFormatter.getField(saftyCodes[i], 1, ',');
                item.type = PriceFormatter.getIntField(saftyCodes[i], 3, ',');
                item.index = PriceFormatter.getIntField(saftyCodes[i], 2, ',');
                authCodeTypes.put(i, item);
            }
        }

        // The auth view and the branch row are rebuilt every time this config is loaded.
        updateAuthCodeView();
        setupBranchSpinner();
    }

    /**
     * 营业部初始化
     */
    private void setupBranchSpinner() {
        //设置营业部
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }
        String setting = tradeCfg.getString("login", "是否需要设置营业部", "no");
        // Only the exact value "yes" turns branch selection on.
        if (TextUtils.equals(setting, "yes")) {
            needBranchSetting = 1;
        } else {
            needBranchSetting = -1;
        }
        if (needBranchSetting == 1) {
            branchLayout.setVisibility(View.VISIBLE);

            depIniFile = qlApp.getTradZtMIniFile();
            // DepAccount gives the entry count, and entries are read as dep1..depN. Example:
            // DepAccount=2 reads dep1 and dep2, each stored as field 1 + "," + field 3.
            int busiCount = depIniFile.getInt("trade_zhongtai", "DepAccount", 0);
            depAccounts = new String[busiCount];
            for (int i = 0; i < busiCount; i++) {
                String keyItem = "dep" + (i + 1);
                String valueItem = depIniFile.getString("trade_zhongtai", keyItem, "");
                String key;
                int value;
                if (valueItem.length() > 0) {
                    key = PriceFormatter.getField(valueItem, 1, ',');
                    value = PriceFormatter.getIntField(valueItem, 3, ',');
                    depAccounts[i] = key + "," + value;
                }
            }
            yybAdapter = new YybSpinnerAdapter(this);
            branchSpinner.setAdapter(yybAdapter);
            // Uses the saved business code as the initial spinner position.
            branchSpinner.setSelection(getSavedBusinessCode());
        } else {
            branchLayout.setVisibility(View.GONE);
        }
    }

    ProgressPopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Login needs a non-empty account and password and a passing captcha before it connects.
        // Without READ_PHONE_STATE, the connection waits for onRequestPermissionsResult with
        // request code 122.
        if (viewId == R.id.btn_login_trade) {//登陆
            account = userEdit.getText().toString().trim();
            password = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, "输入账户不能为空！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "输入密码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                if (checkAuthCode()) {
                    int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.READ_PHONE_STATE);
                    if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                        Logger.debug(TAG, "READ_PHONE_STATE Permission Denied");
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                122);
                    } else {
                        Logger.debug(TAG, "READ_PHONE_STATE Permission 已授权");
                        qlApp.IMEI = DeviceUtils.getImei(activity);
                        connectTradeServer(addrList);
                    }
                }
            }
        } else if (viewId == R.id.layout_logingp_on) {
            // Opens the progress-time picker at the bottom of the screen; GPActivityTimeListener
            // receives the choice.
            popupWindow = new ProgressPopupWindow(this, 1);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(gpOnLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
                popupWindow.isShowing();
                popupWindow.setSelectListener(new GPActivityTimeListener(this));
            }
        } else if (viewId == R.id.tv_back) {
            // Only caller 2 gets RESULT_CANCELED; other callers get whatever result is already
            // set.
            setCancelResult();
            finish();
        } else if (viewId == R.id.iv_yyb2) {
            branchSpinner.performClick();
        } else if (viewId == R.id.iv_user) {
            Intent intent = new Intent(this, AccountManageActivity.class);
            intent.putExtra("from_which_page_account", 14);
            // AccountManageActivity can return 577 with a chosen account, which onActivityResult
            // writes into the field.
            startActivityForResult(intent, 1);
        } else if (viewId == R.id.iv_authCode) {
            refreshAuthCode();
        } else if (viewId == R.id.iv_accType) {
            // The type pickers open only when there is more than one choice.
            if (accountTypes.size() > 1) {//账号类型
                showAccountTypeDialog(accountTypes);
            }
        } else if (viewId == R.id.bt_check) {
            if (authCodeTypes.size() > 1) {//认证方式
                showAuthCodeTypeDialog(authCodeTypes);
            }
        } else if (viewId == R.id.tv_clear) {
            userEdit.setText("");
        }
    }

    /**
     * 弹出账户类型选择框
     */
    private void showAccountTypeDialog(SparseArray<GPActivityAccountItem> accountTypes) {
        // Preselects the entry whose type equals accountType and falls back to position 0; when
        // types repeat, the last match wins.
        String[] accountTypeName = new String[accountTypes.size()];
        int checkIndex = 0;
        for (int i = 0; i < accountTypes.size(); i++) {
            if (accountTypes.get(i).type == accountType) {
                checkIndex = i;
            }
            accountTypeName[i] = accountTypes.get(i).text;
        }

        MultiFunctionDialog dia = new MultiFunctionDialog(this);
        dia.showChoiceWithSelection(accountTypeName, checkIndex, new GPActivityAccountTypeListener(this, accountTypes));
        dia.show();
    }

    /**
     * 弹出认证方式选择框
     */
    private void showAuthCodeTypeDialog(SparseArray<GPActivityAccountItem> authCodeTypes) {
        // Preselects by authType in the same way, with a fallback to position 0.
        String[] authCodeName = new String[authCodeTypes.size()];

        int checkIndex = 0;
        for (int i = 0; i < authCodeTypes.size(); i++) {
            if (authCodeTypes.get(i).type == authType) {
                checkIndex = i;
            }
            authCodeName[i] = authCodeTypes.get(i).text;
        }
        MultiFunctionDialog dia = new MultiFunctionDialog(this);
        dia.showChoiceWithSelection(authCodeName, checkIndex, new GPActivityAuthCodeListener(this, authCodeTypes));
        dia.show();
    }

    /**
     * 连接服务器
     */
    void connectTradeServer(List<String> addrList) {
        // The loading dialog is shown before the link is set up. It is dismissed here only when no
        // link could be made; otherwise a later reply in onMessage dismisses it.
        showLoading("登录中，请稍侯...");
        qlApp.initGpTradeNet(addrList);
        // A null link after initGpTradeNet means no usable address was available.
        if (qlApp.mTradegpNet == null) {
            Toast.makeText(this, "无股票交易连接地址", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else {
            qlApp.mTradegpNet.setHandler(dataHelper);
            Logger.debug(TAG, "是否断开连接：" + qlApp.mTradegpNet.isConnected());
            // A link that is already open skips connect() and logs in directly with a fixed
            // version string.
            if (!qlApp.mTradegpNet.isConnected()) {
                qlApp.mTradegpNet.connect();
            } else {
                String propVersion = "20090514.01";
                qlApp.mTradegpNet.login(propVersion);
            }
        }
    }

    /**
     * 发送登录请求
     */
    public void sendLoginRequest(String account, String password, int accountType) {
        // Builds the subtype-1 login request from the arguments, the stored phone, device
        // identifiers, branch code and config file version.
        qlApp.mTradegpNet.setHandler(dataHelper);
        LoginRequest request = new LoginRequest();
        request.accountType = accountType;//账户类型
        request.loginFlag = 0;
        request.loginMode = 0;
        request.account = account;
        request.password = password;//登录密码
        request.phone = qlApp.spUtils.getString("phone");

        request.macAddress = DeviceUtils.getMacAddress(this);
        request.ipAddress = DeviceUtils.getIpAddress();
        request.imei = qlApp.IMEI;
        request.version = getString(R.string.ql_version);
        request.branchCode = qlApp.yybCode;

        request.deviceModel = Build.MODEL + "," + Build.VERSION.RELEASE;
        // Only authType 4 sends the typed code. The picture captcha (type 0) was already checked
        // locally, and every other type sends an empty code.
        if (authType == 4) {
            request.authType = authType;
            request.authCode = authCodeEdit.getText().toString().trim();//验证码
        } else {
            request.authType = authType;
            request.authCode = "";
        }
        request.fileVersion = qlApp.fileVersion;
        qlApp.mTradegpNet.sendSubtype1(request);
    }

    /**
     * 登录成功后跳转页面
     */
    private void onLoginSuccess() {
        // Saves the account first, then routes by caller: 2 and 9 return RESULT_OK, 10 returns
        // 988, 5 opens lock/unlock, 14 opens trading at index 1, and 3 and unknown callers just
        // close. The login time and branch are saved and the screen finishes in every case except
        // a caller-18 mismatch.
        Logger.debug(TAG, "fromWhere:" + fromWhichPage);
        qlApp.spUtils.putString("account_gp", account);
        saveGpAccount();
        if (fromWhichPage == 2) {
            setResult(RESULT_OK);
        } else if (fromWhichPage == 3) {
            finish();
        } else if (fromWhichPage == 5) {
            Intent intent = new Intent(this, LockUnlockActivity.class);
            startActivity(intent);
        } else if (fromWhichPage == 10) {
            setResult(988);
        } else if (fromWhichPage == 9) {
            setResult(RESULT_OK);
        } else if (fromWhichPage == 14) {
            Intent intent = new Intent(this, TradeActivity.class);
            intent.putExtra("trade_index", 1);
            startActivity(intent);
        } else if (fromWhichPage == 18) {
            // Caller 18 needs the options and stock logins to share a customer number. A mismatch
            // drops the stock login, closes its link and leaves this screen open.
            if (!TextUtils.equals(qlApp.qqAccountInfo.basicInfo.customerNo, qlApp.gpAccountInfo.basicInfo.customerNo)) {
                showShortToast("期权与股票账户不一致");
                qlApp.isGpLogin = false;
                qlApp.mTradegpNet.closeConnection();
                return;
            }
            // The incoming intent is reused, so its extras reach the policy trade screen.
            Intent intent = getIntent();
            intent.setClass(this, QLPolicyTradeActivity.class);
            startActivity(intent);
        }
        saveLoginTime();
        saveBusinessCode();
        finish();
    }

    private void setCancelResult() {
        if (fromWhichPage == 2) {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Removes the first saved slot that holds this account, then saveAccountRecord writes it to a
     * new highest slot. Example: with COUNTGP 2 and the account in GP_Account1, slot 1 is removed,
     * the record goes to GP_Account3 and 3 is stored as GPACCOUNTVELUE. The counter only grows, so
     * removed slots leave gaps that later scans still visit.
     */
    private void saveGpAccount() {
        for (int i = 0; i < qlApp.COUNTGP + 1; i++) {
            QqAccount stored = AccountStore.load(gson, sharedStore, "GP_Account" + i);
            if (stored != null) {
                QqAccount qqAccountAll = AccountStore.load(gson, sharedStore, "GP_Account" + i);
                if (TextUtils.equals(qqAccountAll.account, account)) {
                    AccountStore.remove(sharedStore, "GP_Account" + i);
                    break;
                }
            }
        }
        saveAccountRecord();
        qlApp.spUtils.putInt("GPACCOUNTVELUE", qlApp.COUNTGP);
    }

    /**
     * 保存登录成功的账号
     */
    private void saveAccountRecord() {
        // The counter is incremented before use, so the record goes to the slot after the previous
        // highest.
        qlApp.COUNTGP++;
        QqAccount qqAccount = new QqAccount();
        String account = this.account;
        // The stored record keeps an empty password; only the account and its sub-accounts from
        // gpAccountInfo are saved.
        String password = "";
        qqAccount.account = account;
        qqAccount.password = password;

        QqAccountItem qqAccountItem;
        for (AccountEntry entry : qlApp.gpAccountInfo.accounts) {
            String s = entry.account;
            qqAccountItem = new QqAccountItem();
            qqAccountItem.account = s;
            qqAccount.items.add(qqAccountItem);
        }
        AccountStore.save(qqAccount, gson, sharedStore, "GP_Account" + qlApp.COUNTGP);
    }

    @SuppressLint("SimpleDateFormat")
    private void saveLoginTime() {
        // Stored under login_time_gp as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date());
        Logger.info("当前时间：" + date);
        qlApp.spUtils.putString("login_time_gp", "" + date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled child screen, such as phone verification or the account manager, closes
        // this screen; result 577 carries a chosen account into the field.
        if (resultCode == RESULT_CANCELED) {
            LoginForGPActivity.this.finish();
        } else if (resultCode == 577) {
            String account_gp_zjzh = data.getStringExtra("account_gp_zjzh");
            userEdit.setText(account_gp_zjzh);
        }
    }

    /**
     * 保存营业部的Code
     */
    private void saveBusinessCode() {
        // Stored only when branch selection is on.
        if (needBranchSetting == 1) {
            qlApp.spUtils.putInt("Busines_Code", busiCode);
        }
    }

    private int getSavedBusinessCode() {
        // Returns the stored Busines_Code as the spinner position.
        return !TextUtils.isEmpty("" + qlApp.spUtils.getInt("Busines_Code")) ? qlApp.spUtils.getInt("Busines_Code") : 0;
    }

    /**
     * 刷新验证码
     */
    final void refreshAuthCode() {
        //生成验证码
        authCodeValue = codeGenerator.createCode(4);

        // Draws a new four-character code as the image background.
        authCodeImage.setBackgroundDrawable(codeGenerator.createDrawable(authCodeValue));
        codeGenerator.createDrawable(authCodeValue).getBitmap().recycle();
        //调试时自动填充验证码
        if (QlMobileApp.getInstance().getIsDebug()) {
            // In debug builds the picture captcha is filled in automatically; outside debug the
            // field is cleared.
            if (authType == 0) {
                authCodeEdit.setText(authCodeValue);
            }
        } else {
            authCodeEdit.setText("");
        }
    }

    /**
     * 身份认证验证码是否通过
     */
    private boolean checkAuthCode() {
        // Passes unless authType is 0 and the captcha row is on (authCodeType 1). In that case an
        // empty input or a mismatch fails, and a mismatch also draws a new code.
        boolean result = true;
        if (authType == 0) {
            String authCodeStr = authCodeEdit.getText().toString().trim();
            if (authCodeType == 1) {
                if (authCodeStr.length() < 1) {
                    result = false;
                    showMessageDialog("请输入验证码!");
                } else if (!authCodeValue.equals(authCodeStr)) {
                    result = false;
                    showMessageDialog("验证码不正确!");
                    refreshAuthCode();
                }
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 122:
                // Login goes ahead even when the permission is denied, using a placeholder IMEI in
                // place of the device one.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    qlApp.IMEI = DeviceUtils.getImei(activity);
                    connectTradeServer(addrList);
                } else {
                    qlApp.IMEI = "NoPermissionGetIMEI";
                    connectTradeServer(addrList);
                }
                break;
        }
    }

    public void getRequestBean() {
        // Only broker code 0, where the user picks the broker, restores the saved broker and wires
        // up the picker; a saved code of 0 means no broker was chosen.
        int qssdm = iniFile.getInt("login", "qsdm", -1);
        if (qssdm == 0) {
            int code = qlApp.spUtils.getInt("brokers_code");
            if (code != 0) {
                qlApp.mBrokersInfo = new BrokerInfo();
                qlApp.mBrokersInfo.code = qlApp.spUtils.getInt("brokers_code");
                qlApp.mBrokersInfo.name = qlApp.spUtils.getString("brokers_name");
                updateBrokerInfo(qlApp.mBrokersInfo);
            } else {
                brokerNameText.setText("请选择券商");
            }

            findViewById(R.id.iv_accType).setOnClickListener(this);

            // The account row opens the broker picker only when no broker is set or no trade login
            // is active.
            if (qlApp.mBrokersInfo == null || !qlApp.isTradeLogin) {
                findViewById(R.id.rl_account).setOnClickListener(accountClickListener);
            }
        }
    }

    /**
     * Broker picks arrive on the main thread; a null broker is ignored, and any other is applied
     * and saved for the next start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrokerChangeEvent event) {
        BrokerInfo brokersInfo = event.getBrokerInfo();
        if (brokersInfo != null) {
            updateBrokerInfo(brokersInfo);
            qlApp.spUtils.putInt("brokers_code", brokersInfo.code);
            qlApp.spUtils.putString("brokers_name", brokersInfo.name);
        }
    }

    /**
     * Applies a broker: its name, and its icon from appicon_<code> with the default icon when that
     * mipmap is missing. It then rebuilds the stock server list from two sources and reloads the
     * trade config.
     */
    private void updateBrokerInfo(BrokerInfo brokersInfo) {
        brokerNameText.setText(brokersInfo.name);

        qlApp.mBrokersInfo = brokersInfo;

        String imgname = "appicon_" + brokersInfo.code;
        int imgId = getResources().getIdentifier(imgname, "mipmap", context.getPackageName());
        Logger.debug(TAG, "imgId:" + imgId);
        if (imgId == 0) {
            imgId = R.mipmap.login_icon;
        }
        brokerIconImage.setImageResource(imgId);

        // The set drops addresses that appear in both sources; the set's iteration order, not the
        // source order, decides the order of the saved list.
        Set<String> serverAddrSet = new HashSet<>();
        String serverAddrList = qlApp.spUtils.getString("addr_list");
        if (!TextUtils.isEmpty(serverAddrList)) {
            Logger.debug(TAG, "serverAddrList=" + serverAddrList);
            // The '|' count limits how many addrN keys are tried, and the first empty addrN stops
            // the scan. An entry must contain the broker name and must not contain the options
            // marker, and only the part before '|' is kept.
            int serverAddrSize = countOccurrences(serverAddrList, "|");
            String serverAddr;
            for (int i = 1; i <= serverAddrSize; i++) {
                serverAddr = PriceFormatter.getValue(serverAddrList, "addr" + i, '=', ',');
                if (!TextUtils.isEmpty(serverAddr)) {
                    if (serverAddr.contains(brokersInfo.name)) {
                        if (!serverAddr.contains("期权")) {//过滤期权地址
                            Logger.debug(TAG, "serveraddr:" + serverAddr);
                            serverAddrSet.add(serverAddr.split("\\|")[0]);
                        }
                    }
                } else {
                    break;
                }
            }
        }

        // Addresses bundled in brokers.cfg under addr_list/add are merged using the same rules.
        TradeConfig tradeConfig = new TradeConfig();
        String configPath = tradeConfig.readFile(context, "brokers.cfg");
        tradeConfig.load(configPath);
        String addrList = tradeConfig.getString("addr_list", "add", "");
        Logger.debug(TAG, "addrList=" + addrList);
        int addrSize = countOccurrences(addrList, "|");
        String addr;
        for (int i = 1; i <= addrSize; i++) {
            addr = PriceFormatter.getValue(addrList, "addr" + i, '=', ',');
            if (!TextUtils.isEmpty(addr)) {
                if (addr.contains(brokersInfo.name)) {//添加配置文件中的IP
                    if (!addr.contains("期权")) {//过滤期权地址
                        Logger.debug(TAG, "localaddr:" + addr);
                        serverAddrSet.add(addr.split("\\|")[0]);
                    }
                }
            } else {
                break;
            }
        }

        List<String> realAddress = new ArrayList<>();
        realAddress.addAll(serverAddrSet);
        for (String realAddr : realAddress) {
            Logger.debug(TAG, "Final addr--->" + realAddr);
        }

        // Saved under addr_trade_gp, which loadData and showTradeServerDialog read.
        qlApp.spUtils.putList(realAddress, "addr_trade_gp");
        Logger.debug(TAG, "读取配置文件:" + "trade_server" + brokersInfo.code + ".ini");

        // After the reset, the trade config is read again for the new broker, and the account and
        // auth types are rebuilt from it.
        qlApp.resetConfigurationFile();

        tradeCfg = qlApp.getTradeCfg();
        loadAccountTypeConfig();
    }

    /**
     * Counts matches, with each search starting one position past the previous hit. index starts
     * at -2 so the first search begins at 0. Example: "a|b|" with "|" finds positions 1 and 3 and
     * returns 2.
     */
    private int countOccurrences(String haystack, String needle) {
        int count = 0;
        int index = -2;

        while (index != -1) {
            if (index == -2) {
                index = -1;
            }
            index = haystack.indexOf(needle, index + 1);
            if (index != -1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 显示提示对话框
     */
    private void showTipDialog(String message) {
        // Does nothing while the server picker is open. A dialog that is already showing is closed
        // and replaced so only the latest message stays; an error while showing is logged, not
        // thrown.
        if (!selectorShowing) {
            try {
                if (tipDialog != null) {
                    if (tipDialog.isShowing()) {
                        tipDialog.cancel();
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }
                tipDialog = new DialogUtils(this, "提示", message, null, true);
                tipDialog.setonClick(new GPActivityDialogListener(this));
                tipDialog.show();
            } catch (Exception e) {
                Logger.info(TAG + "--->DialogShow:" + e.toString());
            }
        }
    }

    final void showTradeServerDialog() {
        // Lists the saved addresses by the part before '|', marks and preselects the one equal to
        // the current stock connection, and passes the full entries to the listener. Nothing opens
        // when the list is empty.
        List<String> selectlist = qlApp.spUtils.getStringList("addr_trade_gp");
        String selectName = qlApp.mConnectAddress.gp;
        if (selectlist == null || selectlist.size() < 1)
            return;
        int count = 0;
        int selectIndex = 0;
        List<String> addrList = new ArrayList<>();
        for (String addr : selectlist) {
            String addrStr = PriceFormatter.getField(addr, 1, '|');
            if (TextUtils.equals(addr, selectName)) {
                addrStr += " (当前连接服务器)";
                selectIndex = count;
            }
            addrList.add(addrStr);
            count++;
        }

        // Keeps tip dialogs from appearing while the picker is up.
        selectorShowing = true;
        ServerPickerDialog addrDialog = new ServerPickerDialog(this);
        addrDialog.setTitleText("选择交易服务器");
        addrDialog.setItems(addrList, selectIndex, new GPActivityAddressListener(this, selectlist));
        addrDialog.show();
    }

    // 只保留第一个包含所选关键字的地址，没有匹配时使用全部地址
    private List<String> filterAddrList(List<String> addrs, String selectAddrKey) {
        // An empty key skips filtering, and when nothing matches the input list itself is
        // returned, not a copy. Example: key "B" over ["A1","B1","B2"] gives ["B1"].
        List<String> filterAddr = new ArrayList<>();
        if (!TextUtils.isEmpty(selectAddrKey)) {
            for (String s : addrs) {
                if (s.contains(selectAddrKey)) {
                    filterAddr.add(s);
                    break;
                }
            }
        }
        return filterAddr.size() != 0 ? filterAddr : addrs;
    }
}
