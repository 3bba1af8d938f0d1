/*
 * Shows the list of option contracts for the "all contracts" picker. loadData gets the menu of
 * underlyings from the app or from saved JSON and puts a synthetic "all" entry first. It then sets
 * the stock and date labels, installs the adapter and sends a contract-list request over the
 * shared quote connection. The reply comes back through onMessage and replaces the adapter
 * contents. The listener objects are built with this fragment, so they can reach the
 * package-private members; selectedMenu, dateType and stockType are the state each new request is
 * built from.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.ContractListRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.MarketPickerPopup;
import com.sellalia.common.view.MarketWheelPopup;
import com.sellalia.utils.FileFormatter;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部合约
 */
public class ChooseAllContractFragment extends BaseFragment {

	private static final String TAG = ChooseAllContractFragment.class.getSimpleName();

	private LinearLayout llRoot;
	private TextView tvMarket;
	TextView tvStock, tvDate, tvSubscribe, tvPut;
	private ListView listView;

	TypedListAdapter<QuoteInfo> adapter;

	private List<MenuItem> menuList = new ArrayList<>();

	MenuItem selectedMenu;
	/**
	 * Sent as listType in every contract-list request; it starts at 0, and nothing in this class
	 * changes it.
	 */
	byte stockType = 0;

	public static ChooseAllContractFragment initFragment() {
		ChooseAllContractFragment fragment = new ChooseAllContractFragment();

		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ql_fragment_choose_all_contract;
	}

	@Override
	public void findViews() {
		llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
		rootView.findViewById(R.id.rl_market).setOnClickListener(clickListener);
		rootView.findViewById(R.id.rl_stock).setOnClickListener(clickListener);
		rootView.findViewById(R.id.rl_date).setOnClickListener(clickListener);
		tvMarket = (TextView) rootView.findViewById(R.id.tv_market);
		tvStock = (TextView) rootView.findViewById(R.id.tv_stock);
		tvDate = (TextView) rootView.findViewById(R.id.tv_date);

		tvSubscribe = (TextView) rootView.findViewById(R.id.tv_subscribe);
		tvSubscribe.setSelected(true);tvSubscribe.setOnClickListener(clickListener);
		tvPut = (TextView) rootView.findViewById(R.id.tv_put);
		tvPut.setOnClickListener(clickListener);

		listView = (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	public void loadData() {
		// Both popups are allowed to be released, so the release() calls in SelectStock and
		// showDateDialog run before getInstance builds a picker.
		MarketWheelPopup.setAllowRelease(true);
		MarketPickerPopup.setAllowRelease(true);

		// 菜单配置为空时从sp读取
		if (qlApp.mTMenu == null || qlApp.mTMenu.items.size() == 0) {
			// The menu is read from saved preferences only when the app holds no menu or an empty
			// one. The parsed config is kept only if it has items, so an empty saved menu leaves
			// qlApp.mTMenu as it was.
			MenuConfig menuConfig = new Gson().fromJson(qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
			if (menuConfig != null && menuConfig.items.size() > 0) {
				qlApp.mTMenu = menuConfig;
			}
		}

		// The list is rebuilt on every loadData, so the selection always falls back to the
		// synthetic "all" entry, with empty code and market 0. That entry is what queryQuotes
		// sends until the picker changes selectedMenu.
		menuList.clear();
		MenuItem allItem = new MenuItem();
		allItem.name = "全部";
		allItem.code = "";
		allItem.market = 0;
		menuList.add(allItem);
		selectedMenu = allItem;
		if (qlApp.mTMenu != null) {
			for (MenuItem menuItem : qlApp.mTMenu.items) {
				menuList.add(menuItem);
			}
		}
		tvStock.setText(selectedMenu.name);

		String dateText = "";
		// Maps dateType to its label. -1 gives "全部" and 0 to 3 give the four period labels; any
		// other value leaves the label empty.
		switch (dateType) {
			case (byte)-1:
				dateText = "全部";
				break;
			case 0:
				dateText = "当月";
				break;
			case 1:
				dateText = "下月";
				break;
			case 2:
				dateText = "下季";
				break;
			case 3:
				dateText = "隔季";
				break;
		}
		tvDate.setText(dateText);

		// The adapter must exist before queryQuotes runs, because the reply handled in onMessage
		// writes straight into it.
		initAdapter();

		queryQuotes();
	}

	private void initAdapter() {
		adapter = new ChooseAllContractAdapter(this, getActivity(), R.layout.ql_item_textview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
			case 100:
				// Only a reply with arg1 28 that carries an OptionListResponse is used, and its
				// stocks replace the whole list.
				if (msg.arg1 == 28 && msg.obj instanceof OptionListResponse) {// 期权信息
					OptionListResponse optionListResponse = (OptionListResponse) msg.obj;
					adapter.replaceAll(optionListResponse.stocks);// 合约数据接口
				}
				break;
			default:
				break;
		}
	}

	private View.OnClickListener clickListener = new ChooseAllContractClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ChooseAllContractItemClickListener(this);

	/**
	 * 品种
	 */
	final void SelectStock() {
		// Guards the picker against an empty menu list, which can only happen before loadData has
		// added the "all" entry.
		if (menuList.size() == 0) {
			return;
		}
		MarketWheelPopup.release();

		MarketWheelPopup stockPicker = MarketWheelPopup.getInstance(getActivity(), menuList);
		// Preselects the wheel on the current menu name, so reopening the picker shows the last
		// choice.
		stockPicker.setSelectedText(selectedMenu.name);
		stockPicker.setOnMarketSelectedListener(new ChooseAllContractSelectListener(this));
		stockPicker.togglePopup(llRoot);
	}

	/**
	 * 日期- 当月/下月/下季/隔季
	 */
	final void showDateDialog() {
		MarketPickerPopup.release();
		MarketPickerPopup dateDialog = MarketPickerPopup.getInstance(getActivity());
		// The picker index is dateType plus one, so the "all" value -1 maps to index 0 and 0
		// (current month) maps to index 1.
		dateDialog.setSelectedIndex(dateType + 1);
		dateDialog.setOnMarketSelectedListener(new ChooseAllContractPickListener(this));
		dateDialog.toggle(llRoot);
	}

	/**
	 * The default 0 means the first load shows the current-month label and requests current-month
	 * contracts.
	 */
	byte dateType = 0;//0－当月，1－下月，2－下季，3－隔季

	final void queryQuotes() {
		// filter, mode, sort, start and count are fixed on every call. Only listType, date, market
		// and code vary with the fragment's state.
		ContractListRequest orderRequest2 = new ContractListRequest();
		orderRequest2.filter = (byte)-1;
		orderRequest2.mode = (byte)-1;
		orderRequest2.sortField = (byte)FileFormatter.getSortType(188, true);
		orderRequest2.sortOrder = 1;
		orderRequest2.start = 0;
		orderRequest2.count = (byte)-1;

		orderRequest2.listType = stockType;
		orderRequest2.date = dateType;
		orderRequest2.market = selectedMenu.market;
		orderRequest2.code = selectedMenu.code;
		Logger.debug(TAG, orderRequest2.toString());
		// The shared quote connection is pointed at this fragment's dataHelper before sending, so
		// the reply is delivered to this onMessage. Other fragments redirect the same
		// qlApp.mHqNet.
		qlApp.mHqNet.setHandler(dataHelper);
		HqRequests.queryContractList(qlApp.mHqNet, orderRequest2, new ArrayList());
	}

}
