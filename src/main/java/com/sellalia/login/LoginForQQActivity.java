/*
 * Runs the options trading login screen, from the fields on screen to an authenticated session
 * held in qlApp. loadData picks the broker, builds the candidate trade server addresses and reads
 * the account and auth type choices from the trade config. A login click validates the input, asks
 * for the phone-state permission and calls connectTrade. The network object qlApp.mTradeqqNet then
 * reports back through dataHelper as messages that onMessage handles. On success onMessage stores
 * the credentials, may force a passphrase change, saves the account list and either routes onward
 * by fromWhichPage or returns a result.
 */
package com.sellalia.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.sellalia.options.activity.BankTransferActivity;
import com.sellalia.options.activity.ExerciseActivity;
import com.sellalia.options.activity.LockUnlockActivity;
import com.sellalia.options.activity.QueryHistoryOrderActivity;
import com.sellalia.policy.activity.QLPolicySelectActivity;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for every tappable view, and onClick branches on the view id.
 */
public class LoginForQQActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the ini LoginAuthCode section. A value of 1 shows the captcha row and makes
     * checkAuthCode enforce it; any other value hides the row and skips the check.
     */
    private int authCodeMode = -1;
    private static final String TAG = LoginForQQActivity.class.getSimpleName();
    private TextView titleView;
    TextView accountTypeView, minuteView, clearView;
    private LinearLayout ln_loginqq_layout;
    private EditText edtUser, edtPwd;
    EditText edtCode;
    private Button btnLogin;
    Button authTypeButton;
    private TextView tvBack;
    private ImageView imAccountManage;
    ImageView imCode;
    private RelativeLayout rlAuthCode;
    /**
     * Draws the local image captcha. The expected text is kept in the code field, which
     * refreshAuthCode sets.
     */
    private CaptchaGenerator codeGenerator = new CaptchaGenerator();

    public PrefsUtils prefStore; //登录信息存储类
    private ProgressPopupWindow typePopup; // 自定义Popupwindow
    private TradeConfig tc = null;
    /**
     * Taken from the caller's intent, with -1 when absent. It picks the navigation or result code
     * after success and the result on cancel; -1 matches no branch.
     */
    private int fromWhichPage = -1;
    /**
     * Captured at click and message time, reused for the retry in case 102, and copied into the
     * session on success. mCode holds the new passphrase after modfiyPwd.
     */
    private String mAccount, mPwd,mCode;
    /**
     * mType is the account type from config, where 7 shows the customer-number label. For
     * mAuthType, 0 means the local captcha and 4 means a passphrase that is sent to the server.
     */
    int mType, mAuthType;

    /**
     * Keyed 0 to n-1 in config order, so get(i) is used like a list index throughout.
     */
    private SparseArray<QQActivityAccountItem> mTypes = new SparseArray<QQActivityAccountItem>();
    private SparseArray<QQActivityAccountItem> mAuthTypes = new SparseArray<QQActivityAccountItem>();

    private List<String> mTradeAddrs;
    public Gson gson = new Gson();

    TextWatcher accountWatcher = new AccountTextWatcher(this);
    DialogUtils tipDialog;
    /**
     * While true, showErrorDialog shows nothing; it is set when the server picker opens.
     */
    boolean serverPickerShown;
    private TextView tvAccount;
    private ImageView imBroker;
    /**
     * Runs only when the ini SmsSwitch is 1 and no phone is saved. It starts AuthCodeActivity with
     * page 9, and a RESULT_CANCELED from it closes this screen in onActivityResult.
     */
    private void switchFullActivity(){

        //添加手机验证码
        if(iniFile.getInt("SmsSwitch","switch",0) == 1 && TextUtils.isEmpty(qlApp.spUtils.getString("phone"))){
            Intent intent = new Intent(this, AuthCodeActivity.class);
            intent.putExtra("from_which_page",9);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Called before setContentView, so it must not touch any view; the login layout still
        // loads beneath the started activity.
        switchFullActivity();
        setContentView(R.layout.ql_activity_login_qq);
    }

    @Override
    protected void setupWindow() {

    }

    /**
     * Request code that onRequestPermissionsResult matches to resume the login.
     */
    final private int RC_READ_PHONE_STATE = 122;
    @Override
    protected void onMessage(Message msg) {
        // 100 reports login progress in arg1, 102 carries a failure text, and 106 and 204 report
        // connection failures.
        switch (msg.what) {
            case 100:
                // arg1 0 means the connection is ready. The fields are read again so the request
                // carries the current text, and mCode is kept for storing on success.
                if(msg.arg1 == 0){
                    mAccount = edtUser.getText().toString().trim();
                    mPwd = edtPwd.getText().toString().trim();
                    mCode = edtCode.getText().toString().trim();
                    sendLoginRequest(mAccount, mPwd, mType); // 0: 资金账号登录 7: 客户号登录
                }else if (msg.arg1 == 1){
                    //连接交易服务器成功
                    dismissLoadingDialog();

                    // arg1 1 means the server accepted the login, so the choices that worked are
                    // copied into the shared account info.
                    qlApp.qqAccountInfo.basicInfo.authType = mAuthType;
                    qlApp.qqAccountInfo.basicInfo.accountType =  mType;
                    qlApp.qqAccountInfo.basicInfo.password =  mPwd;
                    qlApp.qqAccountInfo.basicInfo.authCode =  mCode;

                    // Keyed by the account, so account 123 is stored under "ACCOUNT123".
                    qlApp.tradePasswords.put("ACCOUNT"+mAccount, mPwd);
                    String pwsflag = qlApp.qqAccountInfo.basicInfo.modifyPwdFlag;
                    // A modifyPwdFlag of "1" forces a passphrase change first. Navigation then
                    // waits until the change succeeds with arg1 25.
                    if ("1".equals(pwsflag)) {
                        getApp();
                    } else {
                        // The login flag is set before navigateAfterLogin so any screen it starts
                        // sees the logged-in state, and finish comes last.
                        qlApp.isTradeLogin = true;
                        navigateAfterLogin();
                        saveLoginTime();
                        finish();
                    }
                }else if(msg.arg1 == 25){
                    // 修改口令成功
                    showShortToast("认证口令修改成功，请下次使用修改后的新认证口令登录交易");
                    // 更新当前登录认证口令
                    qlApp.qqAccountInfo.basicInfo.authCode = mCode;

                    // Here mCode is the new passphrase set in modfiyPwd, so the session keeps the
                    // changed value. The same finishing steps as the direct path follow.
                    qlApp.isTradeLogin = true;
                    navigateAfterLogin();
                    saveLoginTime();
                    finish();
                }
                break;
            case 102:
                // A failure is handled only when the payload is a String and isLoaded is false.
                if (msg.obj instanceof String && !isLoaded) {
                    String failMsg = (String) msg.obj;
                    // For broker code 34 a machine-binding message does not show an error. The
                    // same request is sent again with mAuthType set to 1, and the loading dialog
                    // stays up.
                    if (iniFile.getInt("login", "qsdm", 0) == 34 && failMsg.contains("您的账户已做过机器绑定")) {
                        Logger.error("您的账户已做过机器绑定");
                        mAuthType = 1;
                        sendLoginRequest(mAccount, mPwd, mType); // 0: 资金账号登录 7: 客户号登录
                    }else{
                        dismissLoadingDialog();
                        if (failMsg.contains("连接交易服务器失败")){
                            showErrorDialog("连接交易服务器失败!");
                        }else {
                            // Avoids stacking a message dialog over a tip dialog that is already
                            // open.
                            if (tipDialog == null || !tipDialog.isShowing()) {
                                showMessageDialog((String) msg.obj);
                            }
                        }
                    }
                }
                break;
            case 106:
                // The session is marked logged out. The captcha is regenerated so the next attempt
                // needs a fresh code.
                qlApp.isTradeLogin = false;
                if (msg.arg1 == 1) {
                    showErrorDialog("连接交易服务器失败!");
                } else {
                    if (msg.obj instanceof String) {
                        showShortToast((String) msg.obj);
                    }
                }
                refreshAuthCode();
                break;

            case 204:
                dismissLoadingDialog();
                // Tells a missing network apart from an unreachable server, so the user gets the
                // matching message.
                if (DeviceUtils.isNetworkAvailable(context)) {
                    showErrorDialog("连接交易服务器失败!");
                } else {
                    Toast.makeText(this, "网络连接异常,请检查网络", Toast.LENGTH_SHORT).show();
                }
                refreshAuthCode();
                break;
        }
    }

    /**
     * Opens the passphrase-change dialog. The listener gets the inflated view, whose three fields
     * modfiyPwd reads by id.
     */
    private void getApp() {
        View view = getLayoutInflater().inflate(R.layout.ql_dialog_command_pwd, null);
        MultiFunctionDialog dialog = new MultiFunctionDialog(this);
        dialog.setTitleText("修改口令");
        dialog.showCustomView(view, new QQActivityModifyPwdListener(this,view));
        dialog.show();
    }
    /**
     * Checks old, new and confirm values in that order, and the first failure shows a toast and
     * stops. For example, new "1234" with confirm "1243" gives the mismatch toast and sends no
     * request.
     */
    public void modfiyPwd(View view){
        EditText et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        EditText et_newPwd = (EditText) view.findViewById(R.id.et_newPwd);
        EditText et_confirmPwd = (EditText) view.findViewById(R.id.et_confirmPwd);
        String pwd = et_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(pwd)){
            showShortToast("请输入原密码");
            return;
        }
        String newPwd = et_newPwd.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd)){
            showShortToast("请输入新密码");
            return;
        }
        String confirmPwd = et_confirmPwd.getText().toString().trim();
        if(TextUtils.isEmpty(confirmPwd)){
            showShortToast("请输入确认密码");
            return;
        }else if(!TextUtils.equals(newPwd,confirmPwd)){
            showShortToast("新密码与确认密码不一致,请重新输入");
            return;
        }
        // Set before sending so the arg1 25 handler can store the new passphrase as the session
        // auth code.
        mCode = newPwd;
        // Mode 4 is passed as pwdType, the same number sendLoginRequest uses for passphrase auth.
        sendModifyPwdRequest(pwd,newPwd,4);
    }

    private void  sendModifyPwdRequest(String pwd, String newPwd,int mode){
        // Points replies back at dataHelper so the result arrives in onMessage as arg1 25.
        // request.password is the login password stored when arg1 1 arrived.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        ModifyPwdRequest request = new ModifyPwdRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.oldPwd = pwd;
        request.newPwd = newPwd;
        request.pwdType = mode;
        qlApp.mTradeqqNet.modifyPwd(request);
    }

    @Override
    protected void initListeners() {
        // Assigns the view fields that findViews and loadData use, so those would fail on null
        // views if they ran before this.
        fromWhichPage = getIntent().getIntExtra("from_which_page", -1);
        // 1: 需要图片验证码
        authCodeMode = iniFile.getInt("LoginAuthCode", "authcode", 0);

        titleView = (TextView) findViewById(R.id.tv_title);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvAccount = (TextView) findViewById(R.id.tv_qs);
        imBroker = (ImageView) findViewById(R.id.iv_qsicon);
        edtUser = (EditText) findViewById(R.id.et_user);
        edtPwd = (EditText) findViewById(R.id.et_pwd);
        accountTypeView = (TextView) findViewById(R.id.tv_type);
        btnLogin = (Button) findViewById(R.id.btn_login_trade);
        ln_loginqq_layout = (LinearLayout) findViewById(R.id.layout_loginqq_on);
        minuteView = (TextView) findViewById(R.id.tv_loginqq_minute);

        imAccountManage = (ImageView) findViewById(R.id.iv_user);

        //验证码相关
        edtCode = (EditText) findViewById(R.id.et_authCode);
        imCode = (ImageView) findViewById(R.id.iv_authCode);
        rlAuthCode = (RelativeLayout) findViewById(R.id.rl_login_authcode);
        clearView = (TextView) findViewById(R.id.tv_clear);
        prefStore = PrefsUtils.getInstance(this);
        // Restores the highest index used in the QQ_Account keys, which updateSavedAccounts scans
        // and extends.
        qlApp.COUNTQQ = qlApp.spUtils.getInt("QQACCOUNTVELUE");

        authTypeButton = (Button) findViewById(R.id.bt_check);

        edtUser.addTextChangedListener(accountWatcher);
    }

    @Override
    protected void loadData() {
        // initBroker runs first because showBroker rewrites addr_trade_qq and resets the config
        // that the rest of loadData reads. loadTradeConfig clears both lists before refilling, so
        // calling it twice is harmless.
        initBroker();

        loadTradeConfig();
        titleView.setText(R.string.ql_option_trade_login);
        // The account comes from the intent extra if given. Otherwise it is empty for page 3, or
        // else the last saved account.
        String account = getIntent().getStringExtra("account_qq_zjzh");
        if (TextUtils.isEmpty(account)) {
            if(fromWhichPage ==3 ){
                account="";
            }else{
                account=qlApp.spUtils.getString("account_qq");
            }
        }

        edtUser.setText(account);
        // Places the cursor after the prefilled text.
        edtUser.setSelection(edtUser.getText().toString().trim().length());
        // Uses the saved progress minutes when present and also updates the app value; otherwise
        // it shows the app's current value.
        String text= qlApp.spUtils.getString("ProgressTimeQQ_progress");
        if(!TextUtils.isEmpty(text)){
            minuteView.setText(text + "分钟");
            qlApp.ProgressTimeQQ = text;
        }else{
            minuteView.setText(qlApp.ProgressTimeQQ + "分钟");
        }

        if (authCodeMode == 1) {
            rlAuthCode.setVisibility(View.VISIBLE);
            refreshAuthCode();
        } else {
            rlAuthCode.setVisibility(View.GONE);
        }
        // If the user picked a server, only the first saved address containing it is tried;
        // otherwise every saved address is.
        mTradeAddrs = filterAddrs(qlApp.spUtils.getStringList("addr_trade_qq"), qlApp.spUtils.getString("select_addr_trade_qq"));
    }

    /**
     * Chooses the saved auth type, or else the first configured one, and shapes the code row. With
     * several options the button shows the label and allows switching. Type 0 shows the captcha
     * image, and other types hide it and clear the input. For example, options [0,4] with saved 4
     * give the label of 4, a hidden image and numeric password input.
     */
    void updateAuthCodeView(){
        if(mAuthTypes.size() > 0){
            int type = qlApp.spUtils.getInt("auth_code_qq", -1);
            if (type == -1) {
                type = mAuthTypes.get(0).type;
            }
            if(mAuthTypes.size() != 1){
                for(int i = 0; i<mAuthTypes.size(); i++){
                    if (mAuthTypes.get(i).type == type) {
                        authTypeButton.setText(mAuthTypes.get(i).text);
                        break;
                    }
                }
                if(type == 0){
                    edtCode.setInputType(InputType.TYPE_CLASS_NUMBER);//输入数字
                    imCode.setVisibility(View.VISIBLE);
                    authTypeButton.setVisibility(View.VISIBLE);
                    edtCode.setHint("请输入验证码");
                }else{
                    imCode.setVisibility(View.GONE);
                    authTypeButton.setVisibility(View.VISIBLE);
                    edtCode.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);//输入数字密码
                    edtCode.setHint("请输入口令验证码");
                    edtCode.setText("");
                }
            }else{
                // With one option the button is hidden for captcha, since nothing can be switched,
                // but shown as a label for a passphrase.
                if(mAuthTypes.get(0).type == 0){
                    edtCode.setInputType(InputType.TYPE_CLASS_NUMBER);//输入数字
                    authTypeButton.setVisibility(View.GONE);
                    imCode.setVisibility(View.VISIBLE);
                    edtCode.setHint("请输入验证码");
                }else{
                    imCode.setVisibility(View.GONE);
                    authTypeButton.setVisibility(View.VISIBLE);
                    edtCode.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);//输入数字密码
                    edtCode.setHint("请口令验证码");
                    edtCode.setText("");
                    authTypeButton.setText(mAuthTypes.get(0).text);
                }
            }
            // Assigned only when options exist; otherwise mAuthType keeps its earlier value.
            mAuthType=type;
        }
    }

    @Override
    protected void findViews() {
        tvBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ln_loginqq_layout.setOnClickListener(this);
        imAccountManage.setOnClickListener(this);
        imCode.setOnClickListener(this);
        findViewById(R.id.iv_accType).setOnClickListener(this);
        authTypeButton.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    private void saveLoginTime() {

        // Stored as a local time string in the yyyy-MM-dd HH:mm:ss pattern under login_time_qq.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = simpleDateFormat.format(curDate); // 当前时间
        Logger.error("当前时间：" + str);

        qlApp.spUtils.putString("login_time_qq", str + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Account, password and captcha are checked in order before any network step. IMEI is read
        // before connecting because sendLoginRequest sends it.
        if (id == R.id.btn_login_trade) {
            mAccount = edtUser.getText().toString().trim();
            mPwd = edtPwd.getText().toString().trim();

            if (TextUtils.isEmpty(mAccount)) {
                Toast.makeText(LoginForQQActivity.this, "输入账户不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(mPwd)) {
                Toast.makeText(LoginForQQActivity.this, "输入密码不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!checkAuthCode()) {
                return;
            }

            // When the permission is missing the login pauses here. onRequestPermissionsResult
            // then connects whether or not it is granted.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                Logger.debug(TAG,"READ_PHONE_STATE Permission Denied");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},RC_READ_PHONE_STATE);
            } else {
                Logger.debug(TAG,"READ_PHONE_STATE Permission 已授权");
                qlApp.IMEI = DeviceUtils.getImei(activity);
                connectTrade(mTradeAddrs);
            }
        } else if (id == R.id.layout_loginqq_on) {
            typePopup = new ProgressPopupWindow(LoginForQQActivity.this, 0);
            typePopup.setAnimationStyle(R.style.PopupAnimation);
            if (typePopup.isShowing()) {
                typePopup.dismiss();
            } else {
                typePopup.showAtLocation(ln_loginqq_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
                typePopup.isShowing();
                typePopup.setSelectListener(new QQActivityTimeListener(this));
            }
        } else if (id == R.id.tv_back) {
            // Only pages 2 and 9 get an explicit cancel result.
            setCancelResult();
            finish();
        } else if (id == R.id.iv_user) {
            // Opens the account manager with page 13. A result of 577 returns the chosen account
            // to onActivityResult.
            Intent intent_manage = new Intent(LoginForQQActivity.this, AccountManageActivity.class);
            intent_manage.putExtra("from_which_page_account", 13);
            startActivityForResult(intent_manage, 0);
        } else if (id == R.id.iv_authCode) {
            refreshAuthCode();
        } else if (id == R.id.iv_accType) {
            Logger.debug(TAG, "点击选择账号类型" +mTypes.size());
            // The picker opens only when there is more than one account type to choose from.
            if (mTypes.size() > 1)
                showAccountTypeDialog(mTypes);
        } else if (id == R.id.bt_check) {
            if(mAuthTypes.size() > 1)
                showAuthTypeDialog(mAuthTypes);
        } else if (id == R.id.tv_clear) {
            edtUser.setText("");
        }
    }

    //读取序号进行显示
    private void loadTradeConfig() {

        // The config is cached. showBroker reloads it after resetting the configuration file.
        if (tc == null) {
            tc = qlApp.getTradeCfg();
        }
        // Each setting holds entries separated by "|" with fields separated by ",". For account
        // types the field positions are 1 for text, 2 for type and 3 for index.
        String accountType = tc.getString("login","帐号类型","");
        String safeType = tc.getString("login","安全方式","");
        qlApp.fileVersion = tc.getString("base","ver","");
        Logger.debug(TAG, "帐号类型:" + accountType);
        Logger.debug(TAG, "安全方式:" + safeType);

        // Splitting an empty string still yields one empty entry, so mTypes always holds index 0
        // and mTypes.get(0) below has an item to read.
        String[] accountTypes = accountType.split("\\|");
        mAuthTypes.clear();
        mTypes.clear();
        if(accountTypes.length > 0){
            for(int i = 0;i<accountTypes.length;i++){
                QQActivityAccountItem item = new QQActivityAccountItem(this);
                item.text = PriceFormatter.getField(accountTypes[i], 1, ',');
                item.type = PriceFormatter.getIntField(accountTypes[i], 2, ',');
                item.index = PriceFormatter.getIntField(accountTypes[i], 3, ',');
                mTypes.put(i, item);
            }
        }

        // 取以前保存的设置，默认第一种类型
        int type = qlApp.spUtils.getInt("account_type_qq", -1);
        if (type == -1) {
            type = mTypes.get(0).type;
        }

        // Only type 7 gets the customer-number label; every other value shows the fund-account
        // label.
        if(type == 7){
            accountTypeView.setText("账户类型(客户号)");
        }else{
            accountTypeView.setText("账户类型(资金帐号)");
        }

        mType = type;

         // Auth type entries swap positions compared with account types: type comes from field 3
         // and index from field 2.
         String[] authTypes = safeType.split("\\|");
        if(accountTypes.length > 0){
            for(int i = 0;i<authTypes.length;i++){
                QQActivityAccountItem item = new QQActivityAccountItem(this);
                item.text = PriceFormatter.getField(authTypes[i], 1, ',');
                item.type = PriceFormatter.getIntField(authTypes[i], 3, ',');
                item.index = PriceFormatter.getIntField(authTypes[i], 2, ',');
                mAuthTypes.put(i, item);
            }
        }

        updateAuthCodeView();
    }

    /**
     * Preselects the row whose type matches the current one, or row 0 when none does.
     */
    private void showAccountTypeDialog(final SparseArray<QQActivityAccountItem> types) {
        String[] typeArray = new String[types.size()];
        int index = 0;
        for(int i = 0;i<types.size();i++){
            if(types.get(i).type == mType){
                index = i;
            }
            typeArray[i] = types.get(i).text;
        }
        MultiFunctionDialog dialog = new MultiFunctionDialog(this);
        dialog.showChoiceWithSelection(typeArray, index, new QQActivityAccountTypeListener(this,types));
        dialog.show();
    }

    private void showAuthTypeDialog(final SparseArray<QQActivityAccountItem> types) {
        String[] typeArray = new String[types.size()];
        int index = 0;
        for(int i = 0;i<types.size();i++){
            if(types.get(i).type == mAuthType){
                index = i;
            }
            typeArray[i] = types.get(i).text;
        }
        MultiFunctionDialog dialog = new MultiFunctionDialog(this);
        dialog.showChoiceWithSelection(typeArray, index, new QQActivityAuthCodeListener(this,types));
        dialog.show();
    }

    /**
     * Shows loading and builds the network object from the addresses. A null result means no
     * address was available. An unconnected net connects, and its ready message arrives as 100
     * with arg1 0; a connected one logs in straight away with this fixed version string.
     */
    void connectTrade(List<String> addrs) {

        showLoading("登录中，请稍侯...");
        qlApp.initQqTradeNet(addrs);
        if (qlApp.mTradeqqNet == null) {
            Toast.makeText(this, "无期权交易连接地址", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else {
            qlApp.mTradeqqNet.setHandler(dataHelper);
            Logger.debug(TAG, "是否断开连接：" + qlApp.mTradeqqNet.isConnected());
            if (!qlApp.mTradeqqNet.isConnected()) {
                qlApp.mTradeqqNet.connect();
            } else {
                qlApp.mTradeqqNet.login("20090514.01");
            }
        }
    }

    /**
     * loginFlag 6 and loginMode 0 are fixed. The device fields and the saved phone go along with
     * the credentials.
     */
    public void sendLoginRequest(String pAccount, String pPwd,int loginType){
        Logger.debug(TAG,"IMEI:"+qlApp.IMEI);
        qlApp.mTradeqqNet.setHandler(dataHelper);
        LoginRequest request = new LoginRequest();
        request.loginType = loginType;
        request.loginFlag = 6;
        request.loginMode =  0;
        request.account = pAccount;
        request.password = pPwd;
        request.phone = qlApp.spUtils.getString("phone");
        request.deviceId = DeviceUtils.getDeviceId(this);
        request.macAddress = DeviceUtils.getMacAddress(this);
        request.imei = qlApp.IMEI;
        request.version = getString(R.string.ql_version);
        request.branchCode = qlApp.yybCode;
        // Model and OS release joined by a comma.
        request.deviceModel = android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;

        // Only a passphrase (type 4) sends the typed code; the local captcha was already checked
        // by checkAuthCode.
        if (mAuthType == 4) { //是口令
            request.authType = mAuthType;
            request.authCode = edtCode.getText().toString().trim(); //口令
        } else { //其它认证均不传
            request.authType = mAuthType;
            request.authCode = "";
        }
        request.fileVersion = qlApp.fileVersion;
        qlApp.mTradeqqNet.login(request);
    }


    /**
     * Saves the account and the account list, then acts by the calling page. Some pages get a
     * result code (RESULT_OK, 986 or 985) and others start the next screen. Page 19 forwards the
     * incoming intent, extras included, to the policy screen.
     */
    private void navigateAfterLogin() {
        qlApp.spUtils.putString("account_qq", mAccount);    // 交易界面显示的账号
        updateSavedAccounts();
        if (fromWhichPage == 2) {
            setResult(RESULT_OK);
        } else if (fromWhichPage == 3) {
            finish();
        } else if (fromWhichPage == 7) {  // 历史委托、成交
            Intent intent = new Intent(this, QueryHistoryOrderActivity.class);
            startActivity(intent);
        } else if (fromWhichPage == 5) {  // 锁仓查询
            Intent intent = new Intent(this, LockUnlockActivity.class);
            startActivity(intent);
        } else if (fromWhichPage == 8) {  // 行权查询
            Intent intent = new Intent(this, ExerciseActivity.class);
            startActivity(intent);
        } else if (fromWhichPage == 6) {  // 资金划转
            Intent intent = new Intent(this, BankTransferActivity.class);
            startActivity(intent);
        } else if (fromWhichPage == 9) {  //添加手机验证码时使用
            setResult(RESULT_OK);
        } else if (fromWhichPage == 12) {
            setResult(986);
        } else if (fromWhichPage == 13) {
            Intent intent = new Intent(this, TradeActivity.class);
            intent.putExtra("trade_index", 0);
            startActivity(intent);
        } else if (fromWhichPage == 15) {
            setResult(985);
        } else if (fromWhichPage == 19) {
            Intent intent = getIntent();
            intent.setClass(this, QLPolicySelectActivity.class);
            startActivity(intent);
        }
    }

    private void setCancelResult() {
        if (fromWhichPage == 2) {
            setResult(RESULT_CANCELED);
        } else if (fromWhichPage == 9) {  //添加手机验证码时使用
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Scans keys QQ_Account0 through QQ_Account{count}, removes the first entry with this account
     * and appends a fresh one, so the account moves to the newest slot. For example, with count 3
     * and the account in slot 2, slot 2 is removed, the new entry goes to QQ_Account4, and 4 is
     * persisted.
     */
    private void updateSavedAccounts() {
        // 判断当前账户是否在已有的账号列表里，在就删除
        int count = qlApp.COUNTQQ;
        for (int i = 0; i < count + 1; i++) {
            if (AccountStore.load(gson,prefStore,"QQ_Account" + i) == null)
                continue;
            if (TextUtils.equals(AccountStore.load(gson, prefStore, "QQ_Account" + i).account, mAccount)) {
                AccountStore.remove(prefStore,"QQ_Account" + i);
                break;
            }
        }
        addSavedAccount();
        qlApp.spUtils.putInt("QQACCOUNTVELUE",qlApp.COUNTQQ);
    }

    /**
     * Increments the counter before saving, so the new entry takes the next unused index. An empty
     * password is stored, and the sub-accounts from the session are listed as items.
     */
    private void addSavedAccount() {
        qlApp.COUNTQQ = qlApp.COUNTQQ + 1;
        QqAccount qqAccount = new QqAccount();

        String tempUser = mAccount;
        String tempPwd = "";
        qqAccount.account  = tempUser;
        qqAccount.password = tempPwd;

        for(AccountEntry entry : qlApp.qqAccountInfo.accounts){
            String account = entry.account;
            QqAccountItem item = new QqAccountItem();
            item.account = account;
            qqAccount.items.add(item);
        }

        AccountStore.save(qqAccount, gson, prefStore, "QQ_Account" + qlApp.COUNTQQ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from any child, including AuthCodeActivity, closes this screen too. Result 577
        // fills in the account picked in the manager.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (resultCode == 577) {
            edtUser.setText(data.getStringExtra("account_qq_zjzh"));
            edtUser.setSelection(edtUser.getText().toString().trim().length());
        }
    }

    /**
     * 刷新验证码
     */
    private String code;
    /**
     * Generates a new 4-character code and its image. In debug builds the field is prefilled when
     * the type is 0; otherwise it is cleared.
     */
    final void refreshAuthCode() {
        code = codeGenerator.createCode(4);
        imCode.setBackgroundDrawable(codeGenerator.createDrawable(code));
        Bitmap bt = codeGenerator.createDrawable(code).getBitmap();
        bt.recycle();
        if(QlMobileApp.getInstance().getIsDebug()){
            if(mAuthType == 0){
                edtCode.setText(code);
            }
        }else{
            edtCode.setText("");
        }
    }

    /**
     * Only auth type 0 with authCodeMode 1 is checked. The comparison is exact and case-sensitive,
     * and a wrong entry regenerates the code. In that mode loadData already called
     * refreshAuthCode, so code is set.
     */
    private boolean checkAuthCode() {
            if (mAuthType == 0) {
                String inputCode = edtCode.getText().toString().trim();
                if (authCodeMode == 1) {
                    if (inputCode.length() < 1) {
                        showMessageDialog("请输入验证码!");
                        return false;
                    }else if (!code.equals(inputCode)) {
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
            case RC_READ_PHONE_STATE:
                // Both outcomes connect. A denial sends a fixed placeholder in place of the IMEI.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    qlApp.IMEI = DeviceUtils.getImei(activity);
                    connectTrade(mTradeAddrs);
                }else{
                    qlApp.IMEI = "NoPermissionGetIMEI";
                    connectTrade(mTradeAddrs);
                }
                break;
        }
    }

    // 券商切换
    public void initBroker(){
        // Applies only when qsdm is 0. A brokers_code of 0 means no broker has been chosen yet;
        // otherwise the saved broker is restored and its addresses rebuilt.
        if(iniFile.getInt("login", "qsdm", -1) == 0) {
            if(qlApp.spUtils.getInt("brokers_code") != 0){
                qlApp.mBrokersInfo = new BrokerInfo();
                qlApp.mBrokersInfo.code = qlApp.spUtils.getInt("brokers_code");
                qlApp.mBrokersInfo.name = qlApp.spUtils.getString("brokers_name");
                showBroker(qlApp.mBrokersInfo);
            }else{
                tvAccount.setText("请选择券商");
            }
            findViewById(R.id.iv_accType).setOnClickListener(this);
            // The broker row accepts taps only when no broker is set or there is no stock login.
            if(qlApp.mBrokersInfo == null || !qlApp.isGpLogin){
                findViewById(R.id.rl_account).setOnClickListener(rlAccountClickListener);
            }
        }
    }

    private View.OnClickListener rlAccountClickListener = new QQActivityAccountClickListener(this);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrokerChangeEvent event) {
        // Redraws the broker and its addresses, then persists the choice so initBroker restores it
        // next time.
        BrokerInfo mBrokersInfo = event.getBrokerInfo();
        if (mBrokersInfo != null) {
            showBroker(mBrokersInfo);
            qlApp.spUtils.putInt("brokers_code",mBrokersInfo.code);
            qlApp.spUtils.putString("brokers_name",mBrokersInfo.name);
        }
    }

    /**
     * Resolves the icon as "appicon_" plus the code, so code 12 looks up appicon_12, with the
     * default icon when the lookup returns 0. It then rebuilds the trade addresses and reloads the
     * trade config.
     */
    private void showBroker(BrokerInfo mBrokersInfo) {
        tvAccount.setText(mBrokersInfo.name);
        qlApp.mBrokersInfo = mBrokersInfo;
        String imgName = "appicon_" + mBrokersInfo.code;
        int imgId = getResources().getIdentifier(imgName, "mipmap", context.getPackageName());
        Logger.debug(TAG,"imgId:" + imgId);
        imBroker.setImageResource(imgId == 0 ? R.mipmap.login_icon : imgId);

        //交易服务器地址获取
        Set<String> serverAddrs = new HashSet<>();
        String serverAddrList = qlApp.spUtils.getString("addr_list");
        if (!TextUtils.isEmpty(serverAddrList)) {
            Logger.debug(TAG,"serverAddrList=" + serverAddrList);
            // The number of "|" separators bounds the loop over keys addr1 to addrN, and the loop
            // stops at the first empty key.
            int iAddNum = countOccurrences(serverAddrList, "|");
            for (int i = 1; i <= iAddNum; i++) {
                String addr = PriceFormatter.getValue(serverAddrList, "addr" + i, '=', ',');
                if (TextUtils.isEmpty(addr)) break;
                // Keeps entries naming this broker and skips stock (股票) servers; only the part
                // before the first "|" is stored.
                if (addr.contains(mBrokersInfo.name) && !addr.contains("股票")) {
                    Logger.debug(TAG,"serveraddr:" + addr);
                    serverAddrs.add(addr.split("\\|")[0]);
                }
            }
        }
        //交易服务器地址获取
        TradeConfig localTradeConfig = new TradeConfig();
        // The bundled brokers.cfg adds its matching addresses by the same rule.
        localTradeConfig.load(localTradeConfig.readFile(context, "brokers.cfg"));
        String addrList = localTradeConfig.getString("addr_list", "add", "");
        Logger.debug(TAG,"addrList=" + addrList);
        int iAddNum = countOccurrences(addrList, "|");
        for (int i = 1; i <= iAddNum; i++) {
            String addr = PriceFormatter.getValue(addrList, "addr" + i, '=', ',');
            if (TextUtils.isEmpty(addr)) break;
            if (addr.contains(mBrokersInfo.name) && !addr.contains("股票")) {
                Logger.debug(TAG,"localaddr:" + addr);
                serverAddrs.add(addr.split("\\|")[0]);
            }
        }
        List<String> tradeAddrs = new ArrayList<>();
        tradeAddrs.addAll(serverAddrs);
        for (String addr : tradeAddrs) {
            Logger.debug(TAG,"Final addr--->" + addr);
        }
        // The merged list is saved under addr_trade_qq, which loadData and showServerPicker read.
        qlApp.spUtils.putList(tradeAddrs, "addr_trade_qq");
        //清空之前缓存
        qlApp.resetConfigurationFile();
        tc = qlApp.getTradeCfg();
        loadTradeConfig();
    }
    /**
     * Counts non-overlapping matches. The -2 start makes the first search begin at index 0. For
     * "a|b|c" with "|" the matches are at 1 and 3, so it returns 2.
     */
    private int countOccurrences(String text, String flag) {
        int count = 0;
        int idx = -2;
        while (idx != -1) {
            if (idx == -2) idx = -1;
            idx = text.indexOf(flag, idx + 1);
            if (idx != -1) count++;
        }
        return count;
    }
    /**
     * Closes any open tip dialog before showing a new one. An exception while showing is logged
     * rather than thrown.
     */
    private void showErrorDialog(String msg) {
        if (!serverPickerShown) {
            try {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.cancel();
                    tipDialog.dismiss();
                    tipDialog = null;
                }
                tipDialog = new DialogUtils(this, "提示", msg, null, true);
                tipDialog.setonClick(new QQActivityDialogListener(this));
                tipDialog.show();
            } catch (Exception e) {
                Logger.error(TAG + "--->DialogShow:" + e.toString());
            }
        }
    }

    /**
     * Lists each saved address by its first "|" field and marks the current connection, which
     * defaults to row 0. It returns early when nothing is saved.
     */
    final void showServerPicker() {
        // 获取已保存的服务器列表
        List<String> addrs = qlApp.spUtils.getStringList("addr_trade_qq");
        String currentAddress = qlApp.mConnectAddress.qq;
        if (addrs == null || addrs.size() < 1) {
            return;
        }
        List<String> items = new ArrayList<>();
        int currentIndex = 0;
        int i = 0;
        for (String addr : addrs) {
            String host = PriceFormatter.getField(addr, 1, '|');
            if (TextUtils.equals(addr, currentAddress)) {
                host += " (当前连接服务器)";
                currentIndex = i;
            }
            items.add(host);
            i++;
        }
        serverPickerShown = true;
        ServerPickerDialog dialog = new ServerPickerDialog(this);
        dialog.setTitleText("选择交易服务器");
        dialog.setItems(items, currentIndex, new QQActivityAddressListener(this,addrs));
        dialog.show();
    }

    /**
     * Returns a one-item list holding the first address that contains filterText, or else the
     * source list itself. For example, ["h1|x","h2|y"] with "h2" gives ["h2|y"], and with "zz"
     * both are returned.
     */
    private List<String> filterAddrs(List<String> sourceAddrs, String filterText) {
        List<String> filterAddrs = new ArrayList<String>();
        if(!TextUtils.isEmpty(filterText)){
            Iterator<String> addIt = sourceAddrs.iterator();
            while (addIt.hasNext()) {
                String addr = addIt.next();
                // 只取第一个匹配的地址
                if (addr.contains(filterText)) {
                    filterAddrs.add(addr);
                    break;
                }
            }
        }
        return filterAddrs.size() == 0 ? sourceAddrs:filterAddrs;
    }
}
