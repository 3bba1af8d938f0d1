/*
 * Drives a stock-trading login screen: it loads account types, security methods and branch lists
 * from the trade configuration, lets the user pick a broker, server, account and progress time,
 * then logs in over the app's stock trade connection. getLayoutId sets app and iniFile, which
 * findViews and loadData then read, so it must run first. A login click checks the inputs and the
 * local captcha, asks for phone-state permission, then doLogin opens or reuses app.mTradegpNet.
 * Replies come back through onMessage: what 100 with arg1 0 sends the credentials, arg1 1 finishes
 * login or forces an auth-code change, and arg1 25 ends that change. The fields account, password,
 * accountType and authType carry the user's choices between these steps and are copied into
 * app.gpAccountInfo on success.
 */
package com.sellalia.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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
import android.widget.Spinner;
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
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 股票登录界面
 */
public class QLLoginGpFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = QLLoginGpFragment.class.getSimpleName();

    private TextView brokerNameText;//券商名称
    private ImageView brokerIcon;//券商logo
    private EditText userEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private LinearLayout loginOnLayout;
    private RelativeLayout yybCodeLayout;
    private TextView yybText;
    private Spinner yybSpinner;
    private ImageView yybIcon;
    private ImageView userIcon;


    /**
     * Shared application object, assigned from qlApp in getLayoutId; every later member reads
     * config, prefs and the trade connection through it, so it must be set before findViews runs.
     */
    QlMobileApp app;

    TextView minuteText;//登陆分钟
    public Gson gson = new Gson();

    /**
     * Read from the inputs on the login click and read again when message 100 arg1 0 arrives; the
     * success path and the machine-binding retry reuse them as they stand.
     */
    private String account, password;

    /**
     * Static, so it is shared by every instance; loadYybConfig fills it with "name,code" strings,
     * and a slot stays null when its ini line is empty.
     */
    static String[] depAccountList = null;
    private YybAdapter depAdapter = null;

    /**
     * 1 when the trade config says "yes" for branch setup, otherwise -1; it decides whether the
     * branch row is shown and whether saveBusinessCode writes anything.
     */
    private int yybEnabled = -1;
    String yybCode = "";
    int busCode = -1;
    String selectedDep = "";//营业部 "名称,代码"

    //验证码相关组件
    private RelativeLayout authCodeLayout;
    Button checkButton;
    EditText authCodeEdit;
    ImageView authCodeImage;
    /**
     * Read from the ini in findViews; only the value 1 shows the captcha row and makes
     * checkAuthCode compare the input.
     */
    private int authCodeSwitch = -1;
    /**
     * authCodeText is the captcha drawn on this device; authCode is the code the user typed, saved
     * into basicInfo after login or after a successful change.
     */
    private String authCodeText, authCode;
    private CaptchaGenerator captchaMaker = new CaptchaGenerator();

    private TradeConfig tradeCfg = null;
    private TextView titleText;
    private TextView backText;
    TextView accountTypeText;
    /**
     * Keyed by position 0..n-1 in the config string, so get(i) in loops follows the configured
     * order.
     */
    private SparseArray<AccountTypeItem> accountTypes = new SparseArray<>();
    /**
     * Same position keys as accountTypes, but filled from the security-method config, where the
     * type and authType fields are swapped.
     */
    private SparseArray<AccountTypeItem> authCodes = new SparseArray<>();
    /**
     * Sent as loginType in sendLoginRequest; the value 7 is shown as the customer-number type, and
     * any other value is shown as the fund-account type.
     */
    int accountType;
    /**
     * 0 means the local captcha, which is checked only on the device; 4 sends the typed code with
     * the request; any other value sends an empty code. It is set to 1 for the machine-binding
     * retry.
     */
    int authType;
    /**
     * Server addresses handed to app.initGpTradeNet; set once in loadData from the saved list.
     */
    private List<String> addrList;

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this binds app and iniFile. When SmsSwitch is 1 and no
        // phone is saved, it opens AuthCodeActivity with request 1; onActivityResult closes the
        // host if that screen returns result 0.
        app = qlApp;
        iniFile = qlApp.getMIniFile();
        if (iniFile.getInt("SmsSwitch", "switch", 0) == 1) {
            //是否没进行用户绑定
            if (TextUtils.isEmpty(app.spUtils.getString("phone"))) {
                Intent intent = new Intent(getActivity(), AuthCodeActivity.class);
                intent.putExtra("from_which_page", 10);
                startActivityForResult(intent, 1);
            }
        }
        return R.layout.ql_activity_login_gp;
    }

    @Override
    public void onMessage(Message msg) {
        // msg.what picks the event: 107 marks a disconnect and logs out, 205 is a connection
        // failure, 100 carries progress or success in arg1, and 102 is a failed request with its
        // text in obj.
        switch (msg.what) {
            case 107:
                //断线--注销登录
                app.isGpLogin = false;
                dismissLoadingDialog();
                if (msg.arg1 == 1) {
                    showErrorDialog("连接交易服务器失败!");
                } else {
                    if (msg.obj instanceof String) {
                        showToast((String) msg.obj);
                    }
                }
                // A new captcha is drawn after each failure, so the next try is checked against a
                // fresh code.
                refreshAuthCode();
                break;
            case 205:
                dismissLoadingDialog();
                // The same connection failure shows a different message depending on whether the
                // device has any network.
                if (DeviceUtils.isNetworkAvailable(context)) {
                    showErrorDialog("连接交易服务器失败!");
                } else {
                    Toast.makeText(context, "网络连接异常,请检查网络", Toast.LENGTH_SHORT).show();
                }
                refreshAuthCode();
                break;
            case 100:
                if (msg.arg1 == 0) {
                    // Fields are read again here because this step follows the asynchronous
                    // connect; the user may have edited them while it ran.
                    account = userEdit.getText().toString().trim();
                    password = pwdEdit.getText().toString().trim();
                    authCode = authCodeEdit.getText().toString().trim();
                    sendLoginRequest(account, password, accountType);
                } else if (msg.arg1 == 1) {//登录成功
                    dismissLoadingDialog();
                    // The chosen types and credentials are stored on the shared account info
                    // before branching, so both the forced-change path and the direct success path
                    // see them.
                    app.gpAccountInfo.basicInfo.authType = authType;
                    app.gpAccountInfo.basicInfo.accountType = accountType;
                    app.gpAccountInfo.basicInfo.password = password;
                    app.gpAccountInfo.basicInfo.authCode = authCode;
                    // Keyed by "ACCOUNT" plus the account, e.g. account 8001 is stored as
                    // "ACCOUNT8001".
                    app.tradePasswords.put("ACCOUNT" + account, password);
                    // A flag of "1" from the server holds back isGpLogin and finishing until the
                    // auth code is changed and reply 25 arrives.
                    if ("1".equals(app.gpAccountInfo.basicInfo.modifyPwdFlag)) {
                        showModifyPwdDialog();
                    } else {
                        app.isGpLogin = true;
                        onLoginSuccess();
                    }
                } else if (msg.arg1 == 25) {//修改密码
                    // The new code was put into authCode by modfiyPwd before the request went out,
                    // so it is now saved into basicInfo.
                    showToast("认证口令修改成功，请下次使用修改后的新认证口令登录交易");
                    app.gpAccountInfo.basicInfo.authCode = authCode;
                    app.isGpLogin = true;
                    onLoginSuccess();
                    saveLoginTime();
                    saveBusinessCode();
                    getActivity().finish();
                }
                break;
            case 102://请求失败
                if (msg.obj instanceof String) {
                    String msgInfo = (String) msg.obj;
                    // Only for broker code 34: the machine-binding reply triggers one automatic
                    // retry with authType 1, and the early return keeps the loading dialog open
                    // during that retry.
                    if (qlApp.getMIniFile().getInt("login", "qsdm", 0) == 34) {
                        //判断账号是否已有机器绑定
                        if (msgInfo.contains("您的账户已做过机器绑定")) {
                            Logger.error("您的账户已做过机器绑定");
                            authType = 1;
                            sendLoginRequest(account, password, accountType);
                            return;
                        }
                    }

                    dismissLoadingDialog();
                    //交易连接失败错误信息特殊处理
                    if (msgInfo.contains("连接交易服务器失败")) {
                        showErrorDialog("连接交易服务器失败!");
                    } else {
                        // The message dialog is skipped while an error dialog is visible, so two
                        // prompts are not stacked.
                        if (tipDialog == null || !tipDialog.isShowing())
                            showMessageDialog((String) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    //修改密码对话框
    private void showModifyPwdDialog() {
        // The inflated view is handed to ModifyPwdListener; modfiyPwd reads its old, new and
        // confirm fields from a view of this layout.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.ql_dialog_command_pwd, null);
        MultiFunctionDialog dialog = new MultiFunctionDialog(getActivity());
        dialog.setTitleText("修改口令");
        dialog.showCustomView(dialogView, new ModifyPwdListener(this, dialogView));
        dialog.show();
    }

    /**
     * Checks run in order (old empty, new empty, confirm empty, new differs from confirm), and
     * only the first failing check shows a toast. Only when all pass does it store the new code
     * and send change type 4.
     */
    public void modfiyPwd(View dialogView) {
        EditText pwEdit = (EditText) dialogView.findViewById(R.id.et_pwd);
        EditText newPwdEdit = (EditText) dialogView.findViewById(R.id.et_newPwd);
        EditText confirmPwdEdit = (EditText) dialogView.findViewById(R.id.et_confirmPwd);
        String oldPwd = pwEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {//原密码判空
            showToast("请输入原密码");
        } else {
            String newPwd = newPwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newPwd)) {//新密码判空
                showToast("请输入新密码");
            } else {
                String confirmPwd = confirmPwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwd)) {//确认密码判空
                    showToast("请输入确认密码");
                } else {
                    if (!TextUtils.equals(newPwd, confirmPwd)) {
                        showToast("新密码与确认密码不一致,请重新输入");
                    } else {
                        authCode = newPwd;
                        sendModifyPwd(oldPwd, newPwd, 4);
                    }
                }
            }
        }
    }

    private void sendModifyPwd(String oldPwd, String newPwd, int changeType) {
        // The handler is set again so the change reply (message 100, arg1 25) reaches this
        // fragment.
        app.mTradegpNet.setHandler(dataHelper);
        ModifyPwdRequest request = new ModifyPwdRequest();
        request.fundAccount = app.gpAccountInfo.basicInfo.fundAccount;
        // The trade password saved at login goes with the request; oldPwd and newPwd are the auth
        // codes being changed.
        request.password = app.gpAccountInfo.basicInfo.password;//交易密码
        request.oldPwd = oldPwd;//旧密码
        request.newPwd = newPwd;//新密码
        request.pwdType = changeType;
        app.mTradegpNet.sendSubtype25(request);
    }

    @Override
    public void findViews() {
        View topView = rootView.findViewById(R.id.rl_title);
        topView.setVisibility(View.GONE);
        authCodeSwitch = iniFile.getInt("LoginAuthCode",
                "authcode", 0);

        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        backText = (TextView) rootView.findViewById(R.id.tv_back);
        brokerNameText = (TextView) rootView.findViewById(R.id.tv_qs);
        brokerIcon = (ImageView) rootView.findViewById(R.id.iv_qsicon);
        userEdit = (EditText) rootView.findViewById(R.id.et_user);
        pwdEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        accountTypeText = (TextView) rootView.findViewById(R.id.tv_type);
        loginButton = (Button) rootView.findViewById(R.id.btn_login_trade);
        loginOnLayout = (LinearLayout) rootView.findViewById(R.id.layout_logingp_on);
        minuteText = (TextView) rootView.findViewById(R.id.tv_logingp_minute);

        yybSpinner = (Spinner) rootView.findViewById(R.id.spinner_yyb);
        yybText = (TextView) rootView.findViewById(R.id.tv_yyb);
        yybCodeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yyb_code);
        yybIcon = (ImageView) rootView.findViewById(R.id.iv_yyb2);
        userIcon = (ImageView) rootView.findViewById(R.id.iv_user);

        authCodeEdit = (EditText) rootView.findViewById(R.id.et_authCode);
        authCodeImage = (ImageView) rootView.findViewById(R.id.iv_authCode);
        authCodeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_authcode);
        clearText = (TextView) rootView.findViewById(R.id.tv_clear);


        loader = PrefsUtils.getInstance(getActivity());
        // Restoring the counter from "GPACCOUNTVELUE" lets saveAccount keep numbering slots from
        // where the last session stopped.
        app.COUNTGP = app.spUtils.getInt("GPACCOUNTVELUE");
        checkButton = (Button) rootView.findViewById(R.id.bt_check);

        // Added after every lookup, because the watcher writes to accountTypeText and calls
        // updateAuthCodeUi, which touches the auth views.
        userEdit.addTextChangedListener(accountTextWatcher);
        initFragment();
    }

    /**
     * Sends each clickable view to onClick, which tells them apart by view id.
     */
    protected void initFragment() {
        backText.setOnClickListener(this);
        loginButton.setOnClickListener(this);//登录
        loginOnLayout.setOnClickListener(this);//选择登录进度
        yybCodeLayout.setOnClickListener(this);//营业部
        yybIcon.setOnClickListener(this);//营业部图标
        userIcon.setOnClickListener(this);//账号图标
        userIcon.setOnClickListener(this);//账号图标
        authCodeImage.setOnClickListener(this);
        rootView.findViewById(R.id.iv_accType).setOnClickListener(this);
        checkButton.setOnClickListener(this);
        clearText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        initBroker();
        loadAccountTypes();
        titleText.setText(R.string.ql_gp_trade_login);

        String account = qlApp.spUtils.getString("account_gp");
        if (!TextUtils.isEmpty(account)) {
            userEdit.setText(account);
            // Puts the cursor after the restored account so typing continues at the end.
            userEdit.setSelection(userEdit.getText().toString().trim().length());
        }
        if (authCodeSwitch == 1) {
            authCodeLayout.setVisibility(View.VISIBLE);
            refreshAuthCode();
        } else {
            authCodeLayout.setVisibility(View.GONE);
        }
        // A saved progress time replaces the app's default, and the label always shows the value
        // in use.
        String time = app.spUtils.getString("ProgressTimeGP_progress");
        if (!TextUtils.isEmpty(time)) {
            minuteText.setText(time + "分钟");
            app.ProgressTimeGP = time;
        } else {
            minuteText.setText(app.ProgressTimeGP + "分钟");
        }

        // Starts from the addresses stored for the chosen broker and narrows them to the one
        // matching the saved server choice, if any.
        addrList = addrList = filterAddrList(app.spUtils.getStringList("addr_trade_gp"),
                app.spUtils.getString("select_addr_trade_gp"));
    }

    /**
     * Picks the method to show: the saved "auth_code_gp" type, or the first configured one when
     * nothing is saved. With an empty list nothing changes and authType keeps its old value.
     * Example: types {0, 4} with nothing saved gives 0, so the captcha image is shown and the
     * button stays visible for switching. With one configured entry, the display follows that
     * entry, but authType still takes the saved type.
     */
    private void updateAuthCodeUi() {
        if (authCodes.size() > 0) {
            int mCodeType = app.spUtils.getInt("auth_code_gp", -1);
            if (mCodeType == -1) {
                mCodeType = authCodes.get(0).type;
            }
            if (authCodes.size() == 1) {//只有验证码或口令
                if (authCodes.get(0).type == 0) {//显示验证码
                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    checkButton.setVisibility(View.GONE);
                    authCodeImage.setVisibility(View.VISIBLE);
                    authCodeEdit.setHint("请输入验证码");
                } else {//显示口令
                    authCodeImage.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    authCodeEdit.setHint("请口令验证码");
                    authCodeEdit.setText("");
                    checkButton.setText(authCodes.get(0).name);
                }
            } else {//有验证码且有口令
                //添加动态选择逻辑,若上次使用的为验证码,则显示验证码,若上次使用的是口令,则显示口令及口令类型
                for (int i = 0; i < authCodes.size(); i++) {
                    if (authCodes.get(i).type == mCodeType) {
                        checkButton.setText(authCodes.get(i).name);
                        break;
                    }
                }
                if (mCodeType != 0) {//显示口令
                    authCodeImage.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    authCodeEdit.setHint("请输入口令验证码");
                    authCodeEdit.setText("");
                } else {//显示验证码
                    authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    authCodeImage.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.VISIBLE);
                    authCodeEdit.setHint("请输入验证码");
                }
            }
            authType = mCodeType;
        }
    }

    /**
     * Parses "name,type,authType" entries split on "|". Because String.split on an empty string
     * returns one empty element, accountTypes always has at least one item, so get(0) below is
     * non-null. The chosen type comes from "account_type_gp" or from the first entry.
     */
    private void loadAccountTypes() {
        if (tradeCfg == null)
            tradeCfg = app.getTradeCfg();
        String customerType = tradeCfg.getString("login", "帐号类型", "");
        String safeType = tradeCfg.getString("login", "安全方式", "");

        String version = tradeCfg.getString("base", "ver", "");
        // Kept on app so sendLoginRequest can report it as fileVersion.
        app.fileVersion = version;

        //解析账号类型
        String[] strings = customerType.split("\\|");
        accountTypes.clear();
        if (strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                AccountTypeItem item = new AccountTypeItem(this);
                item.name = PriceFormatter.getField(strings[i], 1, ',');
                item.type = PriceFormatter.getIntField(strings[i], 2, ',');
                item.authType = PriceFormatter.getIntField(strings[i], 3, ',');
                accountTypes.put(i, item);
            }
        }
        int saveTrade = app.spUtils.getInt("account_type_gp", -1);
        if (saveTrade == -1) {
            saveTrade = accountTypes.get(0).type;
        }
        if (saveTrade == 7) {//客户号
            accountTypeText.setText("账户类型(客户号)");
        } else {//资金账号
            accountTypeText.setText("账户类型(资金帐号)");
        }
        this.accountType = saveTrade;

        String[] authMethods = safeType.split("\\|");
        authCodes.clear();
        if (strings.length > 0) {
            for (int i = 0; i < authMethods.length; i++) {
                AccountTypeItem item = new AccountTypeItem(this);
                item.name = PriceFormatter.getField(authMethods[i], 1, ',');
                // For security methods, the third field is the type that updateAuthCodeUi and the
                // dialogs compare, and the second field is stored as authType.
                item.type = PriceFormatter.getIntField(authMethods[i], 3, ',');
                item.authType = PriceFormatter.getIntField(authMethods[i], 2, ',');
                authCodes.put(i, item);
            }
        }

        updateAuthCodeUi();

        loadYybConfig();
    }

    /**
     * Reads the branch count under DepAccount, then lines dep1..depN, and keeps fields 1 and 3 of
     * each. Example: count 2 gives keys dep1 and dep2 and an array of length 2.
     */
    private void loadYybConfig() {
        if (tradeCfg == null)
            tradeCfg = app.getTradeCfg();
        String yybPromot = tradeCfg.getString("login", "是否需要设置营业部", "no");
        if (TextUtils.equals(yybPromot, "yes")) {
            yybEnabled = 1;
        } else {
            yybEnabled = -1;
        }
        if (yybEnabled == 1) {
            yybCodeLayout.setVisibility(View.VISIBLE);
            //读取营业部配置
            depIniFile = app.getTradZtMIniFile();
            int depCount = depIniFile.getInt("trade_zhongtai",
                    "DepAccount", 0);
            depAccountList = new String[depCount];
            for (int i = 0; i < depCount; i++) {
                String depName = "dep" + (i + 1);
                String depNumber = depIniFile.getString("trade_zhongtai",
                        depName, "");
                if (depNumber.length() > 0) {
                    String departmentID = PriceFormatter.getField(depNumber, 1, ',');
                    int departmentCode = PriceFormatter.getIntField(depNumber, 3, ',');
                    depAccountList[i] = departmentID + ',' + departmentCode;
                }
            }
            //营业部选择配置
            depAdapter = new YybAdapter(this);
            yybSpinner.setAdapter(depAdapter);
            // The saved Busines_Code is used as the spinner position.
            yybSpinner.setSelection(getSavedBusinessCode());
        } else {
            yybCodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_trade://登录
                account = userEdit.getText().toString().trim();
                password = pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast("输入账户不能为空！");
                } else if (TextUtils.isEmpty(password)) {
                    showToast("输入密码不能为空！");
                } else {
                    if (!checkAuthCode()) return;
                    //判断是否拥有系统权限
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        Logger.debug(TAG, "READ_PHONE_STATE Permission Denied");
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 122);

                    } else {
                        Logger.debug(TAG, "READ_PHONE_STATE Permission 已授权");
                        app.IMEI = DeviceUtils.getImei(getActivity());
                        doLogin(addrList);//完成登录
                    }

                }
                break;
            case R.id.layout_logingp_on://进度条选择
                // A new popup is built on every click; ProgressTimeListener receives the chosen
                // time.
                popup = new ProgressPopupWindow(getActivity(), 1);
                popup.setAnimationStyle(R.style.PopupAnimation);
                if (popup.isShowing()) {
                    popup.dismiss();
                } else {
                    popup.showAtLocation(loginOnLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
                    if (popup.isShowing()) {

                    }
                    popup.setSelectListener(new ProgressTimeListener(this));
                }
                break;
            case R.id.iv_yyb2://营业部选择
                yybSpinner.performClick();
                break;
            case R.id.iv_user://账号选择跳转
                // Request 2; AccountManageActivity returns the picked account with result 577.
                Intent it = new Intent(getActivity(), AccountManageActivity.class);
                it.putExtra("from_which_page_account", 14);
                startActivityForResult(it, 2);
                break;
            case R.id.iv_authCode:
                refreshAuthCode();
                break;
            case R.id.iv_accType:
                // Both choice dialogs open only when there is more than one option to pick from.
                if (accountTypes.size() > 1)
                    showAccountTypeDialog(accountTypes);
                break;

            case R.id.bt_check:
                if (authCodes.size() > 1) {
                    showAuthCodeDialog(authCodes);
                }
                break;
            case R.id.tv_clear:
                userEdit.setText("");
                break;
        }
    }

    /**
     * Preselects the row whose type equals accountType and falls back to row 0. Example: types {0,
     * 7} with accountType 7 preselect row 1.
     */
    private void showAccountTypeDialog(SparseArray<AccountTypeItem> accountTypes) {
        int position = 0;
        String[] items = new String[accountTypes.size()];
        for (int i = 0; i < accountTypes.size(); i++) {
            if (accountTypes.get(i).type == accountType)
                position = i;
            items[i] = accountTypes.get(i).name;
        }

        MultiFunctionDialog dialog = new MultiFunctionDialog(getActivity());
        dialog.showChoiceWithSelection(items, position, new AccountTypeSelectListener(this, accountTypes));
        dialog.show();
    }

    /**
     * Same preselection as for account types, but matched against authType.
     */
    private void showAuthCodeDialog(SparseArray<AccountTypeItem> authCodes) {
        int position = 0;
        String[] items = new String[authCodes.size()];
        for (int i = 0; i < authCodes.size(); i++) {
            if (authCodes.get(i).type == authType)
                position = i;
            items[i] = authCodes.get(i).name;
        }

        MultiFunctionDialog dialog = new MultiFunctionDialog(getActivity());
        dialog.showChoiceWithSelection(items, position, new AuthCodeSelectListener(this, authCodes));
        dialog.show();
    }

    /**
     * Shows loading first, since every later outcome ends in onMessage or in the no-address branch
     * here. It sets dataHelper as the handler before it connects or sends the protocol login, so
     * this connection's messages arrive at that handler.
     */
    void doLogin(List<String> addrList) {
        showLoading("登录中，请稍侯...");
        //初始化请求网络，必须要的
        app.initGpTradeNet(addrList);
        //是否有交易连接
        if (app.mTradegpNet == null) {
            showToast("无股票交易连接地址");
            dismissLoadingDialog();
        } else {
            app.mTradegpNet.setHandler(dataHelper);
            Logger.debug(TAG, "是否断开连接：" + app.mTradegpNet.isConnected());
            if (!app.mTradegpNet.isConnected()) {
                app.mTradegpNet.connect();
            } else {
                //登录协议
                app.mTradegpNet.login("20090514.01");
            }
        }
    }

    /**
     * Only authType 4 sends the typed code. Captcha type 0 was already checked on the device, so
     * an empty code goes with it. The branch code comes from app.yybCode, and the device model is
     * sent as "MODEL,RELEASE".
     */
    public void sendLoginRequest(String account, String password, int type) {
        app.mTradegpNet.setHandler(dataHelper);
        LoginRequest request = new LoginRequest();
        request.loginType = type;// 登陆方式
        request.loginFlag = 0;
        request.loginMode = 0;
        request.account = account;//账号
        request.password = password;//交易密码
        request.phone = app.spUtils.getString("phone");//手机号
        request.deviceId = DeviceUtils.getDeviceId(context);
        request.ipAddress = DeviceUtils.getIpAddress();
        request.imei = app.IMEI;
        request.version = getString(R.string.ql_version);
        request.branchCode = app.yybCode;
        request.deviceModel = Build.MODEL + "," + Build.VERSION.RELEASE;
        if (authType == 4) {
            request.authType = authType;
            request.authCode = authCodeEdit.getText().toString().trim();
        } else {
            request.authType = authType;
            request.authCode = "";
        }
        request.fileVersion = app.fileVersion;
        app.mTradegpNet.sendSubtype1(request);
    }

    /**
     * Saves the account slot, posts LoginEvent(2), stores the time and branch code, and finishes
     * the host last, once nothing else needs the fragment.
     */
    private void onLoginSuccess() {
        app.spUtils.putString("account_gp", account);
        saveAccount();
        EventBus.getDefault().post(new LoginEvent(2));
        saveLoginTime();
        saveBusinessCode();
        getActivity().finish();
    }

    /**
     * Scans slots GP_Account0..COUNTGP and removes the first slot holding the same account, then
     * writes a new slot above all others and stores the counter. Example: with COUNTGP 2 and the
     * account in slot 1, slot 1 is removed, slot 3 is written and the counter becomes 3.
     */
    private void saveAccount() {
        for (int i = 0; i < app.COUNTGP + 1; i++) {
            //判断list中是否已有该账号缓存
            if (AccountStore.load(gson, loader, "GP_Account" + i) != null) {
                if (TextUtils.equals(AccountStore.load(gson, loader, "GP_Account" + i).account, account)) {
                    AccountStore.remove(loader, "GP_Account" + i);
                    break;
                }
            }
        }
        saveAccountRecord();
        //设置账号存入的计数器,用以区分账号存储位置
        app.spUtils.putInt("GPACCOUNTVELUE", app.COUNTGP);

    }

    /**
     * 封装账号信息
     */
    private void saveAccountRecord() {
        // The counter is raised before the slot key is built, so each save lands in a new, higher
        // slot.
        app.COUNTGP++;
        QqAccount qqAccount = new QqAccount();
        String account = this.account;//账号
        // Only the account and its sub-accounts from gpAccountInfo.accounts are stored; the
        // password field is saved as an empty string.
        String pwd = "";//交易密码
        qqAccount.account = account;
        qqAccount.password = pwd;
        QqAccountItem qqAccountItem;
        for (AccountEntry entry : app.gpAccountInfo.accounts) {
            String accountName = entry.account;
            qqAccountItem = new QqAccountItem();
            qqAccountItem.account = accountName;
            qqAccount.items.add(qqAccountItem);
        }
        AccountStore.save(qqAccount, gson, loader,
                "GP_Account" + (app.COUNTGP));
    }

    /**
     * @descriptor 记录登录时间
     */
    @SuppressLint("SimpleDateFormat")
    private void saveLoginTime() {
        //当前时间
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Stored as text in "yyyy-MM-dd HH:mm:ss" form under "login_time_gp".
        Date curDate = new Date(System.currentTimeMillis());
        String nowTime = formatter.format(curDate);
        Logger.error("当前时间：" + nowTime);
        app.spUtils.putString("login_time_gp", nowTime + "");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode first: 0 finishes the host only when it answers request 1, and
        // 577 fills in the account returned by the account manager.
        switch (resultCode) {
            case 0:
                if (requestCode == 1)
                    getActivity().finish();
                break;
            case 577:
                //切换账户后让AccountManageActivity返回选中账户
                userEdit.setText(data.getStringExtra("account_gp_zjzh"));
                break;
        }
    }

    /**
     * Writes the branch code only when branch selection is enabled, so it is not overwritten when
     * the option is off.
     */
    private void saveBusinessCode() {
        if (yybEnabled == 1) {
            app.spUtils.putInt("Busines_Code", busCode);
        }
    }

    /**
     * Returns the stored Busines_Code, which loadYybConfig uses as the spinner position.
     */
    private int getSavedBusinessCode() {
        String code = app.spUtils.getInt("Busines_Code") + "";
        if (!TextUtils.isEmpty(code))
            return app.spUtils.getInt("Busines_Code");
        else
            return 0;
    }

    /**
     * Draws a new 4-character captcha as the image background. In debug builds the input is filled
     * with it when captcha mode is active; otherwise the input is cleared.
     */
    final void refreshAuthCode() {
        authCodeText = captchaMaker.createCode(4);
        authCodeImage.setBackgroundDrawable(captchaMaker.createDrawable(authCodeText));
        captchaMaker.createDrawable(authCodeText).getBitmap().recycle();
        if (QlMobileApp.getInstance().getIsDebug()) {
            if (authType == 0)
                authCodeEdit.setText(authCodeText);
        } else {
            authCodeEdit.setText("");
        }
    }

    /**
     * Checks only when authType is 0 and the captcha switch is 1; every other case passes. An
     * empty input or an input that differs (equals is case-sensitive) fails, and a mismatch also
     * redraws the captcha.
     */
    private boolean checkAuthCode() {
        if (authType == 0) {
            String inputCode = authCodeEdit.getText().toString().trim();
            if (authCodeSwitch == 1) {
                // 判断是否为空
                if (inputCode.length() < 1) {
                    showMessageDialog("请输入验证码!");
                    return false;
                }
                // 比较验证码是否正确
                if (!authCodeText.equals(inputCode)) {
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
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    app.IMEI = DeviceUtils.getImei(getActivity());
                    doLogin(addrList);
                } else {
                    app.IMEI = "NoPermissionGetIMEI";
                    doLogin(addrList);
                }
                break;
        }
    }


    //------------------------------以下为券商名称选择------------------------------------------

    public void initBroker() {
        int qsdm = iniFile.getInt("login",
                "qsdm", -1);
        if (qsdm == 0) {
            int currentBroker = app.spUtils.getInt("brokers_code");
            if (currentBroker != 0) {
                app.mBrokersInfo = new BrokerInfo();
                app.mBrokersInfo.code = app.spUtils.getInt("brokers_code");
                app.mBrokersInfo.name = app.spUtils.getString("brokers_name");
                updateBrokerInfo(app.mBrokersInfo);
            } else {
                brokerNameText.setText("请选择券商");
            }
            rootView.findViewById(R.id.iv_accType).setOnClickListener(this);
            // The broker row gets a click handler only when no broker is loaded or the app is not
            // marked as trade-logged-in.
            if (app.mBrokersInfo == null || !app.isTradeLogin) {//未切换证券公司，证券公司名称下可用点击
                rootView.findViewById(R.id.rl_account).setOnClickListener(accountClickListener);
            }
        }
    }

    private View.OnClickListener accountClickListener = new SelectBrokerClickListener(this);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrokerChangeEvent brokerChangeEvent) {
        BrokerInfo selectBrokers = brokerChangeEvent.getBrokerInfo();
        if (selectBrokers != null) {
            updateBrokerInfo(selectBrokers);
            app.spUtils.putInt("brokers_code", selectBrokers.code);
            app.spUtils.putString("brokers_name", selectBrokers.name);
        }
    }

    /**
     * 更新页面的数据
     */
    private void updateBrokerInfo(BrokerInfo brokerInfo) {
        brokerNameText.setText(brokerInfo.name);
        app.mBrokersInfo = brokerInfo;
        //加载图片 ----->> 根据券商代码加载相应的logo图标
        String iconName = "appicon_" + brokerInfo.code;
        int imgId = getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
        Logger.debug(TAG, "imgId:" + imgId);
        brokerIcon.setImageResource((imgId == 0) ? R.mipmap.login_icon : imgId);

        Set<String> set = new HashSet();
        //包含所有服务器
        String serverAddrList;
        String serveraddr;
        String localaddr;

        String addrlist = app.spUtils.getString("addr_list");
        if (!TextUtils.isEmpty(addrlist)) {
            serverAddrList = addrlist;
            Logger.debug(TAG, "serverAddrList=" + serverAddrList);
            // The number of "|" in the whole string bounds the keys tried: addr1..addrN. The loop
            // stops at the first missing key.
            int length = countOccurrences(serverAddrList, "|");
            for (int i = 1; i <= length; i++) {
                serveraddr = PriceFormatter.getValue(serverAddrList, "addr" + i, '=', ',');
                if (TextUtils.isEmpty(serveraddr)) {
                    break;
                } else {
                    // Keeps entries naming this broker but not the options servers, and stores
                    // only the part before the first "|". The HashSet drops duplicates found in
                    // both sources, but does not keep their order.
                    if (serveraddr.contains(brokerInfo.name) && !serveraddr.contains("期权")) {
                        Logger.debug(TAG, "serveraddr:" + serveraddr);
                        set.add(serveraddr.split("\\|")[0]);
                    }
                }
            }
        }

        TradeConfig tradeCfg = new TradeConfig();
        tradeCfg.load(tradeCfg.readFile(context, "brokers.cfg"));
        String addrList = tradeCfg.getString("addr_list", "add", "");
        Logger.debug(TAG, "addrList=" + addrList);
        int length = countOccurrences(addrList, "|");
        for (int j = 1; j <= length; j++) {
            localaddr = PriceFormatter.getValue(addrList, "addr" + j, '=', ',');
            //无地址信息退出循环
            if (TextUtils.isEmpty(localaddr)) {
                break;
            } else {
                if (localaddr.contains(brokerInfo.name) && !localaddr.contains("期权")) {
                    Logger.debug(TAG, "localaddr:" + localaddr);
                    set.add(localaddr.split("\\|")[0]);
                }
            }
        }

        List addrListFinal = new ArrayList();
        addrListFinal.addAll(set);
        for (String string : (List<String>) addrListFinal) {
            Logger.debug(TAG, "Final addr--->" + string);
        }
        // loadData builds addrList from this saved list.
        app.spUtils.putList(addrListFinal, "addr_trade_gp");


        Logger.debug(TAG, "读取配置文件:" + "trade_server" + brokerInfo.code + ".ini");
        app.resetConfigurationFile();
        this.tradeCfg = app.getTradeCfg();
        loadAccountTypes();
    }

    /**
     * 计算出大字符串中有多少个指定的小字符串
     *
     * @param a 大的字符串
     * @param b 指定的需要计算的字符串
     * @return 计算结果
     */
    private int countOccurrences(String a, String b) {
        int counter = 0;
        int i = -2;
        while (i != -1) {
            if (i == -2) {
                i = -1;
            }
            i = a.indexOf(b, i + 1);
            if (i != -1)
                counter++;
        }
        return counter;
    }

    TextView clearText;
    DialogUtils tipDialog;
    /**
     * Set true by showTradeServerDialog; while it is true, showErrorDialog shows nothing.
     */
    boolean dialogBlocked;
    public PrefsUtils loader;
    ProgressPopupWindow popup;
    protected TradeConfig depIniFile;

    /**
     * Any visible error dialog is closed and replaced, so only one is open at a time. Failures
     * while showing it are logged and not thrown.
     */
    private void showErrorDialog(String msg) {
        if (!dialogBlocked) {
            try {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.cancel();
                    tipDialog.dismiss();
                    tipDialog = null;
                }
                tipDialog = new DialogUtils(context, "提示", msg, null, true);
                tipDialog.setonClick(new ConfirmCallBack(this));
                tipDialog.show();
            } catch (Exception e) {
                Logger.error(TAG + "--->DialogShow:" + e.toString());
            }
        }
    }

    /**
     * Each label is the address's first "|"-separated field. The connected address is tagged and
     * preselected, and an empty or missing list opens nothing.
     */
    final void showTradeServerDialog() {
        List<String> list = qlApp.spUtils.getStringList("addr_trade_gp");
        String connAddr = qlApp.mConnectAddress.gp;
        int index = 0;
        if (list != null && list.size() >= 1) {
            List<String> addrList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                String addr = list.get(i);
                String addrname = PriceFormatter.getField(addr, 1, '|');
                if (TextUtils.equals(addr, connAddr)) {
                    addrname += " (当前连接服务器)";
                    index = i;
                }
                addrList.add(addrname);
            }
            dialogBlocked = true;
            ServerPickerDialog serverPickerDialog = new ServerPickerDialog(context);
            serverPickerDialog.setTitleText("选择交易服务器");
            serverPickerDialog.setItems(addrList, index, new AddressSelectListener(this, list));
            serverPickerDialog.show();
        }
    }

    // 返回第一个包含filter的地址,无匹配时返回原列表
    private List<String> filterAddrList(List<String> addrList, String filter) {
        List<String> finalList = new ArrayList<String>();
        if (!TextUtils.isEmpty(filter)) {
            for (String addr : addrList) {
                if (addr.contains(filter)) {
                    finalList.add(addr);
                    break;
                }
            }
        }
        if (finalList.size() == 0) {
            return addrList;
        } else {
            return finalList;
        }
    }

    //账号输入监听
    TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText account_igp = (EditText) rootView.findViewById(R.id.et_user);
            String accountgp = account_igp.getText().toString().trim();
            int length = PriceFormatter.getLength(accountgp);
            List<String> authType = new ArrayList<>();
            authType.add("post");
            if (length >= 14) {//是否为客户号
                app.spUtils.putList(authType, "auth_type");
                accountTypeText.setText("账户类型(客户号)");
                //设置默认登录选中为客户号
                accountType = 7;
                updateAuthCodeUi();
            }
        }
    };
}
