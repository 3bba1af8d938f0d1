/*
 * Activates the user's mobile number in three steps: enter a phone number, request an SMS code,
 * then submit the code. getvercode starts a 60-second countdown and opens or logs into the option
 * or stock trading connection, chosen by the from_which_page extra, with authHandler receiving its
 * messages. AuthSmsCode checks the code locally or, for some qsdm values, sends it to the server;
 * handleAuthResult then reacts to the server's status. On success the phone is stored under the
 * phone key and bound on the same connection.
 */
package com.sellalia.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.PhoneRequest;
import com.sellalia.utils.TradeConfig;

/**
 * 手机验证界面
 */
public class AuthCodeActivity extends Activity{

    EditText phoneEdit;
    Button getCodeButton;
    private EditText smsCodeEdit;
    private AuthCodeCountDownTimer countDownTimer;
    QlMobileApp app;
    private TradeConfig iniFile;
    /**
     * This value comes from the login section of the config. It decides whether the back button is
     * hidden (11), whether success opens QLMainActivity (11), and whether codes are checked by the
     * server (34 or 52).
     */
    int loginQsdm;
    String phone;
    /**
     * Empty input is rejected before the comparison, so while this field is still empty the local
     * match in AuthSmsCode never succeeds.
     */
    String expectedCode = "";   //待比对的验证码
    /**
     * This is set only in getvercode. Until then it is 0, so AuthSmsCode and bindPhone take the
     * stock branch.
     */
    int fromPage;           //从那个页面进来
    /**
     * Sent as serialNo along with the code when the server checks it.
     */
    String smsToken = "";
    Handler authHandler = new AuthCodeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ql_activity_auth_code);
        this.initViews();
    }

    private void initViews() {
        app = QlMobileApp.getInstance();
        iniFile = app.getMIniFile();
        // 获取券商代码 loginQsdm 的值
        loginQsdm = iniFile.getInt("login", "qsdm", 0);
        if (11 == loginQsdm) {
            findViewById(R.id.tv_back).setVisibility(View.GONE);
        }
        // 设置 手机验证的倒计时 =（60000，1000）
        countDownTimer = new AuthCodeCountDownTimer(this, 60000, 1000);
        //赋值
        ((TextView) findViewById(R.id.tv_title)).setText("手机号码激活");
        findViewById(R.id.tv_back).setOnClickListener(new AuthCodeCloseListener(this));

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        getCodeButton = (Button) findViewById(R.id.btn_getVerCode);
        smsCodeEdit = (EditText) findViewById(R.id.et_smsCode);
    }

    //判断是否为有效手机号
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // The pattern requires a leading 1 followed by exactly ten digits, so only 11-digit
            // numbers starting with 1 pass. A country prefix or spaces inside the number fail;
            // outer spaces are already trimmed by the caller.
            String regex = "^(1)\\d{10}$";
            return phone.matches(regex);
        }
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void getvercode(View view) {
        phone = phoneEdit.getText().toString().trim();
        //判断是否为有效手机号
        if (!isValidPhone(phone)) {
            Toast.makeText(AuthCodeActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else{
                // The countdown starts as soon as the number is valid, before any connection is
                // checked, so it runs even when a toast then reports that no address exists.
                countDownTimer.start();
                    //获取跳转后的值
                    this.fromPage = this.getIntent().getIntExtra("from_which_page", 9);
                    // 9, which is also the default when the extra is absent, selects the option
                    // connection; any other value selects the stock connection.
                    if (this.fromPage == 9) {
                        //初始化QQ 交易连接
                        app.initQqTradeNet(app.spUtils.getStringList("addr_trade_qq"));
                        if (app.mTradeqqNet == null) {
                            Toast.makeText(this, "无期权交易连接地址", Toast.LENGTH_SHORT).show();
                        } else {

                            app.mTradeqqNet.setHandler(authHandler);
                            // A connection that is not yet connected is only connected here. One
                            // that is already connected is logged in with the fixed login
                            // argument.
                            if (!app.mTradeqqNet.isConnected()) {
                                //连接qq
                                app.mTradeqqNet.connect();
                            } else {
                                app.mTradeqqNet.login("20090514.01");
                            }
                        }
                    } else {
                        //初始化股票 交易连接
                        app.initGpTradeNet(app.spUtils.getStringList("addr_trade_gp"));
                        if (app.mTradegpNet == null) {
                            Toast.makeText(this, "无股票交易连接地址", Toast.LENGTH_SHORT).show();
                        } else {
                            app.mTradegpNet.setHandler(authHandler);
                            if (!app.mTradegpNet.isConnected()) {
                                //连接gp
                                app.mTradegpNet.connect();
                            } else {
                                app.mTradegpNet.login("20090514.01");
                            }
                        }
                    }
        }
    }

    //短信验证的返回值
    void handleAuthResult(int status) {
        // 0 means success: the phone is saved, RESULT_OK is set, the number is bound and the
        // screen closes. Statuses 1 to 3 only show a toast, and any other status is ignored.
        switch (status) {
            case 0:
                app.spUtils.putString("phone", phone);
                setResult(RESULT_OK);
                bindPhone();
                finish();
                break;
            case 1:
                Toast.makeText(AuthCodeActivity.this, "手机号不存在", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(AuthCodeActivity.this, "验证码不存在", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(AuthCodeActivity.this, "验证码失效", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 点击确定后
     *
     * @param view
     */
    public void AuthSmsCode(View view) {
        String smsCode = smsCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "请输入收到的短信验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(smsCode, expectedCode)) {
            //保存手机号
            app.spUtils.putString("phone", phone);
            Toast.makeText(this, "手机号码已激活", Toast.LENGTH_SHORT).show();
            // For qsdm 11, success opens the main screen instead of returning RESULT_OK to the
            // caller.
            if (11 == loginQsdm) {
                startActivity(new Intent(this, QLMainActivity.class));
            } else {
                setResult(RESULT_OK);
            }
            bindPhone();
            finish();
        } else if (34 == loginQsdm || 52 == loginQsdm) {
            // 这些券商的验证码交给后台验证
            PhoneRequest bean = new PhoneRequest();
            // The number is read again from the field rather than taken from phone, so any edit
            // made after requesting the code is what gets sent.
            bean.phone = phoneEdit.getText().toString().trim();
            bean.authCode = smsCode;
            bean.serialNo = smsToken;
            // The option connection uses sendAuthCode and the stock connection uses sendSmsCode;
            // the answer comes back through authHandler.
            if (fromPage == 9) {
                if (app.mTradeqqNet == null) {
                    Toast.makeText(this, "您输入短信验证码有误", Toast.LENGTH_SHORT).show();
                } else {
                    app.mTradeqqNet.setHandler(authHandler);
                    app.mTradeqqNet.sendAuthCode(bean, loginQsdm);
                }
            } else {
                if (app.mTradegpNet == null) {
                    Toast.makeText(this, "您输入短信验证码有误", Toast.LENGTH_SHORT).show();
                } else {
                    app.mTradegpNet.setHandler(authHandler);
                    app.mTradegpNet.sendSmsCode(bean, loginQsdm);
                }
            }
        } else {
            Toast.makeText(this, "您输入短信验证码有误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定手机号
     */
    final void bindPhone() {
        // Follows the same connection choice that fromPage made in getvercode: the option side
        // calls sendPhoneBind and the stock side calls sendSubtype72.
        if (fromPage == 9) {
            app.mTradeqqNet.setHandler(authHandler);
            app.mTradeqqNet.sendPhoneBind(phone);
        } else {
            app.mTradegpNet.setHandler(authHandler);
            app.mTradegpNet.sendSubtype72(phone);
        }
    }


}
