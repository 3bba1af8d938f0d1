/*
 * Base screen for order query lists: findViews looks up the shared layout and tints its header
 * with the skin's divider colour. loadData attaches an OrderQueryAdapter over the orders list, and
 * subclasses fill each row through bindItem. Horizontal scroll views registered with addScrollView
 * are kept in step, so scrolling one moves all the others to the same offset.
 */
package com.sellalia.common.base;

import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.common.view.OnLinkageScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderQueryFragment extends BaseFragment implements OnLinkageScrollListener {

	protected RadioGroup radioGroup;
	protected TextView nameView;
	protected LinearLayout groupLayout;
	protected LinkageHScrollView scrollView;
	public ListView listView;
	public RelativeLayout bufferLayout;
	protected ProgressBar progressBar;
	protected TextView resultView;

	private int dividerColor;
	protected List<Integer> columnIndexes = new ArrayList<Integer>();
	public List<QueryRow> orders = new ArrayList<QueryRow>();
	public TypedListAdapter<QueryRow> adapter;
	/**
	 * Every view passed to addScrollView, the header's first; onScrollChanged moves each of them.
	 */
	protected List<LinkageHScrollView> scrollViews = new ArrayList<LinkageHScrollView>();

	@Override
	public int getLayoutId() {
		return R.layout.ql_fragment_base_orderquery;
	}

	@Override
	public void findViews() {
		dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_main);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		nameView.setBackgroundColor(dividerColor);
		groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
		groupLayout.setBackgroundColor(dividerColor);
		scrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
		addScrollView(scrollView);
		listView = (ListView) rootView.findViewById(R.id.lv_query);
		bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
		resultView = (TextView) rootView.findViewById(R.id.tv_result);
	}

	@Override
	public void loadData() {
		// Needs findViews to have run first, because listView is set there.
		adapter = new OrderQueryAdapter(this, getActivity(), R.layout.ql_item_listview_base_orderquery, orders);
		listView.setAdapter(adapter);
	}

	/**
	 * Called by OrderQueryAdapter after it sets the name and expanded state, to fill the rest of
	 * the row.
	 */
	public abstract void bindItem(AdapterViewHolder item, QueryRow bean);

	@Override
	public void onMessage(Message msg) {

	}

	public void addScrollView(LinkageHScrollView scrollView) {
		// Registers this fragment as the listener, so the view's scrolls reach onScrollChanged.
		scrollView.setOnScrollViewListener(this);
		scrollViews.add(scrollView);
	}

	@Override
	public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The view that scrolled is skipped and every other registered view smooth-scrolls to its
		// x and y; for example, x 120 moves all the others to 120.
		for (LinkageHScrollView other : scrollViews) {
			if (scrollView != other) {
				other.smoothScrollTo(x, y);
			}
		}
	}
}
