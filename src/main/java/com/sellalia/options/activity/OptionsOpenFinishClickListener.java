/*
 * Finishes the open positions activity when the view this listener is attached to is clicked.
 */
package com.sellalia.options.activity;

import android.view.View;

class OptionsOpenFinishClickListener implements View.OnClickListener {
   final OptionsOpenActivity activity;

   OptionsOpenFinishClickListener(OptionsOpenActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
