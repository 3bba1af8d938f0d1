/*
 * Lists the saved QQ (option) and GP (stock) trading accounts in two expandable lists, and lets
 * the user log either side out or ask the calling screen to add an account. initListeners copies
 * login data and saved account counts from the shared app object, reads which page opened this
 * screen and picks the visible sections. loadData creates the empty lists, and onResume rebuilds
 * both lists from stored entries each time the screen is shown. Results go back through setResult:
 * 577 carries an add request and 578 means the user went back. The counts are written back to
 * preferences in onDestroy.
 */
package com.sellalia.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AccountExpandableAdapter;
import com.sellalia.common.adapter.CustomExpandableListView;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.QqAccount;
import com.sellalia.common.bean.QqAccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易账户Activity
 */

public class AccountManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AccountManageActivity.class.getSimpleName();
    private TextView backView,titleView;
    private LinearLayout qqLayout,gpLayout,qqBlockLayout,gpBlockLayout;
    private CustomExpandableListView qqExpandList,gpExpandList;
    private TextView qqAddView,qqDeleteView,gpAddView,gpDeleteView;
    /**
     * This preferences helper is passed to AccountStore.load to read each stored account entry; it
     * is set in initListeners.
     */
    public com.sellalia.utils.PrefsUtils accountUtils;
    public Gson gson = new Gson();
    /**
     * Each account list has a parallel children list: index n of the children list holds the item
     * account names of group n.
     */
    List<QqAccount> qqAccounts;
    private List<List<String>> qqChildren;
    List<QqAccount> gpAccounts;
    private List<List<String>> gpChildren;
    AccountExpandableAdapter qqAdapter;
    private List<String> qqKeys,gpKeys;
    /**
     * Both loaders reuse this one slot, so after a refresh it holds whichever account was read
     * last.
     */
    QqAccount currentAccount = new QqAccount();
    private ProgressDialog progressDialog = null;
    /**
     * The value is -1 when the intent has no from_which_page_account extra. That matches no case
     * in getApp, so both sections keep the visibility set in the layout.
     */
    int fromPage = -1;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_account_manage);
    }

    @Override
    protected void initListeners() {
        // 获取从qlApp的 QqAccountInfo 的 ZJZH 的值
        qlApp.QQZJZH = qlApp.qqAccountInfo.basicInfo.fundAccount;
        // 获取从qlApp的 GpAccountInfo 的 ZJZH 的值
        qlApp.GPZJZH = qlApp.gpAccountInfo.basicInfo.fundAccount;
        // 获取 qlApp的 spUtils（SharedPreferences）的值
        qlApp.COUNTQQ = qlApp.spUtils.getInt("QQACCOUNTVELUE");
        // These counts are the highest index used in saved account keys; the loaders scan from
        // this value plus one down to zero.
        qlApp.COUNTGP = qlApp.spUtils.getInt("GPACCOUNTVELUE");
        // 获取从上个activity传过来的带过来的值
        fromPage = getIntent().getIntExtra("from_which_page_account",-1);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.tv_back);
        qqExpandList = (CustomExpandableListView) findViewById(R.id.elv);
        qqAddView = (TextView) findViewById(R.id.tv_account_add);
        qqDeleteView = (TextView) findViewById(R.id.tv_account_delect);
        qqLayout = (LinearLayout) findViewById(R.id.layout_qq);
        gpLayout = (LinearLayout) findViewById(R.id.layout_gp);
        gpExpandList = (CustomExpandableListView) findViewById(R.id.elv_qq);
        gpAddView = (TextView) findViewById(R.id.tv_account_qq_add);
        gpDeleteView = (TextView) findViewById(R.id.tv_account_qq_delect);
        qqBlockLayout = (LinearLayout) findViewById(R.id.layout_qq_block);
        gpBlockLayout = (LinearLayout) findViewById(R.id.layout_gp_block);
        accountUtils = com.sellalia.utils.PrefsUtils.getInstance(this);
        // getApp changes the visibility of the layouts found above, so it must come after the
        // findViewById calls.
        getApp();
    }

    // 根据上一个activity带过来的 fromPage 判断显示什么布局
    private void getApp() {
        // 0 shows both sections, and 1 and 11 hide both. 13 and 14 also hide both sections, but
        // show only the QQ block or only the GP block. Any other value changes nothing.
        switch (fromPage) {
            case 0:
                qqLayout.setVisibility(View.VISIBLE);
                gpLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                qqLayout.setVisibility(View.GONE);
                gpLayout.setVisibility(View.GONE);
                break;
            case 11:
                qqLayout.setVisibility(View.GONE);
                gpLayout.setVisibility(View.GONE);
                break;
            case 13:
                gpBlockLayout.setVisibility(View.GONE);
                qqBlockLayout.setVisibility(View.VISIBLE);
                qqLayout.setVisibility(View.GONE);
                gpLayout.setVisibility(View.GONE);
                break;
            case 14:
                qqBlockLayout.setVisibility(View.GONE);
                gpBlockLayout.setVisibility(View.VISIBLE);
                qqLayout.setVisibility(View.GONE);
                gpLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void loadData() {
        titleView.setText("账户选择");
        //呼出QQ 账户信息
        qqAccounts = new ArrayList<>();
        qqChildren = new ArrayList<>();
        //呼出GP 账户信息
        gpAccounts = new ArrayList<>();
        gpChildren = new ArrayList<>();
    }

    //刷新gp信息
    private void refreshGpAccounts() {
        // Nothing happens until loadData has created the lists, so a call made before it leaves
        // the screen untouched.
        if (gpAccounts != null && gpChildren != null) {
            gpAccounts.clear();
            gpChildren.clear();
            //股票子目录信息清空
            gpKeys = new ArrayList<>();
            //从最大序号开始倒序读取已缓存的GP账户
            for (int i = qlApp.COUNTGP + 1; i >= 0; i--) {
                // Each key that is present is loaded twice: once for the null test and once to
                // keep the result.
                if (com.sellalia.utils.AccountStore.load(gson, accountUtils, "GP_Account" + i) != null) {
                    currentAccount = com.sellalia.utils.AccountStore.load(gson, accountUtils, "GP_Account" + i);
                    gpKeys.add("GP_Account" + i);
                    if (currentAccount != null) {
                        //已保存账户名
                        List<String> accountKeys = new ArrayList<>();
                        for (QqAccountItem item : currentAccount.items) {
                            accountKeys.add(item.account);
                        }
                        addAccountToGroup(currentAccount, accountKeys, false);
                    }
                }
            }
            // A new adapter is built on every refresh using the current login flag. When logged
            // in, group 0 (the highest-numbered saved account) starts expanded.
            gpExpandList.setAdapter(new AccountExpandableAdapter(activity, gpAccounts, gpChildren, qlApp.isGpLogin, 1));
            gpExpandList.setGroupIndicator(null);
            gpExpandList.setDivider(null);
            if (qlApp.isGpLogin) {
                gpExpandList.expandGroup(0);
            }
            gpExpandList.setOnGroupClickListener(new AccountGroupClickListener(this));
        }
    }

    //加载QQ账户列表数据
    public void getRequestBean() {
        // Same guard as the GP loader: nothing runs until loadData has created the lists.
        if (qqAccounts != null && qqChildren != null) {
            qqAccounts.clear();
            qqChildren.clear();
            //期权子目录信息清空
            qqKeys = new ArrayList<>();
            //从最大序号开始倒序读取已缓存的QQ账户
            for (int i = qlApp.COUNTQQ + 1; i >= 0; i--) {
                //调用已缓存已连接的期权账号信息
                if (com.sellalia.utils.AccountStore.load(gson, accountUtils, "QQ_Account" + i) != null) {
                    //期权缓存账户信息传入当前的账户首选项
                    currentAccount = com.sellalia.utils.AccountStore.load(gson, accountUtils, "QQ_Account" + i);
                    // The key is recorded even if addAccountToGroup later filters the account out.
                    qqKeys.add("QQ_Account" + i);
                    if (currentAccount != null) {
                        //已保存账户名
                        List<String> accountKeys = new ArrayList<>();
                        for (QqAccountItem item : currentAccount.items) {
                            accountKeys.add(item.account);
                        }
                        addAccountToGroup(currentAccount, accountKeys, true);
                    }
                }
            }
            // The QQ list follows the same shape as the GP list but is driven by isTradeLogin, and
            // this adapter is kept in a field.
            qqAdapter = new AccountExpandableAdapter(activity, qqAccounts, qqChildren, qlApp.isTradeLogin, 0);
            qqExpandList.setAdapter(qqAdapter);
            qqExpandList.setGroupIndicator(null);
            qqExpandList.setDivider(null);
            if (qlApp.isTradeLogin) {
                qqExpandList.expandGroup(0);
            }
            //点击监听事件
            qqExpandList.setOnGroupClickListener(new QQAccountGroupClickListener(this));
        }
    }

    // 按来源页面决定是否把账户加入对应列表
    private void addAccountToGroup(QqAccount account, List<String> accountKeys, boolean isQq) {
        // With fromPage 11, an account is kept only if its account equals the fund account in
        // qqAccountInfo, for both the QQ and the GP list. On every other page all loaded accounts
        // are kept. A group and its children are always appended together, so their indices stay
        // aligned.
        boolean isAdd = false;
        if (fromPage==11) {
            isAdd = account.account.equals(qlApp.qqAccountInfo.basicInfo.fundAccount);
        }else {
            isAdd=true;
        }
        if (isAdd) {
            if (isQq) {
                qqAccounts.add(account);
                qqChildren.add(accountKeys);
            } else {
                gpAccounts.add(account);
                gpChildren.add(accountKeys);
            }
        }
    }

    @Override
    protected void findViews() {
        backView.setOnClickListener(this);
        qqAddView.setOnClickListener(this);
        qqDeleteView.setOnClickListener(this);
        gpAddView.setOnClickListener(this);
        gpDeleteView.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving the counts lets the next initListeners read the same scan range.
        qlApp.spUtils.putInt("QQACCOUNTVELUE", qlApp.COUNTQQ);
        qlApp.spUtils.putInt("GPACCOUNTVELUE", qlApp.COUNTGP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are rebuilt on every resume, so accounts saved while another screen was in
        // front appear when the user returns.
        getRequestBean();
        refreshGpAccounts();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add buttons pass an empty account string, so the caller receives an add request with
        // no account preselected.
        if (id == R.id.tv_account_add) {
            //点击添加QQ账户
            returnQqAccount("");
        } else if (id == R.id.tv_account_delect) {
            //点击删除Qq账户
            logoutQq();
            //退出qq 登录时间置为0
            qlApp.spUtils.putString("login_time_qq","0");
        } else if (id == R.id.tv_account_qq_add) {
            //点击添加Gp账户
            returnGpAccount("");
        } else if (id == R.id.tv_account_qq_delect) {
            //点击删除Gp账户
            logoutGp();
            //退出gp 登录时间置为0
            qlApp.spUtils.putString("login_time_gp","0");
        } else if (id == R.id.tv_back) {
            // 578 tells the caller the screen was left without an add request; onKeyDown returns
            // the same code.
            setResult(578);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first back event is handled here; repeats from a held key fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
            setResult(578);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //登出GP账号
    private void logoutGp() {
        // The login flag is cleared before the rebuild, so the new adapter is created in the
        // logged-out state and no group is expanded. When nobody is logged in, only a toast
        // appears.
        if (qlApp.isGpLogin) {
            qlApp.isGpLogin = false;
            qlApp.mTradegpNet.closeConnection();
            gpAccounts.clear();
            gpChildren.clear();
            refreshGpAccounts();
        } else {
            showShortToast("当前没有账号在登陆状态");
        }
    }

    //登出QQ账号
    private void logoutQq() {
        if (qlApp.isTradeLogin) {
            qlApp.isTradeLogin = false;
            qlApp.mTradeqqNet.closeConnect();
            //再次加载QQ账户列表数据
            qqAccounts.clear();
            qqChildren.clear();
            getRequestBean();
        } else {
            showShortToast("当前没有账号在登陆状态");
        }
    }

    //添加GP账户
    final void returnGpAccount(String zjzh) {
        // Returns code 577 with from_which_page 3 and the account under account_gp_zjzh. The QQ
        // variant below differs only in using the key account_qq_zjzh.
        Intent in = new Intent();
        in.putExtra("from_which_page", 3);
        // 添加 账号到 intent
        in.putExtra("account_gp_zjzh", zjzh);
        // 将数据返回给父Activity
        setResult(577, in);
        this.finish();
    }

    //添加QQ账户
    final void returnQqAccount(String zjzh) {
        Intent in = new Intent();
        in.putExtra("from_which_page", 3);
        // 添加 账号到 intent
        in.putExtra("account_qq_zjzh", zjzh);
        // 将数据返回给父Activity
        setResult(577, in);
        this.finish();
    }

}
