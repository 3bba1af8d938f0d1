/*
 * Lists option orders fetched with query code 0xDE and sends cancel requests for them. loadData
 * builds the header from config section "f_222". initFragment queries again whenever the screen
 * becomes visible, resumes or gets the disconnect event while logged in to trading. onMessage
 * fills the rows from a 0xDE table, and after a 0xD6 cancel reply shows a notice and queries
 * again. Each row keeps, beside its display values, the fields that cancelOrder copies into a
 * CancelOrderRequest.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseOrderQueryFragment;
import com.sellalia.common.bean.CancelOrderRequest;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

/**
 * 期权撤单
 */
public class OrderCancelFragment extends BaseOrderQueryFragment {

	/** 选择的下标 */
	int selectedIndex = -1;
	/** 选择的委托 */
	QueryRow selectedOrder;
	/** 首列字段的Id */
	private int firstColumnKey;
	/**是否已经委托*/
	boolean orderSent = false;

	ActionCallback linkageListener = new OrderCancelConfirmListener(this);

	@Override
	public void loadData() {
		super.loadData();
		buildHeaders();
	}

	private void buildHeaders() {
		iniFile = qlApp.getTradeCfg();
		// Column 0 of "f_222" labels the fixed name column and gives firstColumnKey; each later
		// column adds a header cell and a key in columnIndexes, so cn columns add cn-1 keys.
		int cn = iniFile.getInt("f_222", "cn", 0);
		for (int i = 0; i < cn; i++) {
			String key = "c" + (i + 1);
			String columnStr = iniFile.getString("f_222", key, "");
			String columnName = PriceFormatter.getField(columnStr, 1, ',');
			String columnValue = PriceFormatter.getField(columnStr, 3, ',');
			int fieldKey = PriceFormatter.getIntField(columnValue, 1, ':');
			Logger.debug("OrderCancelFragment", "filedKey:" + fieldKey);

			if (i != 0) {
				TextView temp = new TextView(context);
				// Each header cell is a fifth of screenWidth wide, matching the row cells built in
				// bindItem so the columns line up.
				temp.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, ViewGroup.LayoutParams.MATCH_PARENT));
				temp.setGravity(Gravity.CENTER);
				temp.setText(columnName);
				temp.setTextColor(getResources().getColor(R.color.text_gray));
				temp.setTextSize(14);
				groupLayout.addView(temp);
				columnIndexes.add(fieldKey);
			} else {
				firstColumnKey = fieldKey;
				nameView.setText(columnName);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queries only while logged in to trading and not hidden; onHiddenChanged and onEvent
		// apply the same test.
		if (qlApp.isTradeLogin && !isHidden()) {
			initFragment();
		}
	}

	@Override
	public void bindItem(AdapterViewHolder holder, QueryRow item) {
		final LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_group);
		// Row views are reused, so old cells are removed before one cell per key in columnIndexes
		// is added again.
		layout.removeAllViews();
		LinkageHScrollView scrollView = (LinkageHScrollView) holder.getView(R.id.lhsv);
		addScrollView(scrollView);

		for (int fieldKey : columnIndexes) {
			TextView textView = new TextView(context);
			textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
			textView.setText(item.values.get(fieldKey));
			layout.addView(textView);
		}

