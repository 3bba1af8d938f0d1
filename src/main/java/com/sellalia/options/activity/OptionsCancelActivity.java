/*
 * Hosts an OrderCancelFragment in fl_content under the 撤单 title. The back, right-hand text and
 * refresh views are each wired to a listener that receives this activity.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.options.fragment.OrderCancelFragment;

public class OptionsCancelActivity extends BaseActivity {

    OrderCancelFragment orderCancelFragment = null;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_cancel);
    }

    @Override
    protected void initListeners() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.tv_back).setOnClickListener(new OptionsCancelFinishClickListener(this));
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(new OptionsCancelPrimaryClickListener(this));
        ((ImageView) findViewById(R.id.iv_refresh)).setOnClickListener(new OptionsCancelSecondaryClickListener(this));
        tvTitle.setText("撤单");
    }

    @Override
    protected void loadData() {
        // A new fragment is created each time and replaces whatever is in fl_content, so a
        // repeated loadData discards the previous instance. The field keeps a reference to the
        // current one.
        orderCancelFragment = new OrderCancelFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, orderCancelFragment).commit();
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void onMessage(Message msg) {
    }
}
