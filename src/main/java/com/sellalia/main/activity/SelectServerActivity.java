/*
 * Lets the user choose server addresses for the hq, qq and gp connections. loadData shows, for
 * each row, the saved choice from preferences if a stored address contains it, or the auto-connect
 * text otherwise. Tapping a row opens a choice dialog whose first item is auto-connect and whose
 * other items are the first '|' fields of the stored addresses. ServerAddressListener receives
 * that row's id. A -100 message resets hq to auto-connect and rebuilds the quote connection from
 * the full hq list.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.HqLoginRequest;
import com.sellalia.common.net.NetSender;
import com.sellalia.common.view.MultiFunctionDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动选择服务器地址
 */
public class SelectServerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SelectServerActivity.class.getSimpleName();

    TextView tvHqAddress;
    TextView tvQqAddress;
    TextView tvGpAddress;

    private TextView tvBack;
    private TextView tvTitle;
    /**
     * Serves both as the label shown and as the value written to "select_addr_hq" on failure.
     */
    private String autoConnectText = "自动连接最快站点";

    /**
     * Reused by each dialog: cleared and refilled from the tapped row's list.
     */
    List<String> addresss = new ArrayList<>();

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_select_server);
    }

    @Override
    protected void initListeners() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("连接服务器选择");

        tvHqAddress = (TextView) findViewById(R.id.tv_hq_address);
        tvQqAddress = (TextView) findViewById(R.id.tv_qq_address);
        tvGpAddress = (TextView) findViewById(R.id.tv_gp_address);

        tvBack = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void loadData() {
        // Preferences may not exist yet when this screen opens first, so they are created here
        // before any read.
        if(qlApp.spUtils == null) qlApp.spUtils = PrefsUtils.getInstance(this);

        String addrTQQ = findMatchingAddress(qlApp.spUtils.getStringList("addr_trade_qq"),
                                             qlApp.spUtils.getString("select_addr_trade_qq"));
        tvQqAddress.setText(addrTQQ);

        String addrHQ = findMatchingAddress(qlApp.spUtils.getStringList("addr_hq"),
                                             qlApp.spUtils.getString("select_addr_hq"));
        tvHqAddress.setText(addrHQ);

        String addrGP = findMatchingAddress(qlApp.spUtils.getStringList("addr_trade_gp"),
                                             qlApp.spUtils.getString("select_addr_trade_gp"));
        tvGpAddress.setText(addrGP);
    }

    /**
     * Matching is by substring, so a saved value counts when any stored entry contains it; an
     * empty target or no match yields the auto-connect text, and with a non-empty target the list
     * must not be null.
     */
    private String findMatchingAddress(List <String> addresses, String target){
        String result = autoConnectText;
        if (!TextUtils.isEmpty(target)) {
            for (String item : addresses) {
                if (item.contains(target)) {
                    result = target;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void findViews() {
        tvBack.setOnClickListener(this);
        tvHqAddress.setOnClickListener(this);
        tvQqAddress.setOnClickListener(this);
        tvGpAddress.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {
        Logger.debug(TAG,"what:"+msg.what+" arg1:"+msg.arg1);
        switch (msg.what){
            // 行情连接失败，恢复自动连接
            case -100:
                tvHqAddress.setText(autoConnectText);
                qlApp.spUtils.putString("select_addr_hq", autoConnectText);
                // Rebuilds the quote connection from the whole hq list.
                qlApp.initHqNet(qlApp.spUtils.getStringList(("addr_hq")));
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_back){
            finish();
        } else {
            // Every view except back is one of the three address rows.
            showAddressDialog(v);
        }
    }

    private void showAddressDialog(View v){
        int id = v.getId();
        addresss.clear();
        List<String> list = null;
        if(id == R.id.tv_hq_address){
            list = qlApp.spUtils.getStringList("addr_hq");
        } else if(id == R.id.tv_qq_address){
            list = qlApp.spUtils.getStringList("addr_trade_qq");
        } else if(id == R.id.tv_gp_address){
            list = qlApp.spUtils.getStringList("addr_trade_gp");
        }
        // list stays null for any other id, so only the three address rows may reach here.
        addresss.addAll(list);
        // Dialog position p maps to address p-1, e.g. three stored addresses give four items with
        // auto-connect at 0.
        String [] items = new String[addresss.size() + 1];
        items[0] = autoConnectText;
        for (int i = 0; i < addresss.size(); i++) {
            items[i + 1] = PriceFormatter.getField(addresss.get(i),1,'|');
        }
        MultiFunctionDialog dialog = new MultiFunctionDialog(this);
        dialog.showChoice(items, new ServerAddressListener(this, id));
        dialog.show();
    }

    /**
     * 发送行情登录请求
     */
    final void getRequestBean() {
        HqLoginRequest requestBean = new HqLoginRequest();
        requestBean.passport = qlApp.spUtils.getString("sjtxz");

        // Nothing is sent unless a passport is stored under "sjtxz".
        if (!TextUtils.isEmpty(requestBean.passport)){
            // Routes the login reply to this activity's onMessage.
            qlApp.mHqNet.setHandler(dataHelper);
            requestBean.qsdm = iniFile.getInt("login", "qsdm", 0);
            requestBean.version = context.getResources().getString(R.string.ql_version);
            NetSender.sendHqLogin(qlApp.mHqNet, requestBean);
        }
    }
}
