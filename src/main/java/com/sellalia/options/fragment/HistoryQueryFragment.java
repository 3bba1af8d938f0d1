/*
 * Shows a paged history query in two linked lists. The columns and function numbers come from the
 * trade config section named by the "query_type" argument. loadData reads the arguments, builds
 * the header from that config, attaches both adapters and sends the first page; onQuery resends
 * with a new date range. Replies arrive in onMessage, which replaces dataList or, while
 * loadingMore is set, appends to it and advances pageOffset. The pull mode drops to
 * pull-from-start when a replacing page comes back short or an appended page is empty, which stops
 * further pull-up loads.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.HistoryQueryRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.MLinkageHScrollView;
import com.sellalia.common.view.ScrollListView;
import com.sellalia.common.view.internal.ILoadingLayout;
import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshScrollView;
import com.sellalia.stock.activity.HistoryQueryCallback;
import com.sellalia.stock.activity.StockHistoryQueryActivity;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史查询
 */

public class HistoryQueryFragment extends BaseFragment implements HistoryQueryCallback {

	protected ScrollListView leftListView;
	protected ScrollListView rightListView;
	protected HistoryQueryAdapter leftAdapter;
	protected HistoryQueryAdapter rightAdapter;
	protected MLinkageHScrollView titleScrollView;
	protected MLinkageHScrollView contentLinkageView;
	protected PullToRefreshScrollView refreshScrollView;
	protected LinearLayout titleLayout;
	protected TextView titleView;
	protected RelativeLayout bufferLayout;

	protected List<QueryRow> dataList = new ArrayList<>();
	/**
	 * Config field keys in header order; the same list decides which RecordTable fields each
	 * QueryRow stores, so header cells and row values stay aligned.
	 */
	protected List<Integer> columnKeys = new ArrayList<>();
	//仅用于显示在头部的label
	private SparseArray<String> columnNames;
	/**
	 * Both function numbers stay 0 until initHeaderColumns parses "func1"; requestPage sends with
	 * them and onMessage matches replies against responseFuncId, so headers must be built before
	 * the first request.
	 */
	private int requestFuncId = 0;
	private int responseFuncId = 0;
	private String queryType = "";
	private String startDate;
	private String endDate;
	/**
	 * Rows asked for per request, and also the threshold onMessage uses to decide whether a
	 * replacing page was short.
	 */
	int pageSize = 20;
	/**
	 * Start position of the next pull-up page; grows by the row count of each appended page and
	 * goes back to 0 in requestByDate.
	 */
	int pageOffset = 0;
	/**
	 * Set by the pull listener and cleared by requestByDate; when true the next result table is
	 * appended instead of replacing the list.
	 */
	boolean loadingMore = false;

	OnPullListener refreshListener = new HistoryRefreshListener(this);

	private int dividerColor;
	private int textMainColor;

	public HistoryQueryFragment() {
	}

	public static HistoryQueryFragment newInstance(Bundle bundle) {
		HistoryQueryFragment fragment = new HistoryQueryFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ql_item_mlistview_base_orderquery;
	}

