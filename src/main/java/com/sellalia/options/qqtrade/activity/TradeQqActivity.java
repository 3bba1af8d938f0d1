/*
 * Builds the option trading screen: a view pager of four fragments under a bottom radio-button bar
 * read from the "trade" section of the ini config. TabToPageListener and PageSyncListener keep the
 * two in step. Each button's id is its menu index, which both listeners treat as the page index.
 * loadData sets up the fragments, then the tabs, then the pager adapter.
 */
package com.sellalia.options.qqtrade.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TabPagerAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.options.qqtrade.fragment.BankYanTransferFragment;
import com.sellalia.options.qqtrade.fragment.ExerciseFragment;
import com.sellalia.options.qqtrade.fragment.LockUnlockFragment;
import com.sellalia.options.qqtrade.fragment.OrderQqFragment;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class TradeQqActivity extends BaseActivity {

    /**
     * Package-private so both listener classes can reach the pager and the tab group.
     */
    ViewPager viewPager;
    RadioGroup tabGroup;


    /**
     * List order is page order, which the tab ids have to follow.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup.OnCheckedChangeListener tabListener = new TabToPageListener(this);
    private ViewPager.OnPageChangeListener pageListener = new PageSyncListener(this);

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_trade_qq);
    }

    @Override
    protected void findViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_btm);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void loadData() {
        // The list must be filled before initViewPager hands it to the adapter.
        initFragments(); // 首先初始化fragment

        initTabs(); // 解析导航菜单

        initViewPager(); // 初始化view pager
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    private void initTabs() {
        ColorStateList colors = getBaseContext().getResources().getColorStateList(R.color.btmbar_text_selector);
        // With a count of 0 the loop never runs, so no tab is added and screenWidth / num is never
        // evaluated.
        int num = iniFile.getInt("trade", "num", 0);
        for (int i = 0; i < num; i++) {
            String menuKey = "menu" + (i + 1);
            String menuEntry = iniFile.getString("trade", menuKey, "");
            // An empty entry adds no button but still uses up its id and its width share; 4
            // entries on a 1080 px screen give 270 px each.
            if (menuEntry.length() > 0) {
                String menuName = PriceFormatter.getField(menuEntry, 1, ',');
                PriceFormatter.getIntField(menuEntry, 2, ',');

                RadioButton view = new RadioButton(this);
                // The id doubles as the page index for the listeners.
                view.setId(i);
                // A transparent drawable hides the radio circle, leaving only text and background.
                view.setButtonDrawable(android.R.color.transparent);
                view.setCompoundDrawablePadding(5);
                view.setGravity(Gravity.CENTER);
                view.setText(menuName);
                view.setTextColor(colors);
                view.setBackgroundResource(R.color.btmbar_bg_selector);
                view.setPadding(0, 15, 0, 10);
                tabGroup.addView(view, screenWidth / num, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        // Set before the first button is checked, so that check also reaches TabToPageListener.
        tabGroup.setOnCheckedChangeListener(tabListener);
        View childView = tabGroup.getChildAt(0);
        if (childView instanceof RadioButton) {
            ((RadioButton) childView).setChecked(true);
        }
    }

    private void initFragments() {
        OrderQqFragment orderQqFragment = new OrderQqFragment();
        BankYanTransferFragment bankYanTransferFragment = new BankYanTransferFragment();
        LockUnlockFragment lockUnlockFragment = new LockUnlockFragment();
        ExerciseFragment exerciseFragment = new ExerciseFragment();
        fragments.add(orderQqFragment);
        fragments.add(bankYanTransferFragment);
        fragments.add(lockUnlockFragment);
        fragments.add(exerciseFragment);
    }

    private void initViewPager() {
        // A limit of 3 with four pages keeps every page alive once created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(pageListener);
    }
}
