/*
 * Builds a static about page at runtime: a title, then one text row per entry, each added to the
 * content layout. initListeners finds the views, loadData fills them, and findViews wires the back
 * button, which just closes the screen. loadData and findViews both use fields that initListeners
 * sets, so they must run after it.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;

import java.util.ArrayList;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    private TextView backView,titleView;
    private LinearLayout contentLayout;
    private int textColor;
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_about_us);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.tv_back);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void loadData() {
        titleView.setText("关于我们");
        // The colour comes from the skin manager, so the rows follow the current theme rather than
        // a fixed colour resource.
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        int firmId = iniFile.getInt("login", "qsdm", 0);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getString(R.string.ql_about_name));
        stringArrayList.add(getString(R.string.ql_about_version));
        stringArrayList.add(getString(R.string.ql_company));
        // The two extra contact lines are added only when the stored login qsdm value is 64. With
        // nothing stored, the default 0 leaves just the three resource strings.
        if (firmId==64){
            stringArrayList.add("服务热线：95000");
            stringArrayList.add("示例公司官网：wap.broker.example");
        }
        // Each entry becomes its own TextView, padded 20 px on the left and top, and is added to
        // the layout in list order.
        for (int i = 0 ;i < stringArrayList.size();i++){
            TextView textView = new TextView(this);
            textView.setText(stringArrayList.get(i));
            textView.setTextSize(16);
            textView.setTextColor(textColor);
            textView.setPadding(20,20,0,0);
            contentLayout.addView(textView);
        }
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void findViews() {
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
