/*
 * Lets the user reorder the T-quote fields by dragging: loadData reads the saved order from
 * spUtils, TxbjDragListener edits fieldList in place on each drop, and onDestroy writes fieldList
 * back with putTxbjFields and sets "txbj_is_save". MTxbjActivity reads the same list through
 * getTxbjFields when it loads. initListeners must run before loadData, since loadData gives the
 * adapter to dragListView.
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

/**
 * 说明：T型报价-字段管理
 */
public class TxbjFiledManageActivity extends BaseActivity {

    private TextView tvTitle;
    private DragSortListView dragListView;
    public boolean sortable = true;
    public boolean dragEnabled = true;
    public int removeMode = 0;
    private DragSortController dragController;
    FileManageAdapter adapter;
    /**
     * Shared with TxbjDragListener, which moves entries within it; stays null until loadData runs,
     * so a drop before that would fail.
     */
    List<Integer> fieldList;
    private DropListener dropListener = new TxbjDragListener(this);

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_txbj_filedmanage);
    }

    @Override
    protected void initListeners() {

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("T型报价字段管理");

        // 初始化拖动排序相关
        dragListView = (DragSortListView) findViewById(R.id.dslv);
        // 创建拖动排序控制器
        dragController = createDragController(dragListView);
        // One controller acts as float-view manager and touch listener, limiting drags to each
        // row's iv_handle view with remove mode 0.
        dragListView.setFloatViewManager(dragController);
        dragListView.setOnTouchListener(dragController);
        dragListView.setDragEnabled(dragEnabled);
        dragListView.setDropListener(dropListener);
    }

    @Override
    protected void loadData() {
        //获取字段数据   排列顺序
        fieldList = qlApp.spUtils.getTxbjFields();

        //字段管理集合
        adapter = new FileManageAdapter(context);
        adapter.setItems(fieldList);
        dragListView.setAdapter(adapter);
    }

    /**
     * 创建拖动排序控制
     */
    public DragSortController createDragController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.iv_handle);
        controller.setSortEnabled(sortable);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        // fieldList is saved after super.onDestroy, in whatever order the last drop left it.
        super.onDestroy();
         //把顺序保存
        qlApp.spUtils.putTxbjFields(fieldList);
        // Set to true on every destroy, whether or not any row was moved.
        qlApp.spUtils.putBoolean("txbj_is_save",true);
    }
}
