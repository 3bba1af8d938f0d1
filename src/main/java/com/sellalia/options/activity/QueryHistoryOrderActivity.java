/*
 * Shows history trade queries through an OrderQueryFragment, with radio buttons choosing how far
 * back the range starts. Checking a button builds a bundle with child type 225, today as the end
 * date, and a start date one week, one, three or six months back, then replaces the content
 * fragment. The first fragment appears only if the listener set in findViews is in place before
 * loadData checks the first button.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.options.fragment.OrderQueryFragment;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;

public class QueryHistoryOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private static final String TAG = QueryHistoryOrderActivity.class.getSimpleName();

    private RadioGroup radioGroup;

    private TextView titleView;
    private TextView backView;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_query_history_order);
    }

    @Override
    protected void initListeners() {

        radioGroup  = (RadioGroup) findViewById(R.id.rg_main);
        titleView   = (TextView) findViewById(R.id.tv_title);
        backView    = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void loadData() {
        titleView.setText("历史成交查询");
        // Checks the first child only if it is a RadioButton; when the listener is set and the
        // button was unchecked, this fires onCheckedChanged and loads the one-week range.
        View view = radioGroup.getChildAt(0);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    protected void findViews() {
        radioGroup.setOnCheckedChangeListener(this);
        backView.setOnClickListener(new QueryHistoryFinishClickListener(this));
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger.info(TAG,"checkId:"+checkedId);
        Bundle extras = new Bundle();
        // 225 is passed as the query child type as it is; enddate is always today in yyyyMMdd.
        extras.putInt("query_child_type", 225);
        extras.putString("enddate",DateUtils.getToday());
        // A checked id outside the four buttons leaves startdate unset, so the fragment receives
        // only enddate.
        if(checkedId == R.id.rbtn_1){
            extras.putString("startdate", DateUtils.getPastDate(7, "yyyyMMdd"));
        } else if(checkedId == R.id.rbtn_2){
            extras.putString("startdate", DateUtils.getDateBeforeMonths(1, "yyyyMMdd"));
        } else if(checkedId == R.id.rbtn_3){
            extras.putString("startdate", DateUtils.getDateBeforeMonths(3, "yyyyMMdd"));
        } else if(checkedId == R.id.rbtn_4){
            extras.putString("startdate", DateUtils.getDateBeforeMonths(6, "yyyyMMdd"));
        }
        // Every change swaps in a new fragment instead of updating the current one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, OrderQueryFragment.newInstance(extras)).commit();
    }

}