	@Override
	public void findViews() {
		leftListView = (ScrollListView) rootView.findViewById(R.id.lv_Left);
		rightListView = (ScrollListView) rootView.findViewById(R.id.lv_right);
		titleScrollView = (MLinkageHScrollView)rootView.findViewById(R.id.lhsv_title);
		contentLinkageView = (MLinkageHScrollView)rootView.findViewById(R.id.lhsv_Content);
		refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.contentScrollView);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
		bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);

		//两个ScrollView 联动
		titleScrollView.setLinkageScrollView(contentLinkageView);
		// Each scroller is linked to the other so the header row and the content can scroll
		// sideways together.
		contentLinkageView.setLinkageScrollView(titleScrollView);

		refreshScrollView.setOnRefreshListener(refreshListener);

		// Skin colours are read once here, and the header cells built in initHeaderColumns use
		// them, so they must be read before that method runs.
		dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
		textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
	}

	@Override
	public void loadData() {
		// Registers this fragment as the activity's HistoryQueryCallback; under any other host
		// activity that registration is skipped here.
		if (getActivity() instanceof StockHistoryQueryActivity) {//设置查询监听
			((StockHistoryQueryActivity) getActivity()).setQueryCallback(this);
		}
		// Order matters: initFragment sets queryType, initHeaderColumns reads it and fills both
		// function numbers, and requestPage needs them; sending any earlier would use function
		// number 0.
		initFragment();
		initHeaderColumns(queryType);
		leftAdapter = new HistoryQueryAdapter(this, 1);
		rightAdapter = new HistoryQueryAdapter(this, 0);
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		// The first page starts at 0 with the argument dates; loadingMore is still false, so its
		// reply replaces the list.
		requestPage(0, pageSize);
		setRefreshLabels();
	}

	private void initHeaderColumns(String query_type) {
		iniFile = qlApp.getTradeCfg();
		columnNames = new SparseArray<>();
		columnKeys.clear();
		// "cn" is the column count; when it is 0 or missing, no columns are built and the rows
		// hold no values.
		int cn = iniFile.getInt(query_type, "cn", 0);
		String func = iniFile.getString(query_type, "func1", "");
		// "func1" holds the request and response function numbers as comma fields 1 and 2.
		requestFuncId = PriceFormatter.getIntField(func, 1, ',');//请求功能号
		responseFuncId = PriceFormatter.getIntField(func, 2, ',');//响应功能号
		for (int i = 0; i < cn; i++) {
			String key = "c" + (i + 1);
			// Each "cN" entry holds the label in comma field 3's neighbour field 1, and in comma
			// field 3 a colon-separated value whose field 1 is the numeric key used both for the
			// header and to read RecordTable.
			String columnStr = iniFile.getString(query_type, key, "");
			String columnName = PriceFormatter.getField(columnStr, 1, ',');
			String columnValue = PriceFormatter.getField(columnStr, 3, ',');
			int fieldKey = PriceFormatter.getIntField(columnValue, 1, ':');
			columnKeys.add(fieldKey);
			// A repeated key overwrites the earlier label in columnNames but still adds a second
			// entry to columnKeys, so both columns show the later label.
			columnNames.put(fieldKey, columnName);
		}

		for (int i = 0; i < columnKeys.size(); i++) {
			// The first column's label goes into the fixed titleView; each further column gets its
			// own TextView one fifth of screenWidth wide, e.g. 216 px when screenWidth is 1080.
			if (i == 0) {
				titleView.setText(columnNames.get(columnKeys.get(i)));
				titleView.setTextColor(textMainColor);
				titleView.setBackgroundColor(dividerColor);
				titleView.setTextSize(14);
			} else {
				TextView temp = new TextView(context);
				temp.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, ViewGroup.LayoutParams.MATCH_PARENT));
				temp.setGravity(Gravity.CENTER);
				temp.setText(columnNames.get(columnKeys.get(i)));
				temp.setTextColor(textMainColor);
				temp.setPadding(0, 15, 0, 15);
				temp.setTextSize(14);
				temp.setBackgroundColor(dividerColor);
				titleLayout.addView(temp);
			}
		}
	}

	/**
	 * 分页请求
	 * @param pos 起始位置
	 * @param num 条数
	 */
	protected void requestPage(int pos, int num) {
		// Points the shared trade connection at this fragment's dataHelper before sending, so the
		// reply to this request is handled here.
		qlApp.mTradegpNet.setHandler(dataHelper);
		HistoryQueryRequest bean = new HistoryQueryRequest();
		bean.sessionId = qlApp.gpAccountInfo.basicInfo.sessionId;
		bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
		bean.startIndex = pos;
		bean.rowCount = num;
		// Uses the stored dates, so a page request made after requestByDate stays within the range
		// last queried.
		bean.startDate = startDate;
		bean.endDate = endDate;
		bean.queryType = queryType;
		qlApp.mTradegpNet.sendBeanRaw(requestFuncId, responseFuncId, bean);
	}

	/** 请求历史查询 */
	protected void requestByDate(String startDate, String endDate) {
		// Keeps the dates so later page requests reuse the range. A new range starts paging again
		// from 0 and replaces the list.
		this.startDate = startDate;
		this.endDate = endDate;
		// Resetting before sending means the next reply replaces the list even if a pull-up load
		// was pending.
		pageOffset = 0;
		loadingMore = false;
		qlApp.mTradegpNet.setHandler(dataHelper);
		HistoryQueryRequest bean = new HistoryQueryRequest();
		bean.sessionId = qlApp.gpAccountInfo.basicInfo.sessionId;
		bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
		bean.startIndex = 0;
		bean.rowCount = pageSize;
		bean.startDate = startDate;
		bean.endDate = endDate;
		bean.queryType = queryType;
		qlApp.mTradegpNet.sendBeanRaw(requestFuncId, responseFuncId, bean);
	}

	protected void initFragment() {
		// Without arguments, queryType stays "" and the dates stay null, and requests are sent
		// with those values.
		if (getArguments() != null) {
			queryType = getArguments().getString("query_type");
			startDate = getArguments().getString("startdate");
			endDate = getArguments().getString("enddate");
		}
	}

	private void setRefreshLabels() {
		// BOTH allows pull-down refresh and pull-up loading; onMessage narrows this after replies.
		refreshScrollView.setMode(PullMode.BOTH);
		// 下拉
		final ILoadingLayout startLabels = refreshScrollView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示
		startLabels.setLoadingDrawable(null);

		// 上拉
		final ILoadingLayout endLabels = refreshScrollView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("好嘞! 正在加载...");// 加载时
		endLabels.setReleaseLabel("松开加载");// 上拉达到一定距离时，显示的提示
		endLabels.setLoadingDrawable(null);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
			case 0x64:
				// Only tables for this screen's response function are taken; replies carrying
				// other function numbers on the shared connection are ignored.
				if (msg.arg1 == responseFuncId) {
					if (msg.obj instanceof RecordTable) {
						if (loadingMore) {
							appendData((RecordTable) msg.obj);
						} else {
							replaceData((RecordTable) msg.obj);
							// Example: a replacing reply of 12 rows with pageSize 20 turns off
							// pull-up, while exactly 20 rows keeps both directions because a
							// further page may exist.
							if (dataList != null && dataList.size() < pageSize) {//数据不足pageSize 关闭上拉加载
								refreshScrollView.setMode(PullMode.PULL_FROM_START);
							} else {
								refreshScrollView.setMode(PullMode.BOTH);
							}
						}
						bufferLayout.setVisibility(View.GONE);
						leftAdapter.notifyDataSetChanged();
						rightAdapter.notifyDataSetChanged();
						refreshScrollView.onRefreshComplete();
					}
				}
				break;
			// These codes carry no table, so the list is left as it was; the overlay and refresh
			// spinner are still cleared so the screen does not stay in a loading state.
			case 0x66:
			case 0x6A:
				bufferLayout.setVisibility(View.GONE);
				leftAdapter.notifyDataSetChanged();
				rightAdapter.notifyDataSetChanged();
				refreshScrollView.onRefreshComplete();
				break;
		}
	}

	private void replaceData(RecordTable recordTable) {
		// Skipped while detached from an activity; the old rows then stay and are only redrawn.
		if (getActivity() != null) {
			dataList.clear();
			int rowCount = recordTable.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				// seekRow moves the table's cursor, so the getString calls below read fields of
				// row i.
				recordTable.seekRow(i);
				QueryRow row = new QueryRow();
				row.values.clear();
				for (int j = 0; j < columnKeys.size(); j++) {
					int fieldKey = columnKeys.get(j);
					row.values.put(fieldKey, recordTable.getString(fieldKey));
				}
				dataList.add(row);
			}
		}
	}

	private void appendData(RecordTable recordTable) {
		if (getActivity() != null) {
			int newRowCount = recordTable.getRowCount();
			if (newRowCount == 0) {//没有更多数据了
				Toast.makeText(context, "没有更多数据", Toast.LENGTH_LONG).show();
				// An empty appended page ends pull-up loading until a full replacing page sets
				// BOTH again.
				refreshScrollView.setMode(PullMode.PULL_FROM_START);
			} else {
				// Example: after one appended page of 20 rows, pageOffset goes from 0 to 20.
				pageOffset += newRowCount;
				for (int i = 0; i < newRowCount; i++) {
					recordTable.seekRow(i);
					QueryRow row = new QueryRow();
					row.values.clear();
					for (int j = 0; j < columnKeys.size(); j++) {
						int fieldKey = columnKeys.get(j);
						row.values.put(fieldKey, recordTable.getString(fieldKey));
					}
					dataList.add(row);
				}
			}
		}
	}

	@Override
	public void onQuery(String startDate, String endDate) {
		// The overlay is shown first and hidden again by onMessage when a table or a 0x66/0x6A
		// message arrives.
		bufferLayout.setVisibility(View.VISIBLE);
		requestByDate(startDate, endDate);
	}

}
