/*
 * Finishes the history order query activity when the view this listener is attached to is clicked.
 */
package com.sellalia.options.activity;

import android.view.View;

class QueryHistoryFinishClickListener implements View.OnClickListener {
   final QueryHistoryOrderActivity activity;

   QueryHistoryFinishClickListener(QueryHistoryOrderActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
