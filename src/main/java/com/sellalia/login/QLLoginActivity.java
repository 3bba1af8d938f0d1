/*
 * Runs a trade login screen: it fills the account-type and security-mode settings from the trade
 * config, shows a captcha drawn on the device, checks what the user typed, and asks a
 * TradeQqLoginHelper to start the login. The helper calls back through the TradeLoginView methods
 * here. getRequestBean reads the account and password that ClickLogin captured, prepareConnect and
 * hideLoading show and dismiss the progress dialog, and onLoginFailed records the account and
 * closes the screen. Views must be bound in initListeners before loadData uses them, and
 * ClickLogin must fill account and password before startLogin is called.
 */
package com.sellalia.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountEntry;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.common.bean.QqAccount;
import com.sellalia.common.bean.QqAccountItem;
import com.sellalia.utils.AccountStore;
import com.sellalia.utils.CaptchaGenerator;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TradeLoginView so the helper built in loadData can pull the request data and push UI
 * state back into this screen.
 */
public class QLLoginActivity extends BaseActivity implements TradeLoginView {
    private TextView tvTitle;
    private TextView tvBroker;
    private EditText etAccount;
    private EditText etPassword;
    private TextView tvType;
    private Button btnLogin;
    private LinearLayout layoutLoginQq;
    private TextView tvMinute;
    private ImageView ivBrokerIcon;
    private ImageView ivAuthCode;
    private ImageView ivUser;
    private EditText etAuthCode;
    private Button btnCheck;
    private TextView tvClear;
    private RelativeLayout rlAuthCode;
    private QLDropDownListView ddListView;

    private String account;//账户
    private String password;//密码
    private int accountType;      //	账户类型，7：客户号，其余：资金帐号
    private int authType;        //	安全方式
    private String authCode;      //	验证码

    private static final String logTag = QLLoginActivity.class.getSimpleName();

    /**
     * Starts at -1, and validateAuthCode compares the typed captcha only when this equals 1.
     */
    private int authCodeState = -1;
    /**
     * Keyed by position in the config's '|' list, so get(0) is the first configured account type.
     */
    private SparseArray<LoginActivityAccountItem> accountOptions = new SparseArray<>();//账号类型
    /**
     * Keyed by position in the config's '|' list, in the same way as accountOptions.
     */
    private SparseArray<LoginActivityAccountItem> authOptions = new SparseArray<>();//认证类型
    private CaptchaGenerator codeGenerator = new CaptchaGenerator();

