/*
 * Finishes the options detail activity when the view this listener is attached to is clicked.
 */
package com.sellalia.options.activity;

import android.view.View;

class OptionsDetailFinishClickListener implements View.OnClickListener {
   final OptionsDetailActivity activity;

   OptionsDetailFinishClickListener(OptionsDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
