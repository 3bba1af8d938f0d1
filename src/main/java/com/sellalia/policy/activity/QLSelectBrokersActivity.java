/*
 * Lists the brokers read from brokers.cfg and lets the user pick one. loadData parses the file
 * into BrokerInfo entries and shows their names through BrokerAdapter. Taps go to
 * BrokerItemClickListener, which posts the chosen broker and closes the screen.
 */
package com.sellalia.policy.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.BrokerInfo;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class QLSelectBrokersActivity extends BaseActivity {
	private ListView listView;
	
	/**
	 * Shared with BrokerItemClickListener, which indexes it by row position; it stays null until
	 * loadData runs, and that listener checks for this.
	 */
	List<BrokerInfo> brokers = null;
	
	private AdapterView.OnItemClickListener itemClickListener = new BrokerItemClickListener(this);

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_select_brokers);
	}

	@Override
	protected void setupWindow() {

	}

	@Override
	protected void initListeners() {
		((TextView) findViewById(R.id.tv_title)).setText("请选择");
		findViewById(R.id.tv_back).setOnClickListener(new BrokersFinishListener(this));
		listView = (ListView) findViewById(R.id.lv_brokers);
	}

	@Override
	protected void loadData() {
		// A fresh TradeConfig is used, apart from the app's trade ini, and it is filled from the
		// file contents before any lookup.
		TradeConfig tradeConfig = new TradeConfig();
		String content = tradeConfig.readFile(context,"brokers.cfg");
		tradeConfig.load(content);
		brokers = new ArrayList<>();
		
		// Section list_all holds num and keys c1..cN, each "code,name". Part 1 is taken as the
		// code through getIntField and part 2 as the name through getField. With num 0 or
		// missing, the list is empty.
		int nCount = tradeConfig.getInt("list_all", "num", 0);
		for(int i=0;i<nCount;i++) {
			BrokerInfo brokerInfo = new BrokerInfo();
			String field = tradeConfig.getString("list_all", "c"+(i+1), "");
			brokerInfo.code = PriceFormatter.getIntField(field, 1, ',');
			brokerInfo.name = PriceFormatter.getField(field, 2, ',');
			brokers.add(brokerInfo);
		}
		
		TypedListAdapter<BrokerInfo> adapter;
		adapter = new BrokerAdapter(this,context, R.layout.ql_item_listview_textview);
		listView.setAdapter(adapter);
		// The adapter receives brokers itself, so row positions equal list indices for the click
		// listener.
		adapter.replaceAll(brokers);
		
		// Set after the list is filled, so a handled tap finds brokers already populated.
		listView.setOnItemClickListener(itemClickListener);
		
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void onMessage(Message msg) {

	}

}
