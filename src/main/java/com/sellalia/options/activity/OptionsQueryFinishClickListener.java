/*
 * Finishes the options query activity when the view this listener is attached to is clicked.
 */
package com.sellalia.options.activity;

import android.view.View;

class OptionsQueryFinishClickListener implements View.OnClickListener {
   final OptionsQueryActivity activity;

   OptionsQueryFinishClickListener(OptionsQueryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
