/*
 * Shows a read-only list of the QueryRow items passed in the launching Intent under
 * "Remind_Query_List", drawn by ExpiryListAdapter, with a fixed title and a back button that
 * finishes the screen.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.ExpiryListAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.QueryRow;

import java.util.List;

public class ImportantRemindActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ListView remindListView;

    private ExpiryListAdapter remindAdapter;
    private List<QueryRow> remindItems;

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_important_remind);
    }

    @Override
    protected void findViews() {
        // Only the back listener is wired here; the title and list views are looked up in
        // initListeners, and loadData needs both to be assigned already.
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        remindListView = (ListView) findViewById(R.id.lst_remind);
    }

    @Override
    protected void loadData() {
        titleView.setText("重要消息提醒");
        // The extra must be a serializable List of QueryRow, and the cast is unchecked, so a list
        // of another element type passes here unnoticed.
        remindItems = (List<QueryRow>) getIntent().getSerializableExtra("Remind_Query_List");
        remindAdapter = new ExpiryListAdapter(this, remindItems, 1);
        remindListView.setAdapter(remindAdapter);
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
