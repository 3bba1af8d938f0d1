/*
 * Shows a paged account query as a two-list table whose columns come from the trade config.
 * loadData reads the fragment arguments, builds the column keys and titles in setupColumns,
 * attaches the left and right adapters and sends the first request. Replies reach onMessage, which
 * either replaces rowList through fillRows or extends it through appendRows, depending on
 * loadingMore. It then hides the loading view and refreshes both adapters. queryByDate starts a
 * fresh request for a new date range and resets pageOffset.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.MLinkageHScrollView;
import com.sellalia.common.view.ScrollListView;
import com.sellalia.common.view.internal.ILoadingLayout;
import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshScrollView;
import com.sellalia.options.activity.OptionsQueryManageActivity;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class QueryFragment extends BaseFragment {
    protected ScrollListView leftListView;
    protected ScrollListView rightListView;
    protected QueryAdapter leftAdapter;// 左列表适配器
    protected QueryAdapter rightAdapter;// 右列表适配器
    protected MLinkageHScrollView titleScrollView, contentScrollView;
    protected PullToRefreshScrollView refreshLayout;
    protected LinearLayout titleLayout;
    protected TextView titleView;//标题
    protected RelativeLayout loadingLayout;

    /**
     * Rows of the current result, each mapping a column key to its display string; fillRows clears
     * and rebuilds it, appendRows only adds to it.
     */
    protected List<QueryRow> rowList = new ArrayList<>();
    /**
     * Column tags in config order (c1, c2, ...); the first one's title goes to titleView, the rest
     * to titleLayout, and both row builders read values by these keys.
     */
    protected List<Integer> columnKeys = new ArrayList<>();

    private SparseArray<String> columnTitles;
    private int dividerColor;// 分隔线颜色

    private String startDate;
    private String endDate;
    /**
     * funcType and funcId are the first and second comma fields of the section's func entry; both
     * go with every request, and funcId also filters replies in onMessage.
     */
    private int funcType = 0;//类别
    private int funcId = 0;
    /**
     * Comes from the query_type argument; it names the config section, is sent as queryType, and
     * is checked for 行权 when column 30 is built.
     */
    private String queryKey = "";//查询类型

    /**
     * pageSize is the row count sent with each request; pageOffset counts rows appended so far,
     * and loadingMore decides whether onMessage appends or replaces.
     */
    int pageSize = 0;
    int pageOffset = 0;
    boolean loadingMore = false;

    /**
     * initFragment later reads the keys query_type, startdate and enddate from this bundle.
     */
    public static QueryFragment newInstance(Bundle bundle) {
        QueryFragment fragment = new QueryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    MenuConfig menuConfig = null;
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

        // Linking in both directions keeps header and body horizontally aligned whichever one the
        // user drags.
        titleScrollView.setLinkageScrollView(contentScrollView);
        contentScrollView.setLinkageScrollView(titleScrollView);
        refreshLayout.setOnRefreshListener(refreshListener);

        // Read once here because setupColumns paints every header cell background with it.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
    }

    @Override
    public void loadData() {
        // Order matters: initFragment sets queryKey, setupColumns derives funcType, funcId and
        // columnKeys from it, and requestData needs all of them.
        initFragment();
        setupColumns(queryKey);
        leftAdapter = new QueryAdapter(this,1);
        rightAdapter = new QueryAdapter(this,0);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // Uses the in-memory menu when it has items; otherwise parses the JSON stored under
        // txbj_menu with Gson.
        if(qlApp.mTMenu.items.size()<=0) {
            menuConfig = new Gson().fromJson(qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
        }else {
            menuConfig = qlApp.mTMenu;
        }

        // The first page starts at index 0 and asks for pageSize rows.
        requestData(0, pageSize);
        setupRefresh();
    }


    /**
     * Resolves a func1 redirect first, then fills funcType, funcId, columnKeys, columnTitles, the
     * host activity's title and the header views from the chosen section.
     */
    private void setupColumns(String queryType) {
        iniFile = qlApp.getTradeCfg();

        columnTitles = new SparseArray<>();
        String tmp = iniFile.getString(queryType, "func1", "");
        // 配置了func1时改用其指向的配置段
        if (!TextUtils.isEmpty(tmp)) {
            // Example: func1 = "a,205 b" gives field 2 "205 b", whose first space-separated number
            // 205 makes the section f_205.
            tmp = PriceFormatter.getField(tmp, 2, ',');
            queryType = "f_" + PriceFormatter.getIntField(tmp, 1, ' ');
        }
        // cn is the column count; when the key is missing it yields 0, so no columns and no header
        // cells are built.
        int maxColumn = iniFile.getInt(queryType, "cn", 0);
        String funcValue = iniFile.getString(queryType, "func", "");
        String windowTitle = iniFile.getString(queryType, "c_title", "");
        funcType = PriceFormatter.getIntField(funcValue, 1, ',');
        funcId = PriceFormatter.getIntField(funcValue, 2, ',');

        // The window title is shown only when the host is an OptionsQueryManageActivity.
        if(getActivity() instanceof OptionsQueryManageActivity){
            ((OptionsQueryManageActivity)getActivity()).titleView.setText(windowTitle);
        }

        for (int i = 0; i < maxColumn; i++) {
            String keyString = "c" + (i+1);
            String columnStr = iniFile.getString(queryType, keyString, "");
            String columnTitle = PriceFormatter.getField(columnStr, 1, ',');
            // Example: c1 = "Name,x,12:y" gives the title Name and the tag 12. Because the tag
            // keys columnTitles, two entries with the same tag keep only the later title.
            int columnTag = PriceFormatter.getIntField(PriceFormatter.getField(columnStr, 3, ','), 1, ':');
            columnKeys.add(columnTag);
            columnTitles.put(columnTag, columnTitle);
        }

        // 设置标题
        for (int i = 0; i < columnKeys.size(); i++) {
            // The first title goes into the fixed titleView. Each later column gets a new TextView
            // one fifth of the screen wide, for example 216 px on a 1080 px screen, added to
            // titleLayout.
            if (i == 0) {
                titleView.setText(columnTitles.get(columnKeys.get(i)));
                titleView.setTextColor(getResources().getColor(R.color.text_gray));
                titleView.setBackgroundColor(dividerColor);
                titleView.setTextSize(14f);
            } else {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setText(columnTitles.get(columnKeys.get(i)));
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setPadding(0, 15, 0, 15);
                textView.setTextSize(14f);
                textView.setBackgroundColor(dividerColor);
                titleLayout.addView(textView);
            }
        }
    }

    protected void requestData(int start, int count) {
        // Sets dataHelper as the network handler before sending, so the reply to this request is
        // routed there.
        qlApp.mTradeqqNet.setHandler(dataHelper);

        AccountRequest accountRequest = new AccountRequest();
        accountRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        accountRequest.startIndex = start;
        accountRequest.count = count;
        accountRequest.startDate = startDate;
        accountRequest.endDate = endDate;
        Logger.debug("dataStart=="+startDate+",dataStop=="+endDate);
        accountRequest.queryType = queryKey;

        qlApp.mTradeqqNet.sendAccountOptionRequest(funcType, funcId, accountRequest);
    }



    /**
     * Stores the new range in the fields first, so later requestData calls for further pages reuse
     * it.
     */
    protected void requestByDate(String startDate, String stopData) {
        this.startDate = startDate;
        this.endDate = stopData;
        qlApp.mTradeqqNet.setHandler(dataHelper);

        AccountRequest accountRequest = new AccountRequest();
        accountRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = qlApp.qqAccountInfo.basicInfo.password;
        // A new date range starts paging again from 0.
        pageOffset = 0;
        accountRequest.startIndex = 0;
        accountRequest.count = pageSize;
        accountRequest.startDate = startDate;
        accountRequest.endDate = stopData;
        Logger.debug("dataStart=="+startDate+",dataStop=="+stopData);
        accountRequest.queryType = queryKey;

        qlApp.mTradeqqNet.sendAccountOptionRequest(funcType, funcId, accountRequest);
    }

    protected void initFragment() {


        // Bundle.getString returns null for a missing key, so any absent argument sets its field
        // to null, queryKey included.
        if (getArguments() != null) {
            queryKey = getArguments().getString("query_type");
            startDate = getArguments().getString("startdate");
            endDate = getArguments().getString("enddate");
        }
    }



    /**
     * Labels are set for both the start and the end of the pull, but the mode enables only pulling
     * from the start.
     */
    private void setupRefresh() {
        refreshLayout.setMode(PullMode.PULL_FROM_START);
        ILoadingLayout proxy = refreshLayout.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新...");
        proxy.setReleaseLabel("松开刷新");
        proxy.setLoadingDrawable(null);

        proxy = refreshLayout.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("上拉加载");
        proxy.setRefreshingLabel("好嘞! 正在加载...");
        proxy.setReleaseLabel("松开加载");
        proxy.setLoadingDrawable(null);
    }

    @Override
    public void onMessage(Message msg) {
        // Code 100 carries a RecordTable and is used only when arg1 equals funcId, so replies for
        // other functions are ignored. Codes 102 and 106 carry no rows and only end the loading
        // state.
        switch (msg.what) {
            case 100:
                if (msg.arg1==funcId&&msg.obj instanceof RecordTable) {
                    if(loadingMore){
                        appendRows((RecordTable) msg.obj);
                    }else {
                        fillRows((RecordTable) msg.obj);
                    }
                    loadingLayout.setVisibility(View.GONE);
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                    // Ends the pull animation whether or not a pull started the request.
                    refreshLayout.onRefreshComplete();
                }
                break;
            case 102:
            case 106:
                loadingLayout.setVisibility(View.GONE);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                refreshLayout.onRefreshComplete();
                break;
        }
    }

    /**
     * Rebuilds rowList by seeking each row and reading every configured key. Column 27 is always
     * copied to contractCode, even when it is not a configured column. With no host activity
     * nothing happens, and the old rows stay.
     */
    private void fillRows(RecordTable recordTable) {
        if (getActivity() != null) {
            rowList.clear();
            int rowCount = recordTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                recordTable.seekRow(i);
                QueryRow queryRow = new QueryRow();
                queryRow.values.clear();
                for (int j = 0; j < columnKeys.size(); j++) {
                    int key = columnKeys.get(j);
                    // 非行权查询时，30列后拼接33列
                    if(key ==30&&!queryKey.contains("行权")){
                        // For example, column 30 "abc" and column 33 "de" give "abcde".
                        queryRow.values.put(key,recordTable.getString(key) + recordTable.getString(33));
                    }else {
                        queryRow.values.put(key, recordTable.getString(key));
                    }
                }
                queryRow.contractCode = recordTable.getString(27);

                rowList.add(queryRow);

            }
        }
    }

    /**
     * Adds one page and advances pageOffset by its size, so pages of 20 and 20 rows give 40. An
     * empty page shows a no-more-data toast and sets the mode back to pulling from the start only.
     */
    private void appendRows(RecordTable recordTable) {
        if (getActivity() != null) {
            int rowCount = recordTable.getRowCount();
            if(rowCount==0){
                Toast.makeText(context, "没有更多数据", Toast.LENGTH_LONG).show();
                refreshLayout.setMode(PullMode.PULL_FROM_START);
            }else {
                pageOffset += rowCount;
                for (int i = 0; i < rowCount; i++) {
                    recordTable.seekRow(i);
                    QueryRow queryRow = new QueryRow();
                    queryRow.values.clear();
                    for (int j = 0; j < columnKeys.size(); j++) {
                        int key = columnKeys.get(j);
                        if(key ==30&&!queryKey.contains("行权")) {
                            queryRow.values.put(key, recordTable.getString(key) + recordTable.getString(33));
                        }else {
                            queryRow.values.put(key, recordTable.getString(key));
                        }
                    }
                    queryRow.contractCode = recordTable.getString(27);

                    rowList.add(queryRow);

                }
            }
        }
    }

    /**
     * Created with this fragment when the field is initialised; findViews registers it on
     * refreshLayout.
     */
    OnPullListener refreshListener = new QueryPullListener(this);

    /**
     * The loading view stays visible until onMessage hides it, on a matching code 100 reply or on
     * code 102 or 106.
     */
    public void queryByDate(String startDate,String stopDate){
        loadingLayout.setVisibility(View.VISIBLE);
        requestByDate(startDate, stopDate);
    }

}
