/*
 * Holds two tabs, each backed by a fragment: index 0 for tv_zx and ChooseMineContractFragment,
 * index 1 for tv_all and ChooseAllContractFragment. loadData opens tab 0 when qlApp.mZxStockInfos
 * holds an entry with market 18 or 19, and tab 1 otherwise. showSelectedTab makes currentIndex the
 * visible tab and records it in selectedIndex, and TabClickListener is given this activity to
 * drive tab changes.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.options.fragment.ChooseAllContractFragment;
import com.sellalia.options.fragment.ChooseMineContractFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseContractActivity extends BaseActivity {

    /**
     * Index order must match fragments: 0 is tv_zx, 1 is tv_all.
     */
    private TextView[] tabViews;

    /**
     * The tab showSelectedTab should display next. It is package-visible, unlike selectedIndex.
     */
    int currentIndex = 0;
    private int selectedIndex = -1; //当前被选中的界面标识
    private boolean hasZxStock = false;

    /**
     * Created in loadData, so showSelectedTab must not run before loadData.
     */
    private List<Fragment> fragments;

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_choose_contract);
    }

    @Override
    protected void initListeners() {
        //隐藏合约返回
        findViewById(R.id.tv_back).setOnClickListener(new ChooseContractCancelListener(this));

        tabViews = new TextView[2];
        tabViews[0] = (TextView) findViewById(R.id.tv_zx);
        tabViews[0].setOnClickListener(tabClickListener);
        tabViews[1] = (TextView) findViewById(R.id.tv_all);
        tabViews[1].setOnClickListener(tabClickListener);
    }

    /**
     * 设置指定的Fragment
     */
    @Override
    protected void loadData() {
        fragments = new ArrayList<>();

        fragments.add(ChooseMineContractFragment.initFragment());
        fragments.add(ChooseAllContractFragment.initFragment());

        // Stops at the first match. An empty mZxStockInfos leaves hasZxStock false, so the screen
        // opens on tab 1.
        for (HyInfo hyInfo : qlApp.mZxStockInfos) {
            if(hyInfo.market == 18 || hyInfo.market == 19){
                hasZxStock = true;
                break;
            }
        }

        if(hasZxStock){
            currentIndex = 0;
        }else{
            currentIndex = 1;
        }

        showSelectedTab();
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    /**
     * 切换到当前选中的标签页及其Fragment
     */
    final void showSelectedTab() {
        // Returns when the views are not yet set up, or when the requested tab is already shown,
        // so tapping the active tab does not start a new transaction.
        if (tabViews == null || selectedIndex == currentIndex) return;

        tabViews[currentIndex].setSelected(true);
        tabViews[currentIndex].setTextSize(20);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On the first call selectedIndex is -1, so there is no previous tab to deselect or
        // fragment to hide.
        if(selectedIndex != -1){
            tabViews[selectedIndex].setSelected(false);
            tabViews[selectedIndex].setTextSize(16);

            ft.hide(fragments.get(selectedIndex));
        }

        // Each fragment is added to fl_content only once and afterwards just hidden or shown,
        // which keeps its state between switches. Adding an already-added fragment again would
        // throw IllegalStateException.
        if(!fragments.get(currentIndex).isAdded()){
            ft.add(R.id.fl_content, fragments.get(currentIndex));
        }

        ft.show(fragments.get(currentIndex)).commit();

        // Recorded after the commit so the guard above can compare the next request against the
        // tab now visible.
        selectedIndex = currentIndex;
    }

}
