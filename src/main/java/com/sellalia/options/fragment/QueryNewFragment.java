/*
 * Shows a paged account query in linked left and right lists, with columns configured from the
 * trade config as in the date-range query fragment. Replies here are WideRecordTable results and
 * rows are shown through QueryContractAdapter. loadData reads the arguments, builds the columns
 * and sends the first page. onMessage then replaces or extends rowList through fillRows or
 * appendRows, depending on loadingMore, and refreshes both adapters. There is no date-range
 * request here, so startDate and endDate come only from the arguments.
 */
package com.sellalia.options.fragment;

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
import com.sellalia.common.net.WideRecordTable;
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

public class QueryNewFragment extends BaseFragment {
    protected ScrollListView leftListView;
    protected ScrollListView rightListView;
    protected QueryContractAdapter leftAdapter;// 左列表适配器
    protected QueryContractAdapter rightAdapter;// 右列表适配器
    protected MLinkageHScrollView titleScrollView, contentScrollView;
    protected PullToRefreshScrollView refreshLayout;
    protected LinearLayout titleLayout;
    protected TextView titleView;//标题
    protected RelativeLayout loadingLayout;

    /**
     * Shared by both adapters' data flow; fillRows clears and rebuilds it, appendRows only extends
     * it.
     */
    protected List<QueryRow> rowList = new ArrayList<>();
    /**
     * Tags in c1, c2, ... order; they key both the header titles and the values read from each
     * reply row.
     */
    protected List<Integer> columnKeys = new ArrayList<>();

    private SparseArray<String> columnTitles;
    private int dividerColor;// 分隔线颜色

    private String startDate;
    private String endDate;
    /**
     * funcType and funcId are parsed from the func entry in setupColumns and sent with every
     * request; funcId is also what onMessage matches against arg1.
     */
    private int funcType = 0;//类别
    private int funcId = 0;
    /**
     * Holds the query_type argument; it is the config section name, the request's queryType, and
     * is checked for 行权 when building column 30.
     */
    private String queryKey = "";//查询类型

    /**
     * pageOffset grows by each appended page; loadingMore picks append or replace in onMessage.
     */
    int pageSize = 0;
    int pageOffset = 0;
    boolean loadingMore = false;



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

        // Each scroll view follows the other, so header and content scroll sideways together.
        titleScrollView.setLinkageScrollView(contentScrollView);
        contentScrollView.setLinkageScrollView(titleScrollView);
        refreshLayout.setOnRefreshListener(refreshListener);

        // setupColumns uses this colour as the background of every header cell.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
    }

    @Override
    public void loadData() {
        // initFragment must come first, since setupColumns reads queryKey, and requestData needs
        // the funcType and funcId that setupColumns sets.
        initFragment();
        setupColumns(queryKey);
        leftAdapter = new QueryContractAdapter(this,1);
        rightAdapter = new QueryContractAdapter(this,0);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // Falls back to parsing the stored txbj_menu JSON only when the in-memory menu has no
        // items.
        if(qlApp.mTMenu.items.size()<=0) {
            menuConfig = new Gson().fromJson(qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
        }else {
            menuConfig = qlApp.mTMenu;
        }

        requestData(0, pageSize);
        setupRefresh();
    }


    /**
     * A non-empty func1 entry redirects to another section before cn, func, c_title and the cN
     * entries are read.
     */
    private void setupColumns(String queryType) {
        iniFile = qlApp.getTradeCfg();

        columnTitles = new SparseArray<>();
        String tmp = iniFile.getString(queryType, "func1", "");
        // 配置了func1时改用其指向的配置段
        if (!TextUtils.isEmpty(tmp)) {
            tmp = PriceFormatter.getField(tmp, 2, ',');
            // Example: func1 = "a,310 b" takes field 2 "310 b" and its first space-separated
            // number, giving section f_310.
            queryType = "f_" + PriceFormatter.getIntField(tmp, 1, ' ');
        }
        // A missing cn gives 0, which leaves columnKeys and the header empty.
        int maxColumn = iniFile.getInt(queryType, "cn", 0);
        String funcValue = iniFile.getString(queryType, "func", "");
        String windowTitle = iniFile.getString(queryType, "c_title", "");
        funcType = PriceFormatter.getIntField(funcValue, 1, ',');
        funcId = PriceFormatter.getIntField(funcValue, 2, ',');

        if(getActivity() instanceof OptionsQueryManageActivity){
            ((OptionsQueryManageActivity)getActivity()).titleView.setText(windowTitle);
        }

        for (int i = 0; i < maxColumn; i++) {
            String keyString = "c" + (i+1);
            String columnStr = iniFile.getString(queryType, keyString, "");
            String columnTitle = PriceFormatter.getField(columnStr, 1, ',');
            // Example: "Qty,x,15:z" gives the title Qty and the tag 15. A repeated tag overwrites
            // the earlier title in columnTitles.
            int columnTag = PriceFormatter.getIntField(PriceFormatter.getField(columnStr, 3, ','), 1, ':');
            columnKeys.add(columnTag);
            columnTitles.put(columnTag, columnTitle);
        }

        // 设置标题
        for (int i = 0; i < columnKeys.size(); i++) {
            // Column 0's title fills the fixed titleView. Every other column adds a TextView
            // screenWidth / 5 wide, for example 144 px on a 720 px screen, to titleLayout.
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
        // The handler is set before sending, so this request's reply is routed to dataHelper.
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


    protected void initFragment() {


        // Absent keys make Bundle.getString return null, so these fields can become null.
        if (getArguments() != null) {
            queryKey = getArguments().getString("query_type");
            startDate = getArguments().getString("startdate");
            endDate = getArguments().getString("enddate");
        }
    }



    /**
     * The mode allows only pull-from-start, although labels for the end-side loading layout are
     * also configured.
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
        switch (msg.what) {
            case 100:
                // Only a WideRecordTable whose arg1 equals funcId is taken; other results under
                // code 100 are ignored. Codes 102 and 106 just close the loading state.
                if (msg.arg1==funcId&&msg.obj instanceof WideRecordTable) {
                    if(loadingMore){
                        appendRows((WideRecordTable) msg.obj);
                    }else {
                        fillRows((WideRecordTable) msg.obj);
                    }
                    loadingLayout.setVisibility(View.GONE);
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                    // Stops the refresh animation after every handled reply.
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
     * With no host activity it returns without touching rowList. Otherwise it clears the list and,
     * for each seeked row, stores every configured key, plus column 27 as contractCode even if
     * that column is not configured.
     */
    private void fillRows(WideRecordTable recordTable) {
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
                        // For example, "abc" in column 30 and "de" in column 33 become "abcde".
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
     * An empty page only shows the no-more-data toast and restricts pulling to the start.
     * Otherwise pageOffset grows by the page size, for example 40 plus 20 gives 60, and the rows
     * are appended.
     */
    private void appendRows(WideRecordTable recordTable) {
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
     * Built when the field is initialised with this fragment; findViews attaches it to
     * refreshLayout.
     */
    OnPullListener refreshListener = new QueryNewPullListener(this);

}
