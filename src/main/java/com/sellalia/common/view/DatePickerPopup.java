/*
 * Shows a bottom popup with three linked wheels for year, month and day, limited to dates from
 * 1970 through today. The constructor records today's date and then builds the wheels, placing
 * each at the date passed in. When the year or month wheel stops scrolling, onScrollingFinished
 * narrows or widens the range of the wheels after it, using getMaxMonth, getMaxDay and
 * getDaysInMonth, and pulls their positions back inside that range. onChanged keeps each adapter's
 * current index in step with its wheel. The select button sends the chosen date to
 * OnDateSelectedListener, and any click closes the popup.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.wheel.views.OnWheelChangedListener;
import com.sellalia.common.view.wheel.views.OnWheelScrollListener;
import com.sellalia.common.view.wheel.views.WheelView;
import com.sellalia.utils.DensityUtils;

import java.util.Calendar;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    private WheelView yearWheel, monthWheel, dayWheel;
    private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;

    /**
     * The starting date, with month and day 1-based; it is read only while createView places the
     * wheels.
     */
    private int initYear, initMonth, initDay;
    /**
     * Today's date, taken once at construction; it caps the year range and, for the current year
     * and month, the month and day ranges.
     */
    private int currentYear, currentMonth, currentDay;

    private OnDateSelectedListener listener;

    private Context context;

    public DatePickerPopup(Context context, int initYear, int initMonth, int initDay, OnDateSelectedListener listener) {
        super();
        this.context = context;
        this.initYear = initYear;
        this.initMonth = initMonth;
        this.initDay = initDay;
        this.listener = listener;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based initMonth and the month
        // wheel mapping.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // createView reads currentYear, currentMonth and currentDay, so it must run after they are
        // set above.
        setContentView(createView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        setAnimationStyle(android.R.style.Animation_Dialog);
        update();
    }

    private View createView() {
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ql_view_date_picker, null);
        view.findViewById(R.id.btn_select).setOnClickListener(this);
        yearWheel = (WheelView) view.findViewById(R.id.wh_year);
        // Year items count from 1970, so initYear 2020 becomes item 50; the range runs from 1970
        // to currentYear.
        yearAdapter = new DateWheelAdapter(this,context, initYear - 1970, 16, 20, 1970, currentYear);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setVisibleItems(3);
        yearWheel.setCurrentItem(initYear - 1970);
        yearWheel.addScrollingListener((OnWheelScrollListener) this);
        yearWheel.addChangingListener((OnWheelChangedListener) this);

        monthWheel = (WheelView) view.findViewById(R.id.wh_month);
        // Months run from 1 to 12 for past years, or up to currentMonth for this year; "%02d"
        // shows 3 as 03.
        monthAdapter = new DateWheelAdapter(this,context, initMonth - 1, 16, 20, 1, getMaxMonth(initYear, currentYear), "%02d");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setVisibleItems(3);
        monthWheel.setCurrentItem(initMonth - 1);
        monthWheel.addChangingListener((OnWheelChangedListener) this);
        monthWheel.addScrollingListener((OnWheelScrollListener) this);

        dayWheel = (WheelView) view.findViewById(R.id.wh_day);
        // The last day comes from getMaxDay, so the current month of the current year stops at
        // today.
        dayAdapter = new DateWheelAdapter(this,context, initDay - 1, 16, 20, 1, getMaxDay(initYear, initMonth, currentYear, currentMonth), "%02d");
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setVisibleItems(3);
        dayWheel.setCurrentItem(initDay - 1);
        // The day wheel has no scrolling listener, so onScrollingFinished is only ever called for
        // the year or month wheel.
        dayWheel.addChangingListener((OnWheelChangedListener) this);

        return view;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Turns wheel positions back into calendar values, the reverse of the offsets used in
        // createView.
        int selectedYear = yearWheel.getCurrentItem() + 1970;
        int selectedMonth = monthWheel.getCurrentItem() + 1;
        int selectedDay = dayWheel.getCurrentItem() + 1;
        if (wheel == yearWheel) {
            // A past year allows all 12 months. The current year caps months at currentMonth and
            // moves the wheel back if it went past.
            if (selectedYear < currentYear) {
                monthAdapter.setMaxValue(12);
                monthAdapter.setMinValue(1);
                monthAdapter.notifyDataChanged();
                // Sets the same position again after the range changes, and copies it into the
                // adapter's current index.
                monthWheel.setCurrentItem(monthWheel.getCurrentItem());
                monthAdapter.setCurrentIndex(monthWheel.getCurrentItem());
            } else if (selectedYear == currentYear) {
                monthAdapter.setMaxValue(currentMonth);
                monthAdapter.setMinValue(1);
                monthAdapter.notifyDataChanged();
                // For example, with today in May and August still selected, the wheel moves to
                // item 4, which is May.
                if (selectedMonth > currentMonth) {
                    monthWheel.setCurrentItem(currentMonth - 1);
                    monthAdapter.setCurrentIndex(currentMonth - 1);
                } else {
                    monthWheel.setCurrentItem(monthWheel.getCurrentItem());
                    monthAdapter.setCurrentIndex(monthWheel.getCurrentItem());
                }
            }
            // selectedMonth was read before any month clamping above; when the month was pulled
            // back, getMaxDay still returns currentDay, because a month later than today is within
            // the one-day threshold too.
            dayAdapter.setMaxValue(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth));
            dayAdapter.setMinValue(1);
            dayAdapter.notifyDataChanged();
            // If the day is now out of range, it moves to the last allowed day, for example from
            // 31 to 30 in April.
            if (selectedDay > getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth)) {
                dayWheel.setCurrentItem(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth) - 1);
                dayAdapter.setCurrentIndex(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth) - 1);
            } else {
                dayWheel.setCurrentItem(dayWheel.getCurrentItem());
                dayAdapter.setCurrentIndex(dayWheel.getCurrentItem());
            }
        } else if (wheel == monthWheel) {
            // Months of past years and months before currentMonth allow every day of that month.
            if (selectedYear < currentYear || selectedMonth < currentMonth) {
                dayAdapter.setMaxValue(getDaysInMonth(selectedYear, selectedMonth));
                dayAdapter.setMinValue(1);
                dayAdapter.notifyDataChanged();
                if (selectedDay > getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth)) {
                    dayWheel.setCurrentItem(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth) - 1);
                    dayAdapter.setCurrentIndex(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth) - 1);
                } else {
                    dayWheel.setCurrentItem(dayWheel.getCurrentItem());
                    dayAdapter.setCurrentIndex(dayWheel.getCurrentItem());
                }
            } else if (selectedMonth == currentMonth) {
                dayAdapter.setMaxValue(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth));
                dayAdapter.setMinValue(1);
                dayAdapter.notifyDataChanged();
                if (selectedDay > getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth)) {
                    dayWheel.setCurrentItem(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth) - 1);
                    dayAdapter.setCurrentIndex(getMaxDay(selectedYear, selectedMonth, currentYear, currentMonth) - 1);
                } else {
                    dayWheel.setCurrentItem(dayWheel.getCurrentItem());
                    dayAdapter.setCurrentIndex(dayWheel.getCurrentItem());
                }
            }
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        // Copies the new position into the matching adapter so that its current index follows the
        // wheel during scrolling as well.
        if (wheel == yearWheel)
            yearAdapter.setCurrentIndex(newIndex);
        else if (wheel == monthWheel)
            monthAdapter.setCurrentIndex(newIndex);
        if (wheel == dayWheel)
            dayAdapter.setCurrentIndex(newIndex);
    }

    public void toggle(View anchorView) {
        if (!isShowing()) {
            // Only on API 21 is the popup lifted from the bottom by the offset from DensityUtils;
            // on other versions it sits at the very bottom.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                showAtLocation(anchorView, Gravity.BOTTOM, 0, DensityUtils.getBottomOffset(context));
            } else {
                showAtLocation(anchorView, Gravity.BOTTOM,0,0);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The year, month and day are rebuilt with the same offsets as onScrollingFinished. Any
        // click, including one on another view, closes the popup.
        if (v.getId() == R.id.btn_select) {
            if (listener != null)
                listener.onDateSelected(yearWheel.getCurrentItem() + 1970,
                        monthWheel.getCurrentItem() + 1,
                        dayWheel.getCurrentItem() + 1);
        }
        dismiss();
    }

    /**
     * 获取每月天数
     */
    private int getDaysInMonth(int year, int month) {
        // Sets the first day of the month and then rolls the date back by one. roll wraps within
        // the month, so it lands on the last day; February 2024 gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取指定日期下最大日期
     */
    private int getMaxDay(int year, int month, int currentYear, int currentMonth) {
        // Both calendars keep the current day and time of day and change only year and month, so
        // the difference is close to a whole number of months.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        long longTime = calendar.getTimeInMillis();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, currentYear);
        calendar1.set(Calendar.MONTH, currentMonth - 1);
        long curLongTime = calendar1.getTimeInMillis();

        long diffLongTime = curLongTime - longTime;

        // A difference under one day means the month is the current month or a later one, so the
        // cap is today's date. An earlier month, for example April when today is in May, about 30
        // days back, gets its full length.
        if (diffLongTime < 24 * 60 * 60 * 1000) {
            return currentDay;
        } else {
            return getDaysInMonth(year, month);
        }
    }

    /**
     * 获取指定年下的最大月份
     */
    private int getMaxMonth(int year, int currentYear) {
        // Past years allow all twelve months; the current year stops at currentMonth.
        if (year < currentYear) {
            return 12;
        } else {
            return currentMonth;
        }
    }
}
