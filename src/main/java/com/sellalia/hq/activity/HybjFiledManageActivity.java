/*
 * Lets the user reorder the saved list of quote fields in a drag-sort list, then writes the list
 * back when the screen is destroyed. initListeners builds a DragSortController, installs it as
 * both the float-view manager and the touch listener, and sends drops to DragDropListener.
 * loadData then fills a FileManageAdapter from spUtils.getFieldList.
 */
package com.sellalia.hq.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.FileManageAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.view.dslv.DragSortController;
import com.sellalia.common.view.dslv.DragSortListView;
import com.sellalia.common.view.dslv.DropListener;

import java.util.List;

public class HybjFiledManageActivity extends BaseActivity {

    private DragSortListView dragListView;
    private TextView titleView;
    private DragSortController dragController;
    FileManageAdapter fieldAdapter;
    List<Integer> fieldList;

    /**
     * These flags are read only once, during initListeners and createController. dragEnabled
     * reaches the controller's setSortEnabled, and sortEnabled reaches the list's setDragEnabled.
     */
    public boolean dragEnabled = true;
    public boolean sortEnabled = true;
    public int removeMode = 0;
    private DropListener dropListener = new DragDropListener(this);

    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.ql_activity_txbj_filedmanage);
    }

    @Override
    protected void initListeners() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setText("合约报价字段管理");
        this.dragListView = (DragSortListView) findViewById(R.id.dslv);
        this.dragController = createController(this.dragListView);
        this.dragListView.setFloatViewManager(this.dragController);
        this.dragListView.setOnTouchListener(this.dragController);
        this.dragListView.setDragEnabled(this.sortEnabled);
        this.dragListView.setDropListener(this.dropListener);
    }

    @Override
    protected void loadData() {
        this.fieldList = this.qlApp.spUtils.getFieldList();
        this.fieldAdapter = new FileManageAdapter(this.context);
        this.fieldAdapter.setItems(this.fieldList);
        this.dragListView.setAdapter(this.fieldAdapter);
    }

    public DragSortController createController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.iv_handle);
        controller.setSortEnabled(this.dragEnabled);
        controller.setRemoveMode(this.removeMode);
        return controller;
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the whole fieldList and sets hybj_is_save on every destroy, whether or not
        // anything was moved.
        this.qlApp.spUtils.saveFieldList(this.fieldList);
        this.qlApp.spUtils.putBoolean("hybj_is_save", true);
    }
}
