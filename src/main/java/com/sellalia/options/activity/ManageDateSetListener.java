/*
 * Takes a picked date, shows it in the tapped text view in 年/月/日 form, and stores it as a compact
 * yyyyMMdd string in the query activity's startDate or endDate, chosen by the view's id.
 */
package com.sellalia.options.activity;

import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.OnDateSelectedListener;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;

class ManageDateSetListener implements OnDateSelectedListener {

   final OptionsQueryManageActivity activity;
   final TextView dateView;

   ManageDateSetListener(OptionsQueryManageActivity activity, TextView dateView) {
      this.activity = activity;
      this.dateView = dateView;
   }

   @Override
   public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
      // Month and day are zero-padded by DateUtils.twoDigits, so month 3 and day 5 become "03" and
      // "05" in both the shown and the stored form.
      dateView.setText(year + "年" + DateUtils.twoDigits(monthOfYear) + "月" + DateUtils.twoDigits(dayOfMonth) + "日");
      // Any view other than tv_start is treated as the end date view.
      if (dateView.getId() == R.id.tv_start) {
         activity.startDate = year + DateUtils.twoDigits(monthOfYear) + DateUtils.twoDigits(dayOfMonth);
         Logger.debug(OptionsQueryManageActivity.TAG, activity.startDate);
      } else {
         activity.endDate = year + DateUtils.twoDigits(monthOfYear) + DateUtils.twoDigits(dayOfMonth);
         Logger.debug(OptionsQueryManageActivity.TAG, activity.endDate);
      }
   }
}
