/*
 * Lets the user pick an underlying from qlApp.mTMenu.items, listed by code and name through
 * PolicyTitleAdapter. OpenPolicyTitleListener starts it for a result, row taps go to
 * PolicyTitleItemClickListener, and QLPolicySelectActivity reads the chosen position from the
 * result.
 */
package com.sellalia.policy.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.MenuItem;

/**
 * 策略标的选择
 */
public class QLPolicyTitleActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = QLPolicyTitleActivity.class.getName();
	private TextView titleView, backView;
	private ListView listView;

	private TypedListAdapter<MenuItem> adapter;

	private AdapterView.OnItemClickListener itemClickListener = new PolicyTitleItemClickListener(this);

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_policy_title);
	}

	@Override
	protected void setupWindow() {

	}

	@Override
	protected void initListeners() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backView = (TextView) findViewById(R.id.tv_back);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void loadData() {
		titleView.setText("选择期权标的");
		// The rows come from the same list QLPolicySelectActivity indexes with selectedIndex, so a
		// row position and that index refer to the same entry.
		adapter = new PolicyTitleAdapter(this,this, R.layout.ql_listview_qqbd, qlApp.mTMenu.items);
		listView.setAdapter(adapter);
	}

	@Override
	protected void findViews() {
		backView.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onMessage(Message msg) {

	}

	/**
	 * Only backView is registered with this listener, so a click here just closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

}
