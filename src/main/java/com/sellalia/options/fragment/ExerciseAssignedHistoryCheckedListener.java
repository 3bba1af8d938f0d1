package com.sellalia.options.fragment;

import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DateUtils;

class ExerciseAssignedHistoryCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ExerciseAssignedHistoryFragment fragment;

    ExerciseAssignedHistoryCheckedListener(ExerciseAssignedHistoryFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onCheckedChanged(RadioGroup arg6, int arg7) {
        // Content is hidden and progress shown before the query. The range always ends today.
        this.fragment.listView.setVisibility(8);
        this.fragment.bufferLayout.setVisibility(0);
        String v0 = DateUtils.getToday();
        String v2 = "";
        // Start dates use yyyyMMdd. An id outside the four buttons leaves the start date empty.
        if(arg7 == R.id.rbtn_1) {
            v2 = DateUtils.getPastDate(7, "yyyyMMdd");
        }
        else if(arg7 == R.id.rbtn_2) {
            v2 = DateUtils.getDateBeforeMonths(1, "yyyyMMdd");
        }
        else if(arg7 == R.id.rbtn_3) {
            v2 = DateUtils.getDateBeforeMonths(3, "yyyyMMdd");
        }
        else if(arg7 == R.id.rbtn_4) {
            v2 = DateUtils.getDateBeforeMonths(6, "yyyyMMdd");
        }

        this.fragment.queryHistory(v2, v0);
    }
}
