/*
 * Lets the user reorder the app-wide watchlist qlApp.mZxStockInfos by dragging rows in a
 * DragSortListView, with ZxDragListener receiving each drop. The adapter shows that same list, and
 * onDestroy writes it as JSON under "zx_data" so the order is stored when the screen closes.
 */
package com.sellalia.hq.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.WatchlistAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.view.dslv.DragSortController;
import com.sellalia.common.view.dslv.DragSortListView;
import com.sellalia.common.view.dslv.DropListener;

/**
* 说明：行情板块 - 自选菜单管理
*/
public class ManageZxActivity extends BaseActivity implements OnClickListener{

	private TextView tvTitle;
	private DragSortListView dragListView;
	public boolean sortable = true;
	public boolean dragEnabled = true;
	public int removeMode = 0;
	private DragSortController dragController;
	WatchlistAdapter adapter;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_manage_zx);
	}

	@Override
	protected void initListeners() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
        dragListView = (DragSortListView) findViewById(R.id.dslv);
        // One controller serves as both float-view manager and touch listener, so drags start from
        // each row's iv_handle view.
        dragController = createDragController(dragListView);
        dragListView.setFloatViewManager(dragController);
        dragListView.setOnTouchListener(dragController);
        dragListView.setDragEnabled(dragEnabled);
        dragListView.setDropListener(dropListener);
	}
	
	/**
	 * Created with the object, so it exists before initListeners hands it to the list.
	 */
	private DropListener dropListener = new ZxDragListener(this);

	@Override
	protected void loadData() {
		tvTitle.setText(R.string.ql_title_manage_zx);

		adapter = new WatchlistAdapter(this);
		adapter.setItems(qlApp.mZxStockInfos);
        dragListView.setAdapter(adapter);
		
	}

	@Override
	protected void findViews() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		
	}

	@Override
	protected void setupWindow() {
		
	}

	@Override
	protected void onMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// Any click finishes; only tv_back is given this listener.
		finish();
	}

	public DragSortController createDragController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.iv_handle);
		controller.setSortEnabled(sortable);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Gson gson = new Gson();
		// Serialised after super.onDestroy, saving whatever order the list holds at that point.
		String json = gson.toJson(qlApp.mZxStockInfos);
		qlApp.spUtils.putString("zx_data", json);
	}


}
