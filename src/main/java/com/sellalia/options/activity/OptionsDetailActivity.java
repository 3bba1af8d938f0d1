/*
 * Builds its list in setupWindow from two parallel string lists in the Intent, pairing each label
 * with the value at the same index, and shows that list in loadData.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示由 Intent 传入的标签与值列表
 */
public class OptionsDetailActivity extends BaseActivity {

    private ListView listView;
    private TypedListAdapter<OptionsDetailItem> adapter;
    private List<OptionsDetailItem> detailList = new ArrayList<OptionsDetailItem>();

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_detail);
    }

    @Override
    protected void initListeners() {
        View backView = findViewById(R.id.tv_back);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);

        backView.setOnClickListener(new OptionsDetailFinishClickListener(this));
        titleView.setText("详情");
    }

    @Override
    protected void loadData() {
        adapter = new OptionsDetailAdapter(this, this, R.layout.ql_item_listview_optionsdetail);
        listView.setAdapter(adapter);
        // detailList is only filled by setupWindow, which must run before this for anything to
        // show.
        adapter.replaceAll(detailList);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setupWindow() {
        if (getIntent() != null){
            ArrayList<String> labels = getIntent().getStringArrayListExtra("options_detail_label");
            ArrayList<String> values = getIntent().getStringArrayListExtra("options_detail_value");

            // labels drives the loop, so both extras must be present and values needs at least as
            // many entries as labels. A null labels list or a shorter values list throws. Example:
            // three labels with two values fail on the third.
            int i = 0;
            for (String label : labels) {
                String value = values.get(i);
                // A null or empty value becomes an empty string, so each row still shows its
                // label.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                OptionsDetailItem detailItem = new OptionsDetailItem(this, label, value);
                detailList.add(detailItem);
                i++;
            }
        }
    }

    @Override
    protected void onMessage(Message msg) {

    }
}
