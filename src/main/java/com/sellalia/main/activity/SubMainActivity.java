/*
 * Shows one instrument, read as JSON from spUtils key hyinfo, across pager pages picked from a
 * bottom radio bar whose button ids equal page positions. There are four chart pages plus a fifth
 * chosen by market: SubjectFragment for 1 and 2, OrderOptionsFragment for 18 and 19,
 * FuturesOrderFragment otherwise. Tab 4 needs the matching login. Login and contract screens
 * report back through onActivityResult, which posts -19 or -18 to dataHelper so onMessage re-runs
 * tab 4 or restores the previous tab. toggleZxStock edits qlApp.mZxStockInfos and uploads the code
 * list.
 */
package com.sellalia.main.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.ReportRecord;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.CustomViewPager;
import com.sellalia.futures.trade.activity.QLFuturesLoginActivity;
import com.sellalia.futures.trade.fragment.FuturesOrderFragment;
import com.sellalia.hq.fragment.DetailFragment;
import com.sellalia.hq.fragment.DishFragment;
import com.sellalia.hq.fragment.KLineFragment;
import com.sellalia.hq.fragment.TrendFragment;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.options.activity.ChooseContractActivity;
import com.sellalia.options.fragment.MenuRightFragment;
import com.sellalia.options.fragment.OnPanelToggleListener;
import com.sellalia.options.fragment.OrderOptionsFragment;
import com.sellalia.stock.fragment.SubjectFragment;
import com.sellalia.utils.Logger;
import com.sellalia.utils.MenuIcons;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class SubMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    static final String TAG = SubMainActivity.class.getSimpleName();
    private TextView titleView;
    private TextView backView;
    private ImageView moreView;
    public ImageView refreshView;
    public MenuRightFragment menuRightFragment;
    ProgressBar progressBar;
    private CustomViewPager viewPager;
    RadioGroup radioGroup;

    // 代表按钮数量
    private int menuCount = 0;

    /**
     * The page to show: set from the sub_index extra in setupWindow or from a saved position in
     * initContent, then set equal to currentIndex whenever onCheckedChanged accepts a tab.
     * onMessage and onActivityResult index fragments with it.
     */
    private int subIndex = 0;
    /**
     * Pages in pager order, filled once by initFragments, so a page's position equals its radio
     * button id.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    DrawerLayout drawerLayout;
    /**
     * The last tab accepted by onCheckedChanged; it starts at -1, so the first accepted tab always
     * passes the change test, and message -18 re-checks it after a cancelled login.
     */
    private int currentIndex = -1;

    /**
     * True when the screen was opened directly on tab 4; a cancelled login then closes the screen,
     * since no earlier tab was ever accepted to return to.
     */
    private boolean finishOnCancel = false;

    SubMainCallback callback;
    /**
     * 是否已加入自选
     */
    boolean inZxStock = false;
    /**
     * While true, onBackPressed closes the drawer instead of finishing.
     */
    public boolean drawerOpen = false;
    /**
     * 当前选中的pos
     */
    public int checkedId = -1;
    /**
     * 是否有自选股导航
     */
    boolean hasStock = false;

    /**
     * clickListener serves the back, more and title views; refreshClickListener is put on the
     * right icon for every tab except 4.
     */
    private View.OnClickListener clickListener = new TitleBarClickListener(this);
    public View.OnClickListener refreshClickListener = new ShowLayoutClickListener(this);
    private OnPanelToggleListener panelToggleListener = new OptionsToggleListener(this);

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // After recreation, the tab saved by onSaveInstanceState becomes subIndex.
        if (savedInstanceState != null) {
            subIndex = savedInstanceState.getInt("position");
            Logger.info(TAG, "savedInstanceState index:" + subIndex);
        }
        setContentView(R.layout.ql_activity_sub_main);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.tv_back);
        moreView = (ImageView) findViewById(R.id.iv_more);
        refreshView = (ImageView) findViewById(R.id.iv_refresh);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // Locked closed, the right drawer cannot be swiped open; getRequestBean still opens it in
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        initDrawerListener();
        radioGroup = (RadioGroup) findViewById(R.id.rl_btm);
        // The drawer content is a fragment declared in the layout, so it exists here and can take
        // the toggle listener.
        menuRightFragment = (MenuRightFragment) getSupportFragmentManager().findFragmentById(R.id.id_right_menu);
        menuRightFragment.setMenuListener(panelToggleListener);
        viewPager = (CustomViewPager) findViewById(R.id.vp_content);
    }

    @Override
    protected void loadData() {
        HyInfo hyInfo = getCurrentStock();
        // Markets 1 and 2 count as gp stock, as in updateTitleBar and onCheckedChanged.
        boolean isGpStock = hyInfo.market == 1 || hyInfo.market == 2;
        // hasStock needs both the HaveStock/isHave ini value 1 and a gp market; it then drops the
        // last configured button and the SubjectFragment page.
        if (qlApp.getMIniFile().getInt("HaveStock", "isHave", 0) == 1 && isGpStock) {
            hasStock = true;
        }
        initBottomMenu();
        // Keeps up to 4 pages on each side alive, so with at most five pages, every page stays
        // created while switching.
        viewPager.setOffscreenPageLimit(4);
        // Must come after initBottomMenu, which fills fragments through initFragments.
        viewPager.setAdapter(new MainPagerAdapter(SubMainActivity.this, getSupportFragmentManager(), fragments));
        // findViewById returns null for an unknown id, so an unknown subIndex checks nothing
        // instead of throwing.
        View radioButton = radioGroup.findViewById(subIndex);
        if (radioButton instanceof RadioButton) {
            ((RadioButton)radioButton).setChecked(true);
        }
    }

    /**
     * 刷新标题栏及自选状态
     */
    private void updateTitleBar(int index) {
        HyInfo hyInfo = getCurrentStock();
        boolean isGpStock = hyInfo.market == 1 || hyInfo.market == 2;
        boolean isQqStock = hyInfo.market == 18 || hyInfo.market == 19;
        // Options menu items are shown only for markets 18 and 19; gp and every other market get
        // false.
        if (isGpStock) {
            menuRightFragment.setMenuItems(false);
        } else {
            if (isQqStock) {
                menuRightFragment.setMenuItems(true);
            } else {
                menuRightFragment.setMenuItems(false);
            }
        }
        // Linear scan by code; inZxStock ends true only if some watchlist entry has the same code,
        // and stays false for an empty list.
        inZxStock = false;
        for (HyInfo info : qlApp.mZxStockInfos) {
            if (TextUtils.equals(info.code, hyInfo.code)) {
                inZxStock = true;
                break;
            } else {
                inZxStock = false;
            }
        }
        menuRightFragment.setInWatchlist(inZxStock);
        // On tab 4 the title shows the fund account of the logged-in side that matches the market,
        // else the instrument name, and the right icon becomes a refresh button with
        // MainMenuClickListener.
        if (index == 4) {
            if (isQqStock && qlApp.isTradeLogin) {
                titleView.setText(qlApp.qqAccountInfo.basicInfo.fundAccount);
            } else if (isGpStock && qlApp.isGpLogin) {
                titleView.setText(qlApp.gpAccountInfo.basicInfo.fundAccount);
            } else {
                titleView.setText(TextUtils.isEmpty(hyInfo.name) ? "" : hyInfo.name);
            }
            progressBar.setVisibility(View.GONE);
            refreshView.setImageResource(R.mipmap.tbt_refresh);
            refreshView.setOnClickListener(new MainMenuClickListener(this));
        } else {
            // On other tabs the icon is the watchlist button: btn_del_zx when the instrument is in
            // the list, btn_add_zx when not.
            refreshView.setImageResource(inZxStock ? R.mipmap.btn_del_zx : R.mipmap.btn_add_zx);
            refreshView.setOnClickListener(refreshClickListener);
            String name = hyInfo == null ? "" : hyInfo.name;
            titleView.setText(name);
        }
    }

    public void setTitle(String title) {
        // A null or empty title clears the text.
        String name = TextUtils.isEmpty(title) ? "" : title;
        titleView.setText(name);
    }

    private void initBottomMenu() {
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.btmbar_text_selector);
        // The button count comes from ini entry sub/num, default 0; with 0 the loop never runs and
        // no width is divided.
        menuCount = iniFile.getInt("sub", "num", 0);

        if (hasStock) {
            // Leaves out the last configured entry, matching the page that initFragments omits
            // when hasStock is set.
            menuCount--;
        }
        for (int i = 0; i < menuCount; i++) {
            // Entries are read as sub/menu1 to sub/menuN; each value is split on commas, with
            // field 1 as the label and field 2 as the icon index.
            String key = "menu" + (i + 1);
            String value = iniFile.getString("sub", key, "");
            if (value.length() > 0) {
                String name = PriceFormatter.getField(value, 1, ',');
                // type must be a valid index into MenuIcons.icons.
                int type = PriceFormatter.getIntField(value, 2, ',');
                RadioButton rb = new RadioButton(this);
                // The id is the entry index i, which lets ids double as pager positions; an empty
                // entry is skipped and leaves its id unused.
                rb.setId(i);
                // A transparent button drawable hides the radio circle; the menu icon is set as a
                // compound drawable instead.
                rb.setButtonDrawable(android.R.color.transparent);

                DrawableUtils.setCompoundDrawables(context, rb, 0, MenuIcons.icons[type], 0, 0);
                rb.setCompoundDrawablePadding(5);
                rb.setGravity(Gravity.CENTER);
                rb.setText(name);
                rb.setTextColor(csl);

                rb.setBackgroundResource(R.color.btmbar_bg_selector);
                rb.setPadding(0, 15, 0, 10);
                // Each button gets an equal share of the screen width, e.g. 1080 px over 5 buttons
                // gives 216 px; skipped entries still count in menuCount.
                radioGroup.addView(rb, screenWidth / menuCount, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Pages are built right after the buttons, so both use the same hasStock value.
        initFragments();
    }

    @Override
    protected void findViews() {
        backView.setOnClickListener(clickListener);
        moreView.setOnClickListener(clickListener);
        radioGroup.setOnCheckedChangeListener(this);
        titleView.setOnClickListener(clickListener);
        // Page swipes check the matching button, and the radio group in turn calls
        // onCheckedChanged.
        viewPager.setOnPageChangeListener(new SubPageChangeListener(this));
        viewPager.setOnLoginListener(new LoginRedirectListener(this));
    }

    @Override
    protected void setupWindow() {
        // The tab requested by the caller, default 0.
        subIndex = getIntent().getIntExtra("sub_index", 0);
        if (subIndex == 4) {
            finishOnCancel = true;
        }
    }

    /**
     * 跳转闪电下单页面时设置默认下单价
     */
    public void setDishPrice(String price) {
        // Checking tab 4 opens the trading page, or its login, before the price is stored for
        // it.
        View radioButton = radioGroup.findViewById(4);
        if (radioButton instanceof RadioButton) {
            ((RadioButton)radioButton).setChecked(true);
        }
        qlApp.dishPrice = price;
    }

    @Override
    protected void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            // Posted after a successful login, a contract choice or result 989. It calls
            // onCheckedChanged directly because button 4 is already checked, and checking it again
            // would not fire the listener.
            case -19:
                onCheckedChanged(radioGroup, 4);
                break;
            // After a cancelled login, re-checks the last accepted tab; while currentIndex is
            // still -1, findViewById returns null and nothing is checked.
            case -18:
                View radioButton = radioGroup.findViewById(currentIndex);
                if (radioButton instanceof RadioButton) {
                    ((RadioButton)radioButton).setChecked(true);
                }
                break;
            case 100:
                if (msg.arg1 == 53) {
                    menuRightFragment.setTradeEnabled(false);
                    menuRightFragment.setInWatchlist(inZxStock);
                    qlApp.spUtils.putString("zx_data", new Gson().toJson(qlApp.mZxStockInfos));
                    // On tab 4 the right icon is the refresh button, so it is left alone.
                    if (subIndex != 4) {
                        progressBar.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                        refreshView.setImageResource(
                                inZxStock ? R.mipmap.btn_del_zx : R.mipmap.btn_add_zx);
                    }
                } else {
                    // Other arg1 values, and every what 101 message, go only to the page at
                    // subIndex.
                    BaseFragment baseFragment = fragments.get(subIndex);
                    if (baseFragment != null) {
                        baseFragment.onMessage(msg);
                    }
                }
                break;
            case 101:
                BaseFragment baseFragment = fragments.get(subIndex);
                if (baseFragment != null) {
                    baseFragment.onMessage(msg);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so login state and watchlist changes made elsewhere
        // show in the title and icon.
        updateTitleBar(subIndex);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        Logger.debug(TAG, "checkId:" + checkId);
        HyInfo hyHyInfo = getCurrentStock();
        Logger.debug(TAG, "name:" + hyHyInfo.name + " market:" + (int) hyHyInfo.market);
        // A futures contract (market other than 1, 2, 18, 19) with no code goes to the trading
        // tab to pick one first.
        if (!(hyHyInfo.market == 1 || hyHyInfo.market == 2
                || hyHyInfo.market == 18 || hyHyInfo.market == 19)
                && TextUtils.isEmpty(hyHyInfo.code) && checkId != 4) {
            // Checking button 4 re-enters this method with checkId 4, which passes this test.
            View radioButton1 = radioGroup.findViewById(4);
            if (radioButton1 instanceof RadioButton) {
                ((RadioButton)radioButton1).setChecked(true);
            }
            showShortToast("请先选择期货");
            return;
        }
        // Each flag is true when a login is still needed: isQQLogin for markets 18 and 19 without
        // isTradeLogin, and isGPLogin for markets 1 and 2 without isGpLogin.
        boolean isQQLogin = !qlApp.isTradeLogin && (hyHyInfo.market == 18 || hyHyInfo.market == 19);
        boolean isGPLogin = !qlApp.isGpLogin && (hyHyInfo.market == 1 || hyHyInfo.market == 2);
        // Blocks swiping from page 3, the neighbour of trading page 4, while a login is needed, so
        // page 4 cannot be reached without these checks.
        if (checkId == 3 && (isQQLogin || isGPLogin)) {
            viewPager.setCanScroll(false);
        } else {
            viewPager.setCanScroll(true);
        }
        // On tab 4 without the matching login, a login screen opens instead of the pager moving,
        // unless that side's disconnect flag is set; the result comes back to onActivityResult
        // with request 1.
        if (checkId == 4 && !qlApp.isTradeLogin &&
                (hyHyInfo.market == 18 || hyHyInfo.market == 19) && !qlApp.isQQDisconnect) {
            Intent intent = new Intent(this, LoginForQQActivity.class);
            intent.putExtra("from_which_page", 2);
            startActivityForResult(intent, 1);
        } else if (checkId == 4 && !qlApp.isGpLogin &&
                (hyHyInfo.market == 1 || hyHyInfo.market == 2) && !qlApp.isGPDisconnect) {
            Intent intent = new Intent(this, LoginForGPActivity.class);
            intent.putExtra("from_which_page", 2);
            startActivityForResult(intent, 1);
        } else if (checkId == 4 && !qlApp.isFuturesLogin &&
                (hyHyInfo.market != 1 && hyHyInfo.market != 2 &&
                        hyHyInfo.market != 18 && hyHyInfo.market != 19)) {
            // The futures branch checks no disconnect flag.
            Intent intent = new Intent(this, QLFuturesLoginActivity.class);
            intent.putExtra("from_which_page", 2);
            startActivityForResult(intent, 1);
        } else {
            // Only this branch moves the pager; checkedId is written even when the title update
            // below is skipped.
            checkedId = checkId;
            viewPager.setCurrentItem(checkId);

            // Re-checking the tab already shown does nothing more.
            if (currentIndex != checkId) {
                // Market 7 is accepted without a code. Any other instrument without a code goes to
                // ChooseContractActivity, and currentIndex stays unchanged.
                if ((hyHyInfo != null && !TextUtils.isEmpty(hyHyInfo.code))
                        || hyHyInfo.market == 7) {
                    currentIndex = checkId;
                    subIndex = currentIndex;
                    updateTitleBar(currentIndex);
                } else {
                    Intent intent = new Intent(this, ChooseContractActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    private void initFragments() {
        HyInfo hyHyInfo = getCurrentStock();
        DetailFragment detailFragment = DetailFragment.initFragment();
        DishFragment dishFragment = DishFragment.initFragment();
        TrendFragment trendFragment = TrendFragment.initFragment();
        KLineFragment kLineFragment = KLineFragment.initFragment();
        fragments.add(detailFragment);
        fragments.add(dishFragment);
        fragments.add(trendFragment);
        fragments.add(kLineFragment);
        // The order must match button ids: 0 to 3 are the chart pages and 4 is the market-specific
        // page. With hasStock, gp instruments get only four pages, matching the reduced button
        // count.
        if (hyHyInfo.market == 1 || hyHyInfo.market == 2) {
            if (!hasStock) {
                SubjectFragment subjectFragment = SubjectFragment.initFragment();
                fragments.add(subjectFragment);
            }
        } else {
            if (hyHyInfo.market == 18 || hyHyInfo.market == 19) {
                OrderOptionsFragment orderOptionsFragment = new OrderOptionsFragment();
                fragments.add(orderOptionsFragment);
            } else {
                // 期货
                FuturesOrderFragment futuresOrderFragment = new FuturesOrderFragment();
                fragments.add(futuresOrderFragment);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "onActivityResult:" + resultCode);
        // Posting to dataHelper runs the tab change after this callback returns. Any RESULT_OK,
        // from a login screen or ChooseContractActivity, re-runs the tab 4 path through -19.
        if (resultCode == RESULT_OK) {
            dataHelper.sendEmptyMessage(-19);
        } else if (resultCode == RESULT_CANCELED) { // 取消
            if (finishOnCancel) {
                finish();
            } else {
                dataHelper.sendEmptyMessage(-18);
            }
        } else if (resultCode == 989) {
            dataHelper.sendEmptyMessage(-19);
            fragments.get(subIndex).onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 988 && requestCode == 1) {
            finish();
        }
    }

    public void getRequestBean() {
        // Opens the right drawer in code; the lock mode set in initListeners blocks only user
        // swipes.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void getApp() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    private void initDrawerListener() {
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    /**
     * 将当前合约加入或移出自选
     */
    final void toggleZxStock() {
        Logger.info(TAG, "是否已加入自选:" + inZxStock);
        HyInfo currHyHyInfo = getCurrentStock();
        // Flips inZxStock first, then edits qlApp.mZxStockInfos to match.
        if (inZxStock) { // 从自选移除
            inZxStock = false;
            for (HyInfo hyHyInfo : qlApp.mZxStockInfos) {
                // Matches by code, not identity, because getCurrentStock returns a new object on
                // each call.
                if (TextUtils.equals(hyHyInfo.code, currHyHyInfo.code)) {
                    qlApp.mZxStockInfos.remove(hyHyInfo);
                    // Breaking right after remove stops the for-each before it iterates the
                    // modified list, which would throw ConcurrentModificationException.
                    break;
                }
            }
        } else { // 加入自选
            inZxStock = true;
            qlApp.mZxStockInfos.add(currHyHyInfo);
        }

        // Routes mHqNet replies to this activity's dataHelper, so onMessage receives the upload's
        // reply.
        qlApp.mHqNet.setHandler(dataHelper);
        ReportRecord reportRecord = new ReportRecord();
        reportRecord.codes = qlApp.getZxCodeList();
        // A null or empty code list is sent as the empty string, e.g. after removing the only
        // entry.
        if (TextUtils.isEmpty(reportRecord.codes)) {
            reportRecord.codes = "";
        }
        HqRequests.uploadZxCodes(qlApp.mHqNet, reportRecord);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only finishes the screen when the drawer is
        // closed.
        if (drawerOpen) {
            getApp();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves subIndex, which follows currentIndex once a tab is accepted; initContent restores
        // it into subIndex.
        outState.putInt("position", subIndex);
    }

    public HyInfo getCurrentStock() {
        // Parsed fresh from spUtils on every call; null when nothing is stored under hyinfo.
        String json = qlApp.spUtils.getString("hyinfo");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HyInfo.class);
    }

    public void setCallback(SubMainCallback callback) {
        this.callback = callback;
    }
}
