/*
 * Shows the market-data server the app is connected to, plus the option and stock trading servers
 * for whichever side is logged in. loadData takes each address string from the app's connection
 * record, picks one '|'-separated entry and splits it at ':' into a host and a port for display. A
 * row is hidden when its address is empty or, for the trade rows, when that side is not logged in.
 * The back button just closes the screen.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;

public class ConnectServerActivity extends BaseActivity implements View.OnClickListener{
    private TextView backView,titleView;
    private TextView hqView, qqView, gpView;
    private ArrayList<String> addresses = new ArrayList<>();
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_connect_server);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("当前连接服务器");
        hqView = (TextView) findViewById(R.id.tv_hq);
        qqView = (TextView) findViewById(R.id.tv_qq);
        gpView = (TextView) findViewById(R.id.tv_gp);
        backView = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void loadData() {
        String hq = qlApp.mConnectAddress.hq;
        String qq = qlApp.mConnectAddress.qq;
        String gp = qlApp.mConnectAddress.gp;
        // The market row depends only on its address being non-empty, not on any login flag.
        if (TextUtils.isEmpty(hq)) {
            hqView.setVisibility(View.GONE);
        }else {
            // Field 1 of the '|'-separated list is the entry shown. Within it, field 1 of the ':'
            // split is the host and field 2 is the port, read as an int.
            String hqNew = PriceFormatter.getField(hq,1,'|');
            String hqHost = PriceFormatter.getField(hqNew,1,':');
            int hqPort = PriceFormatter.getIntField(hqNew,2,':');
            StringBuffer hqResult = new StringBuffer();
            hqResult.append("行情").append("\n").append(hqHost).append(" 端口：").append(hqPort);
            hqView.setText(hqResult.toString());
        }
        if (TextUtils.isEmpty(qq)) {
            qqView.setVisibility(View.GONE);
        } else {
            // Trade addresses appear only while that side is logged in, so an address left over
            // after logout stays hidden.
            if (qlApp.isTradeLogin){
                String qqNew = PriceFormatter.getField(qq,1,'|');
                String qqHost = PriceFormatter.getField(qqNew,1,':');
                int qqPort = PriceFormatter.getIntField(qqNew,2,':');
                StringBuffer qqResult = new StringBuffer();
                qqResult.append("期权交易").append("\n").append(qqHost).append(" 端口：").append(qqPort);
                qqView.setText(qqResult.toString());
            } else{
                qqView.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(gp)) {
            gpView.setVisibility(View.GONE);
        } else {
            if (qlApp.isGpLogin){
                String gpNew = PriceFormatter.getField(gp,1,'|');
                String gpHost = PriceFormatter.getField(gpNew,1,':');
                int gpPort = PriceFormatter.getIntField(gpNew,2,':');
                StringBuffer gpResult = new StringBuffer();
                gpResult.append("股票交易").append("\n").append(gpHost).append(" 端口：").append(gpPort);
                gpView.setText(gpResult.toString());
            } else{
                gpView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void findViews() {
        // backView is found in initListeners, which must have run before this.
        backView.setOnClickListener(this);
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
