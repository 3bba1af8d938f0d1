/*
 * Hosts the options-trade and stock-trade pages as child fragments switched by two tabs. loadData
 * creates both children and sets previousTab to the other tab, so initFragment performs a first
 * switch. initFragment styles the tabs, hides the previous child, adds the current one on first
 * use and shows it. Result code 988 or 986 picks tab 1 or 0, and message 987 leads onMessage to
 * run initFragment again.
 */
package com.sellalia.main.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.options.fragment.TradeOptionsFragment;
import com.sellalia.stock.fragment.TradeStockFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 作用：期权、股票交易公共界面，期权交易、股票交易分列在本界面两个切换页面中
 *
 */
public class TradeFragment extends BaseFragment {
     /* 布局控件 */
    private TextView[] tabViews;     //期权交易和股票交易标签

    /* 逻辑数据 */
    public int currentTab = 0;       //当前Tab
    /**
     * initFragment does nothing while this equals currentTab, so callers set it to the other tab
     * to force a switch.
     */
    private int previousTab = 0;    //记录Tab
    private List<Fragment> fragments;

    /* 要展示的页面 */
    TradeOptionsFragment optionsFragment = null;
    TradeStockFragment stockFragment = null;

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_trade;
    }

    @Override
    public void findViews() {
        TextView backView = (TextView) rootView.findViewById(R.id.tv_back);
        if(qlApp.getIsOpenSdk() || getActivity() instanceof TradeActivity) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new TradeBackClickListener(this));
        } else {
            backView.setVisibility(View.GONE);
        }

        tabViews = new TextView[2];

        tabViews[0] = (TextView) rootView.findViewById(R.id.tv_options);
        tabViews[0].setOnClickListener(tabClickListener);

        tabViews[1] = (TextView) rootView.findViewById(R.id.tv_stock);
        tabViews[1].setOnClickListener(tabClickListener);

        // When HaveStock/isHave is 1, the stock tab and its separator are hidden, leaving only
        // options.
        if (qlApp.getMIniFile().getInt("HaveStock", "isHave", 0) == 1) {
            rootView.findViewById(R.id.iv_separate).setVisibility(View.GONE);
            tabViews[1].setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.iv_refresh).setOnClickListener(new TradeRefreshClickListener(this));
    }

    @Override
    public void loadData() {
        fragments = new ArrayList<>();
        optionsFragment = new TradeOptionsFragment();
        fragments.add(optionsFragment);
        stockFragment = new TradeStockFragment();
        fragments.add(stockFragment);

        // Setting previousTab to the other tab makes the first initFragment call switch, e.g.
        // currentTab 0 gives previousTab 1.
        previousTab = currentTab == 0 ? 1 : 0;
        initFragment();
    }

    @Override
    public void onMessage(Message message) {
        if (message.what == 987) {
            initFragment();
        }
    }

    /**
     * 切换到当前Tab对应的页面
     */
    public void initFragment() {
        // Returns early when findViews has not run yet, since the tab views do not exist.
        if(tabViews == null) {
            return;
        }

        // The selected tab gets 20 sp text and the other gets 16.
        if (previousTab != currentTab) {
            tabViews[currentTab].setSelected(true);
            tabViews[currentTab].setTextSize(20);

            tabViews[previousTab].setSelected(false);
            tabViews[previousTab].setTextSize(16);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            //隐藏之前的界面
            transaction.hide(fragments.get(previousTab));
            //判断当前界面是否未被添加
            if (!fragments.get(currentTab).isAdded()) {
                transaction.add(R.id.fl_content, fragments.get(currentTab));
            }
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state, but the change may be lost on restore.
            transaction.show(fragments.get(currentTab)).commitAllowingStateLoss();
            previousTab = currentTab;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Does nothing until loadData has created both children.
        if(fragments == null || fragments.size() != 2) {
            return;
        }
        if (hidden) {
            // Hiding the parent also hides each child, one transaction per child.
            for (Fragment fragment : fragments) {
                getChildFragmentManager().beginTransaction().hide(fragment).commit();
            }
        } else {
            // On show, the same forced switch as in loadData shows the current child again.
            previousTab = currentTab == 0 ? 1 : 0;
            initFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 988 selects the stock tab and 986 the options tab, and any other code leaves the tab
        // unchanged. The switch is sent as message 987 through dataHelper rather than run here;
        // onMessage answers that code with initFragment.
        if (resultCode == 988) {
            currentTab = 1;
            dataHelper.sendEmptyMessage(987);
        } else {
            if (resultCode == 986) {
                currentTab = 0;
                dataHelper.sendEmptyMessage(987);
            }
        }
    }
    /**
     * TAB 点击
     */
    private View.OnClickListener tabClickListener = new TradeTabClickListener(this);
}
