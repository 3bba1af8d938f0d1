/*
 * Numeric wheel adapter for the date picker. It always uses the same item layout and text view,
 * and passes the range, the current index and the two text sizes on to NumericWheelAdapter.
 */
package com.sellalia.common.view;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.wheel.adapters.NumericWheelAdapter;

class DateWheelAdapter extends NumericWheelAdapter {

    final DatePickerPopup picker;
    /**
     * Without a format the values are passed on with a null format; the other constructor takes a
     * pattern such as "%02d".
     */
    public DateWheelAdapter(DatePickerPopup picker,Context context, int currIndex, int textSize, int currTextSize, int minItem, int maxItem) {
        super(context, R.layout.ql_item_textview, R.id.tvContent, currIndex, textSize, currTextSize, minItem, maxItem, null);
        this.picker = picker;
    }

    public DateWheelAdapter(DatePickerPopup picker,Context context, int currIndex, int textSize, int currTextSize, int minItem, int maxItem, String format) {
        super(context, R.layout.ql_item_textview, R.id.tvContent, currIndex, textSize, currTextSize, minItem, maxItem, format);
        this.picker = picker;
    }
}
