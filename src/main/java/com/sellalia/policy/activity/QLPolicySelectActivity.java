/*
 * Shows the strategy menu together with a live quote for the chosen underlying. loadData reads
 * button labels from the policy section of the trade config into PolicyItems, which
 * PolicyItemAdapter lays out, giving each button a PolicyTradeClickListener with its label index.
 * Tapping the header opens QLPolicyTitleActivity for a result, and the returned position lands in
 * selectedIndex. onResume then requests a quote for that entry of qlApp.mTMenu.items, and
 * onMessage passes the reply to updateQuote to fill the price views.
 */
package com.sellalia.policy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class QLPolicySelectActivity extends BaseActivity {
	private static final String TAG = QLPolicySelectActivity.class.getSimpleName();
	
	private ListView policyList;
	
	private LinearLayout entryLayout;
	private TextView nameView;
	private TextView nowPriceView;
	private TextView changeView;
	private TextView percentView;

	/**
	 * Index into qlApp.mTMenu.items; it starts at the first entry and changes only through
	 * onActivityResult.
	 */
	private int selectedIndex = 0;
	
	private ArrayList<PolicyItem> items = new ArrayList<>();
	/**
	 * Set in requestSelectedQuote and sent as sub_index by PolicyTradeClickListener.
	 */
	MenuItem selectedItem = null;
	/**
	 * Read by PolicyItemAdapter to map row positions; set to true when HaveStock/isHave in the ini
	 * file is 1.
	 */
	boolean hasStock = false;

	private View.OnClickListener itemClickListener = new OpenPolicyTitleListener(this);

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_policy_select);
	}

	@Override
	protected void setupWindow() {

	}

	@Override
	protected void initListeners() {
		((TextView) findViewById(R.id.tv_title)).setText("策略选择");
		entryLayout = (LinearLayout) findViewById(R.id.ll_entry);
		nameView = (TextView) findViewById(R.id.tv_name);
		nowPriceView = (TextView) findViewById(R.id.tv_nowPrice);
		changeView = (TextView) findViewById(R.id.tv_zd);
		percentView = (TextView) findViewById(R.id.tv_fd);
		findViewById(R.id.tv_back).setOnClickListener(new PolicySelectFinishListener(this));
		policyList = (ListView) findViewById(R.id.lv_policy);
	}

	@Override
	protected void loadData() {
		final TradeConfig tradeConfig = qlApp.getTradMIniFile();
		TradeConfig config = tradeConfig;
		int count = config.getInt("policy", "num", 0);
		if(qlApp.getMIniFile().getInt("HaveStock", "isHave", 0) == 1){
			hasStock = true;
		}
		String field;
		List<String> paramList = new ArrayList<>();
		// Each key filed1..filedN gives one label, the first comma-separated part of its value;
		// list index i is the label index the buttons use.
		for(int i=0;i<count;++i) {
			field = tradeConfig.getString("policy", "filed"+(i+1), "");
			String value = PriceFormatter.getField(field, 1, ',');
			paramList.add(value);
		}
		// The config must hold at least 14 labels, since index 13 is read in every case. With
		// stock, the first title and row are left out, labels 0 and 1 go unused, and the list
		// starts with the second title.
		if(!hasStock) {
			items.add(new PolicyItem(this, true, "期现策略", "", ""));
			items.add(new PolicyItem(this, false, "", paramList.get(0), paramList.get(1)));
		}
		//投机
		items.add(new PolicyItem(this, true, "投机策略", "", ""));
		items.add(new PolicyItem(this, false, "", paramList.get(2), paramList.get(3)));
		items.add(new PolicyItem(this, false, "", paramList.get(4), paramList.get(5)));
		//套利
		items.add(new PolicyItem(this, true, "套利策略", "", ""));
		items.add(new PolicyItem(this, false, "", paramList.get(6), paramList.get(7)));
		items.add(new PolicyItem(this, false, "", paramList.get(8), paramList.get(9)));
		items.add(new PolicyItem(this, false, "", paramList.get(10), paramList.get(11)));
		items.add(new PolicyItem(this, false, "", paramList.get(12), paramList.get(13)));

		initPolicyList();
	}

	@Override
	protected void findViews() {
		// Relies on entryLayout having been found in initListeners beforehand.
		entryLayout.setOnClickListener(itemClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen, and Android delivers onActivityResult before
		// onResume, so a newly picked underlying is requested at once.
		requestSelectedQuote();	
	}

	@Override
	protected void onMessage(Message msg) {
		Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
		// Both message codes are handled the same way; only arg1 10 with a QuoteInfo object
		// updates the views.
		switch (msg.what) {
		case 100:
			if (msg.arg1 == 10) {
				if (msg.obj instanceof QuoteInfo)
					updateQuote((QuoteInfo) msg.obj);
			}
			break;
		case 101:
			if (msg.arg1 == 10) {
				if (msg.obj instanceof QuoteInfo)
					updateQuote((QuoteInfo) msg.obj);
			}
			break;
		}
	}
	
	/**
	 * 设置策略列表适配器
	 */
	private void initPolicyList(){
		final PolicyItemTypeResolver resolver = new PolicyItemTypeResolver(this);
		PolicyItemAdapter adapter = new PolicyItemAdapter(this,this, items, resolver);
		policyList.setAdapter(adapter);
	}
	
	private void requestSelectedQuote() {
		if (null == qlApp || qlApp.mTMenu.items.size() == 0)
			return;
		try {
			selectedItem = qlApp.mTMenu.items.get(selectedIndex);
			nameView.setText(selectedItem.name);
			byte market = selectedItem.type;
			String code = selectedItem.code;
			// The handler is set before the request so that the reply is routed to this screen's
			// dataHelper.
			qlApp.mHqNet.setHandler(dataHelper);
			HqRequests.requestQuote(qlApp.mHqNet, market, code);

		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param quoteInfo
	 */
	private void updateQuote(QuoteInfo quoteInfo) {
		CellValue cellValue = null;
		cellValue = PriceFormatter.formatPrice(context, quoteInfo.lastPrice,
				quoteInfo.preClose, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
		nowPriceView.setText(cellValue.text);
		nowPriceView.setTextColor(cellValue.color);

		cellValue = PriceFormatter.getValueCell(context, quoteInfo.change,
				quoteInfo.priceDecimals, quoteInfo.priceDecimals, true);
		changeView.setText(cellValue.text);
		changeView.setTextColor(cellValue.color);

		cellValue = PriceFormatter.getValueCell(context, quoteInfo.changeRate,
				2, 2, true);
		// The change rate always uses two decimals, with "%" appended.
		percentView.setText(cellValue.text + "%");
		percentView.setTextColor(cellValue.color);			
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked, so any OK result that carries data sets the index; a
		// missing position extra gives 0.
		if (resultCode == RESULT_OK) {
			if (null != data) {
				selectedIndex = data.getIntExtra("position",0);
			}
		}
	}
}
