/*
 * Static screen that shows the app share QR code under the title 二维码分享. Its back button is wired
 * to ShareCloseListener, and it handles no messages.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;

/**
 *分享APP二维码
 */
public class ShareActivity extends BaseActivity {
    private TextView tvBack;
    private TextView tvTitle;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_share);
    }

    @Override
    protected void initListeners() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void loadData() {
        tvTitle.setText("二维码分享");
    }

    @Override
    protected void findViews() {
        // The listener receives this activity as its argument.
        tvBack.setOnClickListener(new ShareCloseListener(this));
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }
}
