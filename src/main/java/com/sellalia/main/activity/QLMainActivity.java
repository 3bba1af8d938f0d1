/*
 * Main screen with a bottom tab bar: loadData builds one radio button per ini menu entry, and
 * initFragments creates the page fragments, which are indexed by button id. onCheckedChanged swaps
 * the shown fragment whenever the checked button changes. When the chosen tab is the 交易 entry and
 * the login state requires it, a login activity starts instead and the fragment stays unchanged.
 * onActivityResult, LoginEvent events and handler messages -18 and -19 then either re-check the
 * current tab or open the trade tab. onMessage also fills the shared T-menu prices from the what
 * 100 reply. loadData relies on radioGroup having been looked up in initListeners.
 */
package com.sellalia.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.service.ImportantNoticeService;
import com.sellalia.hq.fragment.QQBDFragment;
import com.sellalia.hq.fragment.ZxFragment;
import com.sellalia.login.LoginEvent;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.login.QLLoginForAllActivity;
import com.sellalia.main.fragment.MoreFragment;
import com.sellalia.main.fragment.SettingFragment;
import com.sellalia.main.fragment.SyFragment;
import com.sellalia.main.fragment.TradeFragment;
import com.sellalia.policy.fragment.PolicySelectFragment;
import com.sellalia.utils.DrawableUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.MenuIcons;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页显示
 */
