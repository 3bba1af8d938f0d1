/*
 * Queries the history again when a range button is checked. It hides the list, shows the loading
 * layout and passes a start date and today's date to queryHistory.
 */
package com.sellalia.options.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DateUtils;

class ExerciseAssignedHistoryCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ExerciseAssignedHistoryFragment fragment;

    ExerciseAssignedHistoryCheckedListener(ExerciseAssignedHistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.fragment.listView.setVisibility(View.GONE);
        this.fragment.bufferLayout.setVisibility(View.VISIBLE);
        String endDate = DateUtils.getToday();
        String startDate = "";
        // The four buttons reach back 7 days or 1, 3 or 6 months, formatted as yyyyMMdd. Any other
        // id leaves the start date empty.
        if(checkedId == R.id.rbtn_1) {
            startDate = DateUtils.getPastDate(7, "yyyyMMdd");
        }
        else if(checkedId == R.id.rbtn_2) {
            startDate = DateUtils.getDateBeforeMonths(1, "yyyyMMdd");
        }
        else if(checkedId == R.id.rbtn_3) {
            startDate = DateUtils.getDateBeforeMonths(3, "yyyyMMdd");
        }
        else if(checkedId == R.id.rbtn_4) {
            startDate = DateUtils.getDateBeforeMonths(6, "yyyyMMdd");
        }

        this.fragment.queryHistory(startDate, endDate);
    }
}
