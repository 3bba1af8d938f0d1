/*
 * Shows bank transfer records in a table whose header and rows scroll horizontally together.
 * initFragment picks four column titles and record keys from one of two configuration sections,
 * chosen by the isBank argument. loadData builds the header cells and an adapter from those
 * columns, and refresh replaces the adapter's items. Every view registered through addScrollView
 * is kept in step by onScrollChanged.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.BankQueryAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.BankAccountItem;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.common.view.OnLinkageScrollListener;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

//银证转账查询
public class BankQueryFragment extends BaseFragment implements OnLinkageScrollListener {

    private static final String TAG = BankQueryFragment.class.getSimpleName();

    private LinkageHScrollView headerScrollView;
    private LinearLayout headerLayout;
    private ListView listView;
    private View footerView;
    private List<String> titles;
    private List<Integer> columnKeys = new ArrayList<>();
    private BankQueryAdapter adapter;
    private int headerColor;
    private int textColor;
    private TradeConfig tradeCfg = null;
    /**
     * Every registered horizontal scroller; moving one moves all the others.
     */
    protected List<LinkageHScrollView> scrollViews = new ArrayList<>();
    /**
     * Defaults to true when no arguments are set; when arguments exist without an isBank key,
     * Bundle.getBoolean gives false.
     */
    private boolean isBank = true;
    private List<Integer> columnIds;

    private List<BankAccountItem> bankList;

    public static BankQueryFragment newInstance(Bundle bundle, List<BankAccountItem> webLBankList) {
        BankQueryFragment fragment = new BankQueryFragment();
        fragment.setArguments(bundle);
        // Kept on the instance rather than in the arguments bundle.
        fragment.bankList = webLBankList;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_bank_query;
    }

    @Override
    public void findViews() {
        headerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

        rootView.findViewById(R.id.tv_name).setBackgroundColor(headerColor);
        headerScrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        // Registering the header scroller makes it part of the linked scrolling.
        addScrollView(headerScrollView);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        listView = (ListView) rootView.findViewById(R.id.lv_query);
        footerView = rootView.findViewById(R.id.view_bank_list_item);
    }

    @Override
    public void loadData() {
        // Must run first, because the header loop below reads columnKeys and titles.
        initFragment();
        footerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < columnKeys.size(); i++) {
            TextView textView = new TextView(context);
            // Each header cell is a fifth of the screen wide.
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles.get(i));
            textView.setTextColor(textColor);
            textView.setPadding(0, 15, 0, 15);
            textView.setTextSize(16);
            textView.setBackgroundColor(headerColor);
            headerLayout.addView(textView);
        }
        // The adapter is given the same column keys as the header.
        adapter = new BankQueryAdapter(getActivity(), screenWidth, columnKeys, this);
        listView.setAdapter(adapter);
    }

    private void initFragment() {
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }
        if (getArguments() != null) {
            isBank = getArguments().getBoolean("isBank");
        }
        titles = new ArrayList<>();
        columnIds = new ArrayList<>();
        // Cleared so a repeated call does not append a second set of columns.
        columnKeys.clear();
        String itemValue;
        // i runs from 1 to 4, reading entries c2 to c5, so c1 is skipped and exactly four columns
        // result.
        for (int i = 1; i < 5; i++) {
            String key = "c" + (i + 1);
            if (isBank) {
                itemValue = tradeCfg.getString("opt_银衍转账", key, "");
            } else {
                itemValue = tradeCfg.getString("tra_银证转账", key, "");
            }
            // Field 1 is the title, and the first colon part of field 3 is the record key.
            String title = PriceFormatter.getField(itemValue, 1, ',');
            String id = PriceFormatter.getField(itemValue, 3, ',');
            int filedKey = PriceFormatter.getIntField(id, 1, ':');
            titles.add(title);
            columnKeys.add(filedKey);
        }
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * 添加联动的scrollView
     */
    public void addScrollView(LinkageHScrollView scrollView) {
        scrollView.setOnScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    @Override
    public void onScrollChanged(LinkageHScrollView linkageHScrollView, int l, int t, int oldl, int oldt) {
        // The view that moved is skipped so it is not scrolled again; for example, the header
        // moving to x 120 sends every other registered view to 120.
        for (LinkageHScrollView scrollView : scrollViews) {
            if (linkageHScrollView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    //刷新列表
    public void refresh(List<BankAccountItem> webLBankList) {
        // Needs loadData to have run, since the adapter is created there.
        adapter.setItems(webLBankList);
    }
}
