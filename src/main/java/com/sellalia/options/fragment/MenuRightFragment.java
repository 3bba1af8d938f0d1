/*
 * Right-hand slide menu whose rows come from setMenuItems. Its flags, inWatchlist and
 * tradeEnabled, are package-visible, and the adapter and item click listener are both built with
 * this fragment. The adapter exists only after onCreateView, so setMenuItems must be called after
 * that, while setTradeEnabled and setInWatchlist silently do nothing before it.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.main.activity.SubMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑右侧菜单
 */
public class MenuRightFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	private TypedListAdapter<String> menuAdapter;
	OnPanelToggleListener menuListener;

	private TextView titleView;
	int textMainColor;
	private ListView menuListView;

	QlMobileApp app;
	/** 是否已加入自选 */
	boolean inWatchlist;
	//交易菜单选项是否可用
	boolean tradeEnabled = false;

	public MenuRightFragment() {
		inWatchlist = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ql_fragment_menu_right, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		app = QlMobileApp.getInstance();
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText("主菜单");

		rootView.findViewById(R.id.tv_back).setOnClickListener(this);
		textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

		menuListView = (ListView) rootView.findViewById(R.id.lv_menu);
		// The adapter receives this fragment, and setTradeEnabled redraws it through
		// notifyDataSetChanged after changing the flag.
		menuAdapter = new MenuRightAdapter(this, getActivity(), R.layout.ql_item_listview_rightmenu);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		if (getActivity() instanceof SubMainActivity) {
			((SubMainActivity) getActivity()).getApp();
		}
	}

	/**
	 * 设置列表数据
	 * @param traded 是否支持交易项
	 */
	public void setMenuItems(boolean traded) {
		List<String> items = new ArrayList<>();
		// Row 0 is always the watchlist entry, which setInWatchlist relabels in place; the other
		// five rows exist only when traded is true.
		items.add("加入自选");
		if (traded) {
			items.add("委托风格");
			items.add("行权");
			items.add("证券锁定/解锁");
			items.add("历史查询");
			items.add("银衍转账");
		}
		menuAdapter.replaceAll(items);
	}

	/**
	 * 设置交易菜单项是否可用
	 *
	 * @param enabled 可用或禁用
	 */
	public void setTradeEnabled(boolean enabled) {
		// Before onCreateView the flag is not stored at all, so a call made then has no effect.
		if (menuAdapter != null) {
			tradeEnabled = enabled;
			menuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * While refresh is set, the watchlist row shows its progress in place of its name; the
	 * watchlist reply clears it through setTradeEnabled(false).
	 */
	public void setRefresh(boolean refresh) {
		setTradeEnabled(refresh);
	}

	public void setInWatchlist(boolean inWatchlist) {
		if (menuAdapter != null) {
			this.inWatchlist = inWatchlist;
			// Only the label of row 0 changes; a later setMenuItems resets it to "加入自选" whatever
			// inWatchlist holds.
			if (inWatchlist) {
				menuAdapter.setItem(0, "删除自选");
			} else {
				menuAdapter.setItem(0, "加入自选");
			}
		}
	}

	/**
	 * 右侧菜单项单击事件监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MenuRightItemClickListener(this);

	public void setMenuListener(OnPanelToggleListener menuListener) {
		// Stored for the item click listener built with this fragment; nothing in this class sets
		// it.
		this.menuListener = menuListener;
	}

}
