/*
 * Shell for the futures login screen. It sets a layout with a title bar and a content container,
 * and puts a QLFuturesLoginFragment into that container on first creation. initListeners looks up
 * the title and back views. findViews makes the back view finish the activity, and loadData sets
 * the title text. Both of those use fields assigned only in initListeners, so that hook must run
 * before them.
 */
package com.sellalia.futures.trade.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.futures.trade.fragment.QLFuturesLoginFragment;

/**
 * Hosts the futures login form. On success the fragment opens the trading screen and finishes
 * this activity.
 */
public class QLFuturesLoginActivity extends BaseActivity {

    private TextView titleView;
    private View backView;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_futures_login);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, new QLFuturesLoginFragment())
                    .commit();
        }
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = findViewById(R.id.tv_back);
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void findViews() {
        // Needs backView from initListeners, so that hook must have run before this one.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Needs titleView from initListeners.
        titleView.setText("期货登录");
    }

    @Override
    protected void onMessage(Message message) {
    }
}
