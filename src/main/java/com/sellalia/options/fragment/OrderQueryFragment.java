/*
 * Shows a trade query result as a table with a fixed name column and horizontally scrolling value
 * columns. loadData reads the query type from the arguments, and setupColumns builds the header
 * from the matching trade-config section. onResume, onHiddenChanged and a reconnect event each
 * send the request. The reply comes back through onMessage, and showResults turns it into rows for
 * the adapter. setupColumns must run before any reply is shown, because showResults reads
 * nameFieldKey and columnKeys. Every bound LinkageHScrollView shares one horizontal offset through
 * scrollViews.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.OrderQueryAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.OrderBean;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.common.view.OnLinkageScrollListener;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托及成交查询
 */
public class OrderQueryFragment extends BaseFragment implements OnLinkageScrollListener {

    private static final String TAG = OrderQueryFragment.class.getSimpleName();

    private LinearLayout groupLayout;
    private TextView nameView;
    private ListView queryListView;
    /**
     * Skin colour used as the background of every header cell, read once in findViews.
     */
    private int dividerColor;
    private LinkageHScrollView headerScrollView;
    private RelativeLayout bufferLayout;
    protected ProgressBar progressBar;
    protected TextView resultText;

    /**
     * Record field shown in the fixed name column; it is taken from the first configured column
     * entry.
     */
    private int nameFieldKey;
    /**
     * Field keys of the scrolling columns, in header order; showResults and the adapter use the
     * same list, so values line up under their headers.
     */
    private List<Integer> columnKeys = new ArrayList<>();
    /**
     * Every view here is moved to the same offset whenever any one of them scrolls.
     */
    protected List<LinkageHScrollView> scrollViews = new ArrayList<>();
    /**
     * Selects the config section and the request kind; only 221, 224 and 225 get columns, and 225
     * uses a date-range request.
     */
    private int queryChildType;

    public static OrderQueryFragment newInstance(Bundle args) {
        OrderQueryFragment fragment = new OrderQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_order_query;
    }