    /**
     * Created in loadData with this activity as its view, so login callbacks arrive here.
     */
    private TradeQqLoginHelper loginPresenter = null;
    /**
     * Preference store that AccountStore reads and writes the per-slot saved account records
     * through.
     */
    public PrefsUtils loginHelper;
    public Gson gson = new Gson();

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_login);
    }

    @Override
    protected void initListeners() {
        // Binds every view; loadData dereferences these fields, so this must run before it.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBroker = (TextView) findViewById(R.id.tv_qs);
        ivBrokerIcon = (ImageView) findViewById(R.id.iv_qsicon);
        //下拉选择期权交易登陆、股票交易登陆
        ddListView = (QLDropDownListView) findViewById(R.id.ddListview);
        etAccount = (EditText) findViewById(R.id.et_user);
        etPassword = (EditText) findViewById(R.id.et_pwd);
        tvType = (TextView) findViewById(R.id.tv_type);
        btnLogin = (Button) findViewById(R.id.btn_login_trade);
        layoutLoginQq = (LinearLayout) findViewById(R.id.layout_loginqq_on);
        tvMinute = (TextView) findViewById(R.id.tv_loginqq_minute);
        ivUser = (ImageView) findViewById(R.id.iv_user);
        etAuthCode = (EditText) findViewById(R.id.et_authCode);
        ivAuthCode = (ImageView) findViewById(R.id.iv_authCode);
        rlAuthCode = (RelativeLayout) findViewById(R.id.rl_login_authcode);
        btnCheck = (Button) findViewById(R.id.bt_check);
        tvClear = (TextView) findViewById(R.id.tv_clear);
    }

    @Override
    protected void loadData() {
        // 为登录Presenter设置View持有引用
        loginPresenter = new TradeQqLoginHelper(this);
        tvTitle.setText("登陆");
        // 配置工具类的初始化
        loginHelper = PrefsUtils.getInstance(this);
        // Restores the highest saved-account slot number, which saveQqAccount scans up to and
        // addQqAccount extends.
        qlApp.COUNTQQ = qlApp.spUtils.getInt("QQACCOUNTVELUE");
        // Prefills the last successfully recorded account and puts the cursor after its last
        // character.
        String account = qlApp.spUtils.getString("account_qq");
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
            etAccount.setSelection(account.length());
        }
        List<String> list = new ArrayList<>();
        list.add("期权交易登陆");
        list.add("股票交易登陆");
        ddListView.setDataList(list);
        // Runs before refreshAuthCode so authType is already set when the debug prefill checks it.
        initAccountOptions();
        refreshAuthCode();
    }

    @Override
    protected void findViews() {
        // Only the back button gets a listener here; login is wired by the public ClickLogin(View)
        // method.
        findViewById(R.id.tv_back).setOnClickListener(new LoginActivityCancelListener(this));
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    // 为期权登录添加权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 122 is the request code ClickLogin passes when asking for READ_PHONE_STATE, which ties
        // this result to that call.
        switch (requestCode) {
            case 122:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    qlApp.IMEI = DeviceUtils.getImei(activity);
                    loginPresenter.startLogin();
                } else {
                    // When permission is denied, a marker value replaces the IMEI and login still
                    // goes ahead.
                    qlApp.IMEI = "NoPermissionGetIMEI";
                    loginPresenter.startLogin();
                }
                return;
        }
    }

    @Override
    public LoginRequest getRequestBean() {
        // account and password come from fields captured in ClickLogin, not from the views at call
        // time.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.accountType = accountType;
        loginRequest.account = account;
        loginRequest.password = password;
        // Only security mode 4 sends the typed code; every other mode sends an empty code but
        // still sends its type.
        if (authType == 4) {
            loginRequest.authType = authType;
            loginRequest.authCode = etAuthCode.getText().toString().trim();
        } else {
            loginRequest.authType = authType;
            loginRequest.authCode = "";
        }
        return loginRequest;
    }

    @Override
    public QlMobileApp getApp() {
        return qlApp;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void prepareConnect() {
        showLoading("登录中，请稍侯...");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void onLoginFailed() {
        // Keeps the password in memory under "ACCOUNT"+account, saves the account for prefill,
        // updates the saved-account slots, flags the trade as logged in and returns RESULT_OK to
        // the caller.
        qlApp.tradePasswords.put("ACCOUNT" + account, password);
        qlApp.spUtils.putString("account_qq", account);
        saveQqAccount();
        qlApp.isTradeLogin = true;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 功    能: 初始化交易选项
     */
    private void initAccountOptions() {
        // Entries are separated by '|', and each entry holds comma-separated fields read by
        // PriceFormatter.
        TradeConfig tradeCfg = qlApp.getTradeCfg();
        String accountType = tradeCfg.getString("login", "帐号类型", "");
        String authType = tradeCfg.getString("login", "安全方式", "");
        Logger.info(logTag, "帐号类型:" + accountType);
        Logger.info(logTag, "安全方式:" + authType);

        // 账号类型拆分
        String items[] = accountType.split("\\|");
        if (items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                LoginActivityAccountItem item = new LoginActivityAccountItem(this);
                // Account entries hold text in field 1, type in field 2 and index in field 3.
                item.text = PriceFormatter.getField(items[i], 1, ',');
                item.type = PriceFormatter.getIntField(items[i], 2, ',');
                item.index = PriceFormatter.getIntField(items[i], 3, ',');
                accountOptions.put(i, item);
            }
        }
        // A type saved under "account_type_qq" wins; if none is saved, the first configured
        // entry's type is used.
        int type = qlApp.spUtils.getInt("account_type_qq", -1);
        if(type == -1) {
            type = accountOptions.get(0).type;
        }
        // Type 7 is the client number; any other type is labelled as a fund account.
        if(type == 7) {
            tvType.setText("账户类型(客户号)");
        } else {
            tvType.setText("账户类型(资金帐号)");
        }
        this.accountType = type;

        // 安全方式类型拆分
        String items2[] = authType.split("\\|");
        if (items.length > 0) {
            for (int i = 0; i < items2.length; i++) {
                LoginActivityAccountItem item = new LoginActivityAccountItem(this);
                item.text = PriceFormatter.getField(items2[i], 1, ',');
                // Security entries hold the type in field 3 and the index in field 2, the reverse
                // of the account entries above.
                item.type = PriceFormatter.getIntField(items2[i], 3, ',');
                item.index = PriceFormatter.getIntField(items2[i], 2, ',');
                authOptions.put(i, item);
            }
        }

        initAuthOptions();
    }

    private void initAuthOptions() {
        // With no security options, authType keeps its prior value and the captcha widgets are
        // left as the layout set them.
        if(authOptions.size() <= 0) {
            return;
        }
        // A mode saved under "auth_code_qq" is preferred; otherwise the first option's type is
        // used.
        int type = qlApp.spUtils.getInt("auth_code_qq", -1);
        if(type == -1) {
            type = authOptions.get(0).type;
        }
        // With a single option, the first entry decides the UI and the saved type only sets
        // authType. Type 0 shows the image captcha and hides the button; any other type hides the
        // image, masks the numeric input and labels the button with the option text.
        if(authOptions.size() == 1) {
            if(authOptions.get(0).type == 0) {
                etAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER); // 输入数字
                btnCheck.setVisibility(View.GONE);
                ivAuthCode.setVisibility(View.VISIBLE);
                etAuthCode.setHint("请输入验证码");
            } else {
                ivAuthCode.setVisibility(View.GONE);
                btnCheck.setVisibility(View.VISIBLE);
                etAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD); // 输入数字
                etAuthCode.setHint("请口令验证码");
                etAuthCode.setText("");
                btnCheck.setText(authOptions.get(0).text);
            }
        } else {
            // Labels the button with the first option whose type matches. If none matches, the
            // label stays as it was.
            for (int i = 0; i < authOptions.size(); i++) {
                if(authOptions.get(i).type == type){
                    btnCheck.setText(authOptions.get(i).text);
                    break;
                }
            }
            // Mode 0 is the image captcha, shown next to the button. Other modes hide the image
            // and use masked numeric input for a typed code.
            if(type == 0){
                etAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER); // 输入数字
                ivAuthCode.setVisibility(View.VISIBLE);
                btnCheck.setVisibility(View.VISIBLE);
                etAuthCode.setHint("请输入验证码");
            } else {
                ivAuthCode.setVisibility(View.GONE);
                btnCheck.setVisibility(View.VISIBLE);
                etAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD); // 输入数字
                etAuthCode.setHint("请输入口令验证码");
                etAuthCode.setText("");
            }
        }
        // Stores the chosen mode that getRequestBean and validateAuthCode branch on.
        this.authType = type;
    }

    /**
     * 功    能: ClickLogin处理trade登陆
     */
    public void ClickLogin(View v) {
        // Trimmed values are kept in fields because getRequestBean and onLoginFailed read them
        // later.
        account = etAccount.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showShortToast("输入账户不能为空！");
        } else if (TextUtils.isEmpty(password)) {
            showShortToast("输入密码不能为空！");
        } else {
            // The IMEI is fetched before startLogin in both branches; without the permission,
            // login resumes from onRequestPermissionsResult instead.
            if (validateAuthCode()) {
                // 没有读取手机状态的权限
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Logger.info(logTag, "READ_PHONE_STATE Permission Denied");
                    // 请求权限
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            122);
                } else {// 有权限直接登录
                    Logger.info(logTag, "READ_PHONE_STATE Permission 已授权");
                    qlApp.IMEI = DeviceUtils.getImei(activity);
                    loginPresenter.startLogin();
                }
            }
        }
    }

    private boolean validateAuthCode() {
        boolean bValidate = true;
        // Only image-captcha mode (0) is checked locally. Other modes pass here and their code is
        // sent in the request instead.
        if (authType == 0) {
            String authCode = etAuthCode.getText().toString().trim();
            if (authCodeState == 1) {
                if (authCode.length() < 1) {
                    showMessageDialog("请输入验证码!");
                    bValidate = false;
                } else if (!this.authCode.equals(authCode)) {
                    showMessageDialog("验证码不正确!");
                    refreshAuthCode();
                    bValidate = false;
                }
            }

        }
        return bValidate;
    }

    /**
     * 功    能: 登陆验证码
     */
    private void refreshAuthCode() {
        // Makes a new 4-character code, keeps it in authCode for validateAuthCode, and draws it
        // into the captcha image.
        authCode = codeGenerator.createCode(4);
        this.ivAuthCode.setBackgroundDrawable(codeGenerator.createDrawable(authCode));
        codeGenerator.createDrawable(this.authCode).getBitmap().recycle();
        // In debug builds the captcha field is prefilled with the code in mode 0. Otherwise the
        // field is cleared.
        if (QlMobileApp.getInstance().getIsDebug()) {
            if (this.authType == 0) {
                this.etAuthCode.setText(this.authCode);
            }
        } else {
            this.etAuthCode.setText("");
        }
    }

    /**
     * 功    能: 记录当前设备登陆过的qq账户
     */
    private void saveQqAccount() {
        //设备上登录过的QQ账号记录
        for (int i = 0; i < (qlApp.COUNTQQ + 1); i++) {
            // Checks slots 0 through COUNTQQ and removes only the first slot whose stored account
            // equals the current one, so the account is not saved twice.
            if (AccountStore.load(gson, loginHelper, "QQ_Account" + i) != null) {
                //登录过的QQ账号存在
                if (TextUtils.equals(AccountStore.load(gson, loginHelper, "QQ_Account" + i).account, account)) {
                    //有相同的QQ登录账号
                    AccountStore.remove(loginHelper, "QQ_Account" + i);
                    break;
                }
            }
        }
        // The new record always goes into a fresh slot above the old highest one. For example,
        // with COUNTQQ 2 and a match in slot 1, slot 1 is removed, the record is written to
        // "QQ_Account3", and 3 is persisted.
        addQqAccount();
        qlApp.spUtils.putInt("QQACCOUNTVELUE", qlApp.COUNTQQ);
    }

    private void addQqAccount() {
        // Incremented before saving, so the new slot number is one past the previous highest.
        qlApp.COUNTQQ++;
        String userAccount = account;//账户
        // The saved record keeps an empty password; the real password is held only in
        // qlApp.tradePasswords.
        String userWord = "";

        QqAccount qqAccountBean = new QqAccount();
        qqAccountBean.account = userAccount;
        qqAccountBean.password = userWord;
        // Copies each account name from qlApp.qqAccountInfo into the record's item list.
        for (AccountEntry temp : qlApp.qqAccountInfo.accounts) {
            String str = temp.account;
            QqAccountItem temp2 = new QqAccountItem();
            temp2.account = str;
            qqAccountBean.items.add(temp2);
        }
        AccountStore.save(qqAccountBean, gson, loginHelper, "QQ_Account" + (qlApp.COUNTQQ));
    }
}