		// Listeners are recreated on every bind so a reused view carries the current position and
		// row, not those of the row it showed before.
		holder.getView(R.id.tv_name).setOnClickListener(new OrderCancelItemClickListener(this, holder.getPosition()));
		layout.setOnClickListener(new OrderCancelItemClickListener(this, holder.getPosition()));
		holder.getView(R.id.iv_right).setOnClickListener(new OrderCancelClickListener(this, item));
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		Logger.debug("OrderCancelFragment", "what:" + msg.what + " arg1:" + msg.arg1);
		switch (msg.what) {
			case 0x64:
				// 0xDE is the code initFragment queries with; its table replaces the whole list
				// and hides the loading overlay.
				if (msg.arg1 == 0xDE) {
					if (msg.obj instanceof RecordTable) {
						bufferLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						fillOrders((RecordTable) msg.obj);
					}
				} else if (msg.arg1 == 0xD6) {
					if (msg.obj instanceof RecordTable) {
						RecordTable recordTable = (RecordTable) msg.obj;
						recordTable.getString(20);
						if (!orderSent) {
							showMessageDialog("委托已发送");
							initFragment();
						}
					}
				}
				break;
			case 0x66:
				listView.setVisibility(View.VISIBLE);
				bufferLayout.setVisibility(View.GONE);
				if (msg.obj instanceof String) {
					String strMsg = (String) msg.obj;
					// Only this empty-result text clears the rows; any other message leaves the
					// previous list in place.
					if (strMsg.contains("结果集没有记录") && adapter != null) {
						orders.clear();
						adapter.replaceAll(orders);
					}
				}
				break;
		}
	}

	public void initFragment() {
		// The overlay hides the list until onMessage receives the 0xDE table or a 0x66 message.
		bufferLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		qlApp.mTradeqqNet.setHandler(dataHelper);
		PositionQueryRequest bean = new PositionQueryRequest();
		bean.sessionId = qlApp.qqAccountInfo.basicInfo.sessionId;
		bean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		qlApp.mTradeqqNet.queryPosition(bean, 0xDE);
	}

	/** 填充委托反馈 */
	private void fillOrders(RecordTable recordTable) {
		orders.clear();
		// Reset because the previous selection index refers to rows that are being replaced.
		selectedIndex = -1;
		int rowCount = recordTable.getRowCount();
		Logger.debug("OrderCancelFragment", "期权撤单 num:" + rowCount);
		for (int i = 0; i < rowCount; i++) {
			recordTable.seekRow(i);
			QueryRow bean = new QueryRow();
			for (int fieldKey : columnIndexes) {
				// Display values are trimmed, the fields below are stored as returned, and name
				// comes from the first config column.
				bean.values.put(fieldKey, recordTable.getString(fieldKey).trim());
			}
			bean.name = recordTable.getString(firstColumnKey);

			// These fixed field ids feed cancelOrder, which copies them into the cancel request.
			bean.localOrderNo = recordTable.getString(30);
			bean.stockCode = recordTable.getString(39);
			bean.stockName = recordTable.getString(38);
			bean.orderSerialNo = recordTable.getInt(7);
			bean.marketCode = recordTable.getString(20);
			bean.tradeCode = recordTable.getString(21);
			bean.tradeName = recordTable.getString(23);
			bean.tradeCategory = recordTable.getString(46);
			bean.shareholderCode = recordTable.getString(62);
			bean.attachedUnit = recordTable.getString(63);
			bean.shareholderAccount = recordTable.getString(5);
			bean.orderType = recordTable.getString(27);
			bean.seatNo = recordTable.getString(42);
			bean.bsFlag = recordTable.getString(24);
			orders.add(bean);
		}
		adapter.replaceAll(orders);
	}

	void cancelOrder(QueryRow item) {
		qlApp.mTradeqqNet.setHandler(dataHelper);
		CancelOrderRequest bean = new CancelOrderRequest();
		bean.sessionId = qlApp.qqAccountInfo.basicInfo.sessionId;
		bean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		// All order identification comes from the stored row, so a cancel uses the values fetched
		// by the last fillOrders.
		bean.orderSerialNo = item.orderSerialNo;
		bean.marketCode = item.marketCode;
		bean.tradeCode = item.tradeCode;
		bean.shareholderCode = item.shareholderCode;
		bean.attachedUnit = item.attachedUnit;
		bean.holderAccount = item.shareholderAccount;
		Logger.info("bean.gdzh" + bean.holderAccount);


		qlApp.mTradeqqNet.cancelOrder(bean, 0xD6);
	}

	/** 全撤 */
	public void cancelAll() {
		// With orders null or empty, a message is shown and the method returns before any
		// confirmation dialog.
		if (orders == null || orders.size() == 0) {
			showMessageDialog("无单可撤!");
			return;
		}
		showDialog("提示", "您确定撤销所有?", false);
		// The cancelling itself is left to OrderCancelAllCallback, which runs from the dialog's
		// click.
		dialog.setonClick(new OrderCancelAllCallback(this));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (qlApp.isTradeLogin && !isHidden()) {
			initFragment();
		}
	}

	@Override
	public void onEvent(AppEvent event) {
		super.onEvent(event);
		// Reloads on event type 3 carrying "DisconnectQQSucceed", and only when logged in, visible
		// and resumed.
		if (event.getType() == 3) {
			if (event.getData() instanceof String) {
				String tag = (String) event.getData();
				if (TextUtils.equals("DisconnectQQSucceed", tag)) {
					if (qlApp.isTradeLogin && !isHidden() && isResumed) {
						initFragment();
					}
				}
			}
		}
	}
}
