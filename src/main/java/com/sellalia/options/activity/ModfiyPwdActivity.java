/*
 * Changes one of the user's passwords. Intent extras choose the account (the trade account when
 * modfiy_pwd is true or missing, the other account otherwise) and the password type, which also
 * sets the title. modfiyPwd, bound to a view, checks the three inputs and calls sendModifyPwd.
 * sendModifyPwd remembers the new password and sends the request over the matching connection, and
 * onMessage finishes the change when the reply arrives.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.ModifyPwdRequest;

public class ModfiyPwdActivity extends BaseActivity{

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    /**
     * Set to -1 when the extra is missing. Types 1, 2 and 4 get a title; any other value leaves
     * the title empty but is still sent.
     */
    private int pwdType;
    /**
     * The new password from the last request, kept so the success reply can store it.
     */
    private String sentNewPwd;
    private boolean isTradePwd = true;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_modfiy_pwd);
    }

    @Override
    protected void initListeners() {
        isTradePwd = getIntent().getBooleanExtra("modfiy_pwd",true);
        pwdType = getIntent().getIntExtra("pwd_type",-1);
        String title = "";
        if(pwdType == 1){ //交易密码
            title = "修改交易密码";
        }else if(pwdType == 4){//口令密码
            title = "修改口令密码";
        }else if(pwdType == 2){//资金密码
            title = "修改资金密码";
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_back).setOnClickListener(new ModifyPwdCloseListener(this));

        etOldPwd = ((EditText) findViewById(R.id.et_pwd));
        etNewPwd = ((EditText) findViewById(R.id.et_newPwd));
        etConfirmPwd = ((EditText) findViewById(R.id.et_confirmPwd));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // On success the stored password is replaced, so later requests use the new one.
                // The new password is the one that was sent in the request, and all fields are
                // then cleared.
                if (msg.arg1 == 25) {//修改密码
                    showShortToast("修改成功");
                    String pwd = sentNewPwd;
                    if(isTradePwd){
                        qlApp.qqAccountInfo.basicInfo.password = pwd;
                    }else{
                        qlApp.gpAccountInfo.basicInfo.password = pwd;
                    }
                    etOldPwd.setText("");
                    etNewPwd.setText("");
                    etConfirmPwd.setText("");
                }
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: each field must be non-empty, new
     * must equal confirm, and new must differ from old. The input is trimmed, so leading and
     * trailing spaces are never sent.
     */
    public void modfiyPwd(View view) {
        String oldPwd = etOldPwd.getText().toString().trim();
        if(TextUtils.isEmpty(oldPwd)){
            showShortToast("请输入原密码");
            return;
        }
        String newPwd = etNewPwd.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd)){
            showShortToast("请输入新密码");
            return;
        }
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if(TextUtils.isEmpty(confirmPwd)){
            showShortToast("请输入确认密码");
            return;
        }
        if(!TextUtils.equals(newPwd,confirmPwd)){
            showShortToast("新密码与确认密码不一致,请重新输入");
            return;
        }
        if(TextUtils.equals(newPwd,oldPwd)){
            showShortToast("新旧密码一致,请重新输入新交易密码");
            return;
        }
        sendModifyPwd(oldPwd,newPwd,pwdType);
    }

    private void sendModifyPwd(String oldPwd,String newPwd,int pwdType){
        showLoading("");
        sentNewPwd = newPwd;
        // The password sent in the request is the stored login password, separate from the old
        // password the user typed.
        if(isTradePwd){
            qlApp.mTradeqqNet.setHandler(dataHelper);
            ModifyPwdRequest request = new ModifyPwdRequest();
            request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
            request.password = qlApp.qqAccountInfo.basicInfo.password;
            request.oldPwd = oldPwd;
            request.newPwd = newPwd;
            request.pwdType = pwdType;
            qlApp.mTradeqqNet.modifyPwd(request);
        }else{
            qlApp.mTradegpNet.setHandler(dataHelper);
            ModifyPwdRequest request = new ModifyPwdRequest();
            request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
            request.password = qlApp.gpAccountInfo.basicInfo.password;
            request.oldPwd = oldPwd;
            request.newPwd = newPwd;
            request.pwdType = pwdType;
            qlApp.mTradegpNet.sendSubtype25(request);
        }
    }
}
