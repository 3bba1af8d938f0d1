/*
 * Hosts a QueryFragment for the query type given in the intent's query_type extra. For types
 * containing 历史 it adds a date range from one month back through today, shows the date bar and
 * passes the range to the fragment; other types get the fragment with the query type only. Tapping
 * a date opens a dimmed picker whose ManageDateSetListener writes back startDate or endDate, and
 * the query button checks the range before calling queryByDate. loadData needs queryType from
 * setupWindow and the views and extras from initListeners, and findViews needs those views, so
 * these must run in that order.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.view.DatePickerPopup;
import com.sellalia.options.fragment.QueryFragment;
import com.sellalia.utils.DateUtils;

import java.util.Calendar;

public class OptionsQueryManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also used as the log tag by ManageDateSetListener.
     */
    static final String TAG = OptionsQueryManageActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private LinearLayout dateLayout;
    private TextView startDateView;
    private TextView endDateView;
    private TextView queryView;

    public TextView titleView;
    public TextView backView;
    private String queryType;

    private Bundle extras;
    private QueryFragment queryFragment;
    /**
     * yyyyMMdd strings set in loadData for history queries and replaced by ManageDateSetListener;
     * they stay null for other query types until a date is picked.
     */
    String startDate;
    String endDate;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_query_manage);
    }

    /**
     * Looks up every view and creates the extras bundle; findViews and loadData both depend on
     * this having run.
     */
    @Override
    protected void initListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.tv_back);
        startDateView = (TextView) findViewById(R.id.tv_start);
        endDateView = (TextView) findViewById(R.id.tv_end);
        queryView = (TextView) findViewById(R.id.tv_query);
        extras = new Bundle();
    }

    @Override
    protected void loadData() {
        // queryType must be non-null here; a missing query_type extra leaves it null and contains
        // throws NullPointerException.
        extras.putString("query_type",queryType);
        if (queryType.contains("历史")) {
            // The views show dates in 年月日 form, while startDate and endDate keep yyyyMMdd; both
            // come from the same helper calls, so the shown and stored dates match.
            startDateView.setText(DateUtils.formatDate(DateUtils.getDateBeforeMonths(1, "yyyyMMdd"), "yyyyMMdd", "yyyy年MM月dd日"));
            endDateView.setText(DateUtils.formatDate(DateUtils.getToday(), "yyyyMMdd", "yyyy年MM月dd日"));
            startDate = DateUtils.getDateBeforeMonths(1, "yyyyMMdd");
            endDate = DateUtils.getToday();
            extras.putString("startdate", startDate);
            extras.putString("enddate", endDate);
            dateLayout.setVisibility(View.VISIBLE);
            // Both branches replace fl_content with a new QueryFragment; only the history branch
            // adds the dates and shows the date bar.
            queryFragment = QueryFragment.newInstance(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, queryFragment).commit();
        } else {
            queryFragment = QueryFragment.newInstance(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, queryFragment).commit();
        }
    }

    @Override
    protected void findViews() {
        backView.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        queryView.setOnClickListener(this);
    }

    /**
     * Only reads query_type, which loadData needs.
     */
    @Override
    protected void setupWindow() {
        Intent intent = getIntent();
        queryType = intent.getStringExtra("query_type");
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }else if(view.getId() == R.id.tv_start){
            String str = startDateView.getText().toString().trim();
            showDatePicker(str, startDateView);
        }else if(view.getId() == R.id.tv_end){
            String str = endDateView.getText().toString().trim();
            showDatePicker(str, endDateView);
        }else if(view.getId() == R.id.tv_query){
            long startTime = DateUtils.parseDate(startDate, "yyyyMMdd").getTimeInMillis();
            long endTime = DateUtils.parseDate(endDate, "yyyyMMdd").getTimeInMillis();
            long v = endTime - startTime;
            // Up to one second of negative difference is allowed, so equal days pass; a start one
            // day after the end gives −86400000 ms and shows the toast instead of querying.
            if (v < -1000){
                Toast.makeText(OptionsQueryManageActivity.this, "结束日期小于开始日期", Toast.LENGTH_LONG).show();
            }else {
                queryFragment.queryByDate(startDate, endDate);
            }

        }
    }

    private void showDatePicker(String time, TextView view) {
        // The picker is seeded by parsing the view's shown text in 年月日 form, so both date views
        // must always display that format.
        Calendar calendar = DateUtils.parseDate(time, "yyyy年MM月dd日");
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 0.7 while the picker is open; ManageDismissListener sets it back
        // to 1 on dismiss.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // Calendar.MONTH is zero-based, hence the +1 for the popup; the listener gets the tapped
        // view so it knows which date to update.
        DatePickerPopup datePickerPopup = new DatePickerPopup(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), new ManageDateSetListener(this, view));
        datePickerPopup.toggle(rootLayout);
        datePickerPopup.setOnDismissListener(new ManageDismissListener(this));
    }

}
