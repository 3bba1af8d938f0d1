/*
 * Runs the login screen for a trade account that BaseFragment hosts, from the input form to a
 * confirmed server session. findViews binds the views and click handlers. loadData then builds the
 * broker, account-type, security-mode and trade-address settings from prefs and the trade config.
 * The login button checks the input and the local captcha, asks for READ_PHONE_STATE, and then
 * calls connectTrade, which connects through qlApp.mTradeqqNet with dataHelper as its handler.
 * Server replies come back to onMessage, which sends the login request, saves the session or
 * forces a password change. The account, password, accountType and authCodeType fields carry
 * values between these steps.
 */
package com.sellalia.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseFragment;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QLLoginQQFragment extends BaseFragment implements View.OnClickListener {
    private static final String logTag = QLLoginQQFragment.class.getSimpleName();
    /**
     * Prefs wrapper set in findViews; it backs the saved-account records read and written under
     * keys "QQ_Account" plus a slot number.
     */
    public PrefsUtils qqStore;
    public Gson gson = new Gson();
    private ProgressPopupWindow loginTypePopup;
    /**
     * Set to true by showTradeAddressDialog; while it is true, showErrorDialog shows nothing.
     */
    boolean pickerShowing;
    DialogUtils tipDialog;
    /**
     * Security mode in use. With 0, checkAuthCode compares the input against the local captcha.
     * With 4, sendLoginRequest sends the typed code. onMessage sets it to 1 before retrying after
     * a machine-binding error.
     */
    int authCodeType;
    EditText authCodeInput;
    ImageView authCodeImage;
    Button checkButton;
    /**
     * Code typed at login, or the new password after modfiyPwd; onMessage copies it into
     * basicInfo.authCode once the server accepts it.
     */
    private String authInput;

    /**
     * Last captcha text made by refreshAuthCode; checkAuthCode compares the input against it.
     */
    private String currentAuthCode;
    TextView clearView;
    private TextView brokerNameView;
    private ImageView brokerIcon;
    private RelativeLayout authCodeLayout;

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private LinearLayout accountTypeLayout;
    private ImageView userIcon;
    /**
     * Account type sent with the login request; taken from prefs key "account_type_qq", or from
     * the first configured entry when that key is missing.
     */
    int accountType;
    TextView accountTypeView;
    TextView minuteView;


    /**
     * Stays -1 until findViews reads LoginAuthCode/authcode; only the value 1 shows the captcha
     * row and turns on the captcha check.
     */
    private int authCodeMode = -1;
    private String account;
    private String password;
    private TradeConfig tradeCfg = null;
    private CaptchaGenerator authCodeGenerator = new CaptchaGenerator();

    /**
     * Keyed by position 0..n-1 so that get(i) walks the entries in config order; loadAccountConfig
     * rebuilds it on each call.
     */
    private SparseArray<QQFragmentAccountItem> accountTypes = new SparseArray<>();
    /**
     * Same layout as accountTypes, but the fields are read in a different order: type comes from
     * field 3 and index from field 2.
     */
    private SparseArray<QQFragmentAccountItem> authTypes = new SparseArray<>();
    /**
     * Addresses handed to connectTrade; loadData fills it from the saved list, narrowed to the
     * selected address when one matches.
     */
    private List<String> tradeAddressList;

    @Override
    public int getLayoutId() {
        //设置为第一次登录才有短信验证
        if (qlApp.getMIniFile().getInt("SmsSwitch", "switch", 0) == 1) {
            if (TextUtils.isEmpty(qlApp.spUtils.getString("phone"))) {
                Intent smsIntent = new Intent(getActivity(), AuthCodeActivity.class);
                smsIntent.putExtra("from_which_page", 9);
                startActivityForResult(smsIntent, 1);
            }
        }
        return R.layout.ql_activity_login_qq;
    }

    @Override
    public void onMessage(Message msg) {
        // Messages arrive through dataHelper from the trade connection; msg.what picks the kind of
        // reply and msg.arg1 refines it.
        switch (msg.what) {
            case 100: {
                //账户信息或者错误信息
                if (msg.arg1 == 0) {
                    account = accountInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();
                    authInput = authCodeInput.getText().toString().trim();
                    sendLoginRequest(account, password, accountType);
                } else if (msg.arg1 == 1) {
                    dismissLoadingDialog();
                    // The session values are stored on basicInfo because requestPwdChange later
                    // reads basicInfo.password from there.
                    qlApp.qqAccountInfo.basicInfo.authType = authCodeType;
                    qlApp.qqAccountInfo.basicInfo.accountType = accountType;
                    qlApp.qqAccountInfo.basicInfo.password = password;
                    qlApp.qqAccountInfo.basicInfo.authCode = authInput;
                    qlApp.tradePasswords.put("ACCOUNT" + account, password);
                    // When modifyPwdFlag is "1", the session is not finished here; it is finished
                    // only when the arg1 25 reply comes after the password dialog.
                    if ("1".equals(qlApp.qqAccountInfo.basicInfo.modifyPwdFlag)) {//当前密码须修改
                        showChangePwdDialog();//修改密码，
                    } else {
                        qlApp.isTradeLogin = true;
                        // onLoginSuccess saves the account and posts LoginEvent before the host
                        // activity is finished.
                        onLoginSuccess();
                        saveLoginTime();
                        getActivity().finish();
                    }
                } else if (msg.arg1 == 25) {//口令修改成功后回到之前的页面
                    showToast("认证口令修改成功，请下次使用修改后的新认证口令登录交易");
                    qlApp.qqAccountInfo.basicInfo.authCode = authInput;
                    qlApp.isTradeLogin = true;
                    onLoginSuccess();
                    saveLoginTime();
                    getActivity().finish();
                }
            }
            break;
            case 102: {
                if (msg.obj instanceof String) {
                    String errorMsg = (String) msg.obj;
                    // Only when login/qsdm in the ini file is 34 does a machine-binding message
                    // start a silent retry with authCodeType 1; the loading dialog stays open for
                    // that retry.
                    if (qlApp.getMIniFile().getInt("login", "qsdm", 0) == 34) {
                        if (errorMsg.contains("您的账户已做过机器绑定")) {
                            Logger.info("您的账户已做过机器绑定");
                            authCodeType = 1;
                            sendLoginRequest(account, password, accountType);
                        } else {
                            dismissLoadingDialog();
                            if (errorMsg.contains("连接交易服务器失败")) {
                                showErrorDialog("连接交易服务器失败!");
                            } else if (tipDialog != null && tipDialog.isShowing()) {
                            } else {
                                // Any other server error text is shown as it stands.
                                showMessageDialog((String) msg.obj);
                            }
                        }
                    } else {
                        dismissLoadingDialog();
                        if (errorMsg.contains("连接交易服务器失败")) {
                            showErrorDialog("连接交易服务器失败!");
                        } else if (tipDialog != null && tipDialog.isShowing()) {
                        } else {
                            showMessageDialog((String) msg.obj);
                        }
                    }
                }
                break;
            }
            case 106: {
                // A failed login clears isTradeLogin. arg1 1 means the connection failed;
                // otherwise the text in msg.obj is shown as a toast.
                qlApp.isTradeLogin = false;
                dismissLoadingDialog();
                if (msg.arg1 == 1) {
                    showErrorDialog("连接交易服务器失败!");
                } else {
                    if (msg.obj instanceof String) {
                        showToast((String) msg.obj);
                    }
                }
                // A new captcha is drawn so the old code cannot be used again for the next
                // attempt.
                refreshAuthCode();
                break;
            }
            case 204: {
                dismissLoadingDialog();
                // Uses the network state to tell a server failure apart from a phone with no
                // connection.
                if (DeviceUtils.isNetworkAvailable(context)) {
                    showErrorDialog("连接交易服务器失败!");
                } else {
                    Toast.makeText(context, "网络连接异常,请检查网络", Toast.LENGTH_SHORT).show();
                }
                refreshAuthCode();
                break;
            }
            default:
                break;
        }
    }

    /*显示修改密码对话框*/
    private void showChangePwdDialog() {
        // The inflated view is passed to the listener, so the three password fields stay reachable
        // after the dialog is built.
        View v = LayoutInflater.from(context).inflate(R.layout.ql_dialog_command_pwd, null);
        MultiFunctionDialog dialog = new MultiFunctionDialog(context);
        dialog.setTitleText("修改口令");
        dialog.showCustomView(v, new QQFragmentModifyPwdListener(this, v));
        dialog.show();
    }

    /*修改口令*/
    public void modfiyPwd(View v) {
        EditText pwd = (EditText) v.findViewById(R.id.et_pwd);
        EditText newPwd = (EditText) v.findViewById(R.id.et_newPwd);
        EditText confirmPwd = (EditText) v.findViewById(R.id.et_confirmPwd);
        String oldPwd = pwd.getText().toString().trim();
        String rePwd = newPwd.getText().toString().trim();
        String rePwd1 = confirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(rePwd)) {
            showToast("请输入新密码");
        } else if (TextUtils.isEmpty(rePwd1)) {
            showToast("请输入确认密码");
        } else if (!TextUtils.equals(rePwd, rePwd1)) {
            showToast("新密码与确认密码不一致,请重新输入");
        } else {
            // The new password is kept in authInput so that the arg1 25 reply can store it as
            // basicInfo.authCode.
            authInput = rePwd;
            requestPwdChange(oldPwd, rePwd, 4);
        }
    }

    //key1为原密码、key2为新密码
    private void requestPwdChange(String key1, String key2, int pwdType) {
        // Sets the handler again so the reply to the change request reaches onMessage.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        ModifyPwdRequest request = new ModifyPwdRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        // The session password comes from basicInfo, which the arg1 1 reply filled, not from key1.
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.oldPwd = key1;
        request.newPwd = key2;
        request.pwdType = pwdType;
        qlApp.mTradeqqNet.modifyPwd(request);
    }

    @Override
    public void findViews() {
        rootView.findViewById(R.id.rl_title).setVisibility(View.GONE);
        // Read here, before loadData, because loadData and checkAuthCode both decide based on it.
        authCodeMode = qlApp.getMIniFile().getInt("LoginAuthCode", "authcode", 0);
        brokerNameView = (TextView) rootView.findViewById(R.id.tv_qs);//赋值Brokers的名称
        brokerIcon = (ImageView) rootView.findViewById(R.id.iv_qsicon);
        accountInput = (EditText) rootView.findViewById(R.id.et_user);
        passwordInput = (EditText) rootView.findViewById(R.id.et_pwd);
        accountTypeView = (TextView) rootView.findViewById(R.id.tv_type);
        loginButton = (Button) rootView.findViewById(R.id.btn_login_trade);
        accountTypeLayout = (LinearLayout) rootView.findViewById(R.id.layout_loginqq_on);
        minuteView = (TextView) rootView.findViewById(R.id.tv_loginqq_minute);
        userIcon = (ImageView) rootView.findViewById(R.id.iv_user);
        authCodeInput = (EditText) rootView.findViewById(R.id.et_authCode);
        authCodeImage = (ImageView) rootView.findViewById(R.id.iv_authCode);
        authCodeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_authcode);
        clearView = (TextView) rootView.findViewById(R.id.tv_clear);
        qqStore = PrefsUtils.getInstance(context);
        // COUNTQQ is the highest saved-account slot number; removeSavedAccount scans up to it and
        // saveAccount writes one past it.
        qlApp.COUNTQQ = qlApp.spUtils.getInt("QQACCOUNTVELUE");
        checkButton = (Button) rootView.findViewById(R.id.bt_check);
        // The watcher field is set up when the object is built, so it already exists at this
        // point.
        accountInput.addTextChangedListener(accountWatcher);//账户输入框监听
        initFragment();
    }

    @Override
    public void loadData() {
        // initBroker can call showBroker, which itself calls loadAccountConfig; the call that
        // follows then runs again with the tradeCfg it already has.
        initBroker();
        loadAccountConfig();
        String saveQQAccountTime = qlApp.spUtils.getString("account_qq");
        if (!TextUtils.isEmpty(saveQQAccountTime)) {
            accountInput.setText(saveQQAccountTime);
            // Puts the cursor at the end of the restored account number.
            accountInput.setSelection(accountInput.getText().toString().trim().length());
        }
        String saveProgressTime = qlApp.spUtils.getString("ProgressTimeQQ_progress");
        // A saved minute value replaces qlApp.ProgressTimeQQ; otherwise the value already in the
        // app is shown.
        if (!TextUtils.isEmpty(saveProgressTime)) {
            minuteView.setText(saveProgressTime + "分钟");
            qlApp.ProgressTimeQQ = saveProgressTime;
        } else {
            minuteView.setText(qlApp.ProgressTimeQQ + "分钟");
        }
        if (authCodeMode == 1) {
            authCodeLayout.setVisibility(View.VISIBLE);
            refreshAuthCode();
        } else {
            authCodeLayout.setVisibility(View.GONE);
        }
        // Uses the address list that showBroker wrote under "addr_trade_qq".
        tradeAddressList = filterAddresses(qlApp.spUtils.getStringList("addr_trade_qq"), qlApp.spUtils.getString("select_addr_trade_qq"));
    }

    void updateAuthCodeView() {
        // Does nothing when no security mode is configured.
        if (authTypes.size() > 0) {
            int defaultAuthType = qlApp.spUtils.getInt("auth_code_qq", -1);
            // A missing pref (-1) falls back to the first configured mode.
            if (defaultAuthType == -1) {
                defaultAuthType = authTypes.get(0).type;
            }
            // With several modes, the button switches between them and shows the name of the
            // chosen one. If no entry matches the default, the button keeps its old text.
            if (authTypes.size() != 1) {
                for (int i = 0; i < authTypes.size(); i++) {
                    if (authTypes.get(i).type == defaultAuthType) {
                        checkButton.setText(authTypes.get(i).text);
                        break;
                    }
                }
                // Mode 0 shows the captcha image with plain numeric input; the other modes hide
                // the image and mask the input as a numeric password.
                if (defaultAuthType == 0) {
                    authCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    authCodeImage.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeInput.setHint("请输入验证码");
                } else {
                    authCodeImage.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    authCodeInput.setHint("请输入口令验证码");
                    authCodeInput.setText("");
                }
            } else {
                // With a single mode, the entry's own type decides the layout, and the switch
                // button is hidden when that type is 0.
                if (authTypes.get(0).type == 0) {
                    authCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    checkButton.setVisibility(View.GONE);
                    authCodeImage.setVisibility(View.VISIBLE);
                    authCodeInput.setHint("请输入验证码");
                } else {
                    authCodeImage.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    authCodeInput.setHint("请口令验证码");
                    authCodeInput.setText("");
                    checkButton.setText(authTypes.get(0).text);
                }
            }
            // The chosen type is stored so that checkAuthCode and sendLoginRequest follow it.
            authCodeType = defaultAuthType;
        }
    }

    /**
     * Routes every control of the form to onClick, which branches on the view id.
     */
    protected void initFragment() {
        loginButton.setOnClickListener(this);
        accountTypeLayout.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        authCodeImage.setOnClickListener(this);
        rootView.findViewById(R.id.iv_accType).setOnClickListener(this);
        checkButton.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    private void saveLoginTime() {
        //获取当前系统时间
        Date date = new Date();//取时间
        // Stores the local time as text such as "2000-01-01 09:30:00" under "login_time_qq".
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeDate = simpleDate.format(date);
        Logger.info("当前时间：" + timeDate);
        qlApp.spUtils.putString("login_time_qq", "" + timeDate);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The login path stops at the first failure: empty account, empty password, then a wrong
        // captcha.
        if (vId == R.id.btn_login_trade) {
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast("输入账户不能为空！");
            } else if (TextUtils.isEmpty(password)) {
                showToast("输入密码不能为空！");
            } else if (checkAuthCode()) {     //检查验证码是否错误
                // Without the phone permission, the request goes out with code 122, and
                // onRequestPermissionsResult goes on to connect.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Logger.info(logTag, "READ_PHONE_STATE Permission Denied");
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            122);
                } else {
                    Logger.info(logTag, "READ_PHONE_STATE Permission 已授权");
                    qlApp.IMEI = DeviceUtils.getImei(getActivity());
                    connectTrade(tradeAddressList);
                }
            }
        } else if (vId == R.id.layout_loginqq_on) {
            // A new popup is built on every click and shown at the bottom of the type row;
            // QQFragmentTimeListener receives the chosen value.
            loginTypePopup = new ProgressPopupWindow(getActivity(), 0);
            loginTypePopup.setAnimationStyle(R.style.PopupAnimation);
            if (loginTypePopup.isShowing()) {
                loginTypePopup.dismiss();
            } else {
                loginTypePopup.showAtLocation(accountTypeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
                loginTypePopup.isShowing();
                loginTypePopup.setSelectListener(new QQFragmentTimeListener(this));
            }
        } else if (vId == R.id.iv_user) {
            // Request code 0; a reply with result 577 carries the account chosen in
            // AccountManageActivity.
            Intent accountListIntent = new Intent(getActivity(), AccountManageActivity.class);
            //传入来源页面
            accountListIntent.putExtra("from_which_page_account", 13);
            startActivityForResult(accountListIntent, 0);
        } else if (vId == R.id.iv_authCode) {
            refreshAuthCode();
        } else if (vId == R.id.iv_accType) {
            Logger.info(logTag, "点击选择账号类型" + accountTypes.size());
            // The chooser opens only when there is more than one account type to choose from.
            if (accountTypes.size() > 1) {
                showAccountTypeDialog(accountTypes);
            }
        } else if (vId == R.id.bt_check) {
            // Same rule for the security modes.
            if (authTypes.size() > 1) {
                showAuthTypeDialog(authTypes);
            }
        } else if (vId == R.id.tv_clear) {//清除
            accountInput.setText("");
        }
    }

    /**
     * 解析账户类型与安全方式
     */
    private void loadAccountConfig() {
        if (tradeCfg == null) {
            // Loads tradeCfg lazily; showBroker puts a fresh config here before it calls this
            // method.
            tradeCfg = qlApp.getTradeCfg();
        }
        String accountType = tradeCfg.getString("login", "帐号类型", "");
        String authMode = tradeCfg.getString("login", "安全方式", "");
        qlApp.fileVersion = tradeCfg.getString("base", "ver", "");//配置文件版本号
        Logger.info(logTag, "帐号类型:" + accountType);
        Logger.info(logTag, "安全方式:" + authMode);
        // String.split gives one empty element for an empty setting, so the list keeps at least
        // one entry and get(0) below has an item to read.
        String[] accountTypes = accountType.split("\\|");
        this.accountTypes.clear();
        if (accountTypes.length > 0) {
            for (int i = 0; i < accountTypes.length; i++) {
                QQFragmentAccountItem item = new QQFragmentAccountItem(this);
                item.text = PriceFormatter.getField(accountTypes[i], 1, ',');//帐号名称
                item.type = PriceFormatter.getIntField(accountTypes[i], 2, ',');//账号类型
                item.index = PriceFormatter.getIntField(accountTypes[i], 3, ',');
                this.accountTypes.put(i, item);
            }
        }
        // A saved choice wins; otherwise the first entry's type is used. Type 7 selects the
        // customer-number label, and any other type the fund-account label.
        int defaultAccountType = qlApp.spUtils.getInt("account_type_qq", -1);
        if (defaultAccountType == -1) {
            defaultAccountType = this.accountTypes.get(0).type;
        }
        if (defaultAccountType == 7) {
            accountTypeView.setText("账户类型(客户号)");
        } else {
            accountTypeView.setText("账户类型(资金帐号)");
        }
        this.accountType = defaultAccountType;
        String[] authModes = authMode.split("\\|");
        authTypes.clear();
        // The loop bound is the number of mode entries, while the guard checks the account-type
        // array.
        if (accountTypes.length > 0) {
            for (int i = 0; i < authModes.length; i++) {
                QQFragmentAccountItem item = new QQFragmentAccountItem(this);
                item.text = PriceFormatter.getField(authModes[i], 1, ',');
                item.type = PriceFormatter.getIntField(authModes[i], 3, ',');
                item.index = PriceFormatter.getIntField(authModes[i], 2, ',');
                authTypes.put(i, item);
            }
        }
        // Called only after authTypes is rebuilt, so the view and authCodeType match the new list.
        updateAuthCodeView();
    }

    private void showAccountTypeDialog(SparseArray<QQFragmentAccountItem> list) {
        // Preselects the entry whose type equals accountType; if none matches, the first entry is
        // preselected, and if several match, the last one is.
        String[] items = new String[list.size()];
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == accountType) {
                index = i;
            }
            items[i] = list.get(i).text;
        }
        MultiFunctionDialog dialog = new MultiFunctionDialog(getActivity());
        // The listener gets the same list, so the chosen position maps back to its item.
        dialog.showChoiceWithSelection(items, index, new QQFragmentAccountTypeListener(this, list));
        dialog.show();

    }

    //选择验证方式
    private void showAuthTypeDialog(SparseArray<QQFragmentAccountItem> authTypes) {
        // Same preselection rule, keyed on authCodeType.
        String[] items = new String[authTypes.size()];
        int index = 0;
        for (int i = 0; i < authTypes.size(); i++) {
            if (authTypes.get(i).type == authCodeType) {
                index = i;
            }
            items[i] = authTypes.get(i).text;
        }
        MultiFunctionDialog dialog = new MultiFunctionDialog(getActivity());
        dialog.showChoiceWithSelection(items, index, new QQFragmentAuthCodeListener(this, authTypes));
        dialog.show();

    }

    //连接交易服务器
    void connectTrade(List<String> addrList) {
        // The loading dialog stays up until onMessage or the null branch below closes it.
        showLoading("登录中，请稍侯...");
        qlApp.initQqTradeNet(addrList);
        // initQqTradeNet leaves mTradeqqNet null when it cannot use the address list, so the login
        // is dropped with a toast.
        if (qlApp.mTradeqqNet == null) {
            showToast("无期权交易连接地址");
            dismissLoadingDialog();
        } else {
            qlApp.mTradeqqNet.setHandler(dataHelper);
            Logger.info(logTag, "是否断开连接：" + qlApp.mTradeqqNet.isConnected());
            // An existing live connection is reused and the login call goes out on it directly;
            // otherwise the connection is opened first.
            if (!qlApp.mTradeqqNet.isConnected()) {
                qlApp.mTradeqqNet.connect();//连接交易服务器
            } else {
                qlApp.mTradeqqNet.login("20090514.01");
            }
        }
    }

    /**
     * 发送登录请求到交易服务器
     */
    public void sendLoginRequest(String userName, String userpwd, int accountType) {
        Logger.info(logTag, "IMEI:" + qlApp.IMEI);
        qlApp.mTradeqqNet.setHandler(dataHelper);
        LoginRequest request = new LoginRequest();
        request.accountType = accountType;
        request.loginFlag = 6;
        request.loginMode = 0;
        request.account = userName;
        request.password = userpwd;
        // Uses the phone saved by the SMS verification started in getLayoutId; this may be empty
        // when that check is off.
        request.phone = qlApp.spUtils.getString("phone");
        request.ipAddress = DeviceUtils.getIpAddress();
        request.deviceInfo = DeviceUtils.getDeviceInfo(context);
        request.imei = qlApp.IMEI;
        request.version = getString(R.string.ql_version);  //发送版本号
        request.branchCode = qlApp.yybCode;
        request.deviceModel = Build.MODEL + "," + Build.VERSION.RELEASE; //系统型号和版本 //硬件信息

        // authType is always sent, but the typed code is sent only for mode 4; the captcha of mode
        // 0 is checked on the phone and is never sent.
        if (authCodeType == 4) {
            request.authType = authCodeType;
            request.authCode = authCodeInput.getText().toString().trim();
        } else {
            request.authType = authCodeType;
            request.authCode = "";
        }
        request.fileVersion = qlApp.fileVersion;
        qlApp.mTradeqqNet.login(request);
    }


    //登录成功并保存账号
    private void onLoginSuccess() {
        // Stores the account so that loadData fills it in the next time the screen opens.
        qlApp.spUtils.putString("account_qq", account);
        removeSavedAccount(); //去除账号
        EventBus.getDefault().post(new LoginEvent(1)); //登录成功更新
    }

    //去除已保存的同名账号后重新保存
    private void removeSavedAccount() {
        for (int i = 0; i < qlApp.COUNTQQ + 1; i++) {
            if (AccountStore.load(gson, qqStore, "QQ_Account" + i) != null) {
                QqAccount cacheAccount = AccountStore.load(gson, qqStore, "QQ_Account" + i);
                if (TextUtils.equals(cacheAccount.account, account)) {
                    AccountStore.remove(qqStore, "QQ_Account" + i);
                    break;
                }
            }
        }
        saveAccount();
        qlApp.spUtils.putInt("QQACCOUNTVELUE", qlApp.COUNTQQ);
    }

    //保存账号
    private void saveAccount() {
        qlApp.COUNTQQ++;
        QqAccount qqAccount = new QqAccount();
        String account = this.account;
        String pwd = "";
        qqAccount.account = account;
        qqAccount.password = pwd;
        for (AccountEntry entry : qlApp.qqAccountInfo.accounts) {
            String entryName = entry.account;
            QqAccountItem qqAccountItem = new QqAccountItem();
            qqAccountItem.account = entryName;
            qqAccount.items.add(qqAccountItem);
        }
        AccountStore.save(qqAccount, gson, qqStore, "QQ_Account" + qlApp.COUNTQQ);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the request-code-1 activity started in getLayoutId closes the host. Result
        // 577 from any request fills in the account it returns.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            getActivity().finish();
        } else if (resultCode == 577) {
            String zjID = data.getStringExtra("account_qq_zjzh");
            accountInput.setText(zjID);//选中账号后更新
            accountInput.setSelection(accountInput.getText().toString().trim().length());
        }
    }

    final void refreshAuthCode() {
        // Makes a new 4-character code and sets its drawable as the image background;
        // checkAuthCode compares against this text.
        currentAuthCode = authCodeGenerator.createCode(4);
        authCodeImage.setBackgroundDrawable(authCodeGenerator.createDrawable(currentAuthCode));
        Bitmap bitmap = authCodeGenerator.createDrawable(currentAuthCode).getBitmap();
        bitmap.recycle();
        // In debug builds, mode 0 fills the input with the code. Release builds clear the input,
        // and debug builds in other modes leave the input as it is.
        if (QlMobileApp.getInstance().getIsDebug()) {
            if (authCodeType == 0) {
                authCodeInput.setText(currentAuthCode);
            }
        } else {
            authCodeInput.setText("");
        }
    }

    /**
     * Enforced only when authCodeType is 0 and authCodeMode is 1; every other case returns true
     * and leaves the checks to the server. The match is an exact, case-sensitive compare after
     * trimming, and a wrong code draws a new captcha.
     */
    private boolean checkAuthCode() {
        if (authCodeType == 0) {
            String authCode = authCodeInput.getText().toString().trim();
            if (authCodeMode == 1) {
                if (authCode.length() < 1) {
                    showMessageDialog("请输入验证码!");
                    return false;
                } else if (!currentAuthCode.equals(authCode)) {
                    showMessageDialog("验证码不正确!");
                    refreshAuthCode();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 122:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    qlApp.IMEI = DeviceUtils.getImei(context);
                    connectTrade(tradeAddressList);
                } else {
                    qlApp.IMEI = "NoPermissionGetIMEI";
                    connectTrade(tradeAddressList);
                }
                break;
        }
    }

    /**
     * Acts only when login/qsdm is 0; a missing key reads as -1 and skips the method. A saved
     * broker code other than 0 rebuilds the BrokerInfo and shows it; otherwise the name view asks
     * the user to pick a broker.
     */
    public void initBroker() {
        if (qlApp.getMIniFile().getInt("login", "qsdm", -1) == 0) {
            if (qlApp.spUtils.getInt("brokers_code") != 0) {
                qlApp.mBrokersInfo = new BrokerInfo();
                qlApp.mBrokersInfo.code = qlApp.spUtils.getInt("brokers_code");
                qlApp.mBrokersInfo.name = qlApp.spUtils.getString("brokers_name");
                showBroker(qlApp.mBrokersInfo);
            } else {
                brokerNameView.setText("请选择券商");
            }
            rootView.findViewById(R.id.iv_accType).setOnClickListener(this);
            // The account row becomes clickable when no broker is set or isGpLogin is false.
            if (qlApp.mBrokersInfo == null || !qlApp.isGpLogin) {
                rootView.findViewById(R.id.rl_account).setOnClickListener(accountClickListener);
            }
        }
    }

    /**
     * Built with the object, so it is ready when initBroker sets it on the account row.
     */
    private View.OnClickListener accountClickListener = new QQFragmentAccountClickListener(this);

    //证券选择事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrokerChangeEvent event) {
        BrokerInfo brokersInfo = event.getBrokerInfo();
        if (brokersInfo != null) {
            showBroker(brokersInfo);
            qlApp.spUtils.putInt("brokers_code", brokersInfo.code);//券商编号
            qlApp.spUtils.putString("brokers_name", brokersInfo.name);//券商名称
        }
    }

    /**
     * Shows the broker, rebuilds its trade addresses and reloads tradeCfg and the account-type
     * options from the new config.
     */
    private void showBroker(BrokerInfo info) {
        brokerNameView.setText(info.name);//显示券商名称
        qlApp.mBrokersInfo = info;
        int imgId = 0;
        String resName = "appicon_" + info.code;
        // getIdentifier returns 0 when there is no "appicon_<code>" mipmap, and the default login
        // icon is used then.
        imgId = getResources().getIdentifier(resName, "mipmap", context.getPackageName());
        Logger.info(logTag, "imgId:" + imgId);
        brokerIcon.setImageResource(imgId == 0 ? R.mipmap.login_icon : imgId);
        //读取本地和服务器的交易地址信息
        Set<String> tempSet = new HashSet<>();
        String serverAddrList = qlApp.spUtils.getString("addr_list");//服务器地址列表
        if (!TextUtils.isEmpty(serverAddrList)) {
            Logger.info(logTag, "serverAddrList=" + serverAddrList);
            // The count of '|' characters sets how many "addrN" keys are tried. Example: a list
            // with two '|' characters checks addr1 and addr2, and the loop stops early at the
            // first key with no value.
            int signCnt = countOccurrences(serverAddrList, "|");
            for (int count = 1; count <= signCnt; count++) {
                String key = "addr" + count;
                String val = PriceFormatter.getValue(serverAddrList, key, '=', ',');
                if (TextUtils.isEmpty(val)) {
                    break;
                } else {
                    // Keeps entries that contain the broker name and do not contain "股票", and
                    // stores only the text before the first '|'.
                    if (val.contains(info.name) && !val.contains("股票")) {
                        Logger.info(logTag, "serveraddr:" + val);
                        String[] strings = val.split("\\|");
                        tempSet.add(strings[0]);
                    }
                }
            }
        }
        // The bundled brokers.cfg list is checked under the same rules; the HashSet drops
        // addresses that both lists share.
        TradeConfig brokers = new TradeConfig();
        brokers.load(brokers.readFile(context, "brokers.cfg"));
        String addrList = brokers.getString("addr_list", "add", "");
        Logger.info(logTag, "addrList=" + addrList);
        int sigcount = countOccurrences(addrList, "|");
        for (int count = 1; count <= sigcount; count++) {
            String key = "addr" + count;
            String val = PriceFormatter.getValue(addrList, key, '=', ',');
            if (TextUtils.isEmpty(val)) {
                break;
            } else {
                if (val.contains(info.name) && !val.contains("股票")) {
                    Logger.info(logTag, "localaddr:" + val);
                    String[] strings = val.split("\\|");
                    tempSet.add(strings[0]);
                }
            }
        }

        // The list follows the HashSet's iteration order, not the order of either source.
        List<String> tempAddressList = new ArrayList<>();
        Iterator<String> tempIterator = tempSet.iterator();
        while (tempIterator.hasNext()) {
            tempAddressList.add(tempIterator.next());
        }
        Iterator<String> finalIterator = tempAddressList.iterator();
        while (finalIterator.hasNext()) {
            Logger.info(logTag, "Final addr--->" + finalIterator.next());
        }
        qlApp.spUtils.putList(tempAddressList, "addr_trade_qq");
        // The configuration is reset before tradeCfg is read again, so loadAccountConfig parses
        // the new broker's settings.
        qlApp.resetConfigurationFile();
        tradeCfg = qlApp.getTradeCfg();
        loadAccountConfig();//重新赋值账户类型选项

    }

    private void showErrorDialog(String msg) {
        // Nothing is shown while the server picker is open. An open tip dialog is closed and
        // replaced, and any exception from building or showing the new one is logged and dropped.
        if (pickerShowing) {
            return;
        }
        try {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.cancel();
                tipDialog.dismiss();
                tipDialog = null;
            }
            tipDialog = new DialogUtils(context, "提示", msg, null, true);
            tipDialog.setonClick(new QQFragmentDialogListener(this));
            tipDialog.show();
        } catch (Exception e) {
            Logger.info(logTag + "--->DialogShow:" + e.toString());
        }

    }

    /**
     * Shows each saved address as its first '|' field. The entry equal to the current connection
     * address is marked and preselected, and the listener gets the full entries.
     */
    final void showTradeAddressDialog() {
        List<String> addressList = qlApp.spUtils.getStringList("addr_trade_qq");
        String currentAddr = qlApp.mConnectAddress.qq;
        if (addressList != null && addressList.size() >= 1) {
            int checkId = 0;
            List<String> tempAddrList = new ArrayList<>();
            for (int i = 0, size = addressList.size(); i < size; i++) {
                String tempStr = addressList.get(i);
                tempStr = PriceFormatter.getField(tempStr, 1, '|');
                if (TextUtils.equals(addressList.get(i), currentAddr)) {
                    tempStr = tempStr + " (当前连接服务器)";
                    checkId = i;
                }
                tempAddrList.add(tempStr);
            }
            // Set before the picker opens, so that showErrorDialog holds back its dialogs while
            // the picker is showing.
            pickerShowing = true;
            ServerPickerDialog dialog = new ServerPickerDialog(context);
            dialog.setTitleText("选择交易服务器");
            dialog.setItems(tempAddrList, checkId, new QQFragmentAddressListener(this, addressList));
            dialog.show();
        }
    }

    /**
     * Counts the places where t appears in str. Each search starts one character after the last
     * hit, so with a multi-character t, overlapping hits count too. Example: "a|b|c" with "|"
     * finds positions 1 and 3 and returns 2; an empty str returns 0.
     */
    private int countOccurrences(String str, String t) {
        int sigCnt = 0;
        //-2 表示尚未开始查找
        int offset = -2;
        while (offset != -1) {
            // Only on the first pass does -2 become -1, so that the increment starts the search at
            // index 0.
            if (offset == -2) {
                offset = -1;
            }
            offset++;
            offset = str.indexOf(t, offset);
            if (offset != -1) {
                sigCnt++;
            }
        }
        return sigCnt;
    }

    /**
     * 过滤交易服务器地址集合，只取第一个匹配的地址
     */
    private List<String> filterAddresses(List<String> list, String target) {
        List<String> resultList = new ArrayList<>();
        if (!TextUtils.isEmpty(target)) {
            for (String str : list) {
                if (str.contains(target)) {
                    resultList.add(str);
                    break;
                }
            }
        }
        if (resultList.size() == 0) {
            return list;
        }
        return resultList;
    }

    // account输入框的监听
    TextWatcher accountWatcher = new QQFragmentAccountWatcher(this);
}
