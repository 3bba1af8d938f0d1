/*
 * Base for two-pane query screens whose columns come from the trade config. loadData reads the
 * section named by queryKey, which the subclass sets in initQueryConfig, to find a function
 * section f_<type>. That section gives the column count, the titles, the column keys and the
 * function id. The first column is the fixed left title, and the rest become title cells in a
 * horizontally scrolling header. Replies arrive through onMessage; a matching RecordTable is
 * copied into rowList by column key, and both adapters are refreshed.
 */
package com.sellalia.common.base;

import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.MLinkageHScrollView;
import com.sellalia.common.view.ScrollListView;
import com.sellalia.common.view.internal.PullToRefreshScrollView;
import com.sellalia.common.view.internal.ILoadingLayout;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.options.activity.OptionsQueryManageActivity;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMQueryFragment extends BaseFragment {
    /**
     * Static, so every query fragment shares one key, and initQueryConfig must set it before
     * loadData reads it.
     */
    protected static String queryKey = "";

    protected MLinkageHScrollView titleScrollView;
    protected MLinkageHScrollView contentScrollView;
    protected PullToRefreshScrollView refreshLayout;
    protected TextView titleView;
    protected LinearLayout titleLayout;
    protected RelativeLayout loadingLayout;

    protected ScrollListView leftListView;
    protected ScrollListView rightListView;
    protected MQueryAdapter leftAdapter;
    protected MQueryAdapter rightAdapter;

    private SparseArray<String> titleMap;
    protected List<QueryRow> rowList = new ArrayList<QueryRow>();
    protected List<Integer> columnKeys = new ArrayList<Integer>();

    private int funcType = 0;
    /**
     * Replies to onMessage are matched against this id, which is read from the func entry of the
     * f_<type> section.
     */
    private int funcId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ql_item_mlistview_base_orderquery;
    }

    @Override
    public void findViews() {
        leftListView = (ScrollListView) rootView.findViewById(R.id.lv_Left);
        rightListView = (ScrollListView) rootView.findViewById(R.id.lv_right);
        titleScrollView = (MLinkageHScrollView) rootView.findViewById(R.id.lhsv_title);
        contentScrollView = (MLinkageHScrollView) rootView.findViewById(R.id.lhsv_Content);
        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.contentScrollView);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);

        // Each scroll view is linked to the other so the header and the content scroll sideways
        // together.
        titleScrollView.setLinkageScrollView(contentScrollView);//解决左右滑动的问题
        contentScrollView.setLinkageScrollView(titleScrollView);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void loadData() {
        iniFile = qlApp.getTradeCfg();

        titleMap = new SparseArray();
        // Cleared before initQueryConfig and the config read, so a rerun of loadData does not
        // duplicate keys.
        columnKeys.clear();
        initQueryConfig();
        // Takes field 2 of the func1 entry split on ',' and then field 1 of that split on ' ' as
        // the type; type 5, for example, selects section "f_5".
        String comStr = PriceFormatter.getField(iniFile.getString(queryKey, "func1", ""), 2, ',');
        int type = PriceFormatter.getIntField(comStr, 1, ' ');
        int cn = iniFile.getInt("f_" + type, "cn", 0);
        String funcIds = iniFile.getString("f_" + type, "func", "");
        String title = iniFile.getString("f_" + type, "c_title", "");
        funcType = PriceFormatter.getIntField(funcIds, 1, ',');
        funcId = PriceFormatter.getIntField(funcIds, 2, ',');
        if (getActivity() instanceof OptionsQueryManageActivity) {
            ((OptionsQueryManageActivity) getActivity()).titleView.setText(title);
        }
        // With cn 3, entries c1, c2 and c3 are read; a missing or zero cn gives no columns.
        for (int i = 0; i < cn; i++) {
            comStr = iniFile.getString("f_" + type, "c" + (i + 1), "");
            String cName = PriceFormatter.getField(comStr, 1, ',');
            // The key is field 1, split on ':', of field 3, split on ','. Repeated keys appear
            // twice in columnKeys, but titleMap keeps only the last title for them.
            int key = PriceFormatter.getIntField(PriceFormatter.getField(comStr, 3, ','), 1, ':');
            columnKeys.add(key);
            titleMap.put(key, cName);
        }

        for (int i = 0; i < columnKeys.size(); i++) {
            // Column 0 uses the fixed titleView above the left list; each other column adds a
            // header cell one fifth of the screen wide, for example 1080 / 5 = 216 px.
            if (i == 0) {
                titleView.setText(titleMap.get(columnKeys.get(i)));
                titleView.setTextColor(getResources().getColor(R.color.text_gray));
                titleView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                titleView.setTextSize(14);
            } else {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(titleMap.get(columnKeys.get(i)));
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setPadding(0, 15, 0, 15);
                textView.setTextSize(14);
                textView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                titleLayout.addView(textView);
            }
        }
        leftAdapter = new MQueryAdapter(this, 1);
        rightAdapter = new MQueryAdapter(this, 0);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // Called after both adapters are attached, so a query started here can be shown when its
        // reply reaches onMessage.
        initData();

        setupRefresh();
    }

    private void setupRefresh() {
        // Only pulling down from the top refreshes; the labels below are for that start-side
        // layout.
        refreshLayout.setMode(PullMode.PULL_FROM_START);
        ILoadingLayout startLayout = refreshLayout.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("下拉刷新");
        startLayout.setRefreshingLabel("正在刷新...");
        startLayout.setReleaseLabel("松开刷新");
        startLayout.setLoadingDrawable(null);
    }

    protected abstract void initData();

    protected abstract void initQueryConfig();

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 100:
                // Replies to other function ids are ignored, as is a reply whose obj is not a
                // RecordTable, so the spinner and pull refresh stay as they are.
                if (message.arg1 == funcId) {
                    if (message.obj instanceof RecordTable) {
                        fillRows((RecordTable) message.obj);
                        loadingLayout.setVisibility(View.GONE);
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                        refreshLayout.onRefreshComplete();
                    }
                }
                break;
            case 102:
                // Ends loading and the pull refresh without touching rowList, so the rows already
                // shown stay.
                loadingLayout.setVisibility(View.GONE);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                refreshLayout.onRefreshComplete();
                break;
        }
    }

    private void fillRows(RecordTable rt) {
        // A reply arriving after the fragment is detached is dropped, leaving rowList unchanged.
        if (getActivity() == null) {
            return;
        }
        int len = rt.getRowCount();
        // Replaces all rows on each reply; an empty table leaves rowList empty.
        rowList.clear();
        for (int i = 0; i < len; i++) {
            // The table cursor must be moved to row i before getString reads values from it.
            rt.seekRow(i);

            QueryRow row = new QueryRow();
            row.values.clear();
            for (int j = 0; j < columnKeys.size(); j++) {
                int key = columnKeys.get(j);
                // Values are stored under their column key, in the same order as the header
                // columns.
                row.values.put(key, rt.getString(key));
            }
            rowList.add(row);
        }
    }

    /**
     * A field initializer, so it exists before findViews passes it to refreshLayout.
     */
    OnPullListener<android.widget.ScrollView> refreshListener = new PullRefreshListener(this);
}