public class QLMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private static final String TAG = QLMainActivity.class.getSimpleName();
    private RadioGroup radioGroup;
    /**
     * Number of bottom-bar entries, read from ini key main/num; zero leaves the bar without
     * buttons.
     */
    private int menuCount = 0;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;
    /**
     * Indexed by checked button id, in the order initFragments adds them, so the ini menu order
     * must line up with that list.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    // 当前所显示的fragment下标
    private int currentIndex = -1;
    // 界面切换保存的当前页下标
    private int savedPosition = 0;
    /**
     * Kept apart from the list so onCheckedChanged can read and set its currentTab.
     */
    private TradeFragment tradeFragment = null;
    /**
     * Stays -1 until a menu entry labelled 交易 is found, then holds that entry's position, which
     * is its button id, as onCheckedChanged compares it with button ids.
     */
    private int tradeIndex = -1;
    /**
     * True only when ini HaveStock/isHave is 1; picks which login gate onCheckedChanged applies to
     * the trade tab.
     */
    private boolean hasStock = false;

    @Override
    public void initContent(Bundle savedInstanceState) {
        if(savedInstanceState !=null){
            savedPosition = savedInstanceState.getInt("position");
            Logger.info(TAG,"savedInstanceState index:"+currentIndex);
        }
        setContentView(R.layout.ql_activity_main);
        if(qlApp.mTMenu.items.size() == 0) {                                           // 获取T型菜单
            getRequestBean();
        }
    }

    @Override
    public void initListeners() {
        Logger.debug(TAG,"----initView----");
        radioGroup = (RadioGroup) findViewById(R.id.rl_btm);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG,"----onConfigurationChanged----");
    }

    /**
     * 获取T型菜单
     */
    private void getRequestBean(){
        // 获取t型菜单
        Logger.debug(TAG,"开始请求T型菜单数据");
        // Points the quote connection at dataHelper so that the reply arrives in onMessage as what
        // 100.
        qlApp.mHqNet.setHandler(dataHelper);
        // Missing market/bd falls back to 0 before it is passed to the request.
        int bd = qlApp.getMIniFile().getInt("market", "bd", 0);
        HqRequests.requestTMenu(qlApp.mHqNet,bd,0);
    }

    @Override
    public void loadData() {
        Logger.debug(TAG,"----initData----");
        ColorStateList btmTextColor = getBaseContext().getResources().getColorStateList(R.color.btmbar_text_selector);
        // ini文件读取我的菜单主菜单数量
        menuCount = iniFile.getInt("main","num",0);
        if(iniFile.getInt("HaveStock", "isHave", 0) == 1){
            hasStock = true;
        }

        // Buttons get id i even when an entry is skipped, so a blank entry leaves a gap between
        // ids and child positions, which selectTab uses.
        for(int i=0; i<menuCount; i++) {
            // ini文件读取主菜单名称
            String menuId = "menu"+(i+1);

            // An entry holds comma-separated fields: field 1 is the label and field 2 is an index
            // into MenuIcons.icons, e.g. "交易,3" gives label 交易 and icon MenuIcons.icons[3]; an
            // empty or missing entry adds no button.
            String tmpStr = iniFile.getString("main",menuId,"");
            if(tmpStr.length() > 0) {
                int j=0;
                String btnName = PriceFormatter.getField(tmpStr,j+1,',');
                // 解析ini配置文件 -->存放到本地配置文件获取索引
                int relWhat = PriceFormatter.getIntField(tmpStr, j + 2, ',');
                // 找到交易主页的id
                if(btnName.equals("交易")){
                    // If several entries are labelled 交易, the last one wins.
                    tradeIndex = i;
                }

                RadioButton radioButton = new RadioButton(this);
                // The id doubles as the fragments index that onCheckedChanged receives as
                // checkedId.
                radioButton.setId(i);
                // A transparent button drawable hides the radio circle, leaving only icon and
                // text.
                radioButton.setButtonDrawable(android.R.color.transparent);
                DrawableUtils.setCompoundDrawables(context, radioButton, 0, MenuIcons.icons[relWhat], 0, 0);
                radioButton.setCompoundDrawablePadding(10);
                radioButton.setGravity(Gravity.CENTER);

                radioButton.setText(btnName);
                radioButton.setTextColor(btmTextColor);
                radioButton.setBackgroundResource(R.color.btmbar_bg_selector);
                radioButton.setPadding(0, 10, 0, 10);

                // Weight 1 on every button shares the bar width equally.
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.MATCH_PARENT,1);

                radioGroup.addView(radioButton,lp);
            }
        }
        initFragments();
        // Checking the button fires onCheckedChanged once the listener set in findViews is
        // attached, which shows the matching fragment.
        selectTab(savedPosition);
        if(!TextUtils.isEmpty(qlApp.notificationMsg)){
            showDialog("重要通告",qlApp.notificationMsg,true);
            // Cleared after showing so the same notice is not shown again.
            qlApp.notificationMsg = "";
        }

    }

    
    @Override
    public void findViews() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void setupWindow() {

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what){
            //获取T型菜单返回的数据
            case 100:
                // Only an arg1 of 36 is handled; other replies under what 100 are ignored.
                if(msg.arg1 == 36){
                    Logger.info(TAG,"T型数据获取成功");
                    int i =0;
                    // Reply entries map onto qlApp.mTMenu.items by position, so the list must hold at
                    // least as many entries as the reply.
                    List<QuoteInfo> tData = (List<QuoteInfo>) msg.obj;
                    // Reply entry i updates T-menu item i; only name and a scaled price are
                    // copied.
                    for (QuoteInfo quoteInfo : tData) {
                        qlApp.mTMenu.items.get(i).name = quoteInfo.name;
                        // Scales the integer price by its decimal count, e.g. lastPrice 12345 with
                        // priceDecimals 3 gives 12.345.
                        qlApp.mTMenu.items.get(i).lastPrice = quoteInfo.lastPrice*1.0/Math.pow(10,quoteInfo.priceDecimals);
                        // Once "is_add" is set, the rest of this reply and later replies skip this
                        // block, so only the first of the two codes seen is added to
                        // mZxStockInfos.
                        if(!qlApp.spUtils.getBoolean("is_add")) {      // 只添加一次
                            if (quoteInfo.code.equals("510180")) {
                                HyInfo hyInfo = new HyInfo();
                                hyInfo.code = quoteInfo.code;
                                hyInfo.name = quoteInfo.name;
                                qlApp.mZxStockInfos.add(hyInfo);
                                qlApp.spUtils.putBoolean("is_add", true);
                            } else if (quoteInfo.code.equals("510050")) {
                                HyInfo hyInfo = new HyInfo();
                                hyInfo.code = quoteInfo.code;
                                hyInfo.name = quoteInfo.name;
                                qlApp.mZxStockInfos.add(hyInfo);
                                qlApp.spUtils.putBoolean("is_add", true);
                            }
                        }
                        i++;
                    }
                    // Stores the updated menu as JSON under "txbj_menu".
                    qlApp.spUtils.putString("txbj_menu",new Gson().toJson(qlApp.mTMenu));
                    // The default of -1 means a missing key does not start the service; only an
                    // explicit 0 does.
                    if(qlApp.getMIniFile().getInt("OpenImportantNotice", "openNotice", -1) == 0){
                        startService(new Intent(this, ImportantNoticeService.class));
                    }
                }
                break;
            // 重新选中当前页
            case -18:
                // Re-checks the tab shown before a login attempt; because checkedId then equals
                // currentIndex, no fragment switch happens.
                selectTab(currentIndex);
                break;
            // 切换到交易页
            case -19:
                // Calls the handler directly with tradeIndex; a tradeIndex still at -1 makes it
                // return at once.
                onCheckedChanged(radioGroup, tradeIndex);
                break;
            default:
                break;
        }

    }

    /**
     * getChildAt returns null for a negative or out-of-range index, so selectTab(-1) or a position
     * beyond the bar does nothing.
     */
    public void selectTab(int i) {
        if(radioGroup!=null){
            View view=radioGroup.getChildAt(i);
            if(view instanceof RadioButton){
                ((RadioButton)view).setChecked(true);
            }
        }

    }

    /**
     * 创建各菜单对应的fragment
     */
    private void initFragments() {

        // Only five fragments enter the list, in the order home, zx, qqBD, trade, setting; the
        // trade tab therefore maps to index 3.
        SyFragment syFragment = new SyFragment();
        ZxFragment zxFragment = new ZxFragment().newInstance(false);
        QQBDFragment qqBDFragment = new QQBDFragment();
        PolicySelectFragment policySelectFragment = new PolicySelectFragment();
        MoreFragment moreFragment = new MoreFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isshowback",false);
        SettingFragment settingFragment = SettingFragment.newInstance(bundle);
        int marketType = iniFile.getInt("login", "qsdm", 0);

        // 添加到fragments集合
        fragments.add(syFragment);
        fragments.add(zxFragment);
        fragments.add(qqBDFragment);
        tradeFragment = new TradeFragment();
        fragments.add(tradeFragment);
        fragments.add(settingFragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        Logger.debug(TAG,"onCheckedChanged--->checkedId:"+checkedId+",交易入口tradeId====>"+tradeIndex);
        // A negative id, as RadioGroup reports after its check is cleared, is ignored.
        if(checkedId < 0){
            return;
        }

        if(hasStock){
            // With stock enabled, the login screen opens only when trade is not logged in and the
            // trade fragment is on tab 0; its result comes back through onActivityResult with
            // request code 1.
            if(checkedId == tradeIndex && !qlApp.isTradeLogin && tradeFragment != null && tradeFragment.currentTab == 0){
                Intent intent = new Intent(this, LoginForQQActivity.class);
                intent.putExtra("from_which_page", 9);
                startActivityForResult(intent, 1);
                return;
            }
        } else {
            //检查是否有登录过交易，已登录直接进交易界面，没登录但点击了我要开户或者登录 ，在这判断Fragment展示对应的页面
            if(checkedId == tradeIndex){
                Logger.debug(TAG,"LoginWay:"+qlApp.LoginWay);
                // LoginWay becomes 2 when isGpLogin is set (trade tab 1), otherwise 1 when
                // isTradeLogin is set (tab 0), otherwise 0; this overwrites any value onEvent set
                // just before.
                if(qlApp.isTradeLogin || qlApp.isGpLogin){
                    if(qlApp.isGpLogin){
                        qlApp.LoginWay = 2;
                        tradeFragment.currentTab = 1;
                    } else {
                        qlApp.LoginWay = 1;
                        tradeFragment.currentTab = 0;
                    }
                } else {
                    qlApp.LoginWay = 0;
                }
            }

            // With no login the combined login screen opens without a result, and the bar keeps
            // the trade button checked while the old fragment stays shown.
            if(checkedId == tradeIndex && qlApp.LoginWay == 0){
                Intent intent = new Intent(this, QLLoginForAllActivity.class);
                startActivity(intent);
                return;
            }

        }

        // checkedId must be below fragments.size(), which is five, or fragments.get throws.
        if(currentIndex != checkedId){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //隐藏上一个fragment
            if(currentIndex!=-1){
                transaction.hide(fragments.get(currentIndex));
            }
            //判断是否显示过
            if(!fragments.get(checkedId).isAdded()){
                // No remove() first: with support 28 removing a never-added fragment in the same
                // transaction resets its container id, and its view is then never attached.
                transaction.add(R.id.fl_content,fragments.get(checkedId));
            }
            // commitAllowingStateLoss lets a switch that arrives after the state is saved, such as
            // one from a handler message, go through without throwing.
            transaction.show(fragments.get(checkedId)).commitAllowingStateLoss();
            // Updated only after the transaction so the next switch hides the fragment that is
            // actually shown.
            currentIndex = checkedId;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG,"onActivityResult");
        // The result is posted through the handler, so the tab change runs after this callback
        // returns; an OK result opens the trade tab (-19) and a cancel restores the previous tab
        // (-18).
        if(resultCode == Activity.RESULT_OK){
                dataHelper.sendEmptyMessage(-19);
        } else if(resultCode == Activity.RESULT_CANCELED){
                dataHelper.sendEmptyMessage(-18);
        }
        try {
            // Any exception, for example while currentIndex is still -1, is swallowed.
            fragments.get(currentIndex).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // In SDK mode one press finishes the activity; otherwise a press at t shows the toast, a
        // press at t+1500 ms exits, and a press at t+2500 ms shows the toast again and restarts
        // the window.
        if(qlApp.getIsOpenSdk()){
            finish();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - lastBackPressTime) > 2000) {
                showShortToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves currentIndex, which initContent reads back into savedPosition.
        outState.putInt("position", currentIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a timeout both flags are cleared, and the bar jumps straight to index 0, skipping
        // the trade gate unless tradeIndex is 0; selectTab then checks the button for the new
        // currentIndex.
        if(qlApp.IsQQTimeOut || qlApp.IsGPTimeOut){
            if(qlApp.IsQQTimeOut){
                qlApp.IsQQTimeOut = false;
            }
            if(qlApp.IsGPTimeOut){
                qlApp.IsGPTimeOut = false;
            }
            onCheckedChanged(radioGroup,0);
            selectTab(currentIndex);
        }
    }

    /**
     * jump login
     * @param loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent){
        // Type 0 re-checks the current tab; types 1 and 2 set LoginWay, then route to the trade
        // tab, where the non-stock branch recomputes LoginWay from the login flags. Any other type
        // only logs.
        switch (loginEvent.getType()){
            case 0:
                selectTab(currentIndex);
                break;
            case 1:
                qlApp.LoginWay = 1;
                onCheckedChanged(radioGroup, tradeIndex);
                break;
            case 2:
                qlApp.LoginWay = 2;
                onCheckedChanged(radioGroup, tradeIndex);
                break;
        }
        Logger.debug(TAG,"LoginWay:"+qlApp.LoginWay);
    }
}
