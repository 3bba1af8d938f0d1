/*
 * Lists every entry of qlApp.mTMenu.items under the title T型报价默认标的, with row taps handled by
 * TitleItemClickListener and the back label finishing the activity.
 */
package com.sellalia.hq.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;

/**
 * 说明：T型报价标题管理
 */
public class TxbjTitleManageActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tvTitle;
    private TextView tvBack;
    private ListView lvTitles;

    @Override
    public void onClick(View v) {
        // Any click finishes; only tvBack is given this listener.
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_txbj_title_manage);
    }

    @Override
    protected void initListeners() {
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvBack = (TextView) this.findViewById(R.id.tv_back);
        lvTitles = (ListView) this.findViewById(R.id.lv_titleManage);
    }

    @Override
    protected void loadData() {
        tvTitle.setText("T型报价默认标的");

        // Rows are qlApp.mTMenu.items, the same list MTxbjActivity indexes with cMenu_index.
        TitleManageAdapter titleAdapter = new TitleManageAdapter(this, this,
                R.layout.ql_item_listview_txbj_titlemanage,
                qlApp.mTMenu.items);
        lvTitles.setAdapter(titleAdapter);

    }

    @Override
    protected void findViews() {
        // Both listeners rely on views found in initListeners, which must run first.
        tvBack.setOnClickListener(this);
        lvTitles.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void onMessage(Message msg) {

    }

    /**
     * Initialised with the object, so it is ready before findViews attaches it to lvTitles.
     */
    AdapterView.OnItemClickListener itemClickListener =  new TitleItemClickListener(this);
}
