/*
 * Lists the option positions that can be exercised and passes the chosen one to the parent
 * exercise screen. Column headers come from the trade config, which also decides which record
 * fields fill each row and which fields supply the name, available quantity, floating P&L and
 * exercise P&L. A position query is sent on resume, when the fragment is shown again and after a
 * disconnect event. Its reply is parsed into rows, the selected or first row goes to the parent's
 * setPosition, and the adapter is refreshed. Rows without exercise P&L then get a quote request.
 */
package com.sellalia.options.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.base.BaseQueryFragment;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.ActivityDataHelper;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class ExercisePositionFragment extends BaseQueryFragment {

	final static String TAG = ExercisePositionFragment.class.getSimpleName();

	int selectedPosition = -1;
	private QueryRow selectedItem = null;
	public List<QueryRow> positions;
	/**
	 * Shared by every instance and set only by newInstance; while it is not an ExerciseFragment,
	 * no query is sent and no selection is passed on.
	 */
	static BaseFragment parentFragment;

	public static ExercisePositionFragment newInstance(BaseFragment fragment) {
		parentFragment = fragment;
		return new ExercisePositionFragment();
	}

	/**
	 * Quote replies are routed to this handler rather than to dataHelper.
	 */
	private ActivityDataHelper netCallback = new PositionHandler(this,(BaseActivity) getActivity());


	@Override
	public void loadData() {
		super.loadData();
		initHeaders();
		listView.setOnItemClickListener(itemClickListener);

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// An item passed in the activity intent under "select_item" is preselected by code and
			// market when rows arrive.
			selectedItem = (QueryRow) intent.getSerializableExtra("select_item");
		}
	}

	private void initHeaders() {
		iniFile = qlApp.getTradeCfg();
		// The section holds "cn" entries c1..cn; each is comma separated, with field 1 the column
		// name and field 3 a colon-separated spec whose first part is the record field key.
		int fieldCount = iniFile.getInt("opt_行权持仓", "cn", 0);

		for (int i = 0; i < fieldCount; i++) {
			String key = "c" + (i + 1);
			String settings = iniFile.getString("opt_行权持仓", key, "");
			String columnName = PriceFormatter.getField(settings, 1, ',');
			String fieldSpec = PriceFormatter.getField(settings, 3, ',');
			int filedKey = PriceFormatter.getIntField(fieldSpec, 1, ':');
			Logger.info(TAG, "filedKey:" + filedKey);
			// The first entry only sets the name field and the title; each later entry adds a
			// header a quarter of the screen wide and puts its key in columnIndexes.
			if (i != 0) {
				TextView headerView = new TextView(context);
				headerView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT));
				headerView.setGravity(Gravity.CENTER);
				headerView.setText(columnName);
				headerView.setTextColor(getResources().getColor(R.color.text_gray));
				headerView.setTextSize(14);

				groupLayout.addView(headerView);

				// Header names choose the field keys that parsePositions uses for available
				// quantity, floating P&L and exercise P&L; without a matching name, these keep
				// whatever value they already held.
				if (columnName.contains("可用")) {
					sortColumn = filedKey;
				}

				if (TextUtils.equals(columnName, "浮动盈亏")) {
					filterType = filedKey;
				}

				if (TextUtils.equals(columnName, "行权盈亏")) {
					selectedIndex = filedKey;
				}

				columnIndexes.add(filedKey);
			} else {
				mode = filedKey;
				titleView.setText(columnName);
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ExercisePositionItemClickListener(this);


	@Override
	public void bindItem(AdapterViewHolder holder, QueryRow item) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (qlApp.isTradeLogin && parentFragment instanceof ExerciseFragment) {
			queryPositions();
		}
	}

	@Override
	public void onEvent(AppEvent event) {
		super.onEvent(event);
		// Events of type 3 carrying DisconnectQQSucceed trigger a refresh only while logged in,
		// visible and resumed.
		if (event.getType() == 3 && event.getData() instanceof String) {
			String ev = (String) event.getData();
			if (TextUtils.equals("DisconnectQQSucceed", ev)) { // 接收广播
				if (qlApp.isTradeLogin
						&& parentFragment instanceof ExerciseFragment
						&& !isHidden() && isResumed) {
					queryPositions();
				}
			}
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.info(TAG, "hidden:" + hidden);
		if (!hidden && parentFragment instanceof ExerciseFragment) {
			queryPositions();
		}
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		Logger.info(TAG, "what:" + message.what + " arg1:" + message.arg1);
		switch (message.what) {
			case 100:
				if (message.arg1 == 226) {
					if (message.obj instanceof RecordTable) {
						parsePositions((RecordTable) message.obj);
					}
				}
				break;
		}
	}

	private void queryPositions() {
		// A reply table with arg1 226 is handed to parsePositions by onMessage.
		qlApp.mTradeqqNet.setHandler(dataHelper);
		AccountRequest request = new AccountRequest();
		request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		request.password = qlApp.qqAccountInfo.basicInfo.password;
		qlApp.mTradeqqNet.queryAccountOptionWeb(request);
	}

	private void parsePositions(RecordTable table) {
		// Skips replies that arrive while the fragment has no activity.
		if (getActivity() == null) {
			return;
		}

		// Each reply rebuilds the list and the selection from scratch.
		selectedPosition = -1;
		positions = new ArrayList<>();
		List<QuoteInfo> infoList = new ArrayList<>();
		int rowSize = table.getRowCount();
		for (int i = 0; i < rowSize; i++) {
			table.seekRow(i);
			QueryRow row = new QueryRow();
			row.values.clear();
			for (int key : columnIndexes) {
				row.values.put(key, getInfo(table, key));
			}
			row.availableQty = table.getString(sortColumn);
			row.floatingPnl = table.getString(filterType);
			row.name = getInfo(table, mode);
			row.exercisePnl = table.getString(selectedIndex);

			// Code, type, exercise data, account and market come from fixed columns regardless of
			// the config.
			row.code = table.getString(20);
			row.optionType = table.getString(23); // C:认购 P:认沽

			row.exerciseType = table.getString(24);   // 行权类型
			row.quantity = table.getInt(26);

			row.shareholderAccount = table.getString(5);
			row.market = table.getInt(7);
			row.exerciseDate = table.getString(53); // 行权日期

			row.exercisePrice = table.getString(50);

			// lastPrice starts from column 50, then is replaced by column 48, or by column 40 when
			// 48 is empty; a failed parse keeps the earlier value. For example, an empty 48 and a
			// 40 of "0.123" gives 0.123.
			try {
				row.lastPrice = Float.parseFloat(table.getString(50));
			} catch (Exception e) {
			}

			String priceStr = table.getString(48);
			try {
				if(TextUtils.isEmpty(priceStr)) {
					priceStr = table.getString(40);
				}
				row.lastPrice = Float.parseFloat(priceStr);
			} catch (Exception e) {
			}

			// Cost price tries column 31 as an int, then as a float, and falls back to 0.
			try {
				row.costPrice = table.getInt(31);
			} catch (Exception e) {
				String columnStr = table.getString(31);
				try {
					row.costPrice = Float.parseFloat(columnStr);
				} catch (Exception e1) {
					row.costPrice = 0;
				}
			}

			// Matches on both code and market; if several rows match, the last one sets
			// selectedPosition.
			if (selectedItem != null && TextUtils.equals(selectedItem.code, row.code) && selectedItem.market == row.market) {
				row.selected = true;
				selectedPosition = i;
			}

			positions.add(row);

			// Rows without exercise P&L are collected for quotes; market 1 maps to byte 18, and
			// any other market maps to 19.
			if (TextUtils.isEmpty(row.exercisePnl)) {
				QuoteInfo info = new QuoteInfo();
				info.code = row.code;
				info.market = row.market == 1 ? (byte) 18 : (byte) 19;
				infoList.add(info);
			}
		}

		// The parent and the adapter are updated before the quote request goes out.
		notifyPositionsUpdated();

		if (infoList.size() > 0) {
			subscribeQuotes(infoList);
		}
	}

	private String getInfo(RecordTable table, int key) {
		return table.getString(key).trim();
	}

	private void subscribeQuotes(List<QuoteInfo> infoList) {
		qlApp.mHqNet.setHandler(netCallback);
		List<Integer> fieldList = new ArrayList<>();
		fieldList.add(9);
		fieldList.add(10);
		fieldList.add(19);
		fieldList.add(170);
		fieldList.add(188);
		HqRequests.requestQuotes(qlApp.mHqNet, infoList, fieldList);
	}

	private void notifyPositionsUpdated() {
		if (getActivity() == null) {
			return;
		}

		// With no rows, the parent keeps its previous position and the adapter is emptied. With an
		// intent item, the parent gets that item as passed in; otherwise it gets the first row,
		// which is also marked selected.
		if (positions.size() > 0 && parentFragment instanceof ExerciseFragment) {
			if (selectedItem != null) {
				((ExerciseFragment) parentFragment).setPosition(selectedItem);
			} else {
				((ExerciseFragment) parentFragment).setPosition(positions.get(0));
				positions.get(0).selected = true;
				selectedPosition = 0;
			}
		}
		adapter.replaceAll(positions);
	}
}
