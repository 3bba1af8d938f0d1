/*
 * Takes a picked date from DatePickerPopup and writes it in two forms. The tapped view gets 年月日
 * text, which showDatePicker parses back as the next initial date. The activity's startDate or
 * endDate gets a yyyy/MM/dd string, which the query button parses.
 */
package com.sellalia.stock.activity;

import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.OnDateSelectedListener;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;

class DateSetListener implements OnDateSelectedListener {
    final StockHistoryQueryActivity activity;
    final TextView view;

    DateSetListener(StockHistoryQueryActivity historyActivity, TextView textView)
    {
        activity = historyActivity;
        view = textView;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        view.setText(year + "年" + DateUtils.twoDigits(month) + "月" + DateUtils.twoDigits(day) + "日");
        // Any view other than tv_start is treated as the end date.
        if (view.getId() == R.id.tv_start) {
            activity.startDate = year + "/" + DateUtils.twoDigits(month) + "/" + DateUtils.twoDigits(day);
            Logger.info("StockHistoryQueryActivity", activity.startDate);
        } else {
            activity.endDate = year + "/" + DateUtils.twoDigits(month) + "/" + DateUtils.twoDigits(day);
            Logger.info("StockHistoryQueryActivity", activity.endDate);
        }
    }
}
