/*
 * Stock-account home page. Once the stock account is logged in, initFragment reads the trade
 * config to build the menu rows and the four summary labels, then sends the funds and holdings
 * queries that the config lists. A message of what 100 with arg1 2 carrying a RecordTable fills
 * the summary and positionList, and the position button passes positionList on. Buttons open the
 * buy/sell, withdraw, query, fund-detail and account screens, or log the stock account out.
 * initFragment runs on resume, when the fragment is shown again, and on the DisconnectGPSucceed
 * event.
 */
package com.sellalia.stock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.GpTransferQueryBean;
import com.sellalia.common.bean.HoldingQueryBean;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.net.RecordTable;
import com.sellalia.main.activity.AccountManageActivity;
import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.main.fragment.TradeFragment;
import com.sellalia.options.activity.MoneyDetailActivity;
import com.sellalia.stock.activity.StockOpenActivity;
import com.sellalia.stock.activity.StockQueryActivity;
import com.sellalia.stock.activity.StockWithdrawActivity;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class TradeStockFragment extends BaseFragment implements View.OnClickListener{
	private static final String TAG = TradeStockFragment.class.getSimpleName();

	private TextView mAccount;
	private TextView mAccountManageTv;
	private TextView mCustomerTv;
	private TextView zzc;
	private TextView zsz;
	private TextView kequ;
	private TextView fdyk;

	private Button tv_logout;

	private ImageView ivIcon;
	private LinearLayout ll_content;
	private LinearLayout llDetail;

	/**
	 * These are the four summary label views, in tv_label to tv_label4 order. Entry c(i+1) of
	 * tra_首页 writes into index i, so that section's cn must be at most 4.
	 */
	private List<TextView> labelTextlist = new ArrayList<>();
	/**
	 * These record field keys run parallel to the labels. Each config load appends to the list,
	 * and entries past index 3 are ignored by updateFundSummary, so the first load's keys are the
	 * ones shown.
	 */
	private List<Integer> labelkeyList = new ArrayList<>();

	private TradeConfig tc;
	/**
	 * Menu labels and their menu ids, kept index-aligned, taken from fields 1 and 3 of each
	 * tra_股票首页菜单 entry. Both lists are replaced on every loadTradeConfig.
	 */
	private ArrayList<String> funcNames;
	private ArrayList<String> funcReqs; //功能请求

	private TextView tv_buy;
	private TextView tv_sell;
	private TextView tv_position;
	private TextView tv_edit;
	private TextView tv_query;

	/**
	 * Filled by loadHoldKeyFieldInfos, which appends on every parse without clearing.
	 * parseHoldingRecords reads only indexes 0 to 5, so the first load's keys stay in use.
	 */
	private List<Integer> holdlabelkeyList = new ArrayList<>();  //配置表对应的key
	private AccountFundInfo positionBean;
	/**
	 * Holds one AccountFundInfo per row of the last fund reply. The position button forwards at
	 * most the first three.
	 */
	private List<AccountFundInfo> positionList = new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.ql_fragment_trade_stock;
	}

	@Override
	public void findViews() {
		ivIcon  = rootView.findViewById(R.id.iv_icon);
		mCustomerTv = rootView.findViewById(R.id.tv_customer);
		mAccount = rootView.findViewById(R.id.tv_khh);//账户
		mCustomerTv = rootView.findViewById(R.id.tv_customer);
		mAccountManageTv = rootView.findViewById(R.id.tv_account);
		mAccountManageTv.setOnClickListener(this);
		// The order the labels are added here is the order in which tra_首页 entries c1 to c4 fill
		// them.
		TextView label1 = rootView.findViewById(R.id.tv_label);
		TextView label2 = rootView.findViewById(R.id.tv_label2);
		TextView label3 = rootView.findViewById(R.id.tv_label3);
		TextView label4 = rootView.findViewById(R.id.tv_label4);
		labelTextlist.add(label1);
		labelTextlist.add(label2);
		labelTextlist.add(label3);
		labelTextlist.add(label4);

		zzc = rootView.findViewById(R.id.tv_zzc);
		zsz = rootView.findViewById(R.id.tv_zsz);
		kequ = rootView.findViewById(R.id.tv_kequ);
		fdyk = rootView.findViewById(R.id.tv_fdyk);

		tv_buy = rootView.findViewById(R.id.tv_trade_buy);
		tv_buy.setOnClickListener(this);
		tv_sell = rootView.findViewById(R.id.tv_trade_sell);
		tv_sell.setOnClickListener(this);
		tv_logout = rootView.findViewById(R.id.btn_stock_out);//退出账户
		tv_logout.setOnClickListener(this);

		tv_position = rootView.findViewById(R.id.tv_position);
		tv_position.setOnClickListener(this);
		tv_edit = rootView.findViewById(R.id.tv_chedan);
		tv_edit.setOnClickListener(this);
		tv_query = rootView.findViewById(R.id.tv_query);
		tv_query.setOnClickListener(this);

		ll_content = rootView.findViewById(R.id.ll_content);//内容

		llDetail = rootView.findViewById(R.id.ll_zjxq);//资金详情
		llDetail.setOnClickListener(this);
	}

	@Override
	public void loadData() {
	}

	/**
	 * Keeps the cached config unless initFragment cleared tc. It then rebuilds the menu lists,
	 * sets the summary label texts and redraws the menu.
	 */
	private void loadTradeConfig(){
		if (tc == null){
			tc = qlApp.getTradeCfg();
		}

		funcNames = new ArrayList<>();
		funcReqs = new ArrayList<>();

		// Keys run c1 to cN. Each entry is a comma-separated string, and a missing entry reads as
		// the "" default. For example, with cn 2 only c1 and c2 are read.
		int cn = tc.getInt("tra_股票首页菜单","cn",0);
		for (int i = 0; i < cn; i++) {
			String key = "c"+(i+1);
			String str = tc.getString("tra_股票首页菜单",key,"");
			String label = PriceFormatter.getField(str,1,',');
			String menuId = PriceFormatter.getField(str,3,',');
			funcNames.add(label);//功能名称
			funcReqs.add(menuId);
		}

		// cn is reused for the tra_首页 section, one entry per summary label.
		cn = tc.getInt("tra_首页","cn",0);
		for (int i = 0; i < cn; i++) {
			String key = "c"+(i+1);
			String str = tc.getString("tra_首页",key,"");
			String label = PriceFormatter.getField(str,1,',');
			labelTextlist.get(i).setText(label);
			// The field key is the ':'-field at index 1 of the comma field at index 3. It picks
			// which record column fills this label's value.
			int fieldKey = PriceFormatter.getIntField(PriceFormatter.getField(str, 3, ','),1, ':' );
			Logger.debug(TAG, "filedKey:" + fieldKey);
			labelkeyList.add(fieldKey);
		}
		refreshListView();
	}

	/**
	 * Rebuilds ll_content with one ql_item_trade row per name. It returns when funcNames is null
	 * or empty, and then the old rows stay in place.
	 */
	private void refreshListView(){
		if (funcNames == null || funcNames.size() < 1){
			return;
		}

		ll_content.removeAllViews();

		int index = 0;
		for (String funcName : funcNames) {
			View view = LayoutInflater.from(context).inflate(R.layout.ql_item_trade, null);
			// index++ runs inside setId, so afterwards index is the 1-based count. With 3 names,
			// the third view gets id 2 and index becomes 3, which equals the size, so its divider
			// is hidden.
			view.setId(index++);

			if (index == funcNames.size()) {
				view.findViewById(R.id.divide).setVisibility(View.GONE);
			}
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText(funcName);
			// Each row's click carries its own label to TradeMenuClickListener.
			view.findViewById(R.id.rl_item).setOnClickListener(new TradeMenuClickListener(this, funcName));
			ll_content.addView(view);
		}
	}

	@Override
	public void onMessage(Message msg) {
		// Every message dismisses the loading indicator before it is dispatched.
		hideLoading();
		switch (msg.what) {
			case 100:
				Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
				if (msg.arg1 == 2) { //查询资金
					hideLoading();
					// Only a RecordTable payload is parsed, and any other object is ignored.
					if (msg.obj instanceof RecordTable) {
						updateFundSummary((RecordTable) msg.obj);
					}
				}
				break;
			case 102:
			case 106:
				// For what 102 and 106 the payload is shown as text in a dialog. The concatenation
				// turns a null obj into "null".
				showMessageDialog(msg.obj+"");
				break;
		}
	}

	private void updateFundSummary(RecordTable recordTable){
		// It returns when the fragment has no activity, because getResources below needs the
		// fragment to be attached.
		if (getActivity() == null){return;}
		int i = 0;
		// Position i in labelkeyList decides the target view: 0 zzc, 1 fdyk, 2 zsz, 3 kequ. Keys
		// past index 3 are read and logged but not shown.
		for (Integer key : labelkeyList) {
			String s = recordTable.getString(key);
			Logger.debug(TAG, "key:" + key + " value:" + s);
			if (i == 0){//总资产
				zzc.setText(TextUtils.isEmpty(s)?"":s);
			}else if (i == 1){//浮动盈亏
				fdyk.setText(TextUtils.isEmpty(s)?"0.0":s);
				// Empty values and values containing '-' are shown in text_blue, and others in
				// text_red. For example, "-12.30" is blue, "45.00" is red, and an empty reply
				// shows "0.0" in blue.
				int color = TextUtils.isEmpty(s)||s.contains("-")?getResources().getColor(R.color.text_blue):getResources().getColor(R.color.text_red);
				fdyk.setTextColor(color);
			}else if (i == 2){//证券市值
				zsz.setText(TextUtils.isEmpty(s)?"":s);
			}else if (i == 3){//仓位
				// An empty value shows "0.00%". It takes the same sign coloring as the floating
				// P/L.
				kequ.setText(TextUtils.isEmpty(s)?"0.00%":s);
				int color = TextUtils.isEmpty(s)||s.contains("-")?getResources().getColor(R.color.text_blue):getResources().getColor(R.color.text_red);
				kequ.setTextColor(color);
			}
			i++;
		}

		// The same table is then walked row by row to rebuild positionList.
		parseHoldingRecords(recordTable);
	}

	/**
	 * Fills positionList from every row of the table. This needs at least six key entries, used in
	 * the order total assets, floating P/L, market value, withdrawable, available, P/L.
	 */
	private void parseHoldingRecords(RecordTable recordTable) {
		if (getActivity() == null){return;}
		loadHoldKeyFieldInfos();
		// Earlier rows are dropped so that positionList reflects only this reply.
		positionList.clear();

		int recNum = recordTable.getRowCount();
		Logger.debug(TAG, "recNum:" + recNum);
		for (int i = 0; i < recNum; i++) {
			// seekRow moves the table to row i before the getString reads below.
			recordTable.seekRow(i);
			// A new object is made for each row, so positionBean is left pointing at the last
			// row's entry.
			positionBean = new AccountFundInfo();
			// In the order of tra_股票持仓资金 (c1..c6), the labels StockRmbFragment shows them under.
			positionBean.totalAssets = recordTable.getString(holdlabelkeyList.get(0));
			positionBean.floatingPnl = recordTable.getString(holdlabelkeyList.get(1));
			positionBean.marketValue = recordTable.getString(holdlabelkeyList.get(2));
			positionBean.withdrawableCash = recordTable.getString(holdlabelkeyList.get(3));
			positionBean.availableFunds = recordTable.getString(holdlabelkeyList.get(4));
			positionBean.profitLoss = recordTable.getString(holdlabelkeyList.get(5));

			positionList.add(positionBean);
		}
	}

	/**
	 * Each tra_股票持仓资金 entry yields its record key the same way as the summary labels: comma field
	 * index 3, then ':' field index 1.
	 */
	private void loadHoldKeyFieldInfos() {
		if (tc == null){
			tc = qlApp.getTradeCfg();
		}

		int cn = tc.getInt("tra_股票持仓资金","cn",0);
		for (int i = 0; i < cn; i++) {
			String key = "c"+(i+1);
			int fieldKey = PriceFormatter.getIntField(PriceFormatter.getField(tc.getString("tra_股票持仓资金",key,""), 3, ','),1, ':' );
			Logger.debug(TAG, "filedKey:" + fieldKey);
			holdlabelkeyList.add(fieldKey);//请求关键字
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible fragment refreshes here. A hidden one refreshes through onHiddenChanged
		// once it is shown.
		if (!isHidden()) {
			initFragment();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_account) {//账户
			Intent intent = new Intent(getActivity(), AccountManageActivity.class);
			intent.putExtra("from_which_page_account", 11);
			getActivity().startActivity(intent);
		} else if (id == R.id.tv_trade_buy) {//买入股票
			// Buy and sell both save the first menu item as hyinfo and open SubMainActivity with
			// sub_index 4. They differ only in isPurchase and isMarket, which are true for buy and
			// false for sell.
			saveTradeMenuInfo();
			qlApp.isPurchase = true;
			qlApp.isMarket = true;
			Intent intent = new Intent(getActivity(), SubMainActivity.class);
			intent.putExtra("sub_index", 4);
			getActivity().startActivity(intent);
		} else if (id == R.id.tv_trade_sell) {//卖出股票
			saveTradeMenuInfo();
			qlApp.isPurchase = false;
			qlApp.isMarket = false;
			Intent intent = new Intent(getActivity(), SubMainActivity.class);
			intent.putExtra("sub_index", 4);
			getActivity().startActivity(intent);
		} else if (id == R.id.btn_stock_out) {//股票退出
			// Logout clears the stock login and closes the stock connection. Without isTradeLogin
			// it leaves the page, selecting tab 0 of QLMainActivity or finishing TradeActivity.
			// Otherwise it resets the parent TradeFragment to tab 0 and reinitialises it.
			qlApp.isGpLogin = false;
			qlApp.mTradegpNet.closeConnection();
			if (!qlApp.isTradeLogin) {
				if (getActivity() instanceof QLMainActivity) {
					((QLMainActivity) getActivity()).selectTab(0);
				} else if (getActivity() instanceof TradeActivity) {
					getActivity().finish();
				}
			} else {
				if (getParentFragment() instanceof TradeFragment) {
					((TradeFragment) getParentFragment()).currentTab = 0;
					((TradeFragment) getParentFragment()).initFragment();
				}
			}

		} else if(id == R.id.tv_position){//持仓
			Intent intent = new Intent(getActivity(),StockOpenActivity.class);
			Bundle bundle = new Bundle();
			// Up to three entries are put under fixed keys by position 0, 1 and 2. With an empty
			// list, or more than three entries, the bundle is sent empty.
			if (1 == positionList.size()){
				bundle.putSerializable("TradeStock_Stock",positionList.get(0));
			} else if (2 == positionList.size()){
				bundle.putSerializable("TradeStock_Stock",positionList.get(0));
				bundle.putSerializable("TradeStock_Stock_US",positionList.get(1));
			} else if (3 == positionList.size()){
				bundle.putSerializable("TradeStock_Stock",positionList.get(0));
				bundle.putSerializable("TradeStock_Stock_US",positionList.get(1));
				bundle.putSerializable("TradeStock_Stock_HK",positionList.get(2));
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if (id == R.id.tv_chedan) {//股票撤单
			startActivity(new Intent(getActivity(), StockWithdrawActivity.class));
		} else if (id == R.id.tv_query) {//股票查询
			startActivity(new Intent(getActivity(), StockQueryActivity.class));
		} else if (id == R.id.ll_zjxq) {//资金详情
			Intent intent = new Intent(getActivity(), MoneyDetailActivity.class);
			// Fund detail opens with the tra_资金信息详情 config section and is_stock set to true.
			intent.putExtra("query_type","tra_资金信息详情");
			intent.putExtra("is_stock", true);
			startActivity(intent);
		}
	}
	
	/**
	 * Does nothing unless the stock account is logged in. tc is cleared so that the config is read
	 * again from qlApp.
	 */
	public void initFragment() {
        if (qlApp != null) {
            if (qlApp.isGpLogin) {
				tc = null;
				if (qlApp.mBrokersInfo != null){
					// The icon is looked up by the name appicon_ plus the broker code.
					// getIdentifier returns 0 when no such mipmap exists, and login_icon is used
					// instead.
					String iconName = "appicon_" + qlApp.mBrokersInfo.code;
					int imgId = getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
					Logger.debug(TAG, "imgId:" + imgId);
					ivIcon.setImageResource(imgId == 0 ? R.mipmap.login_icon : imgId);
				}
				// The config must load before requestFunctionData sends its queries, so that
				// labelkeyList already holds the keys when the fund reply arrives.
				loadTradeConfig();

				mCustomerTv.setText("欢迎您,"+qlApp.gpAccountInfo.basicInfo.name);
				mAccount.setText("帐号:"+qlApp.gpAccountInfo.basicInfo.fundAccount);
				requestFunctionData();
			}
        }
	}

	/**
	 * Walks func1 to funcN of tra_首页. The comma fields at index 1 and 2 give the main and child
	 * request ids. Only the pairs 146/10 and 146/2 send a query, and neither shows a loading
	 * dialog.
	 */
	private void requestFunctionData() {
		if (tc == null){
			tc = qlApp.getTradeCfg();
		}
		int cn = tc.getInt("tra_首页","funcnum",0);
		for (int i = 0; i < cn; i++) {
			String key = "func"+(i+1);
			String text = tc.getString("tra_首页",key,"");
			int mainID = PriceFormatter.getIntField(text, 1, ',');
			int childID = PriceFormatter.getIntField(text, 2, ',');
			Logger.debug(TAG, "mainType:" + mainID + " childType:" + childID);
			if (mainID == 146 && childID == 10) {//持仓／资金信息
				queryHoldingList(false);
			}
			if (mainID == 146 && childID == 2) {//资金信息
				queryAccountInfo(false);
			}
		}
	}

	//资金信息
	public void queryAccountInfo(boolean isLoadingDialog){
		if (isLoadingDialog) {
			showLoading("请求数据,请稍后...");
		}
		// The stock connection's handler is set to dataHelper before the request is sent.
		qlApp.mTradegpNet.setHandler(dataHelper);

		GpTransferQueryBean bean = new GpTransferQueryBean();
		// The credentials come from the logged-in stock account, so gpAccountInfo must already be
		// set.
		bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
		bean.password = qlApp.gpAccountInfo.basicInfo.password;
		qlApp.mTradegpNet.sendSubtype2(bean, 0);//146,2 资金查询
		Logger.info(TAG,"send_146_2bean.zjzh:"+bean.fundAccount);
	}

	//查询持仓列表
	public void queryHoldingList(boolean isLoadingDialog) {
		if (isLoadingDialog) {
			showLoading("请求数据,请稍后...");
		}
		HoldingQueryBean bean = new HoldingQueryBean();
		// The handler is set here as well, so either query works on its own.
		qlApp.mTradegpNet.setHandler(dataHelper);
		bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
		bean.password = qlApp.gpAccountInfo.basicInfo.password;
		// Fixed values are sent: market 0, start 0, count 50. No further rows are requested from
		// here.
		bean.market = 0;
		bean.start = 0;
		bean.count = 50;
		qlApp.mTradegpNet.sendSubtype10(bean);//查询持仓列表
		Logger.verbose(TAG, "send_146_10");
	}

	/**
	 * Falls back to the menu JSON stored under txbj_menu when qlApp.mTMenu is null or empty. It
	 * then saves the first item's name, market and code as JSON under hyinfo before the buy/sell
	 * page opens.
	 */
	private void saveTradeMenuInfo(){
		if ( qlApp.mTMenu == null || qlApp.mTMenu.items.size() == 0){
			Gson gson = new Gson();
			// fromJson gives null when nothing is stored, and the null check below covers that
			// case.
			MenuConfig tempConfig = gson.fromJson(qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
			if (tempConfig != null && tempConfig.items.size() > 0){
				qlApp.mTMenu = tempConfig;
			}
		}
		// Nothing is saved when no menu item is available after the fallback above.
		if (qlApp.mTMenu == null || qlApp.mTMenu.items.size() == 0){
			return;
		}
		MenuItem menuItem = qlApp.mTMenu.items.get(0);
		HyInfo hyInfo = new HyInfo();
		hyInfo.name = menuItem.name;
		hyInfo.market = menuItem.market;
		hyInfo.code = menuItem.code;

		PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again refreshes it, the same as onResume does for a visible
		// fragment.
		if (!hidden) {
			initFragment();
		}
	}

	@Override
	public void onEvent(AppEvent qlEvent) {
		super.onEvent(qlEvent);
		// An event of type 3 whose data is "DisconnectGPSucceed" re-runs initFragment, but only
		// while the fragment is visible and resumed.
		if (qlEvent.getType() == 3) {
			if (qlEvent.getData() instanceof String && TextUtils.equals("DisconnectGPSucceed", (String) qlEvent.getData())) {
				if (!isHidden() && isResumed) {
					initFragment();
				}
			}
		}
	}

}