    @Override
    public void findViews() {
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);

        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setBackgroundColor(dividerColor);
        headerScrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        // The header is bound first so that it scrolls together with the row scroll views.
        bindScrollView(headerScrollView);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        queryListView = (ListView) rootView.findViewById(R.id.lv_query);
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        resultText = (TextView) rootView.findViewById(R.id.tv_result);
    }

    @Override
    public void loadData() {
        //查询类型, 225 按日期范围查询
        queryChildType = getArguments().getInt("query_child_type");

        // Any other type leaves both the columns and nameFieldKey empty.
        switch (queryChildType) {
            case 221:
                setupColumns("f_221");
                break;
            case 224:
                setupColumns("f_224");
                break;
            case 225:
                setupColumns("f_225");
                break;
            default:
                break;
        }
    }

    private void setupColumns(String tableKey) {
        iniFile = qlApp.getTradeCfg(); // 委托查询参数
        // Column count from the section; a missing entry gives 0, so no columns are built.
        int cn = iniFile.getInt(tableKey, "cn", 0);
        // Cleared so the keys reflect only this section.
        columnKeys.clear();
        for (int i = 0; i < cn; i++) {
            String key = "c" + (i + 1);
            String valueRaw = iniFile.getString(tableKey, key, "");
            //列标题
            String value = PriceFormatter.getField(valueRaw, 1, ',');
            String filedFormat = PriceFormatter.getField(valueRaw, 3, ',');
            //字段编号
            int filedKey = PriceFormatter.getIntField(filedFormat, 1, ':');
            Logger.debug(TAG, "filedKey:" + filedKey);
            // Entry "c1" fills the fixed name header; later entries, for example "c2" and "c3",
            // each add one scrolling header cell and one key.
            if (i == 0) {
                nameFieldKey = filedKey;
                nameView.setText(value);
            } else {
                TextView columnTextView = new TextView(context);
                // Each cell is a fifth of the screen wide; on a 1080 px screen that is 216 px, so
                // about five columns are visible before scrolling.
                columnTextView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT));
                columnTextView.setGravity(Gravity.CENTER);
                columnTextView.setText(value);
                columnTextView.setTextColor(getResources().getColor(R.color.text_gray));
                columnTextView.setTextSize(14);
                columnTextView.setBackgroundColor(dividerColor);
                groupLayout.addView(columnTextView);
                columnKeys.add(filedKey);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries only while trade login is active and the fragment is visible.
        if (qlApp.isTradeLogin && !isHidden()) {
            if (queryChildType == 225) {
                String startdate = getArguments().getString("startdate");
                String enddate = getArguments().getString("enddate");
                queryByDateRange(startdate, enddate);
            } else {
                queryOrders(queryChildType);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                // Reply code 100 is handled only for this fragment's query types; its payload is
                // rendered only when it is a RecordTable.
                if (msg.arg1 == 221
                        || msg.arg1 == 224
                        || msg.arg1 == 225) {
                    bufferLayout.setVisibility(View.GONE);
                    queryListView.setVisibility(View.VISIBLE);
                    if (msg.obj instanceof RecordTable)
                        showResults((RecordTable) msg.obj);
                }
                break;
            // Reply code 102 hides the loading area and the progress bar without changing the
            // list.
            case 102:
                bufferLayout.setVisibility(View.GONE);
                queryListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    public void bindScrollView(LinkageHScrollView scrollView) {
        scrollView.setOnScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    @Override
    public void onScrollChanged(LinkageHScrollView linkageHScrollView, int l, int t, int oldl, int oldt) {
        for (LinkageHScrollView scrollView : scrollViews) {
            // The view that started the scroll is skipped, because it is already at that offset.
            if (linkageHScrollView != scrollView) {
                scrollView.scrollTo(l, t);
            }
        }
    }

    /**
     * Shows the loading area, then sends a position request for the given type with the logged-in
     * account's fund account and account type.
     */
    public void queryOrders(int queryChildType) {
        bufferLayout.setVisibility(View.VISIBLE);
        queryListView.setVisibility(View.GONE);

        // Points network replies at this fragment's handler before sending, so the reply reaches
        // onMessage.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        PositionQueryRequest request = new PositionQueryRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.accountType = qlApp.qqAccountInfo.basicInfo.accountType;
        qlApp.mTradeqqNet.queryPosition(request, queryChildType);
    }

    /**
     * 根据日期范围查询
     */
    public void queryByDateRange(String startDate, String endDate) {
        // Same flow as queryOrders, but it sends an order request limited to the start and end
        // dates passed from the arguments.
        bufferLayout.setVisibility(View.VISIBLE);
        queryListView.setVisibility(View.GONE);
        Logger.debug(TAG, "startDate:" + startDate + " endDate:" + endDate);

        qlApp.mTradeqqNet.setHandler(dataHelper);
        OrderBean request = new OrderBean();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.accountType = qlApp.qqAccountInfo.basicInfo.accountType;
        request.startDate = startDate;
        request.endDate = endDate;
        qlApp.mTradeqqNet.queryOrder(request);
    }

    private void showResults(RecordTable rt) {
        // Skipped when the fragment is detached, since the adapter needs an activity.
        if (getActivity() != null) {
            List<QueryRow> rows = new ArrayList<>();
            final int rn = rt.getRowCount();

            for (int i = 0; i < rn; i++) {
                rt.seekRow(i);
                QueryRow row = new QueryRow();
                // Each row reads the name field, then one trimmed value per column key, from the
                // record moved to by seekRow.
                row.name = rt.getString(nameFieldKey);
                for (Integer columnKey : columnKeys) {
                    row.values.put(columnKey, rt.getString(columnKey).trim());
                }
                rows.add(row);
            }
            // A new adapter is built for every reply, so the list always shows only the latest
            // result.
            OrderQueryAdapter adapter = new OrderQueryAdapter(getActivity(), screenWidth, columnKeys, this);
            queryListView.setAdapter(adapter);
            adapter.setData(rows);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the onResume query when the fragment becomes visible again, using the same login
        // and visibility checks.
        if (qlApp.isTradeLogin && !isHidden()) {
            if (queryChildType == 225) {
                String startdate = getArguments().getString("startdate");
                String enddate = getArguments().getString("enddate");
                queryByDateRange(startdate, enddate);
            } else {
                queryOrders(queryChildType);
            }
        }
    }

    @Override
    public void onEvent(AppEvent event) {
        super.onEvent(event);
        // 收到 DisconnectQQSucceed 事件后重新查询
        if (event.getType() == 3) {
            if (event.getData() instanceof String) {
                if (TextUtils.equals("DisconnectQQSucceed", (String) event.getData())) {
                    // Also requires the fragment to be resumed, so no request is sent while it is
                    // in the background.
                    if (qlApp.isTradeLogin && !isHidden() && isResumed) {
                        if (queryChildType == 225) {
                            String startdate = getArguments().getString("startdate");
                            String enddate = getArguments().getString("enddate");
                            queryByDateRange(startdate, enddate);
                        } else {
                            queryOrders(queryChildType);
                        }
                    }
                }
            }
        }
    }
}
