/*
 * Hosts HistoryQueryFragment for one query type taken from the "query_type" extra, titled with
 * that type minus its prefix. For types containing 历史 it also shows a date bar that defaults to
 * yesterday through today. Tapping a date opens a dimmed DatePickerPopup and DateSetListener
 * stores the choice. The query button checks the range and passes it to the callback registered
 * through setQueryCallback. setupWindow has to run before initListeners, and initListeners before
 * loadData, because each uses fields the earlier one sets.
 */
package com.sellalia.stock.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.view.DatePickerPopup;
import com.sellalia.options.fragment.HistoryQueryFragment;
import com.sellalia.utils.DateUtils;

import java.util.Calendar;

/**
 * @description: 历史查询管理
 */

public class StockHistoryQueryActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout rootLayout;
    private String queryType;
    private LinearLayout dateLayout;
    private Bundle fragmentArgs;
    private BaseFragment contentFragment;

    public TextView titleView;
    public TextView backView;
    private TextView startView;
    private TextView endView;
    private TextView queryView;

    private HistoryQueryCallback queryCallback;

    /**
     * The range in yyyy/MM/dd form. loadData and DateSetListener set it and the query button
     * parses it; it is package-visible so that DateSetListener can write it.
     */
    String startDate;
    String endDate;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_query_manage);
    }

    @Override
    protected void initListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.tv_back);
        startView = (TextView) findViewById(R.id.tv_start);
        endView = (TextView) findViewById(R.id.tv_end);
        queryView = (TextView) findViewById(R.id.tv_query);
        // 设置标题
        titleView.setText(queryType.substring("tra_股票".length(), queryType.length()));
        // Created here and filled in loadData, so it must exist before loadData runs.
        fragmentArgs = new Bundle();
    }

    @Override
    protected void loadData() {
        fragmentArgs.putString("query_type", queryType);
        if (queryType.contains("历史")) {// 历史查询需要加载日期选择布局和显示query_fragment
            // The two views show 年月日 text, the form showDatePicker parses. startDate and endDate
            // keep the slash form that the query check parses. The start date is one day back.
            startView.setText(DateUtils.formatDate(DateUtils.getPastDate(1, "yyyyMMdd"), "yyyyMMdd", "yyyy年MM月dd日"));
            endView.setText(DateUtils.formatDate(DateUtils.getToday(), "yyyyMMdd", "yyyy年MM月dd日"));
            startDate = DateUtils.getPastDate(1, "yyyy/MM/dd");
            endDate = DateUtils.formatDate(DateUtils.getToday(), "yyyyMMdd", "yyyy/MM/dd");
            fragmentArgs.putString("startdate", startDate);
            fragmentArgs.putString("enddate", endDate);
            dateLayout.setVisibility(View.VISIBLE);
            contentFragment = HistoryQueryFragment.newInstance(fragmentArgs);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, contentFragment).commit();
        } else {// 显示query_fragment
            // Without 历史 the fragment gets only query_type, with no dates, and the date bar keeps
            // the visibility the layout declares.
            contentFragment =  HistoryQueryFragment.newInstance(fragmentArgs);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, contentFragment).commit();
        }
    }

    @Override
    protected void findViews() {
        backView.setOnClickListener(this);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        queryView.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {
        // Read first because initListeners and loadData both use queryType.
        queryType = getIntent().getStringExtra("query_type");
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_start) {// 开始日期
            String startDateStr = startView.getText().toString().trim();
            // The view's current text seeds the picker, so it must stay in 年月日 form.
            showDatePicker(startDateStr, startView);
        } else if (view.getId() == R.id.tv_end) {// 结束日期
            String endDateStr = endView.getText().toString().trim();
            showDatePicker(endDateStr, endView);
        } else if (view.getId() == R.id.tv_query) {
            // Needs setQueryCallback to have been called beforehand. Both dates come from loadData
            // or DateSetListener.
            long start = DateUtils.parseDate(startDate, "yyyy/MM/dd").getTimeInMillis();
            long end = DateUtils.parseDate(endDate, "yyyy/MM/dd").getTimeInMillis();
            // Both dates parse to day precision, so an end date before the start is at least a day
            // earlier and is rejected. The same day gives 0 and passes.
            if (end - start < -1000 * 1) {
                Toast.makeText(this, "结束日期小于开始日期", Toast.LENGTH_LONG).show();
                return;
            }
            queryCallback.onQuery(startDate, endDate);
        }
    }

    /**
     * showDatePicker(显示日期选择器)
     * @param date 当前日期
     * @param textView 需要设置值的view
     */
    private void showDatePicker(String date, final TextView textView) {
        // 初始日期为文本框中显示的日期
        final Calendar c = DateUtils.parseDate(date, "yyyy年MM月dd日");
        // 取得窗口属性
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 透明度
        params.alpha = 0.7f;
        // Dims the window to 0.7 alpha; DateDismissListener sets it back to 1.0 when the popup
        // closes.
        getWindow().setAttributes(params);
        // Calendar months are zero-based, so one is added before the month goes to the popup.
        // DateSetListener later fills the tapped view.
        DatePickerPopup datePickerPopup = new DatePickerPopup(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), new DateSetListener(this, textView));
        datePickerPopup.toggle(rootLayout);
        datePickerPopup.setOnDismissListener(new DateDismissListener(this));
    }

    /**
     * Registers the receiver of validated ranges. It must be set before the query button is
     * tapped.
     */
    public void setQueryCallback(HistoryQueryCallback callback) {
        this.queryCallback = callback;
    }

}
