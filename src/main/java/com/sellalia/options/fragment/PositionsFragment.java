/*
 * Shows the option positions list and places closing orders, or close-then-reopen orders, for the
 * chosen row. loadData reads the column layout from the trade config and fills the headers.
 * queryPositions sends a position query, and onMessage hands the reply (what 100, arg1 218) to
 * loadPositions, which builds PositionInfo rows, preselects the row matching the stored contract
 * info and requests quotes for every row. The dialog methods compute orderPrice, which both submit
 * methods then read, so a dialog must run before a submit. Order replies (arg1 213) count down
 * remainingOrders; pendingState 0 then ends with a toast and refresh, while 1 drives
 * onOrderStepDone into a second, opening batch.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.EntrustPopup;
import com.sellalia.common.view.OnEntrustModeListener;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class PositionsFragment extends BaseFragment {

	static final String TAG = PositionsFragment.class.getSimpleName();

	protected RelativeLayout bufferLayout;
	protected ProgressBar progressBar;
	protected TextView resultText;
	private ListView listView;
	/**
	 * Filled in order by findViews; initTradeConfig labels them by position, so the configured
	 * columns must yield at least four header labels.
	 */
	private List<TextView> headerViews = new ArrayList<>();

	private HyInfo hyInfo;
	int mainTextColor;

	// 当前选择行
	int selectedIndex = -1;

	// 持仓选择回调接口
	PositionCallback listener = null;
	// 各列的字段编号
	protected List<Integer> columnKeys = new ArrayList<>();
	/**
	 * These hold record field numbers, not column positions: initTradeConfig assigns them from the
	 * column whose title contains the matching label, and an unmatched one stays 0.
	 */
	private int nameColumn;      // 合约名称
	private int directionColumn; // 持仓方向
	int avgPriceColumn;   // 均价
	int lastPriceColumn;  // 现价
	int profitColumn;     // 盈亏

	// 列表适配器
	TypedListAdapter<PositionInfo> adapter = null;
	/**
	 * Rows of the latest position reply, cleared and refilled by loadPositions.
	 */
	List<PositionInfo> positionList = new ArrayList<>();
	/**
	 * Read by both dialogs and both submit methods; a null value makes the dialogs return without
	 * showing.
	 */
	PositionInfo selectedItem = null;
	// 委托模式，0-仅平仓，1-平仓后开仓
	int pendingState = -1;
	// 委托结果处理
	private int orderStep;
	/**
	 * Collects result text during a close-and-open; onOrderStepDone shows the first entry when the
	 * second batch finishes, then clears the list.
	 */
	private List<String> messages;
	EntrustPopup loadingDialog2 = null;
	int brokerCode;

	// 分笔委托
	private int remainingOrders;
	private boolean divideEnabled;
	/**
	 * Maximum contracts per split order: dp_divide_number, defaulting to 10 and capped at 10 in
	 * loadData.
	 */
	private int divideNumber;
	/**
	 * Set by the dialog methods and sent as the price by submitOrders and submitOrderByType.
	 */
	private String orderPrice;

	public PositionsFragment() {
		orderStep = 0;
		messages = new ArrayList<>();
		// Starting at 1 lets a single unsplit order reply bring the count to 0.
		remainingOrders = 1;
	}

	/**
	 * Installed on the quote connection by loadPositions just before the quote request.
	 */
	private Handler handler = new PositionsHandler(this);

	// 点击持仓行
	private AdapterView.OnItemClickListener itemClickListener = new PositionItemClickListener(this);
	OnEntrustModeListener orderListener = new PositionsTabListener(this);
	private ActionCallback firstConfirmListener = new PositionsRefreshListener(this);
	private ActionCallback secondConfirmListener = new PositionsPendingListener(this);

	@Override
	public int getLayoutId() {
		return R.layout.ql_fragment_position;
	}

	@Override
	public void findViews() {
		mainTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
		headerViews.add(rootView.findViewById(R.id.tv_filed1));
		headerViews.add(rootView.findViewById(R.id.tv_filed2));
		headerViews.add(rootView.findViewById(R.id.tv_filed3));
		headerViews.add(rootView.findViewById(R.id.tv_filed4));
		listView = (ListView) rootView.findViewById(R.id.listview);

		bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
		progressBar = rootView.findViewById(R.id.pb);
		resultText = rootView.findViewById(R.id.tv_result);
	}

	@Override
	public void loadData() {
		// initTradeConfig uses headerViews and listView, so findViews must have run first.
		initTradeConfig();
		brokerCode = qlApp.getMIniFile().getInt("login","qsdm", 0);
		divideEnabled = qlApp.spUtils.getBoolean("dp_is_divide", false);
		String dpNum = qlApp.spUtils.getString("dp_divide_number");
		if (TextUtils.isEmpty(dpNum)) {
			// An empty setting falls back to 10; a non-numeric one makes parseInt throw.
			dpNum = "10";
		}
		divideNumber = Integer.parseInt(dpNum);
		// Caps the split size, e.g. a setting of "25" becomes 10, while "4" stays 4.
		if (divideNumber >= 10) {
			divideNumber = 10;
		}
	}

	private void initTradeConfig() {
		// 读取持仓列表的列配置
		iniFile = qlApp.getTradeCfg();
		int cn = iniFile.getInt("opt_期权下单持仓列表", "cn", 0);                     // 列数
		directionColumn = iniFile.getInt("opt_期权下单持仓列表", "ccfx", 0); // 持仓方向
		List<String> filedList = new ArrayList<>();                                  // 表头文字
		StringBuilder filedName = new StringBuilder();
		for (int i = 0; i < cn; i++) {
			String key = "c" + (i + 1);
			// Each column entry is a comma-separated string: the part at index 1 is the title, and
			// the part at index 3 holds a colon-separated value whose index-1 part is the record
			// field number.
			String field = iniFile.getString("opt_期权下单持仓列表", key, "");
			// 列标题
			String filedValue = PriceFormatter.getField(field, 1, ',');
			// 字段编号
			int filedKey = PriceFormatter.getIntField(PriceFormatter.getField(field, 3, ','), 1, ':');
			Logger.debug(TAG, "filedKey:" + filedKey + " label:" + filedValue);
			// Matching is by substring, so if several titles contain the same label, the last such
			// column wins.
			if (filedValue.contains("合约名称")) {
				nameColumn = filedKey;
			}
			if (filedValue.contains("均价")) {
				avgPriceColumn = filedKey;
			}
			if (filedValue.contains("现价")) {
				lastPriceColumn = filedKey;
			}
			if (filedValue.contains("盈亏")) {
				profitColumn = filedKey;
			}
			// 第2、4列与其后一列合并成一个表头，用"/"分隔
			if (i == 1 || i == 3) {
				// Columns 2 and 4 end with "/" and stay in the builder, so each joins the next
				// column's title. Six titles A to F give four labels: "A", "B/C", "D/E", "F".
				filedName.append(filedValue);
				filedName.append("/");
			} else {
				filedName.append(filedValue);
				filedList.add(filedName.toString());
				filedName.delete(0, filedName.length());
			}
			// Every column's field number is kept, merged ones included, so loadPositions fills
			// fields for all of them.
			columnKeys.add(filedKey);
		}
		int i = 0;
		for (TextView tv : headerViews) {
			tv.setText(filedList.get(i));
			i++;
		}
		initAdapter();
	}

	private void initAdapter() {
		adapter = new PositionsAdapter(this, context,
				R.layout.ql_item_listview_orderopen);
		listView.setAdapter(adapter);
		// 设置点击接口
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(TAG, "是否隐藏:" + isHidden());
		// Queries only when the parent fragment's activity is a SubMainActivity with checkedId 4,
		// the trade login is active and this fragment is visible.
		if (getParentFragment().getActivity() instanceof SubMainActivity) {
			if (((SubMainActivity) getParentFragment().getActivity()).checkedId == 4) {
				if (qlApp.isTradeLogin && !isHidden()) {
					queryPositions();
				}
			}
		}
	}

	public void initFragment() {
		// Unlike onResume and onHiddenChanged, this queries without checking login or visibility.
		queryPositions();
	}


	// 处理交易回包
	@Override
	public void onMessage(Message msg) {
		Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
		switch (msg.what) {
			case 100:
				dismissLoadingDialog();
				// arg1 selects the reply kind: 218 is the position list, 217 is passed on as an
				// account table, and 213 is an order result carrying a String.
				if (msg.arg1 == 218 && (msg.obj instanceof RecordTable)) {
					loadPositions((RecordTable) msg.obj);
				} else if (msg.arg1 == 217 && (msg.obj instanceof RecordTable)) {
					if (listener != null)
						listener.onAccountSelected((RecordTable) msg.obj);
				} else if (msg.arg1 == 213 && (msg.obj instanceof String)) {
					// 仅平仓
					if (pendingState == 0) {
						// Each reply counts down one split order; with three splits, the toast and
						// refresh come only on the third reply.
						remainingOrders--;
						// 全部分笔委托完成后，提示并刷新持仓
						if (remainingOrders == 0) {
							showToast("委托成功");
							pendingState = -1;
							queryPositions();
						}
						// 平仓后开仓
					} else if (pendingState == 1) {
						remainingOrders--;
						if (remainingOrders == 0) {
							// Records the result of the finished batch and moves the
							// close-and-open flow to its next step.
							messages.add("委托成功");
							onOrderStepDone();
						}
					}

				}
				break;
			case 102:
				// During a close-and-open, an arg1 213 reply here still advances the step.
				// Otherwise the progress bar is hidden and the listener gets an empty
				// PositionInfo.
				if ((msg.arg1 == 213) && pendingState == 1) {
					onOrderStepDone();
				}else {
					progressBar.setVisibility(View.GONE);
					if (listener != null) {
						listener.onPositionSelected(new PositionInfo());
					}
				}
				break;
		}
	}

	// 即时请求持仓
	public void queryPositions() {
		// The buffer view stays up until loadPositions swaps it back for the list.
		bufferLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		Logger.debug(TAG, "[146,218] 个股持仓查询");
		// Reloaded on every query so that preselection follows the latest stored contract.
		hyInfo = loadHyInfo();
		// 个股持仓查询请求
		qlApp.mTradeqqNet.setHandler(dataHelper);
		PositionQueryRequest queryRequest = new PositionQueryRequest();
		queryRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		queryRequest.password = qlApp.qqAccountInfo.basicInfo.password;
		qlApp.mTradeqqNet.queryPosition(queryRequest);
	}

	// 个股持仓查询结果
	private void loadPositions(RecordTable rs) {
		// A reply that arrives after the fragment has left its activity is dropped without
		// touching the views.
		Logger.info(TAG, "开始加载持仓列表");
		// 界面已脱离时不处理
		if (getActivity() == null) {
			Logger.error(TAG, "getActivity() == null");
			return;
		}
		bufferLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (hyInfo != null) {
			Logger.info(TAG, "选中的market:" + (int) hyInfo.market + "hydm:" + hyInfo.code);
		}
		// 数据初始化
		positionList.clear();
		selectedIndex = -1;
		List<QuoteInfo> quoteList = new ArrayList<>();
		// Stays an empty PositionInfo when no row matches, and the listener is still notified with
		// it.
		PositionInfo posItem = new PositionInfo();
		int recNum = rs.getRowCount();
		Logger.debug(TAG, "recNum:" + recNum);
		for (int i = 0; i < recNum; i++) {
			// seekRow moves the table cursor; the getters below read from the current row.
			rs.seekRow(i);
			PositionInfo pi = new PositionInfo();
			pi.fields.clear();
			// 按各列的字段编号取值
			for (int name : columnKeys) {
				pi.fields.put(name, rs.getString(name).trim());
			}
			pi.name = rs.getString(nameColumn).trim();
			pi.direction = rs.getInt(directionColumn);
			// From here fields are read by fixed record field numbers, whatever the configured
			// columns are.
			pi.market = rs.getInt(7);
			pi.holderAccount = rs.getString(5);
			pi.quantity = rs.getString(31);
			pi.code = rs.getString(20);
			pi.securityName = rs.getString(27);
			pi.sellableQty = rs.getString(32);
			pi.hasPosition = true;
			pi.avgPrice = rs.getString(40); // as HoldingListService reads it; 34 is a quantity (closableQty)
			pi.availableQty = rs.getString(23);
			pi.coveredFlag = rs.getInt(28);
			pi.designatableQty = rs.getString(29);
			pi.optionType = rs.getString(54);
			pi.buyCost = rs.getString(40);
			pi.positionFee = rs.getString(36);
			pi.exercisableQty = rs.getString(33);
			pi.closableQty = rs.getString(34);
			pi.sellCost = rs.getString(41);
			pi.actualAvailable = rs.getString(48);
			positionList.add(pi);
			// Stored market 18 maps to position market 1, any other value to 2. When designateFlag
			// and direction are both -1, the first row with the same code and market is chosen;
			// when both are set, coveredFlag and direction must also match. If only one is -1,
			// neither branch matches. The selectedIndex check keeps only the first match.
			if (hyInfo != null && TextUtils.equals(hyInfo.code, pi.code)  // 找到同一合约代码
					&& (hyInfo.market == 18 ? 1 : 2) == pi.market // 找到同一市场
					&& selectedIndex == -1 && hyInfo.designateFlag == -1 && hyInfo.direction == -1) {
				pi.selected = true;
				selectedIndex = i;
				posItem = pi;
			} else if (hyInfo != null && TextUtils.equals(hyInfo.code, pi.code) // 找到同一合约代码
					&& (hyInfo.market == 18 ? 1 : 2) == pi.market // 找到同一市场
					&& selectedIndex == -1
					&& hyInfo.designateFlag != -1 && hyInfo.direction != -1
					&& pi.coveredFlag == hyInfo.designateFlag
					&& pi.direction == hyInfo.direction) {
				pi.selected = true;
				selectedIndex = i;
				posItem = pi;
			}

			QuoteInfo qi = new QuoteInfo();
			qi.code = pi.code;
			// The reverse mapping for quotes: position market 1 becomes 18 and any other value
			// becomes 19.
			qi.market = (byte) (pi.market == 1 ? 18 : 19);
			quoteList.add(qi);
		}
		List<Integer> fieldList = new ArrayList<>();
		// Quote field numbers requested for every position row; the reply goes to handler.
		fieldList.add(19);
		fieldList.add(5);
		fieldList.add(72);
		fieldList.add(73);
		fieldList.add(163);
		qlApp.mHqNet.setHandler(handler);
		HqRequests.requestQuotes(qlApp.mHqNet, quoteList, fieldList);
		if (listener != null) {
			listener.onPositionSelected(posItem);
		}
	}

	public HyInfo loadHyInfo() {
		// Contract info is stored as JSON; an empty value returns null, which turns off
		// preselection.
		String jsonInfo = qlApp.spUtils.getString("hyinfo");
		HyInfo info = null;
		if (!TextUtils.isEmpty(jsonInfo)) {
			Gson gson = new Gson();
			info = gson.fromJson(jsonInfo, HyInfo.class);
		}
		return info;
	}

	public void setListener(PositionCallback listener) {
		this.listener = listener;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (qlApp.isTradeLogin && !hidden) {
			queryPositions();
		}
	}

	@Override
	public void onEvent(AppEvent event) {
		super.onEvent(event);
		if (event.getType() == 3) {
			if (event.getData() instanceof String) {
				String msg = (String) event.getData();
				if (TextUtils.equals("DisconnectQQSucceed", msg)) {
					if (qlApp.isTradeLogin && !isHidden() && isResumed) {
						Logger.error(TAG, "--->持仓");
					}
					queryPositions();
				}
			}
		}
	}

	// 平仓
	final void showCloseOrderDialog() {
		// Nothing is shown without a selected row.
		if (selectedItem == null)
			return;

		Bundle args = new Bundle();
		args.putString("order_name", "委托确认");
		ArrayList<String> info = new ArrayList<String>();
		args.putStringArrayList("order_content", info);
		info.add("合约名称:" + (selectedItem.name));
		info.add("合约代码:" + selectedItem.code);
		// Direction 0 takes buyPrice and any other value takes sellPrice; an empty price falls
		// back to lastPrice, then to referencePrice.
		orderPrice = selectedItem.direction == 0 ? selectedItem.buyPrice : selectedItem.sellPrice;
		if (TextUtils.isEmpty(orderPrice)) {
			orderPrice = selectedItem.lastPrice;
		}
		if (TextUtils.isEmpty(orderPrice)) {
			orderPrice = selectedItem.referencePrice;
		}
		info.add("委托价格:" + orderPrice);
		// A quantity such as "12.0" is parsed as a float and truncated to 12; a non-numeric string
		// throws.
		int totalNum = selectedItem.quantity.contains(".") ?
				(int) Float.parseFloat(selectedItem.quantity) : Integer.parseInt(selectedItem.quantity);
		info.add("委托数量:" + totalNum);
		info.add("交易类型:" + (selectedItem.direction == 0 ? "卖出平仓" : "买入平仓"));
		// Shown only when totalNum exceeds the split size. For 25 contracts and size 10 there are
		// 3 orders, the first 2 of 10 and the last of 5; 30 gives 3 orders of 10.
		if (divideEnabled) {
			if (totalNum > divideNumber) {
				int trustNum;
				int shenyuNum;
				if (totalNum % divideNumber > 0) {
					trustNum = (totalNum / divideNumber) + 1;
					shenyuNum = totalNum % divideNumber;
				} else {
					trustNum = totalNum / divideNumber;
					shenyuNum = totalNum % divideNumber;
				}
				if (shenyuNum == 0) {
					info.add("将分成" + trustNum + "笔委托,每笔" + divideNumber + "张");
				} else {
					info.add("将分成" + trustNum + "笔委托,前" + (trustNum - 1) + "笔每笔" + (divideNumber) + "张，最后1笔" + (shenyuNum) + "张");
				}
			}
		}

		OrderConfirmDialog orderDialog = OrderConfirmDialog.newInstance(args);
		// Confirming this dialog invokes firstConfirmListener.
		orderDialog.setCallback(firstConfirmListener);
		orderDialog.show(getFragmentManager(), "orderConfirmDialog");
	}

	// 平仓并开仓
	final void showCloseAndOpenDialog() {
		// isActive is set even when the method returns on a null selection.
		isActive = true;
		if (selectedItem == null)
			return;

		Bundle args = new Bundle();
		args.putString("order_name", "委托确认");
		ArrayList<String> info = new ArrayList<>();
		args.putStringArrayList("order_content", info);
		info.add("合约名称:" + (selectedItem.name));
		info.add("合约代码:" + selectedItem.code);
		orderPrice = selectedItem.direction == 0 ? selectedItem.buyPrice : selectedItem.sellPrice;
		if (TextUtils.isEmpty(orderPrice)) {
			orderPrice = selectedItem.lastPrice;
		}
		if (TextUtils.isEmpty(orderPrice)) {
			orderPrice = selectedItem.referencePrice;
		}
		info.add("委托价格:" + orderPrice);
		int totalNum = selectedItem.quantity.contains(".") ? (int) Float.parseFloat(selectedItem.quantity) :
				Integer.parseInt(selectedItem.quantity);
		info.add("委托数量:" + totalNum);
		info.add("交易类型:" + (selectedItem.direction == 0 ? "卖出平仓" : "买入平仓"));
		if (divideEnabled) {
			if (totalNum > divideNumber) {
				int trustNum;
				int shenyuNum;
				if (totalNum % divideNumber > 0) {
					trustNum = (totalNum / divideNumber) + 1;
					shenyuNum = totalNum % divideNumber;
				} else {
					trustNum = totalNum / divideNumber;
					shenyuNum = totalNum % divideNumber;
				}
				if (shenyuNum == 0) {
					info.add("将分成" + trustNum + "笔委托,每笔" + divideNumber + "张");
				} else {
					info.add("将分成" + trustNum + "笔委托,前" + (trustNum - 1) + "笔每笔" + (divideNumber) + "张，最后1笔" + (shenyuNum) + "张");
				}
			}
		}
		// A blank line separates the closing part from the opening part, which repeats the same
		// price and quantity with the opening trade type.
		info.add(" ");
		info.add("合约名称:" + (selectedItem.name));
		info.add("合约代码:" + selectedItem.code);
		orderPrice = selectedItem.direction == 0 ? selectedItem.buyPrice : selectedItem.sellPrice;
		if (TextUtils.isEmpty(orderPrice)) {
			orderPrice = selectedItem.lastPrice;
		}
		if (TextUtils.isEmpty(orderPrice)) {
			orderPrice = selectedItem.referencePrice;
		}
		info.add("委托价格:" + orderPrice);
		info.add("委托数量:" + totalNum);
		info.add("交易类型:" + (selectedItem.direction == 0 ? "卖出开仓" : "买入开仓"));
		if (divideEnabled) {
			if (totalNum > divideNumber) {
				int trustNum;
				int shenyuNum;
				if (totalNum % divideNumber > 0) {
					trustNum = (totalNum / divideNumber) + 1;
					shenyuNum = totalNum % divideNumber;
				} else {
					trustNum = totalNum / divideNumber;
					shenyuNum = totalNum % divideNumber;
				}
				if (shenyuNum == 0) {
					info.add("将分成" + trustNum + "笔委托,每笔" + divideNumber + "张");
				} else {
					info.add("将分成" + trustNum + "笔委托,前" + (trustNum - 1) + "笔每笔" + (divideNumber) + "张，最后1笔" + (shenyuNum) + "张");
				}
			}
		}

		OrderConfirmDialog orderDialog = OrderConfirmDialog.newInstance(args);
		// 确定委托后，执行这个接口
		orderDialog.setCallback(secondConfirmListener);
		orderDialog.show(getFragmentManager(), "orderConfirmDialog");
	}

	/**
	 * Shows the loading dialog, then sends the closing batch (openClose 2), reusing one request
	 * object and changing only its quantity before each submit.
	 */
	final void submitOrders() {
		showLoading("委托中，请稍后...");
		qlApp.mTradeqqNet.setHandler(dataHelper);
		OrderRequest qqRequest = new OrderRequest();
		qqRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		qqRequest.password = qlApp.qqAccountInfo.basicInfo.password;
		qqRequest.holderAccount = selectedItem.holderAccount;
		qqRequest.code = selectedItem.code;
		qqRequest.market = selectedItem.market;
		qqRequest.openClose = 2; // 平仓
		qqRequest.coveredFlag = selectedItem.coveredFlag;
		// A position direction of 0 sends request direction 2; any other value sends 1.
		qqRequest.direction = selectedItem.direction != 0 ? 1 : 2;
		qqRequest.price = orderPrice;
		qqRequest.orderType = 1;
		int totalNum = selectedItem.quantity.contains(".") ? (int) Float.parseFloat(selectedItem.quantity) : Integer.parseInt(selectedItem.quantity);
		if (divideEnabled) {
			if (totalNum > divideNumber) {
				int shenyuNum;
				if (totalNum % divideNumber > 0) {
					// remainingOrders is set to the split count before sending, so onMessage can
					// count the replies. 25 contracts at size 10 send 10, 10 and 5.
					remainingOrders = (totalNum / divideNumber) + 1;
					shenyuNum = totalNum % divideNumber;
				} else {
					remainingOrders = totalNum / divideNumber;
					shenyuNum = totalNum % divideNumber;
				}
				for (int i = 1; i <= remainingOrders; i++) {
					qqRequest.quantity = divideNumber;
					// 最后一笔委托剩余数量
					if (i == remainingOrders) {
						if (shenyuNum != 0) {
							qqRequest.quantity = shenyuNum;
						}
					}
					qlApp.mTradeqqNet.submitOrder(qqRequest);
				}
			} else {
				qqRequest.quantity = totalNum;
				remainingOrders = 1;
				qlApp.mTradeqqNet.submitOrder(qqRequest);
			}
		} else {
			qqRequest.quantity = totalNum;
			remainingOrders = 1;
			qlApp.mTradeqqNet.submitOrder(qqRequest);
		}
	}

	/**
	 * Works like submitOrders, but takes openClose from the caller and shows no loading dialog;
	 * onOrderStepDone passes 1 for the opening batch.
	 */
	void submitOrderByType(int type) {
		qlApp.mTradeqqNet.setHandler(dataHelper);
		OrderRequest qqRequest = new OrderRequest();
		qqRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		qqRequest.password = qlApp.qqAccountInfo.basicInfo.password;
		qqRequest.holderAccount = selectedItem.holderAccount;
		qqRequest.code = selectedItem.code;
		qqRequest.market = selectedItem.market;
		qqRequest.openClose = type;
		qqRequest.coveredFlag = selectedItem.coveredFlag;
		qqRequest.direction = selectedItem.direction != 0 ? 1 : 2;
		qqRequest.price = orderPrice;
		qqRequest.orderType = 1;
		int totalNum = selectedItem.quantity.contains(".") ? (int) Float.parseFloat(selectedItem.quantity) : Integer.parseInt(selectedItem.quantity);
		if (divideEnabled) {
			if (totalNum > divideNumber) {
				int shenyuNum;
				if (totalNum % divideNumber > 0) {
					remainingOrders = (totalNum / divideNumber) + 1;
					shenyuNum = totalNum % divideNumber;
				} else {
					remainingOrders = totalNum / divideNumber;
					shenyuNum = totalNum % divideNumber;
				}
				for (int i = 1; i <= remainingOrders; i++) {
					qqRequest.quantity = divideNumber;
					// 最后一笔委托剩余数量
					if (i == remainingOrders) {
						if (shenyuNum != 0) {
							qqRequest.quantity = shenyuNum;
						}
					}
					qlApp.mTradeqqNet.submitOrder(qqRequest);
				}
			} else {
				qqRequest.quantity = totalNum;
				remainingOrders = 1;
				qlApp.mTradeqqNet.submitOrder(qqRequest);
			}
		} else {
			qqRequest.quantity = totalNum;
			remainingOrders = 1;
			qlApp.mTradeqqNet.submitOrder(qqRequest);
		}
	}

	// 单个子请求完成，发送下一步请求
	private void onOrderStepDone() {
		// orderStep counts finished batches. The first sends the opening batch, and the second
		// resets the step, shows the first message, clears pendingState and refreshes. An
		// exception clears messages and leaves orderStep and pendingState as they were.
		try {
			orderStep++;
			// 第二步请求完成
			if (orderStep == 2) {
				orderStep = 0;
				if (messages.size() > 0 && !TextUtils.isEmpty(messages.get(0)))
					showToast(messages.get(0));
				messages.clear();
				pendingState = -1;
				queryPositions();
			} else if (orderStep == 1) {
				submitOrderByType(1);
			}
		} catch (Exception e) {
			messages.clear();
			Logger.error(TAG, e.toString());
		}
	}
}
