/*
 * Lists bank names taken from BankInfo objects passed in the starting Intent and hands row taps to
 * BankNameItemListener. The back text closes the screen. loadData depends on initListeners having
 * found tvTitle and listView first.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.BankInfo;

import java.util.ArrayList;

/**
 * 用于显示银行信息的界面
 */

public class BankNameActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BankNameActivity.class.getSimpleName();
    ArrayAdapter<String> adapter;
    /**
     * ListView对象
     */
    private ListView listView;
    /**
     * 标题
     */
    private TextView tvTitle;
    Intent intent;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_beak_name);
    }

    @Override
    protected void initListeners() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lst_bank_yh);
    }

    /**
     * 初始化内容
     */
    @Override
    protected void loadData() {
        tvTitle.setText("选择银行");
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // Requires the Intent extras to hold an ArrayList of BankInfo under "Bank_Lst". getExtras
        // returns null when there are no extras, and a missing key gives a null list, so either
        // case throws when the loop reads bankLst.
        ArrayList<BankInfo> bankLst = (ArrayList<BankInfo>) bundle.getSerializable("Bank_Lst");
        ArrayList<String> bank_name = new ArrayList<>();
        // Names are copied in list order, so row i shows bankLst.get(i).bankName. That lets the
        // click listener, which receives the whole bankLst, map a row position back to its
        // BankInfo.
        for (int i = 0; i < bankLst.size(); i++) {
            bank_name.add(bankLst.get(i).bankName);
        }
        adapter = new ArrayAdapter<String>(this, R.layout.ql_adapter_beak_name, bank_name);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BankNameItemListener(this, bankLst));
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

    //处理返回键的监听事件
    @Override
    public void onClick(View v) {
        // Only tv_back is registered here, so other ids fall through without doing anything.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

}
