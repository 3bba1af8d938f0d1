/*
 * Lets the user pick one of two entrust button styles, stored as the boolean preference
 * "entrust_btn_style". True, which is also the value when unset, marks ivSelected2, and false
 * marks ivSelected. Each selection method and onBackPressed sets result code 222 and finishes.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;

/**
 * 交易委托：委托风格
 */

public class EntrustBtnStyleActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivSelected;
    private ImageView ivSelected2;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_entrustbtn_style);
    }

    @Override
    protected void initListeners() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivSelected = (ImageView) findViewById(R.id.iv_selected);
        ivSelected2 = (ImageView) findViewById(R.id.iv_selected2);

        // An unset preference reads as true, so a first visit shows the second image as selected.
        if (qlApp.spUtils.getBoolean("entrust_btn_style", true)) {
            ivSelected.setVisibility(View.INVISIBLE);
            ivSelected2.setVisibility(View.VISIBLE);
        } else {
            ivSelected.setVisibility(View.VISIBLE);
            ivSelected2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void loadData() {
        tvTitle.setText("委托风格");
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(new EntrustBtnStyleCancelListener(this));
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    public void SelectStyle(View v) {
        ivSelected.setVisibility(View.VISIBLE);
        ivSelected2.setVisibility(View.INVISIBLE);

        // False is the value that stands for the first style.
        qlApp.spUtils.putBoolean("entrust_btn_style", false);
        // Code 222 is returned whether or not the value changed, so the caller has to re-read the
        // preference to learn the style.
        setResult(222);
        finish();
    }

    public void SelectStyle2(View v) {
        ivSelected.setVisibility(View.INVISIBLE);
        ivSelected2.setVisibility(View.VISIBLE);

        // True is the value that stands for the second style.
        qlApp.spUtils.putBoolean("entrust_btn_style", true);
        setResult(222);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaves the preference unchanged, and calls finish directly instead of
        // super.onBackPressed so the 222 result is still delivered.
        setResult(222);
        finish();
    }



}
