/*
 * Finishes the order cancel activity when the view this listener is attached to is clicked.
 */
package com.sellalia.options.activity;

import android.view.View;

class OptionsCancelFinishClickListener implements View.OnClickListener {
   final OptionsCancelActivity activity;

   OptionsCancelFinishClickListener(OptionsCancelActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
